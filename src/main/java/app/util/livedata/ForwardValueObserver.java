/*
 * Copies each non-null value from a source into a MediatorLiveData; a null is skipped, so the
 * mediator keeps its last value.
 */
package app.util.livedata;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;


public final class ForwardValueObserver implements Observer {
    public final MediatorLiveData mediator;

    public ForwardValueObserver(MediatorLiveData mediator) {
        this.mediator = mediator;
    }

    @Override
    public final void onChanged(Object value) {
        if (value != null) {
            // setValue must run on the main thread, which is where LiveData delivers onChanged.
            mediator.setValue(value);
        }
    }
}
