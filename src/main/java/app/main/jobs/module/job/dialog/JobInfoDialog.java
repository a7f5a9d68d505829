/*
 * Builds an AlertDialog from job_info_dialog once. setData fills it for one job and rearms the
 * submit button, show and dismiss open and close it, and setEnabled moves the button between its
 * ready and refused states. Pressing submit records a click statistic and calls the listener with
 * a one-entry id array and an empty date map, so the fields setData stores must be set before the
 * dialog is shown.
 */
package app.main.jobs.module.job.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.util.EventStatistics;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The job's when and where, and what its template asks the user to confirm, before the sign-up:
 * the submit hands on the job's id (key 0). It stays open until the sign-up is through; a
 * refusal is shown on its button.
 */
public class JobInfoDialog {

    public interface SubmitListener {
        /**
         * weekSigns is a raw SparseArray of id strings, and this dialog always sends
         * dateAndLimitMap empty.
         */
        void submit(SparseArray weekSigns, Map<String, Boolean> dateAndLimitMap);
    }

    private final AlertDialog dialog;
    private final TextView titleView;
    private final TextView infoView;
    private final TextView confirmView;
    private final TextView submitView;
    /**
     * These three fields are written by setData and read only when submit is pressed or the dialog
     * is shown.
     */
    private long partJobId;
    private SubmitListener submitListener;
    private TrackPositionIdEntity trackPosition;

    public JobInfoDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.job_info_dialog, null);
        titleView = view.findViewById(R.id.tv_job_title);
        infoView = view.findViewById(R.id.tv_job_info);
        confirmView = view.findViewById(R.id.tv_confirm_content);
        submitView = view.findViewById(R.id.tv_submit);
        submitView.setOnClickListener(v -> {
            // The click is recorded before the listener runs, with the position given in setData.
            EventStatistics.statisticEventActionC(trackPosition, 1L);
            SparseArray<String> partJobIds = new SparseArray<>();
            partJobIds.put(0, String.valueOf(partJobId));
            submitListener.submit(partJobIds, new HashMap<>());
        });
        // The same dialog and views are reused for every job that setData fills.
        dialog = new AlertDialog.Builder(context).setView(view).create();
    }

    /**
     * Calling setData again refills the text for another job and re-enables the button, clearing
     * any earlier refusal.
     */
    public void setData(long partJobId, WorkDetailEntity detail, ConfirmPopInfo confirmPopInfo,
                        TrackPositionIdEntity trackPosition, SubmitListener submitListener) {
        this.partJobId = partJobId;
        this.trackPosition = trackPosition;
        this.submitListener = submitListener;
        titleView.setText(detail.getTitle());
        StringBuilder info = new StringBuilder();
        // Each line appears only when its value is non-empty, so a job without a salary simply has
        // no salary line.
        appendLine(info, "薪资：", detail.getSalary());
        appendLine(info, "日期：", detail.getJobDateDesc());
        appendLine(info, "时间：", detail.getJobTime());
        appendLine(info, "地点：", detail.getAddressDetail());
        // trim drops the newline after the last line, and an all-empty job leaves an empty text.
        infoView.setText(info.toString().trim());
        // Without confirm info the confirm area is hidden. With it, the area shows the title and
        // content on separate lines.
        confirmView.setVisibility(confirmPopInfo == null ? View.GONE : View.VISIBLE);
        if (confirmPopInfo != null) {
            confirmView.setText(confirmPopInfo.title + "\n" + confirmPopInfo.content);
        }
        // Resets the button to its enabled sign-up text.
        setEnabled("确认报名", true);
    }

    private static void appendLine(StringBuilder info, String label, String value) {
        if (!TextUtils.isEmpty(value)) {
            info.append(label).append(value).append('\n');
        }
    }

    /**
     * While disabled, the button shows why.
     */
    public void setEnabled(String text, boolean enabled) {
        // When the dialog is not showing, a refusal cannot appear on the button, so its text goes
        // to a toast and the button is left unchanged. An enable always updates the button, even
        // on a hidden dialog.
        if (!dialog.isShowing() && !enabled) {
            ToastUtil.showShortStr(text);
            return;
        }
        submitView.setEnabled(enabled);
        submitView.setText(text);
        // Enabled uses the green gradient background, disabled the gray color.
        submitView.setBackgroundResource(enabled ? R.drawable.green_solid_gradient_bg_v44_50 : R.color.grayC);
    }

    public void show() {
        dialog.show();
        // The exposure statistic is sent after the dialog is shown, with the same position as the
        // click statistic.
        EventStatistics.statisticEventActionP(trackPosition, 1L);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
