/*
 * Pairs a presenter that parses a Bundle, loads data and reports page start and finish URLs with a
 * view that renders the resulting states and reward data.
 */
package app.contract;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.obdatix.customer.jobs.job.entity.BrowserResp;
import com.obdatix.customer.jobs.job.entity.NewerWelfareRewardBean;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

/**
 * Function:活动H5
 */

public class BrowserContract {
    public interface BrowserPresenter extends BasePresenter {

        void getData();

        void parseBundle(Bundle bundle);

        long getPartJobId();

        void finishBrowser(String url, String resultUrl);

        void browserBegin(String resultUrl);
    }

    public interface BrowserView extends BaseView<BrowserPresenter> {

        void setNetError();

        void getData();


        void showEdu(Bundle bundle);

        void showNomal(Bundle bundle);

        void showPayJob(Bundle bundle);

        /**
         * setSupportActionBar(Toolbar) matches the AppCompatActivity method signature, so an
         * implementing activity satisfies it with its inherited method.
         */
        void setSupportActionBar(Toolbar toolbar);

        void finish();

        void browserFinish(NewerWelfareRewardBean data);

        void initNewProgress(BrowserResp data);

        void showToast(String msg);
    }
}
