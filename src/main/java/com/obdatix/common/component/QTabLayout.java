/*
 * Keeps a row of tabs, the selected tab and a ViewPager in step. setupWithViewPager builds one Tab
 * per adapter page into a horizontal strip and listens for page turns. A tap on an unselected tab
 * only turns the pager, whose onPageSelected then calls selectTab, so a change of selection goes
 * through selectTab: it marks the views, scrolls the tab toward the middle, tells the listeners
 * and redraws. dispatchDraw paints the bar under the selected tab after the tabs are drawn.
 */
package com.obdatix.common.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdatix.common.R;

import java.util.ArrayList;
import java.util.List;

import app.client.common.util.DensityUtil;

/**
 * A scrollable row of tabs over a ViewPager: one tab per page, titled by the adapter's page
 * title; a tap turns the pager, a page turn selects its tab, and a bar marks the selected tab.
 */
public class QTabLayout extends HorizontalScrollView {

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorWidth;
    private final int indicatorHeight;
    private int indicatorMarginBottom;
    private Tab selectedTab;
    private ViewPager viewPager;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(getTabAt(position));
        }
    };

    public QTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        // The strip wraps its width, so tabs can run past the screen and scroll.
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.qts_ui_theme_color));
        // The bar has a fixed size of 16 by 3 dp, whatever the tab's width.
        indicatorWidth = DensityUtil.dp2px(context, 16);
        indicatorHeight = DensityUtil.dp2px(context, 3);
    }

    /**
     * One tab in the row. Its view shows the page title until a custom view replaces it.
     */
    public class Tab {
        private final int position;
        private final FrameLayout view;
        private TextView customTextView;

        Tab(int position, CharSequence title) {
            this.position = position;
            view = new FrameLayout(getContext());
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            int padding = DensityUtil.dp2px(getContext(), 14);
            titleView.setPadding(padding, 0, padding, 0);
            titleView.setMinHeight(DensityUtil.dp2px(getContext(), 44));
            view.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Clicks go through onTabClick, so a tap on an unselected tab turns the pager first.
            view.setOnClickListener(v -> onTabClick(this));
        }

        /**
         * Shows customView in place of the title; textView is the title inside it that the
         * selection listeners restyle.
         */
        public void setCustomView(View customView, TextView textView) {
            view.removeAllViews();
            view.addView(customView);
            // textView is only stored; the customView itself is added with FrameLayout's default
            // params.
            customTextView = textView;
        }

        public TextView getCustomTextView() {
            return customTextView;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * Makes a tab for each page of the pager's adapter, selects the current page's tab and
     * follows the pager from then on. A pager set up before is let go.
     */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            // The old pager stops driving this layout before the new one is taken.
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        // Tabs are cleared even when pager is null; the selection listeners are kept.
        removeAllTabs();
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter there are no tabs, so getTabAt gives null and the selectTab call below
        // does nothing.
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // The tabs are built once here; a later change in the adapter's page count only
                // shows after setupWithViewPager is called again.
                Tab tab = new Tab(i, adapter.getPageTitle(i));
                tabs.add(tab);
                strip.addView(tab.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        // Since removeAllTabs cleared selectedTab, this fires onTabSelected without an
        // onTabUnselected.
        selectTab(getTabAt(pager.getCurrentItem()));
    }

    /**
     * Null when there is no tab at index.
     */
    public Tab getTabAt(int index) {
        // With 3 tabs, both -1 and 3 give null.
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        tabs.clear();
        // Cleared so the next selectTab counts as a new selection, not a reselection.
        selectedTab = null;
        invalidate();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void clearOnTabSelectedListeners() {
        listeners.clear();
    }

    /**
     * The gap in pixels between the selection bar and the bottom edge.
     */
    public void setIndicatorMarginBottom(int px) {
        indicatorMarginBottom = px;
        invalidate();
    }

    private void onTabClick(Tab tab) {
        // A selected tab, or any tab while no pager is set, goes straight to selectTab; a selected
        // tab thus fires onTabReselected.
        if (tab != selectedTab && viewPager != null) {
            viewPager.setCurrentItem(tab.position);
        } else {
            selectTab(tab);
        }
    }

    private void selectTab(Tab tab) {
        if (tab == null) {
            return;
        }
        // Iterates a copy, so a listener that adds or removes listeners during its call does not
        // disturb the loop.
        List<OnTabSelectedListener> current = new ArrayList<>(listeners);
        if (tab == selectedTab) {
            for (OnTabSelectedListener listener : current) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab previous = selectedTab;
        selectedTab = tab;
        if (previous != null) {
            previous.view.setSelected(false);
        }
        tab.view.setSelected(true);
        // Puts the tab's centre in the middle of the view: with a 400px view and a tab at 500 that
        // is 100 wide, it scrolls to 500 - 150 = 350; tabs near the start clamp to 0.
        smoothScrollTo(Math.max(0, tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2), 0);
        invalidate();
        // Each listener gets onTabUnselected for the previous tab, then onTabSelected, before the
        // next listener is called.
        for (OnTabSelectedListener listener : current) {
            if (previous != null) {
                listener.onTabUnselected(previous);
            }
            listener.onTabSelected(tab);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Draws no bar until the selected tab has been laid out and has a width.
        if (selectedTab == null || selectedTab.view.getWidth() == 0) {
            return;
        }
        // The tab's left is measured within the strip, and this canvas is in scrolled content
        // coordinates, so the bar moves with the tabs: a tab at 120 that is 80 wide centres the
        // bar at 200.
        float center = selectedTab.view.getLeft() + selectedTab.view.getWidth() / 2f;
        // The bar's bottom edge sits indicatorMarginBottom above the view's bottom, and the bar
        // rises indicatorHeight from there.
        float bottom = getHeight() - indicatorMarginBottom;
        canvas.drawRect(center - indicatorWidth / 2f, bottom - indicatorHeight, center + indicatorWidth / 2f, bottom, indicatorPaint);
    }
}
