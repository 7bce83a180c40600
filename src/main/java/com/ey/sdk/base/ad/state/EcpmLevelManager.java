/*
 * Adjusts a per-user eCPM level from ad show rate and revenue, and turns it into targeting
 * keywords and ad placement ids. One shared instance counts show attempts (onTryShow) and
 * successful shows with revenue (onShow), and persists each counter through StoreUtils so the
 * values survive restarts; init must run first to set the context and reload them.
 * updateEcpmKeyword, reached through getKeyword or syncKeyword, compares the counters with
 * remote-configured targets, moves ecpmSaveValue up or down, stores a keyword string and resets
 * the counting window. getPosId maps the level to a tier of placement ids, and the report methods
 * send the state as tracking events.
 */
package com.ey.sdk.base.ad.state;

import android.content.Context;
import android.text.TextUtils;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.common.utils.StoreUtils;
import com.ey.sdk.base.common.utils.ToolUtils;
import com.ey.sdk.base.control.UgAdControl;
import com.ey.sdk.base.model.AdInstType;
import com.ey.sdk.base.model.AdType;
import com.ey.sdk.base.model.EasyParams;

import java.util.Iterator;

import org.json.JSONObject;

public class EcpmLevelManager {
    /**
     * Created lazily on the first getInstance call; every caller then shares the same counters and
     * level.
     */
    public static EcpmLevelManager instance = null;
    /**
     * Set only by init. setLevelOpen, setDownDx, updateLevelDx, addRevenue and resetData pass it
     * to StoreUtils without a null check, so they need init to have run.
     */
    public Context context = null;
    //ad pos id
    public EasyParams easyParams = null;
    //eventname key
    public final String eventNameKey = "lt_event";
    //target show rate key
    public final String targetShowRateKey = "lt_target_show_rate";
    //target show level key
    public final String targetShowLevelKey = "lt_target_show_level";
    //show start count key
    public final String showMinCountKey = "lt_show_min_count";
    //level open key
    public final String levelOpenKey = "lt_is_level_open";
    //level dx key
    public final String levelDxKey = "lt_level_dx";
    //down dx key
    public final String downDxKey = "lt_down_dx";
    //try show count key
    public final String tryShowCountKey = "try_show_count";
    //show count key
    public final String showCountKey = "show_count";
    //try show all key
    public final String tryShowAllKey = "try_show_all";
    //ecpm all key
    public final String ecpmAllKey = "ecpm_all";
    //ecpm keyword key
    public final String ecpmKeywordKey = "ecpm_keyword";
    //ecpm save value key
    public final String ecpmSaveValueKey = "ecpm_save_value";
    //show data
    public String showData = "";
    //show min count
    public int showMinCount = 5;
    //target show rate
    public float targetShowRate = 70f;
    //target show level
    public float targetShowLevel = 10f;
    //try show count
    public int tryShowCount = 0;
    //consecutive try count
    public int consecutiveTryCount = 0;
    //show count
    public int showCount = 0;
    //ad event other param
    public JSONObject eventParams = null;
    //network available
    public boolean networkAvailable = true;
    //level open
    public boolean levelOpen = false;
    //is new user
    public boolean newUser = false;
    //inters waterfall is reported flag
    public boolean intersWaterfallReported = true;
    //native waterfall is reported flag
    public boolean nativeWaterfallReported = true;
    //level dx float
    public float levelDx = 0.5f;
    //down dx int
    public int downDx = 0;
    //try show all count
    public int tryShowAll = 0;
    /**
     * Revenue summed by addRevenue since the last resetData, persisted under ecpmAllKey;
     * calcEcpmReal divides it by showCount.
     */
    public float ecpmAll = 0.0f;
    /**
     * Copy of ecpmAll taken once in init, so it holds the revenue carried over from earlier
     * sessions; it is only reported and never updated afterwards.
     */
    public float ecpmTotal = 0.0f;
    /**
     * Last result of calcEcpmReal, refreshed in init and on each updateEcpmKeyword call while the
     * level is open.
     */
    public float ecpmReal = 0.0f;
    /**
     * Current eCPM level, persisted under ecpmSaveValueKey; 0 means no level yet, so the next
     * update derives one from the measured eCPM instead of stepping.
     */
    public float ecpmSaveValue = 0.0f;

    public EcpmLevelManager() {
    }

    public static EcpmLevelManager getInstance() {
        if (instance == null) {
            instance = new EcpmLevelManager();
        }
        return instance;
    }

    /**
     * Reloads every persisted setting and counter, falling back to the same defaults the fields
     * start with. A user counts as new while fewer than showMinCount attempts have ever been
     * counted, e.g. tryShowAll 3 with showMinCount 5. consecutiveTryCount is not persisted.
     */
    public void init(Context ctx) {
        context = ctx;
        // A single params object, reused by every reportEcpmData call, which overwrites the same
        // keys each time.
        eventParams = new JSONObject();

        targetShowRate = StoreUtils.getFloat(context, targetShowRateKey, 70f);
        targetShowLevel = StoreUtils.getFloat(context, targetShowLevelKey, 10f);
        showMinCount = StoreUtils.getInt(context, showMinCountKey, 5);
        tryShowCount = StoreUtils.getInt(context, tryShowCountKey, 0);
        showCount = StoreUtils.getInt(context, showCountKey, 0);
        levelDx = StoreUtils.getFloat(context, levelDxKey, 0.5f);
        downDx = StoreUtils.getInt(context, downDxKey, 0);
        levelOpen = StoreUtils.getBoolean(context, levelOpenKey, false);
        tryShowAll = StoreUtils.getInt(context, tryShowAllKey, 0);
        ecpmAll = StoreUtils.getFloat(context, ecpmAllKey, 0f);
        ecpmSaveValue = StoreUtils.getFloat(context, ecpmSaveValueKey, 0f);
        if (tryShowAll < showMinCount) {
            newUser = true;
        }
        ecpmTotal = ecpmAll;
        // Refreshes the reported state and the measured eCPM from the reloaded counters before any
        // update runs.
        showData = describeState();
        ecpmReal = calcEcpmReal();

        Log.d("lgart open ===================== " + levelOpen);
        Log.d("lgart show min ===================== " + showMinCount);
        Log.d("lgart show all count ===================== " + tryShowAll);
        Log.d("lgart level dx ===================== " + levelDx);
        Log.d("lgart down dx ===================== " + downDx);
        Log.d("lgart show tagert rate ===================== " + targetShowRate);
        Log.d("lgart show tagert level ===================== " + targetShowLevel);
    }

    /**
     * Counts a show and its revenue only while the level is open and the last load error was not a
     * network failure; it also ends the run of unanswered attempts that onTryShow watches.
     */
    public void onShow(AdInstType adInstType, float revenue) {
        if (levelOpen && networkAvailable) {
            addRevenue(adInstType, revenue);
            showCount++;
            consecutiveTryCount = 0;
            if (context != null) {
                StoreUtils.putInt(context, showCountKey, showCount);
            }
        }
        Log.d("lgart show count ===================== " + showCount);
    }

    /**
     * Passive update: the level changes only once the window is full, otherwise the stored keyword
     * comes back unchanged.
     */
    public String getKeyword() {
        return updateEcpmKeyword(false);
    }

    /**
     * Sends the level, measured eCPM, session-start revenue, stored keyword and state string as
     * one event; does nothing while the level is closed, and any exception is printed and
     * swallowed.
     */
    public void reportEcpmData() {
        try {
            if (!levelOpen) {
                return;
            }
            eventParams.put("ecpm_lv", ecpmSaveValue);
            eventParams.put("ecpm_lt", ecpmReal);
            eventParams.put("ecpm_total", ecpmTotal);
            eventParams.put("ecpm_keyword", StoreUtils.getString(context, ecpmKeywordKey));
            eventParams.put("show_data", showData);
            Log.d("track ecpm data ===================== " + eventParams);
            ReportManager.getInstance().track(10, eventNameKey, eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the network unavailable when the device reports no connection or the error text names
     * a 443, host-resolution or closed-connection failure; while false, onShow and onTryShow stop
     * counting, so attempts during an outage leave the show rate unchanged. err is read only when
     * connectivity is reported and must then be non-null.
     */
    public void onLoadError(AdInstType adInstType, String err) {
        if (ToolUtils.getIsNetworkAvailable(context)
                && !err.contains("443")
                && !err.contains("Unable to resolve host")
                && !err.contains("connection closed")) {
            networkAvailable = true;
        } else {
            networkAvailable = false;
        }
    }

    /**
     * Counts an attempt in both the window counter tryShowCount and the lifetime counter
     * tryShowAll. resetData never clears tryShowAll, so it alone decides new-user status on the
     * next init.
     */
    public void onTryShow() {
        if (levelOpen && networkAvailable) {
            tryShowCount++;
            tryShowAll++;
            consecutiveTryCount++;
            if (context != null) {
                StoreUtils.putInt(context, tryShowCountKey, tryShowCount);
                StoreUtils.putInt(context, tryShowAllKey, tryShowAll);
            }
            // On the third attempt in a row with no onShow in between, if no interstitial is
            // ready, the level is pushed down actively; syncKeyword zeroes the run, so the next
            // push needs three more misses.
            if (consecutiveTryCount > 2) {
                if (!UgAdControl.getInstance().getAdReady(AdType.Inters)) {
                    syncKeyword();
                }
            }
        }
        Log.d("lgart try show count ===================== " + tryShowCount);
    }

    /**
     * Returns an empty id when the level is closed, for ad types other than the two handled, or
     * when the tier's key is missing or blank; new users get the NEW_ placement, untrimmed.
     */
    public String getPosId(AdInstType adInstType) {
        String adPosId = "";
        if (!levelOpen) {
            return adPosId;
        }

        //用户刚安装使用
        if (newUser) {
            adPosId = getNewPosId(adInstType);
        } else {
            if (adInstType.equals(AdInstType.IntersVideo)) {
                if (easyParams != null) {
                    // Tiers: [0,4) uses the base id, [4,8) H1, [8,18) H2 and 18 or more H3; e.g. a
                    // level of 9.0 picks H2_INTER_VIDEO_POS_ID. A negative level matches no tier.
                    if (ecpmSaveValue >= 0f && ecpmSaveValue < 4f) {
                        Log.d("lgart ecpm level full ===================== " + ecpmSaveValue);
                        String posId = easyParams.contains("INTER_VIDEO_POS_ID") ? easyParams.getString("INTER_VIDEO_POS_ID") : "";
                        if (!TextUtils.isEmpty(posId)) {
                            adPosId = posId.trim();
                        }
                    } else if (ecpmSaveValue >= 4f && ecpmSaveValue < 8f) {
                        Log.d("lgart ecpm level full ===================== " + ecpmSaveValue);
                        String posId = easyParams.contains("H1_INTER_VIDEO_POS_ID") ? easyParams.getString("H1_INTER_VIDEO_POS_ID") : "";
                        if (!TextUtils.isEmpty(posId)) {
                            adPosId = posId.trim();
                        }
                    } else if (ecpmSaveValue >= 8f && ecpmSaveValue < 18f) {
                        Log.d("lgart ecpm level full ===================== " + ecpmSaveValue);
                        String posId = easyParams.contains("H2_INTER_VIDEO_POS_ID") ? easyParams.getString("H2_INTER_VIDEO_POS_ID") : "";
                        if (!TextUtils.isEmpty(posId)) {
                            adPosId = posId.trim();
                        }
                    } else if (ecpmSaveValue >= 18f) {
                        Log.d("lgart ecpm level full ===================== " + ecpmSaveValue);
                        String posId = easyParams.contains("H3_INTER_VIDEO_POS_ID") ? easyParams.getString("H3_INTER_VIDEO_POS_ID") : "";
                        if (!TextUtils.isEmpty(posId)) {
                            adPosId = posId.trim();
                        }
                    }
                }
            } else if (adInstType.equals(AdInstType.NativeInters)) {
                if (easyParams != null) {
                    // Same tier bounds as the interstitial branch, applied to the native
                    // interstitial keys.
                    if (ecpmSaveValue >= 0f && ecpmSaveValue < 4f) {
                        Log.d("lgart ecpm level native ===================== " + ecpmSaveValue);
                        String posId = easyParams.contains("NATIVE_INTERS_POS_ID") ? easyParams.getString("NATIVE_INTERS_POS_ID") : "";
                        if (!TextUtils.isEmpty(posId)) {
                            adPosId = posId.trim();
                        }
                    } else if (ecpmSaveValue >= 4f && ecpmSaveValue < 8f) {
                        Log.d("lgart ecpm level native ===================== " + ecpmSaveValue);
                        String posId = easyParams.contains("H1_NATIVE_INTERS_POS_ID") ? easyParams.getString("H1_NATIVE_INTERS_POS_ID") : "";
                        if (!TextUtils.isEmpty(posId)) {
                            adPosId = posId.trim();
                        }
                    } else if (ecpmSaveValue >= 8f && ecpmSaveValue < 18f) {
                        Log.d("lgart ecpm level native ===================== " + ecpmSaveValue);
                        String posId = easyParams.contains("H2_NATIVE_INTERS_POS_ID") ? easyParams.getString("H2_NATIVE_INTERS_POS_ID") : "";
                        if (!TextUtils.isEmpty(posId)) {
                            adPosId = posId.trim();
                        }
                    } else if (ecpmSaveValue >= 18f) {
                        Log.d("lgart ecpm level native ===================== " + ecpmSaveValue);
                        String posId = easyParams.contains("H3_NATIVE_INTERS_POS_ID") ? easyParams.getString("H3_NATIVE_INTERS_POS_ID") : "";
                        if (!TextUtils.isEmpty(posId)) {
                            adPosId = posId.trim();
                        }
                    }
                }
            }
        }
        Log.d("lgart ===================== posId:" + adPosId + " adInstType:" + adInstType);
        return adPosId;
    }

    /**
     * Reports the waterfall name at most once per instance for each of the two types: the matching
     * flag starts true and is cleared before the event is built, so later calls for that type are
     * ignored even if building the event fails.
     */
    public void reportWaterfall(AdInstType adInstType, String waterfallName) {
        if (levelOpen && !TextUtils.isEmpty(waterfallName)) {
            try {
                //inters waterfall
                if (intersWaterfallReported) {
                    if (adInstType.equals(AdInstType.IntersVideo)) {
                        intersWaterfallReported = false;
                        JSONObject params = new JSONObject();
                        params.put("waterfall_name", waterfallName);
                        Log.d("track waterfall name ===================== " + waterfallName);
                        reportEvent("lt_waterfall_" + adInstType.getAdInstType().toLowerCase(), params);
                    }
                }

                //native waterfall
                if (nativeWaterfallReported) {
                    if (adInstType.equals(AdInstType.NativeInters)) {
                        nativeWaterfallReported = false;
                        JSONObject params = new JSONObject();
                        params.put("waterfall_name", waterfallName);
                        Log.d("track waterfall name ===================== " + waterfallName);
                        reportEvent("lt_waterfall_" + adInstType.getAdInstType().toLowerCase(), params);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Persists the flag, which setEasyParams reads later: a stored false keeps AUTO_BIDDING from
     * reopening the level.
     */
    public final void setLevelOpen(boolean flag) {
        levelOpen = flag;
        StoreUtils.putBoolean(context, levelOpenKey, levelOpen);
    }

    /**
     * Sets both the window size that triggers a passive update and the lifetime attempt count
     * below which init treats the user as new.
     */
    public final void setShowMinCount(int value) {
        Log.d("lgart target min count ===================== " + value);
        showMinCount = value;
        if (context != null) {
            StoreUtils.putInt(context, showMinCountKey, showMinCount);
        }
    }

    /**
     * Show rate in percent that calcShowLevel compares against; 70 by default.
     */
    public final void setTargetShowRate(float value) {
        Log.d("lgart target show rate ===================== " + value);
        targetShowRate = value;
        if (context != null) {
            StoreUtils.putFloat(context, targetShowRateKey, targetShowRate);
        }
    }

    /**
     * Percentage points per level in calcShowLevel; e.g. 10 means a rate 10 points off target
     * gives a level of plus or minus 1.
     */
    public final void setTargetShowLevel(float value) {
        Log.d("lgart target show level ===================== " + value);
        targetShowLevel = value;
        if (context != null) {
            StoreUtils.putFloat(context, targetShowLevelKey, targetShowLevel);
        }
    }

    //0-7.5 每0.5一个阶梯 8-15 每1一个阶梯 18-39 每3一个阶梯
    public final String formatEcpmLevel() {
        // Rounds to one decimal, then keeps .0 for tenths 0 to 4 and .5 for tenths 5 to 9: 3.3
        // gives quotient 3 and "3.0"; for 3.7, integerPart rounds to 4 and quotient is 7, so 4 is
        // decremented to "3.5". Values above 7.5 are clamped in ecpmSaveValue itself before
        // formatting.
        if (ecpmSaveValue >= 0f && ecpmSaveValue < 8f) {
            if (ecpmSaveValue > 7.5) {
                ecpmSaveValue = 7.5f;
            }
            float num = Math.round(ecpmSaveValue * 10f) / 10f;
            int integerPart = Math.round(num);
            int quotient = Math.round(num * 10f) % 10;
            if (quotient > 0 && quotient < 5) {
                return integerPart + ".0";
            } else if (quotient >= 5) {
                return (--integerPart) + ".5";
            } else {
                return integerPart + ".0";
            }
        } else if (ecpmSaveValue >= 8f && ecpmSaveValue < 18f) {
            // Whole-unit steps clamped to 15, so every value from 15.0 up to just under 18 formats
            // as "15.0".
            if (ecpmSaveValue > 15) {
                ecpmSaveValue = 15f;
            }
            return (int) Math.floor(ecpmSaveValue) + ".0";
        } else if (ecpmSaveValue >= 18f) {
            // Steps of 3 taken from the floor, clamped to 39: 23.4 floors to 23, 23/3 is 7, giving
            // "21.0".
            if (ecpmSaveValue > 39) {
                ecpmSaveValue = 39f;
            }
            return ((int) Math.floor(ecpmSaveValue) / 3) * 3 + ".0";
        } else {
            // Only a negative or NaN level reaches here.
            return "0.0";
        }
    }

    /**
     * Both the native interstitial and fullscreen slots carry the same formatted level, e.g.
     * "ecpm_nativeinters_level:ecpm_3.5,ecpm_fullscreen_level:ecpm_3.5"; the second format call
     * sees the value already clamped by the first.
     */
    public final String buildKeywordString() {
        String keyWords = "ecpm_nativeinters_level:ecpm_" + formatEcpmLevel() + ",ecpm_fullscreen_level:ecpm_" + formatEcpmLevel();
        return keyWords;
    }

    /**
     * Number of tier steps that calcNewEcpmValue subtracts when a level is first derived.
     */
    public final void setDownDx(int value) {
        downDx = value;
        StoreUtils.putInt(context, downDxKey, downDx);
        Log.i("lgart down dx ===================== value: " + downDx);
    }

    /**
     * Stores the step size for the tier the given level falls in, so the next move up or down uses
     * it.
     */
    public final void updateLevelDx(float value) {
        levelDx = getDxStep(value);
        StoreUtils.putFloat(context, levelDxKey, levelDx);
        Log.i("lgart dx ===================== value: " + levelDx);
    }

    /**
     * adInstType is only logged; revenue from every ad type goes into one total.
     */
    public void addRevenue(AdInstType adInstType, float value) {
        ecpmAll += value;
        StoreUtils.putFloat(context, ecpmAllKey, ecpmAll);
        Log.d("lgart ad revenue ===================== adInstType:" + adInstType + " revenue:" + ecpmAll);
    }

    /**
     * Ends a counting window: the show, attempt and revenue counters go to 0 in memory and in
     * storage, while tryShowAll, downDx and the targets are kept. With clearSaveData the level and
     * stored keyword are wiped too, so the next open update starts from the measured eCPM.
     */
    public final void resetData(boolean clearSaveData) {
        Log.d("lgart reset data ===================== " + clearSaveData);
        showCount = 0;
        tryShowCount = 0;
        consecutiveTryCount = 0;
        ecpmAll = 0f;
        StoreUtils.putInt(context, tryShowCountKey, 0);
        StoreUtils.putInt(context, showCountKey, 0);
        StoreUtils.putFloat(context, ecpmAllKey, 0f);
        if (clearSaveData) {
            ecpmSaveValue = 0f;
            StoreUtils.putFloat(context, ecpmSaveValueKey, 0f);
            StoreUtils.putString(context, ecpmKeywordKey, "");
        }
    }

    /**
     * Returns the stored keyword unchanged unless this call updates it; while the level is closed,
     * all data including the level is reset. Passive calls (actively false) update only once
     * tryShowCount reaches showMinCount, active calls always do. The state event is sent at the
     * end on every path, even after a caught exception.
     */
    public final String updateEcpmKeyword(boolean actively) {
        String keyword = StoreUtils.getString(context, ecpmKeywordKey);
        try {
            if (levelOpen) {
                Log.d("lgart show count ===================== " + showCount);
                Log.d("lgart try show count ===================== " + tryShowCount);
                Log.d("lgart ecpm all ===================== " + String.format("%.10f", ecpmAll));
                float ecpm_lt = calcEcpmReal();
                Log.i("lgart ecpm real ===================== " + ecpm_lt);
                showData = describeState();
                ecpmReal = ecpm_lt;
                // A new user pushed actively walks a fixed ladder instead of a level: empty, then
                // middle_ecpm, then low_ecpm, then the level-0 string, after which the user is no
                // longer new and tryShowAll is raised to showMinCount so the next init agrees. A
                // stored keyword outside this ladder is kept as it is.
                if (newUser && actively) {
                    if (TextUtils.isEmpty(keyword)) {
                        keyword = "middle_ecpm";
                    } else if (!TextUtils.isEmpty(keyword) && keyword.equals("middle_ecpm")) {
                        keyword = "low_ecpm";
                    } else if (!TextUtils.isEmpty(keyword) && keyword.equals("low_ecpm")) {
                        newUser = false;
                        if (tryShowAll < showMinCount) {
                            tryShowAll = showMinCount;
                            StoreUtils.putInt(context, tryShowAllKey, tryShowAll);
                        }
                        keyword = "ecpm_nativeinters_level:ecpm_0,ecpm_fullscreen_level:ecpm_0";
                    }
                    StoreUtils.putString(context, ecpmKeywordKey, keyword);
                    // This branch reports the first measured eCPM only after more than 2 shows.
                    if (ecpm_lt > 0 && showCount > 2) {
                        reportFirstEcpm(ecpm_lt);
                    }
                } else if ((tryShowCount >= showMinCount) || actively) {
                    if (ecpmSaveValue > 0f) {
                        if (actively) {
                            // Active pushes always lower the level by one step, floored at 0: 5.0
                            // with levelDx 0.5 becomes 4.5.
                            ecpmSaveValue = Math.max(ecpmSaveValue - levelDx, 0f);
                        } else {
                            float show_lv = calcShowLevel();
                            // Moves one step only when the rate is at least one targetShowLevel
                            // off target: 9 shows of 10 tries gives rate 90 and (90-70)/10 = 2, so
                            // a level of 10 with levelDx 1 becomes 11; a rate of 75 gives 0.5 and
                            // no change.
                            if (Math.abs(show_lv) >= 1) {
                                ecpmSaveValue = Math.max(ecpmSaveValue + (show_lv > 0 ? levelDx : -levelDx), 0f);
                            }
                        }
                    } else {
                        // With no level yet, one is derived from the measured eCPM; with no
                        // revenue or no shows it stays 0, and the keyword then encodes 0.0.
                        ecpmSaveValue = ecpm_lt > 0 ? calcNewEcpmValue(ecpm_lt) : 0f;
                    }
                    // Recomputes the step for the new tier before persisting, e.g. a move from 7.5
                    // to 8.0 switches levelDx from 0.5 to 1.
                    updateLevelDx(ecpmSaveValue);
                    StoreUtils.putFloat(context, ecpmSaveValueKey, ecpmSaveValue);
                    keyword = buildKeywordString();
                    Log.i("lgart ecpm lv ===================== " + ecpmSaveValue);
                    StoreUtils.putString(context, ecpmKeywordKey, keyword);
                    // Starts a new window but keeps the level and keyword just stored.
                    resetData(false);
                }
            } else {
                resetData(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        reportEcpmData();
        return keyword;
    }

    /**
     * Forces an active update and hands a non-empty result to AdManager; the run counter is
     * cleared first so onTryShow does not trigger again right away.
     */
    public final void syncKeyword() {
        consecutiveTryCount = 0;
        String keyword = updateEcpmKeyword(true);
        if (!TextUtils.isEmpty(keyword)) {
            AdManager.getInstance().initKey(keyword);
        }
    }

    /**
     * The rate field is showCount*100/tryShowCount without a cap, e.g. 3 of 4 gives 75.0, and 0
     * when either count is 0.
     */
    public final String describeState() {
        return "isNewUser:" + newUser + ",downDx:" + downDx + ",showMinCount:" + showMinCount + ",showCnt:" + showCount + ",tryShowCnt:" + tryShowCount + ",rate:" + ((showCount != 0 && tryShowCount != 0) ? (showCount * 100f) / ((tryShowCount * 1f)) : 0f);
    }

    /**
     * Revenue per thousand shows in the current window: ecpmAll 0.02 over 4 shows gives
     * 0.02*1000/4 = 5.0; 0 when there is no revenue or no show.
     */
    public final float calcEcpmReal() {
        float ecpm_lt = ecpmAll != 0 && showCount != 0 ? (ecpmAll * 1000f / (showCount * 1f)) : 0f;
        return ecpm_lt;
    }

    /**
     * Step size per tier: 0.5 below 8, 1 from 8 to under 18, 3 from 18 up; negative values fall
     * back to 0.5.
     */
    public final float getDxStep(float value) {
        float d = 0.5f;
        if (value >= 0f && value < 8f) {
            d = 0.5f;
        } else if (value >= 8f && value < 18f) {
            d = 1f;
        } else if (value >= 18f) {
            d = 3f;
        }
        return d;
    }

    /**
     * Reports the first measured eCPM, clamps it to a value that formats within its tier, then
     * subtracts downDx steps plus one more when the show rate is at least one level below target.
     * Example: ecpm 12, downDx 2, step 1, rate 50 against 70 with level 10 gives -2, so 12 - (2 +
     * 1) = 9; the result is floored at 0.
     */
    public final float calcNewEcpmValue(float ecpm) {
        Log.i("lgart down dx ===================== value: " + downDx);
        reportFirstEcpm(ecpm);
        if (ecpm > 39) {
            ecpm = 39f;
        } else if (ecpm > 15 && ecpm < 18) {
            ecpm = 15f;
        }
        float reduxValue = getDxStep(ecpm) * downDx;
        float show_lv = calcShowLevel();
        if (Math.abs(show_lv) >= 1f && show_lv < 0f) {
            reduxValue += getDxStep(ecpm);
        }
        return Math.max(ecpm - reduxValue, 0f);
    }

    /**
     * Sends user_ecpm_first once while stored data is kept: the persisted first_report_ecpm flag
     * is cleared after the event is sent, and a zero or negative value never reports.
     */
    public final void reportFirstEcpm(float ecpm) {
        try {
            boolean isFirstReportEcpm = StoreUtils.getBoolean(context, "first_report_ecpm", true);
            if (ecpm > 0 && isFirstReportEcpm) {
                JSONObject param = new JSONObject();
                param.put("ecpm_value", ecpm);
                Log.d("track ecpm first ===================== " + ecpm);
                reportEvent("user_ecpm_first", param);
                StoreUtils.putBoolean(context, "first_report_ecpm", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //(展示率 - 目标展示率) / 目标展示等级
    public final float calcShowLevel() {
        float show_lv = 0f;
        if (showCount != 0 && tryShowCount != 0) {
            // The rate is capped at 100, so more shows than attempts count as 100 percent; with no
            // shows or no attempts the level stays 0 and no step is taken.
            float show_rate = Math.min((showCount * 100f) / ((tryShowCount * 1f)), 100f);
            Log.d("lgart show rate ===================== " + show_rate);
            show_lv = (show_rate - targetShowRate) / targetShowLevel;
            Log.d("lgart show level ===================== " + show_lv);
        }
        return show_lv;
    }

    /**
     * New-user placements for the two handled types; the id is returned untrimmed, and empty when
     * the key is absent or blank.
     */
    public final String getNewPosId(AdInstType adInstType) {
        String adPosId = "";
        switch (adInstType) {
            case IntersVideo:
                if (easyParams != null && easyParams.contains("NEW_INTER_VIDEO_POS_ID") && !TextUtils.isEmpty(easyParams.getString("NEW_INTER_VIDEO_POS_ID"))) {
                    adPosId = easyParams.getString("NEW_INTER_VIDEO_POS_ID");
                }
                break;
            case NativeInters:
                if (easyParams != null && easyParams.contains("NEW_NATIVE_INTERS_POS_ID") && !TextUtils.isEmpty(easyParams.getString("NEW_NATIVE_INTERS_POS_ID"))) {
                    adPosId = easyParams.getString("NEW_NATIVE_INTERS_POS_ID");
                }
                break;
        }
        return adPosId;
    }

    public boolean isLevelOpen() {
        return levelOpen;
    }

    public void reportEvent(String mEventName, JSONObject param) {
        Log.d("track ecpm other ===================== " + param);
        ReportManager.getInstance().track(10, mEventName, param);
    }

    /**
     * AUTO_BIDDING decides the open flag only when the stored flag is true or was never stored, so
     * a false written by setLevelOpen, e.g. from remote config, wins over it. The result is not
     * persisted here, and easyParams must be non-null.
     */
    public void setEasyParams(EasyParams easyParams) {
        this.easyParams = easyParams;
        if (easyParams.contains("AUTO_BIDDING")) {
            if (StoreUtils.getBoolean(context, levelOpenKey, true)) {
                levelOpen = easyParams.getBoolean("AUTO_BIDDING");
            }
        }
        Log.w("lgart open ===================== flag:" + levelOpen);
    }

    /**
     * Keys match by substring, so any key containing a known name applies, checked in the order
     * open, rate, level, min count, down dx. Rate and level are read as integers. An exception
     * ends the loop, leaving the keys not yet visited unapplied.
     */
    public void applyRemoteConfig(JSONObject object) {
        try {
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.contains(levelOpenKey)) {
                    setLevelOpen(object.getBoolean(key));
                } else if (key.contains(targetShowRateKey)) {
                    setTargetShowRate(object.getInt(key) * 1f);
                } else if (key.contains(targetShowLevelKey)) {
                    setTargetShowLevel(object.getInt(key) * 1f);
                } else if (key.contains(showMinCountKey)) {
                    setShowMinCount(object.getInt(key));
                } else if (key.contains(downDxKey)) {
                    setDownDx(object.getInt(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
