package com.pribevel.wechatrestore.ui3.bean;

/**
 * A feature tile: icon, name, and whether the feature is open on this phone (it is unless told
 * otherwise).
 */
public class UI3FeaturesBean {
    private int image;
    private String name;
    /**
     * Open by default, so a tile shows enabled unless setOpen(false) is called.
     */
    private boolean open = true;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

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
