/*
 * Loads one AdMob native ad and shows it as a full-screen interstitial-style view. load keeps the
 * newest NativeAd from an AdLoader and marks it loaded; show attaches a paid-event handler,
 * inflates a layout chosen by the adapter class name, fills it with the ad's assets and sizes it
 * from the screen and the media aspect ratio. A close button stays hidden during a countdown set
 * by a configured style string, and closing or clicking goes through hide, which clears the loaded
 * flag so the next load is accepted. The banner is hidden while the view shows and restored on
 * hide.
 */
package com.ey.sdk.ad.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.common.utils.AdUtils;
import com.ey.sdk.base.common.utils.ApkUtils;
import com.ey.sdk.base.control.UgAdControl;
import com.ey.sdk.base.listener.ITargetListener;
import com.ey.sdk.base.model.AdEvent;
import com.ey.sdk.base.model.EasyParams;
import com.ey.sdk.base.model.Nativestyle;
import com.ey.sdk.base.plugin.itf.base.IBBAd;
import com.ey.sdk.base.pub.EasyPlatform;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Random;

public class AdmobNativeAd extends IBBAd {
    private Context context;
    private NativeAd nativeAd;
    private String posId;
    private ITargetListener listener;
    private ResponseInfo responseInfo;
    private NativeAdView nativeAdView;
    private ViewGroup containerView;
    private Nativestyle style;
    /**
     * loading covers an outstanding request and loaded lasts from success until hide; while either
     * is set, load is ignored.
     */
    private boolean loading = false;
    private boolean loaded = false;
    /**
     * Last paid amount in currency units, reset to 0 on hide.
     */
    private double revenue = 0;

    /**
     * Shared by layoutAdView and the countdown: delayText shows the remaining seconds and
     * closeView is the button revealed when they run out.
     */
    private TextView delayText;
    private int delaySeconds;
    private View closeView;

    public AdmobNativeAd() {

    }

    /**
     * Returns null from the start of a load until it succeeds, and after a failure, because both
     * clear responseInfo.
     */
    @Override
    public AdEvent getAdInfo() {
        AdEvent event = null;
        if(responseInfo != null){
            event = new AdEvent();
            event.plugName = "admob";
            event.adChannel = responseInfo.getLoadedAdapterResponseInfo().getAdapterClassName();
            event.revenue = revenue;
            event.adIdea = posId;
            event.adChannelIdeaPos = responseInfo.getLoadedAdapterResponseInfo().getAdSourceInstanceId();
            event.displayName = responseInfo.getLoadedAdapterResponseInfo().getAdSourceInstanceName();
            event.success = true;
        }

        return event;
    }

    /**
     * Null before the first show and after hide.
     */
    @Override
    public View getContainer() {
        return containerView;
    }

    @Override
    public void hide() {
        // Only acts while a container exists, so a second hide() sends no second onAdClose. The
        // NativeAd itself is kept; it is destroyed when the next load ends.
        if (containerView != null) {
            revenue = 0;
            loaded = false;
            containerView.removeAllViews();
            AdUtils.destroySelf(containerView);
            containerView = null;
            UgAdControl.getInstance().setBannerHideAndShow(true);
            if (listener != null) {
                listener.onAdClose();
            }
        }
    }

    @Override
    public void init(Context context, EasyParams params) {
        this.context = context;
        style = new Nativestyle();
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    /**
     * A shown ad must be hidden before a new load is accepted, since loaded is only cleared by
     * hide or a failure.
     */
    @Override
    public void load(String posId) {
        if (loading) {
            Log.w("NativeAd is already loading. ignored");
            return;
        }

        if (loaded) {
            Log.w("NativeAd is already loaded. ignored");
            return;
        }

        this.posId = posId;
        Log.d("NativeAd load begin. max posId:" + this.posId);
        loading = true;
        loaded = false;
        // Cleared at the start so getAdInfo no longer describes the ad being replaced while the
        // request runs.
        responseInfo = null;

        AdLoader adLoader = new AdLoader.Builder(context, this.posId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        Log.i("InterstitialAd load platform =============================" + ad.getResponseInfo().getLoadedAdapterResponseInfo().getAdapterClassName());
                        loading = false;
                        loaded = true;
                        // hide keeps the old NativeAd, so it is destroyed only here, when a newer
                        // one arrives.
                        if(nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = ad;
                        responseInfo = nativeAd.getResponseInfo();
                        if (listener != null) {
                            listener.onAdReady();
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        loading = false;
                        loaded = false;
                        responseInfo = null;
                        // A failure also destroys the kept ad, so show does nothing until the next
                        // success.
                        if(nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = null;
                        if (listener != null) {
                            listener.onAdFailed("Native ad is load fail msg :" + adError.getMessage());
                        }
                    }

                    // A click is reported and then closes the view through hide, which also sends
                    // onAdClose.
                    @Override
                    public void onAdClicked() {
                        if (listener != null) {
                            listener.onAdClick();
                        }
                        AdmobNativeAd.this.hide();
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Parses "delay;size;position;adSize", optionally followed by width, height, x offset and y
     * offset. Example "2;1;0;0": a 2 second delay, size 1 (keeps the layout's close size) and
     * position 0 (left close button). A non-numeric field throws NumberFormatException, which the
     * caller layoutAdView catches. Any other field count logs and leaves style as before.
     */
    public void loadCloseStyle() {
        String str = UgAdControl.getInstance().getAdNativeInterStyle();
        // 2;1;0;0    or  2;1;0;0;480;320;100;100
        String[] strs = str.split(";");
        if(strs.length == 4) {
            // 正常字符串样式
            style.setDelayTime(Integer.parseInt(strs[0]));
            style.setSize(Integer.parseInt(strs[1]));
            style.setPosition(Integer.parseInt(strs[2]));
            style.setAdSize(Integer.parseInt(strs[3]));
        } else if(strs.length == 8) {
            // 正常字符串样式
            style.setDelayTime(Integer.parseInt(strs[0]));
            style.setSize(Integer.parseInt(strs[1]));
            style.setPosition(Integer.parseInt(strs[2]));
            style.setAdSize(Integer.parseInt(strs[3]));
            // 特殊自定义的宽度和高度
            style.setnWidth(Integer.parseInt(strs[4]));
            style.setnHeight(Integer.parseInt(strs[5]));
            // x轴偏移量
            style.setxOffset(Integer.parseInt(strs[6]));
            // y轴偏移量
            style.setyOffset(Integer.parseInt(strs[7]));
        } else {
            Log.e("ad_native_inters_style format is invalid");
            return;
        }
    }


    @Override
    public void setAdListener(ITargetListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing without a loaded ad. The paid-event handler is set again on each show,
     * replacing the previous one, and the context from init must be an Activity for the container
     * cast.
     */
    @Override
    public void show() {
        Log.d("native begin ==================== show");
        if(nativeAd != null) {
            nativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    revenue = ((double) adValue.getValueMicros()) / 1000000;
                    // Matched Pangle-style events are only logged; otherwise the listener gets an
                    // AdmobRevenue carrying posId and the ad's response info next to the AdValue.
                    if(listener != null && !isPangleRevenue(revenue)) {
                        listener.onAdRevenue();
                        AdmobRevenue admobRevenue = new AdmobRevenue();
                        admobRevenue.setAdUnitId(posId);
                        admobRevenue.setResponseInfo(AdmobNativeAd.this.nativeAd.getResponseInfo());
                        listener.onAdRevenue(adValue,admobRevenue);
                    }
                    Log.i("inter native revenue ============================= value:" + revenue + " code:" + adValue.getCurrencyCode());
                }
            });

            // The container is built once and reused across shows until hide sets it to null.
            if (containerView == null) {
                containerView = AdUtils.generateFullViewContainer((Activity) context);
                containerView.setBackgroundResource(R.mipmap.half_ad_bg);
                containerView.setClickable(true);
            }

            View v = inflateAdView();
            if (v != null) {
                // Clearing first makes a repeated show replace the view instead of stacking a
                // second one.
                containerView.removeAllViews();
                containerView.addView(v);
                // Must run after addView, because it reads the layout params the container
                // assigned and the hasBody flag that inflateAdView has just set.
                layoutAdView();
                UgAdControl.getInstance().setBannerHideAndShow(false);
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        }
    }

    /**
     * Any exception here, such as a missing view, a params cast or a bad style field, is caught
     * and printed, and the close button and countdown may then be left unset.
     */
    private void layoutAdView() {
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // 1.9 is the fallback when there is no media content or its aspect ratio is not
            // positive.
            float ratio = 1.9f;
            MediaContent mediaContent = nativeAd.getMediaContent();
            if (mediaContent != null) {
                float mro = nativeAd.getMediaContent().getAspectRatio();
                if (mro > 0) {
                    ratio = mro;
                }
            }
            Log.i("NativeAd media aspectRatio ===================================== " + ratio);
            if (ApkUtils.isLandscape(context)) {
                // In landscape, ratios below 1.5 are replaced by 1.9 before the width is computed.
                if(ratio < 1.5) {
                    ratio = 1.9f;
                }

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nativeAdView.getLayoutParams();

                // Example: with heightPixels 1080, ratio 1.9 and dp2px(160) giving 320, the width
                // is (1080 - 320) * 1.9 = 1444 and the height is the full 1080.
                layoutParams.width = (int)((dm.heightPixels - ApkUtils.dp2px(context, hasKnownAdapter() ? 190 : 160)) * ratio);
                layoutParams.height = dm.heightPixels;
                layoutParams.gravity = Gravity.CENTER;
                Log.i("native main_p mWidth:" + layoutParams.width +" mHeight:" + layoutParams.height);
                nativeAdView.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nativeAdView.getLayoutParams();
                int nHeight = (int)(dm.widthPixels / ratio);
                // Example: with widthPixels 1080 and ratio 1.9, nHeight is 568; adding 190dp
                // (unknown adapter with a body) at 380 px gives 948, capped at the screen height.
                // Known adapters add 30dp more.
                layoutParams.height = Math.min(nHeight + ApkUtils.dp2px(context, hasKnownAdapter() ? hasBody ? 220 : 190 : hasBody ? 190 : 160), dm.heightPixels);
                layoutParams.gravity = Gravity.CENTER;
                Log.i("native main_p mWidth:" + layoutParams.width +" mHeight:" + layoutParams.height);
                nativeAdView.setLayoutParams(layoutParams);
            }

            loadCloseStyle();
            // 直接寻找布局中的左上和右上关闭按钮视图
            View leftCloseView = nativeAdView.findViewById(R.id.un_inters_close_left);
            View rightCloseView = nativeAdView.findViewById(R.id.un_inters_close_right);
            // 设置默认都把布局关闭的视图设置为隐藏
            leftCloseView.setVisibility(View.GONE);
            rightCloseView.setVisibility(View.GONE);

            // Known adapters always get the left button; otherwise position 0 means left and any
            // other value means right.
            if(style.getPosition() == 0 || hasKnownAdapter()) {
                // 0代表是左上角
                closeView = leftCloseView;
            } else {
                // 其他代表右上角
                closeView = rightCloseView;
            }

            // Shrinks the button to 15dp only for size 0 on unknown adapters; other sizes keep the
            // layout's size.
            if(style.getSize() == 0 && !hasKnownAdapter()) {
                // 大小默认就设置为15dp的小圆点
                ViewGroup.LayoutParams rl = closeView.getLayoutParams();
                rl.width = ApkUtils.dp2px(context, 15);
                rl.height = ApkUtils.dp2px(context, 15);
                closeView.setLayoutParams(rl);
            }

            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });

            delayText = (TextView) nativeAdView.findViewById(R.id.delay_time);
            delaySeconds = style.getDelayTime();
            delayText.setText(delaySeconds + "s");

            // 开启延时关闭展示
            startCountdown();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call posts one tick 1 s later on the main looper; the tick decrements and calls again
     * until one second is left, then hides the text and shows the close button. Example with delay
     * 3: 3s, 2s, 1s, and the button appears after 3 s. A delay of 0 or 1 shows it after 1 s. The
     * chain stops once hide sets containerView to null.
     */
    private void startCountdown() {
        EasyPlatform.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // 延时关闭展示
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(containerView != null){
                            if(delaySeconds > 1) {
                                delaySeconds--;
                                delayText.setText(delaySeconds + "s");
                                startCountdown();
                            } else {
                                // 延时结束，展示关闭按钮
                                delayText.setVisibility(View.GONE);
                                closeView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * Set by inflateAdView and read by layoutAdView's portrait height, where a body adds 30dp.
     */
    boolean hasBody = false;

    /**
     * The layout is chosen by adapter class name: "book" gives the _mt layout, "AdMob" the _am
     * layout, anything else _tr. It always returns nativeAdView.
     */
    private View inflateAdView() {
        LayoutInflater inflater = LayoutInflater.from(context);

        if(isBookAdapter()){
            nativeAdView = (NativeAdView) inflater.inflate(R.layout.admob_ad_native_inter_mt, null);
        }else if(isAdMobAdapter()){
            nativeAdView = (NativeAdView) inflater.inflate(R.layout.admob_ad_native_inter_am, null);
        }else{
            nativeAdView = (NativeAdView) inflater.inflate(R.layout.admob_ad_native_inter_tr, null);
        }

        // Reset on each inflate so a previous ad's body does not change this ad's height.
        hasBody = false;

        // set icon
        ImageView icon_img = (ImageView) nativeAdView.findViewById(R.id.un_inters_icon_img);
        if (nativeAd.getIcon() != null) {
            icon_img.setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.setIconView(icon_img);
        }else if(nativeAd.getMediaContent() != null && nativeAd.getMediaContent().getMainImage() != null ){
            icon_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            icon_img.setImageDrawable(nativeAd.getMediaContent().getMainImage());
        }

        // set title
        TextView title_txt = (TextView) nativeAdView
                .findViewById(R.id.un_inters_title);
        if (title_txt != null && nativeAd.getHeadline() != null) {
            title_txt.setText(nativeAd.getHeadline());
            nativeAdView.setHeadlineView(title_txt);
        }

        // set description
        TextView desc_txt = (TextView) nativeAdView
                .findViewById(R.id.un_inters_desc);
        if (desc_txt != null && nativeAd.getBody() != null) {
            desc_txt.setText(nativeAd.getBody());
            nativeAdView.setBodyView(desc_txt);
            hasBody = true;
        } else
            nativeAdView.findViewById(R.id.un_desc_content).setVisibility(
                    View.GONE);

        // set click button
        Button cta_btn = (Button) nativeAdView
                .findViewById(R.id.un_inters_click_btn);
        if (cta_btn != null && nativeAd.getCallToAction() != null) {
            cta_btn.setText(nativeAd.getCallToAction());
            nativeAdView.setCallToActionView(cta_btn);
        }

        MediaView admob_mediaView = (MediaView) nativeAdView.findViewById( R.id.un_media_content);

        if (nativeAd.getMediaContent() != null) {
            admob_mediaView.setMediaContent(nativeAd.getMediaContent());
            admob_mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            nativeAdView.setMediaView(admob_mediaView);
        }

        // Called after the asset views are registered so the SDK binds all of them to this ad.
        nativeAdView.setNativeAd(nativeAd);

        return nativeAdView;
    }

    private boolean isBookAdapter(){
        if(nativeAd.getResponseInfo() != null && !TextUtils.isEmpty(nativeAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdapterClassName())
                && nativeAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdapterClassName().contains("book")) {
            return true;
        }
        return false;
    }

    private boolean isAdMobAdapter(){
        if(nativeAd.getResponseInfo() != null && !TextUtils.isEmpty(nativeAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdapterClassName())
                && nativeAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdapterClassName().contains("AdMob")){
            return true;
        }
        return false;
    }

    /**
     * True for class names containing "book" or "AdMob"; these adapters get the left close button
     * at layout size and 30dp more room in the height formulas.
     */
    private boolean hasKnownAdapter(){
        if(isBookAdapter() || isAdMobAdapter()){
            return true;
        }
        return false;
    }

    /**
     * True only for an adapter class name containing "pangle" and a value whose thousandfold
     * truncates to 380, e.g. 0.38 gives true and 0.3799 gives 379 and false.
     */
    private boolean isPangleRevenue(double value){

        if(responseInfo != null && !TextUtils.isEmpty(responseInfo.getLoadedAdapterResponseInfo().getAdapterClassName())
                && responseInfo.getLoadedAdapterResponseInfo().getAdapterClassName().contains("pangle")) {
            int revenue = (int) (value * 1000);
            if (revenue == 380) {
                return true;
            }
        }
        return false;
    }

    /**
     * nextInt(100) yields 0 to 99, so values 0 to 59 (60 of 100) return 1.1 and the rest return
     * 0.9, independent of paid events.
     */
    @Override
    public double getRevenue() {
        Random r = new Random();
        return r.nextInt(100) < 60 ? 1.1 : 0.9;
    }
}
