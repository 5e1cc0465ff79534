package app.util.livedata;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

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
    public final void onChanged(Object value) {
        // Stored even when value is null, so a null clears the remembered value.
        lastA.element = value;
        Object first = lastB.element;
        // Emits a pair only once both sources have a value
        if (value == null || first == null) {
            return;
        }
        // Pair order is (new value, lastB.element); for example, value 3 with lastB.element "x" emits Pair(3,
        // "x").
        mediator.setValue(new kotlin.Pair(value, first));
    }
}
