package com.pribevel.wechatrestore.http;

/**
 * The product types the server sells, by number.
 */
public enum ProductTypeEnum {
    /**
     * Carries -1, outside the server's numbers 1 to 5.
     */
    UNKOWN(-1),
    TYPE_VIP(1),
    TYPE_IMAGE_RECOVER(2),
    TYPE_FILE_RECOVER(3),
    TYPE_VIDEO_RECOVER(4),
    TYPE_VOICE_RECOVER(5);

    private final int typeno;

    ProductTypeEnum(int typeno) {
        this.typeno = typeno;
    }

    public int getTypeno() {
        return typeno;
    }
}
