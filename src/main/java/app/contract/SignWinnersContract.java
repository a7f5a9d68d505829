/*
 * Pairs a presenter with load and refresh entry points with a view that receives each page of
 * winner data along with its page number and size.
 */
package app.contract;

import com.obdatix.customer.jobs.job.entity.SignWinnersEntity;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

/**
 * Function:报名中奖名单
 */

public class SignWinnersContract {
    public interface SignWinnersPresenter extends BasePresenter {

        void load();

        void refresh();
    }

    public interface SignWinnersView extends BaseView<SignWinnersPresenter> {
        void onLoaded(SignWinnersEntity data, int pageNum, int pageSize);

        void onComplete();
    }
}
