/*
 * Declares an empty presenter and view pair, with the view bound to EmptyPresenter.
 */
package app.contract;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public class EmptyContract2 {

    public interface EmptyPresenter extends BasePresenter {

    }


    public interface EmptyView extends BaseView<EmptyPresenter> {

    }
}
