/*
 * Holds one value that any thread may replace, and notifies lifecycle-bound observers of each
 * accepted change. setValue swaps the value under the lock, asks the optional predicate about the
 * old and new values, then calls each observer directly on the main thread or posts the call
 * there. Observers sit in a copy-on-write list that observe adds to and ON_DESTROY removes from,
 * so setValue can iterate while others register or leave.
 */
package app.base.observable;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.threading.MainThreadKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A value that may be set from any thread. Without a changed-predicate every set notifies the
 * observers; with one, only a set for which predicate(old, new) is true does.
 */
public class MutableValue<T> implements ConfigObservable<T> {

    /**
     * One handler serves every instance; it is bound to the main looper, so posted observer calls
     * run on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile T value;
    private volatile Function2<? super T, ? super T, Boolean> changedPredicate;
    private final List<Function1<? super T, Unit>> observers = new CopyOnWriteArrayList<>();

    public MutableValue(T initial) {
        value = initial;
    }

    @Override
    public T getValue() {
        return value;
    }

    public void setValue(T newValue) {
        T old;
        // The old value is read and the new one written under one lock, so two concurrent sets
        // each receive a distinct old value.
        synchronized (this) {
            old = value;
            value = newValue;
        }
        // The predicate is read once into a local, so a concurrent setChangedPredicate cannot swap
        // it between the null check and the call.
        Function2<? super T, ? super T, Boolean> predicate = changedPredicate;
        if (predicate != null && !predicate.invoke(old, newValue)) return;
        for (Function1<? super T, Unit> observer : observers) {
            // Off the main thread the call is posted, so observers may touch views and LiveData.
            if (MainThreadKt.isMainThread()) observer.invoke(newValue);
            else mainHandler.post(() -> observer.invoke(newValue));
        }
    }

    public void setChangedPredicate(Function2<? super T, ? super T, Boolean> predicate) {
        changedPredicate = predicate;
    }

    /**
     * Must be called on the main thread, as Lifecycle.addObserver requires.
     */
    @Override
    public void observe(LifecycleOwner owner, Function1<? super T, Unit> observer) {
        Lifecycle lifecycle = owner.getLifecycle();
        // An owner that is already destroyed would never send ON_DESTROY, so registering it would
        // leave the observer in the list for good.
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) return;
        observers.add(observer);
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) observers.remove(observer);
        });
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
