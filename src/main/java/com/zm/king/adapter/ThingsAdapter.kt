/*
 * Binds each MoodEntity to an item_things row. It uses the same entity type as the mood list, and
 * the item's state sets the things_bg container's background.
 */
package com.zm.king.adapter

import android.content.Context
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.model.MoodEntity
import utils.ResHelper

class ThingsAdapter(context: Context) :
    BaseQuickAdapter<MoodEntity, BaseViewHolder>(ResHelper.getLayoutId(context, "item_things")) {
    override fun convert(holder: BaseViewHolder, item: MoodEntity) {
        holder.getView<AppCompatTextView>(ResHelper.getId(context, "tvTitle")).text = item.description
        // Only state 1 counts as selected and gets shape_things_select_bg; any other value gets
        // the transparent branch.
        if (item.state == 1) {
            holder.getView<RelativeLayout>(ResHelper.getId(context, "things_bg"))
                .setBackgroundResource(ResHelper.getDrawableId(context, "shape_things_select_bg"))
        } else {
            // Recycled holders can keep a highlight from an earlier item, so this reset stops
            // stale selection showing.
            holder.getView<RelativeLayout>(ResHelper.getId(context, "things_bg"))
                .setBackgroundResource(android.R.color.transparent)
        }
    }
}
