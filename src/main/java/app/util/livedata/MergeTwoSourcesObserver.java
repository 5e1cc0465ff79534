package app.util.livedata;

import e.p.MediatorLiveData;
import e.p.MutableLiveData;
import e.p.Observer;

import j.p.c.Intrinsics;
import j.p.c.x;

public final class MergeTwoSourcesObserver implements Observer {
    public final x lastA;
    public final x lastB;
    public final MediatorLiveData mediator;

    public MergeTwoSourcesObserver(x lastA, x lastB, MediatorLiveData mediator) {
        this.lastA = lastA;
        this.lastB = lastB;
        this.mediator = mediator;
    }

    @Override
    public final void a(Object obj) {
        x lastA = this.lastA;
        x lastB = this.lastB;
        MutableLiveData mediator = this.mediator;
        Intrinsics.e(lastA, "$lastA");
        Intrinsics.e(lastB, "$lastB");
        Intrinsics.e(mediator, "$this_apply");
        // Stored even when obj is null, so a null clears the remembered value.
        lastA.a = obj;
        Object first = lastB.a;
        // Emits a pair only once both sources have a value
        if (obj == null || first == null) {
            return;
        }
        // Pair order is (new value, lastB.a); for example, obj 3 with lastB.a "x" emits Pair(3,
        // "x").
        mediator.m(new j.Pair(obj, first));
    }
}
