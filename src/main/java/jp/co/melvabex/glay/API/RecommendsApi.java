/*
 * Retrofit endpoint for recommendations. The session id goes in a request header, and up to three
 * stream ids go as indexed stream_id query values beside the type, limit and offset.
 */
package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.recommends.RecommendsApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface RecommendsApi {

    @GET("recommends")
    Observable<RecommendsApiResponse> getRecommends(
            @Header("X-Fanstreaming-Session-Id") String sessionId,
            @Query("type") String recommend_type,
            @Query("stream_id[0]") Integer stream_id_0,
            @Query("stream_id[1]") Integer stream_id_1,
            @Query("stream_id[2]") Integer stream_id_2,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset
    );

}
