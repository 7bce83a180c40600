/*
 * Order record passed between the game and a payment channel, convertible to and from JSON under
 * the same seven keys. fromJSONObject fills every field from a JSONObject and toJSONObject writes
 * them back, so the key names in the two methods must stay identical or a round trip will lose
 * data.
 */
package com.ey.sdk.base.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 订单数据对象
 */
public class EasyOrder {
    /**
     * CP订单号
     */
    public String cpOrderID;
    /**
     * 价格
     */
    public Integer price;
    /**
     * 货币符号
     */
    public String currency;
    /**
     * 商品ID
     */
    public String productID;
    /**
     * 商品名称
     */
    public String productName;
    /**
     * 商品描述
     */
    public String productDesc;
    /**
     * 支付状态
     */
    public boolean state;

    /**
     * Overwrites all seven fields; because the opt methods never throw, a missing key yields ""
     * for strings, 0 for price and false for state, so price is never null after this call.
     */
    public void fromJSONObject(JSONObject json) {
        cpOrderID = json.optString("cpOrderID");
        // optInt truncates a fractional number, so a JSON price of 9.99 becomes 9.
        price = json.optInt("price");
        currency = json.optString("currency");
        productID = json.optString("productID");
        productName = json.optString("productName");
        productDesc = json.optString("productDesc");
        state = json.optBoolean("state");
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public String getCurrency() {
        return currency;
    }

    public Integer getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public boolean isState() {
        return state;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    /**
     * Null or empty strings are written as "" so those keys are always present; price is put
     * as-is, and a null price removes the key, which fromJSONObject then reads back as 0.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("cpOrderID", TextUtils.isEmpty(cpOrderID) ? "" : cpOrderID);
        obj.put("price", price);
        obj.put("currency", TextUtils.isEmpty(currency) ? "" : currency);
        obj.put("productID", TextUtils.isEmpty(productID) ? "" : productID);
        obj.put("productName", TextUtils.isEmpty(productName) ? "" : productName);
        obj.put("productDesc", TextUtils.isEmpty(productDesc) ? "" : productDesc);
        obj.put("state", state);
        return obj;
    }

    /**
     * Debug text; unlike toJSONObject, it prints null fields as "null".
     */
    @Override
    public String toString() {
        return "EasyOrder{" +
                "price=" + price +
                ", currency='" + currency + '\'' +
                ", cpOrderID='" + cpOrderID + '\'' +
                ", productID='" + productID + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", state=" + state +
                '}';
    }
}
