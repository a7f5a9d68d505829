package com.obdatix.common.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QTabLayoutTest {

    private final List<String> events = new ArrayList<>();

    @Test
    public void makesATabPerPageAndKeepsTabAndPageTogether() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "页" + position;
            }
        });
        QTabLayout tabs = new QTabLayout(context, Robolectric.buildAttributeSet().build());
        tabs.setupWithViewPager(pager);
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals(3, strip.getChildCount());
        assertEquals("页2", ((TextView) ((ViewGroup) strip.getChildAt(2)).getChildAt(0)).getText().toString());
        assertNull(tabs.getTabAt(3));
        tabs.addOnTabSelectedListener(new QTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(QTabLayout.Tab tab) {
                events.add("selected " + indexOf(tabs, tab));
            }

            @Override
            public void onTabUnselected(QTabLayout.Tab tab) {
                events.add("unselected " + indexOf(tabs, tab));
            }

            @Override
            public void onTabReselected(QTabLayout.Tab tab) {
                events.add("reselected " + indexOf(tabs, tab));
            }
        });

        strip.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        strip.getChildAt(1).performClick();
        assertEquals("[unselected 0, selected 2, unselected 2, selected 1, reselected 1]", events.toString());
    }

    private static int indexOf(QTabLayout tabs, QTabLayout.Tab tab) {
        for (int i = 0; tabs.getTabAt(i) != null; i++) {
            if (tabs.getTabAt(i) == tab) {
                return i;
            }
        }
        return -1;
    }
}
