/*
 * A static logging front end that passes each message to a list of ILogger sinks, tagged with a
 * string stored base64-encoded and decoded on every call. Only init adds sinks, and only when
 * manifest metadata enables remote logging or a marker file exists in external storage. Otherwise
 * the d, i, w and e calls loop over an empty list and write nothing. destory flushes each sink.
 * Every method catches its own exceptions and prints the stack trace instead of throwing.
 */
package com.ey.sdk.base.common.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Base64;

import com.ey.sdk.base.ad.state.AndroidLogger;
import com.ey.sdk.base.ad.state.ILogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Log {
    /**
     * A single shared instance whose fields hold all of the logging state.
     */
    public static Log instance = new Log();

    /**
     * Empty until init adds a sink, so messages logged before init are lost.
     */
    public List<ILogger> sinks = new ArrayList<>();

    public static String encodedTag = "RVlTREs=";

    public boolean initialized = false;

    public boolean remoteEnabled = false;

    public boolean localEnabled = true;

    /**
     * Computed once, when the class loads.
     */
    public static boolean localFileExists = false;

    static {
        try {
            // Checks for a file, with a base64-encoded name, at the root of external storage; any
            // exception leaves the flag false.
            localFileExists = new File(Environment.getExternalStorageDirectory(),
                    new String(Base64.decode("ZWFzeS52YWw=", 0))).exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void d(String message) {
        try {
            d(getTag(), message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void destory() {
        try {
            if (instance.sinks != null) {
                for (ILogger logger : instance.sinks) {
                    logger.flush();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void e(String message) {
        try {
            e(getTag(), message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void i(String message) {
        try {
            i(getTag(), message);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void init(Context context) {
        try {
            // initialized becomes true only when a sink is added, so with logging disabled a later
            // init reads the metadata again.
            if (instance.initialized) {
                return;
            }
            instance.readMetaData(context);
            // Clearing the list first keeps a rerun of init from adding a duplicate sink.
            instance.sinks.clear();
            // This overwrites any ulog.local value that readMetaData just read, and the sink
            // choice below does not use it.
            instance.localEnabled = true;
            // Either the ulog.enable metadata flag or the marker file is enough to turn on the
            // Android logger sink.
            if (instance.remoteEnabled || localFileExists) {
                instance.sinks.add(new AndroidLogger());
                instance.initialized = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void w(String message) {
        try {
            w(getTag(), message);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void readMetaData(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // If a key is missing, the field keeps its current value.
            if (appInfo != null && appInfo.metaData != null) {
                if (appInfo.metaData.containsKey("ulog.enable")) {
                    remoteEnabled = appInfo.metaData.getBoolean("ulog.enable");
                }
                if (appInfo.metaData.containsKey("ulog.local")) {
                    localEnabled = appInfo.metaData.getBoolean("ulog.local");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void d(String tag, String message) {
        try {
            // Each sink gets the message in order; an exception from one sink stops delivery to
            // the rest.
            for (ILogger logger : instance.sinks) {
                logger.debug(tag, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void e(String tag, String message) {
        try {
            for (ILogger logger : instance.sinks) {
                logger.error(tag, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void i(String tag, String message) {
        try {
            for (ILogger logger : instance.sinks) {
                logger.info(tag, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void w(String tag, String message) {
        try {
            for (ILogger logger : instance.sinks) {
                logger.warn(tag, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String getTag() {
        try {
            // The tag is decoded again on every call, and a decoding failure gives an empty tag.
            return new String(android.util.Base64.decode(encodedTag, 0));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
