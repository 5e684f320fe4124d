package xsg.cocos.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Bundle;

import engine.Engine;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

import stubs.AnalyticsBackend;

public class ClientFacadeTest extends AppTestBase {
    @Test
    public void namesAnswerOnlyOnceInitialized() throws Exception {
        String email = "{\"email\":\"a@b.co\"}";
        assertEquals("", query("EmailVerify", email));
        ClientFacade.initialize();
        assertEquals("truefalse", query("EmailVerify", email) + query("EmailVerify", "{\"email\":\"a@b\"}") + query("Unknown", "{}"));
    }

    @Test
    public void eventsAreHeldUntilInitializedThenHandedOverOnce() throws Exception {
        ClientFacade.dispatchEvent("A", "1");
        ClientFacade.dispatchEvent("A", "2");
        ClientFacade.dispatchEvent("B", "3");
        ClientFacade.initialize();
        assertEquals("{\"A\":\"2\",\"B\":\"3\"}{}", query("Cache", "{}") + query("Cache", "{}"));
        ClientFacade.dispatchEvent("A", "4");
        assertEquals("[A 4]", Engine.calls.toString());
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
        Engine.await("", 100);
        new AlarmReceiver().onReceive(app.get(), new Intent(shadowOf(alarm).getSavedIntent()).putExtra("TAG", (String) null));
        app.pause();
        alarm.send();
        Engine.await("", 100);
        assertEquals("[AlarmCallback {\"Key\":\"AlarmNotify\",\"Tag\":\"daily\"}]", Engine.calls.toString());
        assertNotNull(shadowOf(app.get().getSystemService(NotificationManager.class)).getNotification(7));
    }

    @Test
    public void subModuleUpdateFindsInstallsAndThenIsUpToDate() throws Exception {
        ClientFacade.initialize();
        File manifest = new File(app.get().getCacheDir(), "project.manifest");
        String paths = "\",\"manifestUrl\":\"" + manifest + "\",\"storagePath\":\"" + manifest + ".d\",\"localRoot\":\"" + manifest.getParent()
                + "\",\"relativePath\":\"project.manifest\",\"cdnList\":[\"a\",\"b\"],\"quality\":2}";
        for (String action : "checkUpdate update write checkUpdate update checkUpdate checkManifest cdnList networkQuality".split(" ")) {
            if (action.equals("write")) {
                Files.writeString(manifest.toPath(), "{\"version\":\"2\"}");
            }
            query("SubModule", "{\"action\":\"" + action + paths);
        }
        assertTrue(Engine.calls.toString().matches("\\[SubModule \\{\"callback\":\"onError\".*\"onUpdateFailed\",\"value\":1}, .*"
                + "\"onNewVersionFound\"}, .*\"onProgress\",\"value\":100}, .*\"onUpdateFinished\"}, .*\"onVersionUpToDate\"}, "
                + "checkManifest true, setCdnList \\[a, b], setNetworkQualityExcepted 2]"));
    }

    @Test
    public void gtmEventReachesEachTrackerConvertedItsOwnWay() throws Exception {
        ClientFacade.initialize();
        query("Gtm", "{\"eventName\":\"buy\",\"params\":{\"value\":1.5,\"count\":2,\"ok\":true,\"name\":\"x\",\"nested\":{}}}");
        StringBuilder received = new StringBuilder();
        for (Object[] sent : AnalyticsBackend.received) {
            received.append(sent[1]).append(' ').append(sent[2]).append(';');
        }
        assertEquals("start AppActivity;start AppActivity;start AppActivity;buy Bundle[{ok=true, name=x, count=2, value=1.5}];"
                + "buy {eventName=buy, params={\"value\":1.5,\"count\":2,\"ok\":true,\"name\":\"x\",\"nested\":{}}};buy Bundle[{eventName=buy}];", received.toString());
        assertEquals(2L, ((Bundle) AnalyticsBackend.received.get(3)[2]).get("count"));
    }

    @Test
    public void analyticsConversionRulesHold() throws Exception {
        Bundle stopped = AnalyticsHelper.jsonStringToBundle(new JSONObject("{\"a\":{\"n\":1},\"b\":5,\"c\":{\"m\":2}}"));
        assertEquals("Bundle[{n=1}] {}", stopped + " " + AnalyticsHelper.jsonToMap("x"));
    }
}
