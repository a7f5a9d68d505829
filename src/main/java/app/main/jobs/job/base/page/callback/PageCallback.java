package app.main.jobs.job.base.page.callback;

/**
 * Marks a page of the launcher's home tab.
 */
public interface PageCallback {
}
