/*
 * Holds one product row: five string fields and an ischecked flag. Price and shuliang are kept as
 * text, so any total has to parse them first.
 */
package com.weltemex.doushijiaoyan.model;

/**
 * One product row of the order-entry screen (replies 1008 and 1014).
 */
public class RightModel {
    private String price;
    private String productName;
    private String proid;
    private String url;
    /**
     * Stays null until setShuliang runs, so a reader must treat null as "not entered".
     */
    private String shuliang;
    /**
     * Defaults to false until setIschecked is called.
     */
    private boolean ischecked;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProid() {
        return proid;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShuliang() {
        return shuliang;
    }

    public void setShuliang(String shuliang) {
        this.shuliang = shuliang;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
