package xsg.cocos.utils.helper;

import android.app.Activity;
import android.accounts.*;

import services.ClientService;

public class GoogleSignInHelper implements ClientService {
    public static GoogleSignInHelper instance = null;

    private final Activity activity;

    public GoogleSignInHelper(Activity activity) {
        this.activity = activity;
        instance = this;
    }

    @Override
    public String query(String json) {
        Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");
        return accounts.length == 0 ? "" : accounts[0].name;
    }
}
