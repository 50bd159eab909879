/*
 * Fetches a URL with a plain GET over HttpURLConnection and returns the whole body as a UTF-8
 * string, or null on any failure. A call on the main thread also ends in a caught exception and
 * null, so callers must check for null.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler {

    private static final String TAG = HttpHandler.class.getSimpleName();

    /**
     * GETs the url and returns the response body, or null when the request fails.
     */
    public String makeServiceCall(String reqUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // Bytes are decoded only after the loop ends, so a multibyte character split
                // across two 4096-byte reads is still decoded whole.
                return out.toString("UTF-8");
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            Log.e(TAG, "makeServiceCall: " + e.getMessage());
            return null;
        }
    }
}
