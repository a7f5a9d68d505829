/*
 * Checks JobFeedDataHelper.setOutSideDatas, which turns jobs, similar labels and a resource config
 * into typed rows of the outside adapter shown in a RecyclerView. feed builds a bare activity
 * hosting that list, and similarLabels waits until the nested label list at a position shows its
 * two children. The first test checks the order of row types, and that a label click opens the
 * search screen with the label's search word. The second checks the white background of a label
 * whose colour is empty.
 */
package job.list.data;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.AppTestCase;
import com.obdatix.customer.R;
import com.obdatix.customer.jobs.job.entity.LabelInfo;
import com.obdatix.customer.jobs.job.entity.WorkTagNewResourceBean;
import com.obdatix.customer.jobs.job.ui.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.client.common.adapter.item.AdapterItem;

/**
 * The first commit's feed helper (no page of this build delivers its data): its rows and their
 * holders.
 */
public class JobFeedDataHelperTest extends AppTestCase {

    /** A list of an activity, showing the rows that the helper makes of the jobs and labels. */
    private static RecyclerView feed(List<WorkEntity> jobs, List<LabelInfo> labels, int labelPosition,
                                     WorkTagNewResourceBean resources) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // Only the outside adapter is attached to the list, so the rows checked are those the
        // helper places in it. The other adapter passed to the helper is never shown.
        CommonMuliteAdapter outside = new CommonMuliteAdapter(activity);
        list.setAdapter(outside);
        new JobFeedDataHelper(activity, new CommonMuliteAdapter(activity), outside).setOutSideDatas(jobs, labels, labelPosition, resources);
        return list;
    }

    /** The similar labels' row at that place, once its two items show. */
    private static RecyclerView similarLabels(RecyclerView list, int position) {
        // The row's itemView is itself the nested list. Its children appear only after its own
        // layout pass, so they are awaited separately.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        RecyclerView similar = (RecyclerView) list.findViewHolderForAdapterPosition(position).itemView;
        waitUntil(() -> similar.getChildCount() == 2);
        return similar;
    }

    @Test
    public void theFeedPlacesItsResourcesAdsAndSimilarLabelsAmongTheJobs() {
        Gson gson = new Gson();
        List<WorkEntity> jobs = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            jobs.add(gson.fromJson("{partJobId: " + i + ", title: 'job" + i + "'}", WorkEntity.class));
        }
        List<LabelInfo> labels = gson.fromJson("[{labelId: 5, labelName: '日结', backgroundColor: '#ffeedd',"
                + " jumpKey: '/jobs/search', param: '{\"searchWord\":\"日结\"}'}]", new TypeToken<List<LabelInfo>>() { }.getType());
        // The config turns ads on with position 2, newcomer is off, and the daily bag has a
        // jumpKey.
        WorkTagNewResourceBean resources = gson.fromJson("{workTagNewConfigEntity: {advertiseSwitch: true, position: 2},"
                + " newComerEntity: {newComer: false}, dailyBagResource: {jumpKey: '/jobs/search'}}", WorkTagNewResourceBean.class);
        RecyclerView list = feed(jobs, labels, 3, resources);
        CommonMuliteAdapter outside = (CommonMuliteAdapter) list.getAdapter();

        // the daily bag after the configured job (no newcomer), then an ad every 10 jobs; the labels
        // at the 3rd row
        List<Integer> types = new ArrayList<>();
        for (AdapterItem item : outside.getDatas()) {
            types.add(item.type);
        }
        // labelPosition 3 puts the similar labels in the third row, after jobs 1 and 2. The daily
        // bag follows them, the remaining ten jobs come next, and a single ad closes the list.
        List<Integer> expected = new ArrayList<>(List.of(1, 1, JobFeedDataHelper.TYPE_SIMILAR_LIST, JobFeedDataHelper.TYPE_DAILY_BAG));
        for (int i = 3; i <= 12; i++) {
            expected.add(1);
        }
        expected.add(JobFeedDataHelper.TYPE_AD);
        assertEquals(expected, types);

        // a similar label opens its target
        similarLabels(list, 2).getChildAt(1).performClick();
        Intent search = nextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("日结", search.getStringExtra("searchWord"));
    }

    @Test
    public void aSimilarLabelWithoutItsColourShowsOnWhite() {
        Gson gson = new Gson();
        List<LabelInfo> labels = gson.fromJson("[{labelId: 5, labelName: '日结', backgroundColor: ''}]",
                new TypeToken<List<LabelInfo>>() { }.getType());
        // One job, an empty resource bean and labelPosition 1, which puts the labels at row 0.
        RecyclerView list = feed(List.of(gson.fromJson("{partJobId: 1, title: 'job1'}", WorkEntity.class)), labels, 1,
                new WorkTagNewResourceBean());

        View background = similarLabels(list, 0).getChildAt(1).findViewById(R.id.siv_bg);
        // The background must be a plain ColorDrawable; any other drawable type would fail the
        // cast.
        assertEquals(Color.WHITE, ((ColorDrawable) background.getBackground()).getColor());
    }
}
