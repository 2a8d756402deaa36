package com.pribevel.wechatrestore.ui3.bean;

/**
 * A service on the buy screens: its name and whether it is open to the user.
 */
public class UI3ServiceBean {
    private String name;
    /**
     * False by default, so a service shows 未开通 until it is set open.
     */
    private boolean open;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
