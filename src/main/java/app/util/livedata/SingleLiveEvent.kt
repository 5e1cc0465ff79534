/*
 * Wraps every observer in SingleEventObserver and raises the shared pending flag on each set, so
 * the wrapper can tell a fresh value from a replay.
 */
package app.util.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData for one-off events: each value set or posted reaches one observer once
 * (SingleEventObserver clears [pending] on delivery), and is not delivered again on re-subscription.
 */
open class SingleLiveEvent<T> : MutableLiveData<T>() {

    @JvmField
    val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, SingleEventObserver(this, observer))
    }

    override fun setValue(value: T?) {
        // Raised before super.setValue, which dispatches at once to active observers, so the flag
        // is already true when a wrapper checks it.
        pending.set(true)
        super.setValue(value)
    }
}

/** The other names the code gives the one-off event LiveData. */
typealias LiveEvent<T> = SingleLiveEvent<T>
typealias MutableLiveEvent<T> = SingleLiveEvent<T>
typealias Event<T> = SingleLiveEvent<T>
typealias EventLiveData<T> = SingleLiveEvent<T>
