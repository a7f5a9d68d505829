/*
 * Backs the sign detail screen. It loads one application's detail, may then load choice items for
 * that job, sends a company reminder or a pay reminder, and fetches complaint status. One JobApi
 * created in the constructor serves every call. Some calls go through RespHelper's transform,
 * while others compose the transformer and lifecycle binding themselves. Requests that show
 * progress on subscribe hide it in onComplete. A detail with status 30 chains into the
 * choice-items request.
 */
package app.jobs.apply.presenter;

import app.common.base.RespHelper;
import app.contract.ComplainContract;
import app.jobs.apply.api.JobApi;

import com.obdatix.common.entity.SignChooseInfoEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.entity.SignDetailBean;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.exception.LoginException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.net.ApiFactory;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignDetailPresenter extends RespHelper<ComplainContract.View>
        implements ComplainContract.Presenter {

    /**
     * Shared by every request of this presenter.
     */
    public JobApi api;

    public SignDetailPresenter(ComplainContract.View view) {
        super(view);
        api = ApiFactory.create(JobApi.class);
    }

    @Override
    public void performUserDetail(long partJobApplyId) {
        api.getApplyUserAppDetail(partJobApplyId)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .map(new Function<BaseResponse<SignDetailBean>, SignDetailBean>() {
                    @Override
                    public SignDetailBean apply(BaseResponse<SignDetailBean> response) throws Exception {
                        return response.getData();
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<SignDetailBean>(mView.getViewActivity()) {
                    @Override
                    public void onNext(SignDetailBean value) {
                        mView.updateUI(value);
                        // Status 30 also fetches the choice items, passing the job id as a decimal
                        // string.
                        if (value.getStatus() == 30) {
                            checkChooseDialog(Long.toString(value.getPartJobId()));
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A login failure shows the view's load-failure state in place of the
                        // default handling; every other error keeps the default.
                        if(e instanceof LoginException){
                            mView.showGetApplyUserFail();
                        }else{
                            super.onError(e);
                        }
                    }

                    @Override
                    public void onBusinessError(BusinessException exception) {
                        // Business errors get both the default handling and the view's failure
                        // state.
                        super.onBusinessError(exception);
                        mView.showGetApplyUserFail();
                    }
                });
    }


    @Override
    public void checkChooseDialog(final String partJobId) {
        // The id is already a string, so String.valueOf leaves it as is. The same id goes back to
        // the view together with the item list, which may be null.
        api.checkChooseDialog(String.valueOf(partJobId))
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<List<SignChooseInfoEntity>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<List<SignChooseInfoEntity>> value) {
                        mView.updateChooseItems(value.getData(), String.valueOf(partJobId));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void performRemindCompany(long partJobApplyId) {
        Map<String, String> map = new HashMap<>();
        map.put("partJobApplyId", partJobApplyId + "");
        // A null body shows a network error toast. An unsuccessful body shows its msg. Only
        // success reports a sent reminder.
        transform(api.remindCompany(map))
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse value) {
                        if (null == value) {
                            ToastUtil.showShortStr("网络异常了，请检查网络连接后重试");
                            return;
                        }
                        if (!value.getSuccess()) {
                            ToastUtil.showShortStr(value.getMsg());
                        } else {
                            mView.showRemindSuccess();
                        }
                    }
                });
    }

    @Override
    public void performRemindCompanyPay(long partJobApplyId) {
        Map<String, String> map = new HashMap<>();
        map.put("partJobApplyId", partJobApplyId + "");
        transform(api.remindCompanyPay(map)).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                mView.showProgress();
            }
        }).subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
            @Override
            public void onComplete() {
                mView.hideProgress();
            }

            @Override
            public void onNext(BaseResponse value) {
                if (null == value) {
                    ToastUtil.showShortStr("网络异常了，请检查网络连接后重试");
                    return;
                }
                if (!value.getSuccess()) {
                    ToastUtil.showShortStr(value.getMsg());
                } else {
                    mView.showRemindSuccess();
                }
            }
        });
    }

    @Override
    public void performComplainStatusInfo(long partJobApplyId, int complainType) {
        Map<String, String> map = new HashMap<>();
        map.put("partJobApplyId", partJobApplyId + "");
        transform(api.getComplainStatusInfo(map)).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                mView.showProgress();
            }
        }).subscribe(new BaseObserver<BaseResponse<ComplainInfoResp>>(mView.getViewActivity()) {
            @Override
            public void onComplete() {
                mView.hideProgress();
            }

            @Override
            public void onNext(BaseResponse<ComplainInfoResp> value) {
                // A null, unsuccessful or data-less response is dropped without any message, so no
                // dialog appears.
                if (null == value || !value.getSuccess() || value.getData() == null) {
                    return;
                }
                // complainType picks the dialog that gets the data: 0 the complaint dialog, 1 its
                // success dialog and 2 its failure dialog. Other values show nothing.
                switch (complainType) {
                    case 0:
                        mView.showComplainDialog(value.getData());
                        break;
                    case 1:
                        mView.showComplainSuccessDialog(value.getData());
                        break;
                    case 2:
                        mView.showComplainFailDialog(value.getData());
                        break;
                }
            }
        });
    }
}
