/*
 * Wraps an observer so that a SingleLiveEvent's value reaches it only while the event's pending
 * flag is set.
 */
package app.util.livedata;

import androidx.lifecycle.Observer;

public final class SingleEventObserver implements Observer {
    public final SingleLiveEvent event;
    public final Observer observer;

    public SingleEventObserver(SingleLiveEvent event, Observer observer) {
        this.event = event;
        this.observer = observer;
    }

    @Override
    public final void onChanged(Object value) {
        // Delivers the value only once per pending event
        if (event.pending.compareAndSet(true, false)) {
            observer.onChanged(value);
        }
    }
}
