/*
 * Reuses AtHomeJobPresenter's home loading for a page with its own contract by wrapping that page
 * in HomeView, an adapter that implements HomeContract.View. The base presenter is given the
 * adapter as its view, and the adapter forwards each call to the page; only showRes and the
 * presenter's type are changed on the way.
 */
package com.app.customer.jobs.job.presenter;

import android.content.Context;

import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.entity.NewComer;

import java.util.List;

import app.contract.HomeContract;
import app.contract.RecommendHomeContract;
import io.reactivex.ObservableTransformer;
import shared.base.jobs.home.module.presenter.AtHomeJobPresenter;

/**
 * The home of style "6": AtHomeJobPresenter's requests, of whose resources the page shows the
 * categories.
 */
public class RecommendHomePresenter extends AtHomeJobPresenter implements RecommendHomeContract.Presenter {

    /**
     * The adapter is made inline because the call to super must be the constructor's first
     * statement.
     */
    public RecommendHomePresenter(RecommendHomeContract.View page) {
        super(new HomeView(page));
    }

    /**
     * The page as AtHomeJobPresenter's view.
     */
    private static class HomeView implements HomeContract.View {

        /**
         * The adapter's only state: every method below reaches the page through it.
         */
        private final RecommendHomeContract.View page;

        HomeView(RecommendHomeContract.View page) {
            this.page = page;
        }

        /**
         * Context, lifecycle binding and progress pass straight to the page, so requests bound by
         * the base presenter end with the page.
         */
        @Override
        public Context getViewActivity() {
            return page.getViewActivity();
        }

        @Override
        public <T> ObservableTransformer<T, T> bindToLifecycle() {
            return page.bindToLifecycle();
        }

        @Override
        public void showProgress() {
            page.showProgress();
        }

        @Override
        public void hideProgress() {
            page.hideProgress();
        }

        @Override
        public void setPresenter(HomeContract.Presenter presenter) {
            // The cast holds when the presenter is this class, which implements
            // RecommendHomeContract.Presenter; any other HomeContract.Presenter throws
            // ClassCastException.
            page.setPresenter((RecommendHomeContract.Presenter) presenter);
        }

        @Override
        public void showEmpty() {
            page.showEmpty();
        }

        @Override
        public void setSearches(List<HintDefaultEntity> list) {
            page.setSearches(list);
        }

        @Override
        public void showRes(List<JumpEntity> topRes, List<JumpEntity> midRes, List<JumpEntity> bottomRes) {
            // Only the bottom resources reach the page; the top and middle lists are dropped,
            // since the page's showRes takes a single list.
            page.showRes(bottomRes);
        }

        @Override
        public void showTab(List<TabItemConfig> list) {
            page.showTab(list);
        }

        @Override
        public void refreshComplete() {
            page.refreshComplete();
        }

        /**
         * The remaining calls are forwarded with their arguments unchanged.
         */
        @Override
        public void showRecommendJob(List<WorkEntity> recommendList) {
            page.showRecommendJob(recommendList);
        }

        @Override
        public void showActivityPop(List<JumpEntity> list) {
            page.showActivityPop(list);
        }

        @Override
        public void onIsNewer(NewComer newer) {
            page.onIsNewer(newer);
        }

        @Override
        public void onGetCashSubsidyInfoSuccess(CashSubsidyInfoEntity entity) {
            page.onGetCashSubsidyInfoSuccess(entity);
        }

        @Override
        public void onGetCashSubsidyInfoFailed() {
            page.onGetCashSubsidyInfoFailed();
        }
    }
}
