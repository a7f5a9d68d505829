/*
 * Sends a complaint about an extra charge as one multipart upload: photo files found on disk plus
 * text fields from the entity. The view shows the server's result. submitComplain first blanks the
 * interview address and actual pay when their flags are false. It then builds the photo parts with
 * buildComplaintPhotos and appends one text part per entity field. The request is bound to the
 * view's lifecycle, and progress is shown on subscribe and hidden in onComplete.
 */
package app.jobs.apply.presenter;

import app.contract.ComplainSubmitContract;

import app.jobs.apply.api.JobApi;
import app.client.framework.mvp.base.BasePresenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.entity.ExtraChargeEntity;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.net.ApiFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ComplainPresenter extends BasePresenter<ComplainSubmitContract.ComplainSubmitView> implements ComplainSubmitContract.ComplainSubmitPresenter {

    /**
     * Job endpoint client, created once per presenter and used by submitComplain.
     */
    public JobApi api = ApiFactory.create(JobApi.class);
    public ComplainPresenter(ComplainSubmitContract.ComplainSubmitView view) {
        super(view);
    }

    @Override
    public void submitComplain(ExtraChargeEntity extraChargeEntity, List<String> complaintPhotos) {
        // The field itself is always sent, so clearing it here stops a leftover address going out
        // next to isInterview=false; actualPay is cleared the same way below.
        if (!extraChargeEntity.isInterview) {
            extraChargeEntity.interviewAddress = "";
        }
        if (!extraChargeEntity.isPay) {
            extraChargeEntity.actualPay = "";
        }
        // Photo parts come first and the text parts are appended after them, which is why the
        // returned list must be mutable.
        ArrayList<MultipartBody.Part> extraCharges = buildComplaintPhotos(complaintPhotos);
        extraCharges.add(MultipartBody.Part.createFormData("companyContact", null, RequestBody.create(MediaType.parse("text/plain"), extraChargeEntity.companyContact)));
        extraCharges.add(MultipartBody.Part.createFormData("partJobApplyId", null, RequestBody.create(MediaType.parse("text/plain"), extraChargeEntity.partJobApplyId)));
        extraCharges.add(MultipartBody.Part.createFormData("complaint", null, RequestBody.create(MediaType.parse("text/plain"), extraChargeEntity.complaint)));
        extraCharges.add(MultipartBody.Part.createFormData("type", null, RequestBody.create(MediaType.parse("text/plain"), extraChargeEntity.type)));
        extraCharges.add(MultipartBody.Part.createFormData("demandPay", null, RequestBody.create(MediaType.parse("text/plain"), extraChargeEntity.demandPay)));
        // Booleans travel as the text "true" or "false" through String.valueOf.
        extraCharges.add(MultipartBody.Part.createFormData("isInterview", null, RequestBody.create(MediaType.parse("text/plain"), String.valueOf(extraChargeEntity.isInterview))));
        extraCharges.add(MultipartBody.Part.createFormData("interviewAddress", null, RequestBody.create(MediaType.parse("text/plain"), extraChargeEntity.interviewAddress)));
        extraCharges.add(MultipartBody.Part.createFormData("isPay", null, RequestBody.create(MediaType.parse("text/plain"), String.valueOf(extraChargeEntity.isPay))));
        extraCharges.add(MultipartBody.Part.createFormData("actualPay", null, RequestBody.create(MediaType.parse("text/plain"), extraChargeEntity.actualPay)));
        // The API takes a varargs array, so the combined list is copied into an array of exactly
        // its size.
        api.submitExtraChargeComplain(extraCharges.toArray(new MultipartBody.Part[extraCharges.size()]))
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<ComplainInfoResp>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ComplainInfoResp> response) {
                        // A response whose success flag is false is not passed to the view; onNext
                        // does nothing else with it.
                        if(response.getSuccess()) {
                            mView.showComplainResult(response.getData());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Progress is hidden here, on completion, not in onNext.
                        mView.hideProgress();
                    }
                });
    }

    /**
     * 构造投诉图片参数
     */
    private ArrayList<MultipartBody.Part> buildComplaintPhotos(List<String> complainPhotos) {
        ArrayList<MultipartBody.Part> images = new ArrayList<>();
        // A null or empty list gives an empty list, so the complaint is still sent with only text
        // fields.
        if (complainPhotos != null && complainPhotos.size() > 0) {
            for (int i = 0; i < complainPhotos.size(); i++) {
                File file = new File(complainPhotos.get(i));
                // A path with no file is skipped. For example, [a, missing, c] yields a and c.
                if (!file.exists()) {
                    continue;
                } else {
                    // Every photo uses the same part name "complaintPhotos", with its own file
                    // name, so several photos arrive as a repeated field.
                    images.add(MultipartBody.Part.createFormData("complaintPhotos", file.getName(),
                            RequestBody.create(MediaType.parse("multipart/form-data"), file)));
                }
            }
        }
        return images;
    }
}
