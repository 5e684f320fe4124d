/*
 * Tests ClientFacade's routing of "NAME JSON" queries to its services through Host's query helper,
 * whose answers are joined with ";" as the expected strings show. They check that nothing answers
 * before initialize and that early events are cached until the first Cache query. They also cover
 * JSON-to-string conversion, the alarm and sub-module update flows, and the three-way analytics
 * fan-out. One round of every helper is checked through Robolectric shadows, a local HTTP server
 * and Engine.calls.
 */
package xsg.cocos.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.*;
import android.app.*;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import engine.Engine;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import start.Host;

import stubs.*;

public class ClientFacadeTest extends Host {
    @Test
    public void namesAnswerOnlyOnceInitialized() throws Exception {
        // Before initialize even a valid address answers "". Afterwards an unknown name answers ""
        // too, which is where the trailing ";" comes from.
        assertEquals("", query("EmailVerify {\"email\":\"a@b.co\"}"));
        ClientFacade.initialize();
        assertEquals("true;false;", query("EmailVerify {\"email\":\"a@b.co\"}", "EmailVerify {\"email\":\"a@b\"}", "Unknown {}"));
    }

    @Test
    public void eventsAreHeldUntilInitializedThenHandedOverOnce() throws Exception {
        // Events dispatched before initialize are kept by name, and a later value replaces an
        // earlier one, so A ends up holding 2, not 1.
        ClientFacade.dispatchEvent("A", "1");
        ClientFacade.dispatchEvent("A", "2");
        ClientFacade.dispatchEvent("B", "3");
        ClientFacade.initialize();
        // The first Cache query hands the held events over and empties them, so the second answers
        // {}.
        assertEquals("{\"A\":\"2\",\"B\":\"3\"};{}", query("Cache {}", "Cache {}"));
        ClientFacade.dispatchEvent("A", "4");
        // After initialize an event goes straight to the engine as "A 4" instead of into the
        // cache.
        assertEquals("[A 4]", Engine.calls.toString());
    }

    @Test
    public void jsonToStringMapStoresEveryValueAsAString() throws Exception {
        HashMap<String, String> map = ClientFacade.jsonToStringMap(new JSONObject("{\"n\":1,\"b\":true,\"o\":{\"x\":null}}"));
        // Numbers, booleans and nested objects all become their JSON text, and a null object gives
        // an empty map rather than an exception.
        assertEquals("1 true {\"x\":null} {}", map.get("n") + " " + map.get("b") + " " + map.get("o") + " " + ClientFacade.jsonToStringMap(null));
    }

    @Test
    public void alarmGoesToTheEngineInTheForegroundAndToANotificationInTheBackground() throws Exception {
        ClientFacade.initialize();
        // Schedules one alarm for groupId 7. Its PendingIntent is taken from the shadow
        // AlarmManager and fired by hand instead of waiting 60 seconds.
        query("Notification {\"tag\":\"daily\",\"groupId\":7,\"title\":\"Bonus\",\"text\":\"Come back\",\"delay\":60}");
        PendingIntent alarm = shadowOf(app.get().getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation;
        // With the activity in the foreground, the fired alarm reaches the engine as an
        // AlarmCallback carrying the tag.
        alarm.send();
        Engine.await("", 100);
        // The same intent with TAG set to null must not add a second engine call, as the
        // single-entry assertion below shows.
        new AlarmReceiver().onReceive(app.get(), new Intent(shadowOf(alarm).getSavedIntent()).putExtra("TAG", (String) null));
        // Once the activity is paused, firing the alarm again posts the notification under id 7,
        // the groupId, instead of calling the engine.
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
        // manifestUrl points at a file in the cache directory that does not exist yet, and
        // storagePath at a sibling ".d" folder.
        String paths = "\",\"manifestUrl\":\"" + manifest + "\",\"storagePath\":\"" + manifest + ".d\",\"localRoot\":\"" + manifest.getParent()
                + "\",\"relativePath\":\"project.manifest\",\"cdnList\":[\"a\",\"b\"],\"quality\":2}";
        // The order matters here. checkUpdate and update fail while the manifest is missing, then
        // the write creates it. After that checkUpdate finds a new version, update installs it and
        // the last checkUpdate finds it up to date. The last three actions forward the manifest
        // check, the CDN list and the quality.
        for (String action : "checkUpdate update write checkUpdate update checkUpdate checkManifest cdnList networkQuality".split(" ")) {
            if (action.equals("write")) {
                Files.writeString(manifest.toPath(), "{\"version\":\"2\"}");
            }
            query("SubModule {\"action\":\"" + action + paths);
        }
        assertTrue(Engine.calls.toString().matches("\\[SubModule \\{\"callback\":\"onError\".*\"onUpdateFailed\",\"value\":1}, .*"
                + "\"onNewVersionFound\"}, .*\"onProgress\",\"value\":100}, .*\"onUpdateFinished\"}, .*\"onVersionUpToDate\"}, "
                + "checkManifest true, setCdnList \\[a, b], setNetworkQualityExcepted 2]"));
    }

    @Test
    public void gtmEventReachesEachTrackerConvertedItsOwnWay() throws Exception {
        ClientFacade.initialize();
        // One Gtm query reaches all three trackers, each converting the params its own way.
        query("Gtm {\"eventName\":\"buy\",\"params\":{\"value\":1.5,\"count\":2,\"ok\":true,\"name\":\"x\",\"nested\":{}}}");
        List<String> received = AnalyticsBackend.received;
        // The primary tracker gets a Bundle of the flat values with the nested object dropped. The
        // secondary gets the event name and the raw params text. The tertiary gets only the event
        // name.
        assertEquals("[primary buy Bundle[{ok=true, name=x, count=2, value=1.5}], secondary buy {eventName=buy, params="
                + "{\"value\":1.5,\"count\":2,\"ok\":true,\"name\":\"x\",\"nested\":{}}}, tertiary buy Bundle[{eventName=buy}]]",
                received.subList(received.size() - 3, received.size()).toString());
        assertEquals(3, AnalyticsHelper.trackers.size());
        // Only n, from the first nested object a, ends up in the Bundle, while b and c are left
        // out. The number is stored as a long, 1L. jsonToMap on text that is not JSON gives an
        // empty map.
        Bundle stopped = AnalyticsHelper.jsonStringToBundle(new JSONObject("{\"a\":{\"n\":1},\"b\":5,\"c\":{\"m\":2}}"));
        assertEquals("Bundle[{n=1}] {}", stopped + " " + AnalyticsHelper.jsonToMap("x"));
        assertEquals(1L, stopped.get("n"));
    }

    @Test
    public void eachServiceDoesItsAction() throws Exception {
        ClientFacade.initialize();
        // A local server on a free port answers 204 only when the body is exactly {"text":"hi"}
        // and 400 otherwise, so the 204 among the answers shows the body SlackLobby sent.
        HttpServer slack = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slack.createContext("/", exchange -> exchange.sendResponseHeaders(new String(exchange.getRequestBody().readAllBytes()).equals("{\"text\":\"hi\"}") ? 204 : 400, -1));
        slack.start();
        // Adds one com.google account so that GoogleSignIn answers its name.
        shadowOf(AccountManager.get(app.get())).addAccount(new Account("p@x.test", "com.google"));
        File png = new File(query("ScreenShop {}"));
        assertTrue(png.length() > 0 && query("Photo {\"path\":\"" + png + "\"}").startsWith("content://media/"));
        assertTrue(new File(query("LobbyResource {\"name\":\"slots\"}")).isDirectory());
        assertTrue(query("DeviceV2Helper {}").contains("\"model\":\"robolectric\"") && query("TestThirdParty {}").contains("\"WebView\":true"));
        // Each answer comes from its own query. Clipboard writes and reads hi, File writes and
        // reads x, and Domain resolves localhost to 127.0.0.1. GoogleSignIn gives the added
        // account, RemoteConfig gives 1000 for a set key and "" for an unset one, and Firestore
        // gives the data just written. SpecifyAD without a placement gives false, SlackLobby the
        // server's 204 and FBShare false.
        assertEquals("{\"packageName\":\"com.garlalin.AppBravoCasino\",\"versionName\":\"1.0\",\"versionCode\":1};hi;hi;x;x;[\"127.0.0.1\"];"
                + "landscape;;p@x.test;;1000;;d;true;true;false;204;false;" + AdvertisingId.getId(), query("Const {}", "Clipboard {\"text\":\"hi\"}", "Clipboard {}",
                "File {\"path\":\"d/f\",\"data\":\"x\"}", "File {\"path\":\"d/f\"}", "Domain {\"domain\":\"localhost\"}",
                "Orientation {\"orientation\":\"landscape\"}", "AllDeepLink {}", "GoogleSignIn {}", "ExceptionMsg {\"message\":\"boom\"}",
                "RemoteConfig {\"key\":\"daily_bonus\"}", "RemoteConfig {\"key\":\"none\"}", "Firestore {\"path\":\"p\",\"data\":\"d\"}",
                "IronSource {\"placement\":\"p\"}", "Admob {\"placement\":\"p\"}", "SpecifyAD {}",
                "SlackLobby {\"url\":\"http://127.0.0.1:" + slack.getAddress().getPort() + "\",\"text\":\"hi\"}", "FBShare {}", "DeviceIDFA {}"));
        slack.stop(0);
        // ExceptionMsg answers "" but logs the message under the tag ExceptionMsg.
        assertEquals("boom", ShadowLog.getLogsForTag("ExceptionMsg").get(0).msg);
        StringBuilder started = new StringBuilder();
        // Each name starts one activity. The intent's data is recorded, or its action when it has
        // no data, as the chooser has.
        for (String name : new String[] {"Share", "StoreRating", "AllOneLink", "GooglePlayPoint", "Calendar"}) {
            query(name + " {\"url\":\"https://x.test\"}");
            Intent intent = shadowOf(app.get()).getNextStartedActivity();
            started.append(intent.getData() == null ? intent.getAction() : intent.getData()).append(';');
        }
        assertEquals("android.intent.action.CHOOSER;market://details?id=com.garlalin.AppBravoCasino;https://x.test;"
                + "https://play.google.com/store/points;content://com.android.calendar/events;", started.toString());
        query("WebView {\"url\":\"https://x.test\"}");
        // WebView builds its view in a task on the UI thread, so the main looper is run before the
        // content's first child is inspected.
        Engine.await("", 100);
        ViewGroup content = app.get().findViewById(android.R.id.content);
        assertEquals("https://x.test", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }
}
