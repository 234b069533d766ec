package jp.co.melvabex.glay.bio;

import jp.co.melvabex.glay.model.bio.BioProfile;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Ties a member's profile screen to BioProfilePresenter, which loads the profile by id.
 */
public class BioProfileContract {

    public interface View extends BaseView<Presenter> {

        void showBioProfile(BioProfile bioProfile);
    }

    public interface Presenter extends BasePresenter {

        void getBioProfile(int bioID);
    }
}
