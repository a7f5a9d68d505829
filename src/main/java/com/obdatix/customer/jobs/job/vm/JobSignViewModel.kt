/*
 * Runs a one-tap job application in up to three chained requests. getApplyValidateState checks
 * eligibility and opens the complete-info screen when the server flags isShow; otherwise it calls
 * confirmDelivery. confirmDelivery submits the application, posts a SignSuccessEvent and records
 * statistics, then either opens a chat through startP2PSession or routes to the sign-success
 * screen. The loading indicator that may be started during validation stays up into
 * confirmDelivery, which never shows one itself; each branch that ends the flow dismisses it.
 */
package com.obdatix.customer.jobs.job.vm

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.SparseArray
import com.obdatix.common.util.EventStatistics
import com.obdatix.common.util.ToastUtil
import com.obdatix.customer.jobs.job.event.SignSuccessEvent
import core.shared.jobs.work.detail.helper.CompleteInfoHelper
import core.shared.jobs.work.detail.helper.ImJumper
import core.shared.http.observer.HttpObserver
import com.obdatix.navigation.router.core.api.Router
import app.lib.bus.EventBusHelper
import com.obdatix.common.entity.ApplyResponseEntity
import com.obdatix.common.entity.ApplyResponseParam
import com.obdatix.common.entity.ChooseDialogInfoEntity
import com.obdatix.common.entity.IMAccount
import com.obdatix.common.entity.WorkDetailEntity
import com.obdatix.customer.jobs.job.repository.BaseWorkDetailRepository
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.lib.base.mvvm.AbsRepositoryViewModel

class JobSignViewModel(application: Application) :
    AbsRepositoryViewModel<BaseWorkDetailRepository>(application) {

    override fun initRepository(): BaseWorkDetailRepository {
        return BaseWorkDetailRepository(application)
    }

    /**
     * 验证
     */
    fun getApplyValidateState(
        activity: Activity,
        jobList: SparseArray<Any>?,
        workDetailEntity: WorkDetailEntity,
        applySourceType: String = "OTHER",
        applyTypeId: String = "0",
        showLoading: Boolean = true
    ) {
        // A spinner started here is not dismissed when validation passes; it stays up until
        // confirmDelivery finishes.
        if (showLoading) showLoading()
        repository.getApplyValidateState(
            jobList,
            object : HttpObserver<BaseResponse<ApplyResponseParam>>() {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    dismissLoading()
                }

                override fun onNext(data: BaseResponse<ApplyResponseParam>) {
                    // A successful response with data whose isShow is true goes to complete-info.
                    // Success without data, or with isShow false, falls through to
                    // confirmDelivery, and the spinner stays up.
                    if (data.success) {
                        if (data.data != null) {
                            if (data.data.isShow) {
                                dismissLoading()
                                CompleteInfoHelper.jump2CompleteInfo(
                                    activity,
                                    workDetailEntity,
                                    data.data,
                                    jobList,
                                    null,
                                    null,
                                    false
                                )
                                // Returning here skips confirmDelivery, so no application is
                                // submitted until the info is completed.
                                return
                            }
                        }
                        confirmDelivery(
                            activity,
                            jobList,
                            workDetailEntity,
                            applySourceType,
                            applyTypeId
                        )
                    } else {
                        dismissLoading()
                        // Among failures, only code 4064 with data whose isShow is true redirects
                        // to complete-info. Any other failure, including 4064 without that flag,
                        // shows the server's msg as a toast. Loading is already dismissed above in
                        // every case.
                        if (data.code != null && data.code == 4064) {
                            if (data.data != null) {
                                if (data.data.isShow) {
                                    CompleteInfoHelper.jump2CompleteInfo(
                                        activity,
                                        workDetailEntity,
                                        data.data,
                                        jobList,
                                        null,
                                        null,
                                        false
                                    )
                                    return
                                }
                            }
                        }
                        ToastUtil.showShortStr(data.msg)
                    }
                }
            })
    }

    /**
     * 一键报名
     */
    fun confirmDelivery(
        activity: Activity,
        jobList: SparseArray<Any>?,
        workDetailEntity: WorkDetailEntity,
        applySourceType: String,
        applyTypeId: String
    ) {
        // This call shows no loading itself. When called directly rather than from
        // getApplyValidateState, no spinner appears, but the dismiss calls below still run.
        repository.confirmDelivery(
            jobList,
            null,
            null,
            workDetailEntity,
            applySourceType,
            applyTypeId,
            object : HttpObserver<BaseResponse<ApplyResponseEntity>>() {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    dismissLoading()
                }

                override fun onNext(data: BaseResponse<ApplyResponseEntity>) {
                    // Dismissing before the branch clears the spinner for both success and failure
                    // responses.
                    dismissLoading()
                    if (data.success) {
                        val signSuccessEvent = SignSuccessEvent(workDetailEntity.partJobId)
                        EventBusHelper.getInstance().post(signSuccessEvent)
                        val response = data.data
                        val dialogInfo = ChooseDialogInfoEntity()
                        // A missing company yields an empty logo and name for the dialog info.
                        dialogInfo.logo = if (workDetailEntity.company == null) "" else workDetailEntity.company.logo
                        dialogInfo.dialogName = if (workDetailEntity.company == null) "" else workDetailEntity.company.name
                        EventStatistics.uploadSignSuccessEvent(workDetailEntity.partJobId)
                        val partJobId = workDetailEntity.partJobId
                        // Stays 0 when the response has no partJobList entries. Only the first
                        // entry counts; for example, entries with apply ids 55 and 60 give 55.
                        var partJobApplyId = 0L
                        if (data.data.partJobList != null && data.data.partJobList.size > 0) {
                            partJobApplyId = data.data.partJobList[0].partJobApplyId
                        }
                        val buttonStatus = workDetailEntity.buttonStatus

                        // Chat is chosen only when customizeApplyProcess is set, contactWay is 0
                        // and buttonStatus is not "7". For example, contactWay 1, or any job
                        // without a customized process, goes to the sign-success route.
                        if (workDetailEntity.customizeApplyProcess != null && workDetailEntity.contactWay == 0 && "7" != buttonStatus) {
                            startP2PSession(activity, partJobId, partJobApplyId)
                        } else {
                                // The route carries the response, dialog info and job fields. A
                                // null template sends templateId 0, needLiveExper is true only
                                // when the field equals 1, and a null company sends empty logo and
                                // name. Navigation uses request code 102.
                                Router.newInstance("/jobs/sign_success")
                                .withSerializable("applyResponse", response)
                                .withSerializable("dialogInfo", dialogInfo)
                                .withBoolean(
                                    "isCustomized",
                                    workDetailEntity.customizeApplyProcess != null
                                )
                                .withLong("mainPartJobId", partJobId)
                                .withLong("mainPartJobApplyId", partJobApplyId)
                                .withInt("jobLineType", workDetailEntity.jobLineType)
                                .withInt("templateId", if (workDetailEntity.template == null) 0 else workDetailEntity.template.templateId)
                                .withBoolean("needLiveExper", workDetailEntity.needLiveExper == 1)
                                .withInt("classId", workDetailEntity.classId)
                                .withString("companyLogo", if (workDetailEntity.company == null) "" else workDetailEntity.company.logo)
                                .withString("companyName", if (workDetailEntity.company == null) "" else workDetailEntity.company.name)
                                .navigation(activity, 102)
                        }
                    } else {
                        ToastUtil.showShortStr(data.msg)
                    }
                }
            })
    }

    /**
     * 开启会话
     */
    fun startP2PSession(context: Context, partJobId: Long, mainPartJobApplyId: Long) {
        // This starts its own spinner, so after confirmDelivery dismisses its loading, a new one
        // covers the account request.
        showLoading()
        repository.startP2PSession(partJobId,
            object : HttpObserver<BaseResponse<IMAccount>>() {
                // onNext dismisses loading first; onComplete dismisses it again on a normal
                // finish, and onError on a failed one.
                override fun onComplete() {
                    dismissLoading()
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    dismissLoading()
                }

                override fun onNext(response: BaseResponse<IMAccount>) {
                    dismissLoading()
                    if (response.success) {
                        val imAccount = response.data
                        // The chat opens with the account's tengxunId and the job and application
                        // ids passed in. From confirmDelivery, mainPartJobApplyId may be 0 when
                        // the response listed no jobs.
                        ImJumper.jump2Chat(context, imAccount.tengxunId, partJobId, mainPartJobApplyId)
                    } else {
                        // Unlike the other methods, failure here shows a fixed message rather than
                        // the server's msg.
                        ToastUtil.showShortStr("获取IM账号失败，请稍后重试")
                    }
                }
            })
    }
}
