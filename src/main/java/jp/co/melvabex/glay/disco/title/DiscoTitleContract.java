package jp.co.melvabex.glay.disco.title;

import java.util.List;

import jp.co.melvabex.glay.model.disco.Discography;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Ties the pager of titles to DiscoTitlePresenter, which loads the titles of a type or one title.
 */
public class DiscoTitleContract {

    public interface View extends BaseView<Presenter> {

        void showDiscoList(List<Discography> discoList);

        void showDiscography(Discography discography);
    }

    public interface Presenter extends BasePresenter {

        void getDiscographiesByType(int type);

        void getDiscographyId(int id);
    }
}
