/*
 * Pairs the view and presenter interfaces for this screen, where the presenter is asked for one
 * page of recommendations and the view is handed the RecommendsApiResponse that comes back.
 */
package jp.co.melvabex.glay.view.fragment.more_movie_recommended;

import jp.co.melvabex.glay.model.recommends.RecommendsApiResponse;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

public class MoreMovieRecommendedContract {

    interface View extends BaseView<MoreMovieRecommendedPresenter> {

        void showMoreRecommendedMovie(RecommendsApiResponse movieRecommendsApiResponse);
    }

    interface Presenter extends BasePresenter{

        /**
         * page and limit select which slice of recommendations is fetched.
         */
        void getMoreRecommendedMovie(String userId, String ifUniCode, Integer gilldId, Integer page, Integer width, Integer height, Integer limit);
    }
}
