package com.obdatix.customer.me.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.app.common.widget.DatePopupWindow;
import com.obdatix.common.AppSettings;
import com.obdatix.common.entity.PhotoBean;
import com.obdatix.common.util.LoginHelper;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.view.NameWarnPopupWindow;
import com.obdatix.customer.R;
import com.obdatix.customer.login.ui.LoginWithPwdActivity;
import com.obdatix.customer.me.MeTestCase;
import com.obdatix.navigation.router.core.api.Router;
import com.obdatix.net.ApiFactory;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import app.main.customer.resume.service.ResumeService;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class UserResumeTest extends MeTestCase {

    private final Application application = RuntimeEnvironment.getApplication();

    /** The profile, as the "Me" tab opens it, once it shows the user. */
    private UserResumeFragment openProfile() {
        Router.newInstance("/me/userinfo_resume").navigation();
        UserResumeActivity activity = Robolectric.buildActivity(UserResumeActivity.class, nextStartedActivity()).setup().get();
        UserResumeFragment page = (UserResumeFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.common_fragment_container);
        waitUntil(() -> page.etName.getText().length() > 0);
        return page;
    }

    @Test
    public void theProfileSavesNameAndBirthday() {
        logIn("13800000001", "abc123");
        UserResumeFragment page = openProfile();
        page.etName.setText("a1");
        page.btnSave.performClick();
        assertEquals("姓名格式限汉字和英文字符，请重新填写", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(application).getLatestPopupWindow() instanceof NameWarnPopupWindow);
        assertTrue(shadowOf(application).getLatestPopupWindow().isShowing());

        page.etName.setText("小刚");
        page.llBirthday.performClick();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePopupWindow picker = (DatePopupWindow) shadowOf(application).getLatestPopupWindow();
        picker.datePicker.updateDate(1999, 4, 20);
        picker.confirmView.performClick();
        page.btnSave.performClick();
        waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        UserResumeFragment again = openProfile();
        assertEquals("小刚", again.etName.getText().toString());
        assertEquals("1999-05-20", again.tvBirthday.getText().toString());
    }

    @Test
    public void aSecondSexChangeIsRefused() {
        logIn("13800000001", "abc123");
        UserResumeFragment page = openProfile();
        page.llSex.performClick();
        choose("女");
        page.btnSave.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修改失败"));
        assertEquals("性别只能设置一次，如需修改请联系客服", message(latestDialog()));
        // the progress of the refused request is closed all the same
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    @Test
    public void aPickedAvatarIsCroppedUploadedAndShown() throws Exception {
        logIn("13800000001", "abc123");
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserResumeFragment page = openProfile();
        ShadowActivity host = shadowOf(page.requireActivity());
        page.ivAvatar.performClick();
        choose("从相册选择");
        ShadowActivity.IntentForResult pick = host.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        host.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(pickedImage()));

        ShadowActivity.IntentForResult crop = host.getNextStartedActivityForResult();
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get());
        assertEquals(Activity.RESULT_OK, cropper.getResultCode());
        host.receiveResult(crop.intent, cropper.getResultCode(), cropper.getResultIntent());

        waitUntil(() -> !TextUtils.isEmpty(SPUtil.getHeadImage(application)));
        assertEquals(page.getString(R.string.me_resume_modify_avatar), page.tvHeadTips.getText().toString());
        waitUntil(() -> shadowOf(page.ivAvatar.getDrawable()).getCreatedFromResId() != R.drawable.resume_default_head);
    }

    @Test
    public void logoutClearsTheLocalUser() {
        String appType = AppSettings.appType;
        AppSettings.appType = "4";
        try {
            logIn("13800000001", "abc123");
            UserResumeFragment page = openProfile();
            page.tvLogout.performClick();
            latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitUntil(() -> page.requireActivity().isFinishing());
            assertTrue(LoginHelper.isLogout(application));
            assertEquals(LoginWithPwdActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        } finally {
            AppSettings.appType = appType;
        }
    }

    @Test
    public void anUploadReachesTheServerByteForByte() throws Exception {
        logIn("13800000001", "abc123");
        byte[] image = "%zz+%41\r\n--\u00ff\u0000".getBytes(StandardCharsets.ISO_8859_1);
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", "a.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), image));
        PhotoBean photo = ApiFactory.create(ResumeService.class).requestUploadHealthImage(part).blockingFirst().body().getData();
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(photo.getImageMax()).build()).execute().body().bytes();
        assertArrayEquals(image, served);
    }
}
