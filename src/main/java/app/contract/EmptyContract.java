/*
 * Empty presenter and view interfaces that add nothing to BasePresenter and BaseView.
 */
package app.contract;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public final class EmptyContract {

    public interface Presenter extends BasePresenter {

    }

    public interface View extends BaseView<Presenter> {

    }
}
