/*
 * Holds process-wide static state for the SDK: the Application, the most recently started
 * activity, a started-activity counter and a foreground flag. EasyApplication forwards its
 * lifecycle calls here. attachBaseContext stores the application and starts logging, and
 * onApplicationCreate initializes plugins and registers activity callbacks; both do this only in
 * the main process. The callbacks add one on start and subtract one on stop, and the foreground
 * flag flips when the count crosses zero. closeToClick and isCanCTC both test currActivity's class
 * name for reward, interstitial or fullscreen.
 */
package com.ey.sdk.base.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.ad.state.PluginManager;

public class ApplicationHolder {
    /**
     * Number of started activities minus stopped ones, as seen by the registered callbacks; 0
     * means none of this process's activities is started.
     */
    public static int activityCount = 0;

    /**
     * Starts as true, so the app counts as foreground until the first time the count drops back to
     * zero.
     */
    public static boolean foreground = true;

    public static Application application;

    /**
     * Last activity passed to onActivityStarted; stop and destroy do not clear it, and only
     * closeToClick resets it to null.
     */
    public static Activity currActivity;


    public static int getActivityCount() {
        return activityCount;
    }

    public static void attachBaseContext(Application application, Context base) {
        // In any other process, application stays null and Log is never initialized.
        if(isMainProcess(application)) {
            ApplicationHolder.application = application;
            Log.init(base);
            Log.d("base call attachBaseContext");
        }
    }


    public static int increaseActivityCount(){
        // Post-increment returns the old value, so at count 0 it returns 0 and leaves 1; the
        // callers shown here ignore the result.
        return activityCount++;
    }

    public static int decreaseActivityCount(){
        // Also post-decrement, so it returns the value before the change.
        return activityCount--;
    }

    public static void closeToClick(){
        if(currActivity!=null ) {
            // The match is a case-insensitive substring of the fully qualified class name, so a
            // class named RewardedVideoActivity matches "reward".
            if(currActivity.getClass().getName().toLowerCase().contains("reward") || currActivity.getClass().getName().toLowerCase().contains("interstitial") || currActivity.getClass().getName().toLowerCase().contains("fullscreen")) {
                Log.d("game =============================================== close");
                currActivity.finish();
                // Clearing the field makes later calls do nothing until another activity starts.
                currActivity = null;
            }
        }
    }

    public static Application getCurrApplication(){
        return application;
    }

    public static boolean getForeGroundFlag(){
        return foreground;
    }

    public static boolean isCanCTC(){
        Log.d("game =============================================== begin");
        if(currActivity!=null ) {
            // Uses the same name test as closeToClick but only reports the result and does not
            // finish the activity.
            if(currActivity.getClass().getName().toLowerCase().contains("reward") || currActivity.getClass().getName().toLowerCase().contains("interstitial") || currActivity.getClass().getName().toLowerCase().contains("fullscreen")) {
                return true;
            }
        }

        return false;
    }

    public static  void onLowMemory(Application application){

    }

    public static void onTrimMemory(Application application,int level){

    }

    public static void onApplicationCreate(Application application) {
        if(isMainProcess(application)) {
            Log.i("version =============================================== 2.0.2");
            Log.d("base call onApplicationCreate");
            // Only the main process initializes plugins and tracks activities.
            PluginManager.getInstance().initPlugins(application);
            registerActivityLifecycle(application);
        }
    }

    public static void onTerminate(Application application) {
        if(isMainProcess(application)) {
            Log.destory();
        }
    }


    public static void registerActivityLifecycle(Application application) {
        // Calling this twice registers two callback sets, and each start would then add two to the
        // count.
        if(isMainProcess(application)) {
            Log.d("add registerActivityLifecycle");
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
              
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    //当前的activity创建
                    Log.d("activity ==================== name:"+activity.getClass().getName());
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    //当前的activity切换到前台
                    Log.d("activity ==================== start:"+activity.getClass().getName()+" activityAount:"+getActivityCount());
                    setCurrActivity(activity);
                    // The check runs before the increment, so a count of 0 means this is the first
                    // started activity and the app has returned to the foreground.
                    if(getActivityCount() == 0) {
                        //app从后台到前台
                        setForeGroundFlag(true);
                    }
                    increaseActivityCount();
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    //当前的activity进入后台
                    Log.d("activity ==================== stop:"+activity.getClass().getName()+" activityAount:"+getActivityCount());
                    // The decrement runs before the check, so the last stop brings the count to 0
                    // and clears the foreground flag.
                    decreaseActivityCount();
                    if(getActivityCount() == 0) {
                        //app从前台到后台
                        setForeGroundFlag(false);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    
                }
            });
        }
    }

    public static Activity setCurrActivity(Activity activity){
        currActivity = activity;
        return activity;
    }

    public static boolean isMainProcess(Context context) {
        try {
            // Compares the package name with the current process name, so a secondary process such
            // as "pkg:remote" is not the main process.
            return context.getPackageName().equals(getProcessName(context));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure counts as the main process, so initialization still runs.
            return true;
        }
    }

    public static boolean setForeGroundFlag(boolean foreground){
        ApplicationHolder.foreground = foreground;
        return foreground;
    }

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        // Stays "" when no entry matches the pid, which makes isMainProcess return false.
        String tempProcessName = "";
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Any exception raised here propagates to isMainProcess, which then returns true.
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.pid == pid) {
                tempProcessName = process.processName;
            }
        }
        return tempProcessName;
    }

}
