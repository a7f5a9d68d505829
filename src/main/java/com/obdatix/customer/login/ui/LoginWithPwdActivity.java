/*
 * Shows the phone-and-password login screen and forwards a login attempt to its presenter. Two
 * text watchers keep the login button enabled only while both the phone and password fields hold
 * text. onClick clears the phone field, toggles password visibility and handles the login press. A
 * login press is always recorded as a statistics event, but it reaches presenter.login only when
 * the agreement checkbox is ticked; otherwise the keyboard is hidden and a toast asks the user to
 * agree first. The options menu leads to SetPasswordActivity, and the agreement and privacy links
 * open the same web page route with different URLs and titles.
 */
package com.obdatix.customer.login.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.obdatix.common.AppSettings;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.EventStatistics;
import com.obdatix.common.util.SoftKeyboardUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.login.R;
import com.obdatix.customer.login.contract.LoginWithPwdContract;
import com.obdatix.customer.login.presenter.LoginWithPwdPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.navigation.router.core.api.Router;
import com.support.track.auto.point.click.ViewClickTracker;

/**
 * 密码登录
 */
@Route(path = "/login/login_with_pwd", name = "密码登录")
public class LoginWithPwdActivity extends AbsBackActivity<LoginWithPwdContract.Presenter> implements View.OnClickListener, LoginWithPwdContract.View {

    public EditText phoneEdit;
    public ImageView phoneDelIcon;
    public EditText pwdEdit;
    public ImageView pwdEyeIcon;
    public Button loginButton;
    /**
     * Built lazily on the first login press and reused for every later press, so each press
     * reports the same pair of position ids.
     */
    public TrackPositionIdEntity trackPositionId;
    public CheckBox agreeCheckBox;
    public TextView agreeTextView;
    /**
     * Tapping this layout or agreeTextView flips the checkbox just as tapping the box itself
     * would, so all three drive the one checked state that the login press reads.
     */
    public FrameLayout agreeCheckLayout;

    /**
     * Disables the button and sets its text to white; the watchers call this or setLoginEnabled
     * after every edit, so the button state always follows the latest text in both fields.
     */
    private void setLoginDisabled() {
        loginButton.setEnabled(false);
        loginButton.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    private void setLoginEnabled() {
        loginButton.setEnabled(true);
        loginButton.setTextColor(ContextCompat.getColor(this, R.color.qts_ui_theme_button_text));
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_with_password;
    }

    @Override
    public void initView() {
        // FLAG_SECURE keeps the window content, including the typed password, out of screenshots
        // and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The new presenter is not kept in a local variable; onClick later calls login through the
        // inherited presenter field, so that field must be set before the login button is pressed.
        new LoginWithPwdPresenter(this);
        setTitle(R.string.login_with_pwd_title);
        setToolbarOption(false);
        phoneEdit = findViewById(R.id.etLoginPhone);
        pwdEdit = findViewById(R.id.etLoginPsw);
        phoneDelIcon = findViewById(R.id.ivLoginPhoneDel);
        pwdEyeIcon = findViewById(R.id.ivLoginPwdEye);
        loginButton = findViewById(R.id.btnLogin);
        agreeCheckBox = findViewById(R.id.cbAgree);
        agreeTextView = findViewById(R.id.tv_agree_str);
        agreeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // Inverts the current state rather than setting a fixed value, so each tap
                // toggles, and it stays consistent with taps on the checkbox itself.
                agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
            }
        });
        agreeCheckLayout = findViewById(R.id.fl_cb);
        agreeCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
            }
        });
        phoneDelIcon.setOnClickListener(this);
        pwdEyeIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // Titles are read once here and captured by the click handlers below; both links use the
        // same web route and pass LoginActivity as currentId.
        final String agreementTitle = getString(R.string.qts_agreement_tips);
        TextView tvAgreementProtocol = findViewById(R.id.tvAgreementProtocol);
        tvAgreementProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                Router.newInstance("/common/baseweb").withString("prdUrl", AppSettings.AGREEMENT_URL).withString("title", agreementTitle).withString("currentId", "LoginActivity").navigation();
            }
        });
        final String privacyTitle = getString(R.string.qts_privacy_tips);
        TextView tvPrivacyProtocol = findViewById(R.id.tvPrivacyProtocol);
        tvPrivacyProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                Router.newInstance("/common/baseweb").withString("prdUrl", AppSettings.PRIVACY_URL).withString("title", privacyTitle).withString("currentId", "LoginActivity").navigation();

            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the clear icon whenever the phone field is non-empty, then re-checks the
                // button. For example, phone "138" with an empty password keeps login disabled
                // until a password character is typed.
                String text = editable.toString();
                if (text.length() > 0) {
                    phoneDelIcon.setVisibility(View.VISIBLE);
                } else {
                    phoneDelIcon.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(pwdEdit.getText()) && !TextUtils.isEmpty(text)) {
                    setLoginEnabled();
                } else {
                    setLoginDisabled();
                }
            }
        });

        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Applies the same rule as the phone watcher, combining this field's new text with
                // the phone field's current text.
                if (!TextUtils.isEmpty(editable.toString()) && !TextUtils.isEmpty(phoneEdit.getText())) {
                    setLoginEnabled();
                } else {
                    setLoginDisabled();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        ViewClickTracker.onClick(view);
        int id = view.getId();
        if (id == R.id.ivLoginPhoneDel) {
            phoneEdit.setText("");
        } else if (id == R.id.ivLoginPwdEye) {
            // A transformation equal to the HideReturns singleton means the password is shown, so
            // the tap masks it and shows the closed eye. Any other transformation, including the
            // usual password mask, counts as hidden, so the tap reveals the text.
            if (pwdEdit.getTransformationMethod().equals(HideReturnsTransformationMethod.getInstance())) {
                pwdEyeIcon.setImageResource(R.drawable.login_eye_icon);
                pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                pwdEyeIcon.setImageResource(R.drawable.login_see_eye_icon);
                pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // Swapping the transformation can move the cursor, so it is put back at the end of the
            // text.
            pwdEdit.setSelection(pwdEdit.getText().length());
        } else if (id == R.id.btnLogin) {
            if (null == trackPositionId) {
                trackPositionId = new TrackPositionIdEntity(1701L, 1002L);
            }
            // The event is recorded on every press, before the agreement check and whatever its
            // result.
            EventStatistics.statisticEventActionC(trackPositionId, 1L);
            if (agreeCheckBox.isChecked()) {
                // The raw text of both fields is passed with no trimming or format check here;
                // this button can only be enabled while both fields are non-empty.
                presenter.login(phoneEdit.getText().toString(), pwdEdit.getText().toString());
            }else {
                SoftKeyboardUtil.hideInputForce(this);
                ToastUtil.showShortStr("请先阅读并同意协议");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.login_find_login, menu);
        MenuItem item = menu.findItem(R.id.gotoFindPwd);
        SpannableString spanString = new SpannableString(item.getTitle());
        //获取app共色
        int color = ContextCompat.getColor(this, R.color.text_colorAccent);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // Colors the whole menu title with the accent color by spanning it from index 0 to its
        // full length.
        spanString.setSpan(colorSpan, 0, spanString.length(), 0);
        item.setTitle(spanString);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.gotoFindPwd) {
            // Opens the password-setting screen without extras, then clears focus from both
            // fields.
            startActivity(new Intent(this, SetPasswordActivity.class));
            pwdEdit.clearFocus();
            phoneEdit.clearFocus();
        }
        // Returns true for every item, so all selections count as handled here, not only
        // gotoFindPwd.
        return true;
    }
}
