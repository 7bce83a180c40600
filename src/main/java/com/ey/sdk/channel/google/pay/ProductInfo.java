/*
 * Plain holder for one store product's id, name, description, price, currency code and type, with
 * accessors and a readable toString for logs.
 */
package com.ey.sdk.channel.google.pay;

public class ProductInfo {
    /**
     * Every field starts as an empty string, so toString prints '' rather than null unless a
     * setter is given null.
     */
    public String productId = "";
    public String productName = "";
    public String productDesc = "";
    public String productPrice = "";
    public String priceCurrencyCode = "";
    public String productType = "";

    /**
     * Accessors use short names (getId, getName, getDesc, getType, getPrice) that map onto the
     * product-prefixed fields, which are also public.
     */
    public String getId() {
        return productId;
    }

    public void setId(String id) {
        this.productId = id;
    }

    public String getName() {
        return productName;
    }

    public void setName(String name) {
        this.productName = name;
    }

    public String getDesc() {
        return productDesc;
    }

    public void setDesc(String desc) {
        this.productDesc = desc;
    }

    public String getType() {
        return productType;
    }

    public void setType(String type) {
        this.productType = type;
    }

    public String getPrice() {
        return productPrice;
    }

    public void setPrice(String price) {
        this.productPrice = price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    @Override
    public String toString() {
        return "ProductInfo{" +
                "id='" + productId + '\'' +
                ", name='" + productName + '\'' +
                ", desc='" + productDesc + '\'' +
                ", price='" + productPrice + '\'' +
                ", priceCurrencyCode='" + priceCurrencyCode + '\'' +
                ", type='" + productType + '\'' +
                '}';
    }
}
