package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garlalin.BravoCasino.AppActivity;

import engine.Engine;

import gateway.Gateway;

import java.nio.file.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import xsg.cocos.ice.IceClientService;
import xsg.cocos.utils.*;

/**
 * The start, doing the engine's part: launches AppActivity with the real IceClientService bound,
 * starts the gateway stand-in on loopback at -Dgateway.port, then performs the engine calls of the
 * script at -Dscript, one a line, and prints each reply.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** Binds the service as Android would when CocosHelper asks for it, and launches AppActivity. */
    public static ActivityController<AppActivity> launch(IceClientService service) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, IceClientService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    public void run() throws Exception {
        Gateway gateway = new Gateway(Integer.getInteger("gateway.port", 4063));
        ActivityController<AppActivity> app = launch(Robolectric.setupService(IceClientService.class));
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            Engine.await("", 1000);
            String[] words = line.split(" ", 3);
            String reply = switch (words[0]) {
                case "initialize" -> String.valueOf(ClientFacade.initialize());
                case "query" -> ClientFacade.query(words[1], words[2]);
                case "login" -> {
                    String[] login = line.split(" ");
                    yield String.valueOf(CocosHelper.connectAndLogin(login[1], login[2], login[3], Integer.parseInt(login[4])));
                }
                case "logout" -> String.valueOf(CocosHelper.logout());
                case "iab" -> String.valueOf(CocosHelper.createIabObject() != null);
                case "destroy" -> String.valueOf(app.pause().stop().destroy() != null);
                default -> "unknown call";
            };
            System.out.println("> " + line + "\n< " + reply);
        }
        Engine.await("", 1000);
        gateway.stop();
    }
}
