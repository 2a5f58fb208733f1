/*
 * Binds each WeatherEntity to an item_weather row. The row shows the item's description and loads
 * item.icon into weather_icon, and state 1 marks the row as selected by its background.
 */
package com.zm.king.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zm.base.ext.loadImage
import app.model.WeatherEntity
import utils.ResHelper

class WeatherAdapter(context: Context) :
    BaseQuickAdapter<WeatherEntity, BaseViewHolder>(ResHelper.getLayoutId(context, "item_weather")) {
    override fun convert(holder: BaseViewHolder, item: WeatherEntity) {
        holder.getView<AppCompatTextView>(ResHelper.getId(context, "tvTitle")).text = item.description
        // loadImage receives item.icon as it stands, so each row's icon comes from its own entity.
        holder.getView<ImageView>(ResHelper.getId(context, "weather_icon")).loadImage(item.icon)
        // The drawable name looked up here matches the view id name weather_bg, but the two are
        // separate resource kinds.
        if (item.state == 1) {
            holder.getView<RelativeLayout>(ResHelper.getId(context, "weather_bg"))
                .setBackgroundResource(ResHelper.getDrawableId(context, "weather_bg"))
        } else {
            // Clearing the background on every other state keeps recycled rows from showing a
            // previous selection.
            holder.getView<RelativeLayout>(ResHelper.getId(context, "weather_bg"))
                .setBackgroundResource(android.R.color.transparent)
        }
    }
}
