/*
 * Stand-in for the ad SDK's Substrate (not served by any registry here). It sets the activity's
 * content and gives an empty ViewGroup where the SDK would put its banner; it shows no ads.
 */
package com.am.substrate;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Substrate {

    private final ViewGroup adViewGroup;

    public Substrate(final Activity activity, final int layoutId) {
        activity.setContentView(layoutId);
        adViewGroup = new FrameLayout(activity);
        activity.addContentView(adViewGroup,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public ViewGroup getAdViewGroup() {
        return adViewGroup;
    }
}
