/*
 * Answers the name of the first account of type "com.google" known to AccountManager, or "" when
 * there is none. The request is ignored.
 */
package xsg.cocos.utils.helper;

import android.app.Activity;
import android.accounts.*;

public class GoogleSignInHelper extends Helper {
    public static GoogleSignInHelper instance = null;

    public GoogleSignInHelper(Activity activity) {
        super(activity);
        instance = this;
    }

    @Override
    public String query(String json) {
        Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");
        return accounts.length == 0 ? "" : accounts[0].name;
    }
}
