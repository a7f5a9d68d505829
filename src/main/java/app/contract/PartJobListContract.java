/*
 * Pairs a paged job-list presenter with a view. The presenter has initial-load, refresh and
 * load-more entry points plus the validate-then-confirm apply path. The view receives pages, load
 * completion, error, empty and tag states, and the pay dialog or sign success.
 */
package app.contract;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.homepage.bean.JianzhiTagEntity;

import java.util.List;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

/**
 * Function:兼职报名默认结果页
 */

public class PartJobListContract {

    public interface PartJobListPresenter extends BasePresenter {

        void getPartJobList();

        void refresh();

        void loadMore();

        void jumpToSuccess(ApplyResponseEntity applyResponseEntity, long jobId);

        void confirmDelivery(long jobId, int areaType, WorkDetailEntity workDetailEntity);

        void getApplyValidateState(long jobId, int areaType, WorkDetailEntity workDetailEntity);

    }

    public interface PartJobListView extends BaseView<PartJobListPresenter> {

        void onLoadList(List<WorkEntity> list, int page);

        void onLoadComplete();

        void setNetError();

        /**
         * isAdded() matches the public isAdded() signature of an Android Fragment, so an
         * implementing Fragment satisfies it with its inherited method.
         */
        boolean isAdded();

        void setNoData();

        void setPullLoadEnable(boolean enable);

        void onRequestTag(JianzhiTagEntity jianzhiTagEntity);

        void showPayDialog(WorkDetailEntity detailObject, String jobId, ApplyResponseEntity data);

        void onSignSuccess(int areaType);
    }

}
