/*
 * Draws the window's decor view into an ARGB_8888 bitmap and saves it as screenshot.png in the
 * cache directory. It answers the file path, or "" if writing fails. Each call overwrites the same
 * file.
 */
package xsg.cocos.utils.helper;

import android.app.Activity;
import android.graphics.*;
import android.view.View;

import java.io.*;

public class ScreenShopHelper extends Helper {
    public static ScreenShopHelper instance = null;

    public ScreenShopHelper(Activity activity) {
        super(activity);
        instance = this;
    }

    @Override
    public String query(String json) {
        View view = activity.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException for a zero width or height, so the view has
        // to be laid out before this runs.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(activity.getCacheDir(), "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (IOException e) {
            return "";
        }
    }
}
