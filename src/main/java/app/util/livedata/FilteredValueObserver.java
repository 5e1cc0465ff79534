/*
 * Relays values from a source into a MediatorLiveData only when they are non-null and pass the
 * predicate.
 */
package app.util.livedata;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class FilteredValueObserver implements Observer {
    public final Function1 predicate;
    public final MediatorLiveData mediator;

    public FilteredValueObserver(Function1 predicate, MediatorLiveData mediator) {
        this.predicate = predicate;
        this.mediator = mediator;
    }

    @Override
    public final void onChanged(Object value) {
        // Null is dropped before the predicate runs, so the predicate never sees null; for
        // example, a predicate testing x > 0 forwards 5 and drops -1. It must return a Boolean, or
        // the cast fails.
        if (value == null || !((Boolean) predicate.invoke(value)).booleanValue()) {
            return;
        }
        mediator.setValue(value);
    }
}
