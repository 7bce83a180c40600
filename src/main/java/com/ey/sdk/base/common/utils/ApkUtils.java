/*
 * Static helpers that read the screen orientation, convert between dp and pixels using the display
 * density, and read a text file from the app's assets.
 */
package com.ey.sdk.base.common.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.ey.sdk.base.common.log.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ApkUtils {
	/**
	 * 判断当前屏幕是否为横屏
	 *
	 * @param context
	 * @return true--横屏，false--非横屏
	 */
	public static boolean isLandscape(Context context) {
		Configuration configuration = context.getResources().getConfiguration();
		return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: at density
		// 1.5, 3dp gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, int pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// A non-positive density is never divided by, and the pixel value comes back unchanged. At
		// density 3.0, 100px gives (int) 33.83 = 33.
		if (scale > 0) {
			return (int) (pxValue / scale + 0.5f);
		}
		return pxValue;
	}
	public static String loadAssetFile(Context context, String assetFile) {
		InputStreamReader inputReader = null;
		BufferedReader bufReader = null;
		String result = null;
		try {
			inputReader = new InputStreamReader(
					context.getAssets().open(assetFile));
			bufReader = new BufferedReader(inputReader);
			String line = "";
			StringBuilder Result = new StringBuilder();
			// readLine drops line terminators, so the lines are joined with no separator between
			// them.
			while ((line = bufReader.readLine()) != null)
				Result.append(line);
			result = Result.toString();

		} catch (Exception e) {
			// Any failure, such as a missing asset, is logged and leaves result null, so callers
			// must handle a null return.
			e.printStackTrace();
			Log.e("getAssetConfigs failed." + assetFile);
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputReader != null) {
				try {
					inputReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

}
