package app.util.livedata;

import e.p.MediatorLiveData;
import e.p.MutableLiveData;
import e.p.Observer;

import j.p.c.Intrinsics;

/**
 * Passes each non-null value to the mediator unchanged. A null is dropped, so the mediator keeps
 * its previous value.
 */
public final class ForwardValueObserver implements Observer {
    public final MediatorLiveData mediator;

    public ForwardValueObserver(MediatorLiveData mediator) {
        this.mediator = mediator;
    }

    @Override
    public final void a(Object obj) {
        MutableLiveData mediator = this.mediator;
        Intrinsics.e(mediator, "$this_apply");
        if (obj != null) {
            mediator.m(obj);
        }
    }
}
