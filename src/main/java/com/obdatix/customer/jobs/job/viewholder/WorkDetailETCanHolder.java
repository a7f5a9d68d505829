/*
 * Lists each learning point of the course as a bold row, with no body text, under the fixed
 * section title.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import com.obdatix.common.entity.EduTrainEntity;

import java.util.ArrayList;

/**
 * What the course teaches.
 */
public class WorkDetailETCanHolder extends WorkDetailETSectionHolder<ArrayList<EduTrainEntity.Learn>> {

    public WorkDetailETCanHolder(Context context, ViewGroup parent) {
        super(context, parent, "你将学到");
    }

    @Override
    public void onBindViewHolder(ArrayList<EduTrainEntity.Learn> learnList, int position) {
        // Cleared first because a reused holder still holds the rows from its last bind.
        clearRows();
        for (EduTrainEntity.Learn learn : learnList) {
            // Only the key is shown; null content makes addRow add the name alone.
            addRow(learn.key, null);
        }
    }
}
