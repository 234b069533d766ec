/*
 * Serves photo pages from the remote API: a lazily created shared instance passes each offset and
 * limit to a PhotoApi proxy that Retrofit builds from the shared adapter on every call.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.API.PhotoApi;
import jp.co.melvabex.glay.model.photo.PhotoApiResponse;
import jp.co.melvabex.glay.source.PhotoDataSource;

import rx.Observable;

public class PhotoRemoteDataSource implements PhotoDataSource {
    private static PhotoRemoteDataSource INSTANCE;

    public static PhotoRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PhotoRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private PhotoRemoteDataSource() {
    }

    @Override
    public Observable<PhotoApiResponse> getPhoto(Integer offset, Integer limit) {
        // No scheduler is set here; the caller picks threads when subscribing.
        return provideLinkApi().getPhotos(offset, limit);
    }

    private PhotoApi provideLinkApi() {
        return FanStreamingRestAdapter.getRetrofit().create(PhotoApi.class);
    }
}
