/*
 * Tracks whether an activity in the process is resumed. init builds a fresh instance, registers it
 * for activity lifecycle callbacks and stores it in a static field; the resume and pause callbacks
 * set the flag, and the rest do nothing.
 */
package platform;

import android.app.*;
import android.os.Bundle;

public class Foreground implements Application.ActivityLifecycleCallbacks {
    /**
     * Null until init runs; each init call replaces it and registers one more callback object.
     */
    public static Foreground instance;

    /**
     * Set to true on any resume and to false on any pause; when moving between activities, the old
     * one pauses before the new one resumes, so the flag ends true.
     */
    public boolean inForeground;

    public static Foreground init(Application application) {
        instance = new Foreground();
        application.registerActivityLifecycleCallbacks(instance);
        return instance;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        inForeground = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        inForeground = false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
