/*
 * Example game activity that starts the SDK and prints every callback it receives, each line
 * prefixed with "game <- ". onCreate registers an ad listener on the ad singleton, then calls
 * initSDK with a platform listener for login, pay, query and save results. The public methods
 * (showAd, login, buy, showStore and the rest) are called from outside, and each one hands off to
 * one of the two singletons. The lifecycle overrides forward to the platform: on the way up they
 * call super first, and on the way down they call the platform first.
 */
package com.ey.sdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ey.sdk.base.listener.EeayListener;
import com.ey.sdk.base.listener.IAdListener;
import com.ey.sdk.base.model.AdType;
import com.ey.sdk.base.model.EasyOrder;
import com.ey.sdk.base.model.UserInfo;
import com.ey.sdk.base.pub.EasyAdPlaform;
import com.ey.sdk.base.pub.EasyPlatform;

/**
 * The game's part: it starts the SDK, forwards its lifecycle, and calls the SDK when the player
 * asks for an ad, logs in or buys. Every callback is printed.
 */
public class ExampleActivity extends Activity {

    /**
     * Every SDK callback below goes through this method, so standard output reads as a log of what
     * the game received, in the order it arrived.
     */
    static void print(String line) {
        System.out.println("game <- " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad listener is registered before initSDK, so it is already in place when the SDK
        // starts. Each ad callback receives the ad type as a string, not as an AdType.
        EasyAdPlaform.getInstance().setListener(new IAdListener() {
            @Override
            public void onAdShow(String type) {
                print("onAdShow " + type);
            }

            @Override
            public void onAdClose(String type) {
                print("onAdClose " + type);
            }

            @Override
            public void onAdClick(String type) {
                print("onAdClick " + type);
            }

            @Override
            public void onAdReady(String type) {
                print("onAdReady " + type);
            }

            @Override
            public void onAdFailed(String type, String msg) {
                print("onAdFailed " + type + " " + msg);
            }

            @Override
            public void onAdReward(String type) {
                print("onAdReward " + type);
            }

            @Override
            public void onAdRevenue(String type) {
                print("onAdRevenue " + type);
            }
        });
        // initSDK receives this activity and the platform listener. Apart from reqRemoteConfig's
        // own callback, every login, pay, query, cloud-save and pad result reaches the game
        // through this listener.
        EasyPlatform.getInstance().initSDK(this, new EeayListener() {
            @Override
            public void onLoginResult(UserInfo info) {
                print("onLoginResult " + info);
            }

            @Override
            public void onPaySuccess(EasyOrder order) {
                print("onPaySuccess " + order);
            }

            @Override
            public void onQueryResult(String cpOrderID, boolean state) {
                print("onQueryResult " + cpOrderID + " " + state);
            }

            @Override
            public void onPayFailed(EasyOrder order) {
                print("onPayFailed " + order);
            }

            @Override
            public void onGameSaveResult(boolean state, String msg) {
                print("onGameSaveResult " + state + " " + msg);
            }

            @Override
            public void onGameDataResult(boolean state, String msg) {
                print("onGameDataResult " + state + " " + msg);
            }

            @Override
            public void onPadResult(String packName, String state) {
                print("onPadResult " + packName + " " + state);
            }
        });
    }

    public void showAd(AdType type, String scene) {
        // isReady is logged before show and does not gate it, so show is called whether or not an
        // ad was loaded. The output records the readiness at the moment of the request.
        print("isReady " + type.getAdType() + " " + EasyAdPlaform.getInstance().isReady(type));
        EasyAdPlaform.getInstance().show(type, scene);
    }

    public void hideAd(AdType type) {
        EasyAdPlaform.getInstance().hide(type);
    }

    public void login() {
        EasyPlatform.getInstance().login();
    }

    public void buy(String productId, int price) {
        EasyOrder order = new EasyOrder();
        // The order id is "order-" followed by the millisecond clock, so two buys within the same
        // millisecond get the same id.
        order.setCpOrderID("order-" + System.currentTimeMillis());
        order.setProductID(productId);
        // The product name reuses the product id, and the currency is fixed to USD whatever the
        // price is.
        order.setProductName(productId);
        order.setPrice(price);
        order.setCurrency("USD");
        EasyPlatform.getInstance().pay(order);
    }

    public void showStore() {
        // This only starts the product query and returns nothing. printStore shows only what has
        // arrived by the time it is called, which is why ExampleRun plays 1000 ms between the two
        // calls.
        EasyPlatform.getInstance().queryProducts();
    }

    public void printStore() {
        print("getProductInfo " + EasyPlatform.getInstance().getProductInfo());
    }

    public void readRemoteConfig(String key) {
        // The getRemoteConfig on the next line does not wait for this callback, so it prints
        // whatever value the platform already holds for the key.
        EasyPlatform.getInstance().reqRemoteConfig(result -> print("reqRemoteConfig " + result));
        print("getRemoteConfig " + key + " = " + EasyPlatform.getInstance().getRemoteConfig(key));
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyPlatform.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EasyPlatform.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        // On the way down the platform is told first, while the activity is still in its
        // paused-from state, and super runs after it. On the way up the order is the reverse.
        EasyPlatform.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        EasyPlatform.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        EasyPlatform.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        EasyPlatform.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that results for activities the SDK launched also reach the platform.
        EasyPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
