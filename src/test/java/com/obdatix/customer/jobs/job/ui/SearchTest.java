/*
 * Robolectric tests for the job search page opened through "/jobs/search". search builds
 * SearchActivity from the routed intent, keeps its recycler in the list field and waits for the
 * first rows; adapter, shownIds, card and signButton all read that field, so they always act on
 * the latest search. The sign-up tests tap the first card's button and check the server's
 * applications for user 1001.0, the toasts and the button label. One helper reads private fields
 * by reflection, so that a tap waits until the confirm popups loaded by the page are present.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.commonadapter.CommonSimpleAdapter;
import com.obdatix.common.config.AdConfigUtil;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.AppTestCase;
import com.obdatix.customer.R;
import com.obdatix.customer.login.ui.LoginWithPwdActivity;
import com.obdatix.navigation.router.core.api.Router;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchTest extends AppTestCase {

    /**
     * Replaced by each search call.
     */
    private RecyclerView list;

    /** Opens "/jobs/search" as the home pages do, and waits for the first page. */
    private SearchActivity search(String word) {
        Router.newInstance("/jobs/search").withString("searchWord", word).navigation();
        Intent intent = nextStartedActivity();
        // Checks that the route resolves to SearchActivity before building it.
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recycler_view);
        // Waits on getItemCount rather than the data count, because an empty result still shows
        // one message row.
        waitUntil(() -> adapter().getItemCount() > 0);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private CommonSimpleAdapter<WorkEntity> adapter() {
        return (CommonSimpleAdapter<WorkEntity>) list.getAdapter();
    }

    private List<Long> shownIds() {
        List<Long> ids = new ArrayList<>();
        for (WorkEntity job : adapter().getDatas()) {
            ids.add(job.getPartJobId());
        }
        return ids;
    }

    /**
     * Waits until the row at the position has been laid out, then returns its view.
     */
    private View card(int position) {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Looked up again on each call, so it always reads the first card's current button.
     */
    private TextView signButton() {
        return card(0).findViewById(R.id.tv_sign);
    }

    /**
     * The user is fixed at 1001.0 and the job id is widened to double to match the server's stored
     * numbers.
     */
    private boolean applied(long partJobId) {
        for (Map<String, Object> application : server.state.get("applications")) {
            if (application.get("partJobId").equals((double) partJobId) && application.get("userId").equals(1001.0)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aKeywordFindsItsJobsPageByPage() {
        search("家教");
        // Both matching jobs, in server order.
        assertEquals(List.of(5003L, 5004L), shownIds());

        search("日结");
        // A page holds 10 results; scrolling to the tenth loads the next page, which for this word
        // adds one more, making 11.
        assertEquals(10, adapter().getDataCount());
        list.scrollToPosition(9);
        waitUntil(() -> adapter().getDataCount() == 11);
        assertFalse(shownIds().contains(5003L));

        search("潜水员");
        // No jobs, yet card(0) exists: it is the empty-result TextView.
        assertEquals(0, adapter().getDataCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.jobs_search_empty),
                ((TextView) card(0)).getText().toString());
    }

    @Test
    public void aTapOnACardOpensTheJob() {
        search("家教");
        // The second card is job 5004, from the order checked above.
        card(1).performClick();
        Intent detail = nextStartedActivity();
        assertEquals(WorkDetailContainerNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5004L, detail.getLongExtra("partJobId", 0));
    }

    @Test
    public void aOneTapSignUpIsStoredAndMarksTheCard() {
        search("促销");
        // Without a login the tap opens the password login page instead of signing up.
        signButton().performClick();
        assertEquals(LoginWithPwdActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        logIn();
        // The same card, tapped again after logging in.
        signButton().performClick();
        waitUntil(() -> "已报名".contentEquals(signButton().getText()));
        assertTrue(applied(5001));
        // Once signed up, the button is also disabled.
        assertFalse(signButton().isEnabled());
    }

    @Test
    public void aJobAlreadySignedUpForIsRefusedWithTheServersMessage() {
        logIn();
        search("促销");
        // The application is added to the server after the page has loaded, so the card still
        // offers sign-up while the server refuses it.
        Map<String, Object> elsewhere = new HashMap<>();
        elsewhere.put("partJobApplyId", 9050.0);
        elsewhere.put("partJobId", 5001.0);
        elsewhere.put("userId", 1001.0);
        server.state.get("applications").add(elsewhere);
        ShadowToast.reset();
        signButton().performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("您已报名过该兼职", ShadowToast.getTextOfLatestToast());
        // The label stays unchanged after the refusal.
        assertEquals("立即报名", signButton().getText().toString());
    }

    /**
     * ProgressDialog extends AlertDialog, so it is excluded to find the confirm popup rather than
     * a loading dialog; the result is null if none is showing.
     */
    private static AlertDialog confirmPopup() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** The page asks for the templates' confirm popups as it opens: a tap before they arrive signs up without one. */
    private static void waitForTheConfirmPopups(SearchActivity activity) {
        // The search results live in the fragment inside common_fragment_container.
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.common_fragment_container);
        // Reads the page's signInPopup field, then that object's confirmPopInfoMap, and waits
        // until the map has entries.
        waitUntil(() -> !((Map<?, ?>) field(field(page, "signInPopup"), "confirmPopInfoMap")).isEmpty());
    }

    /**
     * getDeclaredField sees only fields declared on the runtime class itself, not inherited ones;
     * any reflection failure is rethrown as IllegalStateException.
     */
    private static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aTemplateWithAConfirmPopupSignsUpOnlyOnceConfirmed() {
        logIn();
        waitForTheConfirmPopups(search("数学"));
        signButton().performClick();
        // the loading dialogs are AlertDialogs too, and one may show after the confirm popup
        waitUntil(() -> confirmPopup() != null);
        AlertDialog dialog = confirmPopup();
        // Nothing is stored while the popup waits for an answer.
        assertFalse(applied(5003));
        // Only the positive button completes the sign-up.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> applied(5003) && "已报名".contentEquals(signButton().getText()));
    }

    @Test
    public void theServerConfigurationHidesTheSignUpButton() {
        Map<String, Object> hidden = new HashMap<>();
        hidden.put("key", "hidden_63");
        hidden.put("value", "true");
        // A config entry added on the server with the string value "true".
        server.state.get("configs").add(hidden);
        // Refreshes the local config from the server; the wait below covers the asynchronous
        // answer.
        AdConfigUtil.update(RuntimeEnvironment.getApplication());
        waitUntil(() -> AdConfigUtil.isHidden(RuntimeEnvironment.getApplication(), 63));
        search("促销");
        // With the config in place, the sign-up button is removed from the layout, not just
        // hidden.
        assertEquals(View.GONE, signButton().getVisibility());
    }

    @Test
    public void aJobWithoutItsEmployerSignsUpToTheSuccessPage() {
        logIn();
        // Removes companyId from job 5001 on the server before the search, so the card is built
        // without it.
        server.state.get("jobs").stream().filter(job -> job.get("partJobId").equals(5001.0)).findFirst().get().remove("companyId");
        search("促销");
        signButton().performClick();
        Intent success = WorkDetailTest.startedWith("mainPartJobId");
        assertEquals(SignSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(5001L, success.getLongExtra("mainPartJobId", 0));
    }
}
