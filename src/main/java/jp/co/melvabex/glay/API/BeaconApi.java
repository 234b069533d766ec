/*
 * Beacon requests sent with the Fan streaming session header: the beacon list, activating one
 * beacon by id, and reporting a sighted beacon by its identifiers.
 */
package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.beacon.BeaconActivateApiResponse;
import jp.co.melvabex.glay.model.beacon.BeaconApiResponse;
import jp.co.melvabex.glay.model.beacon.BeaconDiscoverApiResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface BeaconApi {

    /**
     * A null eventId leaves event_id out of the query string.
     */
    @GET("beacons")
    Observable<BeaconApiResponse> getBeacons(
            @Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Query("event_id") Integer eventId
    );

    /**
     * Retrofit rejects a null beaconId, since it fills the path.
     */
    @POST("beacons/{beacon_id}/activate")
    Observable<BeaconActivateApiResponse> activateBeacon(
            @Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Path("beacon_id") Integer beaconId
    );

    @FormUrlEncoded
    @POST("beacons/discover")
    Observable<BeaconDiscoverApiResponse> discoverBeacon(
            @Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Field("uuid") String uuid,
            @Field("major") Integer major,
            @Field("minor") Integer minor
    );
}
