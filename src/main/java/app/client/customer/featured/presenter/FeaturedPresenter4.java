/*
 * Loads one page of the style "4" featured feed through FeaturedService. DefaultTransformer
 * unwraps the response for the view's activity, and bindToLifecycle ties the request to the view.
 * The entries go to setFeaturedList. A failure reports the page to showErrorFrag, and completion
 * hides the progress.
 */
package app.client.customer.featured.presenter;

import com.obdatix.common.entity.BaseList;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.net.ApiFactory;

import app.client.customer.featured.contract.FeaturedContract4;
import app.client.customer.featured.service.FeaturedService;
import app.client.framework.mvp.base.BasePresenter;

/**
 * Loads the pages of the featured feed of style "4".
 */
public class FeaturedPresenter4 extends BasePresenter<FeaturedContract4.View> implements FeaturedContract4.Presenter {

    public FeaturedPresenter4(FeaturedContract4.View view) {
        super(view);
    }

    @Override
    public void getFeaturedList(final int page, int pageSize) {
        // The transformer is applied before the lifecycle binding, so the binding ends both the
        // request and its unwrapping when the view goes away.
        ApiFactory.create(FeaturedService.class).getFeaturedList(page, pageSize)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<BaseList<JumpEntity>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<BaseList<JumpEntity>> response) {
                        mView.setFeaturedList(response.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // page is final so the anonymous observer can capture it. The view learns
                        // which page failed before ToastObserver runs its own error handling.
                        mView.showErrorFrag(page);
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }
}
