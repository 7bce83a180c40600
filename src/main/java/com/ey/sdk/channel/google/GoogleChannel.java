/*
 * Google Play implementation of the IBChannel hooks. init must come before onCreate, because
 * onCreate passes the params stored by init on to ZenratraPay, and setChannelListener must come
 * before login. init also starts a background request for review info that showReviewAlert later
 * depends on. The listener is shared with ZenratraPay, so purchase and login results reach the
 * same receiver. Review, share, store and subscription screens are all launched from the activity
 * stored in onCreate.
 */
package com.ey.sdk.channel.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.listener.IChannelListener;
import com.ey.sdk.base.model.EasyOrder;
import com.ey.sdk.base.model.EasyParams;
import com.ey.sdk.base.model.UserInfo;
import com.ey.sdk.base.plugin.itf.base.IBChannel;
import com.ey.sdk.channel.google.pay.ZenratraPay;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * Google Play channel. It handles the review prompt, share and store links, and subscription
 * management, and hands payment and product queries to ZenratraPay.
 */
public class GoogleChannel extends IBChannel {

    /**
     * Static, so all instances share it; it is filled asynchronously once requestReviewFlow
     * succeeds, and showReviewAlert does nothing while it is still null.
     */
    public static ReviewInfo reviewInfo;
    public ReviewManager reviewManager;
    public Activity activity;
    public IChannelListener channelListener;
    public String packageName;
    public EasyParams params;

    @Override
    public void init(Context context, EasyParams params) {
        this.params = params;


        reviewManager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        // Runs later, on completion; on failure reviewInfo stays null, so a review prompt can
        // appear only after a successful request.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
                Log.d("showReviewAlertReady");
            } else {
                Log.e("showReviewAlertFail");
            }
        });


        this.packageName = context.getPackageName();

        if (params.contains("save_game")) {
            params.getBoolean("save_game").booleanValue();
        }
        if (params.contains("auto_data")) {
            params.getBoolean("auto_data").booleanValue();
        }
    }

    /**
     * The same listener is handed to ZenratraPay, so payment callbacks and login results reach one
     * receiver.
     */
    @Override
    public void setChannelListener(IChannelListener listener) {
        this.channelListener = listener;
        ZenratraPay.getInstance().setChannelListener(listener);
    }

    /**
     * ZenratraPay is started with the params stored by init, which are null if init has not run.
     */
    @Override
    public void onCreate(Activity activity) {
        this.activity = activity;
        ZenratraPay.getInstance().init(activity, this.params);
    }

    @Override
    public void saveSnapshot(final String gameData) {
    }

    @Override
    public void loadSnapshot() {
    }

    @Override
    public void showSnapshot() {
    }

    /**
     * Reports a fresh UserInfo right away with no sign-in step; channelListener must already be
     * set, or this throws.
     */
    @Override
    public void login() {
        Log.d("login =========================== begin");
        channelListener.onLoginResult(new UserInfo());
    }


    /**
     * Needs onCreate first for the activity; the completion listener logs without checking the
     * task's result.
     */
    @Override
    public void showReviewAlert() {
        Log.d("showReviewAlert: try");
        if (reviewInfo != null) {
            Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
            flow.addOnCompleteListener(task -> {
                Log.d("showReviewAlert success");
            });
        }
    }


    @Override
    public void shareText(String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Empty or null text returns before anything is shown. Otherwise the chooser offers this
        // app's Play Store link, built from the packageName captured in init.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Google Play:\nhttps://play.google.com/store/apps/details?id=" + packageName);
        // Uses request code 1, so the chooser's result returns through the activity's
        // onActivityResult.
        activity.startActivityForResult(Intent.createChooser(shareIntent, "Share to"), 1);
    }

    @Override
    public void startAppStore(String appId) {
        // Example: appId null or "" opens details?id= with this app's own package, while appId
        // "com.example.game" opens that game's page.
        String curId = this.packageName;
        if (!TextUtils.isEmpty(appId)) {
            curId = appId;
        }
        try {
            Log.d("startAppStore:" + curId);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + curId);
            intent.setData(uri);
            // Pinning the Play Store app means a device without it throws
            // ActivityNotFoundException, which the catch turns into a log line.
            intent.setPackage("com.android.vending");
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("startAppStore: false" + e);
        }
    }

    //pay
    @Override
    public void pay(EasyOrder order) {
        ZenratraPay.getInstance().pay(order);
    }

    @Override
    public void queryProducts() {
        Log.d("channel ========================== querySubStatus");
        ZenratraPay.getInstance().queryProducts();
    }

    @Override
    public void querySubStatus() {
        Log.d("channel ========================== querySubStatus");
        ZenratraPay.getInstance().querySubStatus();
    }

    @Override
    public String getProductInfo() {
        return ZenratraPay.getInstance().getProductInfo();
    }


    @Override
    public String queryEntitledStatus() {
        return null;
    }

    @Override
    public String getAllSubInfo() {
        return ZenratraPay.getInstance().getAllSubInfo();
    }

    @Override
    public void skipSub() {
        // Opens the Play subscriptions page through any handler for the URL, without pinning a
        // package as startAppStore does.
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
        launchBrowser.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
        activity.startActivity(launchBrowser);
    }

}
