package app.util.livedata;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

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
    public final void onChanged(Object obj) {
        Function1 predicate = this.predicate;
        MutableLiveData mediator = this.mediator;
        Intrinsics.checkNotNullParameter(predicate, "$predicate");
        Intrinsics.checkNotNullParameter(mediator, "$this_apply");
        // Null never reaches the predicate. The predicate's result is cast, so it must return a
        // Boolean.
        if (obj == null || !((Boolean) predicate.invoke(obj)).booleanValue()) {
            return;
        }
        mediator.setValue(obj);
    }
}
