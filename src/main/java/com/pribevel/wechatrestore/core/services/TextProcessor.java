package com.pribevel.wechatrestore.core.services;

/**
 * Turns recovered message text into what the user may see.
 */
public interface TextProcessor {
    /**
     * Call this before process; the flag decides whether text passes through unchanged.
     */
    void setCanViewText(boolean canViewText);

    String process(String text);
}
