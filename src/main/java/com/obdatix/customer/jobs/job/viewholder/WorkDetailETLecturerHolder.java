/*
 * Shows the lecturer as a single row, with the name in bold and the introduction below it, under
 * the fixed section title.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import com.obdatix.common.entity.EduTrainEntity;

/**
 * The course's lecturer.
 */
public class WorkDetailETLecturerHolder extends WorkDetailETSectionHolder<EduTrainEntity.Lecturer> {

    public WorkDetailETLecturerHolder(Context context, ViewGroup parent) {
        super(context, parent, "讲师介绍");
    }

    @Override
    public void onBindViewHolder(EduTrainEntity.Lecturer lecturer, int position) {
        // Cleared first so that a rebind leaves exactly one row.
        clearRows();
        addRow(lecturer.name, lecturer.content);
    }
}
