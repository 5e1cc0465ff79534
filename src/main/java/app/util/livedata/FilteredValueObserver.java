package app.util.livedata;

import e.p.MediatorLiveData;
import e.p.MutableLiveData;
import e.p.Observer;

import j.p.b.Function1;
import j.p.c.Intrinsics;

/**
 * Forwards a value only when it is non-null and the predicate returns true.
 */
public final class FilteredValueObserver implements Observer {
    public final Function1 predicate;
    public final MediatorLiveData mediator;

    public FilteredValueObserver(Function1 predicate, MediatorLiveData mediator) {
        this.predicate = predicate;
        this.mediator = mediator;
    }

    @Override
    public final void a(Object obj) {
        Function1 predicate = this.predicate;
        MutableLiveData mediator = this.mediator;
        Intrinsics.e(predicate, "$predicate");
        Intrinsics.e(mediator, "$this_apply");
        // Null never reaches the predicate. The predicate's result is cast, so it must return a
        // Boolean.
        if (obj == null || !((Boolean) predicate.invoke(obj)).booleanValue()) {
            return;
        }
        mediator.m(obj);
    }
}
