/*
 * Exposes the link-group endpoint to the data layer through one lazily created shared instance;
 * getLinks hands back the API's Observable without subscribing, so the caller picks the schedulers
 * and when to subscribe.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.API.LinkApi;
import jp.co.melvabex.glay.model.link.ApiResponseLink;
import jp.co.melvabex.glay.source.LinkDataSource;

import rx.Observable;

/**
 * Remote source for the link groups, one shared instance.
 */
public class LinkRemoteDataSource implements LinkDataSource {
    private static LinkRemoteDataSource INSTANCE;

    public static LinkRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LinkRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private LinkRemoteDataSource() {
    }

    @Override
    public Observable<ApiResponseLink> getLinks() {
        return provideLinkApi().getLinks();
    }

    /**
     * A new LinkApi is made from getRetrofit() on every call; this class keeps no reference to it.
     */
    private LinkApi provideLinkApi() {
        return FanStreamingRestAdapter.getRetrofit().create(LinkApi.class);
    }
}
