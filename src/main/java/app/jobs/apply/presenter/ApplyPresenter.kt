/*
 * Drives the job-application flow and the recommended-job lists for a RecommendJobContract view.
 * getApplyValidateState validates the applicant first, and only a successful validation calls
 * confirmDelivery. That method submits the application and then either opens the pay dialog or
 * calls jumpToSuccess. confirmDelivery and getApplyValidateState store the WorkDetailEntity in a
 * field that jumpToSuccess later dereferences with !!, so one of them must run before
 * jumpToSuccess. The two getRecommendJob methods each build module request parameters, fetch a
 * module response and pass a non-empty job list to mView.showRecommendJob.
 */
package app.jobs.apply.presenter

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import com.obdatix.common.AppSettings
import app.main.common.observer.ResultObserver
import app.common.base.RespHelper
import com.obdatix.common.util.CollectionUtil
import com.obdatix.common.util.EventStatistics
import app.main.common.util.PrefsHelper
import com.obdatix.common.util.ToastUtil
import app.main.common.util.TraceHelper
import app.client.framework.mvp.base.BasePresenter
import com.obdatix.navigation.router.core.api.Router
import app.jobs.apply.api.JobApi
import app.contract.RecommendJobContract
import com.obdatix.customer.jobs.job.event.SignSuccessEvent
import com.obdatix.net.ApiFactory
import app.lib.bus.EventBusHelper
import app.tracker.AppHolder as QTracker
import com.obdatix.common.amodularization.entity.GeneralModule
import com.obdatix.common.amodularization.observer.ResponseDataObserver
import com.obdatix.common.entity.ApplyResponseEntity
import com.obdatix.common.entity.ApplyResponseParam
import com.obdatix.common.entity.ModuleData
import com.obdatix.common.entity.ModuleEntry
import com.obdatix.common.entity.ModuleParams
import com.obdatix.common.entity.WorkDetailEntity
import com.obdatix.common.entity.WorkEntity
import com.obdatix.common.entity.WorkListEntity
import com.obdatix.common.http.DefaultTransformer
import com.obdatix.common.util.SPUtil
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry
import com.obdatix.disciplehttp.exception.BlackListException
import com.obdatix.disciplehttp.exception.BusinessException
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.disciplehttp.subscribe.ToastObserver
import retrofit2.Response

class ApplyPresenter(view: RecommendJobContract.View) : BasePresenter<RecommendJobContract.View>(view), RecommendJobContract.Presenter {
    /**
     * Holds the last successful apply response, with its tips overwritten by the response message;
     * it is assigned in confirmDelivery's onNext.
     */
    private var applyResponse: ApplyResponseEntity? = null
    /**
     * Required by jumpToSuccess, which reads jobLineType, classId and company through !!, so it
     * must be set before that method runs.
     */
    private var workDetailEntity: WorkDetailEntity? = null
    private var partJobId: Long = 0
    private var position = 0
    override fun confirmDelivery(partJobId: Long, position: Int, workDetailEntity: WorkDetailEntity) {
        this.partJobId = partJobId
        this.position = position
        this.workDetailEntity = workDetailEntity
        val paramsMap: MutableMap<String, String> = HashMap<String, String>()
        paramsMap["partJobId"] = "" + partJobId
        // The eventId is added only when the tracker instance, its builder and its startPosition
        // are all non-null and the eventId is non-empty; otherwise the request simply omits it.
        if (QTracker.getInstance() != null && QTracker.getInstance().builder != null) {
            if (QTracker.getInstance().builder.startPosition != null) {
                if (!TextUtils.isEmpty(QTracker.getInstance().builder.startPosition.eventId)) {
                    paramsMap["eventId"] = QTracker.getInstance().builder.startPosition.eventId
                }
            }
        }
        // Both partJobId and partJobIds carry the same single id as a decimal string, for example
        // 42 gives "42" for each key.
        paramsMap["partJobIds"] = partJobId.toString() + ""
        ApiFactory.create<JobApi>(JobApi::class.java)
                .jobApply(paramsMap)
                .compose(mView.bindToLifecycle())
                .compose(DefaultTransformer<Response<BaseResponse<ApplyResponseEntity>>, BaseResponse<ApplyResponseEntity>>(mView.viewActivity))
                .subscribe(object : ToastObserver<BaseResponse<ApplyResponseEntity>>(mView.viewActivity) {
                    override fun onComplete() {
                        mView.hideProgress()
                    }

                    // The message comes from t.message unless the error is a BusinessException or
                    // BlackListException, whose msg is toasted and used instead. Either way the
                    // failure is traced with the job id.
                    override fun onError(t: Throwable) {
                        var msg: String? = t.message
                        if (t is BusinessException) {
                            msg = t.msg
                            ToastUtil.showShortStr(msg)
                        } else if (t is BlackListException) {
                            msg = t.msg
                            ToastUtil.showShortStr(msg)
                        }
                        TraceHelper.signInFailedTrace(partJobId, msg)
                    }

                    // The view is told about success, the event is posted and the statistic is
                    // uploaded before the response body is inspected, so these happen even when
                    // the pay dialog follows.
                    override fun onNext(response: BaseResponse<ApplyResponseEntity>) {
                        mView.onSignSuccess(position)
                        EventBusHelper.getInstance().post(SignSuccessEvent())
                        EventStatistics.uploadSignSuccessEvent(partJobId)
                        val responseParam = response.data
                        responseParam.tips = response.msg
                        applyResponse = responseParam
                        // Elvis binds tighter than ==, so a missing jobFeeVO or rushStatus counts
                        // as 0 and isSuccess is true only when rushStatus is exactly 1.
                        val isSuccess = workDetailEntity.jobFeeVO?.rushStatus ?: 0 == 1

                        // The pay dialog needs all three conditions: rushStatus 1, feeApply true
                        // and PAY_SWITCH equal to "1". For example, with rushStatus 1 and feeApply
                        // false, the flow goes to jumpToSuccess instead.
                        if (isSuccess && applyResponse !=null &&  applyResponse!!.feeApply && AppSettings.PAY_SWITCH == "1") {
                            // The apply id is taken from the first entry of partJobList, or is an
                            // empty string when the list is empty. It is then passed to the dialog
                            // via toString.
                            val partJobApplyId = if (CollectionUtil.isNotEmpty(applyResponse!!.partJobList)) {
                                applyResponse!!.partJobList?.get(0)?.partJobApplyId
                            } else {
                                ""
                            }
                            mView.showPayDialog(workDetailEntity, partJobApplyId.toString(), applyResponse)
                        } else {
                            jumpToSuccess(applyResponse, partJobId)
                        }
                    }
                })
    }


    override fun getApplyValidateState(partJobId: Long, position: Int, workDetailEntity: WorkDetailEntity) {
        this.workDetailEntity = workDetailEntity
        val paramsMap: MutableMap<String, String> = HashMap<String, String>()
        paramsMap["partJobId"] = "" + partJobId
        paramsMap["partJobIds"] = partJobId.toString() + ""
        ApiFactory.create<JobApi>(JobApi::class.java)
                .applyJobAppValidate(paramsMap)
                .compose(object : DefaultTransformer<Response<BaseResponse<ApplyResponseParam>>, BaseResponse<ApplyResponseParam>>(mView.viewActivity) {
                    // This override reports an error only when code is null, so responses with any
                    // code, failed ones included, reach onNext, which branches on success and code
                    // itself.
                    override fun isErrorResponse(code: Int?, message: String?, success: Boolean?): Boolean {
                        return null == code
                    }
                })
                .compose(mView.bindToLifecycle())
                .doOnSubscribe { mView.showProgress() }
                .subscribe(object : ToastObserver<BaseResponse<ApplyResponseParam>>(mView.viewActivity) {

                    override fun onComplete() {
                        mView.hideProgress()

                    }


                    override fun onError(t: Throwable) {
                        super.onError(t)
                        mView.hideProgress()
                    }

                    // A successful validation chains straight into confirmDelivery with the same
                    // id, position and entity.
                    override fun onNext(result: BaseResponse<ApplyResponseParam>) {
                        if (result.success) {
                            confirmDelivery(partJobId, position, workDetailEntity)
                        } else {
                            mView.hideProgress()
                            // Code 4064 routes to the register-edit page, carrying the job detail,
                            // the returned data and a flag to continue to the success page.
                            // position is passed as the navigation's second argument. Any other
                            // failure code just toasts the server message.
                            if (result.code != null && 4064 == result.code) {
                                ToastUtil.showShortStr("请先完善基本信息")
                                val data = result.data
                                //完善信息时需要的参数
                                val bundle = Bundle()
                                bundle.putSerializable("detail", workDetailEntity)
                                bundle.putSerializable("info", data)
                                bundle.putBoolean("isJumpToSuccessPage", true)
                                Router.newInstance("/jobs/register_edit")
                                        .withBundle(bundle)
                                        .navigation(mView.viewActivity as Activity, position)

                            } else {
                                ToastUtil.showShortStr(result.msg)
                            }
                        }
                    }
                })
    }



    /**
     * An age of -1 and a null or empty gender or education type are left out of the request rather
     * than sent as empty values.
     */
    override fun getRecommendJob(partJobId: Long, userAge: Int, userGender: String?, userEducationType: String?) {
        val generalModule = GeneralModule()
        val paramsMap: MutableMap<String, String> = HashMap<String, String>()
        paramsMap["partJobId"] = partJobId.toString() + ""
        if (userAge != -1) {
            paramsMap["userAge"] = userAge.toString() + ""
        }
        if (userGender != null && userGender.isNotEmpty()) {
            paramsMap["userGender"] = userGender
        }
        if (userEducationType != null && userEducationType.isNotEmpty()) {
            paramsMap["userEducationType"] = userEducationType
        }
        // pageType and both position ids are fixed values sent with every request.
        paramsMap["pageType"] = "15"
        paramsMap["positionIdFir"] = "2044"
        paramsMap["positionIdSec"] = "1001"
        // module 1124 carries the recommended job list
        generalModule.addModule(1124, paramsMap)

        ApiFactory.create<JobApi>(JobApi::class.java)
                .getModuleList(generalModule.moduleJsonData)
                .compose(DefaultTransformer(mView.viewActivity))
                .compose(mView.bindToLifecycle())
                .subscribe(object : ResponseDataObserver<HomePageModleEntry>(mView.viewActivity) {

                    override fun onResult(responseArr: SparseArray<BaseResponse<*>>?) {

                        // The module-1124 response is cast to WorkListEntity, and the !! throws if
                        // the helper returns null. The view is updated only when results is
                        // non-empty.
                        val workListEntity = RespHelper.getRespCast<WorkListEntity>(responseArr?.get(1124))!!
                        if (workListEntity.results.isNotEmpty()) {
                            mView.showRecommendJob(workListEntity.results)
                        }
                    }
                })

    }



    /**
     * 请求推荐任务
     */
    override fun getRecommendJobType2() {
        val moduleParams = ModuleParams()
        val params: MutableMap<String, String> = HashMap()
        // labelIds comes from the "firstLabelId" preference and defaults to an empty string. The
        // city id is appended to an empty string to form the town parameter.
        params["labelIds"] = PrefsHelper.getString(mView.viewActivity, "qts_prf", "firstLabelId", "")
        params["sortRules"] = "1"
        params["pageNum"] = "1"
        params["pageSize"] = "20"
        params["actualTownId"] = "" + SPUtil.getLocationCityId(mView.viewActivity)
        // The same firstModuleId is used to register the request module and, in onResult, to look
        // up the answer. If the preference is absent, both use 0.
        val firstModuleId = PrefsHelper.getInt(mView.viewActivity, "qts_prf", "firstModuleId", 0)
        moduleParams.addModule(firstModuleId, params)
        ApiFactory.create<JobApi>(JobApi::class.java)
                .getModuleInfo(moduleParams.moduleData)
                .compose(DefaultTransformer(mView.viewActivity))
                .compose(mView.bindToLifecycle())
                .subscribe(object : ResultObserver() {

                    override fun onResult(result: SparseArray<ModuleEntry>) {

                        // The method returns silently when there is no entry for the module id or
                        // the entry has no mainData.
                        val moduleData: ModuleData = result[firstModuleId]?.mainData?: return

                        // Only WorkListEntity data is shown; any other data type is ignored.
                        if (moduleData.data is WorkListEntity) {
                            val workListEntity = moduleData.data as WorkListEntity
                            val list = workListEntity.results
                            if (CollectionUtil.isNotEmpty(list)) {
                                mView.showRecommendJob(list)

                            }
                        }
                    }
                })
    }

    /**
     * Navigation happens only when the response has a non-empty partJobList containing an entry
     * whose partJobId matches the given id. A null response, an empty list or no match returns
     * without navigating.
     */
    override fun jumpToSuccess(applyResponse: ApplyResponseEntity?, partJobId: Long) {
        if (applyResponse == null) return
        if (applyResponse!!.partJobList == null || applyResponse!!.partJobList.size <= 0) {
            return
        }
        var listBean: ApplyResponseEntity.PartJobList? = null
        for (bean in applyResponse!!.partJobList) {
            // A null entry ends the search immediately, so nothing navigates even if a later entry
            // would have matched.
            if (bean == null) return
            // The ids are compared as strings, for example 42 on both sides gives "42" == "42".
            if ("" + partJobId == bean.partJobId.toString() + "") {
                listBean = bean //返回主报名任务
                break
            }
        }
        if (listBean == null) return
        // The success page is opened with 102 as the navigation's second argument. Company logo
        // and name fall back to empty strings when the detail has no company.
        Router.newInstance("/jobs/sign_success")
                .withSerializable("applyResponse", applyResponse)
                .withLong("mainPartJobId", listBean.partJobId)
                .withLong("mainPartJobApplyId", listBean.partJobApplyId.toLong())
                .withInt("jobLineType", workDetailEntity!!.jobLineType) //jobType
                .withInt("classId", workDetailEntity!!.classId)
                .withString("companyLogo", if (workDetailEntity!!.company == null) "" else workDetailEntity!!.company.logo)
                .withString("companyName", if (workDetailEntity!!.company == null) "" else workDetailEntity!!.company.name)
                .navigation(mView.viewActivity as Activity, 102)
    }

    /**
     * Stores the constructor's view as a public property; the shown methods use mView rather than
     * this property.
     */
    var view: RecommendJobContract.View = view


}
