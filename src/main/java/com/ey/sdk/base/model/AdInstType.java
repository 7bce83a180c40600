/*
 * Enumerates ad instance kinds, each tied to the lowercase string that getAdInstType returns.
 */
package com.ey.sdk.base.model;

public enum AdInstType {
    Splash("splash"),
    Banner("banner"),
    NativeBanner("nativeBanner"),
    IntersVideo("intersVideo"),
    NativeInters("nativeInters"),
    TemplateInters("templateInters"),
    /**
     * Its string is "reward", not "video", which matches AdType.Video.
     */
    Video("reward"),
    Native("native"),
    Template("template");

    private String instAdType;

    private AdInstType(String adType) {
        this.instAdType = adType;
    }

    public String getAdInstType() {
        return this.instAdType;
    }

    /**
     * Builds a new array in declaration order on each call, so callers may change it freely; a new
     * constant has to be added here by hand.
     */
    public static AdInstType[] getAllTypes() {
        return new AdInstType[]{Splash, Banner,NativeBanner, IntersVideo,NativeInters,TemplateInters,Video,Native,Template};
    }
}
