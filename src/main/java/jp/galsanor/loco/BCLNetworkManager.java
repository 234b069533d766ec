package jp.galsanor.loco;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's network side: authorizes the API key at the SDK's server, connects to the log broker
 * over MQTT with the device certificate the authorization hands out, builds the log messages and
 * tells whether the device is online. Every callback arrives on the main thread. The system
 * property "loco.api.url" points the SDK's server host at another base URL (a local stand-in).
 */
class BCLNetworkManager {

    static final String API_URL_PROPERTY = "loco.api.url";

    /** What the manager reports back; every call arrives on the main thread. */
    interface NetworkCallback {
        void onAuthResult(BCLInitState state, String payload);

        void onStateChange(BCLInitState state);

        void onError(BCLError error);

        void onLogAcknowledged(String type);

        void onSendFailure(String topic, Throwable throwable);
    }

    /** Receives the connectivity broadcasts and tells the listener whether the device is online. */
    static class NetworkConnectionInfo extends BroadcastReceiver {

        interface NetworkStateListener {
            void onOnLine();

            void onOffLine();
        }

        private final NetworkStateListener listener;

        NetworkConnectionInfo(NetworkStateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isNetworkAvailable(context)) {
                listener.onOnLine();
            } else {
                listener.onOffLine();
            }
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    MqttAndroidClient mqttClient;
    NetworkCallback callback;
    /** Publish results per log type: the broker's acknowledgement or the failure. */
    IMqttActionListener beaconLogListener = publishListener("beacon");
    IMqttActionListener batteryLogListener = publishListener("battery");
    IMqttActionListener eventLogListener = publishListener("event");
    IMqttActionListener regionLogListener = publishListener("region");
    /** Set by the device log's sender for each message. */
    IMqttActionListener deviceLogListener;

    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Posts the key, the device's token, the mode (initialize or update) and the app's bundle id.
     * A refused request ends in onAuthResult(ERROR, reply); an accepted one in INITIALIZED, or
     * NOTMODIFIED when its reply's code is 304; no answer at all in onError(COMMUNICATION).
     */
    void authorize(final NetworkCallback callback, String key, String token, OkHttpClient client, HttpUrl url,
                   String mode, String bundle) {
        this.callback = callback;
        String base = System.getProperty(API_URL_PROPERTY);
        if (base != null) {
            url = HttpUrl.parse(base).newBuilder().encodedPath(url.encodedPath()).build();
        }
        FormBody body = new FormBody.Builder().add("api_key", key).add("token", token == null ? "" : token)
                .add("mode", mode).add("bundle_id", bundle == null ? "" : bundle).build();
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                final BCLError error = new BCLError(BCLErrorCode.BCLERROR_COMMUNICATION);
                error.setDetail(e);
                mainHandler.post(() -> callback.onError(error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String payload = response.body().string();
                BCLInitState state = response.isSuccessful() ? BCLInitState.INITIALIZED : BCLInitState.ERROR;
                try {
                    if (state == BCLInitState.INITIALIZED && new JSONObject(payload).optInt("code") == 304) {
                        state = BCLInitState.NOTMODIFIED;
                    }
                } catch (JSONException e) {
                    // An unreadable reply stays INITIALIZED: its parse reports the error.
                }
                final BCLInitState result = state;
                mainHandler.post(() -> callback.onAuthResult(result, payload));
            }
        });
    }

    /** Connects the client with the device certificate and key (PEM); success makes the SDK INITIALIZED. */
    void connect(Context context, final NetworkCallback callback, String cert, String key, MqttAndroidClient client) {
        this.callback = callback;
        this.mqttClient = client;
        try {
            MqttConnectOptions options = new MqttConnectOptions();
            options.setSocketFactory(socketFactory(cert, key));
            client.connect(options, context, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    mainHandler.post(() -> callback.onStateChange(BCLInitState.INITIALIZED));
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    mainHandler.post(() -> callback.onError(error(BCLErrorCode.BCLERROR_MQTTCONNECT, exception)));
                }
            });
        } catch (MqttException | GeneralSecurityException | IOException | IllegalArgumentException e) {
            callback.onError(error(BCLErrorCode.BCLERROR_MQTTCONNECT, e));
        }
    }

    private static SSLSocketFactory socketFactory(String cert, String key) throws GeneralSecurityException, IOException {
        Certificate certificate = CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(cert.getBytes(StandardCharsets.UTF_8)));
        byte[] der = Base64.decode(key.replaceAll("-----[^-]+-----|\\s", ""), Base64.DEFAULT);
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        store.load(null, null);
        store.setKeyEntry("loco", KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der)),
                new char[0], new Certificate[]{certificate});
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, new char[0]);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        return ssl.getSocketFactory();
    }

    private static BCLError error(BCLErrorCode code, Throwable detail) {
        BCLError error = new BCLError(code);
        error.setDetail(detail);
        return error;
    }

    private IMqttActionListener publishListener(final String type) {
        return new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                mainHandler.post(() -> callback.onLogAcknowledged(type));
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, final Throwable exception) {
                mainHandler.post(() -> callback.onSendFailure(type, exception));
            }
        };
    }

    /** One log as a message item. */
    private interface Item<T> {
        JSONObject of(T log) throws JSONException;
    }

    /** A log message: the device id "d", the app's package "b" and the logs "l". */
    private static <T> JSONObject message(Context context, List<T> logs, String device, Item<T> item) {
        try {
            JSONArray items = new JSONArray();
            for (T log : logs) {
                items.put(item.of(log));
            }
            return new JSONObject().put("d", device).put("b", context.getPackageName()).put("l", items);
        } catch (JSONException e) {
            return null;
        }
    }

    JSONObject buildBeaconLogJson(Context context, List<BeaconLogEntry> logs, String device) {
        return message(context, logs, device, log -> new JSONObject().put("i", log.beaconId).put("r", log.rssi).put("t", log.timestamp));
    }

    JSONObject buildBatteryLogJson(Context context, List<BatteryLogEntry> logs, String device) {
        return message(context, logs, device, log -> new JSONObject().put("i", log.beaconId).put("p", log.batteryLevel).put("t", log.timestamp));
    }

    JSONObject buildEventLogJson(Context context, List<EventLogEntry> logs, String device) {
        return message(context, logs, device, log -> new JSONObject().put("l", log.label).put("k", log.key).put("v", log.value).put("t", log.timestamp));
    }

    JSONObject buildRegionLogJson(Context context, List<RegionLogEntry> logs, String device) {
        return message(context, logs, device, log -> new JSONObject().put("i", log.regionId).put("s", log.state).put("t", log.timestamp));
    }
}
