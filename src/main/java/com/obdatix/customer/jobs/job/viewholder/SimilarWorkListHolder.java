/*
 * Hosts a nested vertical RecyclerView whose adapter is built once per holder and refilled on each
 * bind. The bound label list becomes a flat item list: one head item, then one label item for each
 * LabelInfo in order. Each item is tagged with a view type that the constructor registers with its
 * holder class.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.LabelInfo;

import java.util.ArrayList;
import java.util.List;

import app.client.common.adapter.item.AdapterItem;

/**
 * Similar labels among the jobs of a feed: a heading (EmptySimilarWorkHeadHolder), then a row a
 * label (EmptySimilarWorkListHolder) that opens the label's target.
 */
public class SimilarWorkListHolder extends ItemViewHolder<ArrayList<LabelInfo>> {

    /**
     * View types of the inner adapter; each must match one of the registerItemHolder calls in the
     * constructor.
     */
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_LABEL = 2;

    private final CommonMuliteAdapter adapter;

    public SimilarWorkListHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.similar_work_list);
        adapter = new CommonMuliteAdapter(context);
        adapter.registerItemHolder(TYPE_HEAD, EmptySimilarWorkHeadHolder.class, Object.class);
        adapter.registerItemHolder(TYPE_LABEL, EmptySimilarWorkListHolder.class, LabelInfo.class);
        // The layout's root view must itself be a RecyclerView, or this cast fails.
        RecyclerView list = (RecyclerView) itemView;
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
    }

    @Override
    public void onBindViewHolder(ArrayList<LabelInfo> labels, int position) {
        List<AdapterItem> items = new ArrayList<>();
        // The head carries an empty string as its data, so an empty label list still yields this
        // single head row.
        items.add(new AdapterItem(TYPE_HEAD, ""));
        for (LabelInfo label : labels) {
            items.add(new AdapterItem(TYPE_LABEL, label));
        }
        // A fresh list is built on every bind and handed to the one adapter, which this holder
        // keeps across rebinds.
        adapter.setDatas(items);
    }
}
