package xsg.cocos.utils;

import com.garlalin.BravoCasino.AppActivity;

import engine.Engine;

import gateway.Gateway;

import java.util.StringJoiner;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;

import app.billing.BillingManager;

import services.CacheService;

import start.Start;

import stubs.AnalyticsBackend;

import xsg.cocos.ice.IceClientService;

/** Starts the app as the start does, the statics emptied, with the gateway stand-in on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Gateway gateway = new Gateway(0);
    protected ServiceController<IceClientService> service;
    protected ActivityController<AppActivity> app;

    @Before
    public void launch() {
        ClientFacade.initialized = false;
        ClientFacade.services.clear();
        CacheService.cache.clear();
        AppActivity.iabObject = null;
        BillingManager.instance = null;
        AnalyticsHelper.started = false;
        AnalyticsHelper.trackers.clear();
        AnalyticsBackend.received.clear();
        service = Robolectric.buildService(IceClientService.class).create();
        app = Start.launch(service.get());
        Engine.calls.clear();
    }

    @After
    public void close() {
        app.pause().stop().destroy();
        service.destroy();
        gateway.stop();
    }

    /** The replies to the queries "NAME JSON", joined by ";". */
    static String query(String... queries) throws Exception {
        StringJoiner replies = new StringJoiner(";");
        for (String query : queries) {
            replies.add(ClientFacade.query(query.substring(0, query.indexOf(' ')), query.substring(query.indexOf(' ') + 1)));
        }
        return replies.toString();
    }

    static String await(String name) throws Exception {
        return Engine.await(name, 5000);
    }
}
