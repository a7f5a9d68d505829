/*
 * Builds the "me" page, whose buttons open routed screens and web pages and report click
 * statistics. The view tree is inflated and wired only once. It is reused whenever the fragment's
 * view is rebuilt. A presenter created in onCreate reloads data on every resume and reports back
 * through callbacks such as showUserInfo, showUnLogin, showAvatar and showIconResource. A sticky
 * event subscription, made each time the view is created, stores cash subsidy info. addSubsidyIcon
 * later puts that info first in the icon list. Click tracking reuses one track-position object and
 * overwrites its second id on each event.
 */
package com.obdatix.customer.me.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdatix.common.AppSettings;
import com.obdatix.common.config.AdConfigUtil;
import com.app.common.util.CustomerServiceHelper;
import com.obdatix.common.util.EventStatistics;
import com.obdatix.common.util.LoginHelper;
import com.obdatix.common.util.StringUtil;
import com.app.customer.me.UrlConstants;
import com.app.customer.me.contract.MineContract;
import com.app.customer.me.presenter.MinePresenter;
import com.obdatix.navigation.router.core.api.Router;
import app.lib.kit.config.JumpJobManager;
import com.support.track.auto.point.click.ViewClickTracker;
import app.lib.bus.EventBusHelper;
import app.lib.image.ImageLoaderHelper;

import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.UserApplyStatisticBean;
import com.obdatix.common.entity.UserEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.entity.ApplyInfoEntity;
import com.obdatix.customer.me.entity.QtbMoneyInfoEntity;
import com.obdatix.lib.base.mvp.AbsFragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MineFragmentUIStyle2 extends AbsFragment<MineContract.Presenter> implements MineContract.MineView, View.OnClickListener {

    public ImageView avatarView;
    /**
     * Cached across view recreation, so it keeps the listeners and text set on earlier passes.
     */
    public View rootView;
    public TextView nicknameView;
    public LinearLayout editUserInfoButton;
    public static final String DEFAULT_VALUE = "0";
    /**
     * Set by subscribeSubsidyInfo on each onCreateView and disposed and cleared in onDestroyView.
     */
    public Disposable stickySubscription;
    public static final int DEFAULT_LIMIT = 200;
    /**
     * Stays null until a sticky CashSubsidyInfoEntity arrives; addSubsidyIcon checks it for null
     * before use.
     */
    public CashSubsidyInfoEntity subsidyInfo;
    /**
     * Shared by trackNewEventC and trackEventP, which overwrite positionSec on every call, so
     * after a call it holds the last point id.
     */
    public TrackPositionIdEntity serviceTrackPosition = new TrackPositionIdEntity(1301,1001);
    public TrackPositionIdEntity moneyTrackPosition = new TrackPositionIdEntity(1301, 1003);
    /**
     * Empty entity sent with every event from trackEventC.
     */
    public JumpEntity jumpEntity = new JumpEntity();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        // Inflate and wire only when no cached view exists; later calls skip initView and
        // setupEmptyState and return the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.me_mine_layout_ui_style_2, container, false);
            // The listener removes itself on the first layout pass, so it runs once and has no
            // other effect.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            initView(rootView);
            setupEmptyState();
        }

        // The cached view may still be attached to the previous container; a view with a parent
        // cannot be added to a new one, so it is detached first.
        if (rootView.getParent() != null) {
            ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
            parentViewGroup.removeView(rootView);
        }
        // Called on every view creation, which pairs with onDestroyView disposing the previous
        // subscription.
        subscribeSubsidyInfo();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume runs all three loads; pageResumeNeedRefresh repeats only task and refresh,
        // without getModuleRes.
        presenter.task();
        presenter.refresh();
        presenter.getModuleRes();
    }

    @Override
    public void pageResumeNeedRefresh() {
        super.pageResumeNeedRefresh();
        presenter.task();
        presenter.refresh();
    }

    @Override
    public void onDestroyView() {
        // Disposing and nulling here means the next onCreateView starts a fresh subscription
        // instead of stacking a second one.
        if (stickySubscription != null && !stickySubscription.isDisposed()) {
            stickySubscription.dispose();
            stickySubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inherited presenter field is used in onResume, so this construction has to happen
        // before the first resume.
        new MinePresenter(this);
    }

    /**
     * 初始化view
     *
     * @param view
     */
    private void initView(View view) {
        // The default head shows until showAvatar loads the user's image.
        avatarView = view.findViewById(R.id.avatar);
        avatarView.setImageResource(R.drawable.resume_default_head);
        nicknameView = view.findViewById(R.id.nickname);

        view.findViewById(R.id.nickname).setOnClickListener(this);
        view.findViewById(R.id.btn_apply_record).setOnClickListener(this);
        view.findViewById(R.id.btn_customer_service).setOnClickListener(this);
        editUserInfoButton = view.findViewById(R.id.btn_edit_userinfo);
        editUserInfoButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        view.findViewById(R.id.btn_collect_cert).setOnClickListener(this);
        view.findViewById(R.id.btn_setting).setOnClickListener(this);
        view.findViewById(R.id.cl_balance).setOnClickListener(this);
        view.findViewById(R.id.btn_user_agreement).setOnClickListener(this);
        view.findViewById(R.id.btn_privacy_protocol).setOnClickListener(this);
        view.findViewById(R.id.withdrawal).setOnClickListener(this);
        view.findViewById(R.id.cl_my_gold).setOnClickListener(this);
        view.findViewById(R.id.btn_feedback).setOnClickListener(this);
        view.findViewById(R.id.clockIn).setOnClickListener(this);
        view.findViewById(R.id.btn_service_center).setOnClickListener(this);
        view.findViewById(R.id.cl_red_bag).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reported before dispatch, so every wired view is tracked even when no branch below
        // matches its id.
        ViewClickTracker.onClick(v);
        int viewId = v.getId();
        if (R.id.btn_collect_cert == viewId) {
            openCollectJobs();
        } else if (R.id.btn_setting == viewId) {
            Router.newInstance("/me/setting")
                    .navigation(getActivity());
            trackEventC(1017, 1);
        } else if (R.id.cl_balance == viewId) {
            openBalanceWeb();
        }  else if (R.id.btn_edit_userinfo == viewId) {
            trackEventC(1017, 2);
            Router.newInstance("/me/userinfo_resume")
                    .navigation(getActivity());
        } else if (R.id.avatar == viewId || R.id.nickname == viewId) {
            trackEventC(1017, 3);
            if (!redirectIfLoggedOut()) {
                Router.newInstance("/me/userinfo_resume")
                        .navigation(getActivity());
            }
        } else if (R.id.btn_user_agreement == viewId) {
            Router.newInstance("/common/baseweb")
                    .withString("prdUrl", AppSettings.AGREEMENT_URL)
                    .withString("title", getString(R.string.qts_agreement_tips))
                    .withString("currentId", "MineFragment")
                    .navigation(getContext());
        } else if (R.id.btn_privacy_protocol == viewId) {
            Router.newInstance("/common/baseweb")
                    .withString("prdUrl", AppSettings.PRIVACY_URL)
                    .withString("title", getString(R.string.qts_privacy_tips))
                    .withString("currentId", "MineFragment")
                    .navigation(getContext());
        } else if (R.id.withdrawal == viewId) {
            openBalanceWeb();
        } else if (R.id.cl_my_gold == viewId) {
            openGoldWithdraw();
            EventStatistics.statisticEventActionC(moneyTrackPosition, 1);
        } else if (R.id.btn_feedback == viewId) {
            //开放个人反馈
            openFeedback();
        } else if (R.id.btn_customer_service == viewId) {
            CustomerServiceHelper.getInstance().toMeiqia(getActivity());
            trackEventC(1020, 1);
        } else if (R.id.clockIn == viewId) {
            // A logged-out user goes to login, otherwise the ad page opens. The ad statistic is
            // recorded in both cases.
            if (LoginHelper.isLogout(getContext())) {
                Router.newInstance("/login/login")
                        .navigation(getContext());
            } else {
                showAdPage();
            }
            EventStatistics.statisticADEventActionC(new TrackPositionIdEntity(1020, 1001), 1, 331953);
        } else if (R.id.btn_apply_record == viewId) {
            openApplyRecord(0);
        } else if (R.id.btn_service_center == viewId) {
            openServiceCenter();
        } else if (R.id.cl_red_bag == viewId) {
            //红包账户
            if (!redirectIfLoggedOut()) {
                ARouter.getInstance().build("/common/baseweb")
                        .withString("prdUrl","https://wallet.example/app/redPackAccount/redpackWithdraw")
                        .navigation();
            }
        }
    }

    /**
     * 跳转兼职申请
     */
    private void openApplyRecord(int type) {
        // The type is shifted by one for the action id, so the only caller here,
        // openApplyRecord(0), reports action 1.
        Router.newInstance("/jobs/sign_archive4").navigation(getActivity());
        trackEventC(1005, type + 1);
    }

    /**
     * 跳转钱包
     */
    private void openBalanceWeb() {
        // Used by both the balance area and the withdrawal button. There is no login check here,
        // and the cancel_login_redirect flag is passed to the web container.
        ARouter.getInstance().build("/common/baseweb")
                .withString("prdUrl", "https://wallet.example")
                .withBoolean("cancel_login_redirect", true)
                .navigation();
        trackEventC(1002, 1);
    }

    /**
     * 跳转金币提现
     */
    private void openGoldWithdraw() {
        // Opens the gold withdraw screen only when redirectIfLoggedOut did not already send the
        // user to login.
        if (!redirectIfLoggedOut()) {
            Router.newInstance("/point/gold_withdraw").navigation();
        }
    }

    /**
     * 跳转我的收藏
     */
    private void openCollectJobs() {
        Router.newInstance("/jobs/collect")
                .withBoolean("cancel_login_redirect", true)
                .navigation();
        trackEventC(1013, 1);
    }

    /**
     * 跳转意见反馈
     */
    private void openFeedback() {
        // The feedback event is tracked only when the screen actually opens, not when the user is
        // redirected to login.
        if (!redirectIfLoggedOut()) {
            Router.newInstance("/me/feedback")
                    .navigation();
            trackEventC(1015, 1);
        }
    }

    /**
     * 跳转服务中心
     */
    private void openServiceCenter() {
        // Reads the link from config, with an empty string as the default when the key is absent.
        String url = JumpJobManager.getValue("serviceCenterLink","");

        // When no link is configured, customer service chat opens instead of the web page.
        if (StringUtil.isEmpty(url)) {
            CustomerServiceHelper.getInstance().toMeiqia(getContext());
        } else {
            Router.newInstance("/common/baseweb")
                    .withString("prdUrl", url)
                    .withString("title","服务中心")
                    .withBoolean("cancel_login_redirect", true)
                    .navigation();
        }
    }

    @Override
    public void showApplyInfo(ApplyInfoEntity applyInfo) {
        String entry = applyInfo.getEntryCount();
        if (!TextUtils.isEmpty(entry)) {
            Integer.parseInt(entry);
        }
    }

    @Override
    public void showAvatar(Uri uri) {
        if (avatarView != null) {
            // Draws a circular image with a border of width 1f in the line colour. The default
            // head is used both while loading and on failure.
            ImageLoaderHelper.getLoader().displayCircleWithBorderImage(avatarView, uri, 1f, getResources().getColor(R.color.c_line),
                    R.drawable.resume_default_head , R.drawable.resume_default_head);
        }
    }

    @Override
    public void showUserInfo(UserEntity user) {
        // A logged-in user sees the edit button. An empty name shows the placeholder string.
        // Otherwise the name is trimmed, so "  abc " shows as "abc" and a name of only spaces
        // shows as empty text.
        editUserInfoButton.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(user.getName())) {
            nicknameView.setText(R.string.me_un_nickname);
        } else {
            nicknameView.setText(user.getName().trim());
        }
        nicknameView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUnLogin(String unLoginTitle, String unLoginPhone, String unLoginText) {
        // Only the title is shown; the edit button is hidden so it cannot be reached while logged
        // out.
        nicknameView.setText(unLoginTitle);
        editUserInfoButton.setVisibility(View.GONE);
        setupEmptyState();
    }

    @Override
    public void showSignHistory(@Nullable UserApplyStatisticBean signHistory) {

    }

    @Override
    public void showQtbMoneyInfo(QtbMoneyInfoEntity qtbMoneyInfoEntity) {
    }

    @Override
    public void showDfkResource(List<JumpEntity> dfkResources) {

    }

    @Override
    public void showBanner(@Nullable final List<JumpEntity> banners) {

    }

    @Override
    public void showIconResource(List<JumpEntity> resources) {
        // A null list is replaced by an empty one, so the subsidy entry can still be added.
        if (resources == null) {
            resources = new ArrayList<>();
        }
        addSubsidyIcon(resources);
    }

    @Override
    public void showDogGame(Boolean isOpen) {

    }

    @Override
    public void showCommander(UserEntity.IntTask bean) {

    }

    @Override
    public void showOtherInfo(UserEntity user) {

    }


    private void addSubsidyIcon(List<JumpEntity> iconResources) {
        // The entry is inserted at index 0 only after subsidy info has arrived with showAct set.
        // The passed list is changed in place, so it must support add; if the event has not
        // arrived yet, nothing is added.
        if (subsidyInfo != null && subsidyInfo.showAct) {
            JumpEntity jumpEntity = new JumpEntity();
            jumpEntity.image = subsidyInfo.myPageIcon;
            jumpEntity.title = subsidyInfo.myPageContent;
            jumpEntity.jumpType = "/subsidy/home";
            iconResources.add(0, jumpEntity);
        }
    }

    private void setupEmptyState() {

    }

    private void subscribeSubsidyInfo() {
        // While the ad config hides slot 56, no subscription is made and subsidyInfo keeps
        // whatever value it already had.
        if (AdConfigUtil.isHidden(getContext(), 56)) {
            return;
        }
        // A sticky observable delivers the latest posted entity at once if one exists. It is bound
        // to ON_DESTROY and is also disposed in onDestroyView.
        stickySubscription = EventBusHelper.getInstance().toObservableSticky(this, CashSubsidyInfoEntity.class, Lifecycle.Event.ON_DESTROY)
                .subscribe(new Consumer<CashSubsidyInfoEntity>() {
                    @Override
                    public void accept(CashSubsidyInfoEntity cashSubsidyInfoEntity) throws Exception {
                        // Removing the sticky event consumes it, so a later subscription after
                        // view recreation will not replay it; the value survives in subsidyInfo.
                        EventBusHelper.getInstance().removeStickyEvent(CashSubsidyInfoEntity.class);
                        subsidyInfo = cashSubsidyInfoEntity;
                    }
                });
    }

    private void showAdPage() {
        // Delegates to showAd, which opens the ad URL in the shared web container.
        showAd();
    }

    public void showAd() {
        Router.newInstance("/common/baseweb")
                .withString("prdUrl", UrlConstants.AD_URL)
                .navigation();
    }

    /**
     * Returns true after starting the login screen, so callers skip their own navigation; returns
     * false when the user is logged in.
     */
    private boolean redirectIfLoggedOut() {
        if (LoginHelper.isLogout(getActivity())) {
            Router.newInstance("/login/login")
                    .navigation(getActivity());
            return true;
        }
        return false;
    }

    /**
     * For example, trackEventC(1017, 1) sets positionSec to 1017 on the shared position and
     * reports action 1 with the empty jumpEntity.
     */
    private void trackEventC(long pointId, long actionId) {
        trackNewEventC(pointId, actionId, jumpEntity);
    }

    private void trackNewEventC(long pointId, long actionId, JumpEntity jumpEntity) {
        // Recreates the default position if the public field has been set to null, so the
        // positionSec write below cannot fail.
        if (serviceTrackPosition == null) {
            serviceTrackPosition = new TrackPositionIdEntity(1301, 1001);
        }
        serviceTrackPosition.positionSec = pointId;
        EventStatistics.statisticNewEventActionC(serviceTrackPosition, actionId, jumpEntity);
    }

    /**
     * Works the same way as trackNewEventC but reports through the P variant of the statistics
     * call, changing the same shared position.
     */
    private void trackEventP(long pointId, long actionId, JumpEntity jumpEntity) {
        if (serviceTrackPosition == null) {
            serviceTrackPosition = new TrackPositionIdEntity(1301, 1001);
        }
        serviceTrackPosition.positionSec = pointId;
        EventStatistics.statisticNewEventActionP(serviceTrackPosition, actionId, jumpEntity);
    }
}
