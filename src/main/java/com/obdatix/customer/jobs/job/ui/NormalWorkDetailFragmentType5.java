/*
 * Shows one job's detail page and runs its apply flow. A WorkDetailEntity taken from the arguments
 * is bound into the views. A JobApplyPresenter does the network work and answers through the
 * ExtendedApplyView methods. onActivityCreated constructs the presenter before initView, which
 * parses the arguments and then binds; refresh repeats that parse and bind. Sign clicks, and
 * results coming back from the store, login, pay and recommend screens, pick the next route or
 * dialog using shared state: workDetail, signFlag, applyResponse, the signing item, and the share
 * fields that bindWorkDetail fills. onDestroyView disposes the event subscription, cancels the
 * countdown and clears queued handler messages.
 */
package com.obdatix.customer.jobs.job.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import androidx.core.content.PermissionChecker;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.base.util.ClipboardUtil;
import com.obdatix.common.util.CollectionUtil;
import app.client.common.util.DensityUtil;
import com.obdatix.common.util.EventStatistics;
import com.obdatix.common.util.LoginHelper;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.TextUtil;
import app.main.base.util.TimeUtil;
import com.obdatix.common.util.ToastUtil;
import app.main.base.util.AppUrls;
import app.constants2.AppState;
import com.obdatix.common.config.AdConfigUtil;
import app.core.common.widget.popup.PayPopupWindow;
import com.obdatix.common.trace.report.TraceManager;
import app.contract.BrowserContract;
import app.contract.ExtendedApplyContract;
import app.main.jobs.module.job.listener.SignClickListener;
import app.main.jobs.module.job.presenter.JobApplyPresenter;
import app.core.business.job.detail.util.JobStatusUtil;
import com.obdatix.customer.jobs.job.util.SignInPopup;
import com.obdatix.lib.tools.util.bundle.BundleParser;
import com.obdatix.navigation.router.core.api.Router;
import app.main.event.im.ImUpdateEvent;
import app.main.pay.PayCallback;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.commonwidget.tag.TagMuliteLayout;
import com.obdatix.common.component.dialog.CommonNormalDialog;
import com.obdatix.common.component.dialog.ConfirmDialog;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.DetailFeeEntity;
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
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.customer.jobs.job.util.ContactHelper;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.mobile.qtsui.dialog.MyDialogBuilder;
import com.obdatix.mobile.qtsui.layout.IconFontTextView;

import app.lib.kit.config.JumpJobManager;
import com.support.track.auto.point.click.ViewClickTracker;
import app.lib.bus.EventBusHelper;
import app.lib.image.ImageLoaderHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NormalWorkDetailFragmentType5 extends BaseWorkDetailFragment<ExtendedApplyContract.ExtendedApplyPresenter> implements Handler.Callback, View.OnClickListener, ExtendedApplyContract.ExtendedApplyView {
    /**
     * Read from the arguments and forwarded unchanged in the bundle for the store-choice route in
     * sign.
     */
    public long partJobTypeId;
    public ConstraintLayout locationLayout;
    public View rootView;
    public Context context;
    /**
     * Created in onCreateView with this fragment as its callback, so handleMessage receives the
     * delayed message 6 posted by updateBuyingButton.
     */
    public Handler handler;

    public TextView checkMoreText;
    public NestedScrollView scrollView;
    /**
     * Scroll position saved when the description is expanded, so collapsing it can scroll back to
     * the same place.
     */
    public int scrollOffset = 0;

    //布局文件
    public TagMuliteLayout tagLayout;
    public TextView workNameText;
    public TextView locationText;
    public TextView distanceText;
    public TextView detailsText;
    public TextView sexText;
    public TextView heightText;
    public TextView healthText;
    /**
     * parseArguments leaves this non-null (an empty entity at worst), which is why most methods
     * read it without a null check.
     */
    public WorkDetailEntity workDetail;
    public ImageView backButton;
    public TextView titleText;
    public TextView signButton;
    public TextView educationText;
    public TextView salaryText;
    /**
     * A square of 136dp with a 12dp left margin, built in initView from the density of context.
     */
    public LinearLayout.LayoutParams iconLayoutParams;
    public LinearLayout requirementContainer;
    public ConstraintLayout requirementLayout;
    public LinearLayout dateLayout;
    public LinearLayout timeLayout;
    public TextView dateText;
    public TextView timeText;
    public ConstraintLayout companyLayout;
    public ImageView companyLogoView;
    public TextView companyNameText;
    public RelativeLayout rootLayout;
    public TextView recommendTitleText;
    public RecyclerView recommendRecycler;


    /**
     * Taken from the "id" argument and passed to presenter.collect alongside workDetail.
     */
    public long detailId;
    /**
     * Set in showPayDialog and used later by the pay-success dialog's contact button, so it refers
     * to the job that was last paid for.
     */
    public long payPartJobId;
    public String title;
    public String jobContent;
    /**
     * iconUrl, shareUrl and miniAppShare are filled by bindWorkDetail and copied into every
     * sign-detail and sign-success bundle.
     */
    public String iconUrl = "";
    public String shareUrl = "";
    public String miniAppShare = "";
    //收藏相关
    public int favoriteId;
    /**
     * Set from the "param" extra of a store-choice result. When it is non-null, the extra-chances
     * dialog opens and reads its chance counts from it.
     */
    public ApplyResponseParam applyResponseParam;
    public RecommendAdapter recommendAdapter;
    public long activityId;
    //统计埋点
    public String algorithmStrategyId;
    public String qtsRemark;
    public QTSimpleDialog simpleDialog;
    /**
     * Only ever "OTHER" in this class; sign puts it in the store-choice bundle.
     */
    public String applySourceType = "OTHER";

    /**
     * Entry countdown for buying-pattern jobs. Kept non-null while it runs so a rebind does not
     * start a second timer; onDestroyView cancels it and sets it to null.
     */
    public CountDownTimer countDownTimer;
    /**
     * Set by onSignSuccess(false) and cleared on every onResume, so the host activity refreshes at
     * most once per sign.
     */
    public boolean needRefreshOnResume;
    /**
     * Pay response shared by showPayDialog, the pay-success dialog and the recommend sign click,
     * which resets it to null before a new apply.
     */
    public ApplyResponseEntity applyResponse;
    public PayPopupWindow payDialog;
    public AlertDialog paySuccessDialog;
    public PartJobRecommend partJobRecommend;

    public Drawable loadMoreUpDrawable;
    public Drawable loadMoreDownDrawable;
    /**
     * One-shot flag for the pre-draw listener in setupDetailExpand, so the line count is checked
     * once per call and not on every frame.
     */
    public boolean preDrawPending;

    /**
     * Both positions are created in onCreate. The first is the recommend list's tracking position
     * and the second is passed to the job-info dialog.
     */
    public TrackPositionIdEntity firstTrackPosition;
    public TrackPositionIdEntity secondTrackPosition;

    /**
     * True when sign came from the sign button. A store-choice result with code 102 opens the
     * employer contact only when this is false.
     */
    public boolean signFlag;
    /**
     * Kept so onRequestPermissionsResult can dial or copy the same number once the permission
     * prompt answers.
     */
    public String contactNumber;
    /**
     * Set once this page has asked for CALL_PHONE. The rationale is false before the first request
     * too, so only after one does it tell that the user has denied for good.
     */
    public boolean callPermissionAsked;
    public ContactHelper contactHelper;
    /**
     * The recommended job and its view holder whose sign was started from the recommend list.
     * onSignSuccess(200) marks this pair as applied.
     */
    public WorkEntity signingWork;
    public CommonJobVH signingViewHolder;
    public SignInPopup signInPopup;

    //同意协议
    public TextView tvUserAgreement;
    public TextView tvDisagree;
    public RelativeLayout clAgreement;
    public LinearLayout llUserAgreementTips;
    public TextView tvRemark;
    /**
     * The ImUpdateEvent subscription. It is recreated only when null or disposed, and disposed in
     * onDestroyView.
     */
    public Disposable subscription;
    /**
     * The last agreement result. The agreement link click opens its protocol link, if there is
     * one.
     */
    public SignInProtocolEntity protocolEntity;

    /**
     * Entry of the confirm-pop map chosen by templateId in confirmPopInfoBack. It is passed to the
     * job-info dialog.
     */
    public ConfirmPopInfo confirmPopInfo;
    /**
     * Config string read at the end of initView. isSignPopNeeded treats a templateId found inside
     * it as "no pop".
     */
    public String confirmSignPopKey;

    /**
     * String form of the detail's template id, or null when the detail has no template. Empty or
     * null makes isSignPopNeeded return true.
     */
    public String templateId;

    /**
     * Builds one avatar cell in one of three forms. When isLast is set and moreCount is non-zero it
     * shows a "..." overflow cell. With no URL it shows the first character of the name, or "侠"
     * when the name is empty. Otherwise it loads the image.
     */
    private View buildSignUserHead(String headUrl, String headName, boolean isLast, int moreCount) {
        //加载头布局
        View view = LayoutInflater.from(context).inflate(R.layout.signuserhlistview_item, null);
        MyCircleImageView userFaceImageView = view.findViewById(R.id.img_userface);
        TextView nameText = view.findViewById(R.id.sub_name_tv);

        if (isLast && moreCount != 0) {
            nameText.setVisibility(View.VISIBLE);
            userFaceImageView.setVisibility(View.GONE);
            nameText.setText("...");
            nameText.setTextColor(context.getResources().getColor(R.color.gray9));
            nameText.setBackgroundResource(R.drawable.no_user_head_num_sign_bg);
        } else if (TextUtil.isEmpty(headUrl)) {
            nameText.setVisibility(View.VISIBLE);
            userFaceImageView.setVisibility(View.GONE);
            nameText.setText(TextUtil.isEmpty(headName) ? "侠" : headName.substring(0, 1));
        } else {
            // Old default-avatar URLs are replaced by the current default before loading, so both
            // old forms show the same image.
            if (AppState.OLD_DEFAULT_AVATAR.equals(headUrl)
                    || headUrl.contains("default-avatar20170707.png")) {
                headUrl = AppState.DEFAULT_AVATAR;
            }

            nameText.setVisibility(View.GONE);
            userFaceImageView.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getLoader().displayImageWithoutTransition(userFaceImageView, headUrl);
        }

        return view;
    }

    /**
     * Opens the employer contact chosen by contactWay: 1 fetches the number through contactHelper,
     * 2 to 4 copy contactNo and launch an app, and 5 dials. Any other value, or a null workDetail,
     * does nothing.
     */
    private void contactEmployer() {
        if (workDetail != null) {
            int contactWay = workDetail.getContactWay();
            String contactNo = workDetail.getContactNo();

            // Only this branch fetches the number asynchronously, and only its callback reports
            // the contact through uploadContacted.
            if (contactWay == 1) {  //QQ
                if (contactHelper != null) {
                    contactHelper.getQQContact(workDetail.getPartJobId(), workDetail.getPartJobApplyId(), workDetail.getContactWay(), new ContactHelper.ContactCallback() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onContact(String contactNo) {
                            ClipboardUtil.copyToCutBoard(getContext(), contactNo);
                            ToastUtil.showShortStr("QQ号复制成功，即将打开QQ");
                            AppUtil.launchQQ(getContext());
                            uploadContacted(workDetail.getPartJobApplyId());

                        }
                    });
                }

            } else if (contactWay == 2) {   //微信号
                ClipboardUtil.copyToCutBoard(getContext(), contactNo);
                ToastUtil.showShortStr("微信号复制成功，即将打开微信");
                AppUtil.launchWeixin(getContext());
            } else if (contactWay == 3) {    //qq群号
                ClipboardUtil.copyToCutBoard(getContext(), contactNo);
                ToastUtil.showShortStr("QQ群号复制成功，即将打开QQ");
                AppUtil.launchQQ(getContext());
            } else if (contactWay == 4) {   //公众号
                ClipboardUtil.copyToCutBoard(getContext(), contactNo);
                ToastUtil.showShortStr("公众号复制成功，即将打开微信");
                AppUtil.launchWeixin(getContext());
            } else if (contactWay == 5) {
                // Stored before any permission request, because the grant arrives later in
                // onRequestPermissionsResult, which dials or copies this field.
                this.contactNumber = contactNo;
                // Before Android M, CALL_PHONE is granted at install, so the number is dialled
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasCallPermission()) {
                        AppUtil.launchPhone(getContext(), contactNo);
                    } else if (isCallPermissionDeniedForever()) {
                        ClipboardUtil.copyToCutBoard(getContext(), contactNo);
                        ToastUtil.showShortStr("号码已复制，可粘贴号码拨打电话");
                    } else {
                        // Must be set before requesting, or isCallPermissionDeniedForever could
                        // never become true on later clicks.
                        callPermissionAsked = true;
                        // Request code 1001 is the case handled in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1001);
                    }
                } else {
                    AppUtil.launchPhone(getContext(), contactNo);
                }
            }
        }
    }

    /**
     * Entry point for every apply click, from the sign button, from confirm dialogs and from the
     * agreement dialog. Buying-pattern jobs and already-applied jobs are routed to result screens.
     * Status "1" goes to store choice, statuses "3" and "4" give a toast, and every other status
     * checks login and then either validates the location or asks the presenter for multi-job
     * items.
     */
    @Override
    public void sign(boolean isSignDetail) {
        // Recorded before the null check, so later result handling sees the latest click even if
        // nothing else happens.
        signFlag = isSignDetail;
        if (workDetail == null) {
            return;
        }
        hideNoticePop();
        // For buying-pattern jobs, statuses "2", "3" and "4" map to 0, 1 and 2. Any other status
        // (or -1) leaves the second switch without returning and continues into the shared path
        // below.
        if (workDetail.isBuyingPatterns()) {
            String status = workDetail.getButtonStatus();
            int statusIndex = -1;
            // A switch on a String throws NullPointerException when the value is null, so the
            // buying-pattern detail must carry a button status here.
            switch (status) {
                case "2":
                    statusIndex = 0;
                    break;
                case "3":
                    statusIndex = 1;
                    break;
                case "4":
                    statusIndex = 2;
                default:
            }

            switch (statusIndex) {
                case 0:
                    // Builds the same set of keys as the success branch of onActivityResultSelf,
                    // so the sign-success screen gets one bundle shape from both places.
                    Bundle sign = new Bundle();
                    ApplyResponseParam applyResponseParam = new ApplyResponseParam();
                    applyResponseParam.setAnnouncedTime(workDetail.getAnnouncedTime());
                    applyResponseParam.setShareDesc(workDetail.getShareDesc());
                    applyResponseParam.setShareToast(workDetail.getShareToast());
                    sign.putSerializable("hotWorkSign", applyResponseParam);
                    sign.putLong("mainPartJobApplyId", workDetail.getPartJobApplyId());
                    sign.putLong("mainPartJobId", workDetail.getPartJobId());
                    sign.putInt("jobLineType", workDetail.getJobLineType());
                    sign.putInt("classId", workDetail.getClassId());
                    sign.putString("title", title);
                    sign.putString("jobContent", jobContent);
                    sign.putString("targetUrl", shareUrl);
                    sign.putString("miniAppShare", miniAppShare);
                    sign.putString("iconUrl", iconUrl);
                    sign.putBoolean("buyingPatterns", workDetail.isBuyingPatterns());
                    sign.putString("sharePicture", workDetail.getShareImgAfter());
                    if (workDetail.getCompany() != null) {
                        sign.putBoolean("whiteCompany", workDetail.getCompany().companyWhite);
                        sign.putString("companyName", workDetail.getCompany().getName());
                        sign.putString("companyLogo", workDetail.getCompany().getLogo());
                    }
                    EventStatistics.uploadSignSuccessEvent(algorithmStrategyId, workDetail.getPartJobId());
                    Router.newInstance("/jobs/sign_success").withBundle(sign).navigation(context);
                    return;
                case 1:
                    showToast("该岗位已结束，看看其他岗位吧");
                    return;
                case 2:
                    showToast("该岗位已暂停，看看其他岗位吧");
                    return;
            }

        } else {

            // Outside buying mode only status "2" (already applied) leaves early, for the
            // sign-detail screen.
            if ("2".equals(workDetail.getButtonStatus())) {

                //已报名，查看报名详情
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("jobContent", jobContent);
                bundle.putString("targetUrl", shareUrl);
                bundle.putString("miniAppShare", miniAppShare);
                bundle.putString("iconUrl", iconUrl);
                bundle.putLong("partJobApplyId", workDetail.getPartJobApplyId());
                Router.newInstance("/jobs/sign_detail").withBundle(bundle).navigation(context);
                return;
            }
        }

        // The activity id is copied onto the detail before it is serialized, so the next screen
        // receives it with the detail.
        workDetail.setActivityId(activityId);
        Bundle data = new Bundle();
        data.putSerializable("detail", workDetail);
        data.putString("applySourceType", applySourceType);
        // Status "1" needs a store choice. The loading dialog is shown and dismissed within this
        // call, and request code 100 brings the answer back to onActivityResultSelf.
        if ("1".equals(workDetail.getButtonStatus())) {
            showLoadingDialog();
            if (TextUtil.isEmpty(DBUtil.getToken(context))) {
                Router.newInstance("/login/login").navigation(context);
            } else {
                data.putLong("partJobTypeId", partJobTypeId);
                Router.newInstance("/jobs/choose_store")
                        .withBundle(data)
                        .navigation((Activity) context, 100);
            }
            dismissLoadingDialog();
            return;
        }
        if ("3".equals(workDetail.getButtonStatus())) {
            showToast("该岗位已结束，看看其他岗位吧");
        } else if ("4".equals(workDetail.getButtonStatus())) {
            showToast("该岗位已暂停，看看其他岗位吧");
        } else {

            //首先查找是否已经登录
            if (TextUtil.isEmpty(DBUtil.getToken(context))) {
                //界面跳转跳转到登录界面
                Activity activity = getActivity();
                // Guards against routing from an activity that is finishing or destroyed. Request
                // code 1 is used for this login route.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    Router.newInstance("/login/login").navigation(getActivity(), 1);
                }
                //统计登出状态下的报名功能
                statisticClickEvent(1001, 1001);
            } else {
                // When no pop is needed the job id goes alone at key 0 of the id array, with no
                // city map. Otherwise the presenter first loads multi-job items for the confirm
                // dialog.
                if (!isSignPopNeeded()) {
                    SparseArray partTimeIdArray = new SparseArray();
                    partTimeIdArray.put(0, String.valueOf(workDetail.getPartJobId()));
                    checkLocation(workDetail, partTimeIdArray, null, SPUtil.getLocationCity(getContext()), presenter, signFlag);
                } else {
                    presenter.getMultiJobItems(String.valueOf(workDetail.getPartJobId()), signFlag);
                }

                //统计报名
                statisticClickEvent(1001, 1001);
            }
        }
    }

    /**
     * Opens the base class's job-info dialog. Its confirm callback returns the chosen job ids and
     * city map and hands them to checkLocation with the current location city, carrying signAgain
     * through.
     */
    private void showApplyDialog(boolean signAgain) {
        showJobInfoDialog(rootLayout, workDetail.getPartJobId(), partJobRecommend, (partJobIds, cityMap) -> checkLocation(workDetail, partJobIds, cityMap, SPUtil.getLocationCity(getContext()), presenter, signAgain), secondTrackPosition, workDetail, confirmPopInfo);

    }

    /**
     * Reads the fragment arguments. After this, workDetail is never null, because an empty entity
     * is used when none was passed. It uses the presenter, so that must exist first.
     * activityId defaults to 0 when absent.
     */
    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            partJobTypeId = bundle.getLong("partJobTypeId");
            workDetail = (WorkDetailEntity) bundle.getSerializable("workDetailBean");
            detailId = bundle.getLong("id");
            qtsRemark = bundle.getString("qtsRemark", "");
            algorithmStrategyId = bundle.getString("algorithmStrategyId");
        }

        // The presenter always gets a bundle, even when algorithmStrategyId is null.
        Bundle routerBundle = new Bundle();
        routerBundle.putString("algorithmStrategyId", algorithmStrategyId);
        presenter.setBundle(routerBundle);

        if (workDetail == null) {
            workDetail = new WorkDetailEntity();
        }
        if (workDetail.getTemplate() != null) {
            templateId = String.valueOf(workDetail.getTemplate().getTemplateId());
        }
        // Agreement status is asked only for a logged-in user with a known company;
        // onUserAgreementSuccess renders such a result.
        if (workDetail.getCompany() != null && !LoginHelper.isLogout(context)) {
            presenter.getUserAgreementStatus(workDetail.getCompany().getOrganizationId());
        }
        activityId = BundleParser.parse(bundle, "activityId", 0);
    }


    private boolean hasCallPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * Maps the buying-pattern status to a button state: "3" ended, "2" view application, "5"
     * hidden with a delayed reload, "4" paused. "6" and "7" both reach type 5 because "6" has no
     * break. Types 4 and 5 take the same branch, and unknown statuses hide the button.
     */
    private void updateBuyingButton() {
        int type = -1;
        switch (workDetail.getButtonStatus()) {
            case "3":
                type = 0;
                break;
            case "2":
                type = 1;
                break;
            case "5":
                type = 2;
                break;
            case "4":
                type = 3;
                break;
            case "6":
                type = 4;
            case "7":
                type = 5;
            default:
                break;
        }

        if (type == 1) {
            signButton.setVisibility(View.VISIBLE);
            signButton.setText("查看报名");
            signButton.setBackgroundResource(R.drawable.shape_corner_theme_30);
        } else if (type == 2) {
            // applyCountdown is in seconds: 30 gives 30000 ms. Message 6 then reaches
            // handleMessage, which asks the host activity to reload its data.
            handler.sendEmptyMessageDelayed(6, workDetail.getApplyCountdown() * 1000L);
            signButton.setVisibility(View.GONE);
        } else if (type == 0) {
            signButton.setVisibility(View.VISIBLE);
            signButton.setText("已结束");
            signButton.setBackgroundResource(R.drawable.shape_corner_dde0e8_30);
        } else if (type == 3) {
            signButton.setVisibility(View.VISIBLE);
            signButton.setText("已暂停");
            signButton.setBackgroundResource(R.drawable.shape_corner_dde0e8_30);
        } else {
            if (type == 4 || type == 5) {
                // The timer is created only once per view, so a later rebind does not restart it.
                if (countDownTimer != null) {
                    return;
                }

                // entryCountDown seconds times 1000 gives the timer length, ticking each second.
                // When it finishes, the job is marked status "3" and the button shows the ended
                // state.
                countDownTimer = new CountDownTimer(workDetail.getEntryCountDown() * 1000L, 1000) {
                    public StringBuilder timeBuilder = new StringBuilder();

                    @Override
                    public void onTick(long millisUntilFinished) {
                        timeBuilder.setLength(0);
                        timeBuilder.append(TimeUtil.convertSecond(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        signButton.setVisibility(View.VISIBLE);
                        workDetail.setButtonStatus("3");
                        signButton.setText("已结束");
                        signButton.setBackgroundResource(R.drawable.shape_corner_dde0e8_30);
                    }
                }.start();
            }
            // While the entry countdown runs the button stays hidden; onFinish makes it visible
            // again.
            signButton.setVisibility(View.GONE);
        }
    }


    /**
     * Lets the description lay out at up to 500 lines first, so its real line count is known
     * before the first draw. If the count exceeds 6, it is clamped to 6 and the "more" toggle is
     * shown.
     */
    private void setupDetailExpand() {
        detailsText.setMaxLines(500);

        preDrawPending = true;
        // The listener stays registered, but preDrawPending makes its body run once per call.
        // Returning true lets every draw go ahead.
        detailsText.getViewTreeObserver().addOnPreDrawListener(() -> {
            if (preDrawPending) {
                preDrawPending = false;

                if (detailsText.getLineCount() > 6) {
                    detailsText.setMaxLines(6);
                    ((LinearLayout.LayoutParams) detailsText.getLayoutParams()).bottomMargin = 0;
                    checkMoreText.setVisibility(View.VISIBLE);
                } else {
                    checkMoreText.setVisibility(View.GONE);
                }
            }
            return true;
        });
    }

    private boolean isCallPermissionDeniedForever() {
        return callPermissionAsked && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE);
    }

    /**
     * Returns true when there is no templateId. With the config string present, a pop is needed
     * unless the string contains templateId (a plain substring test). Without that string, a pop
     * is needed unless the job is education or app-play.
     */
    private boolean isSignPopNeeded() {
        if (!TextUtils.isEmpty(templateId)) {
            if (confirmSignPopKey != null) {
                return !confirmSignPopKey.contains(templateId);
            }
            return !workDetail.isEducation() && !workDetail.isAppPlay();
        }
        return true;
    }

    /**
     * The event id is built by string concatenation: 1001 and 1001 give "106210011001". The fourth
     * argument is 2 here and 1 in statisticExposureEvent.
     */
    private void statisticClickEvent(long businessCode, long codeType) {
        if (workDetail != null) {
            EventStatistics.statisticNewEventAction(workDetail.getPartJobId(), 1, "1062" + businessCode + codeType, 2, qtsRemark);
        }
    }

    private void statisticExposureEvent(long businessCode, long codeType) {
        if (workDetail != null) {
            EventStatistics.statisticNewEventAction(workDetail.getPartJobId(), 1, "1062" + businessCode + codeType, 1, qtsRemark);
        }
    }

    /**
     * Each ImUpdateEvent re-asks the presenter for the company's agreement status, so the
     * agreement bar follows changes reported over the event bus.
     */
    private void subscribeAgreementEvent() {
        if (subscription == null || subscription.isDisposed()) {
            subscription = EventBusHelper.getInstance().toObservable(this, ImUpdateEvent.class).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object event) throws Exception {
                    if (event instanceof ImUpdateEvent) {
                        if (presenter != null && workDetail != null && workDetail.getCompany() != null) {
                            presenter.getUserAgreementStatus(workDetail.getCompany().getOrganizationId());
                        }
                    }
                }
            });

        }
    }

    /**
     * The requirement line is built from separate TextViews. Each view gets a " | " prefix only
     * when an earlier one is visible, and education follows sex.
     */
    private void setEducationText(int id) {
        educationText.setVisibility(View.VISIBLE);
        if (sexText.getVisibility() == View.VISIBLE) {
            educationText.setText(" | " + getString(id));
        } else {
            educationText.setText(getString(id));
        }
    }

    /**
     * Dialog offering extra apply chances for completing the resume or verifying identity. Rows
     * already done are hidden, and the title is hidden when both are done. Width is 269/375 of the
     * screen: 1080 px gives 774 px after integer division.
     */
    private void showApplyExtraDialog() {
        Dialog dialog = new Dialog(context, R.style.TranslucentDialog);
        int width = (DensityUtil.getScreenWidth(context) * 269) / 375;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_apply_use_out, null);
        TextView addChanceTitleText = view.findViewById(R.id.add_chance_title);
        RelativeLayout perfectResumeLayout = view.findViewById(R.id.apply_out_resume_item);
        RelativeLayout authLayout = view.findViewById(R.id.apply_out_auth_item);
        TextView perfectResumeText = view.findViewById(R.id.apply_out_resume_text);
        TextView authText = view.findViewById(R.id.apply_out_auth_text);
        TextView gotoPerfectResumeText = view.findViewById(R.id.go_resume_tv);
        TextView gotoAuthText = view.findViewById(R.id.go_auth_tv);
        TextView sureText = view.findViewById(R.id.sure_tv);
        // Defaults of 2 apply only when no response param is set. Chance texts are rewritten only
        // for positive counts, otherwise the layout's own text stays.
        int resumeChance = 2;
        int authChance = 2;
        if (applyResponseParam != null) {
            resumeChance = applyResponseParam.getResumrApply();
            authChance = applyResponseParam.getAuthApply();
        }

        boolean isPerfect = SPUtil.getPerfectResume(context);
        String status = SPUtil.getAuthStatus(context);
        if (isPerfect && status.equalsIgnoreCase("SUCCESS")) {
            addChanceTitleText.setVisibility(View.GONE);
        }
        if (isPerfect) {
            perfectResumeLayout.setVisibility(View.GONE);
        } else {
            if (resumeChance > 0) {
                perfectResumeText.setText("完善简历 +" + resumeChance + " 次");
            }
            perfectResumeLayout.setVisibility(View.VISIBLE);
        }
        if (status.equalsIgnoreCase("SUCCESS")) {
            authLayout.setVisibility(View.GONE);
        } else {
            if (authChance > 0) {
                authText.setText("实名认证 +" + authChance + " 次");
            }
            authLayout.setVisibility(View.VISIBLE);
        }
        gotoPerfectResumeText.setOnClickListener(vi -> {
            boolean isLogout = TextUtils.isEmpty(DBUtil.getToken(context));
            if (isLogout) {
                Router.newInstance("/login/login").navigation(context);
                // A logged-out user is sent to login and the host activity finishes, so this page
                // is left behind.
                getActivity().finish();
                return;
            }
            Router.newInstance("/me/resume_step_one").navigation(context);
        });
        gotoAuthText.setOnClickListener(vi -> {
            boolean isLogout = TextUtils.isEmpty(DBUtil.getToken(context));
            if (isLogout) {
                Router.newInstance("/login/login").navigation(context);
                getActivity().finish();
                return;
            }
            Bundle bundle = new Bundle();
            // The auth page URL is the configured value with the login token appended to it.
            bundle.putString("prdUrl", JumpJobManager.getValue("AuthCredit", AppUrls.AUTH_CREDIT_URL) + DBUtil.getToken(context));
            bundle.putString("from", "homeme_qtbao");
            Router.newInstance("/common/baseweb").withBundle(bundle).navigation((Activity) context, 500);
        });

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            // A negative y moves the centred dialog up by 40dp.
            layoutParams.y = -DensityUtil.dp2px(context, 40);
            dialogWindow.setAttributes(layoutParams);
        }

        dialog.setContentView(view, params);
        sureText.setOnClickListener(vi -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Built once, then reused on later successes. It cannot be cancelled by back or outside touch,
     * so the close icon or contact text must dismiss it. Each show reports one exposure event.
     */
    private void showPaySuccessDialog() {
        if (paySuccessDialog == null) {
            final View paySuccessView = LayoutInflater.from(getContext()).inflate(R.layout.pay_success_dialog_layout, null, false);
            final IconFontTextView ifClose = paySuccessView.findViewById(R.id.ifClose);
            StyleTextView styleTextView = paySuccessView.findViewById(R.id.tv_contact);
            ifClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    TraceManager.TraceReporter.traceClickEvent(new TraceData(1062L, 1106L, 1L));
                    paySuccessDialog.dismiss();
                }
            });
            styleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    paySuccessDialog.dismiss();
                    // Relies on applyResponse and payPartJobId that showPayDialog stored before
                    // payment started.
                    presenter.jumpToSuccess(applyResponse, payPartJobId);
                    TraceManager.TraceReporter.traceClickEvent(new TraceData(1062L, 1103L, 1L));
                }
            });

            paySuccessDialog = new MyDialogBuilder(getContext())
                    .setCustomView(paySuccessView)
                    .setWidth(0.83f)
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            paySuccessDialog.show();
        }
        TraceManager.TraceReporter.traceExposureEvent(new TraceData(1062L, 1104L, 1L));
    }

    /**
     * Copies workDetail into the share fields and all detail views. It runs from initView and
     * again from refresh, so every branch sets visibility both ways wherever a rebind can change
     * it.
     */
    private void bindWorkDetail() {
        title = workDetail.getTitle();
        // Example: date "Mon", time "9-18" and building "A" give three lines, "工作日期：Mon",
        // "工作时间：9-18" and "工作地点:A". This text is passed on as jobContent in the sign bundles.
        jobContent = "工作日期：" + workDetail.getJobDateDesc() + "\n" + "工作时间：" + workDetail.getJobTime() + "\n" + "工作地点:" + workDetail.getAddressBuilding();


        // Falls back to the company logo when the job has no logo. With no company, the empty job
        // logo is used as it is.
        if (TextUtil.isEmpty(workDetail.getPartJobLogo()) && workDetail.getCompany() != null) {
            iconUrl = workDetail.getCompany().getLogo();
        } else {
            iconUrl = workDetail.getPartJobLogo();
        }

        // An empty share URL is replaced by a fixed default, so the share bundles always carry a
        // URL.
        if (TextUtil.isEmpty(workDetail.getShareUrl())) {
            shareUrl = "http://www.jobshare.example";
        } else {
            shareUrl = workDetail.getShareUrl();
        }
        // An empty mini-app share keeps whatever value this field already held.
        if (!TextUtil.isEmpty(workDetail.getMiniAppShare())) {
            miniAppShare = workDetail.getMiniAppShare();
        }
        favoriteId = workDetail.getPartJobFavoriteId();

        if (workDetail.isBuyingPatterns()) {
            //刷新按钮
            updateBuyingButton();
        } else {
            String status = workDetail.getButtonStatus();
            signButton.setVisibility(View.VISIBLE);
            if (status != null) {
                // Status "6" starts the presenter's notice timer and may use a custom button
                // label. The other statuses are styled by JobStatusUtil.
                if (status.equals("6")) {
                    presenter.noticeTimer();
                    if (workDetail.getCustomizeApplyProcess() != null && !TextUtils.isEmpty(workDetail.getCustomizeApplyProcess().applyButtonText)) {
                        signButton.setText(workDetail.getCustomizeApplyProcess().applyButtonText);
                    }
                } else {
                    JobStatusUtil.setWorkDetailSignButtonStatusType5(status, signButton);
                }
            }
        }
        workNameText.setText(workDetail.getTitle());
        if (workDetail.getSalary() != null) {
            salaryText.setText(workDetail.getSalary());
        }

        if (CollectionUtil.isNotEmpty(workDetail.labels)) {
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.setTagDatas(workDetail.labels);
        } else {
            tagLayout.setVisibility(View.GONE);
        }

        if (workDetail.getCompany() != null) {
            ImageLoaderHelper.getLoader().displayCircleImage(companyLogoView, workDetail.getCompany().getLogo());
            companyNameText.setText(workDetail.getCompany().getName());
            // The company row is hidden only when both its logo and its name are empty.
            if (TextUtils.isEmpty(workDetail.getCompany().getLogo()) && TextUtils.isEmpty(workDetail.getCompany().getName()))
                companyLayout.setVisibility(View.GONE);
        } else {
            companyLayout.setVisibility(View.GONE);
        }

        // The location row is shown when there is an address or a distance. With an empty address
        // and distance "1.2km" it shows only the distance; with neither, the distance branch below
        // hides it.
        if (TextUtil.isEmpty(workDetail.getAddressDetail())) {
            locationText.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(workDetail.getAddressDetail());
        }

        //visibility的值是 VISIBLE   INVISIBLE  GONE
        if (workDetail.getDistance() != null && !TextUtils.isEmpty(workDetail.getDistance().getDistance())) {
            distanceText.setText(workDetail.getDistance().getDistance());
            distanceText.setVisibility(View.VISIBLE);
            locationLayout.setVisibility(View.VISIBLE);
            StatisticsUtil.simpleStatisticsPartJobIdAction(context, "P0070003", workDetail.getPartJobId());
        } else {
            distanceText.setVisibility(View.GONE);
            if (locationText.getVisibility() == View.GONE) {
                locationLayout.setVisibility(View.GONE);
            }
        }

        if (StringUtil.isNotNull(workDetail.getJobDateDesc())) {
            dateText.setText(workDetail.getJobDateDesc());
            dateLayout.setVisibility(View.VISIBLE);
        } else {
            dateLayout.setVisibility(View.GONE);
        }

        if (TextUtil.isEmpty(workDetail.getJobTime())) {
            timeLayout.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
        } else {
            timeText.setText(workDetail.getJobTime());
            timeLayout.setVisibility(View.VISIBLE);
        }


        boolean needEducation = workDetail.getDiploma() != 0;
        // && binds tighter than ||, so the block runs when the sex key is set and not "0", or
        // height, health or education is required.
        if (workDetail.getSexRequire() != null && !workDetail.getSexRequire().getKey().equals("0")
                || workDetail.isNeedHeight() || workDetail.isNeedHealth() || needEducation) {
            //显示 招聘要求

            if (workDetail.getSexRequire() != null && !workDetail.getSexRequire().getKey().equals("0")) {
                sexText.setVisibility(View.VISIBLE);
                if (workDetail.getSexRequire().getKey().equals("2")) {
                    sexText.setText("限女生");
                } else if (workDetail.getSexRequire().getKey().equals("1")) {
                    sexText.setText("限男生");
                }
            } else {
                sexText.setVisibility(View.GONE);
            }

            // Diploma codes 2, 3, 4, 6 and 7 have strings. Any other non-zero code still opens the
            // requirement block, but the education view is hidden.
            if (workDetail.getDiploma() == 2) {
                setEducationText(R.string.partime_detail_diploma_high);
            } else if (workDetail.getDiploma() == 3) {
                setEducationText(R.string.partime_detail_diploma_college);
            } else if (workDetail.getDiploma() == 4) {
                setEducationText(R.string.partime_detail_diploma_undergraduate);
            } else if (workDetail.getDiploma() == 6) {
                setEducationText(R.string.partime_detail_diploma_master);
            } else if (workDetail.getDiploma() == 7) {
                setEducationText(R.string.partime_detail_diploma_phd);
            } else {
                educationText.setVisibility(View.GONE);
            }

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

            // A height requirement "不限" gets a "身高" prefix only when it is the first visible item.
            // After another item it follows " | " as it is.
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

            requirementLayout.setVisibility(View.VISIBLE);
        } else {
            requirementLayout.setVisibility(View.GONE);
            // With no requirements and no date, time or location rows visible, the whole container
            // is hidden rather than left empty.
            if (dateLayout.getVisibility() == View.GONE && timeLayout.getVisibility() == View.GONE && locationLayout.getVisibility() == View.GONE) {
                requirementContainer.setVisibility(View.GONE);
            }
        }

        String desc = workDetail.getJobDesc();
        if (!TextUtils.isEmpty(desc) && (getContext() != null)) {
            // Each occurrence of a fixed literal in the description is replaced by the app_name
            // string resource. The description is skipped when it is empty or the fragment is
            // detached.
            desc = desc.replace("示例平台", getContext().getString(R.string.app_name));
            detailsText.setText(desc);
        }
    }

    /**
     * Finds all views and then binds. context is assigned before subscribeAgreementEvent and the
     * dp conversions that use it. parseArguments must precede bindWorkDetail, which reads
     * workDetail. The sign button gets its listener only after the first bind.
     */
    private void initView() {
        scrollView = rootView.findViewById(R.id.nsv_container);
        addTrackerScrollListener(scrollView);
        context = getActivity();
        subscribeAgreementEvent();
        int length = DensityUtil.dp2px(context, 136);
        iconLayoutParams = new LinearLayout.LayoutParams(length, length);
        iconLayoutParams.setMargins(DensityUtil.dp2px(context, 12), 0, 0, 0);

        tagLayout = rootView.findViewById(R.id.tmlMultieTags);
        workNameText = rootView.findViewById(R.id.work_name);
        workNameText.setFocusableInTouchMode(true);
        workNameText.requestFocus();
        locationLayout = rootView.findViewById(R.id.cl_location_info);
        locationText = rootView.findViewById(R.id.work_detail_location_text);
        distanceText = rootView.findViewById(R.id.work_detail_distance_tv);
        detailsText = rootView.findViewById(R.id.details);
        sexText = rootView.findViewById(R.id.tv_sex);
        heightText = rootView.findViewById(R.id.tv_height);
        healthText = rootView.findViewById(R.id.need_health_text);

        backButton = rootView.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        titleText = rootView.findViewById(R.id.tv_title);
        titleText.setText(R.string.app_name);


        signButton = rootView.findViewById(R.id.to_sign);

        educationText = rootView.findViewById(R.id.tv_education);
        salaryText = rootView.findViewById(R.id.tv_work_salary);

        //基本要求
        requirementContainer = rootView.findViewById(R.id.ll_work_requirement);
        requirementLayout = rootView.findViewById(R.id.cl_requirement_info);
        dateLayout = rootView.findViewById(R.id.ll_work_date);
        timeLayout = rootView.findViewById(R.id.ll_work_time);
        dateText = rootView.findViewById(R.id.tv_work_date_desc);
        timeText = rootView.findViewById(R.id.tv_work_time_desc);

        companyLayout = rootView.findViewById(R.id.cl_company);
        companyLogoView = rootView.findViewById(R.id.iv_company_logo);
        companyNameText = rootView.findViewById(R.id.tv_company_title);
        checkMoreText = rootView.findViewById(R.id.tv_check_more);
        checkMoreText.setOnClickListener(this);

        rootLayout = rootView.findViewById(R.id.lay_work_root);

        recommendTitleText = rootView.findViewById(R.id.tvRecommend);
        recommendRecycler = rootView.findViewById(R.id.rvRecommend);
        //同意协议
        clAgreement = rootView.findViewById(R.id.cl_agreement);
        llUserAgreementTips = rootView.findViewById(R.id.ll_user_agreement_tips);
        tvRemark = rootView.findViewById(R.id.tv_remark);
        tvUserAgreement = rootView.findViewById(R.id.tv_user_agreement);
        tvUserAgreement.setOnClickListener(this);
        tvDisagree = rootView.findViewById(R.id.tv_disagree);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recommendRecycler.setLayoutManager(layoutManager);

        // Turning off nested scrolling lets the outer NestedScrollView scroll the recommend list
        // along with the page.
        recommendRecycler.setHasFixedSize(true);
        recommendRecycler.setNestedScrollingEnabled(false);

        parseArguments();
        bindWorkDetail();

        signButton.setOnClickListener(this);

        presenter.task();
        setupDetailExpand();
        loadMoreUpDrawable = getResources().getDrawable(R.drawable.load_more_up);
        loadMoreDownDrawable = getResources().getDrawable(R.drawable.load_more_down);
        // Bounds are set explicitly because a drawable without bounds draws at zero size when used
        // as a compound drawable.
        loadMoreUpDrawable.setBounds(0, 0, loadMoreUpDrawable.getIntrinsicWidth(), loadMoreUpDrawable.getIntrinsicHeight());
        loadMoreDownDrawable.setBounds(0, 0, loadMoreDownDrawable.getIntrinsicWidth(), loadMoreDownDrawable.getIntrinsicHeight());

        signInPopup = new SignInPopup(getContext(), rootLayout, this);

        // Protocol validation from SignInPopup goes to the presenter. partJobId must be
        // numeric, or Long.parseLong throws NumberFormatException.
        signInPopup.setProtocolValidateListener((partJobId, type, entity) ->
                presenter.getApplyValidateState(Long.parseLong(partJobId), true, type, entity));

        // Read last. isSignPopNeeded consults it only when sign runs, which is after this view
        // exists.
        confirmSignPopKey = AdConfigUtil.getConfirmSignPop(context);
    }

    @Override
    public void hideNoticePop() {
    }

    @Override
    public WorkDetailEntity getWorkDetail() {
        return workDetail;
    }

    /**
     * Only message 6 is handled. The host activity must implement BrowserContract.BrowserView, or
     * the cast throws ClassCastException. Returning false tells the Handler the message was not
     * fully consumed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 6) {
            ((BrowserContract.BrowserView) getActivity()).getData();
        }
        return false;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView and the calls below use the presenter, so it is constructed first.
        new JobApplyPresenter(this);
        initView();
        // workDetail is non-null here because initView ran parseArguments.
        presenter.getRecommendJob(String.valueOf(workDetail.getPartJobId()));
        presenter.getConfirmPopInfo();
    }

    /**
     * Request 200 with result 102 is a sign success from the recommend popup, so the recommended
     * item is marked as applied.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 200 && resultCode == 102) {
            //报名成功,改变item状态
            onSignSuccess(200);
        }

    }

    /**
     * Handles results passed to it directly. Result 103 opens payment for any request code.
     * Request 100 (store choice) either contacts the employer, or with RESULT_OK picks one outcome
     * in order: blocked, sex limit, extra-chance param, missing user info, otherwise the
     * sign-success screen.
     */
    @Override
    public void onActivityResultSelf(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == 103 && intent != null) {
            WorkDetailEntity detail = (WorkDetailEntity) intent.getSerializableExtra("detail");
            String partJobApplyId = intent.getStringExtra("jobApplyId");
            applyResponse = (ApplyResponseEntity) intent.getSerializableExtra("applyResponse");
            onSignSuccess(200);
            // applyResponse is stored first, so showPayDialog and the pay-success dialog share the
            // same response.
            showPayDialog(detail, partJobApplyId, applyResponse);
        }
        if (requestCode == 100) {
            if (!signFlag && resultCode == 102) {
                contactEmployer();
            }
            // -1 is Activity.RESULT_OK. intent must be non-null on this path, since getExtras is
            // called on it directly.
            if (resultCode == -1) {
                Bundle extras = intent.getExtras();
                if (extras == null) {
                    return;
                }
                boolean blocked = extras.getBoolean("blocked", false);
                boolean sexualLimited = extras.getBoolean("sexualLimited", false);
                boolean userInfoNotFilled = extras.getBoolean("userInfoNotFilled", false);
                applyResponseParam = (ApplyResponseParam) extras.getSerializable("param");
                if (blocked) {
                    showOnComplaint(extras.getString("message", "报名受限"));
                } else if (sexualLimited) {
                    String message = extras.getString("message");
                    ToastUtil.showCustomizeToast(context, message);
                } else if (applyResponseParam != null) {
                    showApplyExtraDialog();
                } else if (userInfoNotFilled) {
                    Bundle bundle = new Bundle();
                    ApplyResponseParam param = new ApplyResponseParam();
                    param.setName(DBUtil.getName(context));
                    bundle.putSerializable("info", param);
                    bundle.putSerializable("detail", workDetail);
                    bundle.putString("algorithmStrategyId", algorithmStrategyId);
                    Router.newInstance("/jobs/register_edit").withBundle(bundle).navigation(context);
                } else {
                    extras.putString("title", title);
                    extras.putString("jobContent", jobContent);
                    extras.putString("targetUrl", shareUrl);
                    extras.putString("miniAppShare", miniAppShare);
                    extras.putString("iconUrl", iconUrl);
                    if (workDetail != null) {
                        extras.putBoolean("buyingPatterns", workDetail.isBuyingPatterns());
                        String status = workDetail.getButtonStatus();
                        // Status "5" takes the before-apply share image; every other status takes
                        // the after-apply image. A null status would throw here.
                        if (!status.equals("5")) {
                            extras.putString("sharePicture", workDetail.getShareImgAfter());
                        } else {
                            extras.putString("sharePicture", workDetail.getShareImgBefore());
                        }
                        if (workDetail.getCompany() != null) {
                            extras.putBoolean("whiteCompany", workDetail.getCompany().companyWhite);
                        }
                    }
                    // Reads workDetail outside the null check above; parseArguments keeps it
                    // non-null.
                    extras.putLong("mainPartJobApplyId", workDetail.getPartJobApplyId());
                    extras.putLong("mainPartJobId", workDetail.getPartJobId());
                    extras.putInt("jobLineType", workDetail.getJobLineType());
                    extras.putInt("classId", workDetail.getClassId());
                    if (workDetail.getCompany() != null) {
                        extras.putString("companyName", workDetail.getCompany().getName());
                        extras.putString("companyLogo", workDetail.getCompany().getLogo());
                    }

                    //埋点
                    EventStatistics.uploadSignSuccessEvent(algorithmStrategyId, workDetail.getPartJobId());
                    Router.newInstance("/jobs/sign_success").withBundle(extras).navigation(context);
                }
            }
        }
    }

    /**
     * Routes each click by view id. The back icon finishes the host activity, the sign button
     * calls sign(true), "more" toggles the description, and the agreement title opens the protocol
     * link in the web page.
     */
    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);

        int id = v.getId();
        if (id == R.id.iv_back) {
            getActivity().finish();
        } else if (id == R.id.work_collect_icon) {
            collect();
        } else if (id == R.id.to_sign) {
            sign(true);
        } else if (id == R.id.tv_check_more) {
            // A max of 6 means collapsed: expanding saves the scroll Y, and collapsing scrolls
            // back to it. Example: expanded at Y 400, scrolled to 900, collapsed back to 400.
            if (detailsText.getMaxLines() == 6) {
                detailsText.setMaxLines(500);
                checkMoreText.setText("点击收起");
                scrollOffset = scrollView.getScrollY();
            } else {
                detailsText.setMaxLines(6);
                checkMoreText.setText("查看更多");
                scrollView.scrollTo(0, scrollOffset);
            }
        } else if (id == R.id.tv_user_agreement) {
            if (protocolEntity != null && !TextUtils.isEmpty(protocolEntity.getProtocolLink())) {
                Router.newInstance("/common/baseweb")
                        .withString("prdUrl", protocolEntity.getProtocolLink())
                        .withString("title", protocolEntity.getTitle()).navigation(context);
            }
        }
    }

    /**
     * The pay window is created once and reused. It opens only when the detail has fee info, and a
     * null rush price is sent as "". applyResponse and the job id are stored for the pay-success
     * dialog.
     */
    @Override
    public void showPayDialog(WorkDetailEntity detail, String partJobApplyId, ApplyResponseEntity applyResponse) {
        if (payDialog == null) {
            payDialog = new PayPopupWindow(context, getActivity().getWindow());
        }
        DetailFeeEntity jobFeeVO = detail.jobFeeVO;
        if (jobFeeVO != null) {

            this.applyResponse = applyResponse;
            payPartJobId = detail.getPartJobId();
            payDialog.setData(jobFeeVO.getFeeRushPrice() == null ? "" : jobFeeVO.getFeeRushPrice(), partJobApplyId, payResultListener, 1062L);
            payDialog.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Payment callbacks. payDialog is already set when they fire, because showPayDialog creates it
     * before passing this listener. Cancel and failure report channel 1 when the window's state
     * equals getALIPAY() and 2 otherwise. Failure also attaches the code as JSON, for example code
     * "E1" gives remark {"code":"E1"}.
     */
    public PayCallback payResultListener = new PayCallback() {
        @Override
        public void onPaySuccess() {
            if (payDialog != null)
                payDialog.dismiss();
            showPaySuccessDialog();
        }

        @Override
        public void onPayCancel() {
            ToastUtil.showShortStr("您已取消支付");
            TraceData traceData;
            if (payDialog.getState() == payDialog.getALIPAY()) {
                traceData = new TraceData(1062L, 1101L, 1L);
            } else {
                traceData = new TraceData(1062L, 1101L, 2L);
            }
            TraceManager.TraceReporter.traceExposureEvent(traceData);
        }

        @Override
        public void onPayFailure(String msg, String code) {
            ToastUtil.showShortStr("支付失败");
            TraceData traceData;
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
        public void onPayWaiting() {

        }
    };


    /**
     * The contact helper and both track positions exist before any view work; showRecommendJob and
     * the job-info dialog read them later.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        contactHelper = new ContactHelper(getContext());
        firstTrackPosition = new TrackPositionIdEntity(1062L, 1002L);
        secondTrackPosition = new TrackPositionIdEntity(1062L, 1004L);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_jianzhi_detail_type5, container, false);
        // Created together with the view; onDestroyView clears its queued messages.
        handler = new Handler(this);
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1001:
                // an empty result means the request was cancelled
                if (grantResults.length > 0 && grantResults[0] == PermissionChecker.PERMISSION_GRANTED) {
                    AppUtil.launchPhone(getContext(), contactNumber);
                } else {
                    ClipboardUtil.copyToCutBoard(getContext(), contactNumber);
                    ToastUtil.showShortStr("号码已复制，可粘贴号码拨打电话");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }


    /**
     * Teardown order: dispose the event subscription, release the presenter, then cancel and null
     * the countdown so a recreated view can start a new one. Clearing handler messages stops a
     * pending message 6 from reaching a destroyed view.
     */
    @Override
    public void onDestroyView() {
        if (subscription != null) {
            subscription.dispose();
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

    @Override
    public void onResume() {
        super.onResume();
        // A sign made in another screen sets the flag. On return the loading dialog is dismissed
        // and the host is told to refresh, when it is a WorkDetailContainerNewActivity.
        if (needRefreshOnResume) {
            dismissLoadingDialog();
            if (getActivity() instanceof WorkDetailContainerNewActivity) {
                ((WorkDetailContainerNewActivity) getActivity()).refresh();
            }
        }
        needRefreshOnResume = false;
        if (workDetail != null) {
            // Every resume reports the page exposure and one favourite exposure: the favourited
            // variant needs both isHasFavorite and a positive favoriteId.
            statisticExposureEvent(1001, 1001);
            if (workDetail.isHasFavorite() && favoriteId > 0) {
                statisticExposureEvent(1003, 1002);
            } else {
                statisticExposureEvent(1003, 1001);
            }
        }
    }

    /**
     * Reports the favourite exposure and click for the current state before the presenter toggles
     * it, so the events describe the state before the change.
     */
    public void collect() {

        //统计点 打开收藏页面
        if (!workDetail.isHasFavorite()) {
            statisticExposureEvent(1003, 1001);
            statisticClickEvent(1003, 1001);
        } else {
            statisticExposureEvent(1003, 1002);
            statisticClickEvent(1003, 1002);

        }

        presenter.collect(workDetail, detailId);
    }


    /**
     * Reads the same fragment arguments again and rebinds. It also repeats the agreement request
     * and the confirm-pop load.
     */
    @Override
    public void refresh() {
        parseArguments();
        bindWorkDetail();
        presenter.getConfirmPopInfo();
    }

    @Override
    public void setDialogEnabled(String message, boolean enabled) {
        // Passes message and enabled flag to the base class's multi-job dialog.
        setMultiDialogEnabled(message, enabled);
    }

    @Override
    public void setDialogDismiss() {
        if (jobInfoDialog != null) {
            jobInfoDialog.dismiss();
        }

    }

    @Override
    public void setCollection(boolean isCollect) {

    }

    @Override
    public void showNotice() {

    }

    @Override
    public void showToast(String toast) {
        ToastUtil.showShortStr(toast);
    }

    @Override
    public void showRecommendJob(List<WorkEntity> partJobItems) {
        // An empty or null list hides both the recommend title and the list.
        if (CollectionUtil.isEmpty(partJobItems)) {
            recommendTitleText.setVisibility(View.GONE);
            recommendRecycler.setVisibility(View.GONE);
        } else {
            recommendTitleText.setVisibility(View.VISIBLE);
            recommendRecycler.setVisibility(View.VISIBLE);
            // 上报数据
            if (computerMap != null) {
                JumpEntity entity = new JumpEntity();
                entity.businessType = 1;
                if (partJobItems.size() > 0) {
                    WorkEntity firstWork = partJobItems.get(0);
                    entity.businessId = firstWork.getPartJobId();
                    entity.distance = firstWork.getDistance();
                    entity.qtsRemark = firstWork.qtsRemark;
                    entity.algorithmStrategyId = firstWork.algorithmStrategyId;
                }
                // The tracking key is built by string concatenation: positions 1062 and 1002 give
                // "106210021001". The first job's id, distance and remarks describe the whole
                // list.
                String key = String.valueOf(firstTrackPosition.positionFir) + firstTrackPosition.positionSec + "1001";
                ViewAndDataEntity trackEntity = new ViewAndDataEntity(firstTrackPosition, 1L, recommendRecycler, entity);
                computerMap.put(key, trackEntity);
            }

            // The adapter is created for the first non-empty list only; later calls update
            // visibility and tracking but leave the adapter's items as they were.
            if (recommendAdapter == null) {
                recommendAdapter = new RecommendAdapter(context, partJobItems, firstTrackPosition);
                recommendAdapter.setComputerMap(computerMap);
                recommendAdapter.setOnSignClickListener(new SignClickListener() {
                    @Override
                    public void onClick(WorkEntity workEntity, CommonJobVH itemView) {
                        signingWork = workEntity;
                        signingViewHolder = itemView;
                        boolean isLogout = LoginHelper.isLogout(getContext());
                        if (isLogout) {
                            Router.newInstance("/login/login").navigation();
                        } else {
                            applyResponse = null;
                            // The earlier pay response is cleared before a new apply. Request code
                            // 200 matches the check in onActivityResult that marks this item as
                            // applied.
                            signInPopup.getBossAccountIdId(String.valueOf(workEntity.getPartJobId()), 200);
                        }
                    }
                });
                recommendRecycler.setAdapter(recommendAdapter);
            }
        }
    }

    /**
     * Stores the recommend object but empties its list in place, so the job-info dialog opened by
     * showApplyDialog receives no extra jobs.
     */
    @Override
    public void setMultiJobItems(PartJobRecommend partJobRecommend) {
        this.partJobRecommend = partJobRecommend;
        if (partJobRecommend != null && partJobRecommend.partJobRecommendList != null) {
            partJobRecommend.partJobRecommendList.clear();
        }
    }

    @Override
    public void showOnComplaint(String msg) {
        // The dialog is built once with a single button, and each call only replaces its message.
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
    public void checkApplyStatus(boolean signAgain) {
        // Opens the confirm dialog; signAgain is passed through to checkLocation.
        showApplyDialog(signAgain);
    }

    /**
     * With isCallback false, the employer contact opens and the next onResume refreshes the host.
     * Result 102 is set in every case, the same code this class reads as a sign success.
     */
    @Override
    public void onSignSuccess(boolean isCallback) {
        if (!isCallback) {
            contactEmployer();
            needRefreshOnResume = true;
        }
        if (getActivity() != null) {
            getActivity().setResult(102);
        }
    }

    @Override
    public void confirmPopInfoBack(Map<String, ConfirmPopInfo> mapData) {
        signInPopup.setConfirmPopInfoMap(mapData);
        if (!TextUtils.isEmpty(templateId)) {
            // Only the entry for this job's template is kept here; the popup gets the whole map.
            // With no templateId the previous value stays.
            confirmPopInfo = mapData.get(templateId);
        }
    }

    @Override
    public void onSignSuccess(int requestCode) {
        // Only request 200 (recommend sign) applies. Status "1" is written to the item and its
        // button is redrawn from it.
        if (requestCode == 200) {
            if (signingWork != null && signingViewHolder != null) {
                signingWork.setStatus("1");
                signingViewHolder.setupBtState(signingWork);
            }
        }
    }

    @Override
    public void onUserAgreementSuccess(SignInProtocolEntity protocol) {
        //2 需要同意协议，1 仅显示提示文字
        protocolEntity = protocol;
        // Result 2 shows the tips and the agreement bar with a disagree dialog, whose positive
        // button signs anyway. Result 1 shows only the remark tips. Any other value hides both.
        if (protocol.getResult().intValue() == 2) {
            llUserAgreementTips.setVisibility(View.VISIBLE);
            clAgreement.setVisibility(View.VISIBLE);
            tvRemark.setText(protocol.getRemark());
            tvUserAgreement.setText("《" + protocol.getTitle() + "》");
            tvDisagree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    ViewClickTracker.onClick(view);

                    ConfirmDialog dialog = new ConfirmDialog(view.getContext());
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
        } else if (protocol.getResult().intValue() == 1) {
            clAgreement.setVisibility(View.GONE);
            llUserAgreementTips.setVisibility(View.VISIBLE);
            tvRemark.setText(protocol.getRemark());
        } else {
            clAgreement.setVisibility(View.GONE);
            llUserAgreementTips.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new API presenter for each report of a contacted application.
     */
    public void uploadContacted(long partJobApplyId) {
        new CommonApiPresenter(context).uploadUserContacted(String.valueOf(partJobApplyId));
    }

}
