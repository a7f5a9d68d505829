/*
 * Narrows the apply contract: the view's type parameter is bound to the extended presenter.
 */
package app.contract;

public class ExtendedApplyContract {

    public interface ExtendedApplyPresenter extends ApplyContract.ApplyPresenter {

    }

    public interface ExtendedApplyView extends ApplyContract.ApplyView<ExtendedApplyPresenter> {

    }
}
