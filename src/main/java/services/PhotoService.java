/*
 * Copies a file from the absolute path in the request into the shared images collection through
 * MediaStore. It returns the new content URI as text, or an empty string if the copy fails.
 */
package services;

import android.content.*;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.*;
import java.nio.file.Files;

import org.json.*;

import xsg.cocos.utils.CocosHelper;

public class PhotoService implements ClientService {
    @Override
    public String query(String json) throws JSONException {
        File file = new File(new JSONObject(json).getString("path"));
        ContentResolver resolver = CocosHelper.instance.activity.getContentResolver();
        ContentValues values = new ContentValues();
        // The new entry takes the source file's name as its display name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // try-with-resources closes the output stream whether or not the copy succeeds.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            Files.copy(file.toPath(), out);
            return uri.toString();
        } catch (IOException e) {
            return "";
        }
    }
}
