package android.arch.lifecycle;

import android.support.v4.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Small replacement for the lifecycle library's ViewModelProviders (not served): the view models
 * of an activity are kept while it lives.
 */
public class ViewModelProviders {
    private static final Map<FragmentActivity, Map<String, ViewModel>> STORES = new WeakHashMap<>();

    public static synchronized ViewModelProvider of(FragmentActivity activity, ViewModelProvider.Factory factory) {
        Map<String, ViewModel> store = STORES.get(activity);
        if (store == null) {
            store = new HashMap<>();
            STORES.put(activity, store);
        }
        // A null factory is kept as is, unlike the library, which then uses its default factory.
        return new ViewModelProvider(store, factory);
    }
}
