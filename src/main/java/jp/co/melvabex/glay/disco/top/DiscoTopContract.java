package jp.co.melvabex.glay.disco.top;

import java.util.List;

import jp.co.melvabex.glay.model.disco.DiscographyApiResponse;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Ties the discography's top screen to DiscoTopPresenter, which loads the types of title and the
 * header image setting.
 */
public class DiscoTopContract {

    public interface View extends BaseView<Presenter> {

        void showDiscoList(List<DiscographyApiResponse.Data> discoList);

        void showDiscoTopImage(String imgUrl);
    }

    public interface Presenter extends BasePresenter {

        void getDiscographies();

        void getSettings(String key);
    }
}
