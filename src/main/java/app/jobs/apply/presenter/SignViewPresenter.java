/*
 * Presenter for an empty contract. It keeps its own reference to the view, exposed through a
 * getter and setter, and never reads the bundle passed to its constructor.
 */
package app.jobs.apply.presenter;

import android.os.Bundle;

import app.contract.EmptyContract;
import app.client.framework.mvp.base.BasePresenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SignViewPresenter extends BasePresenter<EmptyContract.View>
        implements EmptyContract.Presenter {
    @NotNull
    public EmptyContract.View view;

    @NotNull
    public final EmptyContract.View getView() {
        return this.view;
    }

    public final void setView(@NotNull EmptyContract.View view) {
        this.view = view;
    }

    public SignViewPresenter(@NotNull EmptyContract.View view, @Nullable Bundle bundle) {
        super(view);
        this.view = view;
    }
}
