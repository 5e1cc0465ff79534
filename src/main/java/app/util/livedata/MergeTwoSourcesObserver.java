package app.util.livedata;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class MergeTwoSourcesObserver implements Observer {
    public final Ref.ObjectRef lastA;
    public final Ref.ObjectRef lastB;
    public final MediatorLiveData mediator;

    public MergeTwoSourcesObserver(Ref.ObjectRef lastA, Ref.ObjectRef lastB, MediatorLiveData mediator) {
        this.lastA = lastA;
        this.lastB = lastB;
        this.mediator = mediator;
    }

    @Override
    public final void onChanged(Object obj) {
        Ref.ObjectRef lastA = this.lastA;
        Ref.ObjectRef lastB = this.lastB;
        MutableLiveData mediator = this.mediator;
        Intrinsics.checkNotNullParameter(lastA, "$lastA");
        Intrinsics.checkNotNullParameter(lastB, "$lastB");
        Intrinsics.checkNotNullParameter(mediator, "$this_apply");
        // Stored even when obj is null, so a null clears the remembered value.
        lastA.element = obj;
        Object first = lastB.element;
        // Emits a pair only once both sources have a value
        if (obj == null || first == null) {
            return;
        }
        // Pair order is (new value, lastB.element); for example, obj 3 with lastB.element "x" emits Pair(3,
        // "x").
        mediator.setValue(new kotlin.Pair(obj, first));
    }
}
