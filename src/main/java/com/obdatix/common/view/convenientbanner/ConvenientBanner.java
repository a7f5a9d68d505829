/*
 * Shows a list of data items as swipeable pages in a ViewPager, with a LinearLayout of dot images
 * laid over its bottom edge. setPages fills the shared datas list, installs an adapter that builds
 * each page through the PageCreator, and rebuilds the dots. A page-change listener and
 * markIndicator keep the dot images matched to the current page. startTurning posts a Runnable on
 * this view that advances one page per interval and reposts itself, until stopTurning or
 * detachment removes it. The indicator setters change the dot row's padding, margins and
 * horizontal placement.
 */
package com.obdatix.common.view.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: pages of data of type T that turn by themselves while turning is on, with a row of
 * dots that marks the page shown.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    /**
     * Makes the view of a page.
     */
    public interface PageCreator<T> {
        View createView(Context context, int position, T data);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final ViewPager pager;
    private final LinearLayout indicator;
    private final List<T> datas = new ArrayList<>();
    /**
     * Two drawable ids: index 0 for the dots of other pages and index 1 for the current page's
     * dot. It is null until setPageIndicator runs, and while it is null the dots get no image.
     */
    private int[] indicatorIds;
    /**
     * Interval between turns; zero means not turning, which is what isTurning reads.
     */
    private long turningMillis;
    private OnItemClickListener clickListener;

    private final Runnable turner = new Runnable() {
        @Override
        public void run() {
            // With fewer than two pages there is nothing to turn to, yet the runnable still
            // reposts below. The modulo wraps the last page to the first: with 3 pages, item 2
            // goes to 0.
            if (datas.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % datas.size());
            }
            // Reposts itself, so turning goes on at the same interval until stopTurning removes
            // the callback.
            postDelayed(this, turningMillis);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // By default the dot row sits at the bottom, centred horizontally; setPageIndicatorAlign
        // swaps only the horizontal rule.
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(indicator, params);
        // Keeps the dots following user swipes as well as automatic turns.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markIndicator(position);
            }
        });
    }

    /**
     * The pages and how their views are made; the first page shows.
     */
    public ConvenientBanner<T> setPages(final PageCreator<T> creator, List<T> list) {
        // Copies the items into datas, so later adds or removes on the caller's list don't reach
        // the banner.
        datas.clear();
        datas.addAll(list);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself, so the key object and the view are
                // the same instance.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                View page = creator.createView(getContext(), position, datas.get(position));
                // The listener is read at tap time, so setOnItemClickListener may come before or
                // after setPages; position is the page index captured when the view was made.
                page.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onItemClick(position);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        indicator.removeAllViews();
        // Zero or one page gets no dots; 3 pages get three empty ImageViews, which markIndicator
        // then fills with images.
        for (int i = 0; datas.size() > 1 && i < datas.size(); i++) {
            indicator.addView(new ImageView(getContext()));
        }
        // A new adapter starts at the first page, so the dots are reset to match it.
        markIndicator(0);
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
        return this;
    }

    /**
     * The dots' drawables: {not shown, shown}.
     */
    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        indicatorIds = ids;
        // Applies the new images at once, marking the page shown now.
        markIndicator(getCurrentItem());
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorPadding(int left, int top, int right, int bottom) {
        indicator.setPadding(left, top, right, bottom);
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorMargin(int left, int top, int right, int bottom) {
        ((LayoutParams) indicator.getLayoutParams()).setMargins(left, top, right, bottom);
        indicator.requestLayout();
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        // Clears all three horizontal rules first, so only the chosen one remains and no earlier
        // rule conflicts with it.
        params.removeRule(ALIGN_PARENT_LEFT);
        params.removeRule(ALIGN_PARENT_RIGHT);
        params.removeRule(CENTER_HORIZONTAL);
        params.addRule(align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? ALIGN_PARENT_LEFT
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? ALIGN_PARENT_RIGHT : CENTER_HORIZONTAL);
        // Setting the params back makes the changed rule take effect.
        indicator.setLayoutParams(params);
        return this;
    }

    private void markIndicator(int position) {
        // Does nothing until ids are set. For position 1 of three dots the images are ids[0],
        // ids[1], ids[0].
        for (int i = 0; indicatorIds != null && i < indicator.getChildCount(); i++) {
            ((ImageView) indicator.getChildAt(i)).setImageResource(indicatorIds[i == position ? 1 : 0]);
        }
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public List<T> getDatas() {
        return datas;
    }

    public boolean isTurning() {
        return turningMillis > 0;
    }

    /**
     * Turns to the next page every turningMillis until stopTurning.
     */
    public void startTurning(long turningMillis) {
        // Removing any pending turner first keeps only one in the queue; the first turn comes one
        // full interval after this call.
        stopTurning();
        this.turningMillis = turningMillis;
        postDelayed(turner, turningMillis);
    }

    public void stopTurning() {
        turningMillis = 0;
        removeCallbacks(turner);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting runnable so it does not run on after detachment; nothing here
        // restarts it when the view is attached again.
        stopTurning();
        super.onDetachedFromWindow();
    }
}
