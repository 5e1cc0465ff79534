/*
 * Adapts a Kotlin one-argument function into a LiveData Observer, passing every emitted value,
 * including null, straight to the function.
 */
package app.util.livedata;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class CallbackObserver implements Observer {
    public final Function1 callback;

    public CallbackObserver(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object value) {
        callback.invoke(value);
    }
}
