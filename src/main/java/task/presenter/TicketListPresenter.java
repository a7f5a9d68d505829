/*
 * Loads one page of tickets, filtered by status, and shows it in the list view. Bad-network and
 * server errors have their own view callbacks, and failed or non-success bodies become toasts.
 */
package task.presenter;

import com.obdatix.common.util.ToastUtil;
import app.client.framework.mvp.base.BasePresenter;
import app.client.module.task.api.TicketApi;
import app.client.module.task.contract.TicketListContract;
import com.obdatix.net.ApiFactory;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.task.entity.TicketListBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class TicketListPresenter extends BasePresenter<TicketListContract.View> implements TicketListContract.Presenter {
    public TicketApi api;

    public TicketListPresenter(TicketListContract.View mView) {
        super(mView);
        api = ApiFactory.create(TicketApi.class);
    }

    @Override
    public void getTicketList(int page, int pageSize, int status) {
        // All three values are sent as decimal strings; for example, page 2, size 20 and status 1
        // become pageNum 2, pageSize 20 and status 1.
        Map<String, String> options = new HashMap<>();
        options.put("status", String.valueOf(status));
        options.put("pageNum", String.valueOf(page));
        options.put("pageSize", String.valueOf(pageSize));
        api.getTicketList(options)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<TicketListBean>>bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Page 1 is treated as the first load and is the only one that shows the
                        // spinner; later pages load without it.
                        if(page==1) {
                            mView.showProgress();
                        }
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<TicketListBean>>(mView.getViewActivity()) {
                    @Override
                    public void onBadNetError(Throwable e) {
                        // Each error callback calls super first, then lets the view show its own
                        // error state.
                        super.onBadNetError(e);
                        mView.badNet();
                    }

                    @Override
                    public void onComplete() {
                        // hideProgress also runs after later pages that never showed the spinner.
                        mView.hideProgress();
                    }

                    @Override
                    public void onServerError(Throwable e) {
                        super.onServerError(e);
                        mView.serverError();
                    }

                    @Override
                    public void onNext(BaseResponse<TicketListBean> response) {
                        // With no map step, the body is checked here. A null response toasts a
                        // generic server error, and a code other than DefaultTransformer.SUCCESS
                        // toasts the server's message. Only a success reaches showTicket, even
                        // when its data is null.
                        if(response==null){
                            ToastUtil.showShortStr("服务器错误");
                            return;
                        }
                        if(response.getCode()==DefaultTransformer.SUCCESS) {
                            mView.showTicket(response.getData());
                        }else{
                            ToastUtil.showShortStr(response.getMsg());
                        }
                    }
                });
    }
}
