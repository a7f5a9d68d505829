/*
 * Builds the list for a welfare screen on one CommonMuliteAdapter. initAdapterHolder pairs each
 * view type with a holder and a data class, and forwards holder events to functionCallback. Header
 * items (feature area, last-day or finish-top, hot recommend) are wrapped and cached in fields by
 * setter calls. Later list refreshes rebuild the adapter data and splice those cached items into
 * positions 0 and 1, so the setters must run before the refresh that should show them. The type
 * argument "1" selects the last-day header; any other value, including null, selects finish-top.
 */
package signin.welfare.holder

import androidx.recyclerview.widget.RecyclerView
import app.client.common.adapter.item.AdapterItem
import com.galrarel.customer.signin.entity.HMTaskDetailBean
import com.galrarel.customer.signin.entity.NewerWelfareDetailBean
import com.galrarel.customer.signin.entity.RecommendViewWorkEntity
import com.galrarel.customer.signin.entity.TaskBean
import com.galrarel.customer.signin.vh.EmptyItemHolder
import com.galrarel.customer.signin.vh.HMTaskTitleHolder
import com.galrarel.customer.signin.vh.HotRecommendTaskHolder
import com.galrarel.customer.signin.vh.NewerWelfareFeatureHolder
import com.galrarel.customer.signin.vh.NewerWelfareFinishTopHolder
import com.galrarel.customer.signin.vh.NewerWelfareJobItemHolder
import com.galrarel.customer.signin.vh.NewerWelfareLastDayFeatureHolder
import com.galrarel.customer.signin.vh.NewerWelfareTaskItemHolder
import com.obdatix.common.commonadapter.CommonMuliteAdapter

class WelfareListBinder(private val adapter: CommonMuliteAdapter) {
    //常量
    companion object {
        /**
         * View type ids. initAdapterHolder binds each id to its holder and data class.
         */
        const val TYPE_FEATURE = 0
        const val TYPE_JOB = 1
        const val TYPE_LAST_DAY = 2
        const val TYPE_FINISH_TOP = 3
        const val TYPE_TASK_ITEM = 4
        const val TYPE_EMPTY = 5
        const val TYPE_HOT_RECOMMEND = 6
        const val TYPE_TITLE = 7

    }

    /**
     * Cached header items. They are kept so that full list rebuilds can put them back at the top.
     */
    private var featureArea: AdapterItem? = null
    private var finishTop: AdapterItem? = null
    private var lastDayFeature: AdapterItem? = null
    private var hotRecommend: AdapterItem? = null


    /**
     * Receives every forwarded holder event. While this is null, events are dropped.
     */
    var functionCallback: FunctionCallback? = null

    /**
     * Call this before any data is set, so every type used below has a holder.
     */
    fun initAdapterHolder() {
        adapter.registerItemHolder(TYPE_FEATURE, NewerWelfareFeatureHolder::class.java, NewerWelfareDetailBean::class.java)
        adapter.registerItemHolder(TYPE_JOB, NewerWelfareJobItemHolder::class.java, RecommendViewWorkEntity::class.java)
        adapter.registerItemHolder(TYPE_EMPTY, EmptyItemHolder::class.java, String::class.java)
        adapter.registerItemHolder(TYPE_LAST_DAY, NewerWelfareLastDayFeatureHolder::class.java, NewerWelfareDetailBean::class.java)
        adapter.registerItemHolder(TYPE_TASK_ITEM, NewerWelfareTaskItemHolder::class.java, HMTaskDetailBean::class.java)
        adapter.registerItemHolder(TYPE_FINISH_TOP, NewerWelfareFinishTopHolder::class.java, NewerWelfareDetailBean::class.java)
        adapter.registerItemHolder(TYPE_HOT_RECOMMEND, HotRecommendTaskHolder::class.java, ArrayList::class.java)
        adapter.registerItemHolder(TYPE_TITLE, HMTaskTitleHolder::class.java, String::class.java)

        adapter.registerHolderCallBack(TYPE_FEATURE,object : NewerWelfareFeatureHolder.Callback {
            override fun commitClick(type: String) {
                functionCallback?.commitBtnClick(type)
            }

            override fun countDownFinish() {
                functionCallback?.countDownFinish()

            }

            override fun doViewJob() {
                functionCallback?.doViewJob()

            }

            override fun doWatchAd() {
                functionCallback?.doWatchAd()

            }
        })
        adapter.registerHolderCallBack(TYPE_JOB,object : NewerWelfareJobItemHolder.Callback {
            override fun itemClick(position: Int) {
                functionCallback?.jobItemClick(position)
            }

        })
        adapter.registerHolderCallBack(TYPE_EMPTY,object :EmptyItemHolder.Callback{
            override fun reLoad() {
                functionCallback?.reLoad()
            }
        })
        // The task-item type gets an item-type provider here instead of a click callback.
        adapter.registerHolderCallBack(TYPE_TASK_ITEM, TaskItemTypeProvider())
        adapter.registerHolderCallBack(TYPE_LAST_DAY,object :NewerWelfareLastDayFeatureHolder.Callback{
            override fun doSmallTask() {
                functionCallback?.doSmallTask()

            }
            override fun doWatchAd() {
                functionCallback?.doWatchAd()
            }
        })
    }

    /**
     * Only positions with a currently bound view holder return non-null. Items that are off screen
     * are not visited.
     */
    fun onDestroy(recyclerView: RecyclerView) {
        for (i in 0 until adapter.dataCount) {
            val holder = recyclerView.findViewHolderForAdapterPosition(i)
            if (holder != null) {
                if (holder is NewerWelfareLastDayFeatureHolder) {
                    holder.onDestroy()
                }  else if (holder is NewerWelfareTaskItemHolder) {
                    holder.onDestroy()
                } else if (holder is NewerWelfareFinishTopHolder) {
                    holder.onDestroy()
                }
                else if (holder is HotRecommendTaskHolder) {
                    holder.onDestroy()
                }
            }
        }
    }

    /**
     * Without refresh, the item is only cached for the next setJobList refresh. With refresh, it
     * replaces whatever is at position 0.
     */
    fun setFeatureArea(data: NewerWelfareDetailBean, isRefresh: Boolean) {
        featureArea = AdapterItem(TYPE_FEATURE, data)
        if (isRefresh) {
            if (adapter.datas.size > 0) {
                adapter.datas.removeAt(0)
            }
            adapter.datas.add(0, featureArea!!)
            // The adapter's own list is handed back to setDatas.
            adapter.datas.let { adapter.setDatas(it) }
        }
    }


    //小任务区挂在任务列表第一个条目
    fun setFeatureLastDay(data: NewerWelfareDetailBean, isRefresh: Boolean, type: String?) {
        // Only the header matching type is recreated and cached; the other cached header keeps its
        // old value.
        if (type == "1") {
            lastDayFeature = AdapterItem(TYPE_LAST_DAY, data)
        } else {
            finishTop = AdapterItem(TYPE_FINISH_TOP, data)
        }
        if (isRefresh) {
            if (adapter.datas.size > 0) {
                adapter.datas.removeAt(0)
            }
            // Same position-0 swap as setFeatureArea, but using the header chosen by type.
            adapter.datas.add(0, if (type == "1") lastDayFeature!! else finishTop!!)
            adapter.setDatas(adapter.datas)
        }
    }

    /**
     * 设置任务列表空：刷新时保留顶部条目，推荐任务有数据则显示推荐任务，否则显示空条目
     * 加载更多时把第二个条目替换为空条目
     *
     * */
    fun setHmListEmpty(isRefresh: Boolean, type: String?) {
        // Refresh clears everything and rebuilds the list as the header for this type (if cached),
        // then the hot-recommend item if its list is non-empty, otherwise an empty placeholder.
        // Example: type "1", lastDayFeature cached, and hotRecommend holding 3 tasks gives
        // [lastDay, hotRecommend].
        if (isRefresh) {
            adapter.datas.clear()
            if (type=="1"){
                if (lastDayFeature!=null){
                    adapter.addData(0,lastDayFeature!!)
                }
                if (hotRecommend!=null){
                    val array = hotRecommend!!.data
                    if (array is List<*>&&!array.isEmpty()){
                        // This adds to datas directly, so notifyDataSetChanged is called
                        // explicitly.
                        adapter.datas.add(hotRecommend)
                        adapter.notifyDataSetChanged()
                    }else{
                        adapter.addData(AdapterItem(TYPE_EMPTY, "数据空"))
                    }
                }else{
                    adapter.addData(AdapterItem(TYPE_EMPTY, "数据空"))
                }
            }else{
                // Same rebuild as the type "1" branch, but using finishTop as the header.
                if (finishTop!=null){
                    adapter.addData(0,finishTop!!)
                }
                if (hotRecommend!=null){
                    val array = hotRecommend!!.data
                    if (array is List<*>&&!array.isEmpty()){
                        adapter.datas.add(hotRecommend)
                        adapter.notifyDataSetChanged()
                    }else{
                        adapter.addData(AdapterItem(TYPE_EMPTY, "数据空"))
                    }
                }
                else{
                    adapter.addData(AdapterItem(TYPE_EMPTY, "数据空"))
                }
            }

        } else {
            // Load-more path: with two or more items, the second one is replaced by the
            // placeholder. With exactly one item, the placeholder is appended after it.
            if (adapter.dataCount >= 2) adapter.datas.removeAt(1)
            adapter.datas.add(1, AdapterItem(TYPE_EMPTY, "数据空"))
            adapter.datas.let { adapter.setDatas(it) }
        }
    }

    /**
     * The title row is added only on refresh and only when there are tasks. Load more appends
     * plain task rows.
     */
    fun setHmTaskList(list: List<HMTaskDetailBean>, refresh: Boolean, type: String?, ) {
        val adapterItems = ArrayList<AdapterItem>()
        for (it in list) {
            adapterItems += AdapterItem(TYPE_TASK_ITEM, it)
        }
        if (adapterItems.isNotEmpty()&&refresh){
            //标题栏
            adapterItems.add(0, AdapterItem(TYPE_TITLE, ""))
        }
        // The final refresh order is header, hot recommend, title, then tasks. Example: 2 tasks,
        // type "1", both cached gives [lastDay, hotRecommend, title, task, task].
        if (refresh) {
            //刷新
            adapter.setDatas(adapterItems)
            //小任务栏
            if (type=="1"){
                if (lastDayFeature != null) adapter.addData(0, lastDayFeature!!)
            }else{
                if (finishTop != null) adapter.addData(0, finishTop!!)
            }
            //推荐试玩Item 放在第二条
            if (hotRecommend!=null){
                // Position 1 puts the recommendation after the header that was inserted at 0 just
                // above.
                adapter.addData(1,hotRecommend!!)
            }
        } else {
            //加载更多
            adapter.addDatas(adapterItems)
        }
    }

    /**
     * Only caches the item. It appears after the next setHmListEmpty or setHmTaskList refresh.
     */
    fun setHotRecommendData(data: List<TaskBean>) {
        hotRecommend = AdapterItem(TYPE_HOT_RECOMMEND, data)
    }

    private fun getJobAllItems(list: List<RecommendViewWorkEntity>): ArrayList<AdapterItem> {
        val adapterItems = ArrayList<AdapterItem>()
        list.forEach {
            adapterItems += AdapterItem(TYPE_JOB, it)
        }
        return adapterItems
    }

///////////////////////推荐职位方法封装/////////////////////////////
    fun setJobList(list: List<RecommendViewWorkEntity>, refresh: Boolean) {
        //设置item
        val adapterItems = getJobAllItems(list)
        // Refresh replaces the data with job rows and then puts the cached feature area, if any,
        // at position 0.
        if (refresh) {
            //刷新
            adapter.setDatas(adapterItems)
            //顶部功能区
            if (featureArea != null) adapter.addData(0, featureArea!!)

        } else {
            //加载更多
            adapter.addDatas(adapterItems)
        }
    }

    //////////////////推荐汇米任务空/////////////////////////////
    fun setRecommendListEmpty() {
        // Same second-position swap as the load-more branch of setHmListEmpty.
        if (adapter.dataCount >= 2) adapter.datas.removeAt(1)
        adapter.datas.add(1, AdapterItem(TYPE_EMPTY, "数据空"))
        adapter.datas.let { adapter.setDatas(it) }
    }


    /**
     * Implemented by the screen. Each method is invoked from the matching holder callback that
     * initAdapterHolder registers.
     */
    interface FunctionCallback {
        fun jobItemClick(position: Int)
        fun countDownFinish()
        fun commitBtnClick(data: String)
        fun doViewJob()
        fun doWatchAd()
        fun doSmallTask()
        fun reLoad()
    }

}
