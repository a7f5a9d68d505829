/*
 * Assembles the rows of a job detail page in one multi-type adapter. assembleData replaces the
 * adapter's rows with a fixed order: a head row, an optional learn list, the detail-info row, then
 * optional video, lecturer and course rows taken from the entity's education-training part.
 * setRecommendData then appends a title row and one row per recommended job. The constructor
 * registers all eight row types, plus a callback that styles the detail-info row.
 */
package job.list.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.client.common.adapter.item.AdapterItem;
import com.obdatix.common.util.CollectionUtil;

import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.entity.EduTrainEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.customer.jobs.job.viewholder.EduRecommendJobTitleVh;
import com.obdatix.customer.jobs.job.viewholder.WorkDetailETCanHolder;
import com.obdatix.customer.jobs.job.viewholder.WorkDetailETClassIntroHolder;
import com.obdatix.customer.jobs.job.viewholder.WorkDetailETHeadHolder;
import com.obdatix.customer.jobs.job.viewholder.WorkDetailETLecturerHolder;
import com.obdatix.customer.jobs.job.viewholder.WorkDetailETVideoHolder;
import com.obdatix.customer.jobs.job.viewholder.WorkDetailInfoViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作详情的data
 */
public class WorkDetailDataHelper {
    public static final int TYPE_WORK_DETAIL_INFO = 5;
    public static final int TYPE_RECOMMEND_TITLE = 12;
    public static final int TYPE_COMMON_JOB = 13;
    public static final int TYPE_DETAIL_HEAD = 101;
    public static final int TYPE_DETAIL_CAN = 102;
    public static final int TYPE_DETAIL_VIDEO = 103;
    public static final int TYPE_DETAIL_LECTURER = 104;
    public static final int TYPE_DETAIL_CLASS_INTRO = 105;

    public CommonMuliteAdapter adapter;
    public List<AdapterItem> items;
    public List<AdapterItem> recommendItems;

    public WorkDetailDataHelper(CommonMuliteAdapter adapter) {
        this.adapter = adapter;
        items = new ArrayList<>();
        recommendItems = new ArrayList<>();

        initAdapterHolder();
    }

    public void assembleData(WorkDetailEntity workDetailEntity) {
        // A null entity returns at once, leaving items and the adapter as they were.
        if (workDetailEntity == null) return;
        items.clear();
        items.add(new AdapterItem(TYPE_DETAIL_HEAD, workDetailEntity));
        // The learn list gets a row only with two or more entries; a single entry gives none.
        if (workDetailEntity.eduTrainEntity() != null && CollectionUtil.isNotEmpty(workDetailEntity.eduTrainEntity().learnList)
                && workDetailEntity.eduTrainEntity().learnList.size() > 1) {
            // This row goes before the detail-info row, so the order is head, learn list, info.
            items.add(new AdapterItem(TYPE_DETAIL_CAN, workDetailEntity.eduTrainEntity().learnList));
        }
        items.add(new AdapterItem(TYPE_WORK_DETAIL_INFO, workDetailEntity));
        // The video row needs the whole chain present and a non-empty src; an empty src adds
        // nothing.
        if (workDetailEntity.eduTrainEntity() != null && workDetailEntity.eduTrainEntity().baseInfo != null
                && workDetailEntity.eduTrainEntity().baseInfo.video != null && !TextUtils.isEmpty(workDetailEntity.eduTrainEntity().baseInfo.video.src)) {
            items.add(new AdapterItem(TYPE_DETAIL_VIDEO, workDetailEntity.eduTrainEntity().baseInfo.video));
        }
        // The lecturer and course rows, when present, follow the video row in that order.
        if (workDetailEntity.eduTrainEntity() != null && workDetailEntity.eduTrainEntity().lecturerInfo != null) {
            items.add(new AdapterItem(TYPE_DETAIL_LECTURER, workDetailEntity.eduTrainEntity().lecturerInfo));
        }
        if (workDetailEntity.eduTrainEntity() != null && CollectionUtil.isNotEmpty(workDetailEntity.eduTrainEntity().courseList)) {
            items.add(new AdapterItem(TYPE_DETAIL_CLASS_INTRO, workDetailEntity.eduTrainEntity().courseList));
        }
        // Replaces everything in the adapter, including any recommendation rows added earlier.
        adapter.setDatas(items);
    }


    public void initAdapterHolder() {
        // Nothing is registered when adapter is null, so a later data call would fail on a null
        // adapter.
        if (adapter != null) {
            adapter.registerItemHolder(TYPE_DETAIL_HEAD, WorkDetailETHeadHolder.class, WorkDetailEntity.class);
            adapter.registerItemHolder(TYPE_DETAIL_CAN, WorkDetailETCanHolder.class, ArrayList.class);
            adapter.registerItemHolder(TYPE_WORK_DETAIL_INFO, WorkDetailInfoViewHolder.class, WorkDetailEntity.class);
            adapter.registerItemHolder(TYPE_DETAIL_VIDEO, WorkDetailETVideoHolder.class, EduTrainEntity.Video.class);
            adapter.registerItemHolder(TYPE_DETAIL_LECTURER, WorkDetailETLecturerHolder.class, EduTrainEntity.Lecturer.class);
            adapter.registerItemHolder(TYPE_DETAIL_CLASS_INTRO, WorkDetailETClassIntroHolder.class, ArrayList.class);
            adapter.registerItemHolder(TYPE_RECOMMEND_TITLE, EduRecommendJobTitleVh.class, String.class);
            adapter.registerItemHolder(TYPE_COMMON_JOB, CommonJobVH.class, WorkEntity.class);

            // The detail-info holder asks this callback for its title background, the line count
            // at which it collapses (13) and a fixed title string.
            adapter.registerHolderCallBack(TYPE_WORK_DETAIL_INFO, new WorkDetailInfoViewHolder.DetailInfoCallBack() {
                @Override
                public int getTitleBg() {
                    return R.drawable.bg_edutrain_class_intro;
                }

                @Override
                public int collapseLineCount() {
                    return 13;
                }

                @NonNull
                @Override
                public String title() {
                    return "课程介绍";

                }
            });
        }

    }

    /**
     * Appends, so it belongs after assembleData. Each call adds another title-and-jobs block to
     * the adapter, while recommendItems holds only this call's rows. An empty list still adds the
     * title row.
     */
    public void setRecommendData(List<WorkEntity> workEntities) {
        recommendItems.clear();
        recommendItems.add(new AdapterItem(TYPE_RECOMMEND_TITLE, "相关推荐"));
        for (WorkEntity entity : workEntities) {
            recommendItems.add(new AdapterItem(TYPE_COMMON_JOB, entity));
        }
        adapter.addDatas(recommendItems);
    }

}
