/*
 * Builds a job list for one multi-type adapter and places ad rows where an AdDataList marks them,
 * as long as ad config key 29 is not hidden. setDatas replaces the adapter's rows and creates the
 * AdDataList. addDatas appends a page through that list, so with ads enabled setDatas must come
 * first. The constructor registers the ad and job row types.
 */
package job.list.data;

import android.content.Context;

import com.obdatix.common.config.AdConfigUtil;
import app.client.common.adapter.item.AdapterItem;

import app.client.customer.jobs.job.ad.AdDataList;

import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.customer.jobs.job.viewholder.HomeJobAdVH;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作列表数据辅助类，按广告配置插入广告位
 *
 */
public class SimpleJobDataHelper {
    public static final int TYPE_AD = 0;
    public static final int TYPE_JOB = 1;
    public Context context;
    public boolean adEnabled;
    public CommonMuliteAdapter adapter;
    public List<AdapterItem> items;
    public List<AdapterItem> jobItems;
    /**
     * Created by setDatas; addDatas adds each new page to it, and every ad row holds this
     * instance.
     */
    public AdDataList adData;

    public SimpleJobDataHelper(Context context, CommonMuliteAdapter adapter) {
        this.adapter = adapter;
        this.context = context;
        adEnabled = !AdConfigUtil.isHidden(context, 29);
        items = new ArrayList<>();
        jobItems = new ArrayList<>();
        initAdapterHolder();
    }

    public void addDatas(List<WorkEntity> feeds) {
        jobItems.clear();

        if (adEnabled) {
            adData.addSourceData(feeds);
            // Starts at the adapter's current row count. This relies on setDatas having put
            // exactly one adapter row per ad-list position, with none removed since. Example: 20
            // rows shown and a size of 31 after adding give positions 20 to 30.
            for (int i = adapter.getDataCount(); i < adData.getSize(); i++) {
                //类型50为广告位
                if (adData.getType(i, context) == AdDataList.TYPE_AD) {
                    jobItems.add(new AdapterItem(TYPE_AD, adData));
                } else {
                    //其余为工作项
                    jobItems.add(new AdapterItem(TYPE_JOB, adData.getSourceData().get(adData.toDataSetPosition(i, context))));
                }
            }
        } else {
            for (WorkEntity job : feeds) {
                jobItems.add(new AdapterItem(TYPE_JOB, job));
            }
        }
        // Appends only the new rows.
        adapter.addDatas(jobItems);
    }

    public void initAdapterHolder() {
        if (adapter != null) {
            adapter.registerItemHolder(TYPE_AD, HomeJobAdVH.class, AdDataList.class);
            adapter.registerItemHolder(TYPE_JOB, CommonJobVH.class, WorkEntity.class);
        }
    }

    public void setDatas(List<WorkEntity> works) {
        items.clear();
        if (adEnabled) {
            // Built from works alone, without location resources.
            adData = new AdDataList(works, true);
            for (int i = 0; i < adData.getSize(); i++) {
                //类型50为广告位
                if (adData.getType(i, context) == AdDataList.TYPE_AD) {
                    items.add(new AdapterItem(TYPE_AD, adData));
                } else {
                    //其余为工作项
                    items.add(new AdapterItem(TYPE_JOB, works.get(adData.toDataSetPosition(i, context))));
                }
            }
        } else {
            for (WorkEntity work : works) {
                items.add(new AdapterItem(TYPE_JOB, work));
            }
        }
        // Replaces all rows in the adapter.
        adapter.setDatas(items);
    }
}
