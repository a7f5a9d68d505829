/*
 * Shows one row for each lesson of the course, with its name in bold and its content beneath,
 * under the fixed section title.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import com.obdatix.common.entity.EduTrainEntity;

import java.util.ArrayList;

/**
 * The lessons of the course.
 */
public class WorkDetailETClassIntroHolder extends WorkDetailETSectionHolder<ArrayList<EduTrainEntity.Course>> {

    public WorkDetailETClassIntroHolder(Context context, ViewGroup parent) {
        super(context, parent, "课程安排");
    }

    @Override
    public void onBindViewHolder(ArrayList<EduTrainEntity.Course> courses, int position) {
        // Removes the previous bind's rows so that a recycled holder does not append to them.
        clearRows();
        for (EduTrainEntity.Course course : courses) {
            // A lesson with empty content stays a name-only row.
            addRow(course.name, course.content);
        }
    }
}
