package core.shared.http.observer;

import com.obdatix.common.util.ToastUtil;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An observer of a request: a failed request is told to the user.
 */
public abstract class HttpObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable t) {
        ToastUtil.showShortStr(t instanceof IOException ? "网络连接失败，请检查网络" : "服务器错误");
    }

    @Override
    public void onComplete() {
    }
}
