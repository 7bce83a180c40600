package com.ey.sdk.example;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.ey.sdk.base.model.AdType;
import com.zenratra.configserver.ConfigServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the example game under Robolectric, the host: the local config server from stubs/ holds the
 * game's remote config and the billing stand-in's store sells two products; then a player starts
 * the game, watches each ad, logs in, buys and leaves. Run it with the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    static ConfigServer server;

    @BeforeClass
    public static void startHost() throws Exception {
        server = new ConfigServer()
                .put("com.ey.sdk.example", "num_intersshow_newuser", "0")
                .put("com.ey.sdk.example", "ad_native_inters_style", "2;1;0;0")
                .put("com.ey.sdk.example", "nativeinters_adx", "1;0;0;5")
                .put("com.ey.sdk.example", "level_name", "forest")
                .start(18765);
    }

    @AfterClass
    public static void stopHost() {
        server.stop();
    }

    /** Lets the game run for a while: the main looper's clock moves, and background work answers. */
    static void play(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    @Test
    public void run() throws Exception {
        BillingClient.catalogue.add(new ProductDetails("coins_100", BillingClient.ProductType.INAPP,
                "100 coins", "A bag of coins", "$0.99", "USD"));
        BillingClient.catalogue.add(new ProductDetails("vip_month", BillingClient.ProductType.SUBS,
                "VIP", "One month of VIP", "$4.99", "USD"));

        System.out.println("== the player starts the game");
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity game = controller.get();
        play(5000);

        System.out.println("== banner");
        game.showAd(AdType.Banner, "home");
        play(1000);
        System.out.println("== interstitial");
        game.showAd(AdType.Inters, "level_end");
        play(1000);
        System.out.println("== rewarded video");
        game.showAd(AdType.Video, "double_coins");
        play(1000);
        System.out.println("== native interstitial");
        game.showAd(AdType.Native, "pause");
        play(3000);
        game.findViewById(com.ey.sdk.ad.admob.R.id.un_inters_close_left).performClick();
        play(1000);
        game.hideAd(AdType.Banner);

        System.out.println("== login, store, pay");
        game.login();
        game.showStore();
        play(1000);
        game.printStore();
        game.buy("coins_100", 99);
        play(1000);

        System.out.println("== remote config");
        game.readRemoteConfig("level_name");
        play(1000);

        System.out.println("== the player leaves");
        controller.pause().stop().destroy();
    }
}
