/*
 * Binds a single string into a fixed title layout: each bind sets the given text on the
 * recommend_title view, and the holder keeps no other state or listeners.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;
import com.obdatix.customer.jobs.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EduRecommendJobTitleVh extends DataEngineSimpleHolder<String> {

    public EduRecommendJobTitleVh(@NotNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.edu_recommend_job_title_layout);
    }

    @Override
    public void onBindViewHolder(@NotNull String title, int position) {
        setText(R.id.recommend_title,title);
    }
}
