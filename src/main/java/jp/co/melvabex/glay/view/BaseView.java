package jp.co.melvabex.glay.view;

import android.content.Context;

/**
 * The view side of a contract: its presenter is handed in by the presenter's constructor.
 */
public interface BaseView<T> {

    void setPresenter(T presenter);

    void setLoadingIndicator(boolean active);

    void showError(String message);

    Context context();
}
