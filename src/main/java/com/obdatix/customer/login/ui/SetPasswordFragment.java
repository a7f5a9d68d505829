/*
 * Collects a new password twice and passes both entries to the presenter, which is created in
 * onCreate from the fragment's arguments. onViewCreated binds the views, restyles each field's
 * icon and underline as the field gains or loses focus, and fills in the protocol text. An
 * agreement icon uses its tag to switch whether the submit button is enabled. onClick sends icon
 * taps to toggleAgreement and submit taps to presenter.submit.
 */
package com.obdatix.customer.login.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdatix.common.util.AgreementTextUtil;
import com.obdatix.customer.login.R;
import com.obdatix.customer.login.contract.SetPasswordContract;
import com.obdatix.customer.login.presenter.SetPasswordPresenter;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.support.track.auto.point.click.ViewClickTracker;

/**
 * 密码登录设置密码
 */

public class SetPasswordFragment extends AbsFragment<SetPasswordContract.Presenter> implements View.OnClickListener, SetPasswordContract.View {

    public ImageView pwdIcon;
    public ImageView pwdIconAgain;
    public ImageView agreeIcon;
    public EditText pwdEdit;
    public EditText pwdAgainEdit;
    public Button submitButton;
    public View pwdLine;
    public View pwdLineAgain;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built here, before the view exists, and is not kept in a local
        // variable; onClick reaches it through the inherited presenter field.
        new SetPasswordPresenter(this, getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_set_password_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pwdIcon = view.findViewById(R.id.ivLoginPwdIcon);
        pwdIconAgain = view.findViewById(R.id.ivLoginPwdIconAgain);

        pwdEdit = view.findViewById(R.id.etLoginPwd);
        pwdAgainEdit = view.findViewById(R.id.etLoginPwdAgain);

        submitButton = view.findViewById(R.id.btLogin);
        agreeIcon = view.findViewById(R.id.provision_show);

        pwdLine = view.findViewById(R.id.vLoginPwdBottomLine);
        pwdLineAgain = view.findViewById(R.id.vLoginPwdBottomLineAgain);

        // A focused field gets the active icon and a green underline, and an unfocused one gets
        // the inactive icon and the border color; the second field's listener does the same for
        // its own views.
        pwdEdit.setOnFocusChangeListener((focusedView, isFocus) -> {
            if (isFocus) {
                pwdIcon.setImageResource(R.drawable.login_pwd_icon);
                pwdLine.setBackgroundColor(getResources().getColor(R.color.green_v44));
            } else {
                pwdIcon.setImageResource(R.drawable.login_pwd_icon_invalid);
                pwdLine.setBackgroundColor(getResources().getColor(R.color.qts_ui_border));
            }
        });
        pwdAgainEdit.setOnFocusChangeListener((focusedView, isFocus) -> {
            if (isFocus) {
                pwdIconAgain.setImageResource(R.drawable.login_pwd_icon);
                pwdLineAgain.setBackgroundColor(getResources().getColor(R.color.green_v44));
            } else {
                pwdIconAgain.setImageResource(R.drawable.login_pwd_icon_invalid);
                pwdLineAgain.setBackgroundColor(getResources().getColor(R.color.qts_ui_border));
            }

        });
        agreeIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        TextView tvProtocol = view.findViewById(R.id.tvProtocol);

        // Skips the protocol text when the fragment has no context, because the resource lookups
        // and AgreementTextUtil need one.
        if (getContext() != null) {
            String protocolHead = getResources().getString(R.string.sign_agree_protocol_head);

            String protocolTitle = getString(R.string.app_name) + getString(R.string.qts_protocol_tips);
            //解析富文本
            AgreementTextUtil.setAgreementText(getContext(),tvProtocol, protocolHead + protocolTitle, 5, "SetPasswordFragment");
        }
    }

    /**
     * 勾选或取消协议
     */
    private void toggleAgreement() {
        // A null tag marks the agreed state. The first tap stores the grey drawable id as the tag,
        // shows grey and disables submit; the next tap clears the tag, shows the tick and enables
        // submit again.
        if (agreeIcon.getTag() == null) {
            agreeIcon.setImageResource(R.drawable.login_gougrey);
            agreeIcon.setTag(R.drawable.login_gougrey);
            submitButton.setEnabled(false);
        } else {
            agreeIcon.setImageResource(R.drawable.login_gou);
            agreeIcon.setTag(null);
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        ViewClickTracker.onClick(view);
        int id = view.getId();
        if (id == R.id.provision_show) {
            toggleAgreement();
        } else if (id == R.id.btLogin) {
            // Both raw entries go to the presenter untrimmed; this method does no comparison or
            // length check itself.
            presenter.submit(pwdEdit.getText().toString(), pwdAgainEdit.getText().toString());
        }
    }

}
