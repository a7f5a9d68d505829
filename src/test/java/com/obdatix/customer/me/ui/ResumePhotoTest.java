/*
 * Robolectric tests cover the resume photo step reached through "/me/resume_step_one". One test
 * picks an image by answering the activity-for-result with a file from `pickedImage`. It waits for
 * one album entry and a higher completeness percentage, then deletes the photo and checks that the
 * page and `ResumePhotoPresenter` are both back to none. The other answers the pick with no image
 * and checks that the progress dialog is closed and a failure toast is shown.
 */
package com.obdatix.customer.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.obdatix.customer.R;
import com.obdatix.customer.me.MeTestCase;
import com.obdatix.navigation.router.core.api.Router;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.resume.presenter.ResumePhotoPresenter;

public class ResumePhotoTest extends MeTestCase {

    @Test
    public void aPhotoIsAddedToTheAlbumAndDeleted() throws Exception {
        logIn("13800000001", "abc123");
        Router.newInstance("/me/resume_step_one").navigation();
        ResumePhotoActivity page = Robolectric.buildActivity(ResumePhotoActivity.class, nextStartedActivity()).setup().get();
        // name, sex, birthday and profession: 4 of the 8 parts of a resume
        waitUntil(() -> "简历完整度 50%".contentEquals(page.percentageView.getText()));

        page.findViewById(R.id.btn_pick_photo).performClick();
        // Clicking the pick button starts an activity for result, which the shadow returns so it
        // can be answered.
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(pickedImage()));
        // One photo adds a fifth of eight parts: 5/8 is 62.5%, which is shown as 62%.
        waitUntil(() -> page.albumView.getChildCount() == 1 && "简历完整度 62%".contentEquals(page.percentageView.getText()));

        ((ViewGroup) page.albumView.getChildAt(0)).getChildAt(1).performClick();
        // Deleting through the second child of the only album entry leaves 4 of 8 parts, back to
        // 50%.
        waitUntil(() -> page.albumView.getChildCount() == 0 && "简历完整度 50%".contentEquals(page.percentageView.getText()));
        // The presenter's own photo list is empty as well, not just the view.
        assertTrue(((ResumePhotoPresenter) page.presenter).getPhotos().isEmpty());
    }

    @Test
    public void aPickWithoutAnImageClosesTheProgress() {
        logIn();
        Router.newInstance("/me/resume_step_one").navigation();
        ResumePhotoActivity page = Robolectric.buildActivity(ResumePhotoActivity.class, nextStartedActivity()).setup().get();
        page.findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        // An OK result whose intent has no data stands for a pick without an image.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("选择图片失败", ShadowToast.getTextOfLatestToast());
    }
}
