/*
 * Couples a job-list presenter, which fetches by purpose with a refresh flag, to a view that shows
 * pages, refresh state and an empty view. The apply path validates and confirms with the same job
 * id, area type and detail arguments, then reports back through the pay dialog or onSignSuccess.
 */
package app.contract;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkListEntity;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public class CatchAllJobContract {

    public interface CatchAllJobPresenter extends BasePresenter {

        void getPartJobList(int purpose, boolean isFromRefresh);

        void jumpToSuccess(ApplyResponseEntity applyResponseEntity, long jobId);

        void confirmDelivery(long jobId, int areaType, WorkDetailEntity workDetailEntity);

        void getApplyValidateState(long jobId, int areaType, WorkDetailEntity workDetailEntity);
    }

    public interface CatchAllJobView extends BaseView<CatchAllJobPresenter> {

        void getCatchAllJob();

        void initView(long cityId, long purpose);

        void showJob(WorkListEntity workListEntity, boolean isFromRefresh);

        void setRefreshing(boolean isLoadRefresh);

        void onLoadComplete();

        void showEmptyView();

        void showPayDialog(WorkDetailEntity detailObject, String jobId, ApplyResponseEntity data);

        void onSignSuccess(int areaType);
    }
}
