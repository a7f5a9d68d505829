/*
 * Shows one job's detail page in a fragment and drives its sign-up, contact, like and
 * paid-application flows. Arguments supply a WorkDetailEntity that initArguments reads and
 * bindWorkDetail renders: the sign button, the avatar row, the price and a description that folds
 * to six lines. The LikeSignPresenter makes the remote calls and answers through the LikeSignView
 * callbacks here, such as likeInfo, likeSuccess, showRecommendJob, saveUserInfo and
 * startPayProcess. sign() picks a path from the job's button status: another screen, an age popup
 * or confirmDelivery. Results come back through onActivityResultSelf and lead to contacting the
 * employer or to the success screen. onCreate registers the back handling, onActivityCreated
 * builds the views, and onDestroyView stops every timer and queued message.
 */
package com.obdatix.customer.jobs.job.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.AppSettings;
import app.constants2.AppState;
import ui.popup.base.AgePopupWindow;
import app.core.common.widget.popup.PayPopupWindow;
import app.core.common.timer.CountDownHelper;
import com.obdatix.common.trace.report.TraceManager;
import app.core.common.util.AgeUtil;
import app.main.base.util.AppUrls;
import app.main.base.util.ClipboardUtil;
import com.obdatix.common.util.CollectionUtil;
import app.client.common.util.DateUtil;
import app.client.common.util.DensityUtil;
import com.obdatix.common.util.EventStatistics;
import com.obdatix.common.util.LoginHelper;
import com.obdatix.common.util.StringUtil;
import app.main.base.util.TimeUtil;
import com.obdatix.common.util.ToastUtil;
import app.contract.BrowserContract;
import app.contract.LikeSignContract;
import app.core.business.job.detail.util.JobStatusUtil;
import app.jobs.apply.presenter.SignPresenter2;
import com.obdatix.navigation.router.core.api.Router;
import com.obdatix.lib.tools.util.bundle.BundleParser;
import app.main.pay.PayCallback;
import app.lib.image.ImageLoaderHelper;
import app.lib.kit.config.JumpJobManager;
import com.support.track.auto.point.click.ViewClickTracker;
import io.reactivex.disposables.Disposable;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.LikeQueryBean;
import com.obdatix.common.entity.ModuleData;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.SignUserEntity;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.UserEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.presenter.CommonApiPresenter;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.RecommendAdapter;
import com.obdatix.customer.jobs.job.component.MyCircleImageView;
import com.obdatix.common.view.QTSimpleDialog;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.customer.jobs.job.util.ContactHelper;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NormalWorkDetailFragmentType6 extends BaseWorkDetailFragment<LikeSignContract.LikeSignPresenter> implements Handler.Callback, View.OnClickListener, LikeSignContract.LikeSignView {

    /**
     * Set after a sign success that skips the resume step. onResume reads it once to refresh the
     * host activity, then always clears it.
     */
    private boolean needRefresh;
    private TextView remarkView;
    private TextView workNameView;
    private TextView entryCountView;

    private Handler handler;

    private View rootView;
    private Context activityContext;

    private long workId;
    private WorkDetailEntity workDetail;
    /**
     * One-shot flag for the pre-draw listener in setupDetailText. The listener stays attached, but
     * only the first pass after each setup measures the text.
     */
    private boolean preDrawPending;

    private TextView disagreeView;
    private TextView userAgreementView;
    private LinearLayout userAgreementTipsLayout;

    private QTSimpleDialog simpleDialog;
    private ImageView backView;
    private TextView titleView;
    private TextView checkMoreView;
    private TextView toSignView;
    private RelativeLayout rootLayout;
    private RecommendAdapter recommendAdapter;
    private RecyclerView recommendRecyclerView;

    private TextView recommendTitleView;
    private PayPopupWindow payPopupWindow;
    private WorkDetailEntity.PayInfo payInfo;

    /**
     * Drives the payment deadline. startCountDown replaces it, and its finish refreshes the host
     * activity.
     */
    private CountDownHelper countDownHelper;
    private LinearLayout signUserLayout;
    private String qtsRemark;

    private CommonJobVH jobViewHolder;
    private WorkEntity currentWorkEntity; // 当前进行立即报名的 entity

    private long refreshTime;
    private NestedScrollView nestedScrollView;
    /**
     * Scroll offset saved when the description expands. Collapsing scrolls back to it, so the
     * reader returns to the same place.
     */
    private int scrollY;

    private boolean userPraised; //用户是否点赞
    private ImageView likeIconView;
    private RelativeLayout likeLayout;
    private TextView likeCountView;
    /**
     * Local like count. likeSuccess changes it without asking the server again.
     */
    private int praiseCount;
    private TextView priceView;
    private TextView oldPriceView;
    private int favoriteId;
    /**
     * Age in years from the user's birthday. It stays 0 until saveUserInfo finds a birthday, and
     * sign() takes 0 to mean the age is unknown.
     */
    private int userAge;
    private AgePopupWindow agePopup;

    /**
     * Countdown for button statuses "6" and "7". It is non-null only while it runs, and
     * updateSignButton uses that to avoid starting a second one.
     */
    private CountDownTimer entryCountDownTimer;

    private String algorithmStrategyId;
    private ConfirmPopInfo confirmPopInfo;
    private ApplyResponseEntity applyResponseEntity;
    private OnBackPressedDispatcher backDispatcher;
    private OnBackPressedCallback backCallback;
    /**
     * Read from the arguments with 0 as default. sign() copies it onto workDetail before the
     * entity is serialized.
     */
    private long activityId;
    long partJobTypeId;
    private RelativeLayout agreementLayout;
    private TextView detailsView;
    private ApplyResponseParam applyResponseParam;
    private TrackPositionIdEntity listTrackPosition;
    private TrackPositionIdEntity detailTrackPosition;
    private Disposable disposable;
    private View layoutEntryCount;
    private View detailInfoLine;

    // "" when the job has no template.
    String templateId = "";
    AlertDialog alertDialog;
    String title;
    String jobContent;
    private String logo = "";
    private String shareUrl = "";
    private String miniAppShare = "";
    private ContactHelper contactHelper;
    /**
     * Number kept between the CALL_PHONE request and onRequestPermissionsResult, which runs later
     * and needs it to dial or copy.
     */
    String callNumber;
    /**
     * Set once this page has asked for CALL_PHONE. The rationale is false before the first request
     * too, so only after one does it tell that the user has denied for good.
     */
    private boolean callPermissionAsked;
    /**
     * Sent with every application bundle that sign() builds.
     */
    String applySourceType = "OTHER";
    /**
     * Last isShowResume passed to sign(). onActivityResultSelf opens the employer contact only
     * when it is false.
     */
    private boolean signFlag;
    private SignInProtocolEntity protocolEntity;
    /**
     * True until a payment succeeds. onPaySuccess clears it before dismissing the popup, so the
     * manual-dismiss listener cannot cancel an application that has been paid.
     */
    private boolean shouldCancelSign = true;

    /**
     * Builds one cell of the avatar row in three cases: a "..." marker, the first letter of the
     * name, or the avatar image. The marker shows only when isShowNum is set, which bindWorkDetail
     * passes for the last cell alone, and entryCount is nonzero, which happens only when the row
     * is full.
     */
    private View createSignUserView(String logo, String name, boolean isShowNum, int entryCount) {
        View view = LayoutInflater.from(activityContext).inflate(R.layout.signuserhlistview_item, null);
        MyCircleImageView userIcon = view.findViewById(R.id.img_userface);
        TextView lastSignUserTv = view.findViewById(R.id.sub_name_tv);

        if (isShowNum && entryCount != 0) {
            lastSignUserTv.setVisibility(View.VISIBLE);
            userIcon.setVisibility(View.GONE);
            lastSignUserTv.setText("...");
            lastSignUserTv.setTextColor(activityContext.getResources().getColor(R.color.gray9));
            lastSignUserTv.setBackgroundResource(R.drawable.no_user_head_num_sign_bg);
        } else if (StringUtil.isEmpty(logo)) {
            lastSignUserTv.setVisibility(View.VISIBLE);
            userIcon.setVisibility(View.GONE);
            // With no logo, the first character of the name stands in, or "侠" when the name is
            // empty.
            lastSignUserTv.setText(StringUtil.isEmpty(name) ? "侠" : name.substring(0, 1));
        } else {
            // Old default avatar addresses are swapped for the current default before loading.
            if (AppState.OLD_DEFAULT_AVATAR.equals(logo) || logo.contains("default-avatar20170707.png")) {
                logo = AppState.DEFAULT_AVATAR;
            }
            lastSignUserTv.setVisibility(View.GONE);
            userIcon.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getLoader().displayImageWithoutTransition(userIcon, logo);
        }
        return view;
    }


    /**
     * A sign success without the resume step opens the employer contact at once and marks the page
     * for refresh on the next onResume. Result code 102 is set on the host activity in both cases.
     */
    @Override
    public void onSignSuccess(boolean isShowResume) {
        if (!isShowResume) {
            contact();
            needRefresh = true;
        }
        if (getActivity() != null) {
            getActivity().setResult(102);
        }
    }

    /**
     * Reads the bean from the arguments rather than the workDetail field. When its status is "9",
     * the presenter cancels that application. Runs once, right after initView in
     * onActivityCreated.
     */
    private void cancelPendingSign() {
        Bundle args = getArguments();
        if (args != null) {
            WorkDetailEntity workDetail = (WorkDetailEntity) args.getSerializable("workDetailBean");
            if (workDetail != null && "9".equals(workDetail.getButtonStatus())) {
                presenter.cancelSignNew((int) workDetail.getPartJobApplyId());
            }
        }
    }

    public void uploadContacted(long partJobApplyId) {
        // Reports to the server that the user contacted the employer, passing the apply id as a
        // string.
        new CommonApiPresenter(activityContext).uploadUserContacted(String.valueOf(partJobApplyId));
    }

    // 联系雇主
    private void contact() {
        if (workDetail == null) {
            return;
        }
        int contactWay = workDetail.getContactWay();
        String contactNo = workDetail.getContactNo();
        if (contactWay == 1) {
            // contactHelper is created in onCreate; while it is null, way 1 does nothing.
            if (contactHelper != null) {
                contactHelper.getQQContact(workDetail.getPartJobId(), workDetail.getPartJobApplyId(), workDetail.getContactWay(), new ContactHelper.ContactCallback() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onContact(String contactNo) {
                        // The number arrives in this callback, after the async lookup, so the
                        // copy, the launch and the upload all wait for it.
                        ClipboardUtil.copyToCutBoard(getContext(), contactNo);
                        ToastUtil.showShortStr("QQ号复制成功，即将打开QQ");
                        // 打开QQ
                        AppUtil.launchQQ(getContext());
                        uploadContacted(workDetail.getPartJobApplyId());
                    }
                });
            }
        } else if (contactWay == 2) {
            // wechat
            ClipboardUtil.copyToCutBoard(getContext(), contactNo);
            ToastUtil.showShortStr("微信号复制成功，即将打开微信");
            AppUtil.launchWeixin(getContext());
        } else if (contactWay == 3) {
            // QQ群
            ClipboardUtil.copyToCutBoard(getContext(), contactNo);
            ToastUtil.showShortStr("QQ群号复制成功，即将打开QQ");
            AppUtil.launchQQ(getContext());
        } else if (contactWay == 4) {
            // 公众号
            ClipboardUtil.copyToCutBoard(getContext(), contactNo);
            ToastUtil.showShortStr("公众号复制成功，即将打开微信");
            AppUtil.launchWeixin(getContext());
        } else if (contactWay == 5) {
            //拨打电话
            callNumber = contactNo;
            // Below Android M the permission is granted at install time, so the code dials
            // straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasCallPermission()) {
                    //直接拨打电话
                    AppUtil.launchPhone(getContext(), contactNo);
                } else if (isPermissionDeniedPermanently()) {
                    //手机号码复制至剪贴板
                    ClipboardUtil.copyToCutBoard(getContext(), contactNo);
                    ToastUtil.showShortStr("号码已复制，可粘贴号码拨打电话");
                } else {
                    //请求拨打电话权限
                    callPermissionAsked = true;
                    // The request code 1001 is what onRequestPermissionsResult matches to dial or
                    // copy callNumber.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1001);
                }
            } else {
                //直接拨打电话
                AppUtil.launchPhone(getContext(), contactNo);
            }

        }
    }

    /**
     * 是否已有拨打电话权限
     */
    private boolean hasCallPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 权限请求是否被拒绝
     */
    private boolean isPermissionDeniedPermanently() {
        // Before any request, callPermissionAsked is false, so this returns false and contact()
        // asks. After a denial that may be asked again, the rationale is true, so it returns false
        // and asks again. Once the user has blocked further prompts, the rationale is false and
        // asked is true, so the number is copied.
        return callPermissionAsked && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE);
    }

    /**
     * Runs from initView and from refresh, so each refresh reads the same arguments again.
     * workDetail is never left null: an empty entity replaces a missing one. The like query sent
     * at the end answers in likeInfo.
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            partJobTypeId = bundle.getLong("partJobTypeId");
            workDetail = (WorkDetailEntity) bundle.getSerializable("workDetailBean");
            workId = bundle.getLong("id");
            qtsRemark = bundle.getString("qtsRemark", "");
            algorithmStrategyId = bundle.getString("algorithmStrategyId");
        }

        // The presenter receives algorithmStrategyId in a bundle of its own. When the arguments
        // are null, the value from the last read is sent.
        Bundle strategyBundle = new Bundle();
        strategyBundle.putString("algorithmStrategyId", algorithmStrategyId);
        presenter.setBundle(strategyBundle);
        if (null == workDetail) {
            workDetail = new WorkDetailEntity();
        }
        // templateId keeps its "" default when there is no template. It goes into trace remarks
        // and the age popup.
        if (workDetail.getTemplate() != null) {
            templateId = String.valueOf(workDetail.getTemplate().getTemplateId());
        }

        activityId = BundleParser.parse(bundle, "activityId", 0);

        presenter.likeQuery(workDetail.getPartJobId());
    }

    /**
     * Maps server statuses to local codes, then styles toSignView. For example, "5" becomes 2: the
     * button hides, and message 6 is posted after applyCountdown seconds for handleMessage. "6"
     * and "7" start the entry countdown. An unknown status maps to -1 and hides the button.
     */
    private void updateSignButton() {
        String buttonStatus = workDetail.getButtonStatus();
        // The switch below always overwrites this starting value.
        int intStatus = 3;

        switch (buttonStatus) {
            case "2":
                intStatus = 1;
                break;
            case "3":
                intStatus = 0;
                break;
            case "4":
                intStatus = 3;
                break;
            case "5":
                intStatus = 2;
                break;
            case "6":
                intStatus = 4;
                break;
            case "7":
                intStatus = 5;
                break;
            default:
                intStatus = -1;
                break;
        }
        switch (intStatus) {
            case 0:
                toSignView.setVisibility(View.VISIBLE);
                toSignView.setText("已结束");
                toSignView.setBackgroundResource(R.color.grayC);
                break;
            case 1: // 查看报名的
                toSignView.setVisibility(View.VISIBLE);
                toSignView.setText("查看报名");
                toSignView.setBackgroundResource(R.drawable.green_solid_gradient_bg_v44_50);
                break;
            case 2: // 立即报名的
                toSignView.setVisibility(View.GONE);
                // An applyCountdown of 30 gives a delay of 30 * 1000 = 30000 ms. onDestroyView
                // removes the message if the view goes first.
                handler.sendEmptyMessageDelayed(6, workDetail.getApplyCountdown() * 1000L);
                break;
            case 3: // 暂停
                toSignView.setVisibility(View.VISIBLE);
                toSignView.setText("已暂停");
                toSignView.setBackgroundResource(R.color.grayC);
                break;
            case 4:
            case 5:
                // Only one entry countdown per view. refresh() runs bindWorkDetail again and
                // keeps the running timer instead of stacking a second one.
                if (entryCountDownTimer != null) {
                    return;
                }
                // An entryCountDown of 90 runs 90000 ms, ticking every 1000 ms. When it ends, the
                // button reappears as ended.
                entryCountDownTimer = new CountDownTimer(workDetail.getEntryCountDown() * 1000L, 1000L) {
                    StringBuilder timeBuilder = new StringBuilder();

                    public void onTick(long millisUntilFinished) {
                        timeBuilder.setLength(0);
                        timeBuilder.append(TimeUtil.convertSecond(millisUntilFinished));
                    }

                    public void onFinish() {
                        toSignView.setVisibility(View.VISIBLE);
                        // Setting status "3" makes later sign() calls show the "ended" toast
                        // instead of applying.
                        workDetail.setButtonStatus("3");
                        toSignView.setText("已结束");
                        toSignView.setBackgroundResource(R.color.grayC);
                    }
                };
                entryCountDownTimer.start();
                toSignView.setVisibility(View.GONE);
                break;
            default:
                toSignView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shown when a sign result carries an ApplyResponseParam. It offers extra apply chances for
     * finishing the resume and for real-name authentication, and hides whichever the user has
     * already done.
     */
    private void showApplyUseOutDialog() {
        Dialog dialog = new Dialog(activityContext, R.style.TranslucentDialog);
        // Width is 269/375 of the screen, in integer math. A 1080 px screen gives 1080 * 269 / 375
        // = 774 px. The window is centered and raised by 40dp.
        int width = DensityUtil.getScreenWidth(activityContext) * 269 / 375;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(activityContext).inflate(R.layout.pop_apply_use_out, null);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            params.y = -DensityUtil.dp2px(activityContext, 40);
            window.setAttributes(params);
        }
        dialog.setContentView(view, layoutParams);

        TextView addChanceTitle = view.findViewById(R.id.add_chance_title);

        RelativeLayout addResumeItem = view.findViewById(R.id.apply_out_resume_item);
        RelativeLayout addAuthItem = view.findViewById(R.id.apply_out_auth_item);
        TextView applyOutResumeText = view.findViewById(R.id.apply_out_resume_text);
        TextView applyOutAuthText = view.findViewById(R.id.apply_out_auth_text);
        TextView goResumeTv = view.findViewById(R.id.go_resume_tv);
        TextView goAuthTv = view.findViewById(R.id.go_auth_tv);
        TextView sureTv = view.findViewById(R.id.sure_tv);

        // Defaults of 2 apply only when applyResponseParam is null. A count of 0 or less leaves
        // the layout's own text in place.
        int resumrApply = 2;
        int authApply = 2;
        if (applyResponseParam != null) {
            resumrApply = applyResponseParam.getResumrApply(); // 加简历次数
            authApply = applyResponseParam.getAuthApply();  // 加认证次数
        }

        boolean isPerfectResume = SPUtil.getPerfectResume(activityContext);
        String authStatus = SPUtil.getAuthStatus(activityContext);

        // The heading hides only when both the resume and the authentication are done.
        if (isPerfectResume && authStatus.equalsIgnoreCase("SUCCESS")) {
            addChanceTitle.setVisibility(View.GONE);
        }

        if (isPerfectResume) {
            addResumeItem.setVisibility(View.GONE);
        } else {
            if (resumrApply > 0) {
                applyOutResumeText.setText("完善简历 +" + resumrApply + " 次");
            }
            addResumeItem.setVisibility(View.VISIBLE);
        }

        if (authStatus.equalsIgnoreCase("SUCCESS")) {
            addAuthItem.setVisibility(View.GONE);
        } else {
            if (authApply > 0) {
                applyOutAuthText.setText("实名认证 +" + authApply + " 次");
            }
            addAuthItem.setVisibility(View.VISIBLE);
        }

        // With no token, both buttons send the user to login and finish the host activity.
        goResumeTv.setOnClickListener(v -> {
            String token = DBUtil.getToken(activityContext);
            if (TextUtils.isEmpty(token)) {
                Router.newInstance("/login/login").navigation(activityContext);
                getActivity().finish();
            } else {
                Router.newInstance("/me/resume_step_one").navigation(activityContext);
            }
        });
        goAuthTv.setOnClickListener(v -> {
            String token = DBUtil.getToken(activityContext);
            if (TextUtils.isEmpty(token)) {
                Router.newInstance("/login/login").navigation(activityContext);
                getActivity().finish();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("prdUrl", JumpJobManager.getValue("AuthCredit", AppUrls.AUTH_CREDIT_URL) + DBUtil.getToken(activityContext));
                bundle.putString("from", "homeme_qtbao");
                // The auth page opens on the activity with request code 500. The token is added to
                // the end of the configured auth URL.
                Router.newInstance("/common/baseweb")
                        .withBundle(bundle).navigation((Activity) activityContext, 500);
            }

        });
        sureTv.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Derives the share fields that sign() and onActivityResultSelf put into bundles: title,
     * jobContent, logo, shareUrl and miniAppShare. It then renders the button, name, description,
     * avatar row and price. Runs from initView and again from refresh, so every view it fills is
     * reset here.
     */
    private void bindWorkDetail() {

        title = workDetail.getTitle();
        jobContent = "工作日期：" + workDetail.getJobDateDesc() + "\n" + "工作时间：" + workDetail.getJobTime() + "\n工作地点:" + workDetail.getAddressBuilding();

        // The company logo is used only when the job logo is empty and a company exists. Otherwise
        // the job logo is used, even if it is empty.
        if (StringUtil.isEmpty(workDetail.getPartJobLogo()) && workDetail.getCompany() != null) {
            logo = workDetail.getCompany().getLogo();
        } else {
            logo = workDetail.getPartJobLogo();
        }

        if (StringUtil.isEmpty(workDetail.getShareUrl())) {
            // With no share URL, a site address is built from AppSettings.DOMAIN.
            shareUrl = "http://www." + AppSettings.DOMAIN + ".com";
        } else {
            shareUrl = workDetail.getShareUrl();
        }

        // An empty miniAppShare leaves the value from an earlier bind in place.
        if (!StringUtil.isEmpty(workDetail.getMiniAppShare())) {
            miniAppShare = workDetail.getMiniAppShare();
        }

        favoriteId = workDetail.getPartJobFavoriteId();

        // Buying-pattern jobs use the status mapping in updateSignButton. Others take their text
        // from JobStatusUtil, except "6", which shows "报名学习".
        if (workDetail.isBuyingPatterns()) {
            updateSignButton();
        } else {
            String buttonStatus = workDetail.getButtonStatus();
            toSignView.setVisibility(View.VISIBLE);
            if (buttonStatus != null) {
                if (buttonStatus.equals("6")) {
                    toSignView.setText("报名学习");
                } else {
                    JobStatusUtil.setWorkDetailSignButtonStatus(buttonStatus, toSignView);
                }
            }
        }

        if (workDetail.getTemplate() != null && workDetail.getTemplate().getSubTitle() != null && !workDetail.getTemplate().getSubTitle().equals("")) {
            workNameView.setText(workDetail.getTemplate().getSubTitle());
        } else {
            workNameView.setText(workDetail.getTitle());
        }

        String jobDesc = workDetail.getJobDesc();
        if (!TextUtils.isEmpty(jobDesc) && getContext() != null) {
            // Replaces the placeholder brand text in the description with this app's name.
            String filterContent = jobDesc.replace("示例平台", getContext().getString(R.string.app_name));
            detailsView.setText(filterContent);
        }

        List<SignUserEntity> users = workDetail.getUsers();
        if (!CollectionUtil.isEmpty(users)) {
            entryCountView.setText("已有" + workDetail.getEntryCount() + "人在学");
            detailInfoLine.setVisibility(View.VISIBLE);
            layoutEntryCount.setVisibility(View.VISIBLE);
            boolean isLastSignUser;
            // Counts how many 38dp cells fit across the screen after 24dp of padding. At density 3
            // on a 1080 px screen, (1080 - 72) / 114 = 8 cells.
            int signUserNums = (DensityUtil.getScreenWidth(activityContext) - DensityUtil.dp2px(activityContext, 24)) / DensityUtil.dp2px(activityContext, 38);
            // 报名用户小于一行显示数字，大于等于一行 第一个数字为...
            int entryCount;
            // When fewer users than cells exist, all users show and entryCount is 0, so no "..."
            // appears. Otherwise, 20 entrants with 8 cells gives 20 - 8 + 1 = 13. Only its being
            // nonzero matters to createSignUserView.
            if (users.size() < signUserNums) {
                signUserNums = users.size();
                entryCount = 0;
            } else {
                entryCount = workDetail.getEntryCount() - signUserNums + 1;
            }
            // Old cells are removed first, because refresh binds again into the same layout.
            signUserLayout.removeAllViews();
            isLastSignUser = false;
            for (int i = 0; i < signUserNums; i++) {
                if (i == signUserNums - 1) {
                    isLastSignUser = true;
                }
                signUserLayout.addView(createSignUserView(users.get(i).getLogo(),
                        users.get(i).getName(),
                        isLastSignUser, entryCount));
            }
            StatisticsUtil.simpleStatisticsPartJobIdAction(activityContext, "P0240002", workDetail.getPartJobId());
        } else {
            detailInfoLine.setVisibility(View.GONE);
            layoutEntryCount.setVisibility(View.GONE);
        }

        // The payInfo field is replaced only when the new detail carries one, so a refresh without
        // pay info keeps the old value.
        WorkDetailEntity.ExtInfo extInfo = this.workDetail.extInfo;
        if (extInfo != null) {
            WorkDetailEntity.PayInfo payInfo = extInfo.payInfo;
            if (payInfo != null) {
                this.payInfo = payInfo;
            }
        }

        if (this.payInfo != null) {
            // Paid jobs with an event price show that price, plus the regular price struck
            // through. Without pay info the page shows "免费".
            if (this.payInfo.payJob) {
                priceView.setText(this.payInfo.eventPrice + "元");
                oldPriceView.setText(this.payInfo.price);
                oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                oldPriceView.setVisibility(View.VISIBLE);
            } else {
                oldPriceView.setVisibility(View.GONE);
                priceView.setText(this.payInfo.price + "元");
            }
        } else {
            oldPriceView.setVisibility(View.GONE);
            priceView.setText("免费");
        }
    }

    /**
     * Finds and wires the views before initArguments and bindWorkDetail, since binding writes into
     * them. It then starts the presenter task and folds the description.
     */
    private void initView() {
        nestedScrollView = rootView.findViewById(R.id.nsv_container);
        addTrackerScrollListener(nestedScrollView);

        // Must be set before bindWorkDetail, because createSignUserView and the width math use
        // activityContext.
        activityContext = getActivity();
        workNameView = rootView.findViewById(R.id.work_name);
        workNameView.setFocusableInTouchMode(true);
        workNameView.requestFocus();

        detailsView = rootView.findViewById(R.id.details);
        layoutEntryCount = rootView.findViewById(R.id.layout_entryCount);
        detailInfoLine = rootView.findViewById(R.id.detail_info_line);

        signUserLayout = rootView.findViewById(R.id.hlistview_signuser);
        entryCountView = rootView.findViewById(R.id.tv_entryCount);
        backView = rootView.findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        titleView = rootView.findViewById(R.id.tv_title);
        titleView.setText(R.string.app_name);
        toSignView = rootView.findViewById(R.id.to_sign);

        checkMoreView = rootView.findViewById(R.id.tv_check_more);
        checkMoreView.setOnClickListener(this);

        rootLayout = rootView.findViewById(R.id.lay_work_root);
        recommendTitleView = rootView.findViewById(R.id.tvRecommend);
        recommendRecyclerView = rootView.findViewById(R.id.rvRecommend);

        agreementLayout = rootView.findViewById(R.id.cl_agreement);
        userAgreementTipsLayout = rootView.findViewById(R.id.ll_user_agreement_tips);
        remarkView = rootView.findViewById(R.id.tv_remark);
        userAgreementView = rootView.findViewById(R.id.tv_user_agreement);
        userAgreementView.setOnClickListener(this);
        disagreeView = rootView.findViewById(R.id.tv_disagree);
        likeLayout = rootView.findViewById(R.id.work_detail_like_rl);
        likeLayout.setOnClickListener(this);
        likeIconView = rootView.findViewById(R.id.work_like_icon);
        likeCountView = rootView.findViewById(R.id.tv_like_count);
        priceView = rootView.findViewById(R.id.tv_price);
        oldPriceView = rootView.findViewById(R.id.tv_old_price);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recommendRecyclerView.setLayoutManager(layoutManager);
        // The list sits inside the NestedScrollView. With nested scrolling off, the outer view
        // does all the scrolling.
        recommendRecyclerView.setHasFixedSize(true);
        recommendRecyclerView.setNestedScrollingEnabled(false);
        initArguments();
        bindWorkDetail();

        toSignView.setOnClickListener(this);

        presenter.task();

        setupDetailText();
    }

    /**
     * 如果超过 6 行，则折叠并显示"查看更多"
     */
    private void setupDetailText() {
        detailsView.setMaxLines(500);
        preDrawPending = true;
        detailsView.getViewTreeObserver().addOnPreDrawListener(() -> {
            if (preDrawPending) {
                preDrawPending = false;
                if (detailsView.getLineCount() > 6) {
                    detailsView.setMaxLines(6);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) detailsView.getLayoutParams();
                    params.bottomMargin = 0;
                    checkMoreView.setVisibility(View.VISIBLE);
                } else {
                    checkMoreView.setVisibility(View.GONE);
                }
            }
            return true;
        });
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The Handler takes this fragment as its callback, so delayed message 6 goes to
        // handleMessage.
        rootView = inflater.inflate(R.layout.activity_jianzhi_detail_type6, container, false);
        handler = new Handler(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The SignPresenter2 is built on this view before initView, whose calls go through
        // presenter.
        new SignPresenter2(this);
        initView();
        // Runs after initView, when presenter and the arguments have already been read.
        cancelPendingSign();
        presenter.getRecommendJob();
        presenter.getUserInfo();
    }


    @Override
    public boolean handleMessage(Message message) {
        // Message 6 is posted by updateSignButton for status "5" and asks the host activity to
        // load its data again. Returning false lets the Handler's own handleMessage run too.
        if (message.what == 6) {
            ((BrowserContract.BrowserView) getActivity()).getData();
        }
        return false;
    }

    @Override
    public void showOnComplaint(String message) {
        // Built once with fixed title and button, then reused with each new message.
        if (simpleDialog == null) {
            simpleDialog = new QTSimpleDialog(getContext());
            simpleDialog.setPositiveText("知道了");
            simpleDialog.setTitle("提示");
            simpleDialog.hideCancel();
        }
        simpleDialog.setMsg(message);
        simpleDialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view exists, so the helper and track positions are ready when initView
        // and the flows need them.
        contactHelper = new ContactHelper(getContext());
        listTrackPosition = new TrackPositionIdEntity(1062, 1002L);
        detailTrackPosition = new TrackPositionIdEntity(1062, 1004L);
        backDispatcher = requireActivity().getOnBackPressedDispatcher();
        // Created enabled, so it catches back presses while this fragment is alive.
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                //支付弹窗显示中返回时取消报名
                if (payPopupWindow != null && payPopupWindow.isShowing()) {
                    // Backing out while the pay popup is open drops the unpaid application it shows.
                    presenter.cancelSignNew(payApplyId);
                }


                // Disables itself before dispatching back again. Otherwise the dispatcher would
                // call this same callback and loop.
                backCallback.setEnabled(false);
                backDispatcher.onBackPressed();
            }
        };
        // Registered with the fragment as lifecycle owner, and removed in onDestroyView.
        backDispatcher.addCallback(this, backCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading is dismissed and the container refreshed only when a sign success asked for it.
        // The flag resets either way.
        if (needRefresh) {
            dismissLoadingDialog();
            if (getActivity() instanceof WorkDetailContainerNewActivity) {
                ((WorkDetailContainerNewActivity) getActivity()).refresh();
            }
        }
        needRefresh = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 with result 102 goes to onSignSuccess(int), which updates the current job
        // holder.
        if (requestCode == 200 && resultCode == 102) {
            onSignSuccess(200);
        }
    }

    @Override
    public void onDestroyView() {
        // Removing the callback and stopping the timers and queued messages keeps message 6 and
        // the countdowns from touching views after they are gone. The popups go with the view.
        backCallback.remove();
        // Dropped with the callback, so nothing uses the dispatcher after the view is gone.
        backDispatcher = null;
        if (disposable != null) {
            disposable.dispose();
        }
        if (entryCountDownTimer != null) {
            entryCountDownTimer.cancel();
            entryCountDownTimer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (countDownHelper != null) {
            countDownHelper.stop();
        }
        if (agePopup != null) {
            agePopup.dismiss();
        }
        if (payPopupWindow != null) {
            payPopupWindow.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Every click is tracked first. The "check more" branch treats maxLines == 6 as folded:
     * expanding saves scrollY, and folding restores it.
     */
    @Override
    public void onClick(View view) {
        ViewClickTracker.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_back) {
            getActivity().finish();
        } else if (id == R.id.work_detail_like_rl) {
            likeWork();
        }else if (id == R.id.to_sign) {
            sign(true);
        } else if (id == R.id.tv_check_more) {
            if (detailsView.getMaxLines() == 6) {
                detailsView.setMaxLines(500);
                checkMoreView.setText("点击收起");
                scrollY = nestedScrollView.getScrollY();
            } else {
                detailsView.setMaxLines(6);
                checkMoreView.setText("查看更多");
                nestedScrollView.scrollTo(0, scrollY);
            }
        } else if (id == R.id.tv_user_agreement) {
            if (protocolEntity != null && !TextUtils.isEmpty(protocolEntity.getProtocolLink())) {
                Router.newInstance("/common/baseweb")
                        .withString("prdUrl", protocolEntity.getProtocolLink())
                        .withString("title", protocolEntity.getTitle())
                        .navigation(activityContext);
            }
        }
    }

    private void likeWork() {
        // The click is traced before the login check, so logged-out taps are counted too.
        TraceData data = new TraceData(1062, 1006, 1);
        data.setRemark(templateId);
        TraceManager.TraceReporter.traceClickEvent(data);

        if (LoginHelper.isLogout(activityContext)) {
            ToastUtil.showShortStr(activityContext.getString(R.string.should_login));
            Router.newInstance("/login/login")
                    .navigation(activityContext);
        } else {
            // The presenter answers in likeSuccess, which flips the local state.
            presenter.like(workDetail.getPartJobId());
        }
    }

    @Override
    public void likeInfo(LikeQueryBean likeQuery) {
        // Sets the initial like state and count from the query that initArguments started.
        userPraised = likeQuery.userPraise;
        praiseCount = likeQuery.praiseCount;
        if (userPraised) {
            likeIconView.setImageResource(R.drawable.liked_icon);
        } else {
            likeIconView.setImageResource(R.drawable.unlike_icon);
        }
        likeCountView.setText(praiseCount + "");
    }

    @Override
    public void likeSuccess() {
        // Toggles locally. Unliking floors the count at 0, so a count of 0 stays 0. userPraised
        // flips last, since the branch reads its old value.
        if (userPraised) {
            likeIconView.setImageResource(R.drawable.unlike_icon);
            praiseCount = Math.max(praiseCount - 1, 0);
        } else {
            praiseCount += 1;
            likeIconView.setImageResource(R.drawable.liked_icon);
        }
        likeCountView.setText(praiseCount + "");
        userPraised = !userPraised;
    }

    @Override
    public void saveUserInfo(UserEntity userEntity) {
        // Age is computed by year from the stored birthday. With no birthday it stays as it was,
        // which is 0 at first.
        if (!TextUtils.isEmpty(userEntity.getBirthday())) {
            userAge = AgeUtil.calculateAgeByYear(DateUtil.getCalendarByString(userEntity.getBirthday(), DateUtil.DATE_FORMAT));
        }
    }

    /**
     * Stops any earlier helper so only one countdown runs. The remaining time is endTime minus now
     * in ms: an endTime 10 minutes ahead gives 600000 ms. payInfo must be non-null. The finish
     * refreshes the host activity.
     */
    private void startCountDown() {
        if (countDownHelper != null) {
            countDownHelper.stop();
        }
        countDownHelper = new CountDownHelper();
        countDownHelper.setCallBack(new CountDownHelper.Callback() {
            @Override
            public void timeChange(@NonNull String hour, @NonNull String min, @NonNull String second) {

            }

            @Override
            public void countDownFinish() {
                refreshParent();
            }
        });
        countDownHelper.start(payInfo.endTime - System.currentTimeMillis(), true);
    }

    private void refreshParent() {
        if (getActivity() instanceof WorkDetailContainerNewActivity) {
            ((WorkDetailContainerNewActivity) getActivity()).refresh();
        }
    }

    private void statisticEvent(long modelId, long moduleId) {
        if (workDetail != null) {
            // The event code is built by string concatenation: modelId 1001 and moduleId 1001 give
            // "106210011001".
            EventStatistics.statisticNewEventAction(workDetail.getPartJobId(), 1, "1062" + modelId + moduleId, 2, qtsRemark);
        }
    }

    /**
     * A new popup is created on each call and kept in agePopup so onDestroyView can dismiss it.
     * The chosen range goes to confirmDelivery with the same ids and flag that sign() had.
     */
    private void showAgePopup(SparseArray<String> data, boolean isShowResume) {
        agePopup = new AgePopupWindow(activityContext, getActivity().getWindow());
        agePopup.init(workDetail.minAge, workDetail.maxAge, templateId, new AgePopupWindow.OnAgeSelectedListener() {
            @Override
            public void ageRange(String ageRange) {
                presenter.confirmDelivery(ageRange, data, workDetail, isShowResume);
            }
        });
        agePopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        TraceData exposureData = new TraceData(1062L, 1007, 1L);
        exposureData.setRemark(templateId);
        TraceManager.TraceReporter.traceExposureEvent(exposureData);
    }

    /**
     * Success clears shouldCancelSign before dismissing, then asks the presenter for the success
     * step. Failure and cancel show a toast and trace channel 1 when the popup state is ALIPAY, or
     * 2 otherwise.
     */
    private PayCallback payCallback = new PayCallback() {
        @Override
        public void onPaySuccess() {

            if (payPopupWindow != null) {
                shouldCancelSign = false;
                payPopupWindow.dismiss();
            }
            presenter.jumpToSuccess();
        }

        @Override
        public void onPayFailure(String tradeNo, String code) {
            ToastUtil.showShortStr("支付失败");
            TraceData exposureData;
            if (payPopupWindow.getState() == payPopupWindow.getALIPAY()) {
                exposureData = new TraceData(1062L, 1102, 1);
            } else {
                exposureData = new TraceData(1062L, 1102, 2);
            }
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("code", code);
            // The error code goes into the remark as JSON. A code "x" gives {"code":"x"}.
            exposureData.remark = JSON.toJSONString(stringMap);
            TraceManager.TraceReporter.traceExposureEvent(exposureData);
        }

        @Override
        public void onPayCancel() {
            ToastUtil.showShortStr("您已取消支付");
            TraceData exposureData;
            if (payPopupWindow.getState() == payPopupWindow.getALIPAY()) {
                exposureData = new TraceData(1062, 1101, 1);
            } else {
                exposureData = new TraceData(1062, 1101, 2);
            }
            TraceManager.TraceReporter.traceExposureEvent(exposureData);
        }

        @Override
        public void onPayWaiting() {
        }
    };
    /**
     * Apply id last shown in the pay popup. The back callback cancels this id when back is pressed
     * while the popup shows.
     */
    private int payApplyId;


    /**
     * startPayProcess passes the apply id in. The same value goes to the popup and to
     * cancelSignNew on a manual dismiss.
     */
    public void showPayDialog(int applyId) {
        // The popup is reused across calls. The dismiss listener is replaced each time, so it
        // cancels the applyId of the latest call.
        if (payPopupWindow == null) {
            payPopupWindow = new PayPopupWindow(activityContext, getActivity().getWindow());
        }
        // With focus and outside touches off, the popup does not take back presses or outside
        // taps. The fragment's back callback handles back.
        payPopupWindow.setFocusable(false);
        payPopupWindow.setOutsideTouchable(false);
        payPopupWindow.setOnManualDismissListener(new PayPopupWindow.OnManualDismissListener() {
            @Override
            public void onManualDismiss() {
                if (shouldCancelSign) {
                    presenter.cancelSignNew(applyId);
                }
            }
        });
        // Uses the same price rule as bindWorkDetail: the event price for payJob, else the regular
        // price. payInfo must be non-null.
        String price = payInfo.payJob ? payInfo.eventPrice : payInfo.price;
        payPopupWindow.setData(price, String.valueOf(applyId), payCallback, 1089);
        payPopupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        // Stored after the popup shows, for the back callback.
        payApplyId = applyId;
    }

    /**
     * The section hides unless the main data is a WorkListEntity. With such data it shows only
     * when the results are non-empty; with empty results, visibility stays as it was.
     */
    @Override
    public void showRecommendJob(ModuleEntry entry) {
        boolean hide = true;
        if (entry != null) {
            ModuleData mainData = entry.getMainData();
            if (mainData != null && mainData.getData() instanceof WorkListEntity) {
                hide = false;
                WorkListEntity data = (WorkListEntity) mainData.getData();
                List<WorkEntity> results = data.getResults();
                if (CollectionUtil.isNotEmpty(results)) {
                    recommendTitleView.setVisibility(View.VISIBLE);
                    recommendRecyclerView.setVisibility(View.VISIBLE);
                }
                //曝光埋点
                if (this.computerMap != null) {
                    JumpEntity jumpEntity = new JumpEntity();
                    jumpEntity.businessType = 1;
                    if (results.size() > 0) {
                        WorkEntity firstWork = results.get(0);
                        jumpEntity.businessId = firstWork.getPartJobId();
                        jumpEntity.distance = firstWork.getDistance();
                        jumpEntity.qtsRemark = firstWork.qtsRemark;
                        jumpEntity.algorithmStrategyId = firstWork.algorithmStrategyId;
                    }
                    // The leading "" makes every + a string join. With positionFir 1062 and
                    // positionSec 1002, the key is "106210021001". The first result supplies the
                    // exposure's job data.
                    String key = listTrackPosition.positionFir + "" + listTrackPosition.positionSec + 1001;
                    ViewAndDataEntity entity = new ViewAndDataEntity(listTrackPosition, 1L, recommendRecyclerView, jumpEntity);
                    computerMap.put(key, entity);
                }
                // The adapter is made once, with the first results. Later calls do not replace its
                // data.
                if (recommendAdapter == null) {
                    recommendAdapter = new RecommendAdapter(activityContext, results, listTrackPosition);
                    recommendAdapter.setComputerMap(computerMap);
                    recommendRecyclerView.setAdapter(recommendAdapter);
                }
            }
        }
        if (hide) {
            recommendTitleView.setVisibility(View.GONE);
            recommendRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public WorkDetailEntity getWorkDetail() {
        return workDetail;
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShortStr(msg);
    }

    @Override
    public void setDialogEnabled(String message, boolean isEnabled) {
        // Delegates to the base class's multi-dialog handling.
        setMultiDialogEnabled(message, isEnabled);
    }

    @Override
    public void setDialogDismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1001:
                // Request 1001 comes from contact(). A grant dials callNumber; a denial or empty
                // result copies it and tells the user.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUtil.launchPhone(getContext(), callNumber);
                } else {
                    ClipboardUtil.copyToCutBoard(getContext(), callNumber);
                    ToastUtil.showShortStr("号码已复制，可粘贴号码拨打电话");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Handles results from the store chooser, request 100. Result 102 with signFlag false opens
     * the contact. RESULT_OK checks its flags in order: blocked, then the sex limit, then the
     * apply limit, then missing user info, and otherwise the success screen.
     */
    @Override
    public void onActivityResultSelf(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && !signFlag && resultCode == 102) {
            contact();
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                //true 表示不能报名
                boolean blocked = bundle.getBoolean("blocked", false);
                boolean sexualLimited = bundle.getBoolean("sexualLimited", false);
                boolean notFillUserInfo = bundle.getBoolean("userInfoNotFilled", false);
                // Overwritten on every OK result, so it is null unless this result carries a
                // param. showApplyUseOutDialog reads it.
                applyResponseParam = (ApplyResponseParam) bundle.getSerializable("param");
                // A block wins over the other flags and shows the message in the dialog, by
                // default "报名受限".
                if (blocked) {
                    String message = bundle.getString("message", "报名受限");
                    showOnComplaint(message);
                    return;
                }
                if (sexualLimited) {
                    String message = bundle.getString("message");
                    ToastUtil.showCustomizeToast(activityContext, message);
                } else if (applyResponseParam != null) {
                    showApplyUseOutDialog();
                } else if (notFillUserInfo) {
                    // 用户信息没有填写
                    Bundle infoBundle = new Bundle();
                    ApplyResponseParam applyResponseParam = new ApplyResponseParam();
                    applyResponseParam.setName(DBUtil.getName(activityContext));
                    infoBundle.putSerializable("info", applyResponseParam);
                    infoBundle.putSerializable("detail", workDetail);
                    infoBundle.putString("algorithmStrategyId", algorithmStrategyId);
                    Router.newInstance("/jobs/register_edit").withBundle(infoBundle).navigation(activityContext);
                } else {
                    // Adds the share fields derived in bindWorkDetail to the incoming extras and
                    // forwards them to the success screen.
                    bundle.putString("title", title);
                    bundle.putString("jobContent", jobContent);
                    bundle.putString("targetUrl", shareUrl);
                    bundle.putString("miniAppShare", miniAppShare);
                    bundle.putString("iconUrl", logo);
                    if (workDetail != null) {
                        bundle.putBoolean("buyingPatterns", workDetail.isBuyingPatterns());
                        // Status "5" shares the before image. Every other status shares the after
                        // image.
                        switch (workDetail.getButtonStatus()) {
                            case "5":
                                bundle.putString("sharePicture", workDetail.getShareImgBefore());
                                break;
                            case "2":
                            default:
                                bundle.putString("sharePicture", workDetail.getShareImgAfter());
                                break;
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

                    EventStatistics.uploadSignSuccessEvent(algorithmStrategyId, workDetail.getPartJobId());
                    Router.newInstance("/jobs/sign_success").withBundle(bundle).navigation(activityContext);
                }
            }
        }
    }

    /**
     * Reads the arguments and binds again, then reloads the recommendations and the user info. The
     * timer guard in updateSignButton keeps a running entry countdown from doubling.
     */
    @Override
    public void refresh() {
        initArguments();
        bindWorkDetail();

        presenter.getRecommendJob();
        presenter.getUserInfo();
    }

    /**
     * For buying jobs, "4" and "3" only toast, "2" opens the success screen directly, and the rest
     * fall through. For other jobs, "2" opens the sign detail screen. After that, "1" goes to the
     * store chooser, "3" and "4" toast, and anything else checks login and age before
     * confirmDelivery.
     */
    @Override
    public void sign(boolean isShowResume) {
        this.signFlag = isShowResume;
        if (workDetail == null) {
            return;
        }
        if (workDetail.isBuyingPatterns()) {
            String buttonStatus = workDetail.getButtonStatus();
            switch (buttonStatus) {
                case "4":
                    showToast("该岗位已暂停，看看其他岗位吧");
                    return;
                case "3":
                    showToast("该岗位已结束，看看其他岗位吧");
                    return;
                case "2":
                    Bundle hotPartJobSignInfo = new Bundle();
                    ApplyResponseParam param = new ApplyResponseParam();
                    param.setAnnouncedTime(workDetail.getAnnouncedTime());
                    param.setShareDesc(workDetail.getShareDesc());
                    param.setShareToast(workDetail.getShareToast());
                    hotPartJobSignInfo.putSerializable("hotWorkSign", param);
                    hotPartJobSignInfo.putLong("mainPartJobApplyId", workDetail.getPartJobApplyId());
                    hotPartJobSignInfo.putLong("mainPartJobId", workDetail.getPartJobId());
                    hotPartJobSignInfo.putInt("jobLineType", workDetail.getJobLineType());
                    hotPartJobSignInfo.putInt("classId", workDetail.getClassId());
                    hotPartJobSignInfo.putString("title", title);
                    hotPartJobSignInfo.putString("jobContent", jobContent);
                    hotPartJobSignInfo.putString("targetUrl", shareUrl);
                    hotPartJobSignInfo.putString("miniAppShare", miniAppShare);
                    hotPartJobSignInfo.putString("iconUrl", logo);
                    hotPartJobSignInfo.putBoolean("buyingPatterns", workDetail.isBuyingPatterns());
                    hotPartJobSignInfo.putString("sharePicture", workDetail.getShareImgAfter());
                    if (workDetail.getCompany() != null) {
                        hotPartJobSignInfo.putBoolean("whiteCompany", workDetail.getCompany().companyWhite);
                        hotPartJobSignInfo.putString("companyName", workDetail.getCompany().getName());
                        hotPartJobSignInfo.putString("companyLogo", workDetail.getCompany().getLogo());
                    }
                    EventStatistics.uploadSignSuccessEvent(algorithmStrategyId, workDetail.getPartJobId());
                    Router
                            .newInstance("/jobs/sign_success")
                            .withBundle(hotPartJobSignInfo)
                            .navigation(activityContext);
                    return;
                default:
                    break;
            }
        } else if ("2".equals(workDetail.getButtonStatus())) {
            // 已报名但是未完成，跳转到未完成界面；
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("jobContent", jobContent);
            bundle.putString("targetUrl", shareUrl);
            bundle.putString("miniAppShare", miniAppShare);
            bundle.putString("iconUrl", logo);
            bundle.putLong("partJobApplyId", workDetail.getPartJobApplyId());
            Router.newInstance("/jobs/sign_detail").withBundle(bundle).navigation(activityContext);
            return;
        }
        // Set before the entity is put into the bundle, so the application carries activityId.
        workDetail.setActivityId(activityId);
        // 报名申请
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail", workDetail);
        bundle.putString("applySourceType", applySourceType);
        if ("1".equals(workDetail.getButtonStatus())) {
            // The loading dialog wraps only the navigation and is dismissed right after it.
            showLoadingDialog();
            if (StringUtil.isEmpty(DBUtil.getToken(activityContext))) {
                Router.newInstance("/login/login").navigation(activityContext);
            } else {
                bundle.putLong("partJobTypeId", partJobTypeId);
                // Request code 100 is what onActivityResultSelf matches.
                Router.newInstance("/jobs/choose_store").withBundle(bundle).navigation((Activity) activityContext, 100);
            }
            dismissLoadingDialog();
        } else {
            if ("3".equals(workDetail.getButtonStatus())) {
                showToast("该岗位已结束，看看其他岗位吧");
            } else if ("4".equals(workDetail.getButtonStatus())) {
                showToast("该岗位已暂停，看看其他岗位吧");
            } else {
                // 如果是未登录，跳转到登录
                if (StringUtil.isEmpty(DBUtil.getToken(activityContext))) {
                    Activity activity = getActivity();
                    // Login opens only on a live activity, with request code 1. The statistic is
                    // sent either way.
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        Router.newInstance("/login/login").navigation(getActivity(), 1);
                    }
                    statisticEvent(1001L, 1001L);
                } else {
                    // Key 0 holds the single job id that confirmDelivery or the age popup
                    // receives.
                    SparseArray<String> partJobIds = new SparseArray<>();
                    partJobIds.put(0, String.valueOf(workDetail.getPartJobId()));
                    if (LoginHelper.isLogout(getContext())) {
                        Router.newInstance("/login/login").navigation(getContext());
                        return;
                    }
                    // A known age skips the popup. An unknown age with a 0 to 100 range also skips
                    // it, since the job sets no limit. When maxAge is below minAge, nothing is
                    // confirmed and only the statistic is sent.
                    if (userAge != 0) {
                        presenter.confirmDelivery("", partJobIds, workDetail, isShowResume);
                    } else {
                        if (workDetail.maxAge >= workDetail.minAge) {
                            if (workDetail.maxAge == 100 && workDetail.minAge == 0) {
                                presenter.confirmDelivery("", partJobIds, workDetail, isShowResume);
                            } else {
                                showAgePopup(partJobIds, isShowResume);
                            }
                        }
                    }
                    statisticEvent(1001L, 1001L);
                }
            }
        }
    }


    @Override
    public void startPayProcess(int applyId) {
        // The countdown starts before the popup. Both read payInfo, so it must be set.
        startCountDown();
        showPayDialog(applyId);
    }

    @Override
    public void onSignSuccess(int requestCode) {
        // Only request 200 counts, and only when both the entity and its holder are set. The
        // entity is then marked "1" and the holder redraws its button.
        if (requestCode == 200) {
            if (currentWorkEntity != null && jobViewHolder != null) {
                currentWorkEntity.setStatus("1");
                jobViewHolder.setupBtState(currentWorkEntity);
            }
        }
    }
}
