package app.util.livedata;

import e.p.Observer;

import j.p.b.Function1;
import j.p.c.Intrinsics;

/**
 * Passes every value, null included, straight to the wrapped callback.
 */
public final class CallbackObserver implements Observer {
    public final Function1 callback;

    public CallbackObserver(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void a(Object obj) {
        Function1 callback = this.callback;
        Intrinsics.e(callback, "$tmp0");
        callback.invoke(obj);
    }
}
