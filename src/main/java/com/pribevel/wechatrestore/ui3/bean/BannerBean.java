/*
 * An immutable value for one banner page: three colour resource IDs for the page, title and
 * content backgrounds, two texts, and an image resource. UI3BannerAdapter reads them.
 */
package com.pribevel.wechatrestore.ui3.bean;

/**
 * A banner page: colour resources of the page, its title and its content, the texts and the image.
 */
public class BannerBean {
    private final int rootBac;
    private final String title;
    private final String content;
    private final int titleBac;
    private final int contentBac;
    private final int image;

    /**
     * The argument order is root colour, title, content, title colour, content colour, image.
     * Several int arguments share one type, so swapping two of them still compiles.
     */
    public BannerBean(int rootBac, String title, String content, int titleBac, int contentBac, int image) {
        this.rootBac = rootBac;
        this.title = title;
        this.content = content;
        this.titleBac = titleBac;
        this.contentBac = contentBac;
        this.image = image;
    }

    public int getRootBac() {
        return rootBac;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getTitleBac() {
        return titleBac;
    }

    public int getContentBac() {
        return contentBac;
    }

    public int getImage() {
        return image;
    }
}
