/*
 * Loads the "Me" tab's data through three independent requests, each built by ApiFactory, bound to
 * the view's lifecycle and answered on the view. task() shows either a login prompt or the user's
 * profile and avatar. refresh() loads the application counts, and getModuleRes() the tab's icon
 * entries. The login check in task() and refresh() runs first and ends the call, so a logged-out
 * user causes no profile or count request.
 */
package com.app.customer.me.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.app.customer.me.contract.MineContract;
import com.obdatix.common.entity.UserEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.LoginHelper;
import com.obdatix.customer.me.entity.ApplyInfoEntity;
import com.obdatix.customer.me.service.MineService;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.net.ApiFactory;

import java.util.HashMap;
import java.util.List;

import app.client.framework.mvp.base.BasePresenter;
import app.main.customer.resume.service.ResumeService;

/**
 * The "Me" tab: a logged-out user is invited to log in; a logged-in one sees the profile, and the
 * applications are counted.
 */
public class MinePresenter extends BasePresenter<MineContract.MineView> implements MineContract.Presenter {

    public MinePresenter(MineContract.MineView view) {
        super(view);
    }

    @Override
    public void task() {
        // The login prompt is shown in place of the profile; returning here keeps the profile
        // request from being sent without a login.
        if (LoginHelper.isLogout(mView.getViewActivity())) {
            mView.showUnLogin("登录/注册", "", "登录后查看更多");
            return;
        }
        // The profile comes from ResumeService's resume detail, sent with no parameters, and the
        // whole UserEntity goes to showUserInfo.
        ApiFactory.create(ResumeService.class).getResumeDetail(new HashMap<>())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<UserEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<UserEntity> response) {
                        UserEntity user = response.getData();
                        mView.showUserInfo(user);
                        // The avatar is only set when the head image string is non-empty, so an
                        // empty value never reaches Uri.parse and the view keeps its current
                        // image.
                        if (!TextUtils.isEmpty(user.getHeadImg())) {
                            mView.showAvatar(Uri.parse(user.getHeadImg()));
                        }
                    }
                });
    }

    @Override
    public void refresh() {
        // Logged out, refresh does nothing, not even the prompt; task() is what shows that.
        if (LoginHelper.isLogout(mView.getViewActivity())) {
            return;
        }
        ApiFactory.create(MineService.class).getApplyInfo(new HashMap<>())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<ApplyInfoEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ApplyInfoEntity> response) {
                        mView.showApplyInfo(response.getData());
                    }
                });
    }

    @Override
    public void getModuleRes() {
        // Unlike the two calls above, this request has no login check, so the icon entries load
        // for logged-out users too.
        ApiFactory.create(MineService.class).getModuleRes(new HashMap<>())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<List<JumpEntity>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<List<JumpEntity>> response) {
                        mView.showIconResource(response.getData());
                    }
                });
    }
}
