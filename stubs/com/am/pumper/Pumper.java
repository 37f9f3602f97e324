/*
 * Stand-in for the ad SDK's Pumper (banners and usage reporting; not served by any registry here).
 * Every call does nothing: no banner is shown and nothing is reported.
 */
package com.am.pumper;

import android.content.Context;
import android.content.ServiceConnection;
import android.view.ViewGroup;

public final class Pumper {

    private Pumper() {
    }

    public static Object onCreate(final Context context) {
        return null;
    }

    public static void amMBannerStart(final Object banner, final ViewGroup adViewGroup) {
    }

    public static void onStart(final Context context, final ServiceConnection usageServiceConnection) {
    }

    public static void onResume(final Context context) {
    }

    public static void onPause(final Context context) {
    }

    public static void onStop(final Context context, final ServiceConnection usageServiceConnection) {
    }

    public static void onBackPressed(final Context context) {
    }

    public static void onDestroy(final Context context) {
    }
}
