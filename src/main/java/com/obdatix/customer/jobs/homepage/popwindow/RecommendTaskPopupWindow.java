/*
 * Popup listing recommended jobs, built from one inflated layout: updateContent sets the title
 * from the stored city name, and updateList refills the rows. Each row dismisses the popup and
 * opens the job's detail page by its partJobId. The close button only dismisses.
 */
package com.obdatix.customer.jobs.homepage.popwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.navigation.router.core.api.Router;

import java.util.List;

import ui.popup.base.BasePopupWindow;

/**
 * The jobs offered to the user at start: a tap on one opens it.
 */
public class RecommendTaskPopupWindow extends BasePopupWindow {

    private final Activity activity;
    private final View content;

    public RecommendTaskPopupWindow(Activity activity) {
        super(activity, activity.getWindow());
        this.activity = activity;
        // Inflated with no parent, since it becomes the popup's content view.
        content = LayoutInflater.from(activity).inflate(R.layout.home_recommend_task_popup, null);
        content.findViewById(R.id.tv_recommend_close).setOnClickListener(v -> dismiss());
        setContentView(content);
    }

    /**
     * The title names the user's city, when one is chosen.
     */
    public void updateContent() {
        // An empty or null city name falls back to the title without a city.
        String city = DBUtil.getCityName(activity);
        ((TextView) content.findViewById(R.id.tv_recommend_title)).setText(TextUtils.isEmpty(city)
                ? activity.getString(R.string.home_recommend_task_title)
                : activity.getString(R.string.home_recommend_task_city_title, city));
    }

    public void updateList(List<WorkEntity> jobs) {
        ViewGroup list = content.findViewById(R.id.ll_recommend_jobs);
        // Rows from an earlier call are removed, so each call shows exactly the given jobs.
        list.removeAllViews();
        for (WorkEntity job : jobs) {
            // Passing the list as parent with attach false gives the row the list's layout params;
            // addView below does the attaching.
            View row = LayoutInflater.from(activity).inflate(R.layout.home_recommend_task_item, list, false);
            ((TextView) row.findViewById(R.id.tv_recommend_job_title)).setText(job.getTitle());
            ((TextView) row.findViewById(R.id.tv_recommend_job_salary)).setText(job.getSalary());
            // Dismisses before navigating, so the popup doesn't stay over the detail page.
            row.setOnClickListener(v -> {
                dismiss();
                Router.newInstance("/jobs/workdetail").withLong("partJobId", job.getPartJobId()).navigation(activity);
            });
            list.addView(row);
        }
    }
}
