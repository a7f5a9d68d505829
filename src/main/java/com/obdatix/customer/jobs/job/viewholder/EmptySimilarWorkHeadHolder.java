/*
 * Shows a fixed header and ignores the bound item. If the adapter's callback implements
 * SubTitleCallback, its showSubTitle answer sets the visibility of the content view on each bind;
 * with any other callback, or none, that view is left as it was.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;
import com.obdatix.customer.jobs.R;

import core.shared.common.adapter.holder.HolderCallback;

import org.jetbrains.annotations.NotNull;

public class EmptySimilarWorkHeadHolder extends DataEngineSimpleHolder {
    public EmptySimilarWorkHeadHolder(@NonNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.empty_similar_work_head_layout);
    }

    @Override
    public void onBindViewHolder(@NotNull Object o, int position) {
        if (getHolderCallback() != null && getHolderCallback() instanceof EmptySimilarWorkHeadHolder.SubTitleCallback) {
            boolean content = ((SubTitleCallback) getHolderCallback()).showSubTitle();
            setVisible(R.id.content,content);
        }
    }


    /**
     * Implemented by the list's holder callback to decide per bind whether the header's content
     * view shows.
     */
    public interface SubTitleCallback extends HolderCallback {
        boolean showSubTitle();
    }
}
