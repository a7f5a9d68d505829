/*
 * Collects an extra-charge complaint about one application and submits it with any photos the user
 * has picked. initView creates the presenter and binds the form. The add-photo button starts
 * PhotoUtil.takePhotoByLocal, and onActivityResult turns each returned pick into a path kept in
 * photos. The submit button reads every field into an ExtraChargeEntity and hands it to the
 * presenter together with those paths. When the presenter reports the result, the page shows its
 * status name and closes with RESULT_OK, which SignDetailActivity takes as its cue to reload the
 * application.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.entity.ExtraChargeEntity;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import java.util.ArrayList;
import java.util.List;

import app.contract.ComplainContract;
import app.contract.ComplainSubmitContract;
import app.jobs.apply.presenter.ComplainPresenter;
import app.main.common.util.ImageUtil;
import app.main.common.util.PhotoUtil;

/**
 * The extra-charge complaint about an application (extra partJobApplyId): the form and its photos.
 */
public class ComplainActivity extends AbsBackActivity<ComplainSubmitContract.ComplainSubmitPresenter>
        implements ComplainSubmitContract.ComplainSubmitView, View.OnClickListener {

    /**
     * Request code of the photo pick; onActivityResult only accepts results that carry it.
     */
    public static final int REQUEST_PICK_PHOTO = 100;

    public EditText contactEdit;
    public EditText complaintEdit;
    public EditText demandPayEdit;
    public CheckBox interviewCheck;
    public EditText interviewAddressEdit;
    public CheckBox payCheck;
    public EditText actualPayEdit;
    public TextView photosView;
    /**
     * Paths of the picked photos in pick order; the list is only ever added to, and the whole list
     * goes with each submit.
     */
    public final List<String> photos = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.sign_complain_activity;
    }

    @Override
    public void initView() {
        setTitle(R.string.sign_complain_title);
        // Created for its effect only; onClick later calls submitComplain on the inherited
        // presenter field.
        new ComplainPresenter(this);
        contactEdit = findViewById(R.id.ed_company_contact);
        complaintEdit = findViewById(R.id.ed_complaint);
        demandPayEdit = findViewById(R.id.ed_demand_pay);
        interviewCheck = findViewById(R.id.cb_interview);
        interviewAddressEdit = findViewById(R.id.ed_interview_address);
        payCheck = findViewById(R.id.cb_pay);
        actualPayEdit = findViewById(R.id.ed_actual_pay);
        photosView = findViewById(R.id.tv_photos);
        findViewById(R.id.btn_add_photo).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only these two buttons have this listener, so any click that is not add-photo is a
        // submit.
        if (v.getId() == R.id.btn_add_photo) {
            PhotoUtil.takePhotoByLocal(this, REQUEST_PICK_PHOTO);
            return;
        }
        ExtraChargeEntity complaint = new ExtraChargeEntity();
        // With no extra, the id defaults to 0 and is sent as "0".
        complaint.partJobApplyId = String.valueOf(getIntent().getLongExtra("partJobApplyId", 0));
        complaint.type = ComplainContract.SURCHARGE_TYPE;
        complaint.companyContact = contactEdit.getText().toString();
        complaint.complaint = complaintEdit.getText().toString();
        complaint.demandPay = demandPayEdit.getText().toString();
        complaint.isInterview = interviewCheck.isChecked();
        complaint.interviewAddress = interviewAddressEdit.getText().toString();
        complaint.isPay = payCheck.isChecked();
        complaint.actualPay = actualPayEdit.getText().toString();
        presenter.submitComplain(complaint, photos);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The path is null when the request is another one, the pick was cancelled, no data came
        // back, or ImageUtil returns no path; then nothing changes.
        String path = requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK && data != null
                ? ImageUtil.getPhotoPath(this, data) : null;
        if (path != null) {
            photos.add(path);
            // The label is formatted with the running count, e.g. after the third photo it shows
            // 3.
            photosView.setText(getString(R.string.sign_complain_photos, photos.size()));
        }
    }

    @Override
    public void showComplainResult(ComplainInfoResp resp) {
        ToastUtil.showShortStr(resp.statusName);
        // RESULT_OK is what SignDetailActivity.onActivityResult checks before loading the detail
        // again.
        setResult(RESULT_OK);
        finish();
    }
}
