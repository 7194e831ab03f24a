/*
 * Carries the receipt details the page sends as JSON. With no setters and only the implicit
 * no-argument constructor, the fields are set only by reflective deserialization. A key missing
 * from the JSON leaves its getter returning null.
 */
package com.quavarel.shangyunke;

/**
 * 网页传来的支付结果，打印收据用 (read from the page's JSON by Gson)
 */
public class PayResult {

    private String url;
    private String payType;
    private String merchantName;
    private String payTime;
    private String money;
    private String orderNO;
    private String state;

    public String getUrl() {
        return url;
    }

    public String getPayType() {
        return payType;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getMoney() {
        return money;
    }

    public String getOrderNO() {
        return orderNO;
    }

    public String getState() {
        return state;
    }
}
