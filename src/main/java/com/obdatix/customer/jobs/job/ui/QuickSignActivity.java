/*
 * Signs a user up for a job with only a phone number and the verification code sent to it. The
 * get-code button disables itself and asks the presenter for a code; the presenter's
 * countDownResult and finishCountDown start and end a 60-second countdown on that button. Typing
 * the sixth character of the code asks the presenter for the phone's user, whose name then fills
 * the name field. Submit sends the phone, code, name, job id, remark, sex and education to the
 * presenter, and only an explicit success closes the page.
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.QuickSignBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.mobile.platform.api.entity.UserMode;

import app.constants2.AppState;
import app.contract.QuickSignContract;
import app.jobs.apply.presenter.QuickSignPresenter;

/**
 * Signs up for a job (extra partJobId) with a phone and the code sent to it, without logging in;
 * a known phone's name is filled in once its code is typed.
 */
@Route(path = "/jobs/quick_sign", name = "快速报名")
public class QuickSignActivity extends AbsBackActivity<QuickSignContract.Presenter>
        implements QuickSignContract.View, View.OnClickListener {

    /**
     * The watcher fires only once the code field holds exactly this many characters.
     */
    public static final int CODE_LENGTH = 6;
    /**
     * Countdown length in milliseconds; the timer ticks once a second.
     */
    private static final long CODE_INTERVAL = 60_000;

    public EditText mobileEdit;
    public EditText codeEdit;
    public EditText nameEdit;
    public RadioGroup sexGroup;
    public Spinner educationSpinner;
    public EditText remarkEdit;
    public Button codeButton;
    private CountDownTimer countDown;

    @Override
    public int getLayoutId() {
        return R.layout.sign_quick_activity;
    }

    @Override
    public void initView() {
        setTitle(R.string.sign_quick_title);
        new QuickSignPresenter(this);
        mobileEdit = findViewById(R.id.ed_mobile);
        codeEdit = findViewById(R.id.ed_code);
        nameEdit = findViewById(R.id.ed_name);
        sexGroup = findViewById(R.id.rg_sex);
        educationSpinner = findViewById(R.id.sp_education);
        remarkEdit = findViewById(R.id.ed_remark);
        codeButton = findViewById(R.id.btn_get_code);
        codeButton.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires each time the text reaches six characters, so deleting a digit and
                // retyping it looks the user up again.
                if (s.length() == CODE_LENGTH) {
                    presenter.getUserInfo(mobileEdit.getText().toString(), s.toString());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        String mobile = mobileEdit.getText().toString();
        // The button stays disabled until finishCountDown re-enables it.
        if (v == codeButton) {
            codeButton.setEnabled(false);
            String source = getIntent().getStringExtra("applySourceType");
            // A missing applySourceType is sent as OTHER.
            presenter.getVerifyCode(mobile, source == null ? "OTHER" : source);
            return;
        }
        // Any state other than the female button checked, including no choice at all, is sent as
        // male.
        String sex = sexGroup.getCheckedRadioButtonId() == R.id.rb_female ? AppState.genderFemale : AppState.genderMale;
        // Education is the spinner position plus one, so the first entry is sent as "1"; a missing
        // partJobId extra is sent as "0".
        presenter.quicklySign(mobile, codeEdit.getText().toString(), nameEdit.getText().toString(),
                String.valueOf(getIntent().getLongExtra("partJobId", 0)), remarkEdit.getText().toString(), sex,
                String.valueOf(educationSpinner.getSelectedItemPosition() + 1));
    }

    @Override
    public void countDownResult() {
        countDown = new CountDownTimer(CODE_INTERVAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 rounds the seconds up, so 59,001 ms left shows 60 and 1 ms shows 1,
                // never 0.
                codeButton.setText(getString(R.string.sign_quick_code_wait, (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                finishCountDown();
            }
        }.start();
    }

    @Override
    public void finishCountDown() {
        // Reached both from the timer's onFinish and from the presenter; countDown is null if no
        // countdown has ever started.
        if (countDown != null) {
            countDown.cancel();
        }
        codeButton.setEnabled(true);
        codeButton.setText(R.string.sign_quick_get_code);
    }

    @Override
    public void showUserInf(UserMode userMode) {
        if (userMode != null) {
            nameEdit.setText(userMode.getName());
        }
    }

    @Override
    public void showQuickResult(BaseResponse<QuickSignBean> quickResultEntity) {
        ToastUtil.showShortStr(quickResultEntity.getMsg());
        // A null success flag counts as failure, so the page only closes on an explicit true; the
        // message is shown either way.
        if (Boolean.TRUE.equals(quickResultEntity.getSuccess())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so they no longer update the button once the page is gone.
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }
}
