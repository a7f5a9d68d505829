/*
 * Drives the task home screen. Each public method fires one request through the task or ticket
 * API, composes DefaultTransformer and the view's bindToLifecycle, and passes the results to the
 * view. getNewTaskHome is the main entry point. Its success starts the top-tab request and,
 * depending on a stored popup flag and the newUser field, the directional-ticket request.
 * getIncentiveNumber starts alongside it without waiting. newUser is state shared by
 * getNewTaskHome and queryTicket: null means no check has run yet, and resetCheck returns it to
 * null so the first-time paths run again.
 */
package task.presenter;

import com.obdatix.common.util.CollectionUtil;
import app.client.common.util.DateUtil;
import com.obdatix.common.util.ToastUtil;
import app.client.common.util.log.LogHelper;
import app.client.framework.mvp.base.BasePresenter;
import app.client.module.task.api.TaskApi;
import app.client.module.task.api.TicketApi;
import app.client.module.task.contract.TaskHomeContract;
import com.obdatix.net.ApiFactory;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.task.entity.CpaFinshAdData;
import com.obdatix.customer.task.entity.CpaUserInfo;
import com.obdatix.customer.task.entity.DirectionalTicketBean;
import com.obdatix.customer.task.entity.IncentiveNumberResp;
import com.obdatix.customer.task.entity.NewTaskHomeBean;
import com.obdatix.customer.task.entity.OrienteerInfoVO;
import com.obdatix.customer.task.entity.TaskIncentiveResp;
import com.obdatix.customer.task.entity.TicketDetailBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskHomePresenter extends BasePresenter<TaskHomeContract.View> implements TaskHomeContract.Presenter {
    /**
     * Created once in the constructor and used by every request except queryTicket and
     * receiveTicket, which each build their own TicketApi.
     */
    public TaskApi api;
    public static final int CODE_ZERO = 0;
    public static final String CODE_FIVE = "5";
    public static final String CODE_FOUR = "4";
    /**
     * Has three states. It stays null until a home load or a ticket query decides it. A successful
     * getNewTaskHome always leaves it false, and the first-time path of queryTicket copies the
     * server's newUser flag into it.
     */
    public Boolean newUser;

    public TaskHomePresenter(TaskHomeContract.View mView) {
        super(mView);
        api = ApiFactory.create(TaskApi.class);
    }

    @Override
    public void getCpaTaskFinish() {
        // An empty options map is sent; the map step unwraps the data list for onNext.
        HashMap<String, String > options = new HashMap<>();
        api.getCpaTaskFinish(options).compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<List<CpaFinshAdData>>>bindToLifecycle())
                .map(new Function<BaseResponse<List<CpaFinshAdData>>, List<CpaFinshAdData>>() {
                    @Override
                    public List<CpaFinshAdData> apply(BaseResponse<List<CpaFinshAdData>> response) throws Exception {
                        return response.getData();
                    }
                })
                .subscribe(new BaseObserver<List<CpaFinshAdData>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(List<CpaFinshAdData> response) {
                        // A list that CollectionUtil.isEmpty reports as empty produces no toast at
                        // all.
                        if(!CollectionUtil.isEmpty(response)){
                            // One finished app is named on its own. For several, only the first
                            // adname is named, followed by the total count; three entries give the
                            // first name, then 等3个应用试玩完成.
                            if(response.size()==1){
                                mView.cpaTaskFinishToast(response.get(0).adname+"试玩完成，奖励已发放");
                            }else{
                                mView.cpaTaskFinishToast(response.get(0).adname+"等"+response.size()+"个应用试玩完成，奖励已发放");
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getCpaUserInfo() {
        HashMap<String, String> options = new HashMap<>();
        api.getCpaUserInfo(options).compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<CpaUserInfo>>bindToLifecycle())
                .map(new Function<BaseResponse<CpaUserInfo>, CpaUserInfo>() {
                    @Override
                    public CpaUserInfo apply(BaseResponse<CpaUserInfo> response) throws Exception {
                        return response.getData();
                    }
                })
                .subscribe(new BaseObserver<CpaUserInfo>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(CpaUserInfo response) {//cpa 用户信息
                        // Only the cuid of a non-null info object reaches the view; a null data
                        // payload is dropped.
                        if(response!=null){
                            mView.noticeCpaInitOrRefresh(response.cuid);
                        }

                    }
                });
    }

    @Override
    public void getIncentiveNumber() {
        Map<String, String> options = new HashMap<>();
        // There is no map step here, so onNext receives the whole BaseResponse and checks both it
        // and its data for null itself.
        api.getIncentiveNumber(options).compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<IncentiveNumberResp>>bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<IncentiveNumberResp>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<IncentiveNumberResp> response) {
                        // With empty data the view is left untouched, so earlier numbers stay on
                        // screen.
                        if(response!=null && response.getData()!=null)
                        mView.showIncentiveNumber(response.getData());
                    }
                });
    }

    @Override
    public void getIncentiveTask(String businessType) {
        Map<String, String> options = new HashMap<>();
        // businessType, as given by the caller, is the only parameter sent.
        options.put("businessType",businessType);
        api.getIncentiveTask(options).compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<TaskIncentiveResp>>bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new BaseObserver<BaseResponse<TaskIncentiveResp>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse<TaskIncentiveResp> response) {
                        // As in getIncentiveNumber, a response without data never reaches
                        // showIncentiveTask.
                        if(response!=null && response.getData()!=null)
                        mView.showIncentiveTask(response.getData());
                    }
                });
    }

    @Override
    public void getNewTaskHome(final boolean isSwipe) {
        Map<String,String> options = new HashMap<>();
        // Every home load sends the same fixed query: payType 0 and deviceOS Android.
        options.put("payType", "0");
        options.put("deviceOS", "Android");
        api.getNewTaskHome(options)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<NewTaskHomeBean>>bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {//显示加载圈
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Only a swipe-triggered load shows the swipe spinner; a plain load runs
                        // without it.
                        if(isSwipe){
                            mView.showSwipeProgress();
                            LogHelper.i("-->", "getNewTaskHome show loading");
                        }
                    }
                })
                .map(new Function<BaseResponse<NewTaskHomeBean>, NewTaskHomeBean>(){

                    @Override
                    public NewTaskHomeBean apply(BaseResponse<NewTaskHomeBean> response) throws Exception {
                        return response.getData();
                    }
                })
                .subscribe(new ToastObserver<NewTaskHomeBean>(mView.getViewActivity()) {

                    @Override
                    public void onBadNetError(Throwable e) {
                        super.onBadNetError(e);
                        // Beyond the super call, only a swipe load hides the spinner and shows the
                        // bad-network state; a plain load shows no extra error view.
                        if(isSwipe) {
                            mView.hideSwipeProgress();
                            mView.showBadNet();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Called on completion of every load, swipe or not.
                        mView.hideSwipeProgress();
                    }

                    @Override
                    public void onServerError(Throwable e) {
                        super.onServerError(e);
                        // Same rule as the bad-network case: the server-error view appears only
                        // for swipe loads.
                        if(isSwipe) {
                            mView.hideSwipeProgress();
                            mView.serverError();
                        }
                    }

                    @Override
                    public void onNext(NewTaskHomeBean entity) {
                        LogHelper.i("-->","getNewTaskHome --> onNext");
                        // Top tabs are requested on every successful load, before updateData, and
                        // arrive through their own request.
                        requestTaskTopTabs();
                        boolean isPopup = SPUtil.getTaskHomeNewTaskPopup(mView.getViewActivity());
                        LogHelper.i("-->","isPopup = "+isPopup);
                        // When the stored popup flag is set, the directional ticket is always
                        // loaded and the flag is cleared so this branch fires once. For example,
                        // with the flag true and newUser null, the ticket loads, the flag becomes
                        // false and newUser becomes false; a later load then fetches no ticket.
                        if (isPopup) {
                            loadDirectionalTicket();
                            SPUtil.setTaskHomeNewTaskPopup(mView.getViewActivity(),false);
                            newUser = false;
                        } else {
                            // Without the flag, the ticket is loaded only while newUser is still
                            // null, that is on the first load since construction or since
                            // resetCheck.
                            if(newUser==null){
                                loadDirectionalTicket();
                            }
                            newUser = false;
                        }
                        mView.updateData(entity);
                    }
                });
        // Called straight after subscribing, so incentive numbers load alongside the home data
        // rather than after it.
        getIncentiveNumber();
    }

    @Override
    public void queryTicket(final boolean receive) {
        // A fresh TicketApi is built on each call, and the map sent is empty.
        TicketApi ticketApi = ApiFactory.create(TicketApi.class);
        Map<String, String> map = new HashMap<>();
        ticketApi.queryTicket(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<OrienteerInfoVO>>bindToLifecycle())
                .map(new Function<BaseResponse<OrienteerInfoVO>, OrienteerInfoVO>() {
                    @Override
                    public OrienteerInfoVO apply(BaseResponse<OrienteerInfoVO> response) throws Exception {
                        return response.getData();
                    }
                })
                .subscribe(new ToastObserver<OrienteerInfoVO>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        // The swipe spinner is hidden on both completion and error, so a failed
                        // query does not leave it showing.
                        mView.hideSwipeProgress();
                        LogHelper.i("-->","queryTicket --> onComplete --> close loading");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideSwipeProgress();
                        LogHelper.i("-->","queryTicket --> onError --> close loading");
                    }

                    @Override
                    public void onNext(OrienteerInfoVO orienteerInfoVO) {
                        LogHelper.i("-->","queryTicket --> onNext");
                        // On the first query since a reset, the server's flag is stored and the
                        // ticket window is shown, whatever receive says.
                        if(newUser==null){
                            newUser = orienteerInfoVO.newUser;
                            mView.showTicketWindow(orienteerInfoVO);
                        }else {
                            // Later queries act only when receive is true. A claim needs both the
                            // stored newUser and the server's current flag to be true. Because a
                            // successful getNewTaskHome sets newUser to false, a claim after a
                            // home load takes the toast branch until resetCheck.
                            mView.hideProgress();
                            if(receive) {//领取
                                if (newUser && orienteerInfoVO.newUser) {
                                    receiveTicket(true);
                                } else {
                                    mView.hideProgress();
                                    ToastUtil.showLongStr("你不满足新人加薪券的条件哦");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * The view hears about the claim only once it succeeded, in onNext; a failure is toasted. The
     * ticket list is just logged, so the view gets no ticket data from here. isClick is passed
     * through unchanged.
     */
    @Override
    public void receiveTicket(final boolean isClick) {
        // Like queryTicket, this builds its own TicketApi and sends an empty map.
        TicketApi ticketApi = ApiFactory.create(TicketApi.class);
        Map<String, String> map = new HashMap<>();
        ticketApi.receiveTicket(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<List<TicketDetailBean>>>bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The progress message appears on subscribe and is hidden in onComplete.
                        mView.showProgress("正在领取加薪券...");
                        LogHelper.i("-->","receiveTicket show loading");
                    }
                })
                .map(new Function<BaseResponse<List<TicketDetailBean>>, List<TicketDetailBean>>() {
                    @Override
                    public List<TicketDetailBean> apply(BaseResponse<List<TicketDetailBean>> response) throws Exception {
                        return response.getData();
                    }
                })
                .subscribe(new ToastObserver<List<TicketDetailBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(List<TicketDetailBean> response) {
                        LogHelper.i("-->","receiveTicket --> onNext");
                        // isClick comes from the caller; the path inside queryTicket passes true.
                        mView.receiveTickets(isClick);
                    }

                    @Override
                    public void onComplete() {
                        LogHelper.i("-->","receiveTicket --> onComplete --> close loading");
                        mView.hideProgress();
                    }
                });
    }

    /**
     * Fetches entries for resource type 68 and hands the unwrapped list, as returned, to
     * showTaskTopTab.
     */
    private void requestTaskTopTabs() {
        Map<String,String> options = new HashMap<>();
        options.put("resourceType", "68");
        api.getTaskTopTabList(options)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<List<JumpEntity>>>bindToLifecycle())
                .map(new Function<BaseResponse<List<JumpEntity>>, List<JumpEntity>>() {
                    @Override
                    public List<JumpEntity> apply(BaseResponse<List<JumpEntity>> response) throws Exception {
                        return response.getData();
                    }
                })
                .subscribe(new BaseObserver<List<JumpEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(List<JumpEntity> response) {
                        mView.showTaskTopTab(response);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The whole BaseResponse is kept, and the decision is left to showDirectionalTicketIfNeeded.
     */
    private void loadDirectionalTicket() {
        Map<String, String> map = new HashMap<>();
        api.getDirectionalTicket(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<List<DirectionalTicketBean>>>bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<List<DirectionalTicketBean>>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<List<DirectionalTicketBean>> response) {
                        showDirectionalTicketIfNeeded(response);
                    }
                });
    }

    private void showDirectionalTicketIfNeeded(BaseResponse<List<DirectionalTicketBean>> response) {
        if (response == null) {
            return;
        }
        // The list may be null; it is passed on to the popup as is.
        List<DirectionalTicketBean> data = response.getData();
        // The stored date is only read here. The popup shows when no date is stored or the stored
        // string differs from today's date formatted with DateUtil.DATE_FORMAT; a stored value
        // equal to today's string suppresses it.
        String storedDate = SPUtil.getDirectionalTicketDate(mView.getViewActivity());
        if (storedDate == null || !storedDate.equals(DateUtil.getNowTime(DateUtil.DATE_FORMAT))) {
            mView.showDirectionalTicketPopup(data);
        }
    }


    /**
     * Setting newUser back to null makes the next getNewTaskHome load the directional ticket and
     * the next queryTicket take the first-time path.
     */
    public void resetCheck(){
        this.newUser = null;
    }
}
