package stubs;

import java.util.UUID;

/** Stand-in for the advertising-id source: an id made once a process. */
public final class AdvertisingId {
    private static final String id = UUID.randomUUID().toString();

    public static String getId() {
        return id;
    }
}
