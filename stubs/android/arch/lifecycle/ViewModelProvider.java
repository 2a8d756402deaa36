package android.arch.lifecycle;

import java.util.Map;

/**
 * Small replacement for the lifecycle library's ViewModelProvider (not served): one view model of
 * each class per store, made by the factory.
 */
public class ViewModelProvider {
    private final Map<String, ViewModel> store;
    private final Factory factory;

    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }

    /**
     * This constructor is package-private here; the library's constructor is public.
     */
    ViewModelProvider(Map<String, ViewModel> store, Factory factory) {
        this.store = store;
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T get(Class<T> modelClass) {
        ViewModel model = store.get(modelClass.getName());
        if (!modelClass.isInstance(model)) {
            model = factory.create(modelClass);
            store.put(modelClass.getName(), model);
        }
        return (T) model;
    }
}
