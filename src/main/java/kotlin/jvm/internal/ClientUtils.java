package kotlin.jvm.internal;

import java.util.UUID;

/** Logging and the client id, in plain Java: Robolectric loads kotlin.* outside its sandbox. */
public final class ClientUtils {
    /**
     * Generated once per process; clientId returns this value until the process restarts.
     */
    private static final String id = UUID.randomUUID().toString();

    public static void log(Object owner, String message) {
        System.out.println(owner.getClass().getSimpleName() + ": " + message);
    }

    public static String clientId() {
        return id;
    }
}
