package com.ey.sdk.base.plugin.itf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ey.sdk.base.model.EasyParams;

/**
 * Every plugin named in sdk_plugins.json. PluginManager creates it by reflection, its manager calls
 * init with the plugin's params, and PluginManager forwards the host activity's lifecycle.
 */
public interface IPlugin {

    void init(Context context, EasyParams params);

    void onCreate(Activity activity);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
