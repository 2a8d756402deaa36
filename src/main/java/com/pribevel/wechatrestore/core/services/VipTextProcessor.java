package com.pribevel.wechatrestore.core.services;

/**
 * Hides message text until viewing it is allowed (free time or the chat right).
 */
public class VipTextProcessor implements TextProcessor {
    /**
     * Starts false, so text stays hidden until setCanViewText(true) is called.
     */
    private boolean canViewText;

    @Override
    public void setCanViewText(boolean canViewText) {
        this.canViewText = canViewText;
    }

    @Override
    public String process(String text) {
        return canViewText ? text : "[开通会员后可查看]";
    }
}
