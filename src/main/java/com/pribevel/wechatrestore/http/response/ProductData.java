/*
 * Plain holder filled by Gson from the products endpoint's JSON, so the field names must match the
 * server's keys. The getters return the fields unchanged.
 */
package com.pribevel.wechatrestore.http.response;

/**
 * A product the server sells.
 */
public class ProductData {
    private String productSku;
    private String name;
    private float currentprice;
    private String description;

    public String getProductSku() {
        return productSku;
    }

    public String getName() {
        return name;
    }

    public float getCurrentprice() {
        return currentprice;
    }

    public String getDescription() {
        return description;
    }
}
