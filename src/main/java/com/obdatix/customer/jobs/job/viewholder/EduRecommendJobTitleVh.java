package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;
import com.obdatix.customer.jobs.R;

import j.b.a.d_2;
import j.b.a.e_2;

/**
 * Binds the given string as the title of a recommendation section.
 */
public class EduRecommendJobTitleVh extends DataEngineSimpleHolder<String> {

    public EduRecommendJobTitleVh(@d_2 Context context, @e_2 ViewGroup parent) {
        super(context, parent, R.layout.edu_recommend_job_title_layout);
    }

    @Override
    public void onBindViewHolder(@d_2 String str, int position) {
        setText(R.id.recommend_title,str);
    }
}
