/*
 * Binds each MoodEntity to an item_mood row. The row's title text shows the item's description,
 * and the item's state chooses the background of the mood_bg container.
 */
package com.zm.king.adapter

import android.content.Context
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.model.MoodEntity
import utils.ResHelper

class MoodAdapter(context: Context) :
    BaseQuickAdapter<MoodEntity, BaseViewHolder>(ResHelper.getLayoutId(context, "item_mood")) {
    override fun convert(holder: BaseViewHolder, item: MoodEntity) {
        holder.getView<AppCompatTextView>(ResHelper.getId(context, "tvTitle")).text = item.description
        // Only state 1 gets the shape_mood_select_bg drawable; any other value, including 0, falls
        // through to transparent.
        if (item.state == 1) {
            holder.getView<RelativeLayout>(ResHelper.getId(context, "mood_bg"))
                .setBackgroundResource(ResHelper.getDrawableId(context, "shape_mood_select_bg"))
        } else {
            // Recycled holders can keep a highlight from an earlier item, so this reset stops
            // stale selection showing.
            holder.getView<RelativeLayout>(ResHelper.getId(context, "mood_bg"))
                .setBackgroundResource(android.R.color.transparent)
        }
    }
}
