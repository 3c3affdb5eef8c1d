package app.api;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import app.secure.CipherStore;

import co.renletia.c2live.utility.BaseApp;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// The HTTP call behind every API request: builds the signed form for `<base>/v2/<path>`, sends it on
// a background thread and hands the reply body to the caller's ResultCallback2 on the main thread
// ("" when the server could not be reached).
public class ApiClient {
    public static final String API_VERSION = "v2";
    public static final String AUTH_VERSION = "3.0";
    public static final String APP_VERSION = "1.6.1";
    // The API base address is a setting: the "c2live.api.base" system property, or setBaseUrl().
    public static final String BASE_URL_PROPERTY = "c2live.api.base";
    public static final String DEFAULT_BASE_URL = "https://api.service.example";
    public static String baseUrl;
    // The cached private key that signs requests; dropped when the stored key pair changes.
    public static PrivateKey token;
    public static final ExecutorService executor = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "api-client");
        thread.setDaemon(true);
        return thread;
    });

    public Context baseContext;
    public String method;
    public String apiGroup;
    public Map params;
    public AsyncTask task;

    public ApiClient() {
    }

    public ApiClient(Context context) {
        this.baseContext = context;
    }

    public static String getBaseUrl() {
        if (baseUrl != null && !baseUrl.isEmpty()) {
            return baseUrl;
        }
        String configured = System.getProperty(BASE_URL_PROPERTY);
        if (configured != null && !configured.trim().isEmpty()) {
            return configured.trim();
        }
        return DEFAULT_BASE_URL;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String buildUrl(String path) {
        String base = getBaseUrl();
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + "/" + API_VERSION + "/" + path;
    }

    // Sends one request; entity names whose credentials sign it: "App", "Device" or "User".
    public void sendRequest(String path, String method, String entity, Map params, ResultCallback2 callback) {
        this.method = method;
        this.apiGroup = entity;
        this.params = params == null ? new TreeMap() : new TreeMap(params);
        StringBuilder url = new StringBuilder(buildUrl(path));
        ApiTask apiTask = new ApiTask(this, this.baseContext, callback);
        this.task = apiTask;
        apiTask.executeOnExecutor(executor, url);
    }

    // Hands a reply body to a parsed-reply callback (see ApiResponse.dispatch).
    public static ResultCallback2 parsed(final app.listeners.ResponseCallback callback) {
        if (callback == null) {
            return null;
        }
        return new ResultCallback2() {
            @Override
            public void onResponse(String response) {
                app.response.ApiResponse.dispatch(response, callback);
            }
        };
    }

    // Runs the request this client holds against the given url and returns the reply body, or "" when
    // no reply came. Called on a background thread.
    public static String perform(String url, String method, String entity, Map params) {
        TreeMap fields = new TreeMap();
        String timestamp = Long.toString(System.currentTimeMillis() / 1000L);
        String api = CipherStore.getApi();
        fields.put("auth_api", api);
        fields.put("auth_authversion", AUTH_VERSION);
        fields.put("auth_timestamp", timestamp);
        String device = null;
        String user = null;
        if (!"App".equals(entity)) {
            device = CipherStore.getPrimaryToken();
            if (device != null && !device.isEmpty()) {
                fields.put("auth_device", device);
            }
        }
        if ("User".equals(entity)) {
            user = CipherStore.getUser();
            if (user != null && !user.isEmpty()) {
                fields.put("auth_user", user);
            }
        }
        if (params != null) {
            Iterator it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                Object value = entry.getValue();
                String text;
                if (value instanceof Map) {
                    text = new JSONObject((Map) value).toString();
                } else {
                    text = String.valueOf(value);
                }
                fields.put(entry.getKey().toString(), text);
            }
        }
        StringBuilder query = new StringBuilder();
        Iterator it = fields.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(encode(entry.getKey().toString())).append('=').append(encode(entry.getValue().toString()));
        }
        boolean isGet = "GET".equalsIgnoreCase(method);
        String signature = sign(method + "&" + encode(url) + "&" + encode(query.toString()));
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            URL target = new URL(isGet && query.length() > 0 ? url + "?" + query : url);
            connection = FrameData2.getInstance().openConnection(target);
            if (connection == null) {
                return "";
            }
            connection.setUseCaches(false);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(isGet ? "GET" : method.toUpperCase());
            connection.setRequestProperty("api", api);
            connection.setRequestProperty("authversion", AUTH_VERSION);
            connection.setRequestProperty("version", APP_VERSION);
            connection.setRequestProperty("timestamp", timestamp);
            connection.setRequestProperty("entity", entity == null ? "" : entity);
            if (signature != null) {
                connection.setRequestProperty("signature", signature);
            }
            if (device != null) {
                connection.setRequestProperty("device", device);
            }
            if (user != null) {
                connection.setRequestProperty("user", user);
            }
            if (!isGet) {
                byte[] body = query.toString().getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            CipherStore.closeSilently(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // Signs the request's base string with the stored RSA private key; null when there is no key yet.
    public static String sign(String baseString) {
        try {
            PrivateKey key = token;
            if (key == null) {
                String stored = CipherStore.rsaPrivateKey;
                if (stored == null || stored.isEmpty()) {
                    stored = CipherStore.decryptFile(BaseApp.instance.appContext, "rspvk");
                    CipherStore.rsaPrivateKey = stored;
                }
                if (stored == null || stored.isEmpty()) {
                    return null;
                }
                key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(stored, 0)));
                token = key;
            }
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(key);
            signer.update(baseString.getBytes("UTF-8"));
            return encodeSignature(Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
        } catch (Exception e) {
            return null;
        }
    }

    // Percent-encodes a value the way the signature base string expects (RFC 3986).
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    // Makes a Base64 signature safe for a header or a query value.
    public static String encodeSignature(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\n", "").replace("+", "%2B").replace("/", "%2F").replace("=", "%3D");
    }
}
