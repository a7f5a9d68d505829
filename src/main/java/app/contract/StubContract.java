/*
 * Declares an empty presenter and view pair, with the view bound to StubPresenter.
 */
package app.contract;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public class StubContract {

    public interface StubPresenter extends BasePresenter {

    }


    public interface StubView extends BaseView<StubPresenter> {


    }
}
