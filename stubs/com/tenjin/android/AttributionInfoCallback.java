/*
 * Stand-in for the Tenjin attribution SDK (an attribution service that is not here): only what
 * TenjinImpute calls. It records the events it gets and answers attribution with what it holds,
 * which is nothing unless a test sets some. See README.
 */
package com.tenjin.android;

import java.util.Map;

public interface AttributionInfoCallback {
    void onSuccess(Map<String, String> attributionInfo);
}
