/*
 * Shows the page that follows a successful job application. It reads the application result from
 * the launch extras, then either goes straight into an in-app chat with the employer or builds one
 * of four style-dependent layouts with a contact button, recommended jobs, a follow-service button
 * and an optional exit recommendation dialog. initView parses the extras and picks the path, and
 * initData wires the views and asks the presenter for page data, which returns through the
 * ApplySuccessContract.View callbacks. Exposure tracking shares viewDataMap: views are registered
 * into it, scrolls, onResume and reShow post MSG_CHECK_VISIBLE to viewHandler, and hideView clears
 * every shown flag on pause. Paying for a recommended job runs through payPopup and payCallback
 * and ends in the pay-success dialog, while the static uploadSignSuccessEvent overloads report
 * sign-success events without needing an instance.
 */
package com.obdatix.customer.jobs.job.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.AppSettings;
import com.app.common.config.AbTestHelper;
import com.obdatix.common.config.AdConfigUtil;
import com.app.common.im.ImHelper;
import app.core.common.widget.popup.PayPopupWindow;
import com.obdatix.common.trace.report.TraceManager;
import app.main.base.util.ClipboardUtil;
import app.client.common.util.DensityUtil;
import com.obdatix.common.util.EventStatistics;
import com.obdatix.common.util.LoginHelper;
import com.app.common.util.CustomerServiceHelper;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.TextUtil;
import com.obdatix.common.util.ToastUtil;
import com.app.common.utils.ViewUtil;
import com.obdatix.tools.json.GsonUtil;
import app.contract.ApplySuccessContract;
import com.obdatix.customer.jobs.job.util.SignInPopup;
import app.followservice.FollowServiceHolder;
import app.main.jobs.module.job.listener.SignClickListener;
import com.app.jobs.module.job.presenter.ApplyPresenter;
import com.obdatix.navigation.router.core.api.Router;
import com.obdatix.lib.tools.util.bundle.BundleParser;
import com.app.lib.router.core.util.MiniProgramHelper;
import app.client.common.util.log.LogHelper;
import app.main.pay.PayCallback;
import app.lib.image.ImageLoaderHelper;
import app.lib.kit.config.JumpJobManager;
import com.support.track.auto.point.click.ViewClickTracker;
import app.tracker.AppHolder;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.commonwidget.tag.TagSingleLayout;
import com.obdatix.common.component.tag.entity.LabelStyle;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.DetailFeeEntity;
import com.obdatix.common.entity.SignChooseInfoEntity;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.presenter.CommonApiPresenter;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.blankj.utilcode.util.SpanUtils;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.RecommendAdapter;
import com.obdatix.customer.jobs.job.component.MultiEmployerSheet;
import com.obdatix.customer.jobs.job.dialog.SignSuccessDialog;
import com.obdatix.customer.jobs.job.dialog.WechatQrCodeDialog;
import com.obdatix.customer.jobs.job.entity.ApplySuccessResponse;
import com.obdatix.customer.jobs.job.entity.FollowServiceConfigEntity;
import com.obdatix.customer.jobs.job.entity.JobIdBean;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.mobile.qtsui.dialog.MyDialogBuilder;
import com.obdatix.common.dataengine.bean.EventEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routed page whose presenter is typed by ApplySuccessContract; it implements the matching View so
 * presenter results such as showRecommend, applySuccess and showPayDialog land on these fields.
 */
@Route(path = "/jobs/sign_success")
public class SignSuccessActivity extends AbsBackActivity<ApplySuccessContract.Presenter> implements ApplySuccessContract.View {
    public static final int REQUEST_CODE_OTHER = 10001;
    /**
     * Message code handled by viewHandler; each message triggers one visibility pass over every
     * entry in viewDataMap.
     */
    public static final int MSG_CHECK_VISIBLE = 1000;
    /**
     * Request code matched in onRequestPermissionsResult, where a grant dials contactNo and a
     * denial copies it to the clipboard instead.
     */
    public static final int REQUEST_CALL_PHONE = 1001;

    /**
     * CONTACT_WAY_NONE makes initView skip this page's content entirely and open the chat session
     * directly.
     */
    public static final int CONTACT_WAY_NONE = 0;//无联系方式
    public static final int CONTACT_WAY_QQ = 1;//QQ联系方式
    public static final int CONTACT_WAY_WECHAT = 2;//微信联系方式
    public static final int CONTACT_WAY_QQ_GROUP = 3;//QQ群
    public static final int CONTACT_WAY_OFFICIAL_ACCOUNT = 4;//公众号
    public static final int CONTACT_WAY_PHONE = 5;//电话
    public static final int CONTACT_WAY_DINGTALK = 6;//钉钉
    /**
     * showButton handles this code like CONTACT_WAY_PHONE, but it lies outside the 1 to 5 range
     * that showContactDialog accepts, so that dialog never opens for it.
     */
    public static final int CONTACT_WAY_PHONE_WHITE = 7;

    /**
     * Both ids come from the extras and default to 0; startOnlineChat refuses to start when either
     * one is 0, and mainPartJobId is the business id in every tracking event on this page.
     */
    public long mainPartJobId, mainPartJobApplyId;
    /**
     * jobLineType and classId only feed isDirectContactMode, which decides between the contact
     * dialog and the follow-service QR dialog.
     */
    public int jobLineType; //业务线类型
    public int classId;//分类id
    public TextView signSuccessContent;
    public LinearLayout recommendLayout;
    public RecyclerView recommendRecyclerView;
    /**
     * Deserialized from the extras and possibly null; showState and showButton return early or do
     * nothing when it is null, and its first part job decides the contact way.
     */
    public ApplyResponseEntity applyResponse;
    /**
     * Filled by initData with one bean per part job, in list order; only the first bean's id is
     * sent to the presenter.
     */
    public List<JobIdBean> jobIdBeans = new ArrayList<>();
    /**
     * Set together by a recommended item's sign click so that onSignSuccess can update that row's
     * status and button.
     */
    public WorkEntity selectedWork;
    public CommonJobVH selectedJobVH;
    /**
     * payPopup is created lazily in showPayDialog and reused; payApplyResponse and payPartJobId
     * are saved there and read later by the pay-success dialog's contact button.
     */
    public PayPopupWindow payPopup;
    public ApplyResponseEntity payApplyResponse;
    public long payPartJobId;
    /**
     * 报名成功控件显示时上报推荐职位曝光、点击事件
     */
    public TrackPositionIdEntity recommendTrackPosition = new TrackPositionIdEntity(1083L, 1001L);

    /**
     * 联系商家埋点位置信息
     */
    public TrackPositionIdEntity contactTrackPosition = new TrackPositionIdEntity(1083L, 1002L);

    public AlertDialog paySuccessDialog;
    public Button contactBtn;
    public View contactLayout;
    public View merchantInfoLayout;
    /**
     * Set from the first part job in the single-employer branch of showButton, and read later by
     * the click listeners and the permission result.
     */
    public String contactNo;
    public TextView contactTv;
    public TextView signSuccessTitle;
    public TextView signSuccessTipTv;
    /**
     * merchantIv, merchantTv and merchantInfoLayout are looked up only in style "3", and
     * signSuccessTipTv only in style "2", so they stay null in the other styles.
     */
    public ImageView merchantIv, followServiceIv;
    public TextView merchantTv;

    public TextView onlineChatTv;
    public String companyLogo;
    public String companyName;

    /**
     * Created on the first click of the multi-employer contact button and reused after that;
     * reShow also lets it refresh.
     */
    public MultiEmployerSheet employerSheet;
    public FrameLayout followServiceBtn;
    public LinearLayout contactServiceLayout;

    public NestedScrollView scrollContainer;

    /**
     * Reports a sign-success event with the position string "1084" + "1001" + "1001" =
     * "108410011001", the same three ids the builder-based overloads start from.
     */
    public static void uploadSignSuccessEvent(long businessId) {
        String positionThi = String.valueOf(1084L) + "1001" + String.valueOf(1001);
        EventStatistics.statisticNewEventAction(businessId,1, positionThi
                , 2, "");
    }

    public List<WorkEntity> recommendJobs;
    public RecommendAdapter recommendAdapter;
    /**
     * Cached result of presenter.applySuccess; onBackPressed treats null as not loaded yet and an
     * id of 0 as no recommendation.
     */
    public ApplySuccessResponse applySuccessResponse;
    public RelativeLayout containerParent;
    public WechatQrCodeDialog wechatQrCodeDialog;
    /**
     * Assigned by showContactDialog; while it is non-null, showWechatQrCodeWithContent does
     * nothing and showButton leaves showFollowService to the dialog callbacks.
     */
    public SignSuccessDialog signSuccessDialog;

    // 各埋点位置View的数据集合
    public Map<String, ViewAndDataEntity> viewDataMap = new ConcurrentHashMap<>();

    // UI绘制完成后确定View是否在可见区域
    public Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_CHECK_VISIBLE:
                    if (viewDataMap != null && viewDataMap.size() > 0){
                        for (Map.Entry<String, ViewAndDataEntity> entry : viewDataMap.entrySet()) {
                            if (entry.getKey() == null || entry.getValue() == null) {
                                continue;
                            }
                            ViewAndDataEntity viewAndData = entry.getValue();
                            // Each pass measures every registered view against scrollContainer,
                            // whatever triggered it: a scroll, reShow or onResume.
                            boolean isVisible = ViewUtil.isInView(viewAndData.view, scrollContainer);

                            // 与之前曝光值不同时，更新曝光数据
                            if (viewAndData.isShow != isVisible) {
                                if (isVisible) {
                                    EventStatistics.statisticNewEventActionP(viewAndData.mPositionIdEntity, viewAndData.mPositionThi, viewAndData.jumpEntity);
                                }
                               viewAndData.isShow = isVisible;
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Created in initView on every path that passes the extras check, including the chat paths;
     * recommended-item sign clicks go through it.
     */
    public SignInPopup confirmPopHelper;

    /**
     * Decided once in initData and cleared when the dialog is shown or the presenter reports
     * failure; onBackPressed reads it to decide whether to intercept the back press.
     */
    public boolean showRecommendDialog;

    // 根据报名成功页样式选择布局
    @Override
    public int getLayoutId() {

        if (AppSettings.signSuccessStyle.equals("2")) {
            return R.layout.fragment_sign_seccess_uistyle4;
        } else if (AppSettings.signSuccessStyle.equals("3")) {
            return R.layout.fragment_sign_seccess_uistyle5;
        } else if (AppSettings.signSuccessStyle.equals("4")) {
            return R.layout.fragment_sign_seccess_uistyle2;
        } else {
            return R.layout.activity_sign_success;
        }
    }

    @Override
    public void initView() {

        Bundle extras = getIntent().getExtras();
        if (AppSettings.signSuccessStyle.equals("2")) {
            setStatusBarColor(R.color.transparent);
        } else if (AppSettings.signSuccessStyle.equals("3")) {
            setStatusBarColor(R.color.transparent);
            setStatusBarDarkText(false);
            findViewById(R.id.toolbar).findViewById(R.id.toolbarTitle).setVisibility(View.GONE);
        }

        if (extras != null) {
            // Any exception while reading the extras, for example a bad cast of applyResponse,
            // shows an error toast and closes the page before anything else is set up.
            try {

                mainPartJobId = BundleParser.parse(extras, "mainPartJobId", 0);

                mainPartJobApplyId = BundleParser.parse(extras, "mainPartJobApplyId", 0);
                jobLineType = BundleParser.parse(extras, "jobLineType", 0);
                classId = BundleParser.parse(extras, "classId", 0);
                applyResponse = (ApplyResponseEntity) extras.getSerializable("applyResponse");
                companyLogo = BundleParser.parse(extras, "companyLogo", "");
                companyName = BundleParser.parse(extras, "companyName", "");

            } catch (Exception e) {
                ToastUtil.showShortStr(getString(R.string.extras_error));
                finish();
                return;
            }

            containerParent = findViewById(R.id.layContainerParent);
            // Takes the contact way of the first part job, or -1 when there is no response, no
            // list, an empty list or a null first item. So a null applyResponse gives -1, skips
            // the NONE branch and is judged by the next condition.
            int contactWay = applyResponse != null && applyResponse.getPartJobList() != null && applyResponse.getPartJobList().size() > 0 && applyResponse.getPartJobList().get(0) != null ? applyResponse.getPartJobList().get(0).getContactWay() : -1;

              /*大数据埋点-点击*/
            JumpEntity tmpJumpEntity = new JumpEntity();
            tmpJumpEntity.businessType = 1;
            tmpJumpEntity.businessId = mainPartJobId;

            // Three outcomes, each reported under position 1083/1006. With no contact way the page
            // goes straight to chat, value 2. With the config not forcing the success page and
            // nobody queued, it also goes to chat, value 2. Otherwise it reports value 1 and
            // builds the page.
            if (contactWay == CONTACT_WAY_NONE) {
                EventStatistics.statisticNewEventActionC(new TrackPositionIdEntity(1083L, 1006L), 2L, tmpJumpEntity);
                //无需展示这个页面直接跳转微聊
                containerParent.setAlpha(0);
                startOnlineChat();
            } else if (!AdConfigUtil.isSignInJumpToSuccess(this)  && (applyResponse == null || applyResponse.getQueueCount() <= 0)) {
                //无需展示这个页面直接跳转微聊
                EventStatistics.statisticNewEventActionC(new TrackPositionIdEntity(1083L, 1006L), 2L, tmpJumpEntity);

                containerParent.setAlpha(0);
                startOnlineChat();
            } else {
                EventStatistics.statisticNewEventActionC(new TrackPositionIdEntity(1083L, 1006L), 1L, tmpJumpEntity);
                // A false result means initData has already called finish(), so the popup setup
                // below is skipped.
                if (!initData()) {
                    return;
                }
            }
            //初始化浮层相关数据
            confirmPopHelper = new SignInPopup(this, containerParent, this);
            confirmPopHelper.getConfirmPopInfo();

           // Forwards each protocol validation to the presenter; Long.parseLong throws
           // NumberFormatException if partJobId is not a decimal number.
           confirmPopHelper.setProtocolValidateListener((partJobId, validateState, validateWorkEntity) ->
                   presenter.getApplyValidateState(Long.parseLong(partJobId), validateState, validateWorkEntity));

        } else {
            ToastUtil.showShortStr(getString(R.string.extras_error));
            finish();
        }
    }

    // 报名信息为空时关闭页面并返回 false
    private boolean initData() {
        // The instance is not stored here; the presenter calls further down use the inherited
        // presenter field.
        new ApplyPresenter(this);

        if (!AppSettings.signSuccessStyle.equals("2")) {
            setTitle("报名成功");
        }

        // With no part jobs there is nothing to show or track, so the page closes and initView
        // stops.
        if (applyResponse == null || applyResponse.getPartJobList() == null || applyResponse.getPartJobList().size() == 0) {
            finish();
            return false;
        }


        StringBuilder builderApplyId = new StringBuilder();
        StringBuilder builderPartJobId = new StringBuilder();
        // Collects one JobIdBean per part job and joins the apply ids with commas for the debug
        // log.
        for (ApplyResponseEntity.PartJobList partJob : applyResponse.getPartJobList()) {
            JobIdBean bean = new JobIdBean();
            bean.setPartJobId(partJob.getPartJobId());
            bean.setPartJobApplyId(partJob.getPartJobApplyId());
            jobIdBeans.add(bean);
            builderApplyId.append(partJob.getPartJobApplyId()).append(",");
            builderPartJobId.append(bean.getPartJobId());
        }
        // Drops the trailing comma, so apply ids 11 and 12 become "11,12".
        if (builderApplyId.length() > 0) {
            builderApplyId.deleteCharAt(builderApplyId.length() - 1);
        }

        LogHelper.d(builderApplyId.toString());
        if (builderApplyId.length() > 0) {
            builderApplyId.deleteCharAt(builderApplyId.length() - 1);
        }

            // findViewById returns null for ids the chosen layout lacks, which is why contactBtn
            // is null-checked before the pulse animation.
            scrollContainer = findViewById(R.id.sv_container);
            contactBtn = findViewById(R.id.btn_contact);
            contactLayout = findViewById(R.id.contact_layout);
            contactTv = findViewById(R.id.tv_contact);
            signSuccessTitle = findViewById(R.id.sign_success_title);
            if (AppSettings.signSuccessStyle.equals("2")) {
                signSuccessTipTv = findViewById(R.id.sign_success_tip_tv);
            }
            signSuccessContent = findViewById(R.id.sign_success_content);
            recommendLayout = findViewById(R.id.recommend_item);
            // Style "3" shows a merchant header only when both the logo and the name are
            // non-empty, and its chat text opens the same chat session as the chat paths in
            // initView.
            if (AppSettings.signSuccessStyle.equals("3")) {
                merchantIv = findViewById(R.id.sign_success_merchant_iv);
                merchantTv = findViewById(R.id.sign_success_merchant_tv);
                merchantInfoLayout = findViewById(R.id.sign_success_merchant_info);
                onlineChatTv = findViewById(R.id.tv_online_chat);

                if (StringUtil.isEmpty(companyLogo) || StringUtil.isEmpty(companyName)) {
                    merchantInfoLayout.setVisibility(View.GONE);
                } else {
                    merchantTv.setText(companyName);
                    ImageLoaderHelper.getLoader().displayRoundCornersImage(merchantIv, companyLogo);
                }
                onlineChatTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        startOnlineChat();
                    }
                });
            }else if(AppSettings.signSuccessStyle.equals("4")){
                TextView recommendTitle = findViewById(R.id.recommend_title);
                recommendTitle.setText("相关课程");
                View showMoreView = findViewById(R.id.recommend_show_more_tv);
                showMoreView.setVisibility(View.GONE);
            } else {
                TextView recommendTitle = findViewById(R.id.recommend_title);
                recommendTitle.setText(R.string.sign_success_related_suggestion);
                View showMoreView = findViewById(R.id.recommend_show_more_tv);
                showMoreView.setVisibility(View.GONE);
            }

            // Only style "4" has the customer-service row, which opens the customer-service helper
            // on click.
            if (AppSettings.signSuccessStyle.equals("4")) {
                contactServiceLayout = findViewById(R.id.contact_service_ll);
                contactServiceLayout.setOnClickListener(view -> CustomerServiceHelper.getInstance().toMeiqia(SignSuccessActivity.this));
            }
            // Nested scrolling is off, so the outer NestedScrollView alone scrolls the list, and
            // its scroll listener drives the exposure checks for the rows as well.
            recommendRecyclerView = findViewById(R.id.recommend_jianzhi_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);
            recommendRecyclerView.setLayoutManager(layoutManager);
            recommendRecyclerView.setHasFixedSize(true);
            recommendRecyclerView.setNestedScrollingEnabled(false);
            followServiceBtn = findViewById(R.id.follow_service_btn);
            followServiceIv = findViewById(R.id.follow_service_iv);

        // showState runs first and showButton may overwrite its text. For a single employer with
        // QQ, showState leaves the content text unchanged and showButton then sets the QQ tip.
        showState();
        showButton();

        // Page data is requested for the first part job only; style "4" uses a variant that takes
        // no job id.
        if (jobIdBeans.size() > 0) {
            presenter.getChooseDialogInfo(jobIdBeans.get(0).getPartJobId());
            if (AppSettings.signSuccessStyle.equals("4")){
                presenter.getSuccessPageInfoType2();
            }else {
                presenter.getSuccessPageInfo(jobIdBeans.get(0).getPartJobId());
            }
        }


        // Every scroll step posts an immediate check, so exposure tracks the scroll position as it
        // changes.
        scrollContainer.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                viewHandler.sendEmptyMessage(MSG_CHECK_VISIBLE);
            }
        });

        if (contactBtn != null) {

            // Scales the contact button from 1 to 0.9 and back over 3000 ms; one repeat plays the
            // pulse twice, for 6 seconds in total.
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f, 1f);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f, 1f);

            ValueAnimator animator = ObjectAnimator.ofPropertyValuesHolder(contactBtn, pvhX, pvhY);
            animator.setDuration(3000);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(1);
            animator.start();
        }

        // The exit recommendation shows at most once per day: the config must allow it and the
        // today flag in SPUtil must be unset.
        if (AdConfigUtil.isShowSignSuccessExitDialog(this)) {
            showRecommendDialog = !SPUtil.getTodayHasShowSignSuccessRecommendDialog(this);
        } else {
            showRecommendDialog = false;
        }

        if (showRecommendDialog) {
            // Prefetches with onBackPressed false, so applySuccess only caches the response and
            // the first back press can show the dialog without waiting.
            presenter.applySuccess(mainPartJobId, false);
        }

        return true;
    }


    /**
     * Set to true by hideView when the page pauses.
     */
    public boolean viewsHidden = false;

    private boolean hasCallPhonePermission() {
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
    }

    private boolean shouldNotShowPermissionRationale() {
        return !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE);
    }

    private boolean isDirectContactMode() {
        return jobLineType == 0 ? classId == 10139 : jobLineType == 1;
    }

    private void uploadPositionEvent(TrackPositionIdEntity positionEntity, long index) {
        // Uses the same id scheme as registerExposureView, so a click and its exposure share one
        // position string. For example, contactTrackPosition with index 17 gives
        // "108310021017".
        EventStatistics.statisticNewEventAction(mainPartJobId, 1, String.valueOf(positionEntity.positionFir) + positionEntity.positionSec + String.valueOf(index + 1000L), 2, "");
    }

    /**
     * The key uses the same scheme as uploadPositionEvent. For example, contactTrackPosition with
     * index 8 gives "1083" + "1002" + "1008" = "108310021008". Registering the same key again
     * replaces the old entry, so repeated calls for one control leave a single entry.
     */
    private void registerExposureView(TrackPositionIdEntity positionEntity, long index, View view) {
        JumpEntity tmpJumpEntity = new JumpEntity();
        tmpJumpEntity.businessType = 1;
        tmpJumpEntity.businessId = mainPartJobId;
        String positionThi = String.valueOf(positionEntity.positionFir) + positionEntity.positionSec + String.valueOf(1000L + index);
        viewDataMap.put(positionThi, new ViewAndDataEntity(positionEntity, index, view, tmpJumpEntity));
    }

    /**
     * For WeChat with a QR icon, the QR dialog shows the contact number. For any other case,
     * direct mode opens the contact dialog, and non-direct mode opens the follow-service QR dialog
     * when the config allows it. Either dialog leads back to showFollowService through its
     * callbacks.
     */
    private void handleContactType(int contactWay, String contactNo) {
        if (contactWay == CONTACT_WAY_WECHAT) {
            if (!TextUtils.isEmpty(applyResponse.getJobWeChatIcon())) {
                showWechatQrCodeWithContent(contactNo);
            } else {
                if (isDirectContactMode()) {
                    showContactDialog(contactWay);
                } else {
                    // 弹出微信号二维码
                    if (!AdConfigUtil.isShowSignSuccessFollowService(SignSuccessActivity.this)) {
                        return;
                    }
                    showWechatQrCodeDialog();
                }
            }
        } else {
            if (isDirectContactMode()) {
                showContactDialog(contactWay);
            } else {
                if (!AdConfigUtil.isShowSignSuccessFollowService(SignSuccessActivity.this)) {
                    return;
                }
                showWechatQrCodeDialog();
            }
        }
    }

    /**
     * Two gates apply first: the follow-service config flag, then an A/B value of "0", which turns
     * the feature off.
     */
    private void showFollowService() {
        if (!AdConfigUtil.isShowSignSuccessFollowService(SignSuccessActivity.this)) {
            return;
        }

        if (AbTestHelper.getSignSuccessFollowServiceAbTest(this).equals("0")) {
            return;
        }

        // 报名成功页关注客服
        FollowServiceConfigEntity followEntity = FollowServiceHolder.Companion.getFollowServiceConfigData();
        // When the holder is empty, the JSON config is parsed from JumpJobManager and cached in
        // the holder, so later calls take the branch below. An empty config string or a failed
        // parse leaves the button hidden.
        if (followEntity == null) {
            String followConfig = JumpJobManager.getValue("follow_service_config", "");
            if (!TextUtils.isEmpty(followConfig)) {
                FollowServiceConfigEntity entity = GsonUtil.GsonToBean(followConfig, FollowServiceConfigEntity.class);
                if (entity == null) {
                    return;
                }

                FollowServiceHolder.Companion.setFollowServiceConfigData(entity);
                // The visibility check makes this run once: after the button is shown, later calls
                // from contact clicks or dialog callbacks skip re-registering and re-binding.
                if (!TextUtils.isEmpty(entity.getLink()) && followServiceBtn.getVisibility() != View.VISIBLE) {
                    if (!TextUtils.isEmpty(entity.getGuideButton())) {
                        ImageLoaderHelper.getLoader().displayImage(followServiceIv, entity.getGuideButton());
                    }
                    followServiceBtn.setVisibility(View.VISIBLE);
                    registerExposureView(contactTrackPosition, 17, followServiceBtn);
                    reShow();
                    followServiceBtn.setOnClickListener(view -> {
                        uploadPositionEvent(contactTrackPosition, 17);
                        if (AppUtil.isWeChatAppInstalled(SignSuccessActivity.this)) {
                            try {
                                // The link is URL-encoded into the targetUrl query of the
                                // mini-program webview page; UTF-8 is always supported, so the
                                // catch only satisfies the checked exception.
                                String targetUrl = "pages/webview/webview?targetUrl=" + URLEncoder.encode(entity.getLink(), "UTF-8");
                                MiniProgramHelper.jumpToWXMini(SignSuccessActivity.this, "YOUR_WX_MINI_PROGRAM_ID", targetUrl);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showShortStr("请先安装微信哦~");
                        }
                    });
                }
            }
        } else {
            // Same steps as the branch above, using the cached config entity.
            if (!TextUtils.isEmpty(followEntity.getLink()) && followServiceBtn.getVisibility() != View.VISIBLE) {
                if (!TextUtils.isEmpty(followEntity.getGuideButton())) {
                    ImageLoaderHelper.getLoader().displayImage(followServiceIv, followEntity.getGuideButton());
                }
                followServiceBtn.setVisibility(View.VISIBLE);
                registerExposureView(contactTrackPosition, 17, followServiceBtn);
                reShow();
                followServiceBtn.setOnClickListener(view -> {
                    uploadPositionEvent(contactTrackPosition, 17);
                    if (AppUtil.isWeChatAppInstalled(SignSuccessActivity.this)) {
                        try {
                            String targetUrl = "pages/webview/webview?targetUrl=" + URLEncoder.encode(followEntity.getLink(), "UTF-8");
                            MiniProgramHelper.jumpToWXMini(SignSuccessActivity.this, "YOUR_WX_MINI_PROGRAM_ID", targetUrl);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showShortStr("请先安装微信哦~");
                    }
                });
            }
        }
    }

    /**
     * Shares the A/B gate with showFollowService; it shows the QR dialog with empty content and
     * type 2, and closing it leads to showFollowService.
     */
    private void showWechatQrCodeDialog() {
        if (AbTestHelper.getSignSuccessFollowServiceAbTest(this).equals("0")) {
            return;
        }
        wechatQrCodeDialog = new WechatQrCodeDialog(this);
        wechatQrCodeDialog.setCallback(() -> showFollowService());
        wechatQrCodeDialog.setQrCodeAndShow("", mainPartJobId, 2);
    }

    private void showPaySuccessDialog() {
        // Built once and reused; cancelable is off, so only its close and contact texts dismiss
        // it. The exposure event below is reported on every show.
        if (paySuccessDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.pay_success_dialog_layout, null, false);
            TextView closeView = view.findViewById(R.id.ifClose);
            TextView contactView = view.findViewById(R.id.tv_contact);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    TraceManager.TraceReporter.traceClickEvent(new TraceData(1083L, 1106L, 1L));
                    paySuccessDialog.dismiss();
                }
            });
            contactView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    paySuccessDialog.dismiss();
                    // Uses the popup data saved by showPayDialog to continue to the success flow
                    // for the paid job.
                    presenter.jumpToSuccess(payApplyResponse, payPartJobId);
                    TraceManager.TraceReporter.traceClickEvent(new TraceData(1083L, 1103L, 1L));
                }
            });

            paySuccessDialog = new MyDialogBuilder(this).setCustomView(view).setWidth(0.83f).setCancelable(false).create().show();
        } else {
            paySuccessDialog.show();
        }
        TraceManager.TraceReporter.traceExposureEvent(new TraceData(1083L, 1104L, 1L));
    }

    /**
     * Handed to payPopup in showPayDialog; success closes the popup and opens the pay-success
     * dialog, while failure and cancel only toast and trace.
     */
    public PayCallback payCallback = new PayCallback() {

        @Override
        public void onPaySuccess() {
            if (payPopup != null) {
                payPopup.dismiss();
            }

            showPaySuccessDialog();
        }

        @Override
        public void onPayFailure(String msg, String code) {
            ToastUtil.showShortStr("支付失败");

            TraceData traceData;
            // payPopup is not null here, because payCallback is only handed to it in
            // showPayDialog. The last value marks the channel: 1 when the popup state is Alipay, 2
            // otherwise.
            if (payPopup.getState() == payPopup.getALIPAY()) {
                traceData = new TraceData(1083L, 1102L, 1L);
            } else {
                traceData = new TraceData(1083L, 1102L, 2L);
            }

            // The failure code goes into the remark as a JSON object; a code of "E1" gives
            // {"code":"E1"}.
            Map<String, String> temp = new HashMap<>();
            temp.put("code", code);
            traceData.remark = JSON.toJSONString(temp);
            TraceManager.TraceReporter.traceExposureEvent(traceData);
        }

        @Override
        public void onPayCancel() {

            ToastUtil.showShortStr("您已取消支付");

            TraceData traceData;
            // Same channel mapping as the failure case, 1 for Alipay and 2 otherwise, under second
            // id 1101.
            if (payPopup.getState() == payPopup.getALIPAY()) {
                traceData = new TraceData(1083L, 1101L, 1L);
            } else {
                traceData = new TraceData(1083L, 1101L, 2L);
            }
            TraceManager.TraceReporter.traceExposureEvent(traceData);
        }

        @Override
        public void onPayWaiting() {

        }
    };

    private void showRecommendDialogInternal() {
        // Needs a loaded response with a non-zero id. Showing it clears showRecommendDialog and
        // records today in SPUtil, so a later back press exits and the dialog does not return that
        // day.
        if (applySuccessResponse != null && applySuccessResponse.getId() != 0) {
            showRecommendDialog = false;
            SPUtil.setTodayHasShowSignSuccessRecommendDialog(this);
            View dialogLayout = LayoutInflater.from(this).inflate(R.layout.job_dialog_recommend_work_layout, null);
            final AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogLayout).create();
            dialogLayout.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    dialog.dismiss();
                    //埋点-关闭弹窗
                    EventStatistics.statisticNewEventActionC(new TrackPositionIdEntity(1083L, 1007L), 2L, new JumpEntity());
                }
            });
            dialogLayout.findViewById(R.id.btn_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    // Opens the recommended job's detail page and then finishes this page, so back
                    // from the detail page skips the success page.
                    Router.newInstance("/jobs/workdetail")
                            .withLong("partJobId", applySuccessResponse.getId())
                            .navigation(SignSuccessActivity.this);
                    dialog.dismiss();
                    EventStatistics.statisticNewEventActionC(new TrackPositionIdEntity(1083L, 1007L), 1L, new JumpEntity());
                    finish();
                }
            });
            TextView titleView = dialogLayout.findViewById(R.id.tv_title);
            TextView workInfoView = dialogLayout.findViewById(R.id.tv_work_info);
            String subTitle = applySuccessResponse.getSubTitle();
            if (!TextUtils.isEmpty(subTitle)) {
                // Colors everything up to and including the first '%'. For "85% match" the index
                // is 2, so "85%" is orange and " match" is plain; a '%' at index 0 fails the index
                // > 0 check and the subtitle stays plain.
                int index = subTitle.indexOf("%");
                if (index > 0) {
                    SpanUtils spanUtils = new SpanUtils();
                    spanUtils.append(subTitle.substring(0, index + 1)).setForegroundColor(Color.parseColor("#FFFF8000"));
                    spanUtils.append(subTitle.substring(index + 1));
                    titleView.setText(spanUtils.create());
                } else {
                    titleView.setText(subTitle);
                }
            }

            String workTitle = applySuccessResponse.getTitle() == null ? "" : applySuccessResponse.getTitle();
            String workPrice = applySuccessResponse.getSalary() != null ? applySuccessResponse.getSalary() : "";
            SpanUtils spanUtils = new SpanUtils();
            // SpanUtils styles the most recent append, so only the salary is orange; a null title
            // or salary becomes an empty string.
            spanUtils.append(workTitle).append("  ").append(workPrice).setForegroundColor(Color.parseColor("#FFFF8000"));
            workInfoView.setText(spanUtils.create());
            ArrayList<LabelStyle> entities = applySuccessResponse.getLabels();
            if (entities != null && entities.size() > 0) {
                TagSingleLayout tslTags = dialogLayout.findViewById(R.id.tslTags);
                tslTags.setVisibility(View.VISIBLE);
                tslTags.setTagDatas(entities);
            }
            dialog.show();

            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = window.getAttributes();
                // The width is set after show(): screen width minus 64 dp, which leaves 32 dp on
                // each side.
                lp.width = DensityUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 64);
                window.setAttributes(lp);
            }
            //埋点-展示弹窗
            EventStatistics.statisticNewEventActionP(new TrackPositionIdEntity(1083L, 1007L), 1L, new JumpEntity());
        }
    }

    private void showContactDialog(int contactWay) {
        // Gated by the contract config, and only contact ways 1 to 5 with a non-null first part
        // job open the dialog; DingTalk (6) and white phone (7) return here.
        if (!AdConfigUtil.isShowSignSuccessContract(SignSuccessActivity.this)) {
            return;
        }

        if (applyResponse.getPartJobList().size() == 0 || applyResponse.getPartJobList().get(0) == null || (contactWay > CONTACT_WAY_PHONE || contactWay < CONTACT_WAY_QQ)) {
            return;
        }

        signSuccessDialog = new SignSuccessDialog(this);
        signSuccessDialog.initButton(applyResponse, mainPartJobId, mainPartJobApplyId);
        signSuccessDialog.setCallback(new SignSuccessDialog.Callback() {
            @Override
            public void contactBtnClick() {
                // Marks the first part job as contacted; closing and contacting both lead to the
                // follow-service check.
                applyResponse.getPartJobList().get(0).isClick = true;
                showFollowService();
            }

            @Override
            public void closeBtnClick() {
                showFollowService();
            }
        });
    }

    private void showWechatQrCodeWithContent(String contactNo) {
        // Three reasons to skip: the WeChat contract config is "0", there is no QR icon, or a
        // contact dialog was already created on this page.
        if (AdConfigUtil.getContractWechat(SignSuccessActivity.this).equals("0")) {
            return;
        }

        if (TextUtils.isEmpty(applyResponse.getJobWeChatIcon())) {
            return;
        }

        if(signSuccessDialog != null){
            return;
        }
        wechatQrCodeDialog = new WechatQrCodeDialog(this);
        wechatQrCodeDialog.setCallback(() -> showFollowService());
        wechatQrCodeDialog.setQrCodeAndShow(contactNo, mainPartJobId, 1);
    }

    @Override
    public void showRecommend(List<WorkEntity> workEntities) {
        recommendJobs = workEntities;
        if (recommendJobs != null && recommendJobs.size() > 0) {
            if (recommendAdapter == null) {
                recommendAdapter = new RecommendAdapter(this, recommendJobs, recommendTrackPosition);
                //曝光数据集合
                recommendAdapter.setComputerMap(viewDataMap);
                recommendAdapter.setOnSignClickListener(new SignClickListener() {
                    @Override
                    public void onClick(WorkEntity workEntity, CommonJobVH vh) {
                        selectedWork = workEntity;
                        selectedJobVH = vh;
                        // A logged-out user is sent to login, and the click does nothing else.
                        // Otherwise stale pay data is cleared before the confirm popup flow starts
                        // for this job.
                        if (LoginHelper.isLogout(SignSuccessActivity.this)) {//未登录跳转到登录页
                            Router.newInstance("/login/login")
                                    .navigation();
                        } else {
                            payApplyResponse = null;
                            confirmPopHelper.getBossAccountIdId(String.valueOf(workEntity.getPartJobId()),200);
                        }
                    }
                });
                recommendRecyclerView.setAdapter(recommendAdapter);
            } else {
                recommendAdapter.notifyDataSetChanged();
            }
            recommendLayout.setVisibility(View.VISIBLE);
            reShow();
        }

    }

    @Override
    public void showChooseDialog(List<SignChooseInfoEntity> signChooseInfoEntities) {
    }

    @Override
    public void applySuccess(ApplySuccessResponse response, boolean onBackPressed) {
        this.applySuccessResponse = response;
        if (onBackPressed) {
            if (response != null && response.getId() != 0) {
                showRecommendDialogInternal();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void applyFailed() {
        // Clearing the flag makes the next back press leave the page normally instead of waiting
        // for a recommendation.
        showRecommendDialog = false;
    }

    @Override
    public void showButton() {

        if (applyResponse == null) {

            return;
        }

        contactLayout.setVisibility(View.VISIBLE);

        if (applyResponse.getSuccessCount() > 1) {
            // 多家老板
            contactTv.setText("联系商家");

            contactBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if (employerSheet == null) {
                        employerSheet = new MultiEmployerSheet(v.getContext(), applyResponse.getPartJobList());
                    }
                    employerSheet.show();
                    uploadPositionEvent(contactTrackPosition, 8);
                }
            });
            registerExposureView(contactTrackPosition, 8, contactBtn);
        } else if (applyResponse.getQueueCount() > 0) {
            // 排队
            signSuccessContent.setText(getString(R.string.queue_tips, applyResponse.getQueueCount()));
            contactLayout.setVisibility(View.GONE);
        } else if (applyResponse.getPartJobList().size() > 0 && applyResponse.getPartJobList().get(0) != null) {
            // 单老板
            final ApplyResponseEntity.PartJobList partJob = applyResponse.getPartJobList().get(0);
            // Single employer: the first part job decides the button text, what the click copies
            // or launches, and the tracking index.
            final int contactWay = partJob.getContactWay();
            contactNo = partJob.getContactNo();
            final boolean whiteCompany = partJob.isWhiteCompany();
            if (contactWay == CONTACT_WAY_QQ) {
                // QQ
                String sign = getString(R.string.contact_add_tips, "QQ");
                String contact = "复制QQ号：" + contactNo;
                signSuccessContent.setText(sign);
                contactTv.setText(contact);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        // Each contact click marks the job as contacted, copies the number, opens
                        // the app when it is installed or toasts otherwise, then reports the
                        // click, reports the contact to the server and tries the follow-service
                        // button.
                        partJob.isClick = true;
                        ClipboardUtil.copyToCutBoard(v.getContext(), contactNo);
                        if (AppUtil.isQQClientInstalled(v.getContext())) {
                            ToastUtil.showShortStr("QQ号复制成功，即将打开QQ");
                            AppUtil.launchQQ(v.getContext());
                        } else {
                            ToastUtil.showShortStr(getString(R.string.contact_copy_success_tips, "QQ"));
                        }
                        uploadPositionEvent(contactTrackPosition, 1);
                        uploadContacted();
                        showFollowService();
                    }
                };
                contactBtn.setOnClickListener(listener);
                registerExposureView(contactTrackPosition, 1, contactBtn);
            } else if (contactWay == CONTACT_WAY_WECHAT) {
                // 微信
                String sign = getString(R.string.contact_add_tips, "微信");
                String contact = "复制微信号：" + contactNo;
                signSuccessContent.setText(sign);
                contactTv.setText(contact);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        partJob.isClick = true;
                        ClipboardUtil.copyToCutBoard(v.getContext(), contactNo);
                        if (AppUtil.isWeChatAppInstalled(v.getContext())) {
                            ToastUtil.showShortStr("微信号复制成功，即将打开微信");
                            AppUtil.launchWeixin(v.getContext());
                        } else {
                            ToastUtil.showShortStr(getString(R.string.contact_copy_success_tips, "微信"));
                        }
                        uploadPositionEvent(contactTrackPosition, 2);
                        uploadContacted();
                        showFollowService();
                    }
                };
                contactBtn.setOnClickListener(listener);
                registerExposureView(contactTrackPosition, 2, contactBtn);
            } else if (contactWay == CONTACT_WAY_QQ_GROUP) {
                // QQ群
                String sign = getString(R.string.contact_add_tips, "QQ群");
                String contact = "复制QQ群号：" + contactNo;
                signSuccessContent.setText(sign);
                contactTv.setText(contact);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        partJob.isClick = true;
                        ClipboardUtil.copyToCutBoard(v.getContext(), contactNo);
                        if (AppUtil.isQQClientInstalled(v.getContext())) {
                            ToastUtil.showShortStr("QQ群号复制成功，即将打开QQ");
                            AppUtil.launchQQ(v.getContext());
                        } else {
                            ToastUtil.showShortStr(getString(R.string.contact_copy_success_tips, "QQ"));
                        }
                        uploadPositionEvent(contactTrackPosition, 4);
                        uploadContacted();
                        showFollowService();
                    }
                };
                contactBtn.setOnClickListener(listener);
                registerExposureView(contactTrackPosition, 4, contactBtn);
            } else if (contactWay == CONTACT_WAY_OFFICIAL_ACCOUNT) {
                // 公众号
                String contact = "复制公众号：" + contactNo;
                signSuccessContent.setText("请关注商家微信公众号");
                contactTv.setText(contact);
                if (AppSettings.businessStyle.equals("4")) {
                    signSuccessContent.setText("请关注老师微信公众号");
                }
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        partJob.isClick = true;
                        ClipboardUtil.copyToCutBoard(v.getContext(), contactNo);
                        if (AppUtil.isWeChatAppInstalled(v.getContext())) {
                            if (TextUtil.isEmpty(partJob.getWechatLink())) {
                                ToastUtil.showShortStr("公众号复制成功，即将打开微信");
                                AppUtil.launchWeixin(v.getContext());
                            } else {
                                // The single-argument URLEncoder.encode uses the platform default
                                // charset; the encoded link becomes the targetUrl of the
                                // configured mini program's webview page.
                                String link = URLEncoder.encode(partJob.getWechatLink());
                                String url = "/pages/webview/webview?targetUrl=" + link;
                                MiniProgramHelper.jumpToWXMini(v.getContext(), AppSettings.wxMiniProgramId, url);
                                ToastUtil.showShortStr("公众号复制成功，即将打开小程序");
                            }
                        } else {
                            ToastUtil.showShortStr(getString(R.string.contact_copy_success_tips, "微信"));
                        }
                        uploadPositionEvent(contactTrackPosition, 3);
                        uploadContacted();
                        showFollowService();
                    }
                };
                contactBtn.setOnClickListener(listener);
                registerExposureView(contactTrackPosition, 3, contactBtn);
            } else if (contactWay == CONTACT_WAY_DINGTALK) {
                // 钉钉
                String sign = getString(R.string.contact_add_tips, "钉钉");
                String contact = "复制钉钉号：" + contactNo;
                signSuccessContent.setText(sign);
                contactTv.setText(contact);
                contactBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        partJob.isClick = true;
                        ClipboardUtil.copyToCutBoard(v.getContext(), contactNo);
                        ToastUtil.showShortStr("钉钉号复制成功，即将打开钉钉");
                        // Unlike QQ and WeChat, DingTalk is launched without first checking that
                        // it is installed.
                        AppUtil.launchDingding(v.getContext());
                        uploadPositionEvent(contactTrackPosition, 9);
                        uploadContacted();
                        showFollowService();
                    }
                });
                registerExposureView(contactTrackPosition, 9, contactBtn);
            } else if (!whiteCompany && (contactWay == CONTACT_WAY_PHONE || contactWay == CONTACT_WAY_PHONE_WHITE)) {
                // 电话号码
                signSuccessContent.setText("主动联系商家，更有机会被录用哦");
                contactTv.setText("电话联系商家");
                if (AppSettings.businessStyle.equals("4")) {
                    signSuccessContent.setText("主动联系老师，更有机会被录用哦");
                    contactTv.setText("电话联系老师");
                }
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        partJob.isClick = true;
                        AppUtil.launchPhone(v.getContext(), contactNo);
                        uploadPositionEvent(contactTrackPosition, 5);
                        uploadContacted();
                        showFollowService();
                    }
                };
                contactBtn.setOnClickListener(listener);
                registerExposureView(contactTrackPosition, 5, contactBtn);
            } else {
                // 无需操作
                partJob.isClick = true;
                signSuccessContent.setText("商家将在一周内联系你，注意接听电话消息哦");
                if (AppSettings.businessStyle.equals("4")) {
                    signSuccessContent.setText("老师将在一周内联系你，注意接听电话消息哦");
                }

                contactLayout.setVisibility(View.GONE);
                registerExposureView(contactTrackPosition, 5, contactBtn);
            }
            // Must run before the check below: handleContactType may assign one of the two
            // dialogs, and then their callbacks call showFollowService instead of this method.
            handleContactType(contactWay, contactNo);
            if (signSuccessDialog == null && wechatQrCodeDialog == null) {
                showFollowService();
            }
        } else {
            contactLayout.setVisibility(View.GONE);
        }
    }

    private void startOnlineChat() {
        // Chat needs both ids to be non-zero and stored IM credentials; otherwise the page closes,
        // after sending the user to login when the credentials are missing.
        if (mainPartJobId == 0 || mainPartJobApplyId == 0) {
            ToastUtil.showCustomizeToast(this, "此商家暂时无法进行在线聊天");
            finish();
            return;
        }
        if (TextUtil.isEmpty(DBUtil.getHXPassword(this)) || TextUtil.isEmpty(DBUtil.getHXUsername(this))) {
            ToastUtil.showCustomizeToast(this, "请重新登录后,再联系商家");
            Router.newInstance("/login/login")
                    .navigation(this);
            finish();
            return;
        }
        new ImHelper(this).finishActivity(true).startP2PSession(mainPartJobId, mainPartJobApplyId);
    }


    @Override
    public void showPayDialog(WorkDetailEntity workDetailEntity, String jobApplyId, ApplyResponseEntity applyResponse) {
        // The popup is reused between payments. Without fee data nothing is shown or saved;
        // otherwise the apply response and job id are kept for the pay-success dialog, and a null
        // rush price becomes "".
        if (payPopup == null) {
            payPopup = new PayPopupWindow(this, this.getWindow());
        }
        DetailFeeEntity jobFee = workDetailEntity.jobFeeVO;
        if (jobFee != null) {
            payApplyResponse = applyResponse;
            payPartJobId = workDetailEntity.getPartJobId();
            payPopup.setData(jobFee.getFeeRushPrice() == null ? "" : jobFee.getFeeRushPrice(), jobApplyId, payCallback, 1083L);
            payPopup.showAtLocation(containerParent, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void showState() {
        // In style "2" the tip goes to its own view, and in other styles to the title. A queue
        // count formats into the content text, which takes precedence over the multiple-success
        // text.
        if (applyResponse != null) {
            if (!TextUtils.isEmpty(applyResponse.getTips())) {
                if (AppSettings.signSuccessStyle.equals("2")) {
                    signSuccessTipTv.setText(applyResponse.getTips());
                } else {
                    signSuccessTitle.setText(applyResponse.getTips());
                }

            }
            // 排队
            if (applyResponse.getQueueCount() > 0) {
                signSuccessContent.setText(getString(R.string.queue_tips, applyResponse.getQueueCount()));

            } else if (applyResponse.getSuccessCount() > 1) {
                signSuccessContent.setText("主动联系商家，更有机会被录用哦");
            }
        }

    }

    @Override
    public void onSignSuccess(int code) {
        // Only code 200 counts: the selected recommended job gets status "1" and its row button is
        // refreshed, if a row was selected.
        if (code == 200) {
            if (selectedWork != null && selectedJobVH != null) {
                selectedWork.setStatus("1");
                selectedJobVH.setupBtState(selectedWork);
            }
        }
    }

    public void uploadContacted() {
        // Reports the page's main apply id, not the id of any recommended job.
        new CommonApiPresenter(this).uploadUserContacted(String.valueOf(mainPartJobApplyId));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 103 carries a detail entity, an apply id and an apply response; the job is
        // marked as signed and the pay popup opens for it.
        if (resultCode == 103 && data != null) {
            WorkDetailEntity workDetailEntity = (WorkDetailEntity) data.getSerializableExtra("detail");
            String jobApplyId = data.getStringExtra("jobApplyId");
            payApplyResponse = (ApplyResponseEntity) data.getSerializableExtra("applyResponse");
            onSignSuccess(200);
            showPayDialog(workDetailEntity, jobApplyId, payApplyResponse);
        }


        // Request 200 with result 102 only marks the selected job as signed.
        if (requestCode == 200 && resultCode == 102) {
            onSignSuccess(200);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks visibility after returning, so views that hideView reset are reported again
        // while they are on screen.
        reShow();
    }

    public void reShow() {
        if (scrollContainer != null && viewHandler != null) {
            // The check is delayed 600 ms. showRecommend and showFollowService call this after
            // revealing views, so their new rows and buttons are measured too. The sheet refresh
            // runs only when the scroll container exists.
            viewHandler.sendEmptyMessageDelayed(MSG_CHECK_VISIBLE, 600);
             if(employerSheet != null){
                  employerSheet.onReshow();
             }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing resets every exposure flag. For example, a contact button still on screen after
        // pause and resume is reported a second time.
        hideView();
    }

    public void hideView() {
        viewsHidden = true;

        // The reset runs on the main thread, as do the visibility checks that also write isShow.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                if (viewDataMap != null && viewDataMap.size() > 0){
                    for (Map.Entry<String, ViewAndDataEntity> entry : viewDataMap.entrySet()) {
                        ViewAndDataEntity viewAndData = entry.getValue();
                        viewAndData.isShow = false;
                    }
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    @Override
    public void onBackPressed() {
        // While the recommendation is pending, the back press is intercepted. With no cached
        // response it is fetched with onBackPressed true, and applySuccess finishes the decision;
        // an id of 0 exits; otherwise the dialog shows, and the next back press exits because the
        // flag is then cleared.
        if (showRecommendDialog) {
            if (applySuccessResponse == null) {
                presenter.applySuccess(mainPartJobId, true);
            } else {
                if (applySuccessResponse.getId() == 0) {
                    super.onBackPressed();
                } else {
                    showRecommendDialogInternal();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PHONE:
                // Dials when CALL_PHONE was granted; otherwise the number is copied with a hint to
                // paste it and dial manually.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUtil.launchPhone(this, contactNo);
                } else {
                    ClipboardUtil.copyToCutBoard(this, contactNo);
                    ToastUtil.showShortStr("号码已复制，可粘贴号码拨打电话");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void uploadSignSuccessEvent(long businessId, int type) {
        // Builds an event with positions 1084/1001/1001, event type 2, the current page id and
        // business type 1. Type 1 replaces the positions with 1067/1004/1101, type 2 with
        // 1067/1004/1102, and any other type keeps the defaults.
        EventEntity entity = new EventEntity.EventBuilder().setThreePositionId(1084L, 1001L, 1001L).setEventType(2)
                .setCurrentId(AppHolder.getCurrentPageId()).setBusinessType(1).setBusinessId(businessId).build(false);
        if (type == 1) {
            entity.setPositionIdFir(String.valueOf(1067));
            entity.setPositionIdSec(String.valueOf(1004));
            entity.setPositionIdThi(String.valueOf(1101));
        } else if (type == 2) {
            entity.setPositionIdFir(String.valueOf(1067));
            entity.setPositionIdSec(String.valueOf(1004));
            entity.setPositionIdThi(String.valueOf(1102));
        }
        EventStatistics.uploadEventNow(entity);
    }

    public static void uploadSignSuccessEvent(String algorithmStrategyId, long businessId) {
        // Same position string as the single-argument overload, "108410011001", also tagged with
        // the algorithm strategy id.
        EventStatistics.statisticNewSignEventAction(algorithmStrategyId, businessId, 1,
                String.valueOf(1084L) + "1001" + String.valueOf(1001), 2, "");
    }

    public static void uploadSignSuccessEvent(String algorithmStrategyId, long businessId, int type) {
        EventEntity entity = new EventEntity.EventBuilder().setThreePositionId(1084L, 1001L, 1001L).setEventType(2)
                .setCurrentId(AppHolder.getCurrentPageId()).setBusinessType(1).setBusinessId(businessId).build(false);
        // Same as the two-argument builder overload, with the strategy id set on the entity before
        // the type-specific position override.
        entity.algorithmStrategyId = algorithmStrategyId;
        if (type == 1) {
            entity.setPositionIdFir(String.valueOf(1067));
            entity.setPositionIdSec(String.valueOf(1004));
            entity.setPositionIdThi(String.valueOf(1101));
        } else if (type == 2) {
            entity.setPositionIdFir(String.valueOf(1067));
            entity.setPositionIdSec(String.valueOf(1004));
            entity.setPositionIdThi(String.valueOf(1102));
        }
        EventStatistics.uploadEventNow(entity);
    }

}
