// Stand-in for Crashlytics crash reporting: does nothing; it only lets the app's calls run.
package com.crashlytics.android;

public class Crashlytics {

    public static void log(String msg) {
    }
}
