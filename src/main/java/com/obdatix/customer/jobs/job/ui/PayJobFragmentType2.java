/*
 * Shows a job detail page that can be paid or free. It fills the price, the sign button text and a
 * long description image from a WorkDetailEntity taken from the fragment arguments, and it reacts
 * to presenter callbacks for like state, user info and the pay step. A sign tap passes a login
 * check, a button-status switch and an age check before presenter.confirmDelivery runs. Later
 * startPayProcess starts a countdown toward payInfo.endTime and opens the pay popup for the apply
 * id. The back handler, the manual-dismiss listener and payCallback share partJobApplyId,
 * cancelOnDismiss and payDialog, so an unpaid sign-up is cancelled and a paid one is kept.
 */
package com.obdatix.customer.jobs.job.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdatix.common.AppSettings;
import app.core.common.util.AgeUtil;
import com.obdatix.common.util.CollectionUtil;
import app.client.common.util.DateUtil;
import com.obdatix.common.util.EventStatistics;
import app.main.common.util.ImageUtil;
import com.obdatix.common.util.LoginHelper;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil;
import app.core.common.timer.CountDownHelper;
import ui.popup.base.AgePopupWindow;
import com.obdatix.common.trace.report.TraceManager;
import app.core.common.widget.popup.PayPopupWindow;
import app.contract.LikeContract;
import app.jobs.apply.presenter.JobApplyPresenter;
import app.core.business.job.detail.util.JobStatusUtil;
import app.main.pay.PayCallback;
import com.obdatix.navigation.router.core.api.Router;
import com.support.track.auto.point.click.ViewClickTracker;
import com.obdatix.common.config.AdConfigUtil;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.DetailFeeEntity;
import com.obdatix.common.entity.ImageDetailItem;
import com.obdatix.common.entity.LikeQueryBean;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.UserEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.view.StyleTextView;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.mobile.qtsui.dialog.MyDialogBuilder;
import com.obdatix.mobile.qtsui.layout.IconFontTextView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 付费兼职详情页
 */
public class PayJobFragmentType2  extends BaseWorkDetailFragment<LikeContract.Presenter> implements LikeContract.View {
    /**
     * Set by bindPayInfo from extInfo.payInfo; a rebind that finds no payInfo keeps the earlier
     * value. A null value shows the free label, while showPayDialog and startCountDown expect it
     * to be set.
     */
    public WorkDetailEntity.PayInfo payInfo;
    /**
     * Copied from the detail in bindPayInfo; onResume reports the favorited exposure position only
     * when this is above zero and the detail has a favorite.
     */
    public int favoriteId;
    public WorkDetailEntity workDetail;
    /**
     * Disposed in onDestroy when non-null.
     */
    public Disposable disposable;

    public SubsamplingScaleImageView backgroundImage;
    //处理返回键
    public OnBackPressedDispatcher backPressedDispatcher;
    /**
     * Registered in onCreate with this fragment as lifecycle owner and removed in onDestroy.
     */
    public OnBackPressedCallback backPressedCallback;

    //支付成功弹窗
    public AlertDialog successDialog;
    /**
     * The agreement link opens only when this is non-null and has a non-empty protocol link.
     */
    public SignInProtocolEntity protocolEntity;

    public TextView priceView;
    public TextView oldPriceView;
    public TextView signButton;
    public ConstraintLayout rootLayout;
    public TextView agreementView;
    public TextView disagreeView;
    /**
     * Created lazily by startCountDown and reused, then stopped in onDestroy.
     */
    public CountDownHelper countDownHelper;
    public RelativeLayout agreementLayout;
    public RelativeLayout likeLayout;
    public TextView likeCountView;
    public ImageView likeIcon;

    public Activity activity;
    //喜欢的标志
    public boolean liked;
    /**
     * Local count that likeInfo sets and likeSuccess adjusts, so the shown number changes without
     * a new query.
     */
    public int praiseCount;

    /**
     * Read from AdConfigUtil once the activity is known in initView.
     */
    public  String confirmSignPop;
    //支付弹窗手动关闭时是否取消报名
    public boolean cancelOnDismiss = true;

    public View rootView ;

    public String qtsRemark;
    public String algorithmStrategyId;
    /**
     * Zero means the age is unknown, and a tap then goes through the job's age range; saveUserInfo
     * sets it from the birthday.
     */
    public int userAge;
    public AgePopupWindow ageRangePopup;

    /**
     * Apply id of the sign-up whose pay popup was last opened; the back handler cancels this id.
     */
    public int partJobApplyId;
    public PayPopupWindow payDialog;

    public PartJobRecommend partJobRecommend;

    /**
     * Stays "" when the detail has no template; it is used as the remark of the like and age-popup
     * trace events.
     */
    public String templateId = "";

    public TrackPositionIdEntity trackPosition;

    public ConfirmPopInfo confirmPopInfo;

    /**
     * Left empty on purpose: no result is handled here.
     */
    @Override
    public void onActivityResultSelf(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Builds state from the arguments. Even with no arguments the presenter gets a bundle, here
     * holding a null strategy id, and workDetail is never left null. It ends by querying the like
     * state, whose answer comes back through likeInfo.
     */
    private void loadArguments(){
        Bundle bundle = getArguments();
        if(bundle != null){
            algorithmStrategyId = bundle.getString("algorithmStrategyId");
            workDetail = (WorkDetailEntity) bundle.getSerializable("workDetailBean");
            qtsRemark = bundle.getString("qtsRemark", "");
        }
        Bundle args = new Bundle();
        args.putString("algorithmStrategyId", algorithmStrategyId);
        presenter.setBundle(args);
        // An empty entity keeps the getters used by bindPayInfo and the click handlers from
        // hitting a null detail.
        if (workDetail == null){
            workDetail = new WorkDetailEntity();
        }
        if (workDetail.getTemplate() != null){
            // Turns the numeric id into text, so a template id of 5 becomes "5".
            templateId = "" + workDetail.getTemplate().getTemplateId();
        }
        presenter.likeQuery(workDetail.getPartJobId());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        trackPosition = new TrackPositionIdEntity(1089L, 1004L);
        // The instance is not kept in a field of this class.
        new JobApplyPresenter(this);
        presenter.getUserInfo();
        cancelSignIfNeeded();
        initView();
        bindClickListeners();
    }

    /**
     * 传入的岗位按钮状态为 9 时，取消该报名
     */
    private void cancelSignIfNeeded() {
        Bundle args = getArguments();
        if(args != null){
            WorkDetailEntity detail = (WorkDetailEntity) args.getSerializable("workDetailBean");
            if(detail != null && "9".equals(detail.getButtonStatus())){
                // The long apply id from the arguments is narrowed to int for the presenter.
                presenter.cancelSignNew((int) detail.getPartJobApplyId());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is enabled from the start, so every back press passes through it while the
        // fragment lives.
        backPressedDispatcher = requireActivity().getOnBackPressedDispatcher();
        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if(payDialog != null && payDialog.isShowing()) {
                    // Leaving while the pay popup is still open cancels the pending sign-up, the
                    // one that showPayDialog kept in partJobApplyId.
                    presenter.cancelSignNew(partJobApplyId);
                }
                // Disabling first makes the re-dispatch skip this callback, so the normal back
                // handling runs instead of looping back here.
                backPressedCallback.setEnabled(false);
                backPressedDispatcher.onBackPressed();
            }
        };

        backPressedDispatcher.addCallback(this, backPressedCallback);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_pay_job_detail_type2, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Removed before the dispatcher reference is cleared.
        backPressedCallback.remove();
        backPressedDispatcher = null;
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }

        if(countDownHelper != null){
            countDownHelper.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (workDetail != null) {
            // Each exposure key is "1089" followed by the module and position ids, so moduleId
            // 1003 and posId 1002 give "108910031002".
            recordExposureEvent(1001, 1001);
            if (workDetail.isHasFavorite() && favoriteId > 0) {
                recordExposureEvent(1003, 1002);
            } else {
                recordExposureEvent(1003, 1001);
            }
        }
    }
    @Override
    public void refresh() {
        // Rebinds from the arguments, so it needs initView to have found the views; the user info
        // is fetched again so userAge is current.
        loadArguments();
        bindPayInfo();
        presenter.getUserInfo();
    }

    private void initView(){
        activity = getActivity();

        rootLayout = rootView.findViewById(R.id.cl_root);
        backgroundImage = rootView.findViewById(R.id.ssiv_bg);
        priceView = rootView.findViewById(R.id.tv_price);
        oldPriceView = rootView.findViewById(R.id.tv_old_price);

        signButton = rootView.findViewById(R.id.to_sign);
        likeIcon = rootView.findViewById(R.id.work_like_icon);
        likeCountView = rootView.findViewById(R.id.tv_like_count);
        likeLayout = rootView.findViewById(R.id.work_detail_like_rl);
        agreementLayout = rootView.findViewById(R.id.cl_agreement);
        agreementView = rootView.findViewById(R.id.tv_user_agreement);
        disagreeView = rootView.findViewById(R.id.tv_disagree);


        // Runs after every view lookup because bindPayInfo writes into these views.
        loadArguments();

        bindPayInfo();

        confirmSignPop = AdConfigUtil.getConfirmSignPop(activity);
    }

    private void bindClickListeners(){
        // Every like tap is traced with the template id before the login check, even when the user
        // is sent to log in.
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                TraceData traceData = new TraceData(1062L, 1006L, 1L);
                traceData.setRemark(templateId);
                TraceManager.TraceReporter.traceClickEvent(traceData);
                if(LoginHelper.isLogout(activity)){
                    ToastUtil.showShortStr(activity.getString(R.string.should_login));
                    Router.newInstance("/login/login").navigation(activity);
                }else {
                    // A success reply reaches likeSuccess, which flips the local state.
                    presenter.like(workDetail.getPartJobId());
                }
            }
        });

        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                triggerSignAction();
            }
        });

        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Without a protocol or link, the tap does nothing beyond the click tracking.
                if (protocolEntity != null && !TextUtils.isEmpty(protocolEntity.getProtocolLink())){
                    Router.newInstance("/common/baseweb")
                            .withString("prdUrl", protocolEntity.getProtocolLink())
                            .withString("title", protocolEntity.getTitle())
                            .navigation(activity);
                }
            }
        });
    }

    /**
     * Exposure and click events differ only in the action type passed: 1 here and 2 in
     * recordClickEvent.
     */
    private void recordExposureEvent(long moduleId, long posId) {
        if (workDetail != null) {
            EventStatistics.statisticNewEventAction(workDetail.getPartJobId(), 1, "1089" + moduleId + posId, 1, qtsRemark);
        }
    }

    private void recordClickEvent(long moduleId, long posId) {
        if (workDetail != null) {
            EventStatistics.statisticNewEventAction(workDetail.getPartJobId(), 1, "1089" + moduleId + posId, 2, qtsRemark);
        }
    }

    @Override
    public void likeInfo(LikeQueryBean likeQueryBean){
        // Overwrites both the local flag and the count with the server values, replacing any
        // earlier local toggles.
        liked = likeQueryBean.userPraise;
        praiseCount = likeQueryBean.praiseCount;
        if(liked){
            likeIcon.setImageResource(R.drawable.liked_icon);
        }else{
            likeIcon.setImageResource(R.drawable.unlike_icon);
        }
        likeCountView.setText(praiseCount + "");
    }

    @Override
    public void likeSuccess(){
        // Uses the state from before the toggle: a liked item goes down by one, but never below
        // zero, so liked with a count of 0 stays at 0. An unliked item goes up by one.
        if (liked){
            likeIcon.setImageResource(R.drawable.unlike_icon);
            praiseCount = Math.max(praiseCount - 1, 0);
        }else{
            praiseCount += 1;
            likeIcon.setImageResource(R.drawable.liked_icon);
        }
        likeCountView.setText(praiseCount + "");
        liked = !liked;

    }


    private void bindPayInfo() {
        // The detail must carry jobFeeVO; only the first description image is shown, and an empty
        // list shows "".
        DetailFeeEntity feeEntity = workDetail.jobFeeVO;
        WorkDetailEntity.ExtInfo extInfo = workDetail.extInfo;
        WorkDetailEntity.PayInfo tempPayInfo = null;

        if(extInfo != null){
            tempPayInfo = extInfo.payInfo;
        }
        if (tempPayInfo != null) {
            payInfo = tempPayInfo;
        }

        List<ImageDetailItem> images = feeEntity.getFeeJobDesc();
        String descImage = CollectionUtil.isNotEmpty(images) ? images.get(0).getImage() : "";
        ImageUtil.showLongImage(activity, descImage, "pay_detail_image", backgroundImage);

        favoriteId = workDetail.getPartJobFavoriteId();
        //付费兼职
        if(payInfo != null){
            // For a discounted job the event price is the main price and the regular price is
            // struck through, for example eventPrice "9.9" and price "19.9" show "9.9元" next to a
            // struck "19.9".
            if(payInfo.payJob){
                priceView.setText(payInfo.eventPrice + "元");
                oldPriceView.setText(payInfo.price);
                // setFlags replaces the paint's flags, so only strike-through and anti-aliasing
                // stay set.
                oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                oldPriceView.setVisibility(View.VISIBLE);
                priceView.setGravity(Gravity.END);
            }else{
                oldPriceView.setVisibility(View.GONE);
                priceView.setText(payInfo.price + "元");
                priceView.setGravity(Gravity.CENTER);
            }
        }else{
            oldPriceView.setVisibility(View.GONE);
            priceView.setText("免费");
            priceView.setGravity(Gravity.CENTER);
        }

        // Status "6" gets its own label; every other non-null status is styled by JobStatusUtil,
        // and a null status leaves the button as it is.
        String status = workDetail.getButtonStatus();
        if(status != null) {
            if(status.equals("6")){
                signButton.setText("报名学习");
            }else {
                JobStatusUtil.setWorkDetailSignButtonStatus(status, signButton);
            }
        }
    }

    private void triggerSignAction(){
        // A logged-out user is sent to login and no click event is recorded.
        if (LoginHelper.isLogout(activity)){
            Router.newInstance("/login/login").navigation();
            return;
        }
        String status = workDetail.getButtonStatus();
        // Statuses 2, 3 and 4 return early, and any other status, or none, goes on to the age
        // check and delivery below.
        switch (status == null ? "" : status){
            case "2": {
                // 状态 2 跳转报名详情页
                String detailInfo = "工作日期：" + workDetail.getJobDateDesc() + "\n"
                        + "工作时间：" + workDetail.getJobTime() + "\n"
                        + "工作地点:" + workDetail.getAddressBuilding();
                // The company logo is used only when the job logo is empty and a company exists;
                // otherwise the job logo is passed even if it is empty.
                String iconUrl = StringUtil.isEmpty(workDetail.getPartJobLogo()) && workDetail.getCompany() != null
                        ? workDetail.getCompany().getLogo() : workDetail.getPartJobLogo();
                // Without a share URL, a default address is built from AppSettings.DOMAIN.
                String targetUrl = StringUtil.isEmpty(workDetail.getShareUrl()) ? "http://www." + AppSettings.DOMAIN + ".com" : workDetail.getShareUrl();
                // A missing mini-app share is passed on as "" and not as null.
                String miniAppShare = StringUtil.isEmpty(workDetail.getMiniAppShare()) ? "" : workDetail.getMiniAppShare();
                Bundle bundle = new Bundle();
                bundle.putString("title", workDetail.getTitle());
                bundle.putString("jobContent", detailInfo);
                bundle.putString("targetUrl", targetUrl);
                bundle.putString("miniAppShare", miniAppShare);
                bundle.putString("iconUrl", iconUrl);
                // The apply id goes to the sign detail page so it can show this existing sign-up.
                bundle.putLong("partJobApplyId", workDetail.getPartJobApplyId());

                Router.newInstance("/jobs/sign_detail").withBundle(bundle).navigation(activity);
                return;
            }
            case "3":
                ToastUtil.showShortStr("该岗位已结束，看看其他岗位吧");
                return;
            case "4":
                ToastUtil.showShortStr("该岗位已暂停，看看其他岗位吧");
                return;
            default:
                break;
        }

        // A known age skips the range check and delivers with an empty age range. Otherwise a
        // range of 0 to 100 counts as unset and delivers directly, and any other valid range, such
        // as 18 to 30, opens the age picker. With maxAge below minAge nothing is delivered.
        if (userAge != 0){
            presenter.confirmDelivery("",workDetail.getPartJobId(), 200, workDetail);
        }else {
            if (workDetail.maxAge >= workDetail.minAge) {
                if (workDetail.maxAge == 100 && workDetail.minAge ==0){
                    //如果最大最小年龄都没设置，直接进行签约逻辑
                    presenter.confirmDelivery("",workDetail.getPartJobId(), 200, workDetail);
                }else {
                    showAgeRangePopup();
                }
            }
        }
        // Recorded for every status that reaches the age check, including the case where nothing
        // is delivered.
        recordClickEvent(1001, 1001);
    }

    private void  showAgeRangePopup(){
        // A new popup is built on each call, holding the current job's limits and template id.
        ageRangePopup = new AgePopupWindow(activity, activity.getWindow());
        ageRangePopup.init(workDetail.minAge,workDetail.maxAge,templateId, new AgePopupWindow.OnAgeSelectedListener() {
                    @Override
                    public void ageRange(String ageRange) {
                        // The age range picked is sent as the first argument, where a known age
                        // sends "".
                        presenter.confirmDelivery(ageRange,workDetail.getPartJobId(), 200, workDetail);//确认投递
                    }
                });
        ageRangePopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        TraceData traceData = new TraceData(1062L, 1007L, 1L);
        traceData.setRemark(templateId);
        TraceManager.TraceReporter.traceExposureEvent(traceData);

    }

    public void showPayDialog(final int partJobApplyId){
        // The popup is made once and reused, and the dismiss listener is set again on each call so
        // it cancels the apply id of this call.
        if (payDialog == null){
            payDialog = new PayPopupWindow(activity, getActivity().getWindow());
        }
        payDialog.setFocusable(false);
        payDialog.setOutsideTouchable(false);
        payDialog.setOnManualDismissListener(new PayPopupWindow.OnManualDismissListener() {
            @Override
            public void onManualDismiss() {
                if (cancelOnDismiss) {
                    presenter.cancelSignNew(partJobApplyId);
                }
            }
        });
        // Shows the event price for a discounted job and the regular price otherwise, the same
        // choice bindPayInfo makes for the page.
        WorkDetailEntity.PayInfo info = payInfo;
        String price = info.price;
        if (info.payJob){
            price = info.eventPrice;
        }
        payDialog.setData(price, String.valueOf(partJobApplyId), payCallback, 1089L);
        payDialog.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        // Stored after the popup is shown, so the back handler cancels this id while the popup is
        // open.
        this.partJobApplyId = partJobApplyId;
    }

     private void startCountDown(){
        // One helper is kept, so a second pay process replaces the running countdown.
        if (countDownHelper == null) {
            countDownHelper = new CountDownHelper();
        }
        // Each call sets a fresh callback; when the time runs out the host page is refreshed, and
        // tick updates are ignored.
        countDownHelper.setCallBack(new CountDownHelper.Callback() {
            @Override
            public void countDownFinish() {
                refreshContainer();
            }

            @Override
            public void timeChange(@NonNull String h, @NonNull String min, @NonNull String ss) {

            }
        });
        // The remaining time is the end time minus now in milliseconds, so an end time 90000 ms
        // ahead starts a 90-second countdown.
        countDownHelper.start(payInfo.endTime - System.currentTimeMillis(), true);
    }


    private void refreshContainer(){
        // Hosted by any other activity, the refresh is skipped.
        if (getActivity() instanceof WorkDetailContainerNewActivity){
            ((WorkDetailContainerNewActivity) getActivity()).refresh();
        }
    }

    public PayCallback payCallback = new PayCallback() {
        @Override
        public void onPayWaiting() {

        }

        @Override
        public void onPaySuccess() {
            if (payDialog != null){
                // Turned off before dismissing so the manual-dismiss listener does not cancel the
                // sign-up that was just paid; nothing here sets it back to true.
                cancelOnDismiss = false;
                payDialog.dismiss();
            }
            presenter.jumpToSuccess();
        }

        @Override
        public void onPayFailure(String message, String code) {
            ToastUtil.showShortStr("支付失败");
            TraceData traceData;
            // The third trace id is 1 when the popup is in its ALIPAY state and 2 otherwise; this
            // relies on payDialog, which made the payment, being set.
            if (payDialog.getState() == payDialog.getALIPAY()){
               traceData = new TraceData(1089L, 1102L, 1L);
            }else {
               traceData = new TraceData(1089L, 1102L, 2L);
            }

            // The error code is sent as a JSON remark, so code "6001" gives {"code":"6001"}.
            Map<String ,String> remark = new HashMap<>();
            remark.put("code",code);
            traceData.remark = JSON.toJSONString(remark);
            TraceManager.TraceReporter.traceExposureEvent(traceData);
        }

        @Override
        public void onPayCancel() {
            ToastUtil.showShortStr("您已取消支付");
            TraceData traceData ;
            if (payDialog.getState() == payDialog.getALIPAY()){
              traceData = new TraceData(1089L, 1101L, 1L);
            }else {
              traceData =  new TraceData(1089L, 1101L, 2L);

            }
            TraceManager.TraceReporter.traceExposureEvent(traceData);
        }
    };

    /**
     * The dialog and its listeners are built on the first call only; later calls show the same
     * dialog again, and the exposure event is traced each time.
     */
    private void showPaySuccessDialog(){
        if (successDialog == null) {
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.pay_success_dialog_layout, null, false);
            IconFontTextView close = dialogView.findViewById(R.id.ifClose);
            StyleTextView contact = dialogView.findViewById(R.id.tv_contact);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    TraceManager.TraceReporter.traceClickEvent(new TraceData(1089L, 1106L, 1L));
                    refreshContainer();
                    // Refreshes the host page before closing, so the page shows the new sign-up
                    // state.
                    successDialog.dismiss();
                }
            });

            contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    refreshContainer();
                    successDialog.dismiss();
                    presenter.jumpToSuccess();
                    TraceManager.TraceReporter.traceClickEvent(new TraceData(1089L, 1103L, 1L));
                }
            });

            // Built as not cancelable, so only the close and contact buttons dismiss it.
            successDialog = new MyDialogBuilder(getContext()).setCustomView(dialogView).setWidth(0.83f)
                    .setCancelable(false).create().show();

        } else {
            successDialog.show();
        }
        TraceManager.TraceReporter.traceExposureEvent(new TraceData(1089L, 1104L, 1L));

    }


    @Override
    public void saveUserInfo(UserEntity user) {
        // An empty birthday leaves userAge as it was, which is zero unless set before.
        if (!TextUtils.isEmpty(user.getBirthday())){
            userAge = AgeUtil.calculateAgeByYear(DateUtil.getCalendarByString(user.getBirthday(), DateUtil.DATE_FORMAT));
        }
    }

    @Override
    public void startPayProcess(int partJobApplyId) {
        // The countdown starts before the popup, and both read payInfo.
        startCountDown();
        showPayDialog(partJobApplyId);
    }

    @Override
    public void sign(boolean showDialog) {
        // Runs the same checks as a tap on the sign button.
        triggerSignAction();
    }

    @Override
    public WorkDetailEntity getWorkDetail() {
        return workDetail;
    }
}
