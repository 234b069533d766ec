/*
 * Declares a single parameterless call, wrapped in an Observable.
 */
package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.link.ApiResponseLink;

import rx.Observable;

/**
 * Supplies the link groups.
 */
public interface LinkDataSource {
    Observable<ApiResponseLink> getLinks();
}
