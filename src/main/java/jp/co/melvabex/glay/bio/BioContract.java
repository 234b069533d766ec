package jp.co.melvabex.glay.bio;

import jp.co.melvabex.glay.model.bio.Bio;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Ties the biography screen to BioPresenter, which loads the band's text and members.
 */
public class BioContract {

    public interface View extends BaseView<Presenter> {

        void showBio(Bio bio);
    }

    public interface Presenter extends BasePresenter {

        void getBios();
    }
}
