/*
 * Logging contract with one tag-and-message call per level plus a flush hook.
 */
package com.ey.sdk.base.ad.state;

public interface ILogger {

	void debug(String tag, String msg);

	void warn(String tag, String msg);

	void error(String tag, String msg);

	void info(String tag, String msg);

	void flush();
	

}
