/*
 * Stands in for the SDK's backend server: service configs, app-guide ads, event collection,
 * purchase verification and files, all from server.json in a data folder. Listens on 127.0.0.1
 * only. By hand: java sdkserver.SdkServer <dataDir> [port]
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {
    private final File dataDir;
    private final HttpServer http;
    private final String url;
    private final JSONObject data;
    private final JSONArray events = new JSONArray();

    private SdkServer(File dataDir, int port) throws IOException, JSONException {
        this.dataDir = dataDir;
        String text = new String(Files.readAllBytes(new File(dataDir, "server.json").toPath()), StandardCharsets.UTF_8);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try {
            data = new JSONObject(text.replace("${server}", url.substring(0, url.length() - 1)));
        } catch (JSONException e) {
            http.stop(0);
            throw e;
        }
        http.createContext("/", this::route);
        http.start();
    }

    /**
     * Serves dataDir/server.json on port (0 = a free one). A missing or malformed server.json, or
     * a port in use, throws an unchecked exception.
     */
    public static SdkServer start(File dataDir, int port) {
        try {
            return new SdkServer(dataDir, port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalArgumentException("server.json: " + e.getMessage(), e);
        }
    }

    public String url() {
        return url;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        if (args.length < 1) {
            System.err.println("usage: sdkserver.SdkServer <dataDir> [port]   (port 8765 by default, 0 = free)");
            System.exit(2);
        }
        SdkServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8765);
        System.out.println(server.url());
    }

    private void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String call = ex.getRequestMethod() + " " + path;
        try {
            if (call.equals("GET /config")) {
                config(ex);
            } else if (call.equals("GET /ads")) {
                ads(ex);
            } else if (call.equals("POST /event")) {
                event(ex);
            } else if (call.equals("GET /events")) {
                send(ex, 200, new JSONObject().put("events", events));
            } else if (call.equals("POST /verify")) {
                verify(ex);
            } else if (call.startsWith("GET /files/")) {
                file(ex, path.substring("/files/".length()));
            } else {
                send(ex, 404, error("not found"));
            }
        } catch (JSONException e) {
            send(ex, 400, error(e.getMessage()));
        } finally {
            ex.close();
        }
    }

    private void config(HttpExchange ex) throws IOException, JSONException {
        Map<String, String> query = query(ex);
        if (!data.optString("app_key").equals(query.get("app_key"))) {
            send(ex, 403, error("unknown app key"));
            return;
        }
        JSONObject services = data.optJSONObject("services");
        JSONObject answer = new JSONObject();
        for (String type : query.getOrDefault("types", "").split(",")) {
            JSONObject service = services == null ? null : services.optJSONObject(type.trim());
            if (service != null) {
                answer.put("service_" + type.trim(), service);
            }
        }
        send(ex, 200, answer);
    }

    private void ads(HttpExchange ex) throws IOException, JSONException {
        Map<String, String> query = query(ex);
        for (String name : new String[]{"app_key", "token", "device_id"}) {
            if (query.getOrDefault(name, "").isEmpty()) {
                send(ex, 400, error("missing " + name));
                return;
            }
        }
        if (!data.optString("app_key").equals(query.get("app_key"))) {
            send(ex, 403, error("unknown app key"));
            return;
        }
        JSONObject ads = data.optJSONObject("ads");
        JSONArray groups = ads == null ? null : ads.optJSONArray(query.getOrDefault("position", ""));
        send(ex, 200, new JSONObject().put("groups", groups == null ? new JSONArray() : groups));
    }

    private void event(HttpExchange ex) throws IOException, JSONException {
        events.put(new JSONObject(body(ex)));
        send(ex, 200, new JSONObject());
    }

    /**
     * A purchase is valid when its original_json parses, has purchaseState 0, a purchaseToken and
     * the request's package name, and its signature is not empty.
     */
    private void verify(HttpExchange ex) throws IOException, JSONException {
        JSONObject request = new JSONObject(body(ex));
        String packageName = request.optString("package_name");
        JSONArray purchases = request.optJSONArray("purchases");
        JSONArray valid = new JSONArray();
        for (int i = 0; purchases != null && i < purchases.length(); i++) {
            JSONObject purchase = purchases.optJSONObject(i);
            JSONObject json;
            try {
                json = new JSONObject(purchase == null ? "" : purchase.optString("original_json"));
            } catch (JSONException e) {
                continue;
            }
            if (json.optInt("purchaseState", -1) == 0 && !json.optString("purchaseToken").isEmpty()
                    && packageName.equals(json.optString("packageName", null))
                    && !purchase.optString("signature").isEmpty()) {
                valid.put(i);
            }
        }
        send(ex, 200, new JSONObject().put("valid", valid));
    }

    private void file(HttpExchange ex, String name) throws IOException {
        File file = new File(dataDir, name);
        if (name.contains("/") || name.startsWith(".") || !file.isFile()) {
            send(ex, 404, error("no such file"));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        write(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static JSONObject error(String message) {
        return new JSONObject(Collections.singletonMap("error", String.valueOf(message)));
    }

    private static void send(HttpExchange ex, int code, JSONObject json) throws IOException {
        write(ex, code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void write(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
