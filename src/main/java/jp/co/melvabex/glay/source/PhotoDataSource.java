/*
 * Contract for fetching one page of photo results as an Observable.
 */
package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.photo.PhotoApiResponse;

import rx.Observable;

public interface PhotoDataSource {
    Observable<PhotoApiResponse> getPhoto(
            Integer page, Integer pageSize);
}
