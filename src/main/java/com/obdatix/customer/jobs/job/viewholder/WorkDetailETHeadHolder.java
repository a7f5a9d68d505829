/*
 * Fills the head of the training page from a WorkDetailEntity. It prefers the training base info
 * and falls back to the plain job title and salary when that info is absent. With base info, a
 * discounted price, when present, is the main price and the regular salary sits beside it struck
 * through. Without a discount the regular salary is the main price and the struck view is hidden.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;
import com.obdatix.common.entity.EduTrainEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.R;

import app.lib.image.ImageLoaderHelper;

/**
 * The head of the training page: the course's picture, title and price, the former price struck.
 */
public class WorkDetailETHeadHolder extends DataEngineSimpleHolder<WorkDetailEntity> {

    public WorkDetailETHeadHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.jobs_item_edu_head);
    }

    @Override
    public void onBindViewHolder(WorkDetailEntity detail, int position) {
        // Null when either the training entity or its base info is missing.
        EduTrainEntity.BaseInfo info = detail.eduTrainEntity() == null ? null : detail.eduTrainEntity().baseInfo;
        // An empty training title also falls back to the detail's own title.
        setText(R.id.tv_title, info != null && !TextUtils.isEmpty(info.title) ? info.title : detail.getTitle());
        if (info == null) {
            setText(R.id.tv_salary, detail.getSalary());
            setVisible(R.id.tv_discount_salary, false);
            return;
        }
        if (!TextUtils.isEmpty(info.headerImage)) {
            ImageLoaderHelper.getLoader().displayImage((ImageView) getView(R.id.iv_header), info.headerImage);
        }
        // Salary "199" with discount "99" shows 99 as the price and 199 struck through; with no
        // discount, 199 shows and the struck view is hidden by the last line.
        setText(R.id.tv_salary, TextUtils.isEmpty(info.discountSalary) ? info.salary : info.discountSalary);
        TextView former = (TextView) getView(R.id.tv_discount_salary);
        former.setText(info.salary);
        // The OR keeps the existing paint flags and only adds the strike, so setting it again on
        // every bind changes nothing.
        former.setPaintFlags(former.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        setVisible(R.id.tv_discount_salary, !TextUtils.isEmpty(info.discountSalary));
    }
}
