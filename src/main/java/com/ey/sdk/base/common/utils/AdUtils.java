/*
 * Builds ad containers on top of an Activity's content view and removes ad views from their
 * parents. Each generate method looks up android.R.id.content, attaches a new layout there,
 * requests a layout pass and returns the new container for the caller to fill. The container stays
 * attached until the caller removes it, for example with destroySelf.
 */
package com.ey.sdk.base.common.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;

public class AdUtils {

    //bottom or top
    public static String POS_TOP = "Top";
    public static String POS_BOTTOM = "Bottom";


    // destroy self from view container
    public static void destroySelf(View adView) {

        // Does nothing for a null view or a view with no parent, so repeated calls are harmless.
        if (adView != null) {
            ViewGroup viewGroup = (ViewGroup) adView.getParent();

            if (viewGroup != null) {
                viewGroup.removeView(adView);
            }
        }
    }

    // generate a full size view container
    public static ViewGroup generateFullViewContainer(
            Activity context) {

        // -1 is MATCH_PARENT in both directions. The content view converts these LinearLayout
        // params into its own FrameLayout params when the container is added.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
                -1);

        ViewGroup fullContainer = (FrameLayout) context.getWindow()
                .getDecorView().findViewById(android.R.id.content);

        final LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.FILL_HORIZONTAL);
        container.setGravity(Gravity.CENTER);

        fullContainer.addView(container, params);

        container.requestLayout();

        return container;

    }

    // generate a view grid container
    public static ViewGroup generateGridViewContainer(Activity context, GridLayout.LayoutParams params) {

        ViewGroup adView = null;

        ViewGroup fullContainer = (ViewGroup) context.getWindow()
                .getDecorView().findViewById(android.R.id.content);

        adView = new GridLayout(context);

        fullContainer.addView(adView, params);

        adView.requestLayout();

        return adView;
    }

    // generate a banner view container
    public static ViewGroup generateBannerViewContainer(
            Activity context, String posBottomTop) {

        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, so the banner spans the screen
        // width and is only as tall as its content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
                -2);

        ViewGroup fullContainer = (FrameLayout) context.getWindow()
                .getDecorView().findViewById(android.R.id.content);

        final LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.FILL_HORIZONTAL);
        container.setGravity(Gravity.CENTER);

        fullContainer.addView(container, params);

        // addView has already turned the params into FrameLayout.LayoutParams, which makes this
        // cast valid. Only an exact "Top" goes to the top; "Bottom", null or any other text goes
        // to the bottom.
        if (POS_TOP.equals(posBottomTop)) {
            ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity = Gravity.CENTER | Gravity.TOP;
        } else {
            ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity = Gravity.CENTER
                    | Gravity.BOTTOM;
        }

        container.requestLayout();

        return container;

    }


    // generate a custom view container
    public static ViewGroup generateViewContainer(Activity context, FrameLayout.LayoutParams params) {

        ViewGroup fullContainer = (FrameLayout) context.getWindow().getDecorView().findViewById(android.R.id.content);

        final LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);

        // Only a gravity exactly equal to Gravity.CENTER gets the wrapper. A combined value such
        // as CENTER | TOP takes the direct path.
        if (params.gravity == Gravity.CENTER) {
            LinearLayout fullLayout = new LinearLayout(context);
            LinearLayout.LayoutParams fullParams = new LinearLayout.LayoutParams(-1, -1);
            fullLayout.setGravity(Gravity.CENTER);
            fullContainer.addView(fullLayout, fullParams);
            // Being clickable, the full-screen wrapper consumes taps outside the container instead
            // of passing them to the views underneath.
            fullLayout.setClickable(true);
            fullLayout.addView(container, params);
        } else {
            fullContainer.addView(container, params);
        }
        container.requestLayout();
        return container;
    }




}
