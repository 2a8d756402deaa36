package android.arch.lifecycle;

/**
 * Small replacement for the lifecycle library's ViewModel (not served).
 */
public abstract class ViewModel {
}
