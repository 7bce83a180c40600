/*
 * Mutable layout for a template ad: a sizing mode plus float width, height and x and y offsets,
 * exposed both as public fields and through matching getters and setters. An unset type reads 0,
 * which is fixed size, so a new instance has fixed size with zero width and height until those are
 * set.
 */
package com.ey.sdk.base.model;

public class TempStyle {
    //0固定宽高,1自适应
    public int type;
    public float tmWidth;
    public float tmHeight;
    public float tmXOffset;
    public float tmYOffset;

    public float getTmHeight() {
        return tmHeight;
    }

    public float getTmWidth() {
        return tmWidth;
    }

    public float getTmXOffset() {
        return tmXOffset;
    }

    public float getTmYOffset() {
        return tmYOffset;
    }

    public int getType() {
        return type;
    }

    public void setTmHeight(float tmHeight) {
        this.tmHeight = tmHeight;
    }

    public void setTmWidth(float tmWidth) {
        this.tmWidth = tmWidth;
    }

    public void setTmXOffset(float tmXOffset) {
        this.tmXOffset = tmXOffset;
    }

    public void setTmYOffset(float tmYOffset) {
        this.tmYOffset = tmYOffset;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Debug text that lists all five fields.
     */
    @Override
    public String toString() {
        return "TempStyle{" +
                "type=" + type +
                ", tmWidth=" + tmWidth +
                ", tmHeight=" + tmHeight +
                ", tmXOffset=" + tmXOffset +
                ", tmYOffset=" + tmYOffset +
                '}';
    }
}
