/*
 * Retrofit declarations for listing, reading, creating, renaming and deleting the user's playlists
 * and for adding and removing a playlist's streams. Calls that carry data send it form-encoded,
 * and playlist ids go in the path; a stream id is a form field when adding but part of the path
 * when deleting.
 */
package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.playlist.ApiResponsePlaylist;
import jp.co.melvabex.glay.model.playlist.ApiResponsePlaylists;
import jp.co.melvabex.glay.model.playlist.PlaylistResponse;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The signed-in user's playlists; every call needs the session.
 */
public interface PlaylistApi {

    /**
     * A null limit or offset is left out of the query.
     */
    @GET("playlists")
    Observable<ApiResponsePlaylists> getPlaylists(
            @Header(HiStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset);

    @GET("playlists/{id}")
    Observable<ApiResponsePlaylist> getPlaylist(
            @Header(HiStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Path("id") int id);

    @FormUrlEncoded
    @POST("playlists")
    Observable<PlaylistResponse> createPlaylist(
            @Header(HiStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Field("title") String title);

    @FormUrlEncoded
    @PUT("playlists/{id}")
    Observable<CommonApiResponse> updatePlaylist(
            @Header(HiStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Path("id") int id,
            @Field("title") String title);

    /**
     * Only the session and the id in the path are sent; there is no body.
     */
    @DELETE("playlists/{id}")
    Observable<CommonApiResponse> deletePlaylist(
            @Header(HiStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Path("id") int id);

    /**
     * The stream to add goes in the form body, while deleteItem names it in the path.
     */
    @FormUrlEncoded
    @POST("playlists/{id}/items")
    Observable<CommonApiResponse> addItem(
            @Header(HiStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Path("id") int playlistId,
            @Field("stream_id") int streamId);

    @DELETE("playlists/{id}/items/{stream_id}")
    Observable<CommonApiResponse> deleteItem(
            @Header(HiStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Path("id") int playlistId,
            @Path("stream_id") int streamId);
}
