/*
 * Reads or writes a text file under the app's files directory. When "data" is present, the file is
 * written first and then read back, so the answer is always the file's current UTF-8 content; any
 * IOException gives an empty string.
 */
package services;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.*;

import xsg.cocos.utils.CocosHelper;

public class FileService implements ClientService {
    @Override
    public String query(String json) throws JSONException {
        JSONObject request = new JSONObject(json);
        // The path is relative to the files directory, and a missing "path" key throws a
        // JSONException.
        File file = new File(CocosHelper.instance.activity.getFilesDir(), request.getString("path"));
        try {
            if (request.has("data")) {
                // Missing parent directories are created and the result of mkdirs is ignored; if
                // writing fails, the catch below handles it.
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), request.getString("data").getBytes(StandardCharsets.UTF_8));
            }
            // For example, {"path":"a/b.txt","data":"x"} writes the file and returns "x".
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
