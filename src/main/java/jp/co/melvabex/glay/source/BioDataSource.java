package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.bio.BioApiResponse;
import jp.co.melvabex.glay.model.bio.BioProfileApiResponse;

import rx.Observable;

/**
 * Supplies the band's biography and one member's profile by id.
 */
public interface BioDataSource {
    Observable<BioApiResponse> getBios();

    Observable<BioProfileApiResponse> getBioProfile(int key);
}
