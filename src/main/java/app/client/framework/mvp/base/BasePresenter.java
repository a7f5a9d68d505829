package app.client.framework.mvp.base;

import app.mvp.BaseView;

/**
 * The base of the presenters: it keeps its view and hands itself to it.
 */
public class BasePresenter<V extends BaseView> implements app.mvp.BasePresenter {

    public V mView;

    @SuppressWarnings("unchecked")
    public BasePresenter(V view) {
        mView = view;
        view.setPresenter(this);
    }

    @Override
    public void task() {
    }
}
