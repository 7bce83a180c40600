/*
 * Connects the Tenjin SDK using the app key from EasyParams, forwards custom events and ad
 * impressions to it, and turns its attribution data into user properties. init reads two optional
 * switches. is_report_revenue gates onDataReport, and is_ascribe is passed to UgAdControl and
 * decides whether the attribution callback starts Firebase with an organic flag. If app.key is
 * empty, init returns before tenjin is created, so onCustomEvent and onDataReport do nothing from
 * then on. The attribution callback copies up to six non-empty fields into one JSON object and
 * sends it through EasyPlatform.trackUserSet.
 */
package com.ey.sdk.impute.tenjin;

import android.content.Context;
import android.text.TextUtils;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.control.UgAdControl;
import com.ey.sdk.base.model.EasyParams;
import com.ey.sdk.base.plugin.itf.base.IBImpute;
import com.ey.sdk.base.pub.EasyPlatform;
import com.tenjin.android.AttributionInfoCallback;
import com.tenjin.android.TenjinSDK;

import java.util.Map;

import org.json.JSONObject;

public class TenjinImpute extends IBImpute {

    /**
     * Null until init receives a non-empty app key; the other methods check it before every call.
     */
    public TenjinSDK tenjin;
    /**
     * Both switches default to false and stay false unless their keys are present in the params.
     */
    public boolean reportRevenue = false;
    public boolean ascribe = false;


    @Override
    public void init(final Context context, EasyParams easyParams) {
        String appkey = easyParams.getString("app.key");

        Log.d("Tenjin init begin appkey:" + appkey);


        // Returning here leaves both switches false and tenjin null.
        if (TextUtils.isEmpty(appkey)) {
            return;
        }

        if(easyParams.contains("is_report_revenue")){
            reportRevenue = easyParams.getBoolean("is_report_revenue");
        }
        if(easyParams.contains("is_ascribe")){
            ascribe = easyParams.getBoolean("is_ascribe");
            // The same value is handed to UgAdControl as its report setting, alongside being kept
            // locally for the attribution callback.
            UgAdControl.getInstance().setReportEable(ascribe);
        }

        Log.d("Tenjin StarApp ============= isReportRevenue:" + reportRevenue+",isAscribe:" + ascribe);


        // connect follows getInstance so the session is open before attribution is queried.
        tenjin = TenjinSDK.getInstance(context, appkey);
        tenjin.connect();

        // The callback runs later, so context is captured as a final parameter for the
        // initFirebase call inside it.
        tenjin.getAttributionInfo(new AttributionInfoCallback() {
            @Override
            public void onSuccess(Map<String, String> attributionInfo) {
                try{
                    Log.d("Tenjin query ============= onSuccess");
                    JSONObject props = new JSONObject();
                    // Each field is copied only when present and non-empty, so props holds between
                    // zero and six keys.
                    if (attributionInfo.containsKey("ad_network")) {
                        String value = attributionInfo.get("ad_network");
                        Log.d("Tenjin ad network ============= " + value);
                        if (!TextUtils.isEmpty(value)) {
                            props.put("ad_network", value);

                            // The check is case-sensitive substring matching: "organic" or
                            // "google_ads" gives organic true, "Facebook" or "Google" gives false.
                            if (ascribe) {
                                boolean organic = false;
                                if (value.contains("google")) {
                                    organic = true;
                                }
                                if (value.contains("organic")) {
                                    organic = true;
                                }
                                if (value.contains("xgame-push")) {
                                    organic = true;
                                }

                                // Reached only when ad_network is non-empty, so installs without
                                // that field never start Firebase from this callback.
                                UgAdControl.getInstance().initFirebase(context, organic);
                            }
                        }
                    }
                    if (attributionInfo.containsKey("campaign_id")) {
                        String value = attributionInfo.get("campaign_id");
                        Log.d("Tenjin campaign id ============= " + value);
                        if (!TextUtils.isEmpty(value)) {
                            props.put("campaign_id", value);
                        }
                    }
                    if (attributionInfo.containsKey("campaign_name")) {
                        String value = attributionInfo.get("campaign_name");
                        Log.d("Tenjin campaign name ============= " + value);
                        if (!TextUtils.isEmpty(value)) {
                            props.put("campaign_name", value);
                        }
                    }



                    if (attributionInfo.containsKey("remote_campaign_id")) {
                        String remoteCampaignId = attributionInfo.get("remote_campaign_id");
                        Log.d("Tenjin remote campaign id ============= " + remoteCampaignId);
                        if (!TextUtils.isEmpty(remoteCampaignId)) {
                            props.put("remote_campaign_id", remoteCampaignId);
                        }
                    }
                    if (attributionInfo.containsKey("site_id")) {
                        String siteId = attributionInfo.get("site_id");
                        Log.d("Tenjin site id ============= " + siteId);
                        if (!TextUtils.isEmpty(siteId)) {
                            props.put("site_id", siteId);
                        }
                    }
                    if (attributionInfo.containsKey("creative_name")) {
                        String creativeName = attributionInfo.get("creative_name");
                        Log.d("Tenjin creative name ============= " + creativeName);
                        if (!TextUtils.isEmpty(creativeName)) {
                            props.put("creative_name", creativeName);
                        }
                    }
                    // Nothing is sent when no field had a value, avoiding an empty property
                    // update.
                    if (props.length() > 0) {
                        EasyPlatform.getInstance().trackUserSet(props.toString());
                    }
                } catch (Exception e) {
                    // Any failure while building props is only printed, so trackUserSet is skipped
                    // for that attribution result.
                    e.printStackTrace();
                }

            }
        });

    }


    @Override
    public void onCustomEvent(String name, String data) {
        if (tenjin != null) {
            // Null or empty data sends a name-only event instead of one with a value.
            if (TextUtils.isEmpty(data)) {
                tenjin.eventWithName(name);
            } else {
                tenjin.eventWithNameAndValue(name, data);
            }
        }
    }

    @Override
    public void onDataReport(Object adInfo, Object impDataInfo) {

        Log.d("Tenjin onDataReport ============= isReportRevenue:" + reportRevenue);


        if (reportRevenue) {
            if (tenjin != null) {


                // Impression data being present picks the AdMob report; otherwise adInfo alone
                // goes to the AppLovin report.
                if (impDataInfo != null) {
                    tenjin.eventAdImpressionAdMob(adInfo, impDataInfo);
                } else {

                    tenjin.eventAdImpressionAppLovin(adInfo);
                }
            }
        }
    }



}
