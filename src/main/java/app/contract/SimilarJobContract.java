/*
 * Nests the presenter and view inside an interface, which makes both implicitly public and static.
 * The view is bound to SimilarJobPresenter, which fetches by virtual code and then loads more.
 */
package app.contract;

import com.obdatix.common.entity.RecommendWorkEntity;

import java.util.List;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public interface SimilarJobContract {

    interface SimilarJobPresenter extends BasePresenter {

        void getSimilarityJobs(String virtualCode);

        void loadMoreSimilarityJobs();
    }

    interface SimilarJobView extends BaseView<SimilarJobPresenter> {

        void showRecommendJob(List<RecommendWorkEntity> jobRecommendList);

        void refreshComplete();
    }
}
