// Stand-in for Huawei AppGallery Connect (com.huawei.agconnect), not served: the services configuration, read from agconnect-services.json (or the stream it is overlaid with); a value is
// looked up by its slash-separated path.
package com.huawei.agconnect.config;

import android.content.Context;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

public class AGConnectServicesConfig {
    private static AGConnectServicesConfig instance;

    private final Context context;
    private LazyInputStream overlay;
    private JSONObject json;

    private AGConnectServicesConfig(Context context) {
        this.context = context;
    }

    public static synchronized AGConnectServicesConfig fromContext(Context context) {
        if (instance == null) {
            instance = new AGConnectServicesConfig(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public synchronized void overlayWith(LazyInputStream input) {
        overlay = input;
        json = null;
    }

    public synchronized String getString(String path) {
        Object value = load();
        for (String key : path.split("/")) {
            if (!(value instanceof JSONObject)) {
                return null;
            }
            value = ((JSONObject) value).opt(key);
        }
        return value == null || value instanceof JSONObject ? null : String.valueOf(value);
    }

    private JSONObject load() {
        if (json != null) {
            return json;
        }
        try (InputStream in = overlay != null ? overlay.open() : context.getAssets().open("agconnect-services.json")) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            json = null;
        }
        return json;
    }
}
