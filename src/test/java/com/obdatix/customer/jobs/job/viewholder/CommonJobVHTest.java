/*
 * Robolectric tests check how `CommonJobVH` renders job cards. The first test shows that the
 * static string `AppSettings.jobItemStyle` picks both the layout from `getJobViewRes` and the
 * field the title view shows. The second binds two jobs through `RecommendAdapter`. It then checks
 * the tracking row that a card reports, both after the first bind and after a rebind. Both tests
 * build their own activity and `RecyclerView`, and the style string is shared static state between
 * tests.
 */
package com.obdatix.customer.jobs.job.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obdatix.common.AppSettings;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.R;
import com.obdatix.customer.jobs.job.adapter.RecommendAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonJobVHTest {

    /**
     * Runs after each test and puts the style back to "1". Without it, the loop's last value, "7",
     * would carry into later tests.
     */
    @After
    public void restoreStyle() {
        AppSettings.jobItemStyle = "1";
    }

    @Test
    public void theStyleSettingPicksTheCardLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        WorkEntity course = new Gson().fromJson("{partJobId: 5011, title: '短视频剪辑课', secondTitle: '零基础学剪辑',"
                + " salary: '50元', brandName: '创视学堂', addressDetail: '西湖区', distance: '1km', entryCount: 36,"
                + " labelList: {descLabels: [{labelName: '线上'}]}, extInfo: {payInfo: {payJob: true, price: '199', eventPrice: '99'}}}",
                WorkEntity.class);
        // Indexed by `style - 1`: style 1 maps to `common_job_item`, and style 7 maps to
        // `common_job_item_type7`.
        int[] layouts = {R.layout.common_job_item, R.layout.common_job_item_type2, R.layout.common_job_item_type3,
                R.layout.common_job_item_type4, R.layout.common_job_item_type5, R.layout.common_job_item_type6,
                R.layout.common_job_item_type7};
        // The style is set before each holder is built, so the new card inflates and binds with
        // that style.
        for (int style = 1; style <= 7; style++) {
            AppSettings.jobItemStyle = String.valueOf(style);
            assertEquals(layouts[style - 1], CommonJobVH.getJobViewRes());
            CommonJobVH card = new CommonJobVH(activity, list);
            card.render(course, 0);
            // Only style 7 puts `secondTitle` in the title view. Styles 1 to 6 show `title`.
            assertEquals(style == 7 ? "零基础学剪辑" : "短视频剪辑课", card.titleView.getText().toString());
        }
    }

    /**
     * A recommended job's card bound again (its row changed) reports the same row.
     */
    @Test
    public void aCardBoundAgainReportsItsRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // With no item animator, `notifyItemChanged` rebinds the existing holder instead of
        // animating a change through a second holder.
        list.setItemAnimator(null);
        // Attaching the list to the activity lets it be measured and laid out, so holders exist
        // for the adapter positions.
        activity.setContentView(list);
        Gson gson = new Gson();
        List<WorkEntity> jobs = List.of(gson.fromJson("{partJobId: 5001, title: '超市促销员'}", WorkEntity.class),
                gson.fromJson("{partJobId: 5002, title: '奶茶店店员'}", WorkEntity.class));
        list.setAdapter(new RecommendAdapter(activity, jobs, new TrackPositionIdEntity(1084L, 1002L)));
        // Idling the main looper runs the pending layout that creates and binds both cards.
        shadowOf(Looper.getMainLooper()).idle();
        CommonJobVH second = (CommonJobVH) list.findViewHolderForAdapterPosition(1);
        // Adapter position 1 reports 2, one more than its position.
        assertEquals(2, second.trackData.getPositionThi());
        list.getAdapter().notifyItemChanged(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The same holder instance comes back, so the next assertion reads the value left by the
        // second bind.
        assertSame(second, list.findViewHolderForAdapterPosition(1));
        assertEquals(2, second.trackData.getPositionThi());
    }
}
