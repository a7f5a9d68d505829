package com.obdatix.customer.jobs.job.dialog;

/**
 * Whether the user is away from the home list (on a job's detail page, or in a popup of the
 * home's own): the daily recommended-job dialog waits while it is so.
 */
public class RecommendJobDialogManager {

    public static final RecommendJobDialogManager INSTANCE = new RecommendJobDialogManager();

    private boolean hasJumpToWorkDetailPage;

    public boolean getHasJumpToWorkDetailPage() {
        return hasJumpToWorkDetailPage;
    }

    public void setHasJumpToWorkDetailPage(boolean hasJumpToWorkDetailPage) {
        this.hasJumpToWorkDetailPage = hasJumpToWorkDetailPage;
    }
}
