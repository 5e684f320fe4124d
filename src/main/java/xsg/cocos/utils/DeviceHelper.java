/*
 * Lazily built singleton that listens for ACTION_CALLBACK intents on the local broadcaster and
 * forwards each operation and its data to CocosHelper.notifiy. It also provides a persistent
 * per-install id and, on login, sends device information to the gateway through the Ice client.
 */
package xsg.cocos.utils;

import android.content.*;

import java.lang.ref.*;
import java.util.UUID;

import org.json.*;

import broadcast.LocalBroadcaster;

import xsg.cocos.ice.IceClientService;
import xsg.cocos.utils.helper.DeviceV2Helper;

public class DeviceHelper {
    public static DeviceHelper instance = null;

    /**
     * A weak reference, so this singleton does not keep the context alive.
     */
    public final Reference<Context> contextRef;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CocosHelper.notifiy(intent.getStringExtra("operation"), intent.getStringExtra("data"));
        }
    };

    private DeviceHelper(Context context) {
        contextRef = new WeakReference<>(context);
        // Registration happens in the constructor, so server callbacks reach Cocos only after
        // getInstance has been called once.
        LocalBroadcaster.getInstance(context).registerReceiver(receiver, new IntentFilter(IceClientService.ACTION_CALLBACK));
    }

    public static synchronized DeviceHelper getInstance() {
        if (instance == null) {
            // Needs CocosHelper.instance and its activity to be set first.
            instance = new DeviceHelper(CocosHelper.instance.activity.getApplicationContext());
        }
        return instance;
    }

    /**
     * Generates a random UUID on the first call and stores it; later calls return the stored
     * value.
     */
    public static String getUniqueId() {
        SharedPreferences prefs = CocosHelper.instance.activity.getSharedPreferences("device", Context.MODE_PRIVATE);
        if (!prefs.contains("uniqueId")) {
            // commit writes synchronously, so the read below sees the new id.
            prefs.edit().putString("uniqueId", UUID.randomUUID().toString()).commit();
        }
        return prefs.getString("uniqueId", "");
    }

    public void onLogin() {
        try {
            // Sends the result of DeviceV2Helper's query with "{}" as the "device" call on
            // Gateway; DeviceV2Helper must already be constructed, as AppActivity does.
            CocosHelper.instance.iceClient.invoke("Gateway", "device", DeviceV2Helper.instance.query("{}"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
