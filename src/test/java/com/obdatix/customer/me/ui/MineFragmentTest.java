/*
 * Robolectric tests cover the "Me" tab of `MainActivity` for a logged-out user and a logged-in
 * user. `openMeTab` launches the main screen by route and clicks the tab whose text matches the
 * `main_tab_me` string. It then reads the fragment from `main_container` as
 * `MineFragmentUIStyle2`. Views on that page then start the login, web, or resume screens, checked
 * through `nextStartedActivity`.
 */
package com.obdatix.customer.me.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdatix.common.AppSettings;
import com.obdatix.common.web.BaseWebActivity;
import com.obdatix.customer.R;
import com.obdatix.customer.login.ui.LoginWithPwdActivity;
import com.obdatix.customer.main.MainActivity;
import com.obdatix.customer.me.MeTestCase;
import com.obdatix.navigation.router.core.api.Router;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MineFragmentTest extends MeTestCase {

    /** The launcher opened, then its "Me" tab, found by its title. */
    private MineFragmentUIStyle2 openMeTab() {
        Router.newInstance("/main/mainfragment").navigation();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, nextStartedActivity()).setup().get();
        String title = activity.getString(R.string.main_tab_me);
        for (int i = 0; i < activity.tabBar.getChildCount(); i++) {
            // `contentEquals` compares the `CharSequence` from `getText` by content. The loop
            // keeps going after a match but clicks only tabs with that title.
            if (title.contentEquals(((TextView) activity.tabBar.getChildAt(i)).getText())) {
                activity.tabBar.getChildAt(i).performClick();
            }
        }
        // Runs the fragment transaction queued by the tab click, so the lookup below finds the
        // attached fragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        return (MineFragmentUIStyle2) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void loggedOutTheTabInvitesToLogIn() {
        MineFragmentUIStyle2 page = openMeTab();
        // Logged out, the nickname view shows the login/register text and the edit button is gone.
        assertEquals("登录/注册", page.nicknameView.getText().toString());
        assertEquals(View.GONE, page.editUserInfoButton.getVisibility());
        page.avatarView.performClick();
        assertEquals(LoginWithPwdActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        page.rootView.findViewById(R.id.btn_privacy_protocol).performClick();
        Intent web = nextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        // The privacy button opens `BaseWebActivity` and passes `AppSettings.PRIVACY_URL` in the
        // "prdUrl" extra.
        assertEquals(AppSettings.PRIVACY_URL, web.getStringExtra("prdUrl"));
    }

    @Test
    public void loggedInTheTabShowsTheUser() {
        logIn("13800000001", "abc123");
        MineFragmentUIStyle2 page = openMeTab();
        // The nickname is waited for, not read at once, because it is filled in after the page
        // opens.
        waitUntil(() -> "小明".contentEquals(page.nicknameView.getText()));
        assertEquals(View.VISIBLE, page.editUserInfoButton.getVisibility());
        page.nicknameView.performClick();
        assertEquals(UserResumeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
