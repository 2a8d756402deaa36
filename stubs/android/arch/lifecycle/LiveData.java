package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Small replacement for the lifecycle library's LiveData (not served): a value whose observers
 * hear each change on the main thread. postValue delivers every posted value in order.
 */
public class LiveData<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final List<Observer<T>> observers = new CopyOnWriteArrayList<>();
    private volatile T value;

    public T getValue() {
        return value;
    }

    /** The observer hears the current value, if any, and every later one. */
    public void observeForever(Observer<T> observer) {
        observers.add(observer);
        if (value != null) {
            observer.onChanged(value);
        }
    }

    public void removeObserver(Observer<T> observer) {
        observers.remove(observer);
    }

    /** Main thread only. */
    protected void setValue(T value) {
        // There is no main-thread check here, unlike LiveData, which throws off the main thread.
        this.value = value;
        for (Observer<T> observer : observers) {
            observer.onChanged(value);
        }
    }

    protected void postValue(T value) {
        MAIN.post(() -> setValue(value));
    }
}
