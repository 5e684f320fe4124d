package stubs;

import java.io.*;
import java.util.Properties;

/** Stand-in for the remote-config source: values from remote_config.properties. */
public final class RemoteConfig {
    private static final Properties values = new Properties();

    static {
        try (InputStream in = RemoteConfig.class.getResourceAsStream("/remote_config.properties")) {
            values.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The value of key, "" when unset. */
    public static String getString(String key) {
        return values.getProperty(key, "");
    }
}
