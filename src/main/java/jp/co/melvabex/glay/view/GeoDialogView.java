package jp.co.melvabex.glay.view;

import jp.co.melvabex.glay.model.gps.GpsByIdApiResponse;

/**
 * Results of looking up a registered location (geo area) by its id.
 */
public interface GeoDialogView {

    void showLocationData(GpsByIdApiResponse.Data data);

    void showGeoSessionError(String errorMessage);

    void showGeoError(String errorMessage);
}
