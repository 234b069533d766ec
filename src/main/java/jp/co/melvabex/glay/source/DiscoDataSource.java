package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.disco.DiscographyApiResponse;
import jp.co.melvabex.glay.model.disco.DiscographyByIdApiResponse;
import jp.co.melvabex.glay.model.disco.DiscographyByTypeApiResponse;

import rx.Observable;

/**
 * Supplies the discography: its types, the titles of one type, and one title by id.
 */
public interface DiscoDataSource {
    Observable<DiscographyApiResponse> getDiscographies();

    Observable<DiscographyByTypeApiResponse> getDiscographiesByType(int type);

    Observable<DiscographyByIdApiResponse> getDiscographyById(int key);
}
