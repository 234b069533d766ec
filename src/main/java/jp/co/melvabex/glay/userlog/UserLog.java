package jp.co.melvabex.glay.userlog;

import android.content.Context;

import com.cookpad.puree.AsyncResult;
import com.cookpad.puree.OutputConfiguration;
import com.cookpad.puree.Puree;
import com.cookpad.puree.PureeBufferedOutput;
import com.cookpad.puree.PureeConfiguration;
import com.cookpad.puree.PureeLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.App;

/**
 * Sends the user's login and playback events to the server's user log. Puree buffers them and
 * posts them in batches; the batch size, flush interval and retry count come from App's remote
 * settings, and nothing is logged while those settings disable the user log.
 */
public class UserLog {

    /**
     * An event that gives the record to send.
     */
    public interface PureeLogConvertible {
        PureeLog log();
    }

    private final App app;

    /**
     * The first UserLog starts Puree with the server output.
     */
    public UserLog(Context context) {
        app = (App) context.getApplicationContext();
        if (!Puree.isInitialized()) {
            Puree.initialize(new PureeConfiguration.Builder()
                    .register(PureeLog.class, new UserLogOutput(app))
                    .build());
        }
    }

    public void sendLogin() {
        send(new Login(App.getHubsynchId()));
    }

    public void sendPlayback(PureeLogConvertible pureeLogConvertible) {
        send(pureeLogConvertible.log());
    }

    private void send(PureeLog log) {
        if (app.isUserLogEnabled()) {
            Puree.send(log);
        }
    }

    /**
     * Event LOGIN001: the user logged in.
     */
    static class Login implements PureeLog {
        String code = "LOGIN001";
        String hubsynch_id;

        Login(String hubsynchId) {
            this.hubsynch_id = hubsynchId;
        }
    }

    /**
     * Posts each batch to the user log endpoint, on Puree's thread.
     */
    private static class UserLogOutput extends PureeBufferedOutput {
        private final App app;
        private final UserLogApi api = FanStreamingRestAdapter.getRetrofit().create(UserLogApi.class);

        UserLogOutput(App app) {
            this.app = app;
        }

        @Override
        public void configure(OutputConfiguration conf) {
            conf.setLogsPerRequest(app.getLogPerRequest());
            conf.setFlushIntervalMillis(app.getFlushIntervalMillis());
            conf.setMaxRetryCount(app.getMaxRetryCount());
        }

        @Override
        public void emit(List<String> logs, AsyncResult result) {
            JsonArray array = new JsonArray();
            for (String log : logs) {
                array.add(JsonParser.parseString(log));
            }
            JsonObject body = new JsonObject();
            body.add("logs", array);
            api.postLogs(body).subscribe(response -> {
                response.close();
                result.success();
            }, error -> result.fail());
        }
    }
}
