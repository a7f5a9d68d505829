/*
 * Presenter and view pair for a home screen. Every presenter method takes no arguments. Each view
 * method takes the data for one part of the page: search hints, three lists of jump entities, tab
 * configs, recommended work, a NewComer entity or cash-subsidy info.
 */
package app.contract;

import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.entity.NewComer;

import java.util.List;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public interface HomeContract {
    interface Presenter extends BasePresenter {
        void performHomeInfo();

        void performRecommendJob();

        void performTaoCMD();

        void getCashSubsidyInfo();

        void getIsNewer();

        void getActivityPopStatus();
    }

    interface View extends BaseView<Presenter> {
        /**
         * 显示空布局
         */
        void showEmpty();

        /**
         * 显示搜索框默认文字
         *
         * @param list 默认文字数据
         */
        void setSearches(List<HintDefaultEntity> list);

        /**
         * 显示banner数据
         *
         * @param topRes    头部资源位
         * @param midRes    兼职资源位
         * @param bottomRes 全职资源位
         */
        void showRes(List<JumpEntity> topRes, List<JumpEntity> midRes, List<JumpEntity> bottomRes);

        /**
         * 显示刷选框
         *
         * @param list JOB 下的筛选数据请求结果
         */
        void showTab(List<TabItemConfig> list);

        /**
         * 刷新布局
         */
        void refreshComplete();

        /**
         * showRecommendJob takes a plain List<WorkEntity>, the same signature as in
         * RecommendHomeContract, JobContract and WorkDetailContract.
         */
        void showRecommendJob(List<WorkEntity> recommendList);

        void showActivityPop(List<JumpEntity> list);

        void onIsNewer(NewComer newer);

        /**
         * Cash-subsidy info reports through a pair of callbacks: the success one carries the
         * entity, and the failed one carries nothing.
         */
        void onGetCashSubsidyInfoSuccess(CashSubsidyInfoEntity entity);

        void onGetCashSubsidyInfoFailed();

    }
}
