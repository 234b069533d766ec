/*
 * Keeps a single static instance whose getLinks returns the delegate's Observable as is, with no
 * caching or network check.
 */
package jp.co.melvabex.glay.source;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.link.ApiResponseLink;

import rx.Observable;

/**
 * Forwards the link groups request to a single LinkDataSource.
 */
public class LinkRepository implements LinkDataSource {

    private static LinkRepository INSTANCE = null;

    private final LinkDataSource linkDataSource;

    private LinkRepository(LinkDataSource linkDataSource) {
        this.linkDataSource = $Gson$Preconditions.checkNotNull(linkDataSource);
    }

    /**
     * The first call's source is kept; later arguments are ignored, and a null first argument
     * throws from checkNotNull.
     */
    public static LinkRepository getInstance(LinkDataSource linkDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new LinkRepository(linkDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Observable<ApiResponseLink> getLinks() {
        return linkDataSource.getLinks();
    }
}
