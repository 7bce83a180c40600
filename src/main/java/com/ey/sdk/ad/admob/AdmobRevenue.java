/*
 * Holds an ad unit id and a native ad's response info, handed with the AdValue to the listener's
 * revenue callback by AdmobNativeAd.
 */
package com.ey.sdk.ad.admob;

import com.google.android.gms.ads.ResponseInfo;

public class AdmobRevenue {

    private String adUnitId;

    private ResponseInfo responseInfo;

    public AdmobRevenue() {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setResponseInfo(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }
}
