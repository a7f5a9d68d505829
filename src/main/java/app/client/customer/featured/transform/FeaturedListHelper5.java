/*
 * Registers job rows (CommonJobVH) and entry rows on the adapter. Sign-up taps from job holders
 * are forwarded to an optional CallBack. setDatas replaces the contents with job rows followed by
 * entry rows, and addDatas appends entry rows for later pages using FeaturedListHelper.entryItems.
 */
package app.client.customer.featured.transform;

import android.content.Context;

import com.galrarel.customer.featured.viewholder.FeatureJobViewHolder;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.callback.HolderCallback;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

import java.util.ArrayList;
import java.util.List;

import app.client.common.adapter.item.AdapterItem;

/**
 * Builds the rows of the one-column featured feed: the jobs, each with its sign-up button, then
 * the entries.
 */
public class FeaturedListHelper5 {

    /**
     * The value 3 keeps job rows apart from FeaturedListHelper's types 1 and 2.
     */
    public static final int TYPE_JOB = 3;

    /**
     * Told of a tap on a job's sign-up button.
     */
    public interface CallBack {
        void applyClick(WorkEntity entity, int position);
    }

    private final CommonMuliteAdapter adapter;
    /**
     * The holder callback reads this field at tap time. A CallBack set after construction still
     * takes effect, and taps made before one is set are dropped.
     */
    private CallBack callBack;

    public FeaturedListHelper5(Context context, CommonMuliteAdapter adapter) {
        this.adapter = adapter;
        adapter.registerItemHolder(TYPE_JOB, CommonJobVH.class, WorkEntity.class);
        adapter.registerItemHolder(FeaturedListHelper.TYPE_ENTRY, FeatureJobViewHolder.class, JumpEntity.class);
        adapter.registerHolderCallBack(TYPE_JOB, new HolderCallback() {
            @Override
            public boolean isSignOpen() {
                // Every job row in this list has its sign-up button open.
                return true;
            }

            @Override
            public void onSignClick(WorkEntity work, CommonJobVH holder) {
                if (callBack != null) {
                    // This is the holder's position at tap time, which RecyclerView reports as
                    // NO_POSITION (-1) while the holder is being removed.
                    callBack.applyClick(work, holder.getAdapterPosition());
                }
            }
        });
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The first page: either part may be null.
     */
    public void setDatas(List<JumpEntity> entries, WorkListEntity jobs) {
        List<AdapterItem> items = new ArrayList<>();
        // Null jobs or null results give no job rows, so the list then starts with the entries.
        if (jobs != null && jobs.getResults() != null) {
            for (WorkEntity job : jobs.getResults()) {
                items.add(new AdapterItem(TYPE_JOB, job));
            }
        }
        items.addAll(FeaturedListHelper.entryItems(entries));
        adapter.setDatas(items);
    }

    public void addDatas(List<JumpEntity> entries) {
        adapter.addDatas(FeaturedListHelper.entryItems(entries));
    }
}
