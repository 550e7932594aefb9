// Stand-in for the Chudian channel SDK: the order of a role; a test reads the fields.
package com.bbbtgo.supersdk.common.bean;

public class PayInfoBean extends RoleInfoBean {

    public int price;
    public String orderId, productId, productName, ext1;

    public void setPrice(int price) {
        this.price = price;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }
}
