package stubs;

import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the cloud document store: documents by path, in memory. */
public final class DocumentStore {
    private static final ConcurrentHashMap<String, String> documents = new ConcurrentHashMap<>();

    public static void set(String path, String data) {
        documents.put(path, data);
    }

    public static String get(String path) {
        return documents.getOrDefault(path, "");
    }
}
