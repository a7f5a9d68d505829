/*
 * Runs the quick-sign flow: it requests a verification code, fetches the user by mobile and code,
 * and submits the sign-up. All three calls share one JobApi created in the constructor and are
 * bound to the view's lifecycle. Results go back to the view as countdown control, user info or a
 * quick-sign result. Business failures of the sign call are rebuilt into that same result shape,
 * so the view has one path to handle.
 */
package app.jobs.apply.presenter;

import app.contract.QuickSignContract;
import app.jobs.apply.api.JobApi;
import app.client.framework.mvp.base.BasePresenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.job.entity.QuickSignBean;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.mobile.platform.api.entity.UserMode;
import com.obdatix.net.ApiFactory;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class QuickSignPresenter extends BasePresenter<QuickSignContract.View> implements QuickSignContract.Presenter {
    /**
     * Created once in the constructor and reused by every request.
     */
    public JobApi api;

    public QuickSignPresenter(QuickSignContract.View view) {
        super(view);
        api = ApiFactory.create(JobApi.class);
    }

    @Override
    public void getVerifyCode(String mobile, String applySourceType) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("applySourceType", applySourceType);
        api.getVerifyCode(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<Object>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<Object> value) {
                        if (value.getSuccess()) {
                            mView.countDownResult();
                        } else {
                            ToastUtil.showShortStr(value.getMsg());
                            mView.finishCountDown();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Default error handling runs first. The countdown is then ended so the
                        // view does not keep counting after a failed request.
                        super.onError(e);
                        mView.finishCountDown();
                    }
                });
    }

    @Override
    public void getUserInfo(String mobile, String verifyCode) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("verifyCode", verifyCode);
        api.getUserInfo(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<UserMode>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<UserMode> value) {
                        mView.showUserInf(value.getData());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void quicklySign(String mobile, String verifyCode, String name, String partJobId, String userRemark, String sex, String educationType) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("verifyCode", verifyCode);
        map.put("name", name);
        map.put("partJobId", partJobId);
        map.put("sex", sex);
        map.put("educationType", educationType);
        if (!StringUtil.isEmpty(userRemark)) {
            map.put("userRemark", userRemark);
        }
        api.quickSign(map)
                .compose(new DefaultTransformer<Response<BaseResponse<QuickSignBean>>, BaseResponse<QuickSignBean>>(mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer statusCode, String statusMsg, Boolean success) {
                        // Only a missing status code is treated as an error response by this
                        // transformer.
                        return statusCode == null;
                    }
                })
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new BaseObserver<BaseResponse<QuickSignBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<QuickSignBean> value) {
                        // The whole response goes to the view, not just its data, so the view can
                        // read success, code and message.
                        mView.showQuickResult(value);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onBusinessError(BusinessException exception) {
                        super.onBusinessError(exception);
                        BaseResponse<QuickSignBean> baseResponse = new BaseResponse<>();
                        baseResponse.setData(new QuickSignBean());
                        baseResponse.setSuccess(false);
                        baseResponse.setCode(exception.getCode());
                        baseResponse.setMsg(exception.getMsg());
                        mView.showQuickResult(baseResponse);
                    }

                });

    }
}
