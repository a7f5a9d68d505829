/*
 * Shows the detail page of a training-signup job and drives its sign-up, like, contact and payment
 * flows. The WorkDetailEntity passed in the arguments is fed to WorkDetailDataHelper, which fills
 * a multi-type RecyclerView adapter, and its button status sets the text, colour and visibility of
 * the sign button. A tap on the button runs sign(), which routes by status to other screens, a
 * toast, the age popup or presenter.confirmDelivery. The presenter then calls back into the view
 * methods here, such as startPayProcess, onSignSuccess and showOnComplaint, while apply results
 * come back through onActivityResultSelf with request code 100. The pay popup, payApplyId and
 * shouldCancelOnDismiss are shared between the pay dialog, the back handler and the pay callback,
 * and onDestroyView cancels every timer and pending handler message.
 */
package com.obdatix.customer.jobs.job.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.util.AgeUtil;
import app.main.base.util.ClipboardUtil;
import com.obdatix.common.util.CollectionUtil;
import app.client.common.util.DateUtil;
import app.client.common.util.DensityUtil;
import com.obdatix.common.util.EventStatistics;
import com.obdatix.common.util.LoginHelper;
import com.obdatix.common.util.StringUtil;
import app.main.base.util.TimeUtil;
import com.obdatix.common.util.ToastUtil;
import app.main.base.util.AppUrls;
import app.core.common.timer.CountDownHelper;
import com.obdatix.common.trace.report.TraceManager;
import ui.popup.base.AgePopupWindow;
import app.core.common.widget.popup.PayPopupWindow;
import app.contract.BrowserContract;
import app.contract.LikeRecommendContract;
import app.jobs.apply.presenter.SignPresenter;
import job.list.data.WorkDetailDataHelper;
import app.core.business.job.detail.util.JobStatusUtil;
import app.main.pay.PayCallback;
import com.obdatix.navigation.router.core.api.Router;
import app.lib.kit.config.JumpJobManager;
import com.support.track.auto.point.click.ViewClickTracker;

import io.reactivex.disposables.Disposable;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.LikeQueryBean;
import com.obdatix.common.entity.ModuleData;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.UserEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.presenter.CommonApiPresenter;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.common.view.QTSimpleDialog;
import com.obdatix.customer.jobs.job.util.ContactHelper;
import com.obdatix.customer.jobs.job.viewholder.WorkDetailETVideoHolder;
import com.obdatix.customer.jobs.job.widget.video.JobsVideoPlayer;

import java.util.HashMap;
import java.util.List;

/**
 * 培训报名-详情
 */
public class EduTrainWorkDetailFragment extends BaseWorkDetailFragment<LikeRecommendContract.LikeRecommendPresenter> implements Handler.Callback, View.OnClickListener, LikeRecommendContract.LikeRecommendView {
    public View rootView;
    public Handler handler;
    public int retryCount;
    public Context context;
    public ImageView backView;
    public TextView signButton;
    public JobsVideoPlayer videoPlayer;
    public RecyclerView recyclerView;
    public CommonMuliteAdapter adapter;
    public TextView remarkText;

    /**
     * Set by onSignSuccess when the sign finished on another page; onResume consumes it once to
     * refresh the host activity.
     */
    public boolean needRefresh;
    public QTSimpleDialog simpleDialog;
    public WorkDetailDataHelper dataHelper;
    public RelativeLayout likeLayout;
    public ImageView likeIcon;
    public TextView likeCountText;

    /**
     * Like state as last reported by likeInfo and then toggled locally by likeSuccess without
     * asking the server again.
     */
    public boolean userPraise;
    public int praiseCount;
    /**
     * Age in years from the user's birthday, or 0 while unknown; sign() uses 0 to decide whether
     * an age must be chosen first.
     */
    public int userAge;

    public CountDownTimer countDownTimer;
    /**
     * Filled from the result extras of request 100; when present, showApplyOutDialog reads the
     * extra apply counts from it.
     */
    public ApplyResponseParam applyParam;

    public ContactHelper contactHelper;
    public String phoneNumber;
    /**
     * Becomes true once the CALL_PHONE request has been made, so isPermissionDeniedForever can
     * tell a permanent denial from the first launch.
     */
    public boolean callPermissionAsked;

    public OnBackPressedDispatcher backPressedDispatcher;
    public OnBackPressedCallback backPressedCallback;

    /**
     * Decides whether a manual dismiss of the pay popup cancels the application; onPaySuccess
     * clears it before closing the popup.
     */
    public boolean shouldCancelOnDismiss = true;
    /**
     * Saved when the page is hidden and handed to the player again when it becomes visible.
     */
    public boolean resumePlayback;

    public WorkDetailEntity workDetail;
    public String strategyId;
    public ConstraintLayout rootLayout;
    public RelativeLayout agreementLayout;
    public LinearLayout agreementTips;
    public TextView agreementText;
    public TextView disagreeText;
    public Disposable disposable;
    public String extraData;
    public AlertDialog alertDialog;
    public ApplyResponseEntity applyResponse;
    public long lastTime;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.jobs_fragment_edutrain_layout, container, false);
        // The fragment itself is the Handler.Callback, so delayed messages, such as what 6, arrive
        // in handleMessage.
        handler = new Handler(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The SignPresenter is created with this fragment before any presenter call below, and the
        // instance is not kept in a local.
        new SignPresenter(this);
        initView();
        // Runs before the recommend and user-info requests, so a pending sign from an earlier
        // visit is cancelled as the page opens.
        cancelPendingSign();
        presenter.getRecommendJob();
        presenter.getUserInfo();
    }

    private void cancelPendingSign() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            WorkDetailEntity workDetail = (WorkDetailEntity) arguments.getSerializable("workDetailBean");
            // Only a detail whose button status is exactly "9" is cancelled; a missing detail or
            // any other status leaves the sign alone. The apply id is narrowed to int for
            // cancelSignNew.
            if (workDetail != null && "9".equals(workDetail.getButtonStatus())) {
                presenter.cancelSignNew((int) workDetail.getPartJobApplyId());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contactHelper = new ContactHelper(getContext());
        backPressedDispatcher = requireActivity().getOnBackPressedDispatcher();
        // Enabled from the start, so it takes every back press while the fragment is alive. It is
        // tied to this fragment as lifecycle owner and is also removed by hand in onDestroy.
        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Backing out while the pay popup is open cancels the unpaid application recorded
                // by showPayDialog.
                if (payPopup != null && payPopup.isShowing()) {
                    presenter.cancelSignNew(payApplyId);
                }
                // The callback turns itself off before handing the press on, because onBackPressed
                // would otherwise call it again and the page would never close.
                backPressedCallback.setEnabled(false);
                backPressedDispatcher.onBackPressed();
            }
        };
        backPressedDispatcher.addCallback(this, backPressedCallback);

    }

    private void initView() {
        context = getActivity();
        adapter = new CommonMuliteAdapter((FragmentActivity) context);
        // View type 103 is the video row; its holder hands the player back here so that
        // onVisibilityChanged and onDestroy can pause, resume and release it.
        adapter.registerHolderCallBack(103, new WorkDetailETVideoHolder.VideoCallback() {
            @Override
            public void videoView(@NonNull JobsVideoPlayer player) {
                videoPlayer = player;
            }
        });
        // dataHelper must exist before loadWorkDetail, which hands it the detail to turn into
        // adapter rows.
        dataHelper = new WorkDetailDataHelper(adapter);
        recyclerView = rootView.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // All views are looked up before loadWorkDetail and updateSignButton run, since
        // updateSignButton writes to signButton.
        backView = rootView.findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        signButton = rootView.findViewById(R.id.to_sign);
        rootLayout = rootView.findViewById(R.id.cRoot);
        agreementLayout = rootView.findViewById(R.id.cl_agreement);
        agreementTips = rootView.findViewById(R.id.ll_user_agreement_tips);
        agreementText = rootView.findViewById(R.id.tv_user_agreement);
        agreementText.setOnClickListener(this);
        remarkText = rootView.findViewById(R.id.tv_remark);
        disagreeText = rootView.findViewById(R.id.tv_disagree);
        likeLayout = rootView.findViewById(R.id.work_detail_like_rl);
        likeLayout.setOnClickListener(this);
        likeIcon = rootView.findViewById(R.id.work_like_icon);
        likeCountText = rootView.findViewById(R.id.tv_like_count);
        //加载详情数据
        loadWorkDetail();
        updateSignButton();
        signButton.setOnClickListener(this);
        presenter.task();
    }

    private void loadWorkDetail() {
        // Also called from refresh(), so the page is rebuilt from the same arguments each time
        // rather than from fresh data.
        Bundle arguments = getArguments();
        if (arguments != null) {
            workDetail = (WorkDetailEntity) arguments.getSerializable("workDetailBean");
            qtsRemark = arguments.getString("qtsRemark", "");
            strategyId = arguments.getString("algorithmStrategyId");
        }
        Bundle bundle = new Bundle();
        // The strategy id goes to the presenter even when it is null because the argument was
        // missing.
        bundle.putString("algorithmStrategyId", strategyId);
        presenter.setBundle(bundle);
        // A missing detail is swapped for an empty entity, so the code below and every later use
        // of workDetail never sees null.
        if (workDetail == null) {
            workDetail = new WorkDetailEntity();
        }
        // Without a template, templateId keeps its earlier value, which starts as "", and that
        // value is sent as the remark of the trace events.
        if (workDetail.getTemplate() != null) {
            templateId = String.valueOf(workDetail.getTemplate().getTemplateId());
        }
        //查询点赞
        presenter.likeQuery(workDetail.getPartJobId());
        dataHelper.assembleData(workDetail);
        // payInfo is only replaced when the detail carries one; startPayProcess and showPayDialog
        // read it later without a null check.
        if (workDetail.extInfo != null && workDetail.extInfo.payInfo != null) {
            payInfo = workDetail.extInfo.payInfo;
        }
    }

    private void updateSignButton() {
        // Buying-pattern jobs take the status-to-index mapping in updateButtonStatus; every other
        // job shows the button and styles it here.
        if (workDetail.isBuyingPatterns()) {
            updateButtonStatus();
            return;
        }
        String status = workDetail.getButtonStatus();
        signButton.setVisibility(View.VISIBLE);
        // With a null status the button is made visible but keeps the text and background it had
        // before.
        if (status != null) {
            // Status "6" gets its own text. All other statuses are styled by JobStatusUtil.
            if (status.equals("6")) {
                signButton.setText("报名学习");
            } else {
                JobStatusUtil.setWorkDetailSignButtonStatus(status, signButton);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The click is handed to the tracker first, so every click is recorded whichever branch
        // then runs.
        ViewClickTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            getActivity().finish();
        } else if (id == R.id.work_detail_like_rl) {
            onLikeClick();
        } else if (id == R.id.to_sign) {
            sign(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loading dialog is closed before the host is asked to reload, so it does not stay on
        // top of the refreshed page.
        if (needRefresh) {
            dismissLoadingDialog();
            refreshContainer();
        }
        // The flag is cleared on every resume, so one sign triggers one refresh.
        needRefresh = false;
    }

    @Override
    public void onDestroy() {
        // Removing the callback stops it from catching back presses for the activity after this
        // fragment is gone.
        backPressedCallback.remove();
        backPressedDispatcher = null;
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.onHostDestroy();
        }
    }

    private void onLikeClick() {
        // The click trace is sent before the login check, so a tap by a logged-out user is counted
        // as well.
        TraceData traceData = new TraceData(1062L, 1006L, 1L);
        traceData.setRemark(templateId);
        TraceManager.TraceReporter.traceClickEvent(traceData);
        // A logged-out user gets a toast and the login screen, and no like request is sent.
        if (LoginHelper.isLogout(context)) {
            ToastUtil.showShortStr(context.getString(R.string.should_login));
            Router.newInstance("/login/login").navigation(context);
        } else {
            presenter.like(workDetail.getPartJobId());
        }
    }

    @Override
    public void likeInfo(LikeQueryBean bean) {
        // Copies the server's like state and count into the fields that likeSuccess toggles later.
        userPraise = bean.userPraise;
        praiseCount = bean.praiseCount;
        if (userPraise) {
            likeIcon.setImageResource(R.drawable.liked_icon);
        } else {
            likeIcon.setImageResource(R.drawable.unlike_icon);
        }
        likeCountText.setText(praiseCount + "");
    }

    @Override
    public void likeSuccess() {
        // The branch reads the old state, and the flag flips only at the end. Example: liked with
        // count 0 gives unliked with 0, because Math.max keeps it at 0 or above; unliked with 4
        // gives liked with 5.
        if (userPraise) {
            likeIcon.setImageResource(R.drawable.unlike_icon);
            praiseCount = Math.max(praiseCount - 1, 0);
        } else {
            likeIcon.setImageResource(R.drawable.liked_icon);
            praiseCount = praiseCount + 1;
        }
        likeCountText.setText(praiseCount + "");
        userPraise = !userPraise;
    }

    @Override
    public void showRecommendJob(ModuleEntry entry) {
        // Rows are only added when the main data is a WorkListEntity with at least one result; a
        // null entry, other data or an empty list leaves the current rows as they are.
        if (entry != null) {
            ModuleData mainData = entry.getMainData();
            if (mainData != null && mainData.getData() instanceof WorkListEntity) {
                List<WorkEntity> results = ((WorkListEntity) mainData.getData()).getResults();
                if (CollectionUtil.isNotEmpty(results)) {
                    dataHelper.setRecommendData(results);
                }
            }
        }
    }

    @Override
    public void setDialogDismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setDialogEnabled(String message, boolean enabled) {
        setMultiDialogEnabled(message, enabled);
    }

    @Override
    public WorkDetailEntity getWorkDetail() {
        return workDetail;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // On return the player gets the flag saved when it was hidden; with no player attached yet
        // nothing happens.
        if (isVisible) {
            if (videoPlayer != null) {
                videoPlayer.onHostResume(resumePlayback);
            }
        } else {
            if (videoPlayer != null) {
                // The flag is the inverse of the playing state at the moment of hiding: false if
                // the video was playing, true if it was already paused.
                resumePlayback = !videoPlayer.isPlaying();
                videoPlayer.onHostPause();
            }
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Message 6 is sent with a delay by updateButtonStatus for status "5"; when it arrives the
        // host activity, used as BrowserContract.BrowserView, is asked to load its data again.
        if (msg.what == 6) {
            ((BrowserContract.BrowserView) getActivity()).getData();
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }

    private void showApplyOutDialog() {
        final Dialog dialog = new Dialog(context, R.style.TranslucentDialog);
        int screenWidth = DensityUtil.getScreenWidth(context);
        // The dialog is 269/375 of the screen width; for a 1080 px wide screen that is 1080 * 269
        // / 375 = 774 px after integer division.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 269 / 375, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_apply_use_out, null);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // A negative y moves the centred window up by 40 dp.
            layoutParams.y = -DensityUtil.dp2px(context, 40);
            window.setAttributes(layoutParams);
        }
        dialog.setContentView(view, params);

        TextView addChanceTitle = view.findViewById(R.id.add_chance_title);
        RelativeLayout applyOutResumeItem = view.findViewById(R.id.apply_out_resume_item);
        RelativeLayout applyOutAuthItem = view.findViewById(R.id.apply_out_auth_item);
        TextView applyOutResumeText = view.findViewById(R.id.apply_out_resume_text);
        TextView applyOutAuthText = view.findViewById(R.id.apply_out_auth_text);
        TextView goResumeText = view.findViewById(R.id.go_resume_tv);
        TextView goAuthText = view.findViewById(R.id.go_auth_tv);
        TextView sureText = view.findViewById(R.id.sure_tv);
        // Without applyParam both counts stay at 2, so the items still show "+2" as the extra
        // tries.
        int resumrApply = 2;
        int authApply = 2;
        if (applyParam != null) {
            resumrApply = applyParam.getResumrApply();
            authApply = applyParam.getAuthApply();
        }
        boolean perfectResume = SPUtil.getPerfectResume(context);
        String authStatus = SPUtil.getAuthStatus(context);
        // The title is hidden only when the resume is complete and the real-name status is SUCCESS
        // in any letter case.
        if (perfectResume && authStatus.equalsIgnoreCase("SUCCESS")) {
            addChanceTitle.setVisibility(View.GONE);
        }
        if (perfectResume) {
            applyOutResumeItem.setVisibility(View.GONE);
        } else {
            // A count of 0 or less keeps the item's default text from the layout, but the item is
            // still shown.
            if (resumrApply > 0) {
                applyOutResumeText.setText("完善简历 +" + resumrApply + " 次");
            }
            applyOutResumeItem.setVisibility(View.VISIBLE);
        }
        if (authStatus.equalsIgnoreCase("SUCCESS")) {
            applyOutAuthItem.setVisibility(View.GONE);
        } else {
            if (authApply > 0) {
                applyOutAuthText.setText("实名认证 +" + authApply + " 次");
            }
            applyOutAuthItem.setVisibility(View.VISIBLE);
        }
        goResumeText.setOnClickListener(view1 -> {
            // Without a token the user is sent to login and this activity is finished, so the
            // dialog and page close.
            if (TextUtils.isEmpty(DBUtil.getToken(context))) {
                Router.newInstance("/login/login").navigation(context);
                getActivity().finish();
            } else {
                Router.newInstance("/me/resume_step_one").navigation(context);
            }
        });
        goAuthText.setOnClickListener((view1) -> {
            if (TextUtils.isEmpty(DBUtil.getToken(context))) {
                Router.newInstance("/login/login").navigation(context);
                getActivity().finish();
            } else {
                Bundle bundle = new Bundle();
                // The auth page URL comes from the jump config, with AUTH_CREDIT_URL as the
                // default, and has the token appended; the web page is opened through the activity
                // with request code 500.
                bundle.putString("prdUrl", JumpJobManager.getValue("AuthCredit", AppUrls.AUTH_CREDIT_URL) + DBUtil.getToken(context));
                bundle.putString("from", "homeme_qtbao");
                Router.newInstance("/common/baseweb").withBundle(bundle).navigation((Activity) context, 500);
            }
        });
        sureText.setOnClickListener((view1) -> dialog.dismiss());
        dialog.show();

    }

    /**
     * Set by sign(): true for a button tap, false for a call made by the presenter.
     * onActivityResultSelf uses it to decide whether to contact the employer.
     */
    public boolean signFromClick;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResultSelf(int requestCode, int resultCode, Intent data) {
        // Only the base class handler runs first; after that the result is dispatched by request
        // and result code below.
        super.onActivityResult(requestCode, resultCode, data);
        // Result 102 on request 100, which is also the code onSignSuccess sets on its activity,
        // contacts the employer only when the sign did not start from the button.
        if (requestCode == 100 && !signFromClick && resultCode == 102) {
            contactEmployer();
        }

        int status = -1;
        // On success the extras are checked in a fixed order: blocked, then sex limit, then
        // apply-count limit, then missing user info, and only if none apply is the sign-success
        // screen opened.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                boolean blocked = bundle.getBoolean("blocked", false);
                boolean sexualLimited = bundle.getBoolean("sexualLimited", false);
                boolean userInfoNotFilled = bundle.getBoolean("userInfoNotFilled", false);
                applyParam = (ApplyResponseParam) bundle.getSerializable("param");
                if (blocked) {
                    // When the extras have no message, the default limit text is shown in the
                    // complaint dialog.
                    String messageBlocked = bundle.getString("message", "报名受限");
                    showOnComplaint(messageBlocked);
                } else if (sexualLimited) {
                    String messageLimited = bundle.getString("message");
                    ToastUtil.showCustomizeToast(context, messageLimited);
                } else if (applyParam != null) {
                    showApplyOutDialog();
                } else if (userInfoNotFilled) {
                    // The register-edit screen starts with the stored name plus the detail and
                    // strategy id, so it can continue the same application.
                    Bundle infoBundle = new Bundle();
                    ApplyResponseParam resumeParam = new ApplyResponseParam();
                    resumeParam.setName(DBUtil.getName(context));
                    infoBundle.putSerializable("info", resumeParam);
                    infoBundle.putSerializable("detail", workDetail);
                    infoBundle.putString("algorithmStrategyId", strategyId);
                    Router.newInstance("/jobs/register_edit").withBundle(infoBundle).navigation(context);
                } else {
                    // The incoming extras bundle is reused and extended, so any other values in it
                    // also reach the sign-success screen.
                    if (workDetail != null) {
                        bundle.putBoolean("buyingPatterns", workDetail.isBuyingPatterns());
                        String buttonStatus = workDetail.getButtonStatus();
                        // Only status "5" selects the before-sign share image; for example "5"
                        // gives getShareImgBefore and "2" gives getShareImgAfter.
                        switch (buttonStatus) {
                            case "5":
                                status = 0;
                                break;
                            default:
                                break;
                        }
                        if (status == 0) {
                            bundle.putString("sharePicture", workDetail.getShareImgBefore());
                        } else {
                            bundle.putString("sharePicture", workDetail.getShareImgAfter());
                        }
                        if (workDetail.getCompany() != null) {
                            bundle.putBoolean("whiteCompany", workDetail.getCompany().companyWhite);
                        }
                    }
                    bundle.putLong("mainPartJobApplyId", workDetail.getPartJobApplyId());
                    bundle.putLong("mainPartJobId", workDetail.getPartJobId());
                    bundle.putInt("jobLineType", workDetail.getJobLineType());
                    bundle.putInt("classId", workDetail.getClassId());

                    if (workDetail.getCompany() != null) {
                        bundle.putString("companyName", workDetail.getCompany().getName());
                        bundle.putString("companyLogo", workDetail.getCompany().getLogo());
                    }

                    EventStatistics.uploadSignSuccessEvent(strategyId, workDetail.getPartJobId());

                    Router.newInstance("/jobs/sign_success").withBundle(bundle).navigation(context);
                }
            }
        }
    }

    private void updateButtonStatus() {
        // Two steps: the button status string is first mapped to an index, and the index then
        // picks the UI. A status not listed keeps index -1 and lands in the default branch, which
        // hides the button.
        int index = -1;
        switch (workDetail.getButtonStatus()) {
            case "2":
                index = 1;
                break;
            case "3":
                index = 0;
                break;
            case "4":
                index = 3;
                break;
            case "5":
                index = 2;
                break;
            case "6":
                index = 4;
                break;
            case "7":
                index = 5;
                break;
        }
        switch (index) {
            // Index 0 (status "3") shows the ended state in gray.
            case 0:
                signButton.setVisibility(View.VISIBLE);
                signButton.setText("已结束");
                signButton.setBackgroundResource(R.color.grayC);
                break;
            // Statuses "6" and "7" start one countdown. A second call returns while the timer
            // exists, which leaves the button as it is; onDestroyView nulls the timer so a new
            // view can start a new one.
            case 4:
            case 5:
                if (null != countDownTimer) return;
                // The length is entryCountDown seconds with one tick per second; for example 90
                // gives 90000 ms. A value of 0 finishes at once.
                countDownTimer = new CountDownTimer(workDetail.getEntryCountDown() * 1000L, 1000L) {
                    StringBuilder textBuilder = new StringBuilder();

                    @Override
                    public void onTick(long l) {
                        textBuilder.setLength(0);
                        textBuilder.append(TimeUtil.convertSecond(l));
                    }

                    @Override
                    public void onFinish() {
                        signButton.setVisibility(View.VISIBLE);
                        workDetail.setButtonStatus("3");
                        signButton.setText("已结束");
                        signButton.setBackgroundResource(R.color.grayC);
                    }
                };
                countDownTimer.start();
                // The button stays hidden while the countdown runs.
                signButton.setVisibility(View.GONE);
                break;
            // Index 1 (status "2") shows the green view-signup button; sign() sends buying-pattern
            // jobs with this status to the sign-success screen.
            case 1:
                signButton.setVisibility(View.VISIBLE);
                signButton.setText("查看报名");
                signButton.setBackgroundResource(R.drawable.green_solid_gradient_bg_v44_50);
                break;
            case 3:
                signButton.setVisibility(View.VISIBLE);
                signButton.setText("已暂停");
                signButton.setBackgroundResource(R.color.grayC);
                break;
            // Index 2 (status "5") schedules message 6 after applyCountdown seconds, for example
            // 30 gives 30000 ms, and then falls through to default, which hides the button.
            case 2:
                handler.sendEmptyMessageDelayed(6, workDetail.getApplyCountdown() * 1000L);
            default:
                signButton.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Starts as "" so the trace remarks and the age popup get an empty id when the detail has no
     * template.
     */
    public String templateId = "";
    public String qtsRemark;

    private void recordSignEvent(long moduleId, long eventId) {
        if (workDetail != null) {
            // The event id is built by string concatenation, e.g. moduleId 1001 and eventId 1001
            // give "106210011001".
            EventStatistics.statisticNewEventAction(workDetail.getPartJobId(), 1, "1062" + moduleId + eventId, 2, qtsRemark);
        }
    }


    @Override
    public void refresh() {
        loadWorkDetail();
        updateSignButton();
        presenter.getRecommendJob();
        presenter.getUserInfo();
    }

    @Override
    public void sign(boolean isClick) {
        // Stored before the null check, so onActivityResultSelf sees the latest source even when
        // this call does nothing.
        signFromClick = isClick;
        if (workDetail == null) return;
        int status = -1;
        if (workDetail.isBuyingPatterns()) {
            // For buying-pattern jobs, "2" opens the sign-success screen, "3" and "4" show a
            // toast, and any other status goes on to the shared checks below.
            switch (workDetail.getButtonStatus()) {
                case "2":
                    status = 0;
                    break;
                case "3":
                    status = 1;
                    break;
                case "4":
                    status = 2;
                    break;
            }
            if (status == 0) {
                Bundle bundle = new Bundle();
                ApplyResponseParam applyRespParam = new ApplyResponseParam();
                applyRespParam.setAnnouncedTime(workDetail.getAnnouncedTime());
                applyRespParam.setShareDesc(workDetail.getShareDesc());
                applyRespParam.setShareToast(workDetail.getShareToast());
                // The announce time and share texts go to the success screen under "hotWorkSign",
                // in place of a server apply result.
                bundle.putSerializable("hotWorkSign", applyRespParam);

                bundle.putLong("mainPartJobApplyId", workDetail.getPartJobApplyId());
                bundle.putLong("mainPartJobId", workDetail.getPartJobId());
                bundle.putInt("jobLineType", workDetail.getJobLineType());
                bundle.putInt("classId", workDetail.getClassId());
                bundle.putBoolean("buyingPatterns", workDetail.isBuyingPatterns());
                bundle.putString("sharePicture", workDetail.getShareImgAfter());
                if (workDetail.getCompany() != null) {
                    bundle.putBoolean("whiteCompany", workDetail.getCompany().companyWhite);
                    bundle.putString("companyName", workDetail.getCompany().getName());
                    bundle.putString("companyLogo", workDetail.getCompany().getLogo());
                }
                EventStatistics.uploadSignSuccessEvent(strategyId, workDetail.getPartJobId());
                Router.newInstance("/jobs/sign_success").withBundle(bundle).navigation(context);
                return;
            } else if (status == 1) {
                showToast("该岗位已结束，看看其他岗位吧");
                return;
            } else if (status == 2) {
                showToast("该岗位已暂停，看看其他岗位吧");
                return;
            }
        } else {
            // For other jobs, "2" means already signed up, so the sign detail of the existing
            // application is opened.
            if ("2".equals(workDetail.getButtonStatus())) {
                Bundle bundle = new Bundle();
                bundle.putLong("partJobApplyId", workDetail.getPartJobApplyId());
                Router.newInstance("/jobs/sign_detail").withBundle(bundle).navigation(context);
                return;
            }
        }
        // The shared checks run in order: ended, paused, no token, and only then the actual
        // delivery.
        if ("3".equals(workDetail.getButtonStatus())) {
            showToast("该岗位已结束，看看其他岗位吧");
        } else if ("4".equals(workDetail.getButtonStatus())) {
            showToast("该岗位已暂停，看看其他岗位吧");
        } else if (StringUtil.isEmpty(DBUtil.getToken(context))) {
            Activity activity = getActivity();
            // Login is opened with request code 1 only while the activity is alive; the sign event
            // is recorded in both cases.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                Router.newInstance("/login/login").navigation(getActivity(), 1);
            }

            recordSignEvent(1001, 1001);
        } else {
            SparseArray<String> partJobIds = new SparseArray<>();
            // One job id is sent, stored under key 0.
            partJobIds.put(0, String.valueOf(workDetail.getPartJobId()));
            if (LoginHelper.isLogout(getContext())) {
                Router.newInstance("/login/login").navigation(getContext());
                return;
            }

            // With a known age the delivery goes out with an empty age string. With an unknown
            // age, a range of exactly 0 to 100 also goes straight through, a narrower range opens
            // the age popup, and a range with maxAge below minAge sends nothing while the event is
            // still recorded.
            if (userAge != 0) {
                presenter.confirmDelivery("", partJobIds, workDetail, isClick);
            } else {
                if (workDetail.maxAge >= workDetail.minAge) {
                    if (workDetail.maxAge == 100 && workDetail.minAge == 0) {
                        presenter.confirmDelivery("", partJobIds, workDetail, isClick);
                    } else {
                        showAgeDialog(partJobIds, isClick);
                    }
                }

            }
            recordSignEvent(1001, 1001);
        }
    }

    public AgePopupWindow agePopup;

    private void showAgeDialog(SparseArray<String> partJobIds, boolean isClick) {
        // The popup is bounded by the job's age range, and the value chosen is passed as the age
        // string to the same confirmDelivery call with the same ids and click flag.
        agePopup = new AgePopupWindow(context, getActivity().getWindow());
        agePopup.init(workDetail.minAge, workDetail.maxAge, templateId, new AgePopupWindow.OnAgeSelectedListener() {
            @Override
            public void ageRange(String ageStr) {
                presenter.confirmDelivery(ageStr, partJobIds, workDetail, isClick);
            }
        });
        agePopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);

        // The exposure of the popup is traced with the template id as remark.
        TraceData traceData = new TraceData(1062L, 1007L, 1L);
        traceData.setRemark(templateId);
        TraceManager.TraceReporter.traceExposureEvent(traceData);
    }


    @Override
    public void showToast(String msg) {
        ToastUtil.showShortStr(msg);
    }

    @Override
    public void showOnComplaint(String msg) {
        // The dialog is built once with a single confirm button and then reused; later calls only
        // change the message.
        if (simpleDialog == null) {
            simpleDialog = new QTSimpleDialog(getContext());
            simpleDialog.setPositiveText("知道了");
            simpleDialog.setTitle("提示");
            simpleDialog.hideCancel();
        }
        simpleDialog.setMsg(msg);
        simpleDialog.show();
    }

    @Override
    public void onSignSuccess(boolean currentPage) {
        // When the sign finished on another page, the employer is contacted right away and the
        // page refreshes on the next onResume.
        if (!currentPage) {
            contactEmployer();
            needRefresh = true;
        }
        if (getActivity() != null) {
            // Result 102 is set on every success and is the code onActivityResultSelf checks on
            // request 100.
            getActivity().setResult(102);
        }
    }

    private void refreshContainer() {
        // A reload is only requested from a WorkDetailContainerNewActivity host; with any other
        // host nothing happens.
        if (getActivity() instanceof WorkDetailContainerNewActivity) {
            ((WorkDetailContainerNewActivity) getActivity()).refresh();
        }
    }

    /**
     * 联系商家
     */
    private void contactEmployer() {
        if (workDetail != null) {
            // Each contact way copies the contact or opens an app: 1 QQ, 2 WeChat id, 3 QQ group,
            // 4 WeChat official account, 5 phone. Any other value does nothing.
            int contactWay = workDetail.getContactWay();
            String contactNo = workDetail.getContactNo();
            if (contactWay == 1) {
                // For way 1 the QQ number is fetched by ContactHelper; it is copied, QQ is opened
                // and the contact is reported only once onContact delivers the number. Among the
                // ways here, only this one reports the contact.
                if (contactHelper != null)
                    contactHelper.getQQContact(workDetail.getPartJobId(), workDetail.getPartJobApplyId(), workDetail.getContactWay(), new ContactHelper.ContactCallback() {
                        @Override
                        public void onContact(String number) {
                            ClipboardUtil.copyToCutBoard(getContext(), number);
                            ToastUtil.showShortStr("QQ号复制成功，即将打开QQ");
                            AppUtil.launchQQ(getContext());
                            uploadContacted(workDetail.getPartJobApplyId());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            } else if (contactWay == 2) {
                ClipboardUtil.copyToCutBoard(getContext(), contactNo);
                ToastUtil.showShortStr("微信号复制成功，即将打开微信");
                AppUtil.launchWeixin(getContext());
            } else if (contactWay == 3) {
                ClipboardUtil.copyToCutBoard(getContext(), contactNo);
                ToastUtil.showShortStr("QQ群号复制成功，即将打开QQ");
                AppUtil.launchQQ(getContext());
            } else if (contactWay == 4) {
                ClipboardUtil.copyToCutBoard(getContext(), contactNo);
                ToastUtil.showShortStr("公众号复制成功，即将打开微信");
                AppUtil.launchWeixin(getContext());
            } else if (contactWay == 5) {
                // The number is kept so onRequestPermissionsResult can dial or copy it after the
                // permission prompt.
                phoneNumber = contactNo;
                // From Android M on, CALL_PHONE is granted at run time: dial when granted, copy
                // the number after a permanent denial, otherwise ask with request code 1001.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasCallPermission()) {
                        AppUtil.launchPhone(getContext(), contactNo);
                    } else if (isPermissionDeniedForever()) {
                        ClipboardUtil.copyToCutBoard(getContext(), contactNo);
                        ToastUtil.showShortStr("号码已复制，可粘贴号码拨打电话");
                    } else {
                        callPermissionAsked = true;
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1001);
                    }
                } else {
                    AppUtil.launchPhone(getContext(), contactNo);
                }
            }
        }

    }

    private boolean hasCallPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isPermissionDeniedForever() {
        // The rationale is false before the first request too, so only after one does it mean
        // that the user denied for good.
        return callPermissionAsked && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1001:
                // An empty result array, which a cancelled prompt gives, is treated like a denial,
                // and the number is copied instead.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUtil.launchPhone(getContext(), phoneNumber);
                } else {
                    ClipboardUtil.copyToCutBoard(getContext(), phoneNumber);
                    ToastUtil.showShortStr("号码已复制，可粘贴号码拨打电话");
                }
                break;
            default:
                // Other request codes go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void saveUserInfo(UserEntity entity) {
        // An empty birthday leaves userAge at 0, which sign() treats as unknown and so may ask for
        // the age.
        if (!TextUtils.isEmpty(entity.getBirthday())) {
            userAge = AgeUtil.calculateAgeByYear(DateUtil.getCalendarByString(entity.getBirthday(), DateUtil.DATE_FORMAT));
        }
    }

    private void startCountDown() {
        // One helper is kept, so a second pay process replaces the running countdown.
        if (countDownHelper == null) {
            countDownHelper = new CountDownHelper();
        }
        countDownHelper.setCallBack(new CountDownHelper.Callback() {
            @Override
            public void countDownFinish() {
                refreshContainer();
            }

            @Override
            public void timeChange(@NonNull String hour, @NonNull String min, @NonNull String sec) {
            }
        });
        // The remaining time is the pay deadline minus the current time; for example a deadline
        // ten minutes away gives 600000 ms. When it ends, the container page reloads.
        countDownHelper.start(payInfo.endTime - System.currentTimeMillis(), true);
    }

    public CountDownHelper countDownHelper;


    public PayPopupWindow payPopup;
    /**
     * Shared by every showPayDialog call; the cancel and failure traces read the popup's state to
     * tell Alipay (1) from the other method (2).
     */
    public PayCallback payCallback = new PayCallback() {
        @Override
        public void onPaySuccess() {
            if (payPopup != null) {
                // Cleared before dismissing so that, if the dismiss reaches the manual-dismiss
                // listener, the application that was just paid is not cancelled.
                shouldCancelOnDismiss = false;
                payPopup.dismiss();
            }
            presenter.jumpToSuccess();
        }

        @Override
        public void onPayWaiting() {
        }

        @Override
        public void onPayCancel() {
            ToastUtil.showShortStr("您已取消支付");
            TraceData traceData;
            if (payPopup.getState() == payPopup.getALIPAY()) {
                traceData = new TraceData(1099L, 1101L, 1L);
            } else {
                traceData = new TraceData(1099L, 1101L, 2L);
            }
            TraceManager.TraceReporter.traceExposureEvent(traceData);
        }

        @Override
        public void onPayFailure(String message, String code) {
            ToastUtil.showShortStr("支付失败");
            TraceData traceData;
            if (payPopup.getState() == payPopup.getALIPAY()) {
                traceData = new TraceData(1099L, 1102L, 1L);
            } else {
                traceData = new TraceData(1099L, 1102L, 2L);
            }
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("code", code);
            // The error code is sent as a JSON remark; for example code "42" gives {"code":"42"}.
            traceData.setRemark(JSON.toJSONString(hashMap));
            TraceManager.TraceReporter.traceExposureEvent(traceData);
        }
    };
    public WorkDetailEntity.PayInfo payInfo;

    @Override
    public void startPayProcess(int applyId) {
        // Only pay jobs get the deadline countdown; payInfo must already have been set by
        // loadWorkDetail.
        if (payInfo.payJob) {
            startCountDown();
        }
        showPayDialog(applyId);
    }

    public int payApplyId;

    public void showPayDialog(int applyId) {
        // One popup is kept and reused; each call replaces its dismiss listener, its data and the
        // recorded apply id.
        if (payPopup == null) {
            payPopup = new PayPopupWindow(context, getActivity().getWindow());
        }
        // Not focusable and not outside-touchable, so the popup closes only through its own
        // controls or by code.
        payPopup.setFocusable(false);
        payPopup.setOutsideTouchable(false);
        payPopup.setOnManualDismissListener(new PayPopupWindow.OnManualDismissListener() {
            @Override
            public void onManualDismiss() {
                // A manual dismiss cancels the application unless a payment has succeeded.
                if (shouldCancelOnDismiss) {
                    presenter.cancelSignNew(applyId);
                }
            }
        });
        String price = payInfo.price;
        // Pay jobs charge the event price; all others charge the normal price.
        if (payInfo.payJob) {
            price = payInfo.eventPrice;
        }
        payPopup.setData(price, String.valueOf(applyId), payCallback, 1089L);
        payPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        // Recorded for the back handler, which cancels this application if back is pressed while
        // the popup shows.
        payApplyId = applyId;
    }

    public void uploadContacted(long applyId) {
        // A new CommonApiPresenter is built for each report.
        new CommonApiPresenter(context).uploadUserContacted(String.valueOf(applyId));
    }

    @Override
    public void onDestroyView() {
        // Resources are released before super: the subscription, the entry countdown, every
        // pending handler message (including message 6) and the pay-deadline helper, so none of
        // them touches views that are gone.
        if (disposable != null) {
            disposable.dispose();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Set to null so that updateButtonStatus can start a new timer if the view is created
            // again.
            countDownTimer = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (countDownHelper != null) {
            countDownHelper.stop();
        }
        super.onDestroyView();
    }

}
