/*
 * Builds the home recommendation list for one multi-type adapter. Each WorkEntity becomes a job
 * row, and when ads are allowed, ad rows are interleaved at the positions an AdDataList reports.
 * The constructor reads the ad switch once and registers the three row types. setDatas replaces
 * the adapter's rows, can put a fixed empty-state message row first, and creates the AdDataList.
 * addDatas then appends the next page through that same AdDataList, so with ads enabled setDatas
 * must run before addDatas.
 */
package job.list.data;

import android.content.Context;

import com.obdatix.common.config.AdConfigUtil;
import app.client.common.adapter.item.AdapterItem;

import app.client.customer.jobs.job.ad.AdDataList;

import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.customer.jobs.job.viewholder.HomeJobAdVH;
import com.obdatix.customer.jobs.job.viewholder.HomeJobCatchAllVh;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐数据辅助类
 */
public class HomeJobDataHelper {
    public static final int TYPE_CATCH_ALL = 0;
    public static final int TYPE_AD = 1;
    public static final int TYPE_JOB = 2;
    public Context context;
    /**
     * Set in the constructor from ad config key 29; every setDatas and addDatas call checks it to
     * decide whether rows go through adData.
     */
    public boolean adEnabled;
    public CommonMuliteAdapter adapter;
    public List<AdapterItem> items;
    public List<AdapterItem> jobItems;
    /**
     * Created by setDatas and extended by addDatas; every ad row holds this same instance as its
     * data.
     */
    public AdDataList adData;

    /**
     * 首页工作列表辅助类
     */
    public HomeJobDataHelper(Context context, CommonMuliteAdapter adapter) {
        this.adapter = adapter;
        this.context = context;
        // Registration happens here, before any data call, so each row type has a holder by the
        // time rows reach the adapter.
        adEnabled = !AdConfigUtil.isHidden(context, 29);
        items = new ArrayList<>();
        jobItems = new ArrayList<>();
        initAdapterHolder();
    }

    public void addDatas(List<WorkEntity> feeds) {
        jobItems.clear();

        if (adEnabled) {
            int shown = adData.getSize();
            adData.addSourceData(feeds);
            // Starts at the ad list's size before adding, so only new positions are mapped (the
            // adapter's count may include the catch-all message). Example: a size of 12 before and
            // 23 after adding give positions 12 to 22.
            for (int i = shown; i < adData.getSize(); i++) {
                //类型50为广告位
                if (adData.getType(i, context) == AdDataList.TYPE_AD) {
                    // An ad row carries the whole AdDataList rather than one ad.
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
        // Only the new rows are appended; rows already in the adapter stay in place.
        adapter.addDatas(jobItems);
    }

    public void initAdapterHolder() {
        if (adapter != null) {
            adapter.registerItemHolder(TYPE_CATCH_ALL, HomeJobCatchAllVh.class, String.class);
            adapter.registerItemHolder(TYPE_AD, HomeJobAdVH.class, AdDataList.class);
            adapter.registerItemHolder(TYPE_JOB, CommonJobVH.class, WorkEntity.class);
        }
    }

    public void setDatas(List<WorkEntity> works, LocationResources resources) {
        setDatas(works, resources, false);
    }

    /**
     * With isSetAll the message row comes first, so adapter positions run one ahead of ad-list
     * positions: ad-list position 0 sits at adapter position 1.
     */
    public void setDatas(List<WorkEntity> works, LocationResources resources, boolean isSetAll) {
        items.clear();
        if (isSetAll) {
            items.add(new AdapterItem(TYPE_CATCH_ALL, "暂无工作机会，请稍后再来"));
        }

        if (adEnabled) {
            // Replaces any earlier AdDataList, so a later addDatas continues from this page.
            adData = new AdDataList(works, resources, true);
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
        // Replaces the adapter's rows with this page.
        adapter.setDatas(items);
    }


}
