package com.garlalin.BravoCasino;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import app.billing.BillingHolder;

import xsg.cocos.utils.AnalyticsHelper;
import xsg.cocos.utils.CocosHelper;
import xsg.cocos.utils.IabObject;
import xsg.cocos.utils.helper.AdmobHelper;
import xsg.cocos.utils.helper.AllDeepLinkHelper;
import xsg.cocos.utils.helper.AllOneLinkHelper;
import xsg.cocos.utils.helper.CalendarHelper;
import xsg.cocos.utils.helper.ClipboardHelper;
import xsg.cocos.utils.helper.DeviceShareHelper;
import xsg.cocos.utils.helper.DeviceV2Helper;
import xsg.cocos.utils.helper.FBShareHelper;
import xsg.cocos.utils.helper.FirestoreHelper;
import xsg.cocos.utils.helper.GoogleSignInHelper;
import xsg.cocos.utils.helper.InAppReviewHelper;
import xsg.cocos.utils.helper.LobbyResourceHelper;
import xsg.cocos.utils.helper.NotificationHelper;
import xsg.cocos.utils.helper.ScreenShopHelper;
import xsg.cocos.utils.helper.SlackLobbyHelper;
import xsg.cocos.utils.helper.SpecifyAdHelper;
import xsg.cocos.utils.helper.TestThirdPartyHelper;
import xsg.cocos.utils.helper.WebViewHelper;

public class AppActivity extends Activity {
    public static IabObject iabObject = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillingHolder.contextRef = new WeakReference<>(getApplicationContext());
        CocosHelper.initializeStatic();
        CocosHelper.create(this);
        AnalyticsHelper.startTracking(this);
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
        CocosHelper.destroy();
        super.onDestroy();
    }
}
