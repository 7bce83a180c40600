/*
 * Login result data handed to login callbacks: user id, name, token and bound email address. These
 * are public fields with plain getters and setters, and nothing checks their values, so any of
 * them may be null.
 */
package com.ey.sdk.base.model;

public class UserInfo {
    /**
     * 用户ID
     */
    public String uid;
    /**
     * 用户名
     */
    public String name;
    /**
     * 登录令牌
     */
    public String token;
    /**
     * 绑定邮件地址
     */
    public String emailAddress;

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Prints all four fields, showing null ones as "null".
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", token='" + token + '\'' +
                ", emailAddress='" + emailAddress + '\'' +
                '}';
    }
}
