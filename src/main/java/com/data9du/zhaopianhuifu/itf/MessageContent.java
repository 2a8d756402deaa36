/*
 * Carries a value or an error text from a call to its Handler, together with a flag that tells the
 * receiver which of the two to read.
 */
package com.data9du.zhaopianhuifu.itf;

/**
 * A result: the message when it worked, else the error.
 */
public class MessageContent<T> {
    private final boolean success;
    private final T message;
    private final String errorMsg;

    /**
     * Private, so results come only from success or error, which keep the flag and the filled
     * field in step; the other field stays null.
     */
    private MessageContent(boolean success, T message, String errorMsg) {
        this.success = success;
        this.message = message;
        this.errorMsg = errorMsg;
    }

    public static <T> MessageContent<T> success(T message) {
        return new MessageContent<>(true, message, null);
    }

    public static <T> MessageContent<T> error(String errorMsg) {
        return new MessageContent<>(false, null, errorMsg);
    }

    public boolean isSuccess() {
        return success;
    }

    public T message() {
        return message;
    }

    public String errorMsg() {
        return errorMsg;
    }
}
