/*
 * Plain holder for one subscription record: product and order ids, purchase and expiry times, and
 * an expiry-valid flag, with accessors and a toString for logs.
 */
package com.ey.sdk.channel.google.pay;

public class SubInfo {
    /**
     * Unset fields keep Java defaults: ids are null, times are 0 and expireValid is false, and
     * toString prints them that way, e.g. productId='null'.
     */
    public String productId;
    public String orderId;
    public long expireTime;
    public long purchaseTime;
    /**
     * Holds only the flag it is given; nothing here compares expireTime with the clock.
     */
    public boolean expireValid;

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public boolean isExpireValid() {
        return expireValid;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setExpireValid(boolean expireValid) {
        this.expireValid = expireValid;
    }

    @Override
    public String toString() {
        return "SubInfo{" +
                "productId='" + productId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", expireTime=" + expireTime +
                ", purchaseTime=" + purchaseTime +
                ", expireValid=" + expireValid +
                '}';
    }
}
