/*
 * Owns the single helper that connects to the Ice client service and turns client callbacks into
 * native Cocos events. create binds IceClientService; once the binding arrives, the client is kept
 * with a login listener attached, and only then do connectAndLogin and logout act. A successful
 * login attaches this helper as error listener and notifies native code, while destroy runs
 * disconnect and clears the instance. The static methods lock on CocosHelper.class, the same lock
 * the login callback uses to read the instance.
 */
package xsg.cocos.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garlalin.AppBravoCasino.R;
import com.garlalin.BravoCasino.AppActivity;

import java.lang.ref.Reference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import broadcast.LocalBroadcaster;

import xsg.cocos.ice.IceClient;
import xsg.cocos.ice.IceClientService;
import xsg.cocos.ice.IceErrorListener;
import xsg.cocos.ice.IceLoginListener;

public class CocosHelper implements IceErrorListener {
    /**
     * Set by create and cleared by destroy, both under the class lock.
     */
    public static CocosHelper instance = null;

    public AppActivity activity = null;
    /**
     * Null until the service binding arrives, and null again after disconnect.
     */
    public IceClient iceClient = null;

    public static native void initializeStatic();

    public static synchronized void create(AppActivity a) {
        if (instance == null) {
            instance = new CocosHelper(a);
        }
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.disconnect();
            instance = null;
        }
    }

    /**
     * Returns false, without logging in, when no helper exists or the service is not bound yet. It
     * sends the session and member ids with the current language, a device id, and fixed platform
     * and product values.
     */
    public static synchronized boolean connectAndLogin(String memberID, String webSessionID, String gwIP, int gwPort) {
        if (instance != null && instance.iceClient != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("webSessionId", webSessionID);
            params.put("memberId", memberID);
            params.put("language", LanguageHelper.getLanguage());
            params.put("platform", "Android");
            params.put("product", "googleplay");
            params.put("deviceId", DeviceHelper.getUniqueId());

            instance.iceClient.login(gwIP, gwPort, params);
            return true;
        }

        return false;
    }

    /**
     * Binding with BIND_AUTO_CREATE starts the service if needed; the client only becomes
     * available in onServiceConnected.
     */
    public CocosHelper(AppActivity a) {
        activity = a;

        Context application = activity.getApplicationContext();
        application.bindService(new Intent(application, IceClientService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Returns null when no helper exists. Otherwise the first call creates the shared
     * AppActivity.iabObject with the current activity, and later calls return that same object.
     */
    public static IabObject createIabObject() {
        if (instance != null) {
            AppActivity current = instance.activity;
            if (AppActivity.iabObject == null) {
                AppActivity.iabObject = new IabObject(current);
            }
            return AppActivity.iabObject;
        }
        return null;
    }

    public synchronized static boolean logout() {
        if (instance != null && instance.iceClient != null) {
            instance.iceClient.logout();
            return true;
        }
        return false;
    }

    public native static void notifiy(String key, String json);

    /**
     * Tears down in order: the device helper's receiver and context, then the service binding,
     * then the client's listeners. The DeviceHelper lock guards its instance while it is
     * unregistered and cleared.
     */
    public final void disconnect() {
        synchronized (DeviceHelper.class) {
            DeviceHelper deviceHelper = DeviceHelper.instance;
            if (deviceHelper != null) {
                Reference<Context> contextRef = deviceHelper.contextRef;
                // The receiver is only unregistered while the context is still reachable; either
                // way DeviceHelper.instance is cleared.
                if (contextRef.get() != null) {
                    LocalBroadcaster.getInstance(contextRef.get()).unregisterReceiver(deviceHelper.receiver);
                    contextRef.clear();
                }
                DeviceHelper.instance = null;
            }
        }

        if (activity != null) {
            activity.getApplicationContext().unbindService(serviceConnection);
            activity = null;
        }

        if (iceClient != null) {
            // The listeners are detached so that a late login result or error cannot reach this
            // helper after it has been torn down.
            iceClient.setLoginListener(null);
            iceClient.setErrorListener(null);
            iceClient = null;
        }
    }

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Only the login listener is attached here; the error listener waits for a successful
            // login.
            iceClient = ((IceClientService.IceBinder) iBinder).getService();
            iceClient.setLoginListener(loginCallback);
        }

        // Nothing is reset here; iceClient is cleared only by disconnect.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    public final IceLoginListener loginCallback = new IceLoginListener() {
        @Override
        public void onLoginSuccess() {
            final IceClient client = iceClient;
            final CocosHelper current;
            // Reads instance under the same lock the static methods use, so the error listener is
            // whichever helper is current at this moment.
            synchronized (CocosHelper.class) {
                current = instance;
            }
            client.setErrorListener(current);
            // The event name comes from a string resource and the payload is an empty object; the
            // device helper is told about the login afterwards.
            notifiy(activity.getString(R.string.ice_event_login), "{}");

            DeviceHelper.getInstance().onLogin();
        }

        @Override
        public void onLoginError(boolean canRetry) {
            // Payload keys come from string resources; the payload carries the retry flag and the
            // client's current error message.
            try {
                JSONObject result = new JSONObject();
                result.put(activity.getString(R.string.ice_event_login_error_can_retry), canRetry);
                result.put(activity.getString(R.string.ice_event_login_error_exception_message), iceClient.getErrorMessage());

                notifiy(activity.getString(R.string.ice_event_login_error), result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The three report methods are the error listener callbacks. Each wraps its arguments in a
     * JSON object keyed by string resources and sends it to native code under an event name that
     * is also a string resource.
     */
    @Override
    public final void reportAddCallbackError(String proxyName) {
        try {
            JSONObject result = new JSONObject();
            result.put(activity.getString(R.string.ice_error_add_callback_error_proxy_name), proxyName);
            notifiy(activity.getString(R.string.ice_error_add_callback_error), result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void reportInvokeTimeout(String proxyName, String method, String data) {
        try {
            JSONObject result = new JSONObject();
            result.put(activity.getString(R.string.ice_error_invoke_error_proxy_name), proxyName);
            result.put(activity.getString(R.string.ice_error_invoke_error_method), method);
            result.put(activity.getString(R.string.ice_error_invoke_error_data), data);
            notifiy(activity.getString(R.string.ice_error_invoke_timeout), result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same payload as a timeout, told apart only by the event name.
     */
    @Override
    public final void reportInvokeError(String proxyName, String method, String data) {
        try {
            JSONObject result = new JSONObject();
            result.put(activity.getString(R.string.ice_error_invoke_error_proxy_name), proxyName);
            result.put(activity.getString(R.string.ice_error_invoke_error_method), method);
            result.put(activity.getString(R.string.ice_error_invoke_error_data), data);
            notifiy(activity.getString(R.string.ice_error_invoke_error), result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
