package android.arch.lifecycle;

/**
 * Small replacement for the lifecycle library's Observer (not served).
 */
public interface Observer<T> {
    void onChanged(T t);
}
