/*
 * Registers the two row types of a tag page with one multi-type adapter: a head row and common job
 * rows, both bound to WorkEntity. It builds no rows itself.
 */
package job.list.data;

import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.customer.jobs.job.viewholder.WorkTagHeadViewHolder;

/**
 * 标签头部及工作列表的数据辅助类
 *
 */
public class WorkTagHeadDataHelper {
    public static final int TYPE_HEAD = 1;
    public static final int TYPE_COMMON_JOB = 2;
    public CommonMuliteAdapter adapter;

    public WorkTagHeadDataHelper(CommonMuliteAdapter adapter) {
        this.adapter = adapter;
        initAdapterHolder();
    }

    /**
     * Registration is skipped when adapter is null; rows of these types then have no holder.
     */
    public void initAdapterHolder() {
        if (adapter != null) {

            adapter.registerItemHolder(TYPE_HEAD, WorkTagHeadViewHolder.class, WorkEntity.class);
            adapter.registerItemHolder(TYPE_COMMON_JOB, CommonJobVH.class, WorkEntity.class);
        }
    }

}
