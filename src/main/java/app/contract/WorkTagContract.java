/*
 * Presenter and view pair for a work-tag screen. The presenter's only method is performHomeInfo.
 * The view's showRes takes a list of top jump entities plus a single WorkTagDetailJob for the
 * middle, alongside tab, empty and refresh callbacks.
 */
package app.contract;

import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.entity.WorkTagDetailJob;

import java.util.List;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public interface WorkTagContract {
    interface Presenter extends BasePresenter {
        void performHomeInfo();
    }

    interface View extends BaseView<Presenter> {
        /**
         * 显示空布局
         */
        void showEmpty();

        /**
         * 显示banner数据
         */
        void showRes(List<JumpEntity> topRes, WorkTagDetailJob midRes);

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

    }
}
