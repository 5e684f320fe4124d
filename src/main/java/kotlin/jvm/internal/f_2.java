package kotlin.jvm.internal;

import java.util.UUID;

/** Logging and the client id, in plain Java: Robolectric loads kotlin.* outside its sandbox. */
public final class f_2 {
    private static final String id = UUID.randomUUID().toString();

    public static void l(Object owner, String message) {
        System.out.println(owner.getClass().getSimpleName() + ": " + message);
    }

    public static String k() {
        return id;
    }
}
