/*
 * Backs the ticket screen with three actions: exchanging a ticket by its key, opening an exchange
 * link with the user's token appended, and loading a page of tickets. The two requests go through
 * DefaultTransformer and the view's bindToLifecycle before their results reach the view.
 */
package task.presenter;

import android.text.TextUtils;

import com.obdatix.common.util.ToastUtil;
import app.client.framework.mvp.base.BasePresenter;
import app.client.module.task.api.TicketApi;
import app.client.module.task.contract.TicketContract;
import com.obdatix.net.ApiFactory;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.task.entity.TicketDetailBean;
import com.obdatix.customer.task.entity.TicketListBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class TicketPresenter extends BasePresenter<TicketContract.View> implements TicketContract.Presenter {
    public TicketApi api;

    public TicketPresenter(TicketContract.View mView) {
        super(mView);
        api = ApiFactory.create(TicketApi.class);
    }

    @Override
    public void exchangeTicket(String ticketKey) {
        Map<String , String> options = new HashMap<>();
        // ticketKey is the only parameter sent.
        options.put("ticketKey",ticketKey);
        api.exchangeTicket(options)
                .compose(new DefaultTransformer<Response<BaseResponse<TicketDetailBean>>, BaseResponse<TicketDetailBean>>(mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer code, String message, Boolean isEncrypt) {
                        return false;
                    }
                })
                .compose(mView.<BaseResponse<TicketDetailBean>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<TicketDetailBean>>(mView.getViewActivity()) {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<TicketDetailBean> response) {
                        // A null body gets a generic toast and never reaches the view.
                        if(response==null){
                            ToastUtil.showShortStr("服务器出错");
                            return;
                        }
                        mView.showExchangeCardResult(response);
                    }
                });
    }


    @Override
    public void getExchangeTask(String code,String link) {
        // TextUtils.isEmpty covers both a null and an empty link, and in either case no page is
        // opened.
        if (!TextUtils.isEmpty(link)) {
                String token = DBUtil.getToken(mView.getViewActivity());
                // The token is joined with an ampersand, so the link must already carry a query
                // string; for example, link a?b=1 becomes a?b=1&token= followed by the token from
                // DBUtil.
                String url = link + "&token=" + token;
                mView.showDuiBa(url);
        }
    }

    @Override
    public void getTicketList(int page, int pageSize, int status) {
        // Sends the same query as the ticket list screen, but here a map step unwraps the data, so
        // onNext receives the TicketListBean directly.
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
                        // Only page 1 shows the spinner; hideProgress in onComplete runs for every
                        // page.
                        if(page==1) {
                            mView.showProgress();
                        }
                    }
                })
                .map(new Function<BaseResponse<TicketListBean>, TicketListBean>() {
                    @Override
                    public TicketListBean apply(BaseResponse<TicketListBean> response) throws Exception {
                        return response.getData();
                    }
                })
                .subscribe(new ToastObserver<TicketListBean>(mView.getViewActivity()) {
                    @Override
                    public void onBadNetError(Throwable e) {
                        // Both error callbacks call super first, then switch the view to its
                        // bad-network or server-error state.
                        super.onBadNetError(e);
                        mView.badNet();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onServerError(Throwable e) {
                        super.onServerError(e);
                        mView.serverError();
                    }

                    @Override
                    public void onNext(TicketListBean response) {
                        mView.showTicketList(response);
                    }
                });
    }
}
