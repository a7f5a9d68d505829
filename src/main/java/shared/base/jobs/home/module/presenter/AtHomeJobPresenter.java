/*
 * Loads the home page data for the stored location city and the start-up offers, each through one
 * HomeService request. Every request gets a fresh service from ApiFactory, runs through
 * DefaultTransformer and the view's lifecycle binding, and hands its result to mView. The offer
 * requests (cash subsidy, newcomer, activity pops) override onError so the view still gets a call,
 * either a failure flag or null, and can go on to the next step. performTaoCMD reads the clipboard
 * and opens the page the server maps its text to.
 */
package shared.base.jobs.home.module.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.homepage.bean.HomeInfoEntity;
import com.obdatix.customer.jobs.homepage.service.HomeService;
import com.obdatix.customer.jobs.job.entity.NewComer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.net.ApiFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.client.framework.mvp.base.BasePresenter;
import app.contract.HomeContract;
import lib.app.router.core.api.jump.PushJumpHelper;

/**
 * The home page of the user's city, and the offers of the start, each of which the page hears of
 * even when its request fails (with nothing), so that the next one may follow.
 */
public class AtHomeJobPresenter extends BasePresenter<HomeContract.View> implements HomeContract.Presenter {

    public AtHomeJobPresenter(HomeContract.View view) {
        super(view);
    }

    /**
     * The view's activity serves as the context for requests and the clipboard, so the view must
     * still hold its activity when a method runs.
     */
    private Context context() {
        return mView.getViewActivity();
    }

    private HomeService service() {
        return ApiFactory.create(HomeService.class);
    }

    /**
     * Builds a new map on each call, with the city id as text, so a change of stored city applies
     * to the next request.
     */
    private Map<String, String> city() {
        Map<String, String> params = new HashMap<>();
        params.put("cityId", String.valueOf(SPUtil.getLocationCityId(context())));
        return params;
    }

    @Override
    public void performHomeInfo() {
        service().getHomeInfo(city())
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<HomeInfoEntity>>(context()) {
                    @Override
                    public void onNext(BaseResponse<HomeInfoEntity> response) {
                        HomeInfoEntity home = response.getData();
                        mView.setSearches(home.searches);
                        mView.showRes(home.banners, home.hotJobs, home.categories);
                        // Search words, banners, hot jobs and categories show either way. Only the
                        // tabs choose between the tab strip and the empty state.
                        if (CollectionUtil.isEmpty(home.tabs)) {
                            mView.showEmpty();
                        } else {
                            mView.showTab(home.tabs);
                        }
                    }

                    // Called only when the stream finishes without error, as RxJava never calls
                    // onComplete after onError. A failed load therefore does not reach
                    // refreshComplete here.
                    @Override
                    public void onComplete() {
                        mView.refreshComplete();
                    }
                });
    }

    @Override
    public void performRecommendJob() {
        service().getRecommendTasks(city())
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<List<WorkEntity>>>(context()) {
                    @Override
                    public void onNext(BaseResponse<List<WorkEntity>> response) {
                        // A null or empty list leaves the view as it was.
                        if (CollectionUtil.isNotEmpty(response.getData())) {
                            mView.showRecommendJob(response.getData());
                        }
                    }
                });
    }

    /**
     * A text the user copied may hold a share code: its page opens, and the text is cleared so
     * that it opens once.
     */
    @Override
    public void performTaoCMD() {
        final ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        // Stops when there is no clipboard, no clip, no item, or an item without text. Only the
        // first item is sent.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("command", clip.getItemAt(0).getText().toString());
        service().parseCommand(params)
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<JumpEntity>>(context()) {
                    @Override
                    public void onNext(BaseResponse<JumpEntity> response) {
                        // When the server has no page for the text, the clipboard is kept.
                        // Otherwise it is replaced by empty text before the jump, so the same code
                        // is not sent again on the next call.
                        if (response.getData() != null) {
                            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
                            PushJumpHelper.jump(context(), response.getData());
                        }
                    }
                });
    }

    @Override
    public void getCashSubsidyInfo() {
        service().getCashSubsidyInfo()
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<CashSubsidyInfoEntity>>(context()) {
                    @Override
                    public void onNext(BaseResponse<CashSubsidyInfoEntity> response) {
                        // The data may be null and is passed on as it is.
                        mView.onGetCashSubsidyInfoSuccess(response.getData());
                    }

                    // Takes the place of BaseObserver's onError for this request and tells the
                    // view of the failure.
                    @Override
                    public void onError(Throwable e) {
                        mView.onGetCashSubsidyInfoFailed();
                    }
                });
    }

    @Override
    public void getIsNewer() {
        service().getNewComer()
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<NewComer>>(context()) {
                    @Override
                    public void onNext(BaseResponse<NewComer> response) {
                        mView.onIsNewer(response.getData());
                    }

                    // null stands for no answer and goes through the same view call as a success,
                    // so the page handles both in one place.
                    @Override
                    public void onError(Throwable e) {
                        mView.onIsNewer(null);
                    }
                });
    }

    @Override
    public void getActivityPopStatus() {
        service().getActivityPops(city())
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<List<JumpEntity>>>(context()) {
                    @Override
                    public void onNext(BaseResponse<List<JumpEntity>> response) {
                        mView.showActivityPop(response.getData());
                    }

                    // A failure passes null, the same value a response without data would pass.
                    @Override
                    public void onError(Throwable e) {
                        mView.showActivityPop(null);
                    }
                });
    }
}
