/*
 * Extends the role fields with an order: the server's pay data text and a product id and name,
 * each null until set.
 */
package com.elbeto.sdk.union.api;

/**
 * The order of a role: the server's pay data and the product.
 */
public class PayInfo extends RoleInfo {

    /**
     * GameExample fills this with JSON such as {"price":"6.00","orderid":"1"}; the plugin test
     * expects pay to fail when it is missing.
     */
    private String serverPayData;
    private String productId;
    private String productName;

    public String getServerPayData() {
        return serverPayData;
    }

    public void setServerPayData(String serverPayData) {
        this.serverPayData = serverPayData;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
