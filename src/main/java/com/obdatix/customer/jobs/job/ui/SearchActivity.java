/*
 * Hosts SearchResultFragment and runs one search for the searchWord extra, titling the page with
 * that word, or with the default title when it is empty.
 */
package com.obdatix.customer.jobs.job.ui;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.base.BaseBackActivity;

import app.contract.SearchContract;

/**
 * The jobs found for a word (extra "searchWord"), shown by SearchResultFragment.
 */
@Route(path = "/jobs/search", name = "搜索结果")
public class SearchActivity extends BaseBackActivity implements SearchContract {

    private SearchResultFragment resultFragment;

    @Override
    public int getLayoutId() {
        return R.layout.common_activity;
    }

    @Override
    public void initView() {
        resultFragment = new SearchResultFragment();
        // commitNow attaches the fragment at once, so the search below reaches a fragment that is
        // already in place.
        getSupportFragmentManager().beginTransaction().replace(R.id.common_fragment_container, resultFragment).commitNow();
        String searchWord = getIntent().getStringExtra("searchWord");
        // A missing extra is searched as the empty string.
        searchNow(searchWord == null ? "" : searchWord);
    }

    @Override
    public void setSearchText(String searchText) {
        // Both null and empty text fall back to the default title.
        if (TextUtils.isEmpty(searchText)) {
            setTitle(R.string.jobs_search_title);
        } else {
            setTitle(searchText);
        }
    }

    @Override
    public void searchNow(String keyword) {
        setSearchText(keyword);
        resultFragment.search(keyword);
    }
}
