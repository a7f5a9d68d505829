/*
 * Declares an empty view and presenter pair, with the view bound to BlankPresenter.
 */
package app.contract;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public class BlankContract {
    public interface BlankView extends BaseView<BlankPresenter> {
    }

    public interface BlankPresenter extends BasePresenter {
    }
}
