/*
 * Declares the contract between the photo screen and its presenter. The presenter is asked for a
 * page by limit and offset, and the view receives that page's photos with its Meta and limit.
 */
package jp.co.melvabex.glay.photo;

import java.util.List;

import jp.co.melvabex.glay.model.Meta;
import jp.co.melvabex.glay.model.photo.Photo;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

public class PhotoContract {

    interface View extends BaseView<Presenter> {
        void showPhoto(List<Photo> imagesList, Meta meta, int limit);
    }

    interface Presenter extends BasePresenter {
        void getPhoto(int limit, int offset);
    }
}
