/*
 * Lets the user choose a nickname and sends it to the server as the "name" parameter of
 * updateUserInfo. The text watcher copies every edit into the nickname field, and the finish
 * button checks that value before it sends the request. The optional userData extra, parsed in
 * onCreate into userMode, decides how a successful update is saved on the device, and success also
 * posts a UserInfoEvent on the event bus.
 */
package com.obdatix.customer.login.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.obdatix.common.db.PrefenceDao;
import com.obdatix.common.entity.MapBean;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.ImmersiveUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.login.R;
import com.obdatix.customer.login.event.UserInfoEvent;
import com.obdatix.customer.login.service.LoginService;
import com.obdatix.customer.login.util.UserSessionUtil;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.mobile.platform.api.entity.UserMode;
import com.obdatix.net.ApiFactory;
import com.obdatix.tools.json.GsonUtil;
import app.lib.bus.EventBusHelper;
import com.support.track.auto.point.click.ViewClickTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设置昵称
 */

@Route(path = "/login/set_nickname")
public class SetNicknameActivity extends AppCompatActivity {

    public EditText nicknameEdit;
    public TextView finishButton;
    public UserMode userMode;
    /**
     * Null until the first edit, then the latest full text of the field; the click handler reads
     * this copy instead of the view.
     */
    public String nickname;

    private boolean isValidNickname(String nickname) {
        // Accepts one to ten characters, each an ASCII letter, a digit, or a code point from
        // U+4E00 to U+9FA5 in the CJK Unified Ideographs block. For example, "abc123" matches,
        // "Tom 1" fails on the space, and an eleven-character name fails on length.
        Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5A-Za-z0-9]{1,10}$");
        Matcher matcher = pattern.matcher(nickname);
        return matcher.matches();
    }

    private void initListeners() {
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // onTextChanged receives the whole current text, so this assignment keeps nickname
                // equal to the field after each change.
                nickname = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // A field that is empty or was never edited gets its own message here, before the
                // pattern check, which would also reject it.
                if (nickname == null || nickname.equals("")) {
                    ToastUtil.showShortStr("请输入昵称！");
                    return;
                }
                if (isValidNickname(nickname)) {
                    requestUpdateNickname();
                } else {
                    ToastUtil.showShortStr("昵称仅可输入英文、汉字、数字");
                }
            }
        });
    }

    private void requestUpdateNickname() {
        Map<String, String> params = new HashMap<>();
        params.put("name", nickname);
        // The request runs through DefaultTransformer bound to this activity, and a ToastObserver
        // receives the response or the error.
        ApiFactory.create(LoginService.class).updateUserInfo(params).compose(new DefaultTransformer<>(this)).subscribe(new ToastObserver<BaseResponse>(this) {
            @Override
            public void onError(Throwable e) {
                // The parent's error handling runs first, and then a generic retry toast is shown
                // as well.
                super.onError(e);
                ToastUtil.showShortStr("请求失败，请重试！");
            }

            @Override
            public void onNext(BaseResponse response) {
                // On success the cached user takes the new name and is handed to the session
                // helper; without a cached user only the stored name changes. Then listeners are
                // notified.
                if (response.getSuccess()) {
                    if (userMode != null) {
                        userMode.setName(nickname);
                        UserSessionUtil.saveLoginUser(SetNicknameActivity.this, userMode);
                    } else {
                        new PrefenceDao(SetNicknameActivity.this).insert(new MapBean(DBUtil.NAME, nickname));
                    }
                    EventBusHelper.getInstance().post(new UserInfoEvent(true));
                } else {
                    ToastUtil.showShortStr(response.getMsg());
                }

            }

            @Override
            public void onComplete() {

            }

        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_set_nickname_activity);

        ImmersiveUtil.setImmersedMode(this, true);

        nicknameEdit = findViewById(R.id.nickname_et);
        finishButton = findViewById(R.id.btn_finish);

        initListeners();

        // A missing or empty extra leaves userMode null. The listeners are already set by this
        // point, but userMode is read only once a response arrives.
        String userData = getIntent().getStringExtra("userData");
        if (!TextUtils.isEmpty(userData)) {
            userMode = GsonUtil.GsonToBean(userData, UserMode.class);
        }
    }

}
