/*
 * Shows one application and lets the user act on it through the presenter. initView loads the
 * detail; updateUI fills the header and shows each reminder button only at its status;
 * updateChooseItems adds one styled row per choice item. The complaint button passes the current
 * complaint status to the presenter, which answers with one of three dialogs. The first of these
 * opens ComplainActivity for the same application, and its RESULT_OK makes onActivityResult load
 * the detail again. detail holds the last loaded bean and is read by the complaint click.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.SignChooseInfoEntity;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.entity.SignDetailBean;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import java.util.List;

import app.contract.ComplainContract;
import app.jobs.apply.presenter.SignDetailPresenter;

/**
 * The user's application for a job (extra partJobApplyId): its job and status, the reminders to
 * the employer that the status allows, its complaint and, at that status, the job's choice items.
 */
@Route(path = "/jobs/sign_detail", name = "报名详情")
public class SignDetailActivity extends AbsBackActivity<ComplainContract.Presenter>
        implements ComplainContract.View, View.OnClickListener {

    /** The statuses at which the employer is yet to confirm the user, and yet to pay. */
    public static final int STATUS_TO_CONFIRM = 10;
    public static final int STATUS_TO_PAY = 40;
    /**
     * Request code for ComplainActivity; only an OK result under it triggers a reload.
     */
    private static final int REQUEST_COMPLAIN = 103;

    /**
     * Read once from the extra, 0 when it is absent, and used by every request from this page.
     */
    public long partJobApplyId;
    public TextView titleView;
    public TextView companyView;
    public TextView statusView;
    public LinearLayout chooseItemsView;
    public Button remindConfirmButton;
    public Button remindPayButton;
    public Button complainButton;
    /**
     * Set by updateUI; the complaint click reads its complainStatus.
     */
    private SignDetailBean detail;

    @Override
    public int getLayoutId() {
        return R.layout.sign_detail_activity;
    }

    @Override
    public void initView() {
        setTitle(R.string.sign_detail_title);
        partJobApplyId = getIntent().getLongExtra("partJobApplyId", 0);
        new SignDetailPresenter(this);
        titleView = findViewById(R.id.tv_title);
        companyView = findViewById(R.id.tv_company);
        statusView = findViewById(R.id.tv_status);
        chooseItemsView = findViewById(R.id.ll_choose_items);
        remindConfirmButton = findViewById(R.id.btn_remind_confirm);
        remindPayButton = findViewById(R.id.btn_remind_pay);
        complainButton = findViewById(R.id.btn_complain);
        remindConfirmButton.setOnClickListener(this);
        remindPayButton.setOnClickListener(this);
        complainButton.setOnClickListener(this);
        presenter.performUserDetail(partJobApplyId);
    }

    @Override
    public void onClick(View v) {
        if (v == remindConfirmButton) {
            presenter.performRemindCompany(partJobApplyId);
        } else if (v == remindPayButton) {
            presenter.performRemindCompanyPay(partJobApplyId);
        } else if (v == complainButton) {
            // The current complaint status lets the presenter choose between the form dialog and
            // the result dialogs.
            presenter.performComplainStatusInfo(partJobApplyId, detail.complainStatus);
        }
    }

    @Override
    public void updateUI(SignDetailBean bean) {
        detail = bean;
        titleView.setText(bean.title);
        companyView.setText(bean.companyName);
        statusView.setText(bean.statusName);
        // updateChooseItems only appends, so clearing here keeps a reload from doubling the rows.
        chooseItemsView.removeAllViews();
        // At most one reminder shows: status 40 shows only the pay reminder, and any status other
        // than 10 or 40 shows neither.
        remindConfirmButton.setVisibility(bean.status == STATUS_TO_CONFIRM ? View.VISIBLE : View.GONE);
        remindPayButton.setVisibility(bean.status == STATUS_TO_PAY ? View.VISIBLE : View.GONE);
        complainButton.setVisibility(View.VISIBLE);
        // complainStatus indexes the string array, e.g. 0 picks its first entry as the button
        // text.
        complainButton.setText(getResources().getStringArray(R.array.sign_complain_states)[bean.complainStatus]);
    }

    @Override
    public void updateChooseItems(List<SignChooseInfoEntity> list, String chooseType) {
        // A null list leaves the container as updateUI cleared it.
        if (list == null) {
            return;
        }
        for (SignChooseInfoEntity item : list) {
            // Each row is a plain TextView in the MeEntry style that holds only the item's title;
            // chooseType is not read.
            TextView itemView = new TextView(this, null, 0, R.style.MeEntry);
            itemView.setText(item.title);
            chooseItemsView.addView(itemView);
        }
    }

    @Override
    public void showGetApplyUserFail() {
        // Only the status line changes; the rest of the page keeps what it showed.
        statusView.setText(R.string.sign_detail_fail);
    }

    @Override
    public void showRemindSuccess() {
        ToastUtil.showShortStr(getString(R.string.sign_remind_success));
    }

    /**
     * With no complaint yet, the dialog leads to the complaint form.
     */
    @Override
    public void showComplainDialog(ComplainInfoResp resp) {
        // The form gets the same partJobApplyId and is started for a result, so a submitted
        // complaint refreshes this page.
        new AlertDialog.Builder(this).setTitle(R.string.sign_complain_title).setMessage(resp.statusName)
                .setPositiveButton(R.string.sign_complain_go, (dialog, which) -> startActivityForResult(
                        new Intent(this, ComplainActivity.class).putExtra("partJobApplyId", partJobApplyId),
                        REQUEST_COMPLAIN))
                .setNegativeButton(R.string.sign_close, null)
                .show();
    }

    @Override
    public void showComplainSuccessDialog(ComplainInfoResp resp) {
        showComplain(resp);
    }

    @Override
    public void showComplainFailDialog(ComplainInfoResp resp) {
        showComplain(resp);
    }

    /**
     * Success and failure look the same: the status name as the title and the complaint text as
     * the message.
     */
    private void showComplain(ComplainInfoResp resp) {
        new AlertDialog.Builder(this).setTitle(resp.statusName).setMessage(resp.complaint)
                .setPositiveButton(R.string.sign_close, null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or unfinished complaint form leaves the page as it is.
        if (requestCode == REQUEST_COMPLAIN && resultCode == RESULT_OK) {
            presenter.performUserDetail(partJobApplyId);
        }
    }
}
