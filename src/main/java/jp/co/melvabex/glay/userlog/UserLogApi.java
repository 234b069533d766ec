package jp.co.melvabex.glay.userlog;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The server's user log endpoint; the body is {"logs": [log, ...]}.
 */
public interface UserLogApi {

    @POST("user_logs")
    Observable<ResponseBody> postLogs(@Body JsonObject logs);
}
