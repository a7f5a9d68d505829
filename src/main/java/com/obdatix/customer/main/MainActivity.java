package com.obdatix.customer.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.AppSettings;
import com.obdatix.common.config.AdConfigUtil;
import com.obdatix.customer.R;
import com.galrarel.customer.featured.ui.FeaturedFragmentType4;
import com.galrarel.customer.featured.ui.FeaturedFragmentType5;
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragmentType4;
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragmentType5;
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragmentType6;
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragmentType7;
import com.obdatix.customer.me.ui.MineFragmentUIStyle2;
import com.obdatix.customer.task.ui.TaskHomeFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The launcher: a tab host for the app's tab pages. Extra "tabIndex" (a number as text) picks the
 * tab that shows first.
 */
@Route(path = "/main/mainfragment")
public class MainActivity extends AppCompatActivity {

    /**
     * One tab: its title and the page it shows.
     */
    static class Tab {
        final String title;
        final Callable<Fragment> page;

        Tab(String title, Callable<Fragment> page) {
            this.title = title;
            this.page = page;
        }
    }

    public final List<Tab> tabs = new ArrayList<>();
    public LinearLayout tabBar;
    public int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the server's configuration, for the pages to come
        AdConfigUtil.update(this);
        setContentView(R.layout.main_activity);
        tabs.add(new Tab(getString(R.string.main_tab_home), MainActivity::homePage));
        tabs.add(new Tab(getString(R.string.main_tab_featured), MainActivity::featuredPage));
        tabs.add(new Tab(getString(R.string.main_tab_tasks), TaskHomeFragment::new));
        tabs.add(new Tab(getString(R.string.main_tab_me), MineFragmentUIStyle2::new));
        tabBar = findViewById(R.id.main_tab_bar);
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView tabView = new TextView(this);
            tabView.setText(tabs.get(i).title);
            tabView.setGravity(Gravity.CENTER);
            tabView.setTextColor(ContextCompat.getColorStateList(this, R.color.main_tab_text));
            tabView.setOnClickListener(view -> selectTab(index));
            tabBar.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        selectTab(parseTabIndex(getIntent().getStringExtra("tabIndex")));
    }

    /**
     * A missing, unreadable or out-of-range index shows the first tab.
     */
    private int parseTabIndex(String tabIndex) {
        try {
            int index = Integer.parseInt(tabIndex);
            return index >= 0 && index < tabs.size() ? index : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void selectTab(int index) {
        if (index >= tabs.size() || index == currentTab) {
            return;
        }
        currentTab = index;
        Fragment page;
        try {
            page = tabs.get(index).page.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, page).commit();
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * The home tab's page in the look that AppSettings.homeStyle names ("4" to "7").
     */
    static Fragment homePage() {
        // unknown style values fall back to "4"
        switch (AppSettings.homeStyle) {
            case "5":
                return new AtHomeJobFragmentType5();
            case "6":
                return new AtHomeJobFragmentType6();
            case "7":
                return new AtHomeJobFragmentType7();
            case "4":
            default:
                return new AtHomeJobFragmentType4();
        }
    }

    /**
     * The featured tab's page in the look that AppSettings.featuredStyle names ("4" or "5").
     */
    static Fragment featuredPage() {
        // unknown style values fall back to "4"
        return "5".equals(AppSettings.featuredStyle) ? new FeaturedFragmentType5() : new FeaturedFragmentType4();
    }

    /**
     * The results of the pages that the tab's page opened (a city picked, a sign-up) go on to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.main_container);
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }
}
