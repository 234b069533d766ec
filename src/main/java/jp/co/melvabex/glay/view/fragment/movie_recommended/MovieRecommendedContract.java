/*
 * Declares the view and presenter pair for the recommended-movie screen: the presenter fetches one
 * page of recommendations and the view shows the returned response.
 */
package jp.co.melvabex.glay.view.fragment.movie_recommended;

import jp.co.melvabex.glay.model.recommends.RecommendsApiResponse;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

public class MovieRecommendedContract {

    interface View extends BaseView<MovieRecommendedPresenter> {

        void showRecommendedMovie(RecommendsApiResponse movieRecommendsApiResponse);
    }

    interface Presenter extends BasePresenter{

        /**
         * Uses the same arguments as the more-recommended request.
         */
        void getRecommendedMovie(String userId, String ifUniCode, Integer gilldId, Integer page, Integer width, Integer height, Integer limit);
    }
}
