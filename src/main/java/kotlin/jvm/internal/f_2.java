package kotlin.jvm.internal;

import java.util.UUID;

/**
 * Logging and the client id for the billing code. Plain Java with no Android call, because
 * Robolectric loads kotlin.* outside its sandbox.
 */
public final class f_2 {
    private static final String id = UUID.randomUUID().toString();

    public static void l(Object owner, String message) {
        System.out.println(owner.getClass().getSimpleName() + ": " + message);
    }

    /** The id of this client, made once per process. */
    public static String k() {
        return id;
    }
}
