/*
 * At process start, has FontOverride replace the SANS_SERIF default with Iransans.ttf.
 */
package com.example.user.test;

import android.app.Application;

public final class Applicatin extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
        FontOverride.setDefaultFont(this, "SANS_SERIF", "Iransans.ttf");
    }
}
