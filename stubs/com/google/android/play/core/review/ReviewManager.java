/*
 * Stand-in for the Play in-app review API: the review flow needs the Play Store app, which is not
 * here. Requesting and launching the flow complete at once. See README.
 */
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    /** How many review flows were launched. */
    public int launchCount = 0;

    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<ReviewInfo>().setResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        launchCount++;
        return new Task<Void>().setResult(null);
    }
}
