package app.main.jobs.job.home.holder;

/**
 * Told by a row of a list that it is to go.
 */
public interface ItemNotifyListener {

    void notifyItemRemoved(int position);
}
