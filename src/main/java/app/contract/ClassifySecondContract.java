/*
 * Pairs a presenter that requests second-level categories for a classify id with a view that
 * receives the resulting list and closes its loading dialog.
 */
package app.contract;

import com.obdatix.customer.jobs.job.entity.ClassifyEntity;

import java.util.ArrayList;

import app.annotation.NotNullParam;
import app.mvp.BasePresenter;
import app.mvp.BaseView;

/**
 * Function:兼职二级分类
 */

public final class ClassifySecondContract {
    public interface ClassifySecondView extends BaseView<ClassifySecondPresenter> {
        /**
         * @param secondAdapterList 二级分类
         */
        void onRequestSecondClassifyData(@NotNullParam ArrayList<ClassifyEntity> secondAdapterList);

        /**
         * Kept separate from onRequestSecondClassifyData, so dismissing the loading dialog does
         * not depend on a list being delivered.
         */
        void dismissLoadingDialog();
    }

    public interface ClassifySecondPresenter extends BasePresenter {

        /**
         * 请求二级分类
         * @param mClassifyId
         */
        void requestSecondClassifyData(long mClassifyId);
    }
}
