/*
 * Loads a class by name and calls its no-argument constructor. Returns null when the class is
 * absent or construction fails, and only the missing-class case is logged.
 */
package com.ey.sdk.base.ad.state;

import com.ey.sdk.base.common.log.Log;

public class ClassInstantiator {

    public static Object createInstance(String clsName) {

        Class<?> cls = null;

        try {
            cls = Class.forName(clsName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.e("doInstance failed for class:" + clsName);
            return null;
        }

        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


}
