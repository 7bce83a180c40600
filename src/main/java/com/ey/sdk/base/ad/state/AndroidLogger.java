/*
 * Adapts ILogger to android.util.Log by mapping each level to the matching Log call. flush is
 * empty since nothing is buffered here.
 */
package com.ey.sdk.base.ad.state;

import android.util.Log;

public class AndroidLogger implements ILogger {

	public AndroidLogger() {
	}

	@Override
	public void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	@Override
	public void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	@Override
	public void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	@Override
	public void debug(String tag, String msg) {

		Log.d(tag, msg);
	}

	@Override
	public void flush() {

	}

}
