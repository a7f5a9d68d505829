/*
 * Places server-provided module entries into a shared CommonMuliteAdapter list and registers the
 * view holders those modules need. The list overload runs each entry past an optional
 * ModuleInterceptor first, then tries the single-entry overload, and removes every entry that
 * either one consumed from the caller's list. Holder registration reads
 * CommonHolderComponent.holderMap, whose (view type, holder class, data class) triples are passed
 * in that order to registerItemHolder.
 */
package common.module.adapter

import android.text.TextUtils
import common.module.ModuleInterceptor
import app.client.common.adapter.item.AdapterItem
import com.obdatix.common.commonadapter.CommonMuliteAdapter
import com.obdatix.common.commonadapter.base.ItemViewHolder
import com.obdatix.common.entity.ModuleData
import com.obdatix.common.entity.WorkEntity
import com.obdatix.common.view.CommonHolderComponent

/**
 *
 *@Description:处理模块对应的相关数据
 */
class ModuleHelper {

    companion object {
        /***
         * 添加adapter 中的数据
         * @param moduleInterceptor 拦截器
         **/
        @JvmStatic
        fun addHolderData(list: ArrayList<ModuleData>?, adapter: CommonMuliteAdapter?, moduleInterceptor: ModuleInterceptor? = null) {
            // The caller's list is changed in place: afterwards it holds only the entries that
            // neither the interceptor nor the adapter took.
            if (list.isNullOrEmpty() || adapter == null) return
            // An explicit iterator is used so entries can be removed while looping.
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val data = iterator.next()
                var isIntercept = false
                if (moduleInterceptor != null) {
                    // The interceptor is asked first, so it can take a module before the default
                    // insertion handles it.
                    isIntercept = moduleInterceptor.insertModule(data)
                }
                if (!isIntercept) {
                    isIntercept = addHolderData(data, adapter)
                }
                if (isIntercept) {
                    iterator.remove()
                }
            }


        }

        /***
         * 添加adapter 中的数据
         **/
        @JvmStatic
        fun addHolderData(data: ModuleData?, adapter: CommonMuliteAdapter?): Boolean {
            // Returns true only when items were actually put into the adapter.
            if (data == null || adapter == null) return false
            val module = data.componentName
            val adapterCount = adapter.dataCount
            val location = data.location
            // location is 1-based. Location 3 gives index 2, and location 0 gives -1.
            val posIndex = location - 1
            // A negative index is accepted only for main modules, which are then appended at the
            // end.
            if (posIndex < 0 && !data.main) {
                return false
            }
            // An index equal to dataCount is allowed and inserts at the end. With 5 items,
            // location 6 gives index 5 and is accepted, while location 7 gives index 6 and is
            // rejected.
            if (posIndex > adapterCount) {
                return false
            }

            // Only JOB_ITEM modules whose data is a non-empty List are handled. Every other module
            // returns false.
            if (module == ModuleData.JOB_ITEM) {
                val list = data.data
                if (list is List<*>) {
                    if (list.size <= 0) {
                        return false
                    }
                    val items = ArrayList<AdapterItem>()
                    for (work in list) {
                        // Elements that aren't WorkEntity are skipped.
                        if (work is WorkEntity) {
                            items.add(AdapterItem(CommonHolderComponent.TYPE_JOB_ITEM, work))
                        }
                    }
                    //需要在特定的位置添加数据
                    if (posIndex>=0) {
                        // This writes into datas directly and then reports the exact inserted
                        // range.
                        adapter.datas.addAll(posIndex, items)
                        adapter.notifyItemRangeInserted(posIndex, items.size)
                    } else {//直接添加到adapter尾部
                        adapter.addDatas(items)
                    }
                    return true
                }
            }


            return false

        }

        /**
         * Returns null for a null or empty key, or for a key that has no entry in the map.
         */
        fun getHolderInfo(module: String?): Triple<Int, Class<out ItemViewHolder<*>>, Class<*>>? {
            if (TextUtils.isEmpty(module)) {
                return null
            }
            return CommonHolderComponent.holderMap[module]
        }

        @JvmStatic
        fun registerCommonHolder(adapter: CommonMuliteAdapter?) {
            if (adapter == null) {
                return
            }

            // Registers every type in holderMap.
            for (entry in CommonHolderComponent.holderMap) {
                registerHolder(entry.key, adapter)
            }

        }

        @JvmStatic
        fun registerHolder(module: String?, adapter: CommonMuliteAdapter?) {
            if (TextUtils.isEmpty(module) || adapter == null) {
                return
            }
            val holderTriple = getHolderInfo(module)
            if (holderTriple != null) {
                adapter.registerItemHolder(holderTriple.first, holderTriple.second, holderTriple.third)
            }
        }


    }

}
