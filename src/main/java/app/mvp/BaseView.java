package app.mvp;

import android.content.Context;

import io.reactivex.ObservableTransformer;

/**
 * A screen that a presenter drives.
 */
public interface BaseView<P> {

    Context getViewActivity();

    /**
     * Ends a stream when the screen is destroyed.
     */
    <T> ObservableTransformer<T, T> bindToLifecycle();

    void showProgress();

    void hideProgress();

    /**
     * Called by the presenter as it is made: the screen keeps it.
     */
    void setPresenter(P presenter);
}
