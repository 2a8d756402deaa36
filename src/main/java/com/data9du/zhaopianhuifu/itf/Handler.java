package com.data9du.zhaopianhuifu.itf;

/**
 * Receives a result.
 */
public interface Handler<T> {
    /**
     * getKefuQQ calls this at once, on the caller's thread.
     */
    void handle(T event);
}
