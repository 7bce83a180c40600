/*
 * Starts the game with an empty plugin list to check each platform call's fallback answer. It also
 * checks device info and network type in the Robolectric environment, and round-trips an EasyOrder
 * through JSON.
 */
package com.ey.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.ey.sdk.SdkTestBase;
import com.ey.sdk.base.ad.state.CloudManager;
import com.ey.sdk.base.model.EasyOrder;
import com.ey.sdk.base.pub.EasyPlatform;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlatformTest extends SdkTestBase {

    @Test
    public void withNoPluginOfAKindEachCallAnswersItsDefault() {
        // Makes sure no CloudManager from before this test is reused under the empty plugin list.
        CloudManager.instance = null;
        startGame(new com.ey.sdk.base.ad.state.PluginInfo[0]);
        EasyPlatform platform = EasyPlatform.getInstance();
        EasyOrder order = new EasyOrder();
        order.setProductID("coins_100");
        order.setState(true);

        platform.pay(order);
        platform.login();
        platform.requestAssetDelivery("level2");
        assertEquals("", platform.getAssetPath("level2"));
        platform.removePack("level2");
        platform.cancelPack("level2");

        // With no plugins, pay fails and the recorded order state is turned false. Login reports a
        // null uid, and all four pack calls, getAssetPath included, report -200.
        assertEquals(List.of("onPayFailed coins_100 false", "onLoginResult null",
                "onPadResult -200 pad plugin is null", "onPadResult -200 pad plugin is null",
                "onPadResult -200 pad plugin is null", "onPadResult -200 pad plugin is null"), events);
        assertFalse(platform.GetEu());
        // getRemoteConfig answers null for the key, while the product and subscription queries
        // answer empty strings.
        assertNull(platform.getRemoteConfig("level_name"));
        assertEquals("", platform.getProductInfo());
        assertEquals("", platform.getAllSubInfo());
    }

    @Test
    public void deviceInfoAndNetworkType() throws Exception {
        Activity activity = startGame(new com.ey.sdk.base.ad.state.PluginInfo[0]).get();

        JSONObject info = new JSONObject(EasyPlatform.getInstance().getDeviceInfo(activity));
        for (String key : new String[]{"availRuntimeMemory", "systemRuntimeMemory", "androidVersion", "androidDensity"}) {
            assertTrue(key, info.has(key));
        }
        // Version name and code come from the app's package info.
        assertEquals("1.0", info.getString("gameVersion"));
        assertEquals(1, info.getInt("gameCode"));
        assertTrue(info.getDouble("androidDensity") > 0);

        assertNotEquals("NONE", EasyPlatform.getInstance().getNetWorkType(activity));
        // With no active network info the type must read NONE, although before this the
        // environment's default network gave some other value.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("NONE", EasyPlatform.getInstance().getNetWorkType(activity));
    }

    @Test
    public void orderGoesToJsonAndBack() throws Exception {
        EasyOrder order = new EasyOrder();
        order.setCpOrderID("o-1");
        order.setPrice(99);
        order.setCurrency("USD");
        order.setProductID("coins_100");
        order.setProductName("100 coins");
        order.setState(true);

        EasyOrder back = new EasyOrder();
        back.fromJSONObject(new JSONObject(order.toJSONObject().toString()));

        // The round trip keeps every field, except that a null product description comes back as
        // the empty string, so the expected text changes only that field.
        assertEquals(order.toString().replace("productDesc='null'", "productDesc=''"), back.toString());

        EasyOrder unpriced = new EasyOrder();
        unpriced.fromJSONObject(unpriced.toJSONObject());
        // An order with no price set reads back 0 after the round trip.
        assertEquals(Integer.valueOf(0), unpriced.getPrice());
    }
}
