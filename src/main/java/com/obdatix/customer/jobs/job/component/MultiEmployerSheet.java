/*
 * Bottom sheet with one row per part job of a sign-up, each holding a contact label and a contact
 * button. onReshow rebuilds all rows from partJobs. It runs when the sheet is built and again
 * after each contact tap, so the button labels follow each job's isClick flag as it stands at
 * rebuild time.
 */
package com.obdatix.customer.jobs.job.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.customer.jobs.job.dialog.SignSuccessDialog;

import java.util.List;

/**
 * The employers of a sign-up to several jobs, each with its contact and a button that contacts it
 * ("已联系" once used).
 */
public class MultiEmployerSheet extends BottomSheetDialog {

    /**
     * Contact-way labels by index; index 0 is empty, so the labelled ways run from 1 to 7.
     */
    private static final String[] WAYS = {"", "QQ", "微信", "QQ群", "公众号", "电话", "钉钉", "电话"};

    private final List<ApplyResponseEntity.PartJobList> partJobs;
    private final LinearLayout rows;

    public MultiEmployerSheet(Context context, List<ApplyResponseEntity.PartJobList> partJobs) {
        super(context);
        this.partJobs = partJobs;
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels; at density 2.0 this is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        rows.setPadding(padding, padding, padding, padding);
        setContentView(rows);
        onReshow();
    }

    /**
     * Shows each employer's row again, with the contacts used meanwhile.
     */
    public void onReshow() {
        // Clears the old rows first, so rebuilding never duplicates them.
        rows.removeAllViews();
        for (ApplyResponseEntity.PartJobList partJob : partJobs) {
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView contact = new TextView(getContext());
            int way = partJob.getContactWay();
            // A way outside 1 to 7 gets no label, leaving only the colon before the contact
            // number; way 9, for example, shows just "：" and the number.
            contact.setText((way > 0 && way < WAYS.length ? WAYS[way] : "") + "：" + partJob.getContactNo());
            // Width 0 with weight 1 lets the text take whatever space the button leaves.
            row.addView(contact, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            Button button = new Button(getContext());
            button.setText(partJob.isClick ? "已联系" : "联系商家");
            button.setOnClickListener(v -> {
                SignSuccessDialog.contact(getContext(), partJob, partJob.getPartJobApplyId());
                onReshow();
            });
            row.addView(button);
            rows.addView(row);
        }
    }
}
