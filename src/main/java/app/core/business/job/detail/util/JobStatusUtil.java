package app.core.business.job.detail.util;

import android.view.View;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;

/**
 * The sign-up button of a detail page by the job's buttonStatus for the user: "2" signed up
 * (view the application), "3" ended, "4" paused, "5" not open yet (hidden), else open.
 */
public class JobStatusUtil {

    public static void setWorkDetailSignButtonStatus(String status, TextView button) {
        setStatus(status, button, R.drawable.green_solid_gradient_bg_v44_50, R.color.grayC);
    }

    /**
     * The same states in the rounded buttons of the style "3" page.
     */
    public static void setWorkDetailSignButtonStatusType5(String status, TextView button) {
        setStatus(status, button, R.drawable.shape_corner_theme_30, R.drawable.shape_corner_dde0e8_30);
    }

    private static void setStatus(String status, TextView button, int openBackground, int closedBackground) {
        button.setVisibility(View.VISIBLE);
        button.setEnabled(true);
        switch (status) {
            case "2":
                button.setText("查看报名");
                button.setBackgroundResource(openBackground);
                break;
            case "3":
                button.setText("已结束");
                button.setBackgroundResource(closedBackground);
                break;
            case "4":
                button.setText("已暂停");
                button.setBackgroundResource(closedBackground);
                break;
            case "5":
                button.setVisibility(View.GONE);
                break;
            default:
                button.setText("立即报名");
                button.setBackgroundResource(openBackground);
                break;
        }
    }
}
