package stubs;

import android.app.Activity;

/**
 * Stand-in for the ad networks' SDKs (Admob, IronSource, SpecifyAD): it shows no ad, it prints
 * which network would show which placement over which activity.
 */
public final class AdNetwork {
    /** True when there is a placement and a live activity to show it over. */
    public static boolean show(Activity activity, String network, String placement) {
        boolean shown = !placement.isEmpty() && activity != null && !activity.isFinishing();
        System.out.println("ad " + network + " " + placement + " " + (shown ? "shown" : "not shown"));
        return shown;
    }
}
