package app.jobs.apply.api;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.IMAccount;
import com.obdatix.common.entity.LikeQueryBean;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.SignChooseInfoEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.QuickSignBean;
import com.obdatix.customer.jobs.job.entity.SignDetailBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.mobile.platform.api.entity.UserMode;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The jobs API: finding jobs and signing up for them.
 */
public interface JobApi {

    /**
     * keyword, pageNum, pageSize: the jobs whose title, company or tags hold the keyword.
     */
    @FormUrlEncoded
    @POST("jobs/search/list")
    Observable<Response<BaseResponse<WorkListEntity>>> searchJobs(@FieldMap Map<String, String> params);

    /**
     * partJobId: the job, with its state for the user.
     */
    @FormUrlEncoded
    @POST("jobs/detail/get")
    Observable<Response<BaseResponse<WorkDetailEntity>>> getWorkDetail(@FieldMap Map<String, String> params);

    /**
     * By template id, what the user confirms before signing up for a job of that template.
     */
    @POST("jobs/confirmPop/list")
    Observable<Response<BaseResponse<Map<String, ConfirmPopInfo>>>> getConfirmPopInfo();

    /**
     * partJobId, partJobIds: whether the user may sign up for the jobs.
     */
    @FormUrlEncoded
    @POST("jobs/apply/validate")
    Observable<Response<BaseResponse<ApplyResponseParam>>> applyJobAppValidate(@FieldMap Map<String, String> params);

    /**
     * partJobId, partJobIds: signs the user up for the jobs.
     */
    @FormUrlEncoded
    @POST("jobs/apply/submit")
    Observable<Response<BaseResponse<ApplyResponseEntity>>> jobApply(@FieldMap Map<String, String> params);

    /**
     * partJobId: the chat account of the job's employer.
     */
    @FormUrlEncoded
    @POST("im/account/get")
    Observable<Response<BaseResponse<IMAccount>>> getIMAccount(@FieldMap Map<String, String> params);

    /**
     * partJobApplyId: the user's application, with its job.
     */
    @FormUrlEncoded
    @POST("jobs/apply/detail")
    Observable<Response<BaseResponse<SignDetailBean>>> getApplyUserAppDetail(@Field("partJobApplyId") long partJobApplyId);

    /**
     * partJobId: the items of the job that an applicant picks from.
     */
    @FormUrlEncoded
    @POST("jobs/apply/choose/list")
    Observable<Response<BaseResponse<List<SignChooseInfoEntity>>>> checkChooseDialog(@Field("partJobId") String partJobId);

    /**
     * partJobApplyId: reminds the employer to confirm the application, once a day.
     */
    @FormUrlEncoded
    @POST("jobs/apply/remind/confirm")
    Observable<Response<BaseResponse>> remindComany(@FieldMap Map<String, String> params);

    /**
     * partJobApplyId: reminds the employer to pay for the work done, once a day.
     */
    @FormUrlEncoded
    @POST("jobs/apply/remind/pay")
    Observable<Response<BaseResponse>> remindCompanyPay(@FieldMap Map<String, String> params);

    /**
     * partJobApplyId: the application's complaint.
     */
    @FormUrlEncoded
    @POST("jobs/apply/complain/status")
    Observable<Response<BaseResponse<ComplainInfoResp>>> getComplainStatusInfo(@FieldMap Map<String, String> params);

    /**
     * The photos (complaintPhotos) and fields of an extra-charge complaint about an application.
     */
    @Multipart
    @POST("jobs/apply/complain/submit")
    Observable<Response<BaseResponse<ComplainInfoResp>>> submitExtraChargeComplain(@Part MultipartBody.Part... parts);

    /**
     * mobile, applySourceType: sends a verification code to the phone.
     */
    @FormUrlEncoded
    @POST("jobs/quickSign/code")
    Observable<Response<BaseResponse<Object>>> getVerifyCode(@FieldMap Map<String, String> params);

    /**
     * mobile, verifyCode: the user of that phone, if there is one.
     */
    @FormUrlEncoded
    @POST("jobs/quickSign/user")
    Observable<Response<BaseResponse<UserMode>>> getUserInfo(@FieldMap Map<String, String> params);

    /**
     * mobile, verifyCode, name, partJobId, sex, educationType, userRemark: signs the phone's user
     * up for the job.
     */
    @FormUrlEncoded
    @POST("jobs/quickSign/submit")
    Observable<Response<BaseResponse<QuickSignBean>>> quickSign(@FieldMap Map<String, String> params);

    /**
     * modules (GeneralModule's JSON): each module's own answer, by its id.
     */
    @FormUrlEncoded
    @POST("module/list")
    Observable<Response<BaseResponse<HomePageModleEntry>>> getModuleList(@Field("modules") String moduleJsonData);

    /**
     * modules (ModuleParams' JSON): each list module's content, by its id.
     */
    @FormUrlEncoded
    @POST("module/info")
    Observable<Response<BaseResponse<Map<Integer, ModuleEntry>>>> getModuleInfo(@Field("modules") String moduleData);

    /**
     * partJobId: likes the job, or takes the user's like back; answers the like state after it.
     */
    @FormUrlEncoded
    @POST("jobs/like/toggle")
    Observable<Response<BaseResponse<LikeQueryBean>>> likeHandle(@FieldMap Map<String, String> params);

    /**
     * partJobApplyId, payWay: tells the server that the sign-up's fee was paid.
     */
    @FormUrlEncoded
    @POST("jobs/apply/pay/confirm")
    Observable<Response<BaseResponse<Object>>> confirmPay(@FieldMap Map<String, String> params);
}
