/*
 * Runs the two steps of a ZfbRed task for its view. task fetches the data to display, and
 * taskFinish reports completion and then tells the view. A new ZfbRedApi is built from ApiFactory
 * on every call, and both send an empty options map.
 */
package task.presenter;

import android.app.Activity;
import android.os.Bundle;

import app.client.framework.mvp.base.BasePresenter;
import app.client.module.task.api.ZfbRedApi;
import app.client.module.task.contract.ZfbRedContract;
import com.obdatix.net.ApiFactory;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.task.entity.ZfbRedBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import io.reactivex.functions.Function;

import java.util.HashMap;

public class ZfbRedPresenter extends BasePresenter<ZfbRedContract.View> implements ZfbRedContract.Presenter {
    public ZfbRedPresenter(ZfbRedContract.View mView, Bundle bundle) {
        super(mView);
    }


    @Override
    public void task() {
        HashMap<String, String> options = new HashMap<>();
        // The response data is unwrapped and passed directly to onGetZfbRed.
        ApiFactory.create(ZfbRedApi.class).getZfbRed(options)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<ZfbRedBean>>bindToLifecycle())
                .map(new Function<BaseResponse<ZfbRedBean>, ZfbRedBean>() {
                    @Override
                    public ZfbRedBean apply(BaseResponse<ZfbRedBean> response) throws Exception {
                        return response.getData();
                    }
                })
                .subscribe(new ToastObserver<ZfbRedBean>(mView.getViewActivity()) {

                    @Override
                    public void onError(Throwable e) {
                        // Only delegates to ToastObserver's own error handling.
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ZfbRedBean response) {
                        mView.onGetZfbRed(response);
                    }
                });
    }

    @Override
    public void taskFinish() {
        HashMap<String, String> options = new HashMap<>();
        // No bindToLifecycle step is composed here; onNext checks the view's state itself instead.
        ApiFactory.create(ZfbRedApi.class).taskFinish(options)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .subscribe(new BaseObserver<BaseResponse<Object>>(mView.getViewActivity()) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {

                        // onTaskFinished is called only when getViewActivity is non-null, the view
                        // object itself is an Activity, and that Activity is neither finishing nor
                        // destroyed. A view that is not an Activity never gets it, and the
                        // response body is ignored.
                        if (mView.getViewActivity() != null && mView instanceof Activity) {
                            Activity act = (Activity) mView;
                            if (!act.isFinishing() && !act.isDestroyed())
                                mView.onTaskFinished();

                        }

                    }
                });
    }
}
