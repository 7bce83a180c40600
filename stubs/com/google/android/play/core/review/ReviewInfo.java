/*
 * Stand-in for the Play in-app review API: the review flow needs the Play Store app, which is not
 * here. Requesting and launching the flow complete at once. See README.
 */
package com.google.android.play.core.review;

public class ReviewInfo {
}
