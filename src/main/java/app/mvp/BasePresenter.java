package app.mvp;

/**
 * A presenter: task() starts its work.
 */
public interface BasePresenter {

    void task();
}
