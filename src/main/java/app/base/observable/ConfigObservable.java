/*
 * Declares a read-only observable value: getValue reads the current value at any moment, while
 * observe delivers only later changes, for as long as a lifecycle owner lives.
 */
package app.base.observable;

import androidx.lifecycle.LifecycleOwner;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A read-only value whose changes can be observed.
 */
public interface ConfigObservable<T> {

    T getValue();

    /**
     * Calls observer on the main thread with each later value, not the current one, until owner
     * is destroyed.
     */
    void observe(LifecycleOwner owner, Function1<? super T, Unit> observer);
}
