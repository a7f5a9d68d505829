package app.jobs.apply.api;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseEntityV2;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.IMAccount;
import com.obdatix.common.entity.LikeQueryBean;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.SignChooseInfoEntity;
import com.obdatix.common.entity.UserEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.customer.jobs.job.entity.ApplySuccessResponse;
import com.obdatix.customer.jobs.job.entity.BrowserResp;
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.NewerWelfareRewardBean;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.QuickSignBean;
import com.obdatix.customer.jobs.job.entity.SignDetailBean;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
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
    Observable<Response<BaseResponse>> remindCompany(@FieldMap Map<String, String> params);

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

    /**
     * partJobIds ("a,b," or one id) or partJobId; activityId, applySourceType, applyTypeId, and
     * ageRange with modifyUserInfo "true": signs the user up; answers the sign-up of partJobId.
     */
    @FormUrlEncoded
    @POST("jobs/apply/submitV2")
    Observable<Response<BaseResponse<ApplyResponseEntityV2>>> jobApplyV2(@FieldMap Map<String, String> params);

    /**
     * partJobApplyId: cancels the user's sign-up while it is unpaid.
     */
    @FormUrlEncoded
    @POST("jobs/apply/cancel")
    Observable<Response<BaseResponse>> cancelSignNew(@FieldMap Map<String, String> params);

    /**
     * The user's resume (ResumeService's path).
     */
    @FormUrlEncoded
    @POST("resume/detail")
    Observable<Response<BaseResponse<UserEntity>>> getResumeDetail(@FieldMap Map<String, String> params);

    /**
     * partJobId: the job becomes the user's favourite or stops being it; answers whether it is.
     */
    @FormUrlEncoded
    @POST("jobs/favorite/toggle")
    Observable<Response<BaseResponse<Boolean>>> toggleFavorite(@FieldMap Map<String, String> params);

    /**
     * organizationId: the employer's agreement and whether the user accepted it.
     */
    @FormUrlEncoded
    @POST("jobs/protocol/status")
    Observable<Response<BaseResponse<SignInProtocolEntity>>> getUserAgreementStatus(@FieldMap Map<String, String> params);

    /**
     * protocolId: the user accepts the employer's agreement.
     */
    @FormUrlEncoded
    @POST("jobs/protocol/accept")
    Observable<Response<BaseResponse<Object>>> saveUserProtocol(@FieldMap Map<String, String> params);

    /**
     * partJobId: the jobs that can be signed up for together with it.
     */
    @FormUrlEncoded
    @POST("jobs/apply/multi")
    Observable<Response<BaseResponse<PartJobRecommend>>> getMultiJobItems(@FieldMap Map<String, String> params);

    /**
     * partJobId, partJobApplyId, contactWay: the employer's contact, once signed up.
     */
    @FormUrlEncoded
    @POST("jobs/apply/contact")
    Observable<Response<BaseResponse<String>>> getContact(@FieldMap Map<String, String> params);

    /**
     * partJobApplyId: the user has contacted the employer.
     */
    @FormUrlEncoded
    @POST("jobs/apply/contacted")
    Observable<Response<BaseResponse<Object>>> uploadUserContacted(@FieldMap Map<String, String> params);

    /**
     * partJobId: starts a browse-for-a-reward task.
     */
    @FormUrlEncoded
    @POST("jobs/browse/begin")
    Observable<Response<BaseResponse<BrowserResp>>> browserBegin(@FieldMap Map<String, String> params);

    /**
     * partJobId, money: ends the task and credits its reward.
     */
    @FormUrlEncoded
    @POST("jobs/browse/finish")
    Observable<Response<BaseResponse<NewerWelfareRewardBean>>> browserFinish(@FieldMap Map<String, String> params);

    /**
     * partJobId (optional): the jobs recommended on the sign-up success page, open ones the user
     * has not signed up for.
     */
    @FormUrlEncoded
    @POST("jobs/signSuccess/jobs")
    Observable<Response<BaseResponse<List<WorkEntity>>>> getSignSuccessJobs(@FieldMap Map<String, String> params);

    /**
     * partJobId: the job offered when the user leaves the sign-up success page (id 0 when none).
     */
    @FormUrlEncoded
    @POST("jobs/signSuccess/exitJob")
    Observable<Response<BaseResponse<ApplySuccessResponse>>> getSignSuccessExitJob(@FieldMap Map<String, String> params);
}
