package com.weltemex.doushijiaoyan.model;

/**
 * One goods line of an order, a distribution or a shipment (replies 1014, 1023, 1025).
 * qianhuo carries oweGoods, totalprice or deliveryGoods depending on the reply.
 */
public class OrderDetailModel {
    private String title;
    private String price;
    private String number;
    /**
     * Shown as is. It holds whichever of oweGoods, totalprice or deliveryGoods the reply carried.
     */
    private String qianhuo;
    /**
     * OrderDetailAdapter passes url unchanged to WebViewActivity when the row is tapped.
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getQianhuo() {
        return qianhuo;
    }

    public void setQianhuo(String qianhuo) {
        this.qianhuo = qianhuo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
