package app.util.livedata;

import e.p.Observer;

import j.p.c.Intrinsics;

public final class SingleEventObserver implements Observer {
    public final SingleLiveEvent event;
    public final Observer observer;

    public SingleEventObserver(SingleLiveEvent event, Observer observer) {
        this.event = event;
        this.observer = observer;
    }

    @Override
    public final void a(Object obj) {
        SingleLiveEvent event = this.event;
        Observer observer = this.observer;
        Intrinsics.e(event, "this$0");
        Intrinsics.e(observer, "$observer");
        // Delivers the value only once per pending event
        if (event.pending.compareAndSet(true, false)) {
            observer.a(obj);
        }
    }
}
