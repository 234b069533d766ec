/*
 * Pairs the gallery view, which shows a list of photos, with the presenter that fetches a gallery
 * for a photo id and a position.
 */
package jp.co.melvabex.glay.photo;

import java.util.List;

import jp.co.melvabex.glay.model.photo.Photo;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

public class PhotoGalleryContract {

    interface View extends BaseView<Presenter>{
        void showPhotoGallery(List<Photo> photos);
    }

    interface Presenter extends BasePresenter{
        void getPhotoGallery(Integer photoId,Integer position);
    }
}
