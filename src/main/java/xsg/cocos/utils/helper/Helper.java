/*
 * Base of the helpers: holds the Activity each one acts through, while the subclasses implement
 * query.
 */
package xsg.cocos.utils.helper;

import android.app.Activity;

import services.ClientService;

public abstract class Helper implements ClientService {
    protected final Activity activity;

    Helper(Activity activity) {
        this.activity = activity;
    }
}
