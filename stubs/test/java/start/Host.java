package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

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

import xsg.cocos.ice.IceClientService;
import xsg.cocos.utils.*;

/** Binds IceClientService as Android would, launches AppActivity, and runs the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
    protected Gateway gateway = new Gateway(Integer.getInteger("gateway.port", 0));
    protected ServiceController<IceClientService> service;
    protected ActivityController<AppActivity> app;

    @Before
    public void launch() {
        ClientFacade.initialized = false;
        CacheService.cache.clear();
        AppActivity.iabObject = null;
        BillingManager.instance = null;
        service = Robolectric.buildService(IceClientService.class).create();
        Application application = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(application, IceClientService.class);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.get().onBind(intent));
        app = Robolectric.buildActivity(AppActivity.class).setup();
        Engine.calls.clear();
    }

    @After
    public void close() {
        app.pause().stop().destroy();
        service.destroy();
        gateway.stop();
    }

    protected static String query(String... queries) throws Exception {
        StringJoiner replies = new StringJoiner(";");
        for (String query : queries) {
            replies.add(ClientFacade.query(query.substring(0, query.indexOf(' ')), query.substring(query.indexOf(' ') + 1)));
        }
        return replies.toString();
    }

    protected static String await(String name) throws Exception {
        return Engine.await(name, 5000);
    }
}
