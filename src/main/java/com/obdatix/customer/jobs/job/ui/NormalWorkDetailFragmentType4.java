/*
 * Renders the detail page of one part-time job from a WorkDetailEntity passed in the fragment
 * arguments, and drives its apply flow, favourites, payment and contact actions. onCreateView
 * inflates the layout and a Handler, then onActivityCreated builds the presenter, runs initView
 * (arguments, view lookup, binding) and asks for recommended jobs and confirm-popup data. A tap on
 * the sign button enters sign(), which routes on the job's button status to a success page, a sign
 * detail page, store choice, login or the presenter's validation chain. Results come back through
 * onActivityResult, onActivityResultSelf and presenter callbacks such as checkApplyStatus,
 * showPayDialog and onSignSuccess. The workDetail field is the shared state nearly every method
 * reads; initArguments replaces a missing one with an empty entity, so later code can dereference
 * it. onDestroyView releases the event subscription, presenter, countdown and queued handler
 * messages.
 */
package com.obdatix.customer.jobs.job.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lib.bus.EventBusHelper;
import app.lib.image.ImageLoaderHelper;
import app.lib.kit.config.JumpJobManager;
import com.support.track.auto.point.click.ViewClickTracker;
import com.obdatix.common.AppSettings;
import app.constants2.AppState;
import com.obdatix.common.config.AdConfigUtil;
import com.obdatix.common.trace.report.TraceManager;
import app.main.base.util.AppUrls;
import app.main.base.util.ClipboardUtil;
import com.obdatix.common.util.CollectionUtil;
import app.client.common.util.DensityUtil;
import com.obdatix.common.util.EventStatistics;
import com.obdatix.common.util.LoginHelper;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.TextUtil;
import app.main.base.util.TimeUtil;
import com.obdatix.common.util.ToastUtil;
import app.core.common.widget.popup.PayPopupWindow;
import app.main.event.im.ImUpdateEvent;
import app.contract.BrowserContract;
import app.contract.ExtendedApplyContract;
import app.main.jobs.module.job.dialog.JobInfoDialog;
import com.obdatix.customer.jobs.job.util.SignInPopup;
import app.core.business.job.detail.util.JobStatusUtil;
import app.main.jobs.module.job.listener.SignClickListener;
import app.main.jobs.module.job.presenter.JobApplyPresenter;
import com.obdatix.navigation.router.core.api.Router;
import com.obdatix.lib.tools.util.bundle.BundleParser;
import app.main.pay.PayCallback;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.commonwidget.tag.TagMuliteLayout;
import com.obdatix.common.component.dialog.CommonNormalDialog;
import com.obdatix.common.component.dialog.ConfirmDialog;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.DetailFeeEntity;
import com.obdatix.common.entity.SignUserEntity;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.presenter.CommonApiPresenter;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.common.view.StyleTextView;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.RecommendAdapter;
import com.obdatix.customer.jobs.job.component.MyCircleImageView;
import com.obdatix.common.view.QTSimpleDialog;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.MultiFamousJobEntity;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.customer.jobs.job.util.ContactHelper;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.mobile.qtsui.dialog.MyDialogBuilder;
import com.obdatix.mobile.qtsui.layout.IconFontTextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 普通岗位详情
 */
public class NormalWorkDetailFragmentType4 extends BaseWorkDetailFragment<ExtendedApplyContract.ExtendedApplyPresenter> implements Handler.Callback,
        View.OnClickListener, ExtendedApplyContract.ExtendedApplyView {

    /**
     * Message "what" that updateSignButtonState queues after a delay for buying-pattern status
     * "5"; handleMessage turns it into a getData call on the host activity.
     */
    private static final int GO_TO_BROWSER = 6;
    /**
     * Request code for the CALL_PHONE prompt in handleContact, matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CALL_PHONE = 1001;

    public ImageView backIcon;
    public TextView titleText;
    public TextView workNameText;
    public TextView distanceText;
    public TextView peopleNumText;
    public TextView salaryText;
    public TextView workDateText;
    public TextView workDateDescText;
    public TextView workTimeText;
    public TextView requirementText;
    public TextView workTimeDescText;
    public TextView locationText;
    public TextView detailsText;

    public ImageView companyLogoView;
    public TextView companyTitleText;

    public TextView educationText;
    public TextView sexText;
    public TextView heightText;
    public TextView healthText;
    public LinearLayout signUserLayout;
    public TextView entryCountText;

    public TextView signButton;

    public ImageView collectIcon;

    public TextView checkMoreText;
    public View timeLineView;
    /**
     * One-shot flag for the pre-draw listener in setupDescriptionToggle, so the description's line
     * count is checked only on the first draw after the flag is set.
     */
    public boolean lineCheckPending;

    /**
     * Countdown for buying-pattern statuses "6" and "7"; onDestroyView cancels it and sets it back
     * to null so a recreated view can start a new one.
     */
    public CountDownTimer countDownTimer;

    /**
     * Created in onCreateView with this fragment as its Handler.Callback, so queued messages land
     * in handleMessage.
     */
    public Handler handler;

    public Context context;

    /**
     * Filled from the "param" extra of a choose-store result; when non-null it selects
     * showApplyUseDialog and supplies the resume and auth chance counts shown there.
     */
    public ApplyResponseParam applyParam;

    /**
     * Built on first use in showPayDialog and reused for later payments; the pay callbacks read
     * its state to tag trace events.
     */
    public PayPopupWindow payDialog;
    public AlertDialog paySuccessDialog;

    /**
     * Server favourite id; the filled favourite icon needs both isHasFavorite() and an id above
     * zero.
     */
    public int favoriteId;
    // 活动id
    public long activityId;
    /**
     * String form of the template id, the key into the confirm-popup map and into
     * confirmSignPopConfig; stays null (or at its last value) when the detail has no template.
     */
    public String templateId;
    /**
     * Record id read from the "id" argument and handed to presenter.collect with the detail.
     */
    public long recordId;
    public String shareTitle;
    /**
     * Share fields start empty and are filled in bindWorkDetail; they are copied into every bundle
     * sent to the sign success and sign detail pages.
     */
    public String shareUrl = "";
    public String shareContent;
    public String miniAppShare = "";
    public String shareIconUrl = "";
    public long partJobTypeId;
    /**
     * Set when an apply succeeds with complete user info; onResume consumes it to ask the
     * container activity to reload, then clears it.
     */
    public boolean needRefresh;
    /**
     * Job id kept from showPayDialog so the pay-success dialog's contact button can jump to the
     * success page for the job that was paid for.
     */
    public long pendingPartJobId;
    /**
     * Square of 136 dp with a 12 dp left margin, computed in initView from the screen density.
     */
    public LinearLayout.LayoutParams avatarLayoutParams;
    /**
     * Extra remark carried from the arguments into every statistics event; defaults to an empty
     * string when the argument is absent.
     */
    public String qtsRemark;

    /**
     * Number kept between asking for CALL_PHONE and the permission result, which dials or copies
     * it.
     */
    public String phoneNumber;
    /**
     * Set once this page has asked for CALL_PHONE. The rationale is false before the first request
     * too, so only after one does it tell that the user has denied for good.
     */
    public boolean callPermissionAsked;
    public ContactHelper contactHelper;
    /**
     * Built once on the first showOnComplaint call; later calls only change its message.
     */
    public QTSimpleDialog messageDialog;

    public NestedScrollView scrollView;

    /**
     * Arrow drawables for the description toggle, given bounds in initView.
     */
    public Drawable loadMoreUpDrawable;
    public Drawable loadMoreDownDrawable;
    /**
     * Scroll offset saved when the description expands and restored when it collapses, so
     * collapsing returns the reader to where they were.
     */
    public int scrollY;

    /**
     * Position pairs for tracing; signTrackPosition also keys the recommend-list exposure entry,
     * and jobInfoTrackPosition goes to the job info dialog.
     */
    public TrackPositionIdEntity jobInfoTrackPosition;
    public TrackPositionIdEntity signTrackPosition;

    public RelativeLayout rootLayout;
    public View rootView;
    public LinearLayout workRequirementLayout;
    public LinearLayout requirementLayout;
    public ConstraintLayout companyAuthConstraintLayout;
    public ConstraintLayout companyLayout;
    public ConstraintLayout locationLayout;
    public TagMuliteLayout tagLayout;
    /**
     * Recommendation wrapper from setMultiJobItems, passed on to the job info dialog in
     * showJobInfoThenCheck.
     */
    public PartJobRecommend recommendData;
    public TextView recommendTitleText;
    public RecyclerView recommendRecyclerView;
    /**
     * Created on the first non-empty recommend list only; later lists do not replace it.
     */
    public RecommendAdapter recommendAdapter;
    /**
     * Recommended item and its view holder from the last sign tap in the list, kept so
     * onSignSuccess(int) can mark that row as applied.
     */
    public CommonJobVH recommendHolder;
    public WorkEntity recommendWork;

    public RelativeLayout agreementLayout;
    public LinearLayout agreementTipsLayout;
    public TextView remarkText;
    public TextView disagreeText;
    public TextView userAgreementText;
    /**
     * Subscription to ImUpdateEvent from subscribeAgreementEvents, disposed in onDestroyView.
     */
    public Disposable eventDisposable;
    /**
     * Last agreement status from the presenter; onClick reads its link and title to open the
     * agreement page.
     */
    public SignInProtocolEntity protocolEntity;

    public SignInPopup signInPopup;
    /**
     * The showDialog value of the last sign() call; onActivityResultSelf contacts the employer
     * directly only when it was false.
     */
    public boolean signRequested;
    /**
     * Strategy id from the arguments, sent to the presenter's bundle, the register page and the
     * sign-success statistic.
     */
    public String algorithmStrategyId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Track positions are built here, before any view work, because showRecommendJob and
        // showJobInfoThenCheck read them once data arrives.
        contactHelper = new ContactHelper(getContext());
        signTrackPosition = new TrackPositionIdEntity(1062L, 1002L);
        jobInfoTrackPosition = new TrackPositionIdEntity(1062L, 1004L);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.activity_jianzhi_detail_type4, container, false);
        handler = new Handler(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built with this view right before initView, which calls presenter from initArguments,
        // bindWorkDetail and later steps.
        new JobApplyPresenter(this);
        initView();
        // Safe to read the id here because initArguments has ensured workDetail is not null.
        presenter.getRecommendJob(String.valueOf(workDetail.getPartJobId()));
        // 弹窗协议
        presenter.getConfirmPopInfo();
    }

    private void initView() {
        scrollView = rootView.findViewById(R.id.nsv_container);
        // Registers the scroll view with the base class's exposure tracker before any content is
        // bound.
        addTrackerScrollListener(scrollView);
        // context is assigned before the steps below, which use it for density, statistics and
        // login checks.
        context = getActivity();

        subscribeAgreementEvents();

        // 136 dp converted to pixels for both width and height of the avatar params.
        int bottomLineHeight = DensityUtil.dp2px(context, 136);
        avatarLayoutParams = new LinearLayout.LayoutParams(bottomLineHeight, bottomLineHeight);
        avatarLayoutParams.setMargins(DensityUtil.dp2px(context, 12), 0, 0, 0);

        tagLayout = rootView.findViewById(R.id.tmlMultieTags);
        workNameText = rootView.findViewById(R.id.work_name);
        workNameText.setFocusableInTouchMode(true);
        workNameText.requestFocus();
        locationLayout = rootView.findViewById(R.id.cl_location_info);
        locationText = rootView.findViewById(R.id.work_detail_location_text);
        distanceText = rootView.findViewById(R.id.work_detail_distance_tv);
        detailsText = rootView.findViewById(R.id.details);
        requirementLayout = rootView.findViewById(R.id.ll_requirement);
        requirementText = rootView.findViewById(R.id.tv_work_requirement);
        timeLineView = rootView.findViewById(R.id.view_time_line);
        sexText = rootView.findViewById(R.id.tv_sex);
        heightText = rootView.findViewById(R.id.tv_height);
        healthText = rootView.findViewById(R.id.need_health_text);
        entryCountLayout = rootView.findViewById(R.id.layout_entryCount);
        detailInfoLine = rootView.findViewById(R.id.detail_info_line);
        signUserLayout = rootView.findViewById(R.id.hlistview_signuser);
        entryCountText = rootView.findViewById(R.id.tv_entryCount);
        collectIcon = rootView.findViewById(R.id.work_collect_icon);
        collectIcon.setOnClickListener(this);
        backIcon = rootView.findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);
        titleText = rootView.findViewById(R.id.tv_title);
        titleText.setText(R.string.app_name);
        signButton = rootView.findViewById(R.id.to_sign);
        educationText = rootView.findViewById(R.id.tv_education);
        salaryText = rootView.findViewById(R.id.tv_work_salary);
        peopleNumText = rootView.findViewById(R.id.tv_work_people_num);
        workRequirementLayout = rootView.findViewById(R.id.ll_work_requirement);
        workDateText = rootView.findViewById(R.id.tv_work_date);
        workDateDescText = rootView.findViewById(R.id.tv_work_date_desc);
        workTimeText = rootView.findViewById(R.id.tv_work_time);
        workTimeDescText = rootView.findViewById(R.id.tv_work_time_desc);
        companyLayout = rootView.findViewById(R.id.cl_company);
        companyLogoView = rootView.findViewById(R.id.iv_company_logo);
        companyTitleText = rootView.findViewById(R.id.tv_company_title);
        checkMoreText = rootView.findViewById(R.id.tv_check_more);
        checkMoreText.setOnClickListener(this);

        companyAuthConstraintLayout = rootView.findViewById(R.id.ll_company_auth);
        rootLayout = rootView.findViewById(R.id.lay_work_root);

        recommendTitleText = rootView.findViewById(R.id.tvRecommend);
        recommendRecyclerView = rootView.findViewById(R.id.rvRecommend);

        agreementLayout = rootView.findViewById(R.id.cl_agreement);
        agreementTipsLayout = rootView.findViewById(R.id.ll_user_agreement_tips);
        remarkText = rootView.findViewById(R.id.tv_remark);
        userAgreementText = rootView.findViewById(R.id.tv_user_agreement);
        userAgreementText.setOnClickListener(this);
        disagreeText = rootView.findViewById(R.id.tv_disagree);

        // The list sits inside a NestedScrollView with nested scrolling off, so the outer scroll
        // view handles all scrolling and the list measures its full height.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recommendRecyclerView.setLayoutManager(linearLayoutManager);
        recommendRecyclerView.setHasFixedSize(true);
        recommendRecyclerView.setNestedScrollingEnabled(false);

        // Must run before bindWorkDetail, which reads workDetail, templateId and partJobTypeId set
        // here.
        initArguments();
        // Any non-zero job type id hides the favourite icon.
        if (partJobTypeId != 0) {
            collectIcon.setVisibility(View.GONE);
        }
        bindWorkDetail();
        signButton.setOnClickListener(this);

        if (partJobTypeId != 0) {
            collectIcon.setVisibility(View.GONE);
        }
        presenter.task();
        // Runs after bindWorkDetail has set the description text, so the first pre-draw measures
        // the final text.
        setupDescriptionToggle();

        loadMoreUpDrawable = getResources().getDrawable(R.drawable.load_more_up);
        loadMoreDownDrawable = getResources().getDrawable(R.drawable.load_more_down);
        // Bounds are set to the intrinsic size because TextView.setCompoundDrawables draws nothing
        // for drawables without bounds.
        loadMoreUpDrawable.setBounds(0, 0, loadMoreUpDrawable.getIntrinsicWidth(), loadMoreUpDrawable.getIntrinsicHeight());
        loadMoreDownDrawable.setBounds(0, 0, loadMoreDownDrawable.getIntrinsicWidth(), loadMoreDownDrawable.getIntrinsicHeight());

        signInPopup = new SignInPopup(getContext(), rootLayout, this);
        // The popup reports the job id as a string; Long.parseLong throws NumberFormatException if
        // it is not numeric. The true argument asks the presenter to validate with the dialog
        // path.
        signInPopup.setProtocolValidateListener((partJobId, state, userAgreement) -> presenter.getApplyValidateState(Long.parseLong(partJobId), true, state, userAgreement));
        // Config string that isSignPopRequired searches for the current templateId.
        confirmSignPopConfig = AdConfigUtil.getConfirmSignPop(context);
    }

    public WorkDetailEntity workDetail;
    public ApplyResponseEntity applyResponse;

    /**
     * Also re-run by refresh(), so every field here is re-read from the same arguments.
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        // With no arguments, the id fields keep their previous values and workDetail falls back to
        // an empty entity below.
        if (bundle != null) {
            partJobTypeId = bundle.getLong("partJobTypeId");
            workDetail = (WorkDetailEntity) bundle.getSerializable("workDetailBean");
            recordId = bundle.getLong("id");

            qtsRemark = bundle.getString("qtsRemark", "");
            algorithmStrategyId = bundle.getString("algorithmStrategyId");
        }

        // Only the strategy id is passed to the presenter, in a new bundle built on every call.
        Bundle remarkBundle = new Bundle();
        remarkBundle.putString("algorithmStrategyId", algorithmStrategyId);
        presenter.setBundle(remarkBundle);

        // Fallback entity so that bindWorkDetail and the rest of the page can dereference
        // workDetail without null checks.
        if (workDetail == null) {
            workDetail = new WorkDetailEntity();
        }

        if (workDetail.getTemplate() != null) {
            templateId = String.valueOf(workDetail.getTemplate().getTemplateId());
        }

        // Agreement status is fetched only for a logged-in user whose job has a company; the
        // answer arrives in onUserAgreementSuccess.
        if (workDetail.getCompany() != null && !LoginHelper.isLogout(context)) {
            presenter.getUserAgreementStatus(workDetail.getCompany().getOrganizationId());
        }

        // BundleParser is given the possibly null bundle and the default 0.
        activityId = BundleParser.parse(bundle, "activityId", 0);
    }

    private void bindWorkDetail() {
        shareTitle = workDetail.getTitle();

        // Three share lines: work date, work time and building address, joined with newlines.
        shareContent = "工作日期：" + workDetail.getJobDateDesc() + "\n" + "工作时间：" + workDetail.getJobTime() + "\n" + "工作地点:" + workDetail.getAddressBuilding();
        // Icon falls back to the company logo only when the job logo is empty and a company
        // exists; otherwise the job logo is used even if empty.
        if (TextUtil.isEmpty(workDetail.getPartJobLogo()) && workDetail.getCompany() != null) {
            shareIconUrl = workDetail.getCompany().getLogo();
        } else {
            shareIconUrl = workDetail.getPartJobLogo();
        }

        if (TextUtil.isEmpty(workDetail.getShareUrl())) {
            // With no share URL from the detail, the site root built from DOMAIN is shared.
            shareUrl = "http://www." + AppSettings.DOMAIN + ".com";
        } else {
            shareUrl = workDetail.getShareUrl();
        }

        // An empty mini-app value keeps whatever was set before, so a refresh with empty data does
        // not clear it.
        if (!TextUtil.isEmpty(workDetail.getMiniAppShare())) {
            miniAppShare = workDetail.getMiniAppShare();
        }

        favoriteId = workDetail.getPartJobFavoriteId();
        // Both the flag and a positive id are needed: hasFavorite true with id 0 still shows the
        // empty icon.
        if (workDetail.isHasFavorite() && favoriteId > 0) {
            collectIcon.setImageResource(R.drawable.collect_do);
        } else {
            collectIcon.setImageResource(R.drawable.collect_none);
        }
        // Buying-pattern jobs get their button from updateSignButtonState; other jobs show the
        // button and label it from the status string.
        if (workDetail.isBuyingPatterns()) {
            updateSignButtonState();
        } else {
            // A null status leaves the button's label and background as they were.
            String status = workDetail.getButtonStatus();
            signButton.setVisibility(View.VISIBLE);
            //设置底部按钮状态
            if (status != null) {
                // Status "6" starts the notice timer and can replace the label with the customized
                // apply text. All other statuses go through JobStatusUtil.
                if (status.equals("6")) {
                    presenter.noticeTimer();
                    if (workDetail.getCustomizeApplyProcess() != null && !TextUtils.isEmpty(workDetail.getCustomizeApplyProcess().applyButtonText)) {
                        signButton.setText(workDetail.getCustomizeApplyProcess().applyButtonText);
                    }
                } else {
                    JobStatusUtil.setWorkDetailSignButtonStatus(status, signButton);
                }
            }
        }
        workNameText.setText(workDetail.getTitle());
        peopleNumText.setText("招聘人数：" + workDetail.getJobCount() + "人");
        if (workDetail.getSalary() != null) {
            salaryText.setText(workDetail.getSalary());
        }
        // Tags show only when the label list has entries.
        if (CollectionUtil.isNotEmpty(workDetail.labels)) {
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.setTagDatas(workDetail.labels);
        } else {
            tagLayout.setVisibility(View.GONE);
        }

        // The company row hides when there is no company, or when its logo and name are both
        // empty.
        if (workDetail.getCompany() != null) {
            ImageLoaderHelper.getLoader().displayCircleImage(companyLogoView, workDetail.getCompany().getLogo());
            companyTitleText.setText(workDetail.getCompany().getName());
            if (TextUtils.isEmpty(workDetail.getCompany().getLogo()) && TextUtils.isEmpty(workDetail.getCompany().getName())) {
                companyLayout.setVisibility(View.GONE);
            }
        } else {
            companyLayout.setVisibility(View.GONE);
        }
        // Company type 1 is the only value that shows the auth badge.
        if (workDetail.getCompany() != null && workDetail.getCompany().getCompanyType() == 1) {
            companyAuthConstraintLayout.setVisibility(View.VISIBLE);
        } else {
            companyAuthConstraintLayout.setVisibility(View.GONE);
        }
        // The location row depends on the detail address; distance appears, and its exposure is
        // counted, only when a distance string is present.
        if (TextUtil.isEmpty(workDetail.getAddressDetail())) {
            locationLayout.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
            locationText.setText(workDetail.getAddressDetail());
            if (workDetail.getDistance() != null && !TextUtils.isEmpty(workDetail.getDistance().getDistance())) {
                distanceText.setText(workDetail.getDistance().getDistance());
                distanceText.setVisibility(View.VISIBLE);
                StatisticsUtil.simpleStatisticsPartJobIdAction(context, "P0070003", workDetail.getPartJobId());
            }
        }

        if (StringUtil.isNotNull(workDetail.getJobDateDesc())) {
            workDateDescText.setText(workDetail.getJobDateDesc());
            workDateText.setVisibility(View.VISIBLE);
            workDateDescText.setVisibility(View.VISIBLE);
        } else {
            workDateDescText.setVisibility(View.GONE);
        }

        // When the date label is hidden, the time label gets a 16 dp top margin to keep spacing at
        // the top of the block.
        if (TextUtil.isEmpty(workDetail.getJobTime())) {
            workTimeText.setVisibility(View.GONE);
            workTimeDescText.setVisibility(View.GONE);
        } else {
            if (workDateText.getVisibility() == View.GONE) {
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) workTimeText.getLayoutParams();
                linearLayoutParams.topMargin = DensityUtil.dp2px(getContext(), 16);
            }
            workTimeDescText.setVisibility(View.VISIBLE);
            workTimeText.setVisibility(View.VISIBLE);
            workTimeDescText.setText(workDetail.getJobTime());
        }
        boolean isNeedEducation = false;
        //学历要求 工作要求
        if (workDetail.getDiploma() != 0) {
            isNeedEducation = true;
        }
        // No requirements means no sex limit (null or key "0"), no height, no health certificate
        // and diploma 0; the block's parts hide, and the whole block hides too if date and time
        // labels are also gone.
        if ((workDetail.getSexRequire() == null || workDetail.getSexRequire().getKey().equals("0"))
                && !workDetail.isNeedHeight() && !workDetail.isNeedHealth() && !isNeedEducation) {
            requirementText.setVisibility(View.GONE);
            timeLineView.setVisibility(View.GONE);
            requirementLayout.setVisibility(View.GONE);
            if (workDateText.getVisibility() == View.GONE && workTimeText.getVisibility() == View.GONE) {
                workRequirementLayout.setVisibility(View.GONE);
            }

        } else {
            // Sex key "2" and "1" set the two fixed labels; any other non-"0" key leaves the label
            // visible with its layout text.
            if (workDetail.getSexRequire() == null || workDetail.getSexRequire().getKey().equals("0")) {
                sexText.setVisibility(View.GONE);
            } else {
                sexText.setVisibility(View.VISIBLE);
                if (workDetail.getSexRequire().getKey().equals("2")) {
                    sexText.setText("限女生");
                } else if (workDetail.getSexRequire().getKey().equals("1")) {
                    sexText.setText("限男生");
                }
            }

            // Diploma codes 2, 3, 4, 6 and 7 map to string resources; any other non-zero code,
            // such as 5, hides the education text while the block stays shown.
            if (workDetail.getDiploma() == 2) {
                showEducationText(R.string.partime_detail_diploma_high);
            } else if (workDetail.getDiploma() == 3) {
                showEducationText(R.string.partime_detail_diploma_college);
            } else if (workDetail.getDiploma() == 4) {
                showEducationText(R.string.partime_detail_diploma_undergraduate);
            } else if (workDetail.getDiploma() == 6) {
                showEducationText(R.string.partime_detail_diploma_master);
            } else if (workDetail.getDiploma() == 7) {
                showEducationText(R.string.partime_detail_diploma_phd);
            } else {
                educationText.setVisibility(View.GONE);
            }

            // Items after the first visible one start with " | ". Example: sex shown and education
            // hidden gives the health text the prefix; with both hidden it has none.
            if (workDetail.isNeedHealth()) {
                if (sexText.getVisibility() == View.VISIBLE || educationText.getVisibility() == View.VISIBLE) {
                    healthText.setText(" | 需要健康证");
                } else {
                    healthText.setText("需要健康证");
                }
                healthText.setVisibility(View.VISIBLE);
            } else {
                healthText.setVisibility(View.GONE);
            }

            // Height is last in the row, so it takes the separator if sex, education or health is
            // visible; shown alone, the literal value 不限 gets a leading label.
            if (workDetail.isNeedHeight()) {
                heightText.setVisibility(View.VISIBLE);
                if (sexText.getVisibility() == View.VISIBLE || educationText.getVisibility() == View.VISIBLE || healthText.getVisibility() == View.VISIBLE) {
                    heightText.setText(" | " + workDetail.getHeightRequire());
                } else {
                    if (workDetail.getHeightRequire().equals("不限")) {
                        heightText.setText("身高" + workDetail.getHeightRequire());
                    } else {
                        heightText.setText(workDetail.getHeightRequire());
                    }
                }
            } else {
                heightText.setVisibility(View.GONE);
            }
            requirementText.setVisibility(View.VISIBLE);
            // The divider line shows only when a date or time label sits above the requirement
            // block.
            if (workDateText.getVisibility() == View.VISIBLE || workTimeText.getVisibility() == View.VISIBLE) {
                timeLineView.setVisibility(View.VISIBLE);
            } else {
                timeLineView.setVisibility(View.GONE);
            }
            requirementLayout.setVisibility(View.VISIBLE);
        }

        String jobDesc = workDetail.getJobDesc();
        // Each occurrence of the placeholder name in the description is replaced with the app_name
        // string; a null context or empty description leaves the text unchanged.
        if (!TextUtils.isEmpty(jobDesc) && getContext() != null) {
            jobDesc = jobDesc.replace("示例平台", getContext().getString(R.string.app_name));
            detailsText.setText(jobDesc);
        }

        List<SignUserEntity> signUsers = workDetail.getUsers();
        if (!CollectionUtil.isEmpty(signUsers)) {
            entryCountText.setText("已有" + workDetail.getEntryCount() + "人报名");
            detailInfoLine.setVisibility(View.VISIBLE);
            entryCountLayout.setVisibility(View.VISIBLE);
            // Avatar slots that fit across the screen: (screen width − 24 dp) / 38 dp, integer
            // division. Example: 1080 px at density 3 gives (1080 − 72) / 114 = 8.
            int max = (DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 24)) / DensityUtil.dp2px(context, 38);
            int realCount = max;
            int moreCount = 0;
            // Fewer users than slots shows them all with no ellipsis. Otherwise all slots fill and
            // moreCount = entryCount − slots + 1; e.g. 8 slots with 30 entries gives 23, so the
            // last slot becomes "...".
            if (signUsers.size() < max) {
                realCount = signUsers.size();
            } else {
                moreCount = workDetail.getEntryCount() - realCount + 1;
            }
            // Old avatars are removed first so rebinding on refresh does not append duplicates.
            signUserLayout.removeAllViews();
            for (int i = 0; i < realCount; i++) {
                View v = createSignUserView(signUsers.get(i).getLogo(), signUsers.get(i).getName(), i == realCount - 1, moreCount);
                signUserLayout.addView(v);
            }

            StatisticsUtil.simpleStatisticsPartJobIdAction(context, "P0240002", workDetail.getPartJobId());
        } else {
            detailInfoLine.setVisibility(View.GONE);
            entryCountLayout.setVisibility(View.GONE);
        }
    }

    // 最后一个位置在还有更多报名者时显示省略号
    private View createSignUserView(String logo, String name, boolean isLast, int moreCount) {
        // Inflated with a null parent, so the item root's layout attributes are dropped and
        // addView gives it the LinearLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.signuserhlistview_item, null);
        MyCircleImageView avatarView = view.findViewById(R.id.img_userface);
        TextView nameView = view.findViewById(R.id.sub_name_tv);
        // Three cases in order: the last slot with more users shows an ellipsis, a missing logo
        // shows the name's first character (or a fixed character for an empty name), and otherwise
        // the image loads.
        if (isLast && moreCount != 0) {
            nameView.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.GONE);
            nameView.setText("...");
            nameView.setTextColor(context.getResources().getColor(R.color.gray9));
            nameView.setBackgroundResource(R.drawable.no_user_head_num_sign_bg);
        } else if (TextUtil.isEmpty(logo)) {
            nameView.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.GONE);
            nameView.setText(TextUtil.isEmpty(name) ? "侠" : name.substring(0, 1));
        } else {
            // The old default avatar URL, or any logo containing that file name, is swapped for
            // AppState.DEFAULT_AVATAR.
            String avatarUrl = AppState.OLD_DEFAULT_AVATAR.equals(logo) || logo.contains("default-avatar20170707.png") ? AppState.DEFAULT_AVATAR : logo;
            nameView.setVisibility(View.GONE);
            avatarView.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getLoader().displayImageWithoutTransition(avatarView, avatarUrl);
        }
        return view;
    }

    private void setupDescriptionToggle() {
        // 500 lines lets the text lay out in full, so the first pre-draw sees its true line count.
        detailsText.setMaxLines(500);
        lineCheckPending = true;
        // The listener is never removed and returns true so drawing goes on; the flag makes every
        // draw after the first a no-op. Example: 9 lines clamps to 6 and shows the toggle, 6 lines
        // hides it.
        detailsText.getViewTreeObserver().addOnPreDrawListener(() -> {
            if (lineCheckPending) {
                lineCheckPending = false;
                int lineCount = detailsText.getLineCount();
                if (lineCount > 6) {
                    detailsText.setMaxLines(6);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) detailsText.getLayoutParams();
                    // Bottom margin is removed when clamped, since the "check more" text then sits
                    // below the description.
                    params.bottomMargin = 0;
                    checkMoreText.setVisibility(View.VISIBLE);
                } else {
                    checkMoreText.setVisibility(View.GONE);
                }
            }
            return true;
        });
    }

    /**
     * Sign-up count row and its divider, shown only when the detail has sign-up users.
     */
    public View entryCountLayout;
    public View detailInfoLine;

    /**
     * Must run after the sex label's visibility is set, because the separator depends on it.
     */
    private void showEducationText(int id) {
        educationText.setVisibility(View.VISIBLE);
        if (sexText.getVisibility() == View.VISIBLE) {
            educationText.setText(" | " + getString(id));
        } else {
            educationText.setText(getString(id));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case GO_TO_BROWSER:
                // The host activity must implement BrowserContract.BrowserView, or this cast
                // throws ClassCastException when the delayed message arrives.
                BrowserContract.BrowserView browserActivity = (BrowserContract.BrowserView) getActivity();
                browserActivity.getData();
                return false;
            default:
                return false;
        }
    }

    /**
     * Config read once in initView from AdConfigUtil and checked in isSignPopRequired.
     */
    public String confirmSignPopConfig;
    /**
     * This template's entry from the confirm-popup map, handed to the job info dialog.
     */
    public ConfirmPopInfo confirmPopInfo;
    /**
     * Source tag sent in every store-choice bundle from sign().
     */
    public String applySourceType = "OTHER";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 is the code the recommend list passes to signInPopup; result 102 marks
        // that recommended row as applied.
        if (requestCode == 200 && resultCode == 102) {
            onSignSuccess(200);
        }
    }

    @Override
    public void onActivityResultSelf(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 103 carries a finished apply that still needs payment: the recommended row is
        // marked applied and the pay dialog opens with the returned detail.
        if (resultCode == 103 && data != null) {
            WorkDetailEntity workDetailEntity = (WorkDetailEntity) data.getSerializableExtra("detail");
            String jobApplyId = data.getStringExtra("jobApplyId");
            applyResponse = (ApplyResponseEntity) data.getSerializableExtra("applyResponse");
            //1、将报名按钮置为已报名
            onSignSuccess(200);
            //2、弹出支付窗口
            showPayDialog(workDetailEntity, jobApplyId, applyResponse);
        }
        // Request 100 is the store-choice screen opened by sign(); with result 102 the employer
        // contact runs directly only when the last sign() had showDialog false.
        if (requestCode == 100 && !signRequested && resultCode == 102) {
            handleContact();
        }
        // The outcome flags are checked in a fixed order: blocked, sex limit, non-null param,
        // missing user info, then success. Example: blocked true with a param present shows only
        // the restriction dialog.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                boolean blocked = bundle.getBoolean("blocked", false);
                // 是否性别限制
                boolean sexualLimited = bundle.getBoolean("sexualLimited", false);
                boolean userInfoNotFilled = bundle.getBoolean("userInfoNotFilled", false);
                applyParam = (ApplyResponseParam) bundle.getSerializable("param");
                if (blocked) {//冻结时，提示用户受限
                    // A fixed restriction message is used when the result has none.
                    String messageStr = bundle.getString("message", "报名受限");
                    showOnComplaint(messageStr);
                } else if (sexualLimited) {
                    String message = bundle.getString("message");
                    ToastUtil.showCustomizeToast(context, message);
                } else if (null != applyParam) {// 套取报名次数 提示
                    showApplyUseDialog();
                } else if (userInfoNotFilled) { //报名需要完善个人信息
                    // Missing user info opens the register page prefilled with the stored name and
                    // this job's detail.
                    Bundle b = new Bundle();
                    ApplyResponseParam applyInfo = new ApplyResponseParam();
                    applyInfo.setName(DBUtil.getName(context));
                    b.putSerializable("info", applyInfo);
                    b.putSerializable("detail", workDetail);
                    b.putString("algorithmStrategyId", algorithmStrategyId);
                    Router.newInstance("/jobs/register_edit").withBundle(b).navigation(context);
                } else {
                    // 提交成功
                    bundle.putString("title", shareTitle);
                    bundle.putString("jobContent", shareContent);
                    bundle.putString("targetUrl", shareUrl);
                    bundle.putString("miniAppShare", miniAppShare);
                    bundle.putString("iconUrl", shareIconUrl);
                    if (null != workDetail) {
                        bundle.putBoolean("buyingPatterns", workDetail.isBuyingPatterns());
                        // Status "5" shares the before-image; any other status shares the
                        // after-image.
                        switch (workDetail.getButtonStatus()) {
                            case "5":
                                bundle.putString("sharePicture", workDetail.getShareImgBefore());
                                break;
                            default:
                                bundle.putString("sharePicture", workDetail.getShareImgAfter());
                        }
                        if (null != workDetail.getCompany()) {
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
                    // The success statistic is sent before routing to the success page.
                    EventStatistics.uploadSignSuccessEvent(algorithmStrategyId, workDetail.getPartJobId());
                    Router.newInstance("/jobs/sign_success").withBundle(bundle).navigation(context);
                }
            }
        }
    }

    @Override
    public void showRecommendJob(List<WorkEntity> recommendJobs) {

        // An empty or null list hides the title and list, and nothing else changes.
        if (CollectionUtil.isEmpty(recommendJobs)) {
            recommendTitleText.setVisibility(View.GONE);
            recommendRecyclerView.setVisibility(View.GONE);
            return;
        }

        recommendTitleText.setVisibility(View.VISIBLE);
        recommendRecyclerView.setVisibility(View.VISIBLE);
        // When the base tracking map exists, the list is registered for exposure under positions
        // plus "1001"; with positions 1062 and 1002 the key is "106210021001". The first job fills
        // the jump entity.
        if (null != computerMap) {
            JumpEntity jumpEntity = new JumpEntity();
            jumpEntity.businessType = 1;
            if (recommendJobs.size() > 0) {
                WorkEntity work = recommendJobs.get(0);
                jumpEntity.businessId = work.getPartJobId();
                jumpEntity.distance = work.getDistance();
                jumpEntity.qtsRemark = work.qtsRemark;
                jumpEntity.algorithmStrategyId = work.algorithmStrategyId;
            }
            String key = String.valueOf(signTrackPosition.positionFir) + signTrackPosition.positionSec + "1001";
            ViewAndDataEntity trackObject = new ViewAndDataEntity(signTrackPosition, 1L, recommendRecyclerView, jumpEntity);
            computerMap.put(key, trackObject);
        }
        // The adapter and its sign listener are set up on the first non-empty list only; later
        // calls change visibility and the tracking entry.
        if (recommendAdapter == null) {

            recommendAdapter = new RecommendAdapter(context, recommendJobs, signTrackPosition);
            recommendAdapter.setComputerMap(computerMap);
            recommendAdapter.setOnSignClickListener(new SignClickListener() {
                @Override
                public void onClick(WorkEntity workEntity, CommonJobVH holder) {
                    //添加记录，方便数据刷新时使用
                    recommendWork = workEntity;
                    recommendHolder = holder;
                    if (LoginHelper.isLogout(getContext())) {
                        Router.newInstance("/login/login").navigation();
                        return;
                    }
                    // The previous apply response is cleared so a pay flow from this row cannot
                    // reuse stale data; the popup is started with request code 200.
                    applyResponse = null;
                    signInPopup.getBossAccountIdId(String.valueOf(workEntity.getPartJobId()), 200);
                }
            });
            recommendRecyclerView.setAdapter(recommendAdapter);
        }
    }

    @Override
    public void onSignSuccess(int requestCode) {
        // Reacts only to code 200 and only when a recommended row was tapped; status "1" is set on
        // the item and the holder redraws its button.
        if (requestCode == 200 && recommendWork != null && recommendHolder != null) {
            recommendWork.setStatus("1"); //已经报过
            recommendHolder.setupBtState(recommendWork);
        }
    }

    private void showApplyUseDialog() {
        final Dialog dialog = new Dialog(context, R.style.TranslucentDialog);
        int width = DensityUtil.getScreenWidth(context);
        // Dialog width is 269/375 of the screen; e.g. 1080 px gives 1080 × 269 / 375 = 774 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 269 / 375, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_apply_use_out, null);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // A negative y with centre gravity lifts the dialog 40 dp above the centre.
            lp.y = -DensityUtil.dp2px(context, 40);
            window.setAttributes(lp);
        }

        dialog.setContentView(view, params);
        TextView addChanceTitle = view.findViewById(R.id.add_chance_title);
        RelativeLayout resumeLayout = view.findViewById(R.id.apply_out_resume_item);
        RelativeLayout authLayout = view.findViewById(R.id.apply_out_auth_item);
        TextView resumeTv = view.findViewById(R.id.apply_out_resume_text);
        TextView authTv = view.findViewById(R.id.apply_out_auth_text);
        TextView resumeBtn = view.findViewById(R.id.go_resume_tv);
        TextView authBtn = view.findViewById(R.id.go_auth_tv);
        TextView sureBtn = view.findViewById(R.id.sure_tv);

        // Both counts default to 2 when applyParam is null; a count of zero or less keeps the
        // layout's own text.
        int resumeNum = 2;
        int authNum = 2;
        if (null != applyParam) {
            resumeNum = applyParam.getResumrApply();
            authNum = applyParam.getAuthApply();
        }
        boolean perfectResume = SPUtil.getPerfectResume(context);
        String authStatus = SPUtil.getAuthStatus(context);
        // The title hides only when the resume is complete and auth status is "SUCCESS"; each of
        // those two conditions also hides its own row.
        if (perfectResume && authStatus.equalsIgnoreCase("SUCCESS")) {
            addChanceTitle.setVisibility(View.GONE);
        }

        if (perfectResume) {
            resumeLayout.setVisibility(View.GONE);
        } else {
            if (resumeNum > 0) {
                resumeTv.setText("完善简历 +" + resumeNum + " 次");
            }
            resumeLayout.setVisibility(View.VISIBLE);
        }
        if (authStatus.equalsIgnoreCase("SUCCESS")) {
            authLayout.setVisibility(View.GONE);
        } else {
            if (authNum > 0) {
                authTv.setText("实名认证 +" + authNum + " 次");
            }
            authLayout.setVisibility(View.VISIBLE);
        }
        resumeBtn.setOnClickListener(v -> {
            // An empty token means logged out: login opens and the host activity finishes, on both
            // buttons.
            if (TextUtils.isEmpty(DBUtil.getToken(context))) {
                Router.newInstance("/login/login").navigation(context);
                this.getActivity().finish();
            } else {
                Router.newInstance("/me/resume_step_one").navigation(context);
            }
        });
        authBtn.setOnClickListener(v -> {
            if (TextUtils.isEmpty(DBUtil.getToken(context))) {
                Router.newInstance("/login/login").navigation(context);
                this.getActivity().finish();
            } else {
                Bundle bundle = new Bundle();
                // The auth page URL is the configured "AuthCredit" value (default
                // AppUrls.AUTH_CREDIT_URL) with the token appended; it opens with request code
                // 500.
                String url = JumpJobManager.getValue("AuthCredit", AppUrls.AUTH_CREDIT_URL) + DBUtil.getToken(context);
                bundle.putString("prdUrl", url);
                bundle.putString("from", "homeme_qtbao");
                Router.newInstance("/common/baseweb").withBundle(bundle).navigation((Activity) context, 500);
            }
        });
        sureBtn.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showShortStr(message);
    }

    @Override
    public void confirmPopInfoBack(Map<String, ConfirmPopInfo> infoMap) {
        // The popup gets the whole map; this page keeps only its template's entry and keeps the
        // old one when templateId is empty.
        signInPopup.setConfirmPopInfoMap(infoMap);
        if (!TextUtils.isEmpty(templateId)) {
            confirmPopInfo = infoMap.get(templateId);
        }
    }

    public void collect() {
        // Trace codes use the state before the toggle: not favourited sends remark 1001,
        // favourited sends 1002, each as exposure and click. Example event id: "1062" + 1003 +
        // 1001 = "106210031001".
        if (!workDetail.isHasFavorite()) {
            // 1001 收藏、1002 取消收藏
            recordExposureStatistic(1003L, 1001L);
            recordClickStatistic(1003L, 1001L);
        } else {
            recordExposureStatistic(1003L, 1002L);
            recordClickStatistic(1003L, 1002L);
        }
        presenter.collect(workDetail, recordId);
    }

    @Override
    public WorkDetailEntity getWorkDetail() {
        return workDetail;
    }

    @Override
    public void refresh() {
        initArguments();
        bindWorkDetail();
        //弹窗协议
        presenter.getConfirmPopInfo();
    }

    @Override
    public void setCollection(boolean isCollected) {
        if (isCollected) {
            collectIcon.setImageResource(R.drawable.collect_do);
        } else {
            collectIcon.setImageResource(R.drawable.collect_none);
        }
    }

    @Override
    public void showNotice() {
    }

    @Override
    public void hideNoticePop() {
    }

    public PayCallback payCallback = new PayCallback() {
        @Override
        public void onPayWaiting() {

        }

        @Override
        public void onPaySuccess() {
            // A successful payment closes the pay window before the success dialog opens.
            if (payDialog != null) {
                payDialog.dismiss();
            }
            showPaySuccessDialog();
        }

        @Override
        public void onPayFailure(String result, String code) {
            ToastUtil.showShortStr("支付失败");
            TraceData traceData;
            // The trace's third value is 1 when the pay window's state equals its getALIPAY()
            // value and 2 otherwise; the failure code goes into the remark as JSON.
            if (payDialog.getState() == payDialog.getALIPAY()) {
                traceData = new TraceData(1062L, 1102L, 1L);
            } else {
                traceData = new TraceData(1062L, 1102L, 2L);
            }
            Map<String, String> map = new HashMap<>();
            map.put("code", code);
            traceData.remark = JSON.toJSONString(map);
            TraceManager.TraceReporter.traceExposureEvent(traceData);
        }

        @Override
        public void onPayCancel() {
            ToastUtil.showShortStr("您已取消支付");
            TraceData traceData;
            // Cancels use the same 1/2 tagging as failures with event 1101 and no remark.
            if (payDialog.getState() == payDialog.getALIPAY()) {
                traceData = new TraceData(1062L, 1101L, 1L);
            } else {
                traceData = new TraceData(1062L, 1101L, 2L);
            }
            TraceManager.TraceReporter.traceExposureEvent(traceData);
        }
    };

    @Override
    public void showPayDialog(WorkDetailEntity workDetailEntity, String jobApplyId, ApplyResponseEntity applyResponseEntity) {
        // Only a detail with a fee object shows the window; it stores the response and job id for
        // the later success jump and passes a null rush price as "".
        if (payDialog == null) {
            payDialog = new PayPopupWindow(context, getActivity().getWindow());
        }
        DetailFeeEntity jobFeeVO = workDetailEntity.jobFeeVO;
        if (jobFeeVO != null) {
            applyResponse = applyResponseEntity;
            pendingPartJobId = workDetailEntity.getPartJobId();
            payDialog.setData(jobFeeVO.getFeeRushPrice() == null ? "" : jobFeeVO.getFeeRushPrice(), jobApplyId, payCallback, 1062L);
            payDialog.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    private void showPaySuccessDialog() {
        // Built on the first success and reused; it is not cancelable, so only the close icon or
        // the contact text dismisses it. The exposure trace is sent on every show.
        if (paySuccessDialog == null) {
            View paySuccessView = LayoutInflater.from(getContext()).inflate(R.layout.pay_success_dialog_layout, null, false);
            IconFontTextView ifClose = paySuccessView.findViewById(R.id.ifClose);
            StyleTextView tvContact = paySuccessView.findViewById(R.id.tv_contact);
            ifClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    TraceData traceData = new TraceData(1062L, 1106L, 1L);
                    TraceManager.TraceReporter.traceClickEvent(traceData);
                    paySuccessDialog.dismiss();
                }
            });
            tvContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    paySuccessDialog.dismiss();
                    // Uses the response and job id stored by showPayDialog to open the success
                    // page for the paid job.
                    presenter.jumpToSuccess(applyResponse, pendingPartJobId);
                    TraceData traceData = new TraceData(1062L, 1103L, 1L);
                    // 跳转到 【报名成功页】
                    TraceManager.TraceReporter.traceClickEvent(traceData);
                }
            });
            paySuccessDialog = new MyDialogBuilder(getContext()).setCustomView(paySuccessView).setWidth(0.83f).setCancelable(false).create().show();
        } else {
            paySuccessDialog.show();
        }
        TraceData traceData = new TraceData(1062L, 1104L, 1L);
        TraceManager.TraceReporter.traceExposureEvent(traceData);
    }

    @Override
    public void checkApplyStatus(boolean signAgain) {
        // The presenter's check leads to the job info dialog, whose submit runs the location
        // check.
        showJobInfoThenCheck(signAgain);
    }

    @Override
    public void setDialogDismiss() {
        if (jobInfoDialog != null) {
            jobInfoDialog.dismiss();
        }
    }

    @Override
    public void setMultiJobItems(PartJobRecommend recommend) {
        // The wrapper is kept but its multi-job list is emptied, so the job info dialog gets it
        // without those entries.
        recommendData = recommend;
        if (recommend != null) {
            List<MultiFamousJobEntity> partJobRecommendList = recommend.partJobRecommendList;
            if (partJobRecommendList != null) {
                partJobRecommendList.clear();
            }
        }
    }

    @Override
    public void setDialogEnabled(String message, boolean enabled) {
        setMultiDialogEnabled(message, enabled);
    }

    @Override
    public void onUserAgreementSuccess(SignInProtocolEntity result) {
        protocolEntity = result;
        // Result 2 shows the agreement row and tips with a title link; 1 shows tips only; anything
        // else hides both.
        if (result.getResult() == 2) {
            agreementTipsLayout.setVisibility(View.VISIBLE);
            agreementLayout.setVisibility(View.VISIBLE);
            remarkText.setText(result.getRemark());
            userAgreementText.setText("《" + result.getTitle() + "》");
            // The disagree text opens a confirm dialog whose positive button closes it and runs
            // sign(true).
            disagreeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    ConfirmDialog dialog = new ConfirmDialog(v.getContext());
                    dialog.initDataOnce("不同意将失去免费课程机会", "", "仍不同意", "同意并报名", new CommonNormalDialog.OnPositiveBtnListener() {
                        @Override
                        public void onPositiveBtnShow(CommonNormalDialog dialog) {

                        }

                        @Override
                        public void onPositiveBtnClick(CommonNormalDialog dialog) {
                            dialog.dismiss();
                            sign(true);
                        }
                    });
                    dialog.show();
                }
            });
        } else if (result.getResult() == 1) {
            agreementLayout.setVisibility(View.GONE);
            agreementTipsLayout.setVisibility(View.VISIBLE);
            remarkText.setText(result.getRemark());
        } else {
            agreementLayout.setVisibility(View.GONE);
            agreementTipsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSignSuccess(boolean isUserInfoNotFilled) {
        // With complete user info the employer contact runs and needRefresh makes onResume reload;
        // the host activity's result is set to 102 either way.
        if (!isUserInfoNotFilled) {
            handleContact();
            needRefresh = true;
        }
        if (getActivity() != null) {
            getActivity().setResult(102);
        }
    }

    @Override
    public void onClick(View view) {
        ViewClickTracker.onClick(view);

        int id = view.getId();
        //返回
        if (id == R.id.iv_back) {
            getActivity().finish();
        } else if (id == R.id.work_collect_icon) {
            collect();
        } else if (id == R.id.to_sign) {
            sign(true);
        } else if (id == R.id.tv_check_more) {
            // Max lines of 6 means collapsed: expanding saves the scroll offset, collapsing
            // restores it.
            if (detailsText.getMaxLines() == 6) {
                detailsText.setMaxLines(500);
                checkMoreText.setText("点击收起");
                scrollY = scrollView.getScrollY();
            } else {
                detailsText.setMaxLines(6);
                checkMoreText.setText("查看更多");
                scrollView.scrollTo(0, scrollY);
            }
        } else if (id == R.id.tv_user_agreement) {
            // The agreement page opens only when a link is present.
            if (protocolEntity != null && !TextUtils.isEmpty(protocolEntity.getProtocolLink())) {
                Router.newInstance("/common/baseweb")
                        .withString("prdUrl", protocolEntity.getProtocolLink())
                        .withString("title", protocolEntity.getTitle())
                        .navigation(context);
            }
        }
    }

    private void updateSignButtonState() {
        String status = workDetail.getButtonStatus();
        // Buying-pattern button states; a null status here throws NullPointerException from the
        // string switch.
        switch (status) {
            case "2":
                signButton.setVisibility(View.VISIBLE);
                collectIcon.setVisibility(View.GONE);
                signButton.setText("查看报名");
                signButton.setBackgroundResource(R.drawable.green_solid_gradient_bg_v44_50);
                break;
            case "5":
                // Status "5" hides both controls and queues GO_TO_BROWSER after the countdown in
                // seconds; e.g. 3 gives 3000 ms.
                handler.sendEmptyMessageDelayed(GO_TO_BROWSER, workDetail.getApplyCountdown() * 1000L);
                collectIcon.setVisibility(View.GONE);
                signButton.setVisibility(View.GONE);
                break;
            case "3":
                signButton.setVisibility(View.VISIBLE);
                signButton.setText("已结束");
                signButton.setBackgroundResource(R.color.grayC);
                break;
            case "4":
                signButton.setVisibility(View.VISIBLE);
                signButton.setText("已暂停");
                signButton.setBackgroundResource(R.color.grayC);
                break;
            case "6":
            case "7":
                // The timer is created only once per view. Later calls with status "6" or "7"
                // return early, leaving the running countdown untouched.
                if (countDownTimer != null) {
                    return;
                }
                // Runs for entryCountDown seconds with one-second ticks; e.g. 90 gives 90000 ms.
                // Each tick writes the formatted remaining time into the timer's own builder.
                countDownTimer = new CountDownTimer(workDetail.getEntryCountDown() * 1000L, 1000L) {
                    @Override
                    public void onTick(long l) {
                        stringBuilder.setLength(0);
                        stringBuilder.append(TimeUtil.convertSecond(l));
                    }

                    StringBuilder stringBuilder = new StringBuilder();

                    @Override
                    public void onFinish() {
                        signButton.setVisibility(View.VISIBLE);
                        // At the end the status becomes "3", so a later sign() shows the ended
                        // toast instead of applying.
                        workDetail.setButtonStatus("3");
                        signButton.setText("已结束");
                        signButton.setBackgroundResource(R.color.grayC);
                    }
                }.start();
                collectIcon.setVisibility(View.GONE);
                signButton.setVisibility(View.GONE);
                break;
            default:
                // Any other buying-pattern status hides both the sign button and the favourite
                // icon.
                collectIcon.setVisibility(View.GONE);
                signButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showOnComplaint(String message) {
        if (null == messageDialog) {
            messageDialog = new QTSimpleDialog(getContext());
            messageDialog.setPositiveText("知道了");
            messageDialog.setTitle("提示");
            messageDialog.hideCancel();
        }
        messageDialog.setMsg(message);
        messageDialog.show();
    }


    @TargetApi(Build.VERSION_CODES.M)
    private boolean isCallPermissionDenied() {
        // True only after this fragment instance has asked and the rationale is false, which then
        // means the user chose not to be asked again.
        return callPermissionAsked && !ActivityCompat.shouldShowRequestPermissionRationale(this.getActivity(), Manifest.permission.CALL_PHONE);
    }

    private boolean hasCallPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onDestroyView() {
        // Releases run before super: subscription, presenter, the timer (set to null so a new view
        // can start one) and every queued message, so no GO_TO_BROWSER arrives after the view is
        // gone.
        if (eventDisposable != null) {
            eventDisposable.dispose();
        }
        presenter.destroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        hideNoticePop();
        super.onDestroyView();
    }

    private void recordClickStatistic(long locationId, long remarkId) {
        if (null != workDetail) {
            // Event id is "1062" + location + remark, with type 2 for clicks; e.g. 1001 and 1001
            // give "106210011001".
            EventStatistics.statisticNewEventAction(workDetail.getPartJobId(), 1, "1062" + locationId + remarkId, 2, qtsRemark);
        }
    }

    private void recordExposureStatistic(long locationId, long remarkId) {
        if (null != workDetail) {
            // Same id scheme as clicks, with type 1 for exposure.
            EventStatistics.statisticNewEventAction(workDetail.getPartJobId(), 1, "1062" + locationId + remarkId, 1, qtsRemark);
        }
    }

    @Override
    public void sign(final boolean showDialog) {
        // Stored before the null check, so onActivityResultSelf sees this call's choice even if
        // nothing else happens.
        signRequested = showDialog;
        if (workDetail == null) {
            return;
        }
        hideNoticePop();
        if (workDetail.isBuyingPatterns()) {
            // Buying-pattern statuses "2", "4" and "3" end here; any other status falls through to
            // the shared path below.
            switch (workDetail.getButtonStatus()) {
                case "2":
                    // Already applied: the success page opens with a hot-work param built from the
                    // announce and share fields.
                    Bundle bundle = new Bundle();
                    ApplyResponseParam param = new ApplyResponseParam();
                    param.setAnnouncedTime(workDetail.getAnnouncedTime());
                    param.setShareDesc(workDetail.getShareDesc());
                    param.setShareToast(workDetail.getShareToast());
                    bundle.putSerializable("hotWorkSign", param);
                    bundle.putLong("mainPartJobApplyId", workDetail.getPartJobApplyId());
                    bundle.putLong("mainPartJobId", workDetail.getPartJobId());
                    bundle.putInt("jobLineType", workDetail.getJobLineType());
                    bundle.putInt("classId", workDetail.getClassId());
                    bundle.putString("title", shareTitle);
                    bundle.putString("jobContent", shareContent);
                    bundle.putString("targetUrl", shareUrl);
                    bundle.putString("miniAppShare", miniAppShare);
                    bundle.putString("iconUrl", shareIconUrl);
                    bundle.putBoolean("buyingPatterns", workDetail.isBuyingPatterns());
                    bundle.putString("sharePicture", workDetail.getShareImgAfter());
                    if (null != workDetail.getCompany()) {
                        bundle.putBoolean("whiteCompany", workDetail.getCompany().companyWhite);
                        bundle.putString("companyName", workDetail.getCompany().getName());
                        bundle.putString("companyLogo", workDetail.getCompany().getLogo());
                    }
                    EventStatistics.uploadSignSuccessEvent(algorithmStrategyId, workDetail.getPartJobId());
                    Router.newInstance("/jobs/sign_success").withBundle(bundle).navigation(context);
                    return;
                case "4":
                    showToast("该岗位已暂停，看看其他岗位吧");
                    return;
                case "3":
                    showToast("该岗位已结束，看看其他岗位吧");
                    return;
                default:
                    break;
            }
        }
        // 已报名，查看报名
        else if ("2".equals(workDetail.getButtonStatus())) {
            // Non-buying jobs with status "2" open the sign detail page for the existing apply.
            Bundle bundle = new Bundle();
            bundle.putString("title", shareTitle);
            bundle.putString("jobContent", shareContent);
            bundle.putString("targetUrl", shareUrl);
            bundle.putString("miniAppShare", miniAppShare);
            bundle.putString("iconUrl", shareIconUrl);
            bundle.putLong("partJobApplyId", workDetail.getPartJobApplyId());
            Router.newInstance("/jobs/sign_detail").withBundle(bundle).navigation(context);
            return;
        }
        //设置参加的活动的id
        workDetail.setActivityId(activityId);

        Bundle bundle = new Bundle();
        bundle.putSerializable("detail", workDetail);
        bundle.putString("applySourceType", applySourceType);
        // Status "1" opens store choice with request code 100 (handled in onActivityResultSelf),
        // or login when there is no token; the loading dialog is dismissed right after navigation.
        if ("1".equals(workDetail.getButtonStatus())) {  //报名之前
            //点击报名
            showLoadingDialog();
            if (TextUtil.isEmpty(DBUtil.getToken(context))) { //获取token
                Router.newInstance("/login/login").navigation(context);
            } else {
                bundle.putLong("partJobTypeId", partJobTypeId);
                Router.newInstance("/jobs/choose_store").withBundle(bundle).navigation((Activity) context,
                        100);
            }
            dismissLoadingDialog();
            return;
        }

        if ("3".equals(workDetail.getButtonStatus())) {
            showToast("该岗位已结束，看看其他岗位吧");
        } else if ("4".equals(workDetail.getButtonStatus())) {
            showToast("该岗位已暂停，看看其他岗位吧");
        } else if (TextUtil.isEmpty(DBUtil.getToken(context))) {
            // Login opens with request code 1 only while the host activity is alive.
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                Router.newInstance("/login/login").navigation(getActivity(), 1);
            }
            recordClickStatistic(1001L, 1001L);
        } else {
            // Jobs needing the sign popup ask the presenter for multi-job items; others go
            // straight to the location check with a one-entry SparseArray holding this job id at
            // key 0.
            if (isSignPopRequired()) {
                presenter.getMultiJobItems(String.valueOf(workDetail.getPartJobId()), signRequested);
            } else {
                SparseArray<String> partJobs = new SparseArray<>();
                partJobs.put(0, String.valueOf(workDetail.getPartJobId()));
                checkLocation(workDetail, partJobs, null, SPUtil.getLocationCity(getContext()), presenter, signRequested);
            }
            recordClickStatistic(1001L, 1001L);
        }
    }

    private boolean isSignPopRequired() {
        // An empty templateId always needs the popup.
        if (TextUtils.isEmpty(templateId)) {
            return true;
        }
        // With a config present, the popup is skipped when the config contains the templateId;
        // e.g. config "101,205" with template "205" gives false.
        if (confirmSignPopConfig != null) {
            return !confirmSignPopConfig.contains(templateId);
        }
        // Without config, education and app-play jobs skip the popup; all others need it.
        if (workDetail.isEducation() || workDetail.isAppPlay()) {
            return false;
        }
        return true;
    }

    private void showJobInfoThenCheck(final boolean signAgain) {
        // The dialog gets the recommendation wrapper and this template's popup info; its submit
        // runs checkLocation with the chosen week signs and date limits.
        showJobInfoDialog(rootLayout, workDetail.getPartJobId(), recommendData, new JobInfoDialog.SubmitListener() {
            @Override
            public void submit(SparseArray weekSigns, Map<String, Boolean> dateAndLimitMap) {
                checkLocation(workDetail, weekSigns, dateAndLimitMap, SPUtil.getLocationCity(getContext()), presenter, signAgain);
            }
        }, jobInfoTrackPosition, workDetail, confirmPopInfo);
    }

    // 按联系方式复制号码并打开对应应用
    private void handleContact() {
        if (workDetail == null) {
            return;
        }
        // Contact way 1 fetches the contact through ContactHelper; 2, 3 and 4 copy contactNo and
        // launch an app; 5 dials; any other value does nothing.
        int contactWay = workDetail.getContactWay();
        String contactNo = workDetail.getContactNo();
        if (contactWay == 1) {
            if (this.contactHelper != null) {
                contactHelper.getQQContact(workDetail.getPartJobId(), workDetail.getPartJobApplyId(), workDetail.getContactWay(), new ContactHelper.ContactCallback() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onContact(String contact) {
                        ClipboardUtil.copyToCutBoard(getContext(), contact);
                        ToastUtil.showShortStr("QQ号复制成功，即将打开QQ");
                        AppUtil.launchQQ(getContext());
                        // Only this path reports the contact to the server, after the fetched
                        // value is copied and the app launched.
                        uploadContacted(workDetail.getPartJobApplyId());
                    }
                });
            }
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
            phoneNumber = contactNo;
            // From Android M the runtime permission decides: granted dials, refused for good
            // copies the number, otherwise the flag is set and the prompt shown.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (hasCallPermission()) {
                    AppUtil.launchPhone(getContext(), contactNo);
                } else if (isCallPermissionDenied()) {
                    ClipboardUtil.copyToCutBoard(getContext(), contactNo);
                    ToastUtil.showShortStr("号码已复制，可粘贴号码拨打电话");
                } else {
                    callPermissionAsked = true;
                    ActivityCompat.requestPermissions(this.getActivity(), new String[]{Manifest.permission.CALL_PHONE},
                            REQUEST_CALL_PHONE);
                }
            } else {
                AppUtil.launchPhone(getContext(), contactNo);
            }
        }
    }

    public void uploadContacted(long partJobApplyId) {
        new CommonApiPresenter(context).uploadUserContacted(String.valueOf(partJobApplyId));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PHONE:
                // An empty result array, as from a cancelled prompt, counts as refusal and copies
                // the number saved in handleContact.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUtil.launchPhone(getContext(), phoneNumber);
                } else {
                    ClipboardUtil.copyToCutBoard(getContext(), phoneNumber);
                    ToastUtil.showShortStr("号码已复制，可粘贴号码拨打电话");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Set by onSignSuccess(boolean); the container activity reloads only when it is a
        // WorkDetailContainerNewActivity. The flag clears on every resume.
        if (needRefresh) {
            dismissLoadingDialog();
            if (getActivity() instanceof WorkDetailContainerNewActivity) {
                ((WorkDetailContainerNewActivity) getActivity()).refresh();
            }
        }
        needRefresh = false;

        // Each resume counts an exposure for the sign button and for whichever favourite action
        // the icon now offers.
        if (workDetail != null) {
            recordExposureStatistic(1001L, 1001L);
            if (workDetail.isHasFavorite() && favoriteId > 0) {
                recordExposureStatistic(1003L, 1002L);
            } else {
                recordExposureStatistic(1003L, 1001L);
            }
        }
    }


    private void subscribeAgreementEvents() {
        // Subscribes once, or again after disposal; every ImUpdateEvent re-queries agreement
        // status when the presenter, detail and company all exist.
        if (eventDisposable == null || eventDisposable.isDisposed()) {
            eventDisposable = EventBusHelper.getInstance().toObservable(this, ImUpdateEvent.class).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object object) throws Exception {
                    if (object instanceof ImUpdateEvent) {
                        if (presenter != null && workDetail != null && workDetail.getCompany() != null) {
                            presenter.getUserAgreementStatus(workDetail.getCompany().getOrganizationId());
                        }
                    }
                }
            });
        }
    }


}
