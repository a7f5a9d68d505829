package app.jobs.apply.presenter;

import android.os.Bundle;

import app.contract.EmptyContract;
import app.client.framework.mvp.base.BasePresenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Presenter with no requests that only keeps the view reference.
 */
public final class SignViewPresenter extends BasePresenter<EmptyContract.View2>
        implements EmptyContract.Presenter {
    @NotNull
    public EmptyContract.View2 view;

    @NotNull
    public final EmptyContract.View2 getView() {
        return this.view;
    }

    public final void setView(@NotNull EmptyContract.View2 view) {
        this.view = view;
    }

    /**
     * The bundle is accepted but not read.
     */
    public SignViewPresenter(@NotNull EmptyContract.View2 view, @Nullable Bundle bundle) {
        super(view);
        this.view = view;
    }
}
