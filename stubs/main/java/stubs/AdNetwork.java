package stubs;

import android.app.Activity;

/** Stand-in for the ad networks' SDKs: prints the ad it would show. */
public final class AdNetwork {
    public static boolean show(Activity activity, String network, String placement) {
        boolean shown = !placement.isEmpty() && !activity.isFinishing();
        System.out.println("ad " + network + " " + placement + " " + (shown ? "shown" : "not shown"));
        return shown;
    }
}
