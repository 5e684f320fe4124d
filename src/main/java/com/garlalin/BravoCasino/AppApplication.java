package com.garlalin.BravoCasino;

import android.app.Application;

import platform.Foreground;

/** Sets up Foreground when the process starts, for AlarmReceiver. */
public class AppApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Registered at process start, so every activity's resume and pause are seen.
        Foreground.init(this);
    }
}
