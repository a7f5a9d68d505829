/*
 * Presenter and view pair for a paged sign list. getSignJobList takes page, page size, a required
 * status and optional ordering fields, and deletepartJob takes a bean and an int key. The view
 * gets the list bean, the deleted position, a complain dialog or netNull.
 */
package app.contract;

import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.entity.SignBean;
import com.obdatix.customer.jobs.job.entity.SignListBean;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SignListContract {
    public interface Presenter extends BasePresenter {
        void getSignJobList(int page, int pageSize, @NotNull String status, @Nullable String orderByEnd, @Nullable String orderByField);

        void deletepartJob(@NotNull SignBean bean, int key);

        void getComplainStatus(int jobSource, long partJobId);
    }

    public interface View extends BaseView<Presenter> {

        void netNull();

        void onGetSignJobList(@NotNull SignListBean bean);

        void onDeletepartJob(int pos);

        void showComplainDialog(int reason, @NotNull ComplainInfoResp resp);
    }
}
