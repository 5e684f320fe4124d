package xsg.cocos.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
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
        assertEquals("hi", query("Clipboard", "{\"text\":\"hi\"}") + query("Clipboard", "{}").substring(2));
        assertEquals("x", query("File", "{\"path\":\"d/f\",\"data\":\"x\"}") + query("File", "{\"path\":\"d/f\"}").substring(1));
        assertEquals("[\"127.0.0.1\"]", query("Domain", "{\"domain\":\"localhost\"}"));
        assertEquals("{\"packageName\":\"com.garlalin.AppBravoCasino\",\"versionName\":\"1.0\",\"versionCode\":1}", query("Const", "{}"));
        assertTrue(query("DeviceV2Helper", "{}").contains("\"model\":\"robolectric\""));
        assertEquals("landscape", query("Orientation", "{\"orientation\":\"landscape\"}"));
        assertTrue(new File(query("LobbyResource", "{\"name\":\"slots\"}")).isDirectory());
        File png = new File(query("ScreenShop", "{}"));
        assertTrue(png.length() > 0);
        assertTrue(query("Photo", "{\"path\":\"" + png + "\"}").startsWith("content://media/"));
        assertEquals("", query("AllDeepLink", "{}") + query("GoogleSignIn", "{}") + query("ExceptionMsg", "{\"message\":\"boom\"}"));
        assertEquals("boom", ShadowLog.getLogsForTag("ExceptionMsg").get(0).msg);
        shadowOf(AccountManager.get(app.get())).addAccount(new Account("p@example.com", "com.google"));
        assertEquals("p@example.com", query("GoogleSignIn", "{}"));
        assertEquals("1000", query("RemoteConfig", "{\"key\":\"daily_bonus\"}") + query("RemoteConfig", "{\"key\":\"none\"}"));
        assertEquals("{\"a\":1}", query("Firestore", "{\"path\":\"p/1\",\"data\":\"{\\\"a\\\":1}\"}"));
        assertEquals(query("DeviceIDFA", "{}"), query("DeviceIDFA", "{}"));
        assertEquals("true true true false", query("IronSource", "{\"placement\":\"p\"}") + " " + query("Admob", "{\"placement\":\"p\"}")
                + " " + query("SpecifyAD", "{\"placement\":\"p\"}") + " " + query("Admob", "{}"));
        assertTrue(query("TestThirdParty", "{}").contains("\"WebView\":true"));
    }

    @Test
    public void servicesStartTheRightScreens() throws Exception {
        ClientFacade.initialize();
        assertEquals("false", query("FBShare", "{\"link\":\"https://x.test\"}"));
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
        assertEquals("https://x.test", shadowOf((WebView) content.getChildAt(content.getChildCount() - 1)).getLastLoadedUrl());
    }

    @Test
    public void slackLobbyPostsToTheWebhook() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        StringBuilder body = new StringBuilder();
        server.createContext("/", exchange -> {
            body.append(new String(exchange.getRequestBody().readAllBytes()));
            exchange.sendResponseHeaders(204, -1);
        });
        server.start();
        ClientFacade.initialize();
        assertEquals("204", query("SlackLobby", "{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/hook\",\"text\":\"hi\"}"));
        server.stop(0);
        assertEquals("{\"text\":\"hi\"}", body.toString());
    }
}
