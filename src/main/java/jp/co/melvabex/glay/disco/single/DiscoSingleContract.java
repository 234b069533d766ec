/*
 * The presenter fetches titles for one type number chosen by the caller and hands the whole result
 * to the view in a single showDiscoList call.
 */
package jp.co.melvabex.glay.disco.single;

import java.util.List;

import jp.co.melvabex.glay.model.disco.Discography;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Ties the list of one type's titles to DiscoSinglePresenter.
 */
public class DiscoSingleContract {

    public interface View extends BaseView<Presenter> {

        void showDiscoList(List<Discography> discographies);
    }

    public interface Presenter extends BasePresenter {

        void getDiscographiesByType(int type);
    }
}
