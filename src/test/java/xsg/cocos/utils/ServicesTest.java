package xsg.cocos.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.*;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import engine.Engine;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ServicesTest extends AppTestBase {
    @Test
    public void eachServiceDoesItsAction() throws Exception {
        ClientFacade.initialize();
        HttpServer slack = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slack.createContext("/", exchange -> exchange.sendResponseHeaders(new String(exchange.getRequestBody().readAllBytes()).equals("{\"text\":\"hi\"}") ? 204 : 400, -1));
        slack.start();
        shadowOf(AccountManager.get(app.get())).addAccount(new Account("p@x.test", "com.google"));
        File png = new File(query("ScreenShop", "{}"));
        assertTrue(png.length() > 0 && query("Photo", "{\"path\":\"" + png + "\"}").startsWith("content://media/"));
        assertTrue(new File(query("LobbyResource", "{\"name\":\"slots\"}")).isDirectory());
        assertTrue(query("DeviceV2Helper", "{}").contains("\"model\":\"robolectric\""));
        assertTrue(query("TestThirdParty", "{}").contains("\"WebView\":true"));
        assertEquals(query("DeviceIDFA", "{}"), query("DeviceIDFA", "{}"));
        String[] calls = {"Const {}", "Clipboard {\"text\":\"hi\"}", "Clipboard {}", "File {\"path\":\"d/f\",\"data\":\"x\"}", "File {\"path\":\"d/f\"}",
            "Domain {\"domain\":\"localhost\"}", "Orientation {\"orientation\":\"landscape\"}", "AllDeepLink {}", "GoogleSignIn {}",
            "ExceptionMsg {\"message\":\"boom\"}", "RemoteConfig {\"key\":\"daily_bonus\"}", "RemoteConfig {\"key\":\"none\"}",
            "Firestore {\"path\":\"p\",\"data\":\"d\"}", "IronSource {\"placement\":\"p\"}", "Admob {\"placement\":\"p\"}", "SpecifyAD {}",
            "SlackLobby {\"url\":\"http://127.0.0.1:" + slack.getAddress().getPort() + "\",\"text\":\"hi\"}", "FBShare {}"};
        StringBuilder replies = new StringBuilder();
        for (String call : calls) {
            replies.append(query(call.substring(0, call.indexOf(' ')), call.substring(call.indexOf(' ') + 1))).append(';');
        }
        slack.stop(0);
        assertEquals("{\"packageName\":\"com.garlalin.AppBravoCasino\",\"versionName\":\"1.0\",\"versionCode\":1};hi;hi;x;x;[\"127.0.0.1\"];"
                + "landscape;;p@x.test;;1000;;d;true;true;false;204;false;", replies.toString());
        assertEquals("boom", ShadowLog.getLogsForTag("ExceptionMsg").get(0).msg);
    }

    @Test
    public void servicesStartTheRightScreens() throws Exception {
        ClientFacade.initialize();
        StringBuilder started = new StringBuilder();
        for (String name : new String[] {"Share", "StoreRating", "AllOneLink", "GooglePlayPoint", "Calendar"}) {
            query(name, "{\"url\":\"https://x.test\"}");
            Intent intent = shadowOf(app.get()).getNextStartedActivity();
            started.append(intent.getAction().substring(22)).append(' ').append(intent.getData()).append(';');
        }
        assertEquals("CHOOSER null;VIEW market://details?id=com.garlalin.AppBravoCasino;VIEW https://x.test;"
                + "VIEW https://play.google.com/store/points;INSERT content://com.android.calendar/events;", started.toString());
        query("WebView", "{\"url\":\"https://x.test\"}");
        Engine.await("", 100);
        ViewGroup content = app.get().findViewById(android.R.id.content);
        assertEquals("https://x.test", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }
}
