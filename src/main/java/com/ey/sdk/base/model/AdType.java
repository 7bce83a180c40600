/*
 * Enumerates ad formats together with the string keys that getAdType returns; Video's key is
 * "reward".
 */
package com.ey.sdk.base.model;

public enum AdType {
    Splash("splash"),
    Banner("banner"),
    Inters("inters"),
    Video("reward"),
    Native("native"),
    Template("template"),
    Patch("patch"),
    Float("float");

    private String adType;

    private AdType(String adType) {
        this.adType = adType;
    }

    public String getAdType() {
        return this.adType;
    }

    /**
     * This list is written by hand, so a new constant must be added here too.
     */
    public static AdType[] getAllTypes() {
        return new AdType[]{Splash, Banner, Inters, Video,Native,Template,Patch,Float};
    }
}
