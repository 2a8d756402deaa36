package com.xsl.unqlite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Small replacement for the UnQLite-backed array (not served): a named list store, kept in memory
 * for the life of the process. Arrays opened with the same name share their items; it is safe to
 * fill on one thread while another reads.
 */
public class UnqliteArray {
    private static final Map<String, List<Object>> STORES = new HashMap<>();
    private final List<Object> items;

    public UnqliteArray(String name) {
        synchronized (STORES) {
            List<Object> store = STORES.get(name);
            if (store == null) {
                store = new ArrayList<>();
                STORES.put(name, store);
            }
            items = store;
        }
    }

    public void add(Object item) {
        synchronized (items) {
            items.add(item);
        }
    }

    public Object get(int index) {
        synchronized (items) {
            return items.get(index);
        }
    }

    public int size() {
        synchronized (items) {
            return items.size();
        }
    }

    public void clear() {
        synchronized (items) {
            items.clear();
        }
    }
}
