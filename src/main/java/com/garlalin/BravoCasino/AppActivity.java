/*
 * Main activity that wires up the native layer. onCreate stores the application context for
 * BillingHolder, initializes CocosHelper statically and then for this activity, starts analytics
 * tracking, and then constructs a series of helpers, each given this activity. onDestroy tears
 * CocosHelper down before calling super.
 */
package com.garlalin.BravoCasino;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import app.billing.BillingHolder;

import xsg.cocos.utils.*;
import xsg.cocos.utils.helper.*;

public class AppActivity extends Activity {
    public static IabObject iabObject = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Billing code reaches a context through this weak reference, and it uses the application
        // context rather than the activity.
        BillingHolder.contextRef = new WeakReference<>(getApplicationContext());
        CocosHelper.initializeStatic();
        CocosHelper.create(this);
        AnalyticsHelper.startTracking(this);
        // Each helper is built only for its constructor's side effects and the object is
        // discarded; AdmobHelper, for example, stores itself in its static instance field.
        new FBShareHelper(this);
        new DeviceShareHelper(this);
        new ScreenShopHelper(this);
        new InAppReviewHelper(this);
        new AllDeepLinkHelper(this);
        new LobbyResourceHelper(this);
        new SlackLobbyHelper(this);
        new AllOneLinkHelper(this);
        new GoogleSignInHelper(this);
        new DeviceV2Helper(this);
        new ClipboardHelper(this);
        new SpecifyAdHelper(this);
        new CalendarHelper(this);
        new TestThirdPartyHelper(this);
        new FirestoreHelper(this);
        new NotificationHelper(this);
        new AdmobHelper(this);
        new WebViewHelper(this);
    }

    @Override
    protected void onDestroy() {
        // CocosHelper is destroyed while the activity is still valid, before super.onDestroy.
        CocosHelper.destroy();
        super.onDestroy();
    }
}
