// Stand-in for Fabric (starts Crashlytics): does nothing; it only lets the app's calls run.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    public static void with(Context context, Crashlytics kit) {
    }
}
