package engine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garlalin.BravoCasino.CWithClassHelper;

import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.*;

import xsg.cocos.utils.*;

/** Stand-in for the native engine: shadows of the native methods; each call is printed and kept as "NAME JSON". */
public final class Engine {
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    static void reach(String call) {
        System.out.println("engine: " + call);
        calls.add(call);
    }

    /** Runs the main looper until a call named name arrives; its JSON, or null after millis. */
    public static String await(String name, int millis) throws InterruptedException {
        for (int waited = 0; waited < millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String call : calls) {
                if (call.startsWith(name + " ") && calls.remove(call)) {
                    return call.substring(name.length() + 1);
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Implements(ClientFacade.class)
    public static class Facade {
        @Implementation
        protected static void notifyToCocos(String name, String json) {
            reach(name + " " + json);
        }
    }

    @Implements(CocosHelper.class)
    public static class Cocos {
        @Implementation
        protected static void initializeStatic() {
            reach("initializeStatic {}");
        }

        @Implementation
        protected static void notifiy(String key, String json) {
            reach(key + " " + json);
        }
    }

    /** The update code, on files: storagePath holds the copy of the manifest. */
    @Implements(CWithClassHelper.class)
    public static class Update {
        @RealObject
        CWithClassHelper helper;
        String[] cdnList;
        int networkQuality;

        static Path copy(String manifestUrl, String storagePath) {
            return Paths.get(storagePath, Paths.get(manifestUrl).getFileName().toString());
        }

        @Implementation
        protected boolean checkManifest(String localRoot, String relativePath, String remoteRoot) {
            boolean found = Files.exists(Paths.get(localRoot, relativePath));
            reach("checkManifest " + found);
            return found;
        }

        @Implementation
        protected void checkUpdate(String manifestUrl, String storagePath) {
            try {
                byte[] manifest = Files.readAllBytes(Paths.get(manifestUrl));
                Path copy = copy(manifestUrl, storagePath);
                if (Files.exists(copy) && Arrays.equals(manifest, Files.readAllBytes(copy))) {
                    helper.onVersionUpToDate();
                } else {
                    helper.onNewVersionFound();
                }
            } catch (IOException e) {
                helper.onError(e.toString());
            }
        }

        @Implementation
        protected void doUpdate(String manifestUrl, String storagePath) {
            try {
                Files.createDirectories(Paths.get(storagePath));
                Files.copy(Paths.get(manifestUrl), copy(manifestUrl, storagePath), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                helper.onUpdateFailed(1);
                return;
            }
            helper.onProgress(100.0);
            helper.onUpdateFinished();
        }

        @Implementation
        protected void setCdnList(String[] list) {
            cdnList = list;
            reach("setCdnList " + Arrays.toString(list));
        }

        @Implementation
        protected void setNetworkQualityExcepted(int quality) {
            networkQuality = quality;
            reach("setNetworkQualityExcepted " + quality);
        }
    }
}
