/*
 * Hosts a job detail page that reads its launch extras, asks the presenter to load the job, and
 * places a detail fragment in the container through the view callbacks showPayJob, showEdu and
 * showNomal. Each callback either refreshes the detail fragment already shown or builds one chosen
 * by AppSettings.detailStyle. An optional browse countdown comes either from a "count_down_time"
 * extra or from a browse response passed to initNewProgress, and it starts only once both the
 * controller exists and a detail has been shown. Refresh requests arrive through a local broadcast
 * applied on restart, a SignSuccessEvent on the event bus, activity results and page resume. Back
 * press hands the remaining countdown time back to the caller.
 */
package com.obdatix.customer.jobs.job.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import app.lib.bus.EventBusHelper;
import com.obdatix.common.AppSettings;
import com.obdatix.common.countdown.CountDownController;
import com.obdatix.common.entity.PushMessageBean;
import com.obdatix.common.util.LoginHelper;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.push.NotificationHelper;
import com.obdatix.common.view.CircleCountDownNewView;
import com.obdatix.common.view.CircleCountDownView;
import com.obdatix.common.widget.CountDownTarget;
import com.obdatix.customer.jobs.R;
import app.contract.BrowserContract;
import com.obdatix.customer.jobs.job.dialog.RecommendJobDialogManager;
import com.obdatix.customer.jobs.job.entity.BrowserResp;
import com.obdatix.customer.jobs.job.entity.NewerWelfareRewardBean;
import com.obdatix.customer.jobs.job.event.SignSuccessEvent;
import com.obdatix.customer.jobs.job.popupwindow.TaskBrowsePopupWindow;
import com.obdatix.customer.jobs.job.presenter.WorkDetailContainerPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.tools.util.bundle.BundleParser;
import com.obdatix.message.event.BrowseFinishEvent;

import org.jetbrains.annotations.NotNull;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 工作详情容器页面
 */
@Route(path = "/jobs/workdetail")
public class WorkDetailContainerNewActivity extends AbsBackActivity<BrowserContract.BrowserPresenter> implements BrowserContract.BrowserView {
    /**
     * Set to this activity in initView; used as the context for push notifications and for
     * unregistering the broadcast receiver.
     */
    public Context activityContext;
    public FragmentManager fragmentManager;
    public View toolbarView;

    public View defaultView;
    public ImageView nullDataImage;
    public TextView nullDataText;
    public TextView addButton;
    public CircleCountDownView countDownView;
    public ViewGroup containerView;

    /**
     * 当前显示的fragment
     */
    public Fragment currentFragment;
    /**
     * 广播接收器
     */
    public BroadcastReceiver refreshReceiver;
    /**
     * 监听器
     */
    public Disposable subscription;

    //计时工具类
    public CountDownController countDownController;
    /**
     * Becomes true when either countdown source is set up; it gates the delayed onDetailShow calls
     * and the result returned on back press.
     */
    public boolean hasCountDown;
    /**
     * Set by onDetailShow, even without a timer, so a browse response that arrives later can start
     * its countdown at once.
     */
    public boolean detailShown;
    /**
     * Taken from the "algorithmStrategyId" extra and copied into every bundle handed to a detail
     * fragment.
     */
    public String strategyId;
    public CircleCountDownNewView newCountDownView;
    public GestureDetector gestureDetector;
    public TaskBrowsePopupWindow browsePopup;
    /**
     * Set on the first scroll gesture and never reset in this class; it lifts the pause the browse
     * countdown applies near its end.
     */
    public boolean scrolled;
    /**
     * True once the browse tick has stopped the timer; the first scroll then resumes it.
     */
    public boolean paused;

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_detail_container;
    }


    @Override
    public void initView() {
        new WorkDetailContainerPresenter(this);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                strategyId = bundle.getString("algorithmStrategyId");
            }
        }
        toolbarView = findViewById(R.id.common_toolbar);
        // Styles 2, 3 and 4 hide the shared toolbar; style 4 shows it again when a pay job is
        // displayed.
        if (AppSettings.detailStyle.equals("2") || AppSettings.detailStyle.equals("3") || AppSettings.detailStyle.equals("4")) {
            toolbarView.setVisibility(View.GONE);
        }
        defaultView = findViewById(R.id.default_view);
        nullDataImage = findViewById(R.id.null_data_img);
        nullDataText = findViewById(R.id.nulldata);
        addButton = findViewById(R.id.add_button);

        addButton.setOnClickListener(v -> reloadData());
        countDownView = findViewById(R.id.view_count_down);
        containerView = findViewById(R.id.lay_workdetail_container);
        newCountDownView = findViewById(R.id.view_count_down_for_task);
        // The window draws no background of its own, so only the layout paints one.
        getWindow().setBackgroundDrawable(null);

        needRefresh = false;
        fragmentManager = getSupportFragmentManager();
        activityContext = this;

        setTitle(R.string.app_name);

        presenter.parseBundle(getIntent().getExtras());
        showLoadingDialog(getString(R.string.loading_msg));
        PushMessageBean pushMessageBean = (PushMessageBean) getIntent().getSerializableExtra("PushMessageBean");
        if (pushMessageBean != null) {
            // A push payload in the launch intent is handed on to the notification helper before
            // the page loads.
            sendPushNotification(pushMessageBean);
        }
        presenter.task();
        registerListeners();
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The new browse flow needs the "newBrowserJob" extra equal to "1" and a logged-in user;
        // otherwise the countdown comes from the launch extra. A missing partJobId is sent as "0".
        if (isNewUploadBrowser(this) && !LoginHelper.isLogout(activityContext)) {
            presenter.browserBegin(String.valueOf(BundleParser.parse(getIntent().getExtras(), "partJobId", 0)));
        } else {
            initCountDown();
        }
        RecommendJobDialogManager.INSTANCE.setHasJumpToWorkDetailPage(true);
        // The detector sees every touch through dispatchTouchEvent, so scrolls are caught even
        // when a child view consumes them.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only the first scroll counts; it resumes the timer if the browse tick paused it.
                if (!scrolled) {
                    scrolled = true;
                    if (paused) {
                        if (countDownController != null) {
                            countDownController.resume();
                        }
                    }
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    /**
     * True only when the intent exists and its "newBrowserJob" string extra is exactly "1"; a
     * missing extra or any other value gives false.
     */
    public boolean isNewUploadBrowser(Activity activity) {
        return activity.getIntent() != null && activity.getIntent().hasExtra("newBrowserJob")
                && "1".equals(activity.getIntent().getStringExtra("newBrowserJob"));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            // Touches are fed to the detector before normal dispatch, and the result of dispatch
            // is left unchanged.
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds the timer only when the caller passed "count_down_time"; the timer does not start
     * here, onDetailShow starts it once a detail is on screen.
     */
    private void initCountDown() {
        if (getIntent().hasExtra("count_down_time")) {
            hasCountDown = true;
            long countDownTime = getIntent().getLongExtra("count_down_time", 0);
            countDownController = new CountDownController(countDownView);
            countDownController.setCountDownTime(countDownTime);
        }
    }

    @Override
    public void initNewProgress(BrowserResp browserResp) {
        // A null response leaves the browse countdown unset.
        if (browserResp == null) {
            return;
        }
        hasCountDown = true;
        long countDownTime = browserResp.getBrowserSeconds();
        newCountDownView.setDoDurationCallback(new CountDownTarget.CountDownCallback() {
            @Override
            public void onTick(float progress) {
                // Once reported progress falls below 0.2 without any scroll, the timer stops and a
                // hint asks the user to scroll; for example progress 0.15 with scrolled false sets
                // paused and stops it.
                if (progress < 0.2 && !scrolled) {
                    paused = true;
                    countDownController.stop();
                    ToastUtil.showShortStr("滑动页面才可倒计时哦~");
                }
            }

            @Override
            public void onFinish() {
                // Reports the finished browse with the current partJobId and the response's money
                // amount; the result comes back through browserFinish.
                presenter.finishBrowser(String.valueOf(BundleParser.parse(getIntent().getExtras(), "partJobId", 0)), browserResp.getMoney());
            }
        });
        newCountDownView.setValue(browserResp.getMoney());
        countDownController = new CountDownController(newCountDownView);
        countDownController.setCountDownShowListener(new CountDownTarget.CountDownShowListener() {
            @Override
            public boolean beforeShow(@NotNull CountDownTarget countDownTarget) {
                // Before the countdown view appears, a centered popup shows the browse seconds and
                // the controller plays its browse animation; returning true lets the show go
                // ahead.
                browsePopup = new TaskBrowsePopupWindow(WorkDetailContainerNewActivity.this);
                browsePopup.setText(browserResp.getBrowserSeconds());
                //居中
                browsePopup.showAtLocation(containerView, Gravity.CENTER, 0, 0);
                countDownController.showBrowseAnimation(WorkDetailContainerNewActivity.this, newCountDownView, browsePopup, containerView);
                return true;
            }
        });
        countDownController.setCountDownTime(countDownTime);
        // The browse response and the detail fragment can arrive in either order. If the detail is
        // already shown (a page shown before the countdown existed never called onDetailShow),
        // start now; otherwise onDetailShow starts the countdown later.
        if (detailShown || currentFragment != null) {
            // Starts from the controller's current time, so the full browse duration is counted.
            countDownController.start(countDownController.getCountDownTime());
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later reads of partJobId and the countdown extras use
        // the new extras. This path calls getData rather than task and does not set up a countdown
        // again.
        setIntent(intent);
        presenter.parseBundle(intent.getExtras());
        showLoadingDialog(getString(R.string.loading_msg));
        presenter.getData();
        PushMessageBean pushMessageBean = (PushMessageBean) getIntent().getSerializableExtra("PushMessageBean");
        if (pushMessageBean != null) {
            sendPushNotification(pushMessageBean);
        }
    }

    private void sendPushNotification(PushMessageBean pushMessageBean) {
        NotificationHelper.getInstance().sendNotificationMsg(activityContext, pushMessageBean.getType(), String.valueOf(pushMessageBean.getDataId()), pushMessageBean.getPushOrderNumber());
    }

    /**
     * 注册广播接收器
     */
    private void registerListeners() {
        // The null check keeps repeated calls from registering a second receiver.
        if (refreshReceiver == null) {
            refreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("WorkDetailRefresh".equals(action)) {
                        // The broadcast only marks the page stale; the reload happens in
                        // onRestart.
                        needRefresh = true;
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("WorkDetailRefresh");
            LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, intentFilter);
        }
        // A disposed subscription is replaced, so calling this again after unregisterListeners
        // subscribes anew.
        if (subscription == null || subscription.isDisposed()) {
            subscription = EventBusHelper.getInstance().toObservable(this, SignSuccessEvent.class)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) throws Exception {
                        // Only SignSuccessEvent instances trigger a refresh; anything else
                        // delivered is ignored.
                        if (obj instanceof SignSuccessEvent) {
                            refresh();
                        }
                    }
                });
        }
    }

    private void unregisterListeners() {
        if (refreshReceiver != null) {
            // The receiver is cleared after unregistering so registerListeners can register it
            // again.
            LocalBroadcastManager.getInstance(activityContext).unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        if (subscription != null) {
            // The subscription stays referenced after disposal; registerListeners checks
            // isDisposed to know it must resubscribe.
            subscription.dispose();
        }
    }

    @Override
    public void onDestroy() {
        unregisterListeners();
        super.onDestroy();
    }

    @Override
    public void showPayJob(Bundle bundle) {
        // A null bundle is passed on unchanged, without the strategy id.
        if (bundle != null) {
            bundle.putString("algorithmStrategyId", strategyId);
        }
        // A detail fragment already shown is reused: it gets the new arguments and refreshes, and
        // no countdown start is scheduled.
        if (currentFragment instanceof BaseWorkDetailFragment) {
            currentFragment.setArguments(bundle);
            ((BaseWorkDetailFragment) currentFragment).refresh();
        } else {
            Fragment payJobFragment = new PayJobFragmentType2();
            // Style 4 restores the toolbar hidden in initView and titles the page as a course.
            if (AppSettings.detailStyle.equals("4")) {
                toolbarView.setVisibility(View.VISIBLE);
                setTitle("课程详情");
            }
            payJobFragment.setArguments(bundle);
            replaceFragment(payJobFragment);
            if (hasCountDown) {
                // The 60 ms delay leaves the committed transaction time to run before the
                // countdown shows; the check skips it if the page is closing.
                containerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!(isFinishing() || isDestroyed())) {
                            onDetailShow();
                        }
                    }
                }, 60L);
            }
        }
        // Any error view from an earlier failed load is hidden once a detail is in place.
        defaultView.setVisibility(View.GONE);
    }

    @Override
    public void showEdu(Bundle bundle) {
        if (bundle != null) {
            bundle.putString("algorithmStrategyId", strategyId);
        }
        if (currentFragment instanceof BaseWorkDetailFragment) {
            currentFragment.setArguments(bundle);
            ((BaseWorkDetailFragment) currentFragment).refresh();
        } else {
            EduTrainWorkDetailFragment workDetailFragment = new EduTrainWorkDetailFragment();
            workDetailFragment.setArguments(bundle);
            replaceFragment(workDetailFragment);
            if (hasCountDown) {
                containerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!(isFinishing() || isDestroyed())) {
                            onDetailShow();
                        }
                    }
                }, 60L);
            }
        }
        defaultView.setVisibility(View.GONE);

    }

    @Override
    public void showNomal(Bundle bundle) {
        loadNormalFragment(bundle);
        defaultView.setVisibility(View.GONE);
    }

    private void loadNormalFragment(Bundle bundle) {
        if (bundle != null) {
            bundle.putString("algorithmStrategyId", strategyId);
        }
        if (currentFragment instanceof BaseWorkDetailFragment) {
            currentFragment.setArguments(bundle);
            ((BaseWorkDetailFragment) currentFragment).refresh();
        } else {
            Fragment workDetailFragment = new NormalWorkDetailFragmentType4();
            // Unknown or default style values fall back to NormalWorkDetailFragmentType4.
            if (AppSettings.detailStyle.equals("2")) {
                workDetailFragment = new NormalWorkDetailFragmentType4();
            } else if (AppSettings.detailStyle.equals("3")) {
                workDetailFragment = new NormalWorkDetailFragmentType5();
            } else if (AppSettings.detailStyle.equals("4")) {
                workDetailFragment = new NormalWorkDetailFragmentType6();
            }
            workDetailFragment.setArguments(bundle);
            replaceFragment(workDetailFragment);
            if (hasCountDown) {
                containerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!(isFinishing() || isDestroyed())) {
                            onDetailShow();
                        }
                    }
                }, 60L);
            }
        }
    }

    /**
     * Retry action of the error view: shows the loading dialog and requests the data again.
     */
    private void reloadData() {
        showLoadingDialog();
        presenter.getData();
    }


    /**
     * 替换当前Fragment
     */
    private void replaceFragment(Fragment fragment) {
        // Nothing is replaced while finishing, so currentFragment keeps its old value then.
        if (!isFinishing()) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.lay_workdetail_container, fragment).commitAllowingStateLoss();
            // currentFragment is updated at once even though the commit runs later, so the
            // refresh-or-replace checks already see the new fragment.
            currentFragment = fragment;
        }
    }

    /**
     * Public so the detail pages can report themselves shown; it starts from the controller's
     * remaining time, so a stopped timer continues from where it was.
     */
    public void onDetailShow() {
        detailShown = true;
        if (hasCountDown && countDownController != null) {
            countDownController.show();
            countDownController.start(countDownController.getCountDownTime());
        }
    }


    @Override
    public void onBackPressed() {
        // The timer is stopped and, when its remaining time is zero or more, that time and the
        // partJobId are returned with RESULT_OK; for example 12 remaining gives count_down_time
        // 12.
        if (hasCountDown) {
            countDownController.stop();
            long countDownTime = countDownController.getCountDownTime();
            if (countDownTime >= 0L) {
                Intent data = new Intent();
                data.putExtra("count_down_time", countDownController.getCountDownTime());
                data.putExtra("partJobId", presenter.getPartJobId());
                setResult(RESULT_OK, data);
            }
        }
        super.onBackPressed();
    }

    @Override
    public void setNetError() {
        // Network failure state: disconnected image, message text hidden, retry button shown.
        nullDataImage.setImageResource(R.drawable.no_connect_img);
        nullDataText.setVisibility(View.GONE);
        addButton.setText("加载失败，再试试");
        addButton.setVisibility(View.VISIBLE);
        defaultView.setVisibility(View.VISIBLE);
    }

    @Override
    public void pageResumeNeedRefresh() {
        super.pageResumeNeedRefresh();
        // After the base resume handling, the presenter's task is run again.
        presenter.task();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The stale flag set by the broadcast triggers one reload, and it is cleared either way.
        if (needRefresh) {
            presenter.getData();
        }
        needRefresh = false;
    }

    public void refresh() {
        // Used by the event bus subscription and by activity results.
        presenter.task();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The detail fragment sees every result first. Then a refresh runs for request 1 with
        // RESULT_OK, or when 102 is the request or the result code; since RESULT_OK is not 102,
        // one result refreshes at most once.
        if (currentFragment instanceof BaseWorkDetailFragment) {
            ((BaseWorkDetailFragment) currentFragment).onActivityResultSelf(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                refresh();
            }
        }
        if (requestCode == 102 || resultCode == 102) {
            refresh();
        }
    }

    @Override
    public void showToast(String toast) {
        ToastUtil.showShortStr(toast);
    }

    @Override
    public void getData() {
        presenter.getData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request 1001 goes only to the detail fragment and skips the base handling; other codes
        // go to the base class.
        if (requestCode == 1001) {
            if (currentFragment instanceof BaseWorkDetailFragment) {
                currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void browserFinish(NewerWelfareRewardBean welfareRewardData) {
        // INVISIBLE hides the countdown while keeping its space in the layout; then the reward
        // dialog shows and listeners are told the browse finished.
        newCountDownView.setVisibility(View.INVISIBLE);
        showCoinDialog(welfareRewardData);
        EventBusHelper.getInstance().post(new BrowseFinishEvent());
    }

    /**
     * 展示金币奖励弹窗
     *
     * @param welfareRewardData 福利数据
     */
    private void showCoinDialog(NewerWelfareRewardBean welfareRewardData) {
        // With no detail fragment shown, no reward dialog appears.
        if (currentFragment instanceof BaseWorkDetailFragment) {
            ((BaseWorkDetailFragment) currentFragment).showCoinDialog(this, welfareRewardData);
        }
    }

    /**
     * Set by the refresh broadcast, reset in initView and consumed in onRestart.
     */
    public boolean needRefresh = false;

}
