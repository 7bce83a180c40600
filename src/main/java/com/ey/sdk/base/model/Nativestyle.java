/*
 * Mutable style settings for a native ad: a size preset, an explicit width and height, and the
 * close button's size, position, delay and offsets. The fields are public and also reachable
 * through getters and setters. Being ints, unset fields read 0, which for position is the code for
 * top-left rather than the default.
 */
package com.ey.sdk.base.model;

public class Nativestyle {
    //广告尺寸以及应用场景 1:BANNER; 2:FULL_BANNER; 3:LARGE_BANNER;4:MEDIUM_RECTANGLE;5:FULL_WIDTH
    public int adSize;
    /**
     * Explicit width, set and read separately from the adSize preset.
     */
    public int nWidth;
    public int nHeight;
    //关闭按钮大小，null:默认; nWidth:原始大小宽度; nHeight:原始大小高度; 1:大;2:中;3:小
    public int size;
    //关闭按钮所在位置，null:默认;0:左上;1:右上;4:左下;5:右下
    public int position;
    //关闭按钮预留时间 s为单位
    public int delayTime;
    //关闭按钮偏移 模板广告偏移请同样设置
    public int xOffset;
    /**
     * Vertical counterpart of xOffset.
     */
    public int yOffset;

    public int getAdSize() {
        return adSize;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public int getPosition() {
        return position;
    }

    public int getSize() {
        return size;
    }

    public int getnHeight() {
        return nHeight;
    }

    public int getnWidth() {
        return nWidth;
    }

    public int getxOffset() {
        return xOffset;
    }

    public int getyOffset() {
        return yOffset;
    }

    public void setAdSize(int adSize) {
        this.adSize = adSize;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setnHeight(int nHeight) {
        this.nHeight = nHeight;
    }

    public void setnWidth(int nWidth) {
        this.nWidth = nWidth;
    }

    public void setxOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setyOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    /**
     * The label reads CloseStyle rather than the class name, so log searches must use that text.
     */
    @Override
    public String toString() {
        return "CloseStyle{" +
                "delayTime=" + delayTime +
                ", size=" + size +
                ", position=" + position +
                ", adSize=" + adSize +
                ", nWidth=" + nWidth +
                ", nHeight=" + nHeight +
                ", xOffset=" + xOffset +
                ", yOffset=" + yOffset +
                '}';
    }
}
