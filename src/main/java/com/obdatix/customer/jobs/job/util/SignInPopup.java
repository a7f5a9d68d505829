/*
 * Runs a job sign-up through up to two dialogs before handing it to the listener.
 * getBossAccountIdId loads the job detail. agreeThenConfirm then checks the employer's agreement
 * status; when that agreement must be accepted, it shows it, and accepting saves the acceptance
 * and goes straight to validate. Otherwise confirm uses confirmPopInfoMap and the configured
 * exclusions to decide whether a confirmation dialog comes first, and validate finally calls the
 * listener. getConfirmPopInfo must have filled the map before a sign-up for any confirmation to
 * appear; until then the map is empty and confirm skips the dialog.
 */
package com.obdatix.customer.jobs.job.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.obdatix.common.config.AdConfigUtil;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.net.ApiFactory;

import java.util.HashMap;
import java.util.Map;

import app.jobs.apply.api.JobApi;

/**
 * The first step of a sign-up from a page (root is its view, owner the page, if any): it loads
 * the job; while the user has not accepted the employer's agreement, it asks for it (accepting is
 * stored and signs up); else, where the job's template asks for it, has the user confirm in a
 * popup; then the listener validates the sign-up. A template asks for it when the server gives a ConfirmPopInfo
 * for it (getConfirmPopInfo) and the configuration (AdConfigUtil.getConfirmSignPop) does not
 * name it; with no such configuration, education and app-game jobs are not asked.
 */
public class SignInPopup {

    /**
     * Receives the job id, the caller's request code and the loaded detail once every dialog has
     * been passed.
     */
    public interface ProtocolValidateListener {
        void onValidate(String partJobId, int requestCode, WorkDetailEntity detail);
    }

    private final Context context;
    /**
     * Keyed by template id as a string; it starts empty and may be replaced by null from the
     * server, which confirm treats as having no entries.
     */
    private Map<String, ConfirmPopInfo> confirmPopInfoMap = new HashMap<>();
    private ProtocolValidateListener protocolValidateListener;

    public SignInPopup(Context context, View root, Object owner) {
        this.context = context;
    }

    public void setProtocolValidateListener(ProtocolValidateListener listener) {
        protocolValidateListener = listener;
    }

    public void setConfirmPopInfoMap(Map<String, ConfirmPopInfo> map) {
        confirmPopInfoMap = map;
    }

    public void getConfirmPopInfo() {
        ApiFactory.create(JobApi.class).getConfirmPopInfo()
                .compose(new DefaultTransformer<>(context))
                .subscribe(new BaseObserver<BaseResponse<Map<String, ConfirmPopInfo>>>(context) {
                    @Override
                    public void onNext(BaseResponse<Map<String, ConfirmPopInfo>> response) {
                        // Replaces the whole map; a sign-up started before this arrives sees the
                        // previous map.
                        setConfirmPopInfoMap(response.getData());
                    }
                });
    }

    /**
     * Signs up for the job; requestCode is handed on to the listener.
     */
    public void getBossAccountIdId(final String partJobId, final int requestCode) {
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", partJobId);
        ApiFactory.create(JobApi.class).getWorkDetail(params)
                .compose(new DefaultTransformer<>(context))
                .subscribe(new ToastObserver<BaseResponse<WorkDetailEntity>>(context) {
                    @Override
                    public void onNext(BaseResponse<WorkDetailEntity> response) {
                        // requestCode is only carried along through the dialogs to reach the
                        // listener unchanged.
                        agreeThenConfirm(partJobId, requestCode, response.getData());
                    }
                });
    }

    private void agreeThenConfirm(final String partJobId, final int requestCode, final WorkDetailEntity detail) {
        // With no company or organization id there is no agreement to check, so the flow moves
        // straight to confirm.
        if (detail.getCompany() == null || TextUtils.isEmpty(detail.getCompany().getOrganizationId())) {
            confirm(partJobId, requestCode, detail);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("organizationId", detail.getCompany().getOrganizationId());
        ApiFactory.create(JobApi.class).getUserAgreementStatus(params)
                .compose(new DefaultTransformer<>(context))
                .subscribe(new ToastObserver<BaseResponse<SignInProtocolEntity>>(context) {
                    @Override
                    public void onNext(BaseResponse<SignInProtocolEntity> response) {
                        SignInProtocolEntity protocol = response.getData();
                        // Only a result of exactly 2 shows the agreement; a missing body or
                        // result, or any other value, goes on to confirm.
                        if (protocol == null || protocol.getResult() == null || protocol.getResult() != 2) {
                            confirm(partJobId, requestCode, detail);
                            return;
                        }
                        new AlertDialog.Builder(context)
                                .setTitle("《" + protocol.getTitle() + "》")
                                .setMessage(protocol.getRemark() + "《" + protocol.getTitle() + "》")
                                .setPositiveButton("同意并报名", (dialog, which) -> {
                                    // The acceptance is saved without waiting for its response,
                                    // and validate runs directly, skipping the confirmation popup.
                                    accept(protocol);
                                    validate(partJobId, requestCode, detail);
                                })
                                .setNegativeButton("不同意", null)
                                .show();
                    }
                });
    }

    private void accept(SignInProtocolEntity protocol) {
        Map<String, String> params = new HashMap<>();
        params.put("protocolId", String.valueOf(protocol.getId()));
        ApiFactory.create(JobApi.class).saveUserProtocol(params)
                .compose(new DefaultTransformer<>(context))
                .subscribe(new ToastObserver<BaseResponse<Object>>(context) {
                    // The response body is not used.
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                    }
                });
    }

    private void confirm(final String partJobId, final int requestCode, final WorkDetailEntity detail) {
        // A job without a template looks the map up with an empty id.
        String templateId = detail.getTemplate() == null ? "" : String.valueOf(detail.getTemplate().getTemplateId());
        ConfirmPopInfo info = confirmPopInfoMap == null ? null : confirmPopInfoMap.get(templateId);
        String excluded = AdConfigUtil.getConfirmSignPop(context);
        // A configured string excludes a template by a contains test, e.g. with "12,30" template
        // 30 is not asked; with no configuration, education and app-play jobs are not asked and
        // all others are.
        boolean asked = excluded != null ? !excluded.contains(templateId) : !(detail.isEducation() || detail.isAppPlay());
        // The popup needs both a server entry for the template and asked to be true; failing
        // either goes straight to validate.
        if (info == null || !asked) {
            validate(partJobId, requestCode, detail);
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(info.title)
                .setMessage(info.content)
                .setPositiveButton("确认报名", (dialog, which) -> validate(partJobId, requestCode, detail))
                .setNegativeButton("取消", null)
                .show();
    }

    private void validate(String partJobId, int requestCode, WorkDetailEntity detail) {
        // With no listener set, the flow ends here with nothing further happening.
        if (protocolValidateListener != null) {
            protocolValidateListener.onValidate(partJobId, requestCode, detail);
        }
    }
}
