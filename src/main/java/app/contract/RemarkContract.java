/*
 * Pairs a presenter that uploads two strings with a view that is told when the upload succeeds.
 */
package app.contract;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public class RemarkContract {
    public interface RemarkView extends BaseView<RemarkPresenter> {
        void uploadSuccess();
    }

    public interface RemarkPresenter extends BasePresenter {
        void uploadRemark(String s, String s1);
    }
}
