package app.client.customer.jobs.job.ad;

import android.content.Context;

import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.route.entity.JumpEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a job list: its data, with the server's resources (LocationResources) placed among
 * them at their rows when adAllowed. A resource row is of type TYPE_AD; a resource whose row is
 * past the rows there are is placed once enough data comes.
 */
public class AdDataList {

    public static final int TYPE_AD = 50;
    public static final int TYPE_DATA = 0;

    private final List<Object> sourceData = new ArrayList<>();
    private final LocationResources resources;
    private final boolean adAllowed;

    public AdDataList(List<?> sourceData, LocationResources resources, boolean adAllowed) {
        this.sourceData.addAll(sourceData);
        this.resources = resources;
        this.adAllowed = adAllowed;
    }

    public AdDataList(List<?> sourceData, boolean adAllowed) {
        this(sourceData, null, adAllowed);
    }

    public void addSourceData(List<?> data) {
        sourceData.addAll(data);
    }

    public List<Object> getSourceData() {
        return sourceData;
    }

    /**
     * The rows of the resources placed now, ascending, each with its resource's index.
     */
    private List<int[]> adRows() {
        List<int[]> rows = new ArrayList<>();
        if (!adAllowed || resources == null) {
            return rows;
        }
        List<Integer> order = new ArrayList<>();
        for (int k = 0; k < resources.locations.size() && k < resources.resources.size(); k++) {
            order.add(k);
        }
        order.sort((a, b) -> resources.locations.get(a) - resources.locations.get(b));
        for (int k : order) {
            int row = resources.locations.get(k);
            if (row >= 0 && row < sourceData.size() + rows.size()) {
                rows.add(new int[]{row, k});
            }
        }
        return rows;
    }

    public int getSize() {
        return sourceData.size() + adRows().size();
    }

    public int getType(int position, Context context) {
        return getResource(position) != null ? TYPE_AD : TYPE_DATA;
    }

    /**
     * The resource of the row, or null for a data row.
     */
    public JumpEntity getResource(int position) {
        for (int[] row : adRows()) {
            if (row[0] == position) {
                return resources.resources.get(row[1]);
            }
        }
        return null;
    }

    /**
     * The index in the data of a data row.
     */
    public int toDataSetPosition(int position, Context context) {
        int before = 0;
        for (int[] row : adRows()) {
            before += row[0] < position ? 1 : 0;
        }
        return position - before;
    }
}
