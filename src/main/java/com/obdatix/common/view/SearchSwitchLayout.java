/*
 * Holds a list of hint entities and shows one keyword at a time in a TextSwitcher, with index
 * pointing at the shown entry. Rolling is a Runnable that reposts itself on the view's message
 * queue. startSwitch schedules it after 3 seconds and each run schedules the next, until
 * cancelSwitch removes it. Each change slides the new text up from below while the old text leaves
 * upward.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.obdatix.common.entity.HintDefaultEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The search bar's hint: shows one search word at a time and, while switching, rolls to the next
 * every few seconds.
 */
public class SearchSwitchLayout extends TextSwitcher {

    private static final long SWITCH_MILLIS = 3000L;

    private List<HintDefaultEntity> searches = new ArrayList<>();
    private int index;

    private final Runnable switcher = new Runnable() {
        @Override
        public void run() {
            // Wraps around: with 3 words the index goes 0, 1, 2, 0.
            index = (index + 1) % searches.size();
            setText(searches.get(index).keyword);
            postDelayed(this, SWITCH_MILLIS);
        }
    };

    public SearchSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView text = new TextView(context);
            text.setTextSize(14);
            text.setSingleLine();
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setGravity(Gravity.CENTER_VERTICAL);
            return text;
        });
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        // Offsets are fractions of the view's own height. The incoming text moves from one height
        // below to rest, and the outgoing text from rest to one height above.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300L);
        return animation;
    }

    public void setTextColors(int color) {
        // Colours the children the factory created; ViewSwitcher.setFactory makes both of them
        // when it is set in the constructor.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }

    /**
     * Shows the first word of the new list.
     */
    public void setSearches(List<HintDefaultEntity> list) {
        searches = list == null ? new ArrayList<>() : list;
        index = 0;
        // setCurrentText swaps without the slide animation, so a new list appears at once.
        setCurrentText(getSearchText());
    }

    /**
     * The word shown now, or "" without words.
     */
    public String getSearchText() {
        if (searches.isEmpty() || searches.get(index).keyword == null) {
            return "";
        }
        return searches.get(index).keyword;
    }

    /**
     * Rolls the words until cancelSwitch; a single word stays put.
     */
    public void startSwitch() {
        // Cancelling first keeps repeated calls from stacking several callbacks, which would speed
        // up the roll.
        cancelSwitch();
        if (searches.size() > 1) {
            postDelayed(switcher, SWITCH_MILLIS);
        }
    }

    public void cancelSwitch() {
        removeCallbacks(switcher);
    }
}
