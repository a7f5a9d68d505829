/*
 * Turns pages of jobs into rows for an inside adapter and an outside adapter, mixing in
 * promotional rows. setDatas and addDatas walk the jobs one at a time. After each job they bump
 * jobCount and call appendAdItems, which may add a newcomer-welfare, daily-bag or ad row taken
 * from the WorkTagNewResourceBean kept by the last setDatas. The set variants clear the chosen
 * adapter and add every row; the add variants only append. jobCount and dailyBagShown carry over
 * from page to page and are reset only by setDatas, so setDatas must come before any addDatas.
 */
package job.list.data;

import android.content.Context;

import com.obdatix.common.config.AdConfigUtil;
import app.client.common.adapter.item.AdapterItem;
import com.obdatix.common.util.CollectionUtil;
import app.client.common.util.DensityUtil;

import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.viewholder.JobItemHolder;
import com.obdatix.customer.jobs.job.entity.LabelInfo;
import com.obdatix.customer.jobs.job.entity.ResourceBean;
import com.obdatix.customer.jobs.job.entity.WorkTagNewResourceBean;
import com.obdatix.customer.jobs.job.viewholder.ADItemVH;
import com.obdatix.customer.jobs.job.viewholder.DailyBagItemVH;
import com.obdatix.customer.jobs.job.viewholder.NewerItemVH;
import com.obdatix.customer.jobs.job.viewholder.SimilarWorkListHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责推荐列表数据展示的辅助类
 *
 */
public class JobFeedDataHelper {
    public static final int TYPE_NORMAL_JOB = 1;
    public static final int TYPE_SIMILAR_LIST = 2;
    public static final int TYPE_NEWER_WELFARE = 4;
    public static final int TYPE_DAILY_BAG = 5;
    public static final int TYPE_AD = 3;

    public CommonMuliteAdapter insideAdapter;
    public CommonMuliteAdapter outsideAdapter;
    /**
     * Screen width in dp, computed once in the constructor; both ad callbacks return it as the ad
     * width.
     */
    public int screenWidthDp;

    public List<AdapterItem> dataItems;
    public List<AdapterItem> addItems;


    public WorkTagNewResourceBean workTagResource;

    //每隔 adInterval 条插入一次
    public int adInterval = 10;
    //每日礼包已展示过则不再显示
    public boolean dailyBagShown = false;

    /**
     * Counts jobs, not rows, placed since the last setDatas; appendAdItems compares it with the
     * configured position.
     */
    public int jobCount = 0;

    public JobFeedDataHelper(Context context, CommonMuliteAdapter insideAdapter, CommonMuliteAdapter outsideAdapter) {
        this.insideAdapter = insideAdapter;
        this.outsideAdapter = outsideAdapter;
        dataItems = new ArrayList<>();
        addItems = new ArrayList<>();
        screenWidthDp = DensityUtil.px2dp(context, DensityUtil.getScreenWidth(context));
        initAdapterHolder();
    }

    /**
     * Adds nothing unless the config entity exists and its advertise switch is on. When jobCount
     * equals the configured position, a newcomer-welfare row wins if the user is new and key 94 is
     * not hidden. Otherwise a daily-bag row is added if one exists and key 5 is not hidden. After
     * that, every adInterval jobs past the position get a daily-bag row if none was shown yet,
     * else an ad row when key 29 is not hidden.
     */
    private void appendAdItems(List<AdapterItem> items) {
        if (workTagResource.getWorkTagNewConfigEntity()!=null &&workTagResource.getWorkTagNewConfigEntity().getAdvertiseSwitch()) {
            if (jobCount == workTagResource.getWorkTagNewConfigEntity().getPosition()) {
                if (workTagResource.getNewComerEntity()!=null && workTagResource.getNewComerEntity().getNewComer()
                        && !AdConfigUtil.isHidden(outsideAdapter.getContext(), 94)) {
                    items.add(new AdapterItem(TYPE_NEWER_WELFARE, workTagResource.getNewerWelfareResource()));
                } else if (workTagResource.getDailyBagResource() != null && !AdConfigUtil.isHidden(outsideAdapter.getContext(), 5)) {
                    dailyBagShown = true;
                    items.add(new AdapterItem(TYPE_DAILY_BAG, workTagResource.getDailyBagResource()));
                }
            } else {
                // Example with position 3 and interval 10: jobs 13, 23 and 33 match (10, 20, 30
                // past it), while job 8 gives 5 and is skipped. Java's % keeps the sign, so with
                // position 15, job 5 gives -10 % 10 = 0 and also matches.
                if ((jobCount - workTagResource.getWorkTagNewConfigEntity().getPosition()) % adInterval == 0) {
                    if (!dailyBagShown && workTagResource.getDailyBagResource() != null && !AdConfigUtil.isHidden(outsideAdapter.getContext(), 5)) {
                        dailyBagShown = true;
                        items.add(new AdapterItem(TYPE_DAILY_BAG, workTagResource.getDailyBagResource()));
                    } else if(!AdConfigUtil.isHidden(outsideAdapter.getContext(), 29)){
                        // The empty string matches the String data type registered for TYPE_AD.
                        items.add(new AdapterItem(TYPE_AD, ""));
                    }
                }
            }
        }
    }

    /**
     * Fills addItems only and leaves both adapters alone. It continues jobCount from earlier
     * pages, so the interval pattern runs on across pages. It needs workTagResource from a prior
     * setDatas.
     */
    public void addDatas(List<WorkEntity> works) {
        addItems.clear();
        for (WorkEntity work : works) {
            addItems.add(new AdapterItem(TYPE_NORMAL_JOB, work));
            jobCount++;
            appendAdItems(addItems);
        }
    }

    public void addInsideDatas(List<WorkEntity> works) {
        addDatas(works);
        // Appends this page's rows after the rows already shown.
        insideAdapter.addDatas(addItems);

    }

    public void addOutSideDatas(List<WorkEntity> works) {
        addDatas(works);
        outsideAdapter.addDatas(addItems);
    }


    /**
     * Both adapters get the same five holder types and the same ad callback; registration is
     * skipped for a null adapter.
     */
    public void initAdapterHolder() {
        if (insideAdapter != null) {
            insideAdapter.registerItemHolder(TYPE_NORMAL_JOB, JobItemHolder.class, WorkEntity.class);
            insideAdapter.registerItemHolder(TYPE_SIMILAR_LIST, SimilarWorkListHolder.class, ArrayList.class);
            insideAdapter.registerItemHolder(TYPE_DAILY_BAG, DailyBagItemVH.class, ResourceBean.class);
            insideAdapter.registerItemHolder(TYPE_NEWER_WELFARE, NewerItemVH.class, ResourceBean.class);
            insideAdapter.registerItemHolder(TYPE_AD, ADItemVH.class, String.class);
            insideAdapter.registerHolderCallBack(TYPE_AD, new ADItemVH.AdItemCallBack() {
                @Override
                public int getAdWidth() {
                    return screenWidthDp;
                }

                @Override
                public void dislikeClick(int position) {
                    // A dislike on an ad drops the row at that position from both adapters.
                    outsideAdapter.remove(position);
                    insideAdapter.remove(position);
                }
            });
        }
        if (outsideAdapter != null) {
            outsideAdapter.registerItemHolder(TYPE_NORMAL_JOB, JobItemHolder.class, WorkEntity.class);
            outsideAdapter.registerItemHolder(TYPE_SIMILAR_LIST, SimilarWorkListHolder.class, ArrayList.class);
            outsideAdapter.registerItemHolder(TYPE_NEWER_WELFARE, NewerItemVH.class, ResourceBean.class);
            outsideAdapter.registerItemHolder(TYPE_DAILY_BAG, DailyBagItemVH.class, ResourceBean.class);
            outsideAdapter.registerItemHolder(TYPE_AD, ADItemVH.class, String.class);

            outsideAdapter.registerHolderCallBack(TYPE_AD, new ADItemVH.AdItemCallBack() {
				@Override
                public int getAdWidth() {
                    return screenWidthDp;
                }

				@Override
                public void dislikeClick(int position) {
                    outsideAdapter.remove(position);
                    insideAdapter.remove(position);
                }
            });
        }
    }

    /**
     * Resets the counters and the daily-bag flag and keeps the resource for later pages, then
     * builds rows the same way addDatas does.
     */
    public void setDatas(List<WorkEntity> works, List<LabelInfo> labelInfos, int joinPosition, WorkTagNewResourceBean resource) {
        dataItems.clear();
        jobCount = 0;
        dailyBagShown = false;
        workTagResource = resource;
        for (WorkEntity work : works) {
            dataItems.add(new AdapterItem(TYPE_NORMAL_JOB, work));
            jobCount++;
            appendAdItems(dataItems);
        }
        if (CollectionUtil.isNotEmpty(labelInfos)) {
            // joinPosition counts from 1. With 25 rows and joinPosition 8, the similar-list row
            // goes to index 7 and becomes the 8th row; with 5 rows it is appended as the 6th. A
            // joinPosition of 0 with non-empty labels gives index -1 and throws.
            if(dataItems.size() < joinPosition){
                dataItems.add(new AdapterItem(TYPE_SIMILAR_LIST, labelInfos));
            }else {
                dataItems.add(joinPosition - 1, new AdapterItem(TYPE_SIMILAR_LIST, labelInfos));
            }
        }
    }

    public void setInsideDatas(List<WorkEntity> works, List<LabelInfo> labelInfos, int joinPosition, WorkTagNewResourceBean resource) {
        setDatas(works, labelInfos, joinPosition, resource);
        // Clearing before adding turns the append into a full replacement.
        insideAdapter.removeAll();
        insideAdapter.addDatas(dataItems);
    }

    public void setOutSideDatas(List<WorkEntity> works, List<LabelInfo> labelInfos, int joinPosition, WorkTagNewResourceBean resource) {
        setDatas(works, labelInfos, joinPosition, resource);
        outsideAdapter.removeAll();
        outsideAdapter.addDatas(dataItems);
    }
}
