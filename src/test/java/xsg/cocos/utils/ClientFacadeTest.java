package xsg.cocos.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import engine.Engine;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;

import stubs.AnalyticsBackend;

public class ClientFacadeTest extends AppTestBase {
    @Test
    public void namesAnswerOnlyOnceInitialized() throws Exception {
        assertEquals("", query("EmailVerify", "{\"email\":\"a@b.co\"}"));
        ClientFacade.initialize();
        assertEquals("true", query("EmailVerify", "{\"email\":\"a@b.co\"}"));
        assertEquals("false", query("EmailVerify", "{\"email\":\"a@b\"}"));
        assertEquals("", query("Unknown", "{}"));
    }

    @Test
    public void eventsAreHeldUntilInitializedThenHandedOverOnce() throws Exception {
        ClientFacade.dispatchEvent("A", "{\"n\":1}");
        ClientFacade.dispatchEvent("A", "{\"n\":2}");
        ClientFacade.dispatchEvent("B", "{}");
        assertNull(Engine.await("A", 100));
        ClientFacade.initialize();
        assertEquals("{\"A\":\"{\\\"n\\\":2}\",\"B\":\"{}\"}", query("Cache", "{}"));
        assertEquals("{}", query("Cache", "{}"));
        ClientFacade.dispatchEvent("A", "{}");
        assertEquals("{}", await("A"));
    }

    @Test
    public void jsonToStringMapStoresEveryValueAsAString() throws Exception {
        HashMap<String, String> map = ClientFacade.jsonToStringMap(new JSONObject("{\"n\":1,\"b\":true,\"o\":{\"x\":null}}"));
        assertEquals("1 true {\"x\":null}", map.get("n") + " " + map.get("b") + " " + map.get("o"));
        assertTrue(ClientFacade.jsonToStringMap(null).isEmpty());
    }

    @Test
    public void alarmGoesToTheEngineInTheForegroundAndToANotificationInTheBackground() throws Exception {
        ClientFacade.initialize();
        query("Notification", "{\"tag\":\"daily\",\"groupId\":7,\"title\":\"Bonus\",\"text\":\"Come back\",\"delay\":60}");
        PendingIntent alarm = shadowOf(app.get().getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation;
        alarm.send();
        assertEquals("{\"Key\":\"AlarmNotify\",\"Tag\":\"daily\"}", await("AlarmCallback"));
        new AlarmReceiver().onReceive(app.get(), new Intent(shadowOf(alarm).getSavedIntent()).putExtra("TAG", (String) null));
        assertNull(Engine.await("AlarmCallback", 200));
        NotificationManager notifications = app.get().getSystemService(NotificationManager.class);
        app.pause();
        alarm.send();
        Engine.await("", 200);
        assertNotNull(shadowOf(notifications).getNotification(7));
    }

    private static String subModule(String action, File manifest) throws Exception {
        query("SubModule", new JSONObject().put("action", action).put("manifestUrl", manifest.getPath())
                .put("storagePath", manifest.getParent() + "/storage").toString());
        return new JSONObject(await("SubModule")).getString("callback");
    }

    @Test
    public void subModuleUpdateFindsInstallsAndThenIsUpToDate() throws Exception {
        ClientFacade.initialize();
        File manifest = new File(app.get().getCacheDir(), "project.manifest");
        assertEquals("onError", subModule("checkUpdate", manifest));
        assertEquals("onUpdateFailed", subModule("update", manifest));
        Files.writeString(manifest.toPath(), "{\"version\":\"2\"}");
        assertEquals("onNewVersionFound", subModule("checkUpdate", manifest));
        assertEquals("onProgress", subModule("update", manifest));
        assertEquals("{\"callback\":\"onUpdateFinished\"}", await("SubModule"));
        assertEquals("onVersionUpToDate", subModule("checkUpdate", manifest));
        query("SubModule", "{\"action\":\"checkManifest\",\"localRoot\":\"" + manifest.getParent() + "\",\"relativePath\":\"project.manifest\"}");
        assertEquals("true", await("checkManifest"));
        query("SubModule", "{\"action\":\"cdnList\",\"cdnList\":[\"a\",\"b\"]}");
        assertEquals("[a, b]", await("setCdnList"));
        query("SubModule", "{\"action\":\"networkQuality\",\"quality\":2}");
        assertEquals("2", await("setNetworkQualityExcepted"));
    }

    @Test
    public void gtmEventReachesEachTrackerConvertedItsOwnWay() throws Exception {
        assertEquals(3, AnalyticsBackend.received.size());
        ClientFacade.initialize();
        query("Gtm", "{\"eventName\":\"purchase\",\"params\":{\"value\":1.5,\"count\":2,\"ok\":true,\"name\":\"x\",\"nested\":{}}}");
        Bundle primary = (Bundle) AnalyticsBackend.received.get(3)[2];
        assertEquals("1.5 2 true x false", primary.getDouble("value") + " " + primary.getLong("count") + " "
                + primary.getBoolean("ok") + " " + primary.getString("name") + " " + primary.containsKey("nested"));
        HashMap<?, ?> secondary = (HashMap<?, ?>) AnalyticsBackend.received.get(4)[2];
        assertTrue(secondary.get("eventName").equals("purchase") && secondary.get("params") instanceof JSONObject);
        assertEquals(Set.of("eventName"), ((Bundle) AnalyticsBackend.received.get(5)[2]).keySet());
    }

    @Test
    public void analyticsConversionRulesHold() throws Exception {
        Bundle stopped = AnalyticsHelper.jsonStringToBundle(new JSONObject("{\"a\":{\"n\":1},\"b\":5,\"c\":{\"m\":2}}"));
        assertEquals(1L, stopped.get("n"));
        assertFalse(stopped.containsKey("m"));
        assertTrue(AnalyticsHelper.jsonToMap("not json").isEmpty());
        HashMap<String, Object> map = new HashMap<>();
        map.put("i", 3);
        assertEquals(3L, AnalyticsHelper.mapToBundle(map).get("i"));
    }
}
