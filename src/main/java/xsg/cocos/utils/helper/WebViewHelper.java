/*
 * Opens a full-screen WebView over the activity's content and loads the request's "url". The view
 * is built in a runOnUiThread task, so "true" can be answered before the view even exists. A
 * missing url throws before anything is posted.
 */
package xsg.cocos.utils.helper;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.*;

public class WebViewHelper extends Helper {
    public static WebViewHelper instance = null;

    public WebViewHelper(Activity activity) {
        super(activity);
        instance = this;
    }

    @Override
    public String query(String json) throws JSONException {
        String url = new JSONObject(json).getString("url");
        activity.runOnUiThread(() -> {
            WebView webView = new WebView(activity);
            activity.addContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            webView.loadUrl(url);
        });
        return "true";
    }
}
