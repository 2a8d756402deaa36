package com.xsl.unqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * Small replacement for the UnQLite-backed array (not served): a named list kept in memory, safe
 * to fill on one thread while another reads it.
 */
public class UnqliteArray {
    private final String name;
    private final List<Object> items = new ArrayList<>();

    public UnqliteArray(String name) {
        this.name = name;
    }

    public synchronized void add(Object item) {
        items.add(item);
    }

    public synchronized Object get(int index) {
        return items.get(index);
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized void clear() {
        items.clear();
    }
}
