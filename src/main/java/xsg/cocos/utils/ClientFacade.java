/*
 * Routes requests from the Cocos side to named Java services and sends events back the other way.
 * initialize fills the static name-to-service table and sets the initialized flag. query looks up
 * a service by name and passes the JSON on. dispatchEvent calls into native code once initialized
 * and otherwise parks the event in CacheService.cache, so both query and dispatchEvent depend on
 * initialize having run first.
 */
package xsg.cocos.utils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import platform.GooglePlayPointService;

import services.CacheService;
import services.ClientService;
import services.ConstService;
import services.DeviceIdfaService;
import services.DomainService;
import services.EmailVerifyService;
import services.ExceptionMsgService;
import services.FileService;
import services.GtmService;
import services.IapQueryService;
import services.InAppPurchaseService;
import services.IronSourceService;
import services.OrientationService;
import services.PhotoService;
import services.RemoteConfigService;
import services.SubModuleService;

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

public class ClientFacade {
    /**
     * Keys are the service names the Cocos side passes to query; an unknown name gets an empty
     * answer.
     */
    public static final HashMap<String, ClientService> services = new HashMap<>();

    /**
     * Set at the end of initialize; until then query answers "" and dispatchEvent caches instead
     * of calling native code.
     */
    public static boolean initialized = false;

    /**
     * Calling this again puts every key again, so entries built with new are replaced by fresh
     * objects. It always returns true.
     */
    public static boolean initialize() {
        services.put("Gtm", new GtmService());
        services.put("Cache", new CacheService());
        services.put("Const", new ConstService());
        services.put("Domain", new DomainService());
        services.put("IronSource", IronSourceService.getInstance());
        services.put("Orientation", OrientationService.getInstance());
        services.put("Photo", new PhotoService());
        services.put("File", new FileService());
        services.put("IapQuery", IapQueryService.getInstance());
        services.put("ExceptionMsg", ExceptionMsgService.getInstance());
        services.put("RemoteConfig", RemoteConfigService.getInstance());
        services.put("DeviceIDFA", new DeviceIdfaService());
        services.put("EmailVerify", new EmailVerifyService());
        // The purchase service is created once under a class lock, and that same instance is
        // registered here, so any other holder of InAppPurchaseService.instance sees the same
        // object.
        if (InAppPurchaseService.instance == null) {
            synchronized (InAppPurchaseService.class) {
                if (InAppPurchaseService.instance == null) {
                    InAppPurchaseService.instance = new InAppPurchaseService();
                }
            }
        }
        services.put("InAppPurchase", InAppPurchaseService.instance);
        services.put("SubModule", new SubModuleService());
        services.put("GooglePlayPoint", GooglePlayPointService.getInstance());
        services.put("FBShare", FBShareHelper.instance);
        services.put("Share", DeviceShareHelper.instance);
        services.put("ScreenShop", ScreenShopHelper.instance);
        services.put("StoreRating", InAppReviewHelper.instance);
        services.put("AllDeepLink", AllDeepLinkHelper.instance);
        services.put("LobbyResource", LobbyResourceHelper.instance);
        services.put("SlackLobby", SlackLobbyHelper.instance);
        services.put("AllOneLink", AllOneLinkHelper.instance);
        services.put("GoogleSignIn", GoogleSignInHelper.instance);
        services.put("DeviceV2Helper", DeviceV2Helper.instance);
        services.put("Clipboard", ClipboardHelper.instance);
        services.put("SpecifyAD", SpecifyAdHelper.instance);
        services.put("Calendar", CalendarHelper.instance);
        services.put("TestThirdParty", TestThirdPartyHelper.instance);
        services.put("Firestore", FirestoreHelper.instance);
        services.put("Notification", NotificationHelper.instance);
        services.put("Admob", AdmobHelper.instance);
        services.put("WebView", WebViewHelper.instance);
        initialized = true;
        return true;
    }

    /**
     * Returns "" when not initialized or when no service is registered under serviceName; a
     * JSONException thrown by the service reaches the caller.
     */
    public static String query(final String serviceName, final String json) throws JSONException {
        if (initialized) {
            final ClientService s = services.get(serviceName);
            if (s != null) {
                return s.query(json);
            }
        }
        return "";
    }

    /**
     * Stringifies each top-level value, so {"n":3,"o":{"a":1}} gives n="3" and o="{\"a\":1}", and
     * a JSON null becomes "null". A null argument, or a JSONException while reading, gives an
     * empty map and drops any partial copy.
     */
    public static HashMap<String, String> jsonToStringMap(final JSONObject json) {
        if (json != null) {
            try {
                final HashMap<String, String> map = new HashMap<String, String>();
                final Iterator<String> iter = json.keys();
                while (iter.hasNext()) {
                    final String key = iter.next();
                    final Object value = json.get(key);
                    map.put(key, value.toString());
                }
                return map;
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
        return new HashMap<>();
    }

    /**
     * Implemented in the native library; it hands an event name and a JSON payload to the Cocos
     * side.
     */
    public static native void notifyToCocos(final String name, final String json);

    /**
     * Whether the event goes to native code or to the cache depends only on the initialized flag.
     */
    public static void dispatchEvent(final String name, final String json) {
        if (initialized) {
            notifyToCocos(name, json);
        } else {
            // Held until the native side is initialised
            CacheService.cache.put(name, json);
        }
    }
}
