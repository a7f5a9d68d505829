/*
 * Builds a job list for one multi-type adapter. Ad rows are placed where an AdDataList marks them
 * when ad config key 29 is not hidden, and a fixed message row can be put first. setDatas replaces
 * the adapter's rows and creates the AdDataList; addDatas appends later pages through it, so with
 * ads enabled setDatas must come first. The constructor registers the message, ad and job row
 * types.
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
import com.obdatix.customer.jobs.job.viewholder.SubJobCatchAllVh;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作列表数据辅助类，按广告配置插入广告位
 */
public class SubJobDataHelper {
	public static final int TYPE_CATCH_ALL = 0;
	public static final int TYPE_AD = 1;
	public static final int TYPE_JOB = 2;
	public Context context;
	public boolean adEnabled;
	public CommonMuliteAdapter adapter;
	public List<AdapterItem> items;
	public List<AdapterItem> jobItems;
	/**
	 * Set by setDatas and grown by addDatas; each ad row holds this same instance.
	 */
	public AdDataList adData;

	public SubJobDataHelper(Context context, CommonMuliteAdapter adapter) {
		this.adapter = adapter;
		this.context = context;
		// Read once here; every data call branches on it.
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
			// Skips positions the ad list already had (the adapter's count may include the message
			// item). Example: size 10 before and 18 after emit positions 10 to 17.
			for (int i = shown; i < adData.getSize(); i++) {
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
		// Appends the new rows; earlier rows stay.
		adapter.addDatas(jobItems);
	}

	public void initAdapterHolder() {
		if (adapter != null) {

			adapter.registerItemHolder(TYPE_CATCH_ALL, SubJobCatchAllVh.class, String.class);
			adapter.registerItemHolder(TYPE_AD, HomeJobAdVH.class, AdDataList.class);
			adapter.registerItemHolder(TYPE_JOB, CommonJobVH.class, WorkEntity.class);
		}
	}

	public void setDatas(List<WorkEntity> works, boolean isSetAll) {
		items.clear();
		if (isSetAll) {
			// With isSetAll this row leads the list, so each later row sits one position after its
			// ad-list position.
			items.add(new AdapterItem(TYPE_CATCH_ALL, "暂无工作机会，请稍后再来"));
		}

		if (adEnabled) {
			// A new list per call, so addDatas continues from this page only.
			adData = new AdDataList(works, false);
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
		// Replaces the adapter's rows.
		adapter.setDatas(items);
	}


}
