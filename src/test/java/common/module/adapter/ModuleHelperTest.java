/*
 * Checks how ModuleHelper.addHolderData merges server modules into an adapter that already holds
 * job rows. Job-item modules are inserted at their location and removed from the module list,
 * while the rest stay in it for the page, optionally filtered by a predicate passed as the third
 * argument.
 */
package common.module.adapter;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.entity.ModuleData;
import com.obdatix.common.entity.WorkEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.client.common.adapter.item.AdapterItem;

@RunWith(RobolectricTestRunner.class)
public class ModuleHelperTest {

    private static ModuleData module(String json) {
        return new Gson().fromJson(json, ModuleData.class);
    }

    private static List<Long> ids(CommonMuliteAdapter adapter) {
        List<Long> ids = new ArrayList<>();
        for (AdapterItem item : adapter.getDatas()) {
            ids.add(((WorkEntity) item.data).getPartJobId());
        }
        return ids;
    }

    @Test
    public void jobModulesTakeTheirRowsAndTheOthersStayForThePage() {
        CommonMuliteAdapter adapter = new CommonMuliteAdapter(RuntimeEnvironment.getApplication());
        // Registering the common holders sets the adapter up for module rows, including the type
        // 1000 asserted below.
        ModuleHelper.registerCommonHolder(adapter);
        List<AdapterItem> rows = new ArrayList<>();
        for (String id : new String[]{"1", "2", "3"}) {
            rows.add(new AdapterItem(2, new Gson().fromJson("{\"partJobId\":" + id + "}", WorkEntity.class)));
        }
        adapter.setDatas(rows);
        // The observer keeps the last inserted range, so the test can check which positions the
        // insertion notified.
        int[] inserted = new int[2];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        // second's location 2 places it before the second existing row. tooFar's 9 lies beyond the
        // three rows, banner is not a job module, and last has main set with location 0.
        ModuleData second = module("{\"componentName\":\"jobItem\",\"location\":2,\"data\":[{\"partJobId\":11},{\"partJobId\":12}]}");
        ModuleData tooFar = module("{\"componentName\":\"jobItem\",\"location\":9,\"data\":[{\"partJobId\":13}]}");
        ModuleData banner = module("{\"componentName\":\"banner\",\"location\":1,\"data\":{}}");
        ModuleData last = module("{\"componentName\":\"jobItem\",\"location\":0,\"main\":true,\"data\":[{\"partJobId\":14}]}");
        ArrayList<ModuleData> modules = new ArrayList<>(Arrays.asList(second, tooFar, banner, last));

        ModuleHelper.addHolderData(modules, adapter, null);
        // Trace: the rows start as 1, 2, 3. second's two jobs enter at position 1, giving 1, 11,
        // 12, 2, 3, notified as two items from position 1. last, with main set, is appended to
        // give 14 at the end. tooFar and banner are not placed and remain in modules in their
        // original order.
        assertEquals(Arrays.asList(1L, 11L, 12L, 2L, 3L, 14L), ids(adapter));
        assertEquals(1000, adapter.getDatas().get(1).type);
        assertEquals(1, inserted[0]);
        assertEquals(2, inserted[1]);
        assertEquals(Arrays.asList(tooFar, banner), modules);

        // With a predicate, the module it accepts (the banner) is also removed, leaving only the
        // unplaced tooFar.
        ModuleHelper.addHolderData(modules, adapter, data -> "banner".equals(data.getComponentName()));
        assertEquals(Arrays.asList(tooFar), modules);
    }
}
