/*
 * Loads service configs for an app key and entrance id, either from ConfigStore alone or by a GET
 * to the server's config endpoint on the thread pool. Each service in the server's answer is
 * saved, and the answer goes to the callback through answer. The static request, send, read and
 * query helpers build the URL from manifest meta-data, run one blocking HttpURLConnection call and
 * turn any non-2xx status into HttpError. EventReporter posts its events through the same request
 * method.
 */
package app.ad.scene;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import business.sdk.api.BusinessThreadExecutorProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches service configs from the SDK's server and stores each one. Also holds the SDK's one
 * HTTP helper, which every request of the SDK goes through.
 */
public class ConfigRequest {
    private final Context context;
    private final String appKey;
    private final int entranceId;

    public ConfigRequest(Context context, String appKey, int entranceId) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.entranceId = entranceId;
    }

    /**
     * Answers on the main thread. With fromCache, a store that holds every type answers without a
     * request.
     */
    public void fetch(final ConfigCallback callback, boolean fromCache, final int... types) {
        if (fromCache) {
            // For types 3 and 7 with both stored, the answer is {"service_3": …, "service_7": …},
            // the same keys the server uses; an empty types array answers an empty object at once,
            // with no request.
            JSONObject cached = new JSONObject();
            try {
                for (int type : types) {
                    JSONObject service = ConfigStore.get(context, type);
                    // One missing or unreadable service voids the whole cache answer and falls
                    // through to the network, which refetches every type.
                    if (service == null) {
                        cached = null;
                        break;
                    }
                    cached.put("service_" + type, service);
                }
            } catch (JSONException e) {
                cached = null;
            }
            if (cached != null) {
                answer(callback, cached, null);
                return;
            }
        }
        // Joins the types with commas, so 3 and 7 give "3,7", which query encodes as "3%2C7".
        final StringBuilder typeList = new StringBuilder();
        for (int type : types) {
            typeList.append(typeList.length() > 0 ? "," : "").append(type);
        }
        BusinessThreadExecutorProxy.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(request(context, "GET", "config?" + query("app_key", appKey,
                            "entrance_id", String.valueOf(entranceId), "types", typeList.toString()), null));
                    // Only services present in the answer are saved; a type the server leaves out
                    // keeps its earlier stored config, while the callback still gets the whole
                    // answer object.
                    for (int type : types) {
                        JSONObject service = json.optJSONObject("service_" + type);
                        if (service != null) {
                            ConfigStore.save(context, type, service);
                        }
                    }
                    answer(callback, json, null);
                } catch (HttpError e) {
                    answer(callback, null, new ConfigError(e.code, e.getMessage()));
                } catch (IOException | JSONException e) {
                    // Connection failures, missing meta-data and unparsable bodies all become code
                    // -1; String.valueOf turns a null message into "null".
                    answer(callback, null, new ConfigError(-1, String.valueOf(e.getMessage())));
                }
            }
        });
    }

    private static void answer(final ConfigCallback callback, final JSONObject json, final ConfigError error) {
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(json);
                }
            }
        });
    }

    /**
     * A status outside 2xx; the message is the answer's body.
     */
    public static class HttpError extends IOException {
        /**
         * The status that failed, such as 404 or 500, or a 1xx or 3xx status, which also counts as
         * a failure here.
         */
        public final int code;

        public HttpError(int code, String body) {
            super(body);
            this.code = code;
        }
    }

    /**
     * The server's address: the manifest meta-data sdk_server_url.
     */
    static String serverUrl(Context context) throws IOException {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String url = info.metaData == null ? null : info.metaData.getString("sdk_server_url");
            if (url == null) {
                throw new IOException("no sdk_server_url meta-data");
            }
            // Adds one trailing slash so that paths such as "event" or "config?…" can be appended
            // directly; a missing bundle or key surfaces as an IOException, like a network
            // failure.
            return url.endsWith("/") ? url : url + "/";
        } catch (PackageManager.NameNotFoundException e) {
            throw new IOException(e);
        }
    }

    /**
     * Sends one request to the server and returns the body of a 2xx answer. Blocks: call it off
     * the main thread.
     */
    public static String request(Context context, String method, String pathAndQuery, String jsonBody) throws IOException {
        return new String(send(serverUrl(context) + pathAndQuery, method, jsonBody), "UTF-8");
    }

    /**
     * The SDK's one HTTP call: the body of a 2xx answer from url. Blocks: call it off the main
     * thread.
     */
    public static byte[] send(String url, String method, String jsonBody) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Bounds the connect phase and each blocking read at ten seconds, after which an
            // IOException is thrown.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method);
            // A null body sends no payload; otherwise the JSON is written as UTF-8 and its stream
            // closed before getResponseCode completes the request.
            if (jsonBody != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(jsonBody.getBytes("UTF-8"));
                }
            }
            int code = connection.getResponseCode();
            // Statuses of 400 and up carry their body on the error stream, which may be null; read
            // turns that into an empty body.
            byte[] body = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
            // 3xx answers are read from the input stream but still rejected, so only statuses
            // 200–299 return normally.
            if (code < 200 || code > 299) {
                throw new HttpError(code, new String(body, "UTF-8"));
            }
            return body;
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        byte[] buffer = new byte[4096];
        int n;
        try (InputStream input = in) {
            // Loops until read returns -1 at end of stream; try-with-resources closes the stream
            // even when a read throws.
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    /**
     * "k=v&k2=v2" from alternating keys and values, each URL-encoded.
     */
    public static String query(String... keyValues) {
        StringBuilder sb = new StringBuilder();
        try {
            // The i + 1 bound drops a trailing key that has no value, a null value is sent as "",
            // and keys go in unencoded; query("a", "x y", "b", null) gives "a=x+y&b=".
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                sb.append(i > 0 ? "&" : "").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1] == null ? "" : keyValues[i + 1], "UTF-8"));
            }
        } catch (IOException e) {
            // UTF-8 is a charset every Java platform must support, so this only wraps the checked
            // exception.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
