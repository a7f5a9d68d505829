/*
 * Robolectric tests cover password login, the agreement check, password change, and nickname
 * setting, each reached through router paths. `logInOnScreen` drives the real login screen, while
 * `logIn`, `nextStartedActivity` and `waitUntil` come from `AppTestCase`. Account "13800000001"
 * logs in with "abc123" and has a name. Account "13800000002" has no nickname, so logging in leads
 * to the nickname page.
 */
package com.obdatix.customer.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.LoginHelper;
import com.obdatix.customer.AppTestCase;
import com.obdatix.customer.R;
import com.obdatix.customer.login.event.UserInfoEvent;
import com.obdatix.navigation.router.core.api.Router;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.lib.bus.EventBusHelper;

public class LoginTest extends AppTestCase {

    /** Opens the login screen the way the app does, through "/login/login", and logs in. */
    private LoginWithPwdActivity logInOnScreen(String phone, String password) {
        Router.newInstance("/login/login").navigation();
        Intent intent = nextStartedActivity();
        assertEquals(LoginWithPwdActivity.class.getName(), intent.getComponent().getClassName());
        LoginWithPwdActivity activity = Robolectric.buildActivity(LoginWithPwdActivity.class, intent).setup().get();
        activity.phoneEdit.setText(phone);
        activity.pwdEdit.setText(password);
        // Clicking `fl_cb` accepts the agreement. Without it, a login click only shows the
        // agreement toast.
        activity.findViewById(R.id.fl_cb).performClick();
        // Clearing toasts first means an older toast cannot end the wait below early.
        ShadowToast.reset();
        activity.loginButton.performClick();
        // Either outcome ends the wait: success finishes the activity, and refusal shows a toast.
        waitUntil(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
        return activity;
    }

    @Test
    public void logInKeepsTheUser() {
        LoginWithPwdActivity activity = logInOnScreen("13800000001", "abc123");
        assertTrue(activity.isFinishing());
        assertFalse(LoginHelper.isLogout(activity));
        assertEquals("小明", DBUtil.getName(activity));
    }

    @Test
    public void aWrongPasswordIsRefused() {
        LoginWithPwdActivity activity = logInOnScreen("13800000001", "wrong");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(LoginHelper.isLogout(activity));
    }

    @Test
    public void loginWaitsForTheAgreement() {
        Router.newInstance("/login/login").navigation();
        LoginWithPwdActivity activity = Robolectric.buildActivity(LoginWithPwdActivity.class, nextStartedActivity()).setup().get();
        activity.phoneEdit.setText("13800000001");
        // The button stays disabled until both phone and password hold text.
        assertFalse(activity.loginButton.isEnabled());
        activity.pwdEdit.setText("abc123");
        assertTrue(activity.loginButton.isEnabled());
        activity.loginButton.performClick();
        // Because the agreement was never ticked, the click is refused with this toast and the
        // user stays logged out.
        assertEquals("请先阅读并同意协议", ShadowToast.getTextOfLatestToast());
        assertTrue(LoginHelper.isLogout(activity));
    }

    @Test
    public void theMenuOpensPasswordSetting() {
        LoginWithPwdActivity activity = Robolectric.buildActivity(LoginWithPwdActivity.class).setup().get();
        // The `gotoFindPwd` menu item starts `SetPasswordActivity`, found here as the next started
        // activity.
        shadowOf(activity).clickMenuItem(R.id.gotoFindPwd);
        assertEquals(SetPasswordActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNewPasswordIsNeededAtTheNextLogin() {
        logInOnScreen("13800000001", "abc123");
        SetPasswordActivity setPassword = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        SetPasswordFragment page = (SetPasswordFragment) setPassword.getSupportFragmentManager()
                .findFragmentById(R.id.common_fragment_container);
        page.pwdEdit.setText("new789");
        // This confirmation differs from the first entry by one character, so submitting must be
        // refused with the mismatch toast.
        page.pwdAgainEdit.setText("new780");
        page.submitButton.performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        page.pwdAgainEdit.setText("new789");
        page.submitButton.performClick();
        // The activity finishes once the matching password has been saved.
        waitUntil(setPassword::isFinishing);

        // After the change, the old password no longer finishes the login screen, and the new one
        // does.
        assertFalse(logInOnScreen("13800000001", "abc123").isFinishing());
        assertTrue(logInOnScreen("13800000001", "new789").isFinishing());
    }

    @Test
    public void aUserWithoutNicknameSetsOne() {
        List<UserInfoEvent> events = new ArrayList<>();
        // The subscription is made before logging in so that every `UserInfoEvent` posted during
        // the flow is collected.
        EventBusHelper.getInstance().toObservable(null, UserInfoEvent.class).subscribe(events::add);
        logInOnScreen("13800000002", "pass456");
        // Logging in as the user without a nickname starts `SetNicknameActivity` next.
        Intent intent = nextStartedActivity();
        assertEquals(SetNicknameActivity.class.getName(), intent.getComponent().getClassName());
        SetNicknameActivity activity = Robolectric.buildActivity(SetNicknameActivity.class, intent).setup().get();

        activity.finishButton.performClick();
        assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());
        // A space is not an allowed character, so "a b" is refused with the character-rule toast.
        activity.nicknameEdit.setText("a b");
        activity.finishButton.performClick();
        assertEquals("昵称仅可输入英文、汉字、数字", ShadowToast.getTextOfLatestToast());

        // Clearing the list makes the wait below depend only on an event posted after this save.
        events.clear();
        activity.nicknameEdit.setText("小红");
        activity.finishButton.performClick();
        waitUntil(() -> !events.isEmpty());
        assertEquals("小红", DBUtil.getName(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void theNicknamePageOpenedWithoutTheUserSetsOne() {
        // Logs in without the screen, then opens the nickname page directly by its route. Saving
        // there still stores the name.
        logIn("13800000002", "pass456");
        Router.newInstance("/login/set_nickname").navigation();
        SetNicknameActivity activity = Robolectric.buildActivity(SetNicknameActivity.class, nextStartedActivity()).setup().get();
        activity.nicknameEdit.setText("小红");
        activity.finishButton.performClick();
        waitUntil(() -> "小红".equals(DBUtil.getName(activity)));
    }
}
