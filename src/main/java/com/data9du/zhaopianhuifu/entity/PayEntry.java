package com.data9du.zhaopianhuifu.entity;

/**
 * The outcome of a paid recovery.
 */
public class PayEntry {
    private final boolean success;

    /**
     * The outcome is immutable, so every observer of the LiveData sees the same result.
     */
    public PayEntry(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
