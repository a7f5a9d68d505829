/*
 * Hosts SetPasswordFragment as its only content and hands it this activity's intent extras as
 * arguments, so the fragment's presenter receives them.
 */
package com.obdatix.customer.login.ui;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.obdatix.customer.login.R;
import com.obdatix.lib.base.BaseBackActivity;

/**
 * 账号密码登录设置密码
 */
@Route(path = "/login/SET_PASSWORD", name = "设置密码")
public class SetPasswordActivity extends BaseBackActivity {

    @Override
    public int getLayoutId() {
        return R.layout.common_activity;
    }

    @Override
    public void initView() {
        setTitle(R.string.login_set_pwd_title);
        Fragment fragment = new SetPasswordFragment();
        // getExtras returns null for an intent started without extras, as LoginWithPwdActivity
        // does, so the fragment then gets null arguments.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.common_fragment_container, fragment).commit();
    }
}
