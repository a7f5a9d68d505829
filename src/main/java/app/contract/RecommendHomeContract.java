/*
 * Presenter and view pair for a recommended home screen. The View's showRes takes only the middle
 * resource list, where HomeContract's takes top, mid and bottom lists. Every other view method has
 * the same signature as in HomeContract.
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

/**
 * Recommended home contract. Its Presenter is the same as HomeContract's, but its View differs.
 */
public interface RecommendHomeContract {
    /**
     * This is a separate interface, so it is not assignable to HomeContract.Presenter even though
     * the methods match; an implementation must declare both to serve both.
     */
    interface Presenter extends BasePresenter {
        void performHomeInfo();

        void performRecommendJob();

        void performTaoCMD();

        void getCashSubsidyInfo();

        void getIsNewer();

        void getActivityPopStatus();
    }

    /**
     * This is a nested interface, so it is implicitly public and static; BaseView is typed on this
     * contract's Presenter.
     */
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
         * @param midRes
         */
        void showRes(List<JumpEntity> midRes);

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

        void showRecommendJob(List<WorkEntity> recommendList);

        void showActivityPop(List<JumpEntity> list);

        void onIsNewer(NewComer newer);

        void onGetCashSubsidyInfoSuccess(CashSubsidyInfoEntity entity);

        void onGetCashSubsidyInfoFailed();

    }
}
