/*
 * Drives the personal-information screen: it loads the resume detail, shows the avatar, updates
 * basic fields and logs the user out. requestUserInfo stores the result in userEntity and the head
 * image URL in SPUtil. showAvatar then reads that URL back and prefers a decodable copy in the app
 * cache, falling back to the URL. task only requests data when a token exists. A successful
 * updateBaseInfo calls refresh, which runs requestUserInfo again so the view reflects the server's
 * state.
 */
package app.resume.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import app.common.base.RespHelper;
import app.main.common.event.ForceLogoutEvent;
import app.main.common.util.ImageUtil;
import app.main.customer.resume.contract.UserInfoContract;
import app.main.customer.resume.service.ResumeService;
import com.obdatix.net.ApiFactory;
import com.obdatix.navigation.router.core.api.Router;
import app.lib.bus.EventBusHelper;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdatix.common.entity.UserEntity;
import com.obdatix.common.http.BaseBusinessObserver;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.entity.UserBean;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.disciplehttp.transformer.DiscipleTransformer;
import com.obdatix.mobile.platform.api.provider.IUserInfoUpdateProvider;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

/**
 * @description 用户信息的逻辑层
 * <p>
 *     TODO 简历基本信息接口调用大部分和{@link ResumePhotoPresenter}重复,后期需要优化
 * </p>
 */
public class UserInfoPresenter extends RespHelper<UserInfoContract.IView> implements UserInfoContract.IPresenter {

    /**
     * Resolved by ARouter from the route path when the constructor calls inject; logout checks it
     * for null before use.
     */
    @Autowired(name = "/login/updateUserInfo")
    public IUserInfoUpdateProvider userInfoProvider;

    public ResumeService api = ApiFactory.create(ResumeService.class);

    /**
     * While non-null, later requestUserInfo calls show no progress indicator, so refreshes after
     * the first load are silent.
     */
    public UserEntity userEntity; //网络获取用户信息的数据bean

    public UserInfoPresenter(UserInfoContract.IView view) {
        super(view);
        // Injection runs in the constructor so userInfoProvider is set before any logout response
        // arrives.
        ARouter.getInstance().inject(this);
    }

    /**
     * 获取图片的缓存路径
     */
    private String getCachePath() {
        String cachePath = "";
        try {
            // Uses the external cache directory when external storage is mounted, else the
            // internal one; any exception is printed and the path is returned as initialized.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                //外部存储设备可用
                cachePath = mView.getViewActivity().getExternalCacheDir().getAbsolutePath();
            } else {
                cachePath = mView.getViewActivity().getCacheDir().getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachePath;
    }

    //根据图片的url中获取图片的名称，进而判断是否有缓存图片
    private String getImageFileName(String url) {
        String fileName = "";
        Pattern pattern = Pattern.compile("(?<=/)\\w+?.jpg");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            return matcher.group();
        }
        return fileName;
    }

    /**
     * 判断是否有缓存avatar图片
     */
    private boolean isImageCached(String url) {
        String fileName = getImageFileName(url);
        String cachePath = getCachePath();
        // The cached file is looked up as the cache directory, a slash, and the name taken from
        // the URL.
        File imageFile = new File(cachePath + "/" + fileName);
        return imageFile.exists();
    }

    /**
     * Same rule as the resume screen: empty strings and a zero profession are left out, and only
     * these six fields can be sent.
     */
    private Map<String, String> buildUserInfoParams(String headImg, String name, String mobile, String sex, int profession, String birthday) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(headImg)) {
            params.put("headImg", headImg);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }
        if (!TextUtils.isEmpty(sex)) {
            params.put("sex", sex);
        }
        if (!TextUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        if (profession != 0) {
            params.put("profession", String.valueOf(profession));
        }
        return params;
    }

    //展示头像信息
    private void showAvatar() {
        // Reads the head image URL that requestUserInfo's onNext stored just before calling this
        // method.
        String url = SPUtil.getHeadImage(mView.getViewActivity());
        if (StringUtil.isEmpty(url)) return;
        /*如果缓存中有头像图片，那么就读取缓存图片直接显示*/
        if (isImageCached(url)) {
            String cachedImagePath = getCachePath() + "/" + getImageFileName(url);
            Bitmap bitmap = ImageUtil.getBitMap(cachedImagePath);
            // A cached file is used only if it decodes to a bitmap; otherwise the remote URL is
            // shown.
            if (bitmap != null) {
                mView.showAvatar(Uri.parse("file://" + cachedImagePath));
            } else {
                mView.showAvatar(Uri.parse(url));
            }
            /*否则直接从url中请求图片*/
        } else {
            mView.showAvatar(Uri.parse(url));
        }
    }

    private void showUnLoginView() {
        mView.showUnLogin();
    }

    //网络请求退出
    @Override
    public void logout() {
        HashMap<String, Object> params = new HashMap<>();
        // The lifecycle binding drops the request when the view's lifecycle ends; progress is
        // shown on subscribe and hidden in onComplete.
        api.requestLogout(params).compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Filled by ARouter injection through @Autowired, in the constructor.
                        if (userInfoProvider != null) {
                            userInfoProvider.clearAllUserByOver(mView.getViewActivity());
                        }
                        // After clearing user data, ForceLogoutEvent(false) is posted, the login
                        // route opened and the current screen finished; the cast needs the view's
                        // context to be an Activity.
                        EventBusHelper.getInstance().post(new ForceLogoutEvent(false));
                        Router.newInstance("/login/normal_login").navigation();
                        ((Activity) mView.getViewActivity()).finish();
                    }
                });
    }

    @Override
    public void refresh() {
        requestUserInfo();
    }

    @Override
    public void requestUserInfo() {
        HashMap<String, Object> params = new HashMap<>();
        // Custom rules for this request: a null code or 4000 passes and any other code is an
        // error; 4004 counts as an invalid login and posts a ForceLogoutEvent; blacklist handling
        // never triggers.
        api.getResumeDetail(params)
                .compose(new DiscipleTransformer<Response<BaseResponse<UserEntity>>, BaseResponse<UserEntity>>(mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
                        return code != null && code != 4000;
                    }

                    @Override
                    public boolean isLoginInvalid(Integer code, String msg, Boolean success) {
                        return code == 4004;
                    }

                    @Override
                    public void loginInvalid() {
                        EventBusHelper.getInstance().post(new ForceLogoutEvent());
                    }

                    @Override
                    public void blackListInvalid(String title, String msg) {

                    }

                    @Override
                    public boolean isBlackList(Integer code, String msg, Boolean success) {
                        return false;
                    }

                })
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    // Progress is shown only on the first load, before userEntity has been set.
                    if (userEntity == null) {
                        mView.showProgress();
                    }
                })
                .filter(baseResponse -> baseResponse != null && baseResponse.getData() != null)
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<UserEntity>(mView.getViewActivity()) {
                    @Override
                    public void onBusinessError(BusinessException exception) {
                        super.onBusinessError(exception);
                        // After the default handling, codes 4004 and 4007 switch the screen to the
                        // logged-out view.
                        if (4004 == exception.getCode() || 4007 == exception.getCode()) {
                            showUnLoginView();
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(UserEntity userInfoResp) {
                        mView.hideProgress();
                        userEntity = userInfoResp;
                        // The head image URL must be saved before showAvatar, which reads it back
                        // from SPUtil.
                        SPUtil.setHeadImg(getContext(), userInfoResp.getHeadImg());
                        mView.showUserInfo(userInfoResp);
                        showAvatar();
                    }
                });

    }

    @Override
    public void task() {
        // With no token, no request is made and only the progress indicator is hidden.
        if (TextUtils.isEmpty(DBUtil.getToken(mView.getViewActivity()))) {
            mView.hideProgress();
        } else {
            requestUserInfo();
        }
    }

    @Override
    public void updateBaseInfo(String headImg, String name, String mobile, String sex, int profession, String birthday) {
        Map<String, String> params = buildUserInfoParams(headImg, name, mobile, sex, profession, birthday);
        // Uses BaseBusinessObserver here, unlike the resume screen; code 4007 goes to showSexFail
        // and success calls refresh to reload the detail.
        transform(api.updateResumeBaseData(params))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new BaseBusinessObserver<BaseResponse<UserBean>>(mView.getViewActivity()) {
                    @Override
                    public void onBusinessError(BusinessException exception) {
                        if (exception.getCode() == 4007) {
                            mView.showSexFail(exception.getMsg());
                        } else {
                            super.onBusinessError(exception);
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse<UserBean> baseResponse) {
                        if (baseResponse.getSuccess()) {
                            ToastUtil.showShortStr(baseResponse.getMsg());
                            refresh();
                        }
                    }
                });
    }

}
