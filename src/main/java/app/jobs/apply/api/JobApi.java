package app.jobs.apply.api;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.IMAccount;
import com.obdatix.common.entity.LikeQueryBean;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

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
