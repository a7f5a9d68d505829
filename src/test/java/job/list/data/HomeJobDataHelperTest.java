/*
 * Checks that both list helpers, after a first page shown behind the message row, append the next
 * page after the last job of that page. As a result, all five ids follow the message in order.
 */
package job.list.data;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.entity.WorkEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.client.common.adapter.item.AdapterItem;

/**
 * The rows of the home tab's lists: HomeJobDataHelper's (the first tab) and SubJobDataHelper's
 * (the others), a page at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobDataHelperTest {

    /**
     * The expected text of the message row, which rows returns as the item's data because that
     * data is not a WorkEntity.
     */
    private static final String MESSAGE = "暂无工作机会，请稍后再来";

    private static List<WorkEntity> jobs(int from, int to) {
        List<WorkEntity> jobs = new ArrayList<>();
        for (int id = from; id <= to; id++) {
            // Gson's fromJson reads leniently, so the unquoted key is accepted and each WorkEntity
            // has only partJobId set.
            jobs.add(new Gson().fromJson("{partJobId: " + id + "}", WorkEntity.class));
        }
        return jobs;
    }

    /** The message, or the id of the job, of each row. */
    private static List<Object> rows(CommonMuliteAdapter adapter) {
        List<Object> rows = new ArrayList<>();
        for (AdapterItem item : adapter.getDatas()) {
            rows.add(item.data instanceof WorkEntity ? ((WorkEntity) item.data).getPartJobId() : item.data);
        }
        return rows;
    }

    @Test
    public void theFirstTabsNextPageFollowsTheMessageWholly() {
        CommonMuliteAdapter adapter = new CommonMuliteAdapter(RuntimeEnvironment.getApplication());
        HomeJobDataHelper helper = new HomeJobDataHelper(RuntimeEnvironment.getApplication(), adapter);
        // In this call the message row is placed before jobs 1 to 3. addDatas must then put jobs 4
        // and 5 after job 3, not between the message and the first page.
        helper.setDatas(jobs(1, 3), null, true);
        helper.addDatas(jobs(4, 5));
        assertEquals(List.of(MESSAGE, 1L, 2L, 3L, 4L, 5L), rows(adapter));
    }

    @Test
    public void anotherTabsNextPageFollowsTheMessageWholly() {
        CommonMuliteAdapter adapter = new CommonMuliteAdapter(RuntimeEnvironment.getApplication());
        SubJobDataHelper helper = new SubJobDataHelper(RuntimeEnvironment.getApplication(), adapter);
        helper.setDatas(jobs(1, 3), true);
        helper.addDatas(jobs(4, 5));
        assertEquals(List.of(MESSAGE, 1L, 2L, 3L, 4L, 5L), rows(adapter));
    }
}
