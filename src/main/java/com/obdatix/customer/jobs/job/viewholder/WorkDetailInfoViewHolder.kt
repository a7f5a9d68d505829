/*
 * Shows a job's description in a collapsible ReadMoreTextView. When the holder callback implements
 * DetailInfoCallBack, it also applies that callback's title background, collapse line count and
 * title text, so holders without that callback show only the description.
 */
package com.obdatix.customer.jobs.job.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder
import com.obdatix.common.entity.WorkDetailEntity
import com.obdatix.common.view.ReadMoreTextView
import com.obdatix.customer.jobs.R
import core.shared.common.adapter.holder.HolderCallback

class WorkDetailInfoViewHolder(context: Context, parent: ViewGroup) :
    DataEngineSimpleHolder<WorkDetailEntity>(context, parent, R.layout.jobs_item_work_detail_info_layout) {
    override fun onBindViewHolder(
        data: WorkDetailEntity,
        position: Int
    ) {
        itemView.findViewById<ReadMoreTextView>(R.id.tv_detail)!!.text = data.jobDesc
        if (holderCallback is DetailInfoCallBack) {
            val callback = holderCallback as DetailInfoCallBack
            val bg: Int = callback.titleBg
            // Only a positive resource id is applied, so a callback can return 0 to keep the
            // layout's own background. Any exception from setting it is swallowed so the rest of
            // the bind still runs.
            if (bg > 0) {
                try {
                    itemView.findViewById<View>(R.id.title_bg)!!
                        .setBackgroundResource(bg)
                } catch (e: Exception) {
                }
            }
            itemView.findViewById<ReadMoreTextView>(R.id.tv_detail)!!
                .setTrimLines(callback.collapseLineCount())
            setText(
                R.id.tv_title,
                callback.title()
            )
        }
    }

    /**
     * The host supplies this through holderCallback to set the section's title text, title
     * background resource and the number of lines shown before the description is trimmed.
     */
    interface DetailInfoCallBack : HolderCallback {
        fun collapseLineCount(): Int

        val titleBg: Int

        fun title(): String
    }
}
