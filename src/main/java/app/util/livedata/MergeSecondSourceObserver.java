/*
 * Observer for the second LiveData of a merge; it shares the two last-value holders with the first
 * source's observer and pushes a Pair into the mediator only once both holders are non-null.
 */
package app.util.livedata;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Ref;

/**
 * The second source's half of MergeTwoSourcesObserver: it remembers the second value and emits
 * Pair(lastA.element, new value), so the pair keeps the (first, second) order of the sources.
 */
public final class MergeSecondSourceObserver implements Observer {
    public final Ref.ObjectRef lastB;
    public final Ref.ObjectRef lastA;
    public final MediatorLiveData mediator;

    public MergeSecondSourceObserver(Ref.ObjectRef lastB, Ref.ObjectRef lastA, MediatorLiveData mediator) {
        this.lastB = lastB;
        this.lastA = lastA;
        this.mediator = mediator;
    }

    @Override
    public final void onChanged(Object value) {
        // Stored before the null check, so lastB always holds the newest second value; e.g. with
        // lastA "x", value 5 emits Pair("x", 5), while with lastA null it only stores 5.
        lastB.element = value;
        Object first = lastA.element;
        if (value == null || first == null) {
            return;
        }
        mediator.setValue(new kotlin.Pair(first, value));
    }
}
