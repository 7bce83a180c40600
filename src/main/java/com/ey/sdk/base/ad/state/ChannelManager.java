/*
 * Wraps a single channel plugin that handles login, payment, product and subscription queries,
 * saved-game snapshots, sharing, store links and review prompts. The constructor builds one
 * listener that logs each plugin callback and forwards it to the listener held by EasyPlatform;
 * initPlugin hands that listener to the plugin after initialising it. Without an accepted plugin,
 * most calls do nothing. The exceptions are login and pay, which answer through the same listener,
 * and the string getters, which return an empty string.
 */
package com.ey.sdk.base.ad.state;

import android.app.Activity;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.listener.IChannelListener;
import com.ey.sdk.base.model.EasyOrder;
import com.ey.sdk.base.model.UserInfo;
import com.ey.sdk.base.plugin.itf.IChannel;
import com.ey.sdk.base.pub.EasyPlatform;

public class ChannelManager {

    /**
     * Shared instance, created lazily by getInstance; creating it also builds the callback
     * listener.
     */
    public static ChannelManager instance;

    public IChannel channel;

    public IChannelListener channelListener;

    public ChannelManager() {

        setupListener();
    }

    public static ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    /**
     * The plugin is stored before init, so it stays set even if init throws, and the listener is
     * attached only after init returns. Errors are logged and swallowed.
     */
    public void initPlugin(Activity activity, PluginInfo pluginInfo) {

        if (!(pluginInfo.getPlugin() instanceof IChannel)) {
            Log.w("plugin is not implement IPay");
            return;
        }
        try {
            channel = (IChannel) pluginInfo.getPlugin();
            channel.init(activity, pluginInfo.getParams());

            channel.setChannelListener(channelListener);

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("Pay initPlugin error:" + ex.getMessage());
        }

    }

    /**
     * Each callback forwards to EasyPlatform's listener, which must be set before the plugin calls
     * back. onPayFailed logs the message but forwards only the order.
     */
    public final void setupListener() {

        channelListener = new IChannelListener() {
            @Override
            public void onGameDataResult(boolean isSaveData, String data) {

                Log.e("GameData" + " ================================== save state:"
                        + isSaveData + " msg:" + data);

                EasyPlatform.getInstance().getListener().onGameSaveResult(isSaveData, data);
            }

            @Override
            public void onGameSaveResult(boolean isSaveSuccess, String data) {

                Log.e("GameData" + " ================================== success data:"
                        + data);

                EasyPlatform.getInstance().getListener().onGameDataResult(isSaveSuccess, data);
            }

            @Override
            public void onLoginResult(UserInfo info) {

                Log.d("login" + " =========================== flag:" + info);

                EasyPlatform.getInstance().getListener().onLoginResult(info);

            }

            @Override
            public void onPayFailed(EasyOrder order, String msg) {

                Log.e("pay" + " ================================== failure msg = " + msg);

                EasyPlatform.getInstance().getListener().onPayFailed(order);
            }

            @Override
            public void onPaySuccess(EasyOrder order) {

                Log.e("pay" + " ================================== success pid = " + order.getProductID());

                EasyPlatform.getInstance().getListener().onPaySuccess(order);

            }

            @Override
            public void onQueryResult(String type, boolean flag) {

                Log.e("pay query" + " ================================== type = "
                        + type + " flag=" + flag);

                EasyPlatform.getInstance().getListener().onQueryResult(type, flag);
            }
        };
    }

    /**
     * Without a plugin, callers still get a login result, carrying a freshly constructed UserInfo.
     */
    public void login() {

        if (channel == null) {

            if (channelListener != null) {
                channelListener.onLoginResult(new UserInfo());
            }

            return;
        }

        channel.login();
    }


    /**
     * Empty string when there is no plugin; getAllSubInfo behaves the same way.
     */
    public String getProductInfo() {
        if (channel == null) {
            return "";
        }
        return channel.getProductInfo();
    }

    public void queryProducts() {

        if (channel == null) {
            return;
        }

        channel.queryProducts();
    }

    public void querySubStatus() {

        if (channel == null) {
            return;
        }

        channel.querySubStatus();
    }

    public void queryEntitledStatus() {

        if (channel == null) {
            return;
        }

        channel.queryEntitledStatus();
    }

    public void reqEntitledStatus() {

        if (channel == null) {
            return;
        }

        channel.reqEntitledStatus();
    }

    public void loadSnapshot() {

        if (channel == null) {
            return;
        }

        channel.loadSnapshot();
    }

    public void saveSnapshot(String data) {

        if (channel == null) {
            return;
        }

        channel.saveSnapshot(data);
    }

    public void showSnapshot() {

        if (channel == null) {
            return;
        }

        channel.showSnapshot();


    }

    public void shareText(String text) {

        if (channel == null) {
            return;
        }

        channel.shareText(text);
    }

    public void startAppStore(String appId) {

        if (channel == null) {
            return;
        }

        channel.startAppStore(appId);
    }

    public void showReviewAlert() {

        if (channel == null) {
            return;
        }

        channel.showReviewAlert();
    }

    public void skipSub() {
        if (channel == null) {
            return;
        }
        channel.skipSub();
    }

    /**
     * Without a plugin, the order is marked failed and reported through the same listener path a
     * plugin failure would take, so callers always hear back.
     */
    public void pay(EasyOrder easyOrder) {

        if (channel == null) {
            if (channelListener != null) {
                easyOrder.setState(false);
                channelListener.onPayFailed(easyOrder, "pay plugin is null");
            }
            return;
        }

        Log.i("pay" + " ================================== pid = " + easyOrder.getProductID());

        channel.pay(easyOrder);

    }

    public String getAllSubInfo() {
        if (channel == null) {
            return "";
        }
        return channel.getAllSubInfo();
    }
}
