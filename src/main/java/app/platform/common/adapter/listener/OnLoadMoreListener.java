package app.platform.common.adapter.listener;

/**
 * Told when a list has shown its last row and wants the next page.
 */
public interface OnLoadMoreListener {

    void loadMore();
}
