/*
 * Packs the sign-up context into one Bundle and routes to the details page with it, passing the
 * activity as the navigation context.
 */
package core.shared.jobs.work.detail.helper;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;

import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.navigation.router.core.api.Router;

/**
 * Sends the user to complete their details ("/jobs/register_edit") before a sign-up, with the
 * job, the server's answer and the jobs (partJobIds, comma-separated) to sign up for after.
 */
public class CompleteInfoHelper {

    public static void jump2CompleteInfo(Activity activity, WorkDetailEntity detail, ApplyResponseParam info,
                                         SparseArray<Object> jobList, String algorithmStrategyId,
                                         String applySourceType, boolean isJumpToSuccessPage) {
        // Joins the list's values, not its keys, in index order: values 11 and 12 give "11,12". A
        // null or empty list gives an empty string.
        StringBuilder ids = new StringBuilder();
        for (int i = 0; jobList != null && i < jobList.size(); i++) {
            ids.append(i == 0 ? "" : ",").append(jobList.valueAt(i));
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail", detail);
        bundle.putSerializable("info", info);
        bundle.putString("partJobIds", ids.toString());
        bundle.putString("algorithmStrategyId", algorithmStrategyId);
        bundle.putString("applySourceType", applySourceType);
        bundle.putBoolean("isJumpToSuccessPage", isJumpToSuccessPage);
        // All extras travel in the bundle, so the page reads them under the keys above.
        Router.newInstance("/jobs/register_edit").withBundle(bundle).navigation(activity);
    }
}
