package app.common.base;

import android.content.Context;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;

import app.client.framework.mvp.base.BasePresenter;
import app.mvp.BaseView;
import io.reactivex.Observable;
import retrofit2.Response;

/**
 * A presenter base for requests: transform applies the app's envelope rules and ends the stream
 * with the view; getRespCast reads the data of an answer as the type the caller expects.
 */
public class RespHelper<V extends BaseView> extends BasePresenter<V> {

    public RespHelper(V view) {
        super(view);
    }

    public Context getContext() {
        return mView.getViewActivity();
    }

    @SuppressWarnings("unchecked")
    public <D extends BaseResponse> Observable<D> transform(Observable<Response<D>> request) {
        return request.compose(new DefaultTransformer<Response<D>, D>(getContext()))
                .compose(mView.bindToLifecycle());
    }

    @SuppressWarnings("unchecked")
    public static <T> T getRespCast(BaseResponse<?> response) {
        return response == null ? null : (T) response.getData();
    }
}
