package app.client.customer.featured.contract;

import com.obdatix.common.entity.BaseList;
import com.obdatix.common.route.entity.JumpEntity;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

/**
 * The featured feed of style "4".
 */
public interface FeaturedContract4 {

    interface Presenter extends BasePresenter {
        void getFeaturedList(int page, int pageSize);
    }

    interface View extends BaseView<Presenter> {
        /**
         * The page (tag) could not be loaded.
         */
        void showErrorFrag(int tag);

        void setFeaturedList(BaseList<JumpEntity> featuredList);
    }
}
