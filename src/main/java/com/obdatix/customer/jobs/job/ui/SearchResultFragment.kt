/*
 * Shows job search results in a paged, pull-to-refresh list and lets the user sign up for a listed
 * job. search() stores the keyword and refreshes the search view model, whose jobs LiveData feeds
 * the observer in bindListener. That observer clears the adapter on the first page, appends each
 * page's results and sets the adapter's load-more state. Swipe refresh and load-more call back
 * into the same view model. A sign click records curSignInJob, then opens login or the
 * SignInPopup, and a matching SignSuccessEvent updates that job's row.
 */
package com.obdatix.customer.jobs.job.ui

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.obdatix.common.commonadapter.CommonSimpleAdapter
import com.obdatix.common.config.AdConfigUtil
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.WorkEntity
import com.obdatix.common.entity.WorkListEntity
import com.obdatix.common.trace.report.TraceManager
import com.obdatix.common.util.LoginHelper
import com.obdatix.customer.jobs.R
import com.obdatix.customer.jobs.job.callback.HolderCallback
import com.obdatix.customer.jobs.job.event.SignSuccessEvent
import com.obdatix.customer.jobs.job.util.SignInPopup
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH
import com.obdatix.customer.jobs.job.vm.JobSearchResultViewModel
import com.obdatix.customer.jobs.job.vm.JobSignViewModel
import com.obdatix.lib.base.mvvm.BaseViewModelFragment
import com.obdatix.navigation.router.core.api.Router
import app.lib.bus.EventBusHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class SearchResultFragment : BaseViewModelFragment() {
    /**
     * Read again when a SignSuccessEvent arrives, to find which row to update.
     */
    private var curSignInJob: WorkEntity? = null //当前点击的报名
    private val searchViewModelLazy = lazy { getViewModel(JobSearchResultViewModel::class.java) }
    private val jobSignViewModelLazy = lazy { getViewModel(JobSignViewModel::class.java) }
    private var signInPopup: SignInPopup? = null
    /**
     * The block yields null when no context is attached, and lazy caches whichever result comes
     * first, so every use goes through ?.
     */
    private val jobAdapterLazy = lazy {
        context?.run {
            CommonSimpleAdapter<WorkEntity>(CommonJobVH::class.java, this)
        }
    }

    private fun bindListener() {
        getSearchViewModel().getJobsLiveData().observe(viewLifecycleOwner, Observer<WorkListEntity> {
            // Runs for refresh and load-more results alike, so the spinner stops whichever one
            // triggered the load.
            view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false

            // The first page replaces the list and later pages append. For example, a refresh with
            // zero results clears the rows, shows the empty layout, reports an exposure trace and
            // then appends an empty list.
            if (getSearchViewModel().isFirstPage()) {
                getJobAdapter()?.removeAll()
                if (it.results.isEmpty()) {
                    getJobAdapter()?.setEmptyView(R.layout.jobs_item_list_empty)
                    val traceData = TraceData(1051L, 1008L, 1L)
                    // page_args carries the current keyword as a one-field JSON object.
                    traceData.page_args = "{\"keyword\": \"${getSearchViewModel().getKeyword()}\"}"
                    TraceManager.TraceReporter.traceExposureEvent(traceData)
                }
            }

            getJobAdapter()?.addDatas(it.results)

            // loadMoreEnd marks the list as fully loaded, while loadMoreComplete leaves the
            // adapter ready to ask for the next page.
            if (it.isEnd) {
                getJobAdapter()?.loadMoreEnd()
            } else {
                getJobAdapter()?.loadMoreComplete()
            }
        })

        // Marks the clicked job as signed up once its sign-up succeeds
        EventBusHelper.getInstance().toObservable(viewLifecycleOwner, SignSuccessEvent::class.java).subscribe {
            val job = curSignInJob
            // Both ids must be non-null, so two jobs that lack an id never count as a match.
            if (job != null && job.partJobId != null && job.partJobId == it.partJobId) {
                job.status = "1"
                // indexOf looks for the same entity the adapter holds; -1 means the job is no
                // longer listed, for example after a refresh, so no row is redrawn.
                val index = getJobAdapter()?.datas?.indexOf(job) ?: -1
                if (index >= 0) {
                    getJobAdapter()?.notifyItemChanged(index)
                }
            }
        }
    }

    private fun initSignInManager() {
        // Built here because it needs the fragment's view, which exists once onViewCreated runs.
        signInPopup = SignInPopup(context, view, null)
        signInPopup?.getConfirmPopInfo()
        signInPopup?.setProtocolValidateListener { _, _, partTimeJob ->
            val map = SparseArray<Any>()
            // The validation request takes the job id as a string under key 0.
            map.put(0, "${partTimeJob.getPartJobId()}")
            activity?.let { getJobSignViewModel()?.getApplyValidateState(it, map, partTimeJob) }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_result
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed.
        bindListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)!!.setOnRefreshListener {
            getSearchViewModel().refresh()
        }

        view.findViewById<RecyclerView>(R.id.recycler_view)!!.apply {
            layoutManager = LinearLayoutManager(view.context)
            adapter = getJobAdapter()
        }
        getJobAdapter()?.setLoadMoreEnable(true)
        getJobAdapter()?.setLoadMoreListener {
            getSearchViewModel().loadMore()
        }

        getJobAdapter()?.registerHolderCallBack(object : HolderCallback() {
            override fun getTrackData(): TraceData {
                val traceData = TraceData(1051L, 1007L, 1L)
                traceData.page_args = "{\"keyword\": \"${getSearchViewModel().getKeyword()}\"}"
                return traceData
            }

            // The sign button is offered unless the ad config marks entry 63 hidden.
            override fun isSignOpen(): Boolean {
                return !AdConfigUtil.isHidden(context, 63)
            }

            override fun onSignClick(data: WorkEntity?, holder: CommonJobVH?) {
                super.onSignClick(data, holder)
                curSignInJob = data
                // curSignInJob is already set, so a later SignSuccessEvent can still find this
                // job.
                if (LoginHelper.isLogout(context)) {
                    Router.newInstance("/login/login").navigation()
                } else {
                    // A null job passes a null id instead of a string.
                    signInPopup?.getBossAccountIdId(if (data != null) {data.partJobId.toString()} else {null}, 200)
                }
            }
        })

        initSignInManager()
    }

    fun search(keyword: String) {
        // The loading dialog is shown here; the refreshed results arrive through the observer in
        // bindListener.
        showDialogLoading()
        getSearchViewModel().setKeyword(keyword)
        getSearchViewModel().refresh()
    }

    private fun getJobAdapter(): CommonSimpleAdapter<WorkEntity>? {
        return jobAdapterLazy.value
    }

    private fun getJobSignViewModel(): JobSignViewModel {
        return jobSignViewModelLazy.value
    }

    private fun getSearchViewModel(): JobSearchResultViewModel {
        return searchViewModelLazy.value
    }

}
