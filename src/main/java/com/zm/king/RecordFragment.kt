/*
 * Shows a form for one mood record and saves it. On first display it loads the saved record list
 * and fills the date label and the weather, mood and things labels from the routed arguments. On
 * save it builds a MoodBean from the two text inputs and those three values, inserts it into the
 * loaded list and writes the whole list back under "plan_data". It then posts true on "isRefresh"
 * and navigates back. The save listener is attached after loadPlanData, so datas is already set
 * whenever saveRecord runs.
 */
package com.zm.king

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zm.base.BaseFragment
import com.zm.base.Kue
import com.zm.king.bean.MoodBean
import configs.sp
import lib.common.core.util.StringUtils
import utils.DateUtils
import utils.ResHelper
import kotlin.jvm.JvmField

/**
 * 心情记录
 */
@Route(path = "/module_flavor/hw4")
@Suppress("DEPRECATION")
class RecordFragment : BaseFragment()  {

    /**
     * Filled by the injector from the "weather" argument. When it is empty the label shows "其他",
     * but saveRecord stores the empty value as is.
     */
    @JvmField
    @Autowired
    var weather: String = ""

    @JvmField
    @Autowired
    var mood: String = ""

    @JvmField
    @Autowired
    var things: String = ""
    /**
     * Holds the whole decoded "plan_data" array and is shared by loadPlanData and saveRecord.
     */
    lateinit var datas: MutableList<MoodBean>

    lateinit var data: MoodBean

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(ResHelper.getLayoutId(context,"fragment_record"), container, false)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        this.view?.findViewById<ImageView>(ResHelper.getId(context,"back"))
            ?.setOnClickListener {
                navigator.back()
            }
        loadPlanData()

        this.view?.findViewById<TextView>(ResHelper.getId(context,"date"))
            ?.setText(DateUtils.getCurrentDate())

        // The same rule applies to all three labels: a non-empty argument is shown as is,
        // otherwise "其他".
        if (StringUtils.isNotEmpty(weather)) {
            this.view?.findViewById<AppCompatTextView>(ResHelper.getId(context,"tvWeather"))
                ?.setText(weather)
        }else{
            this.view?.findViewById<AppCompatTextView>(ResHelper.getId(context,"tvWeather"))
                ?.setText("其他")
        }

        if (StringUtils.isNotEmpty(mood)) {
            this.view?.findViewById<AppCompatTextView>(ResHelper.getId(context,"tvMood"))
                ?.setText(mood)
        }else{
            this.view?.findViewById<AppCompatTextView>(ResHelper.getId(context,"tvMood"))
                ?.setText("其他")
        }
        if (StringUtils.isNotEmpty(things)) {
            this.view?.findViewById<AppCompatTextView>(ResHelper.getId(context,"tvThings"))
                ?.setText(things)
        }else{
            this.view?.findViewById<AppCompatTextView>(ResHelper.getId(context,"tvThings"))
                ?.setText("其他")
        }

        this.view?.findViewById<EditText>(ResHelper.getId(context,"title"))

        this.view?.findViewById<EditText>(ResHelper.getId(context,"content"))
        this.view?.findViewById<ImageView>(ResHelper.getId(context,"save"))
            ?.setOnClickListener {
                saveRecord()
            }

    }

        /**
         * //加载日记列表信息
         */
        private fun loadPlanData() {
            val sharedPreferences = Kue.getDefault().sp
            val data = sharedPreferences.getString("plan_data", "")
            // The anonymous TypeToken keeps the List<MoodBean> element type, so Gson builds
            // MoodBean objects rather than generic maps.
            datas = Gson().fromJson(data, object : TypeToken<List<MoodBean>>() {

            }.type)
        }

        /**
         * //保存输入内容
         */
        private fun saveRecord() {
            // 关闭软键盘
            closeSoftInput()
            val title = this.view?.findViewById<EditText>(ResHelper.getId(context,"title"))?.text.toString()
            val content = this.view?.findViewById<EditText>(ResHelper.getId(context,"content"))?.text.toString()
            // The first field is always 1 and the date is read again at save time. The weather,
            // mood and things values are the raw arguments.
            val bean = MoodBean(
                1,
                DateUtils.getCurrentDate(),
                title,
                content,
                weather,
                mood,
                things
            )
            // Inserting at index 1 keeps the existing first entry in front; for example, [A, B]
            // becomes [A, new, B].
            datas.add(1, bean)
            val data = Gson().toJson(datas)
        Log.e("---------->", "------------>datas=$data")
        // The whole list is serialized again and replaces the old value, and apply() writes it
        // asynchronously.
        Kue.getDefault().sp.edit().putString("plan_data", data).apply()
            // Listeners on the "isRefresh" key are notified so they can reload the list before
            // this screen closes.
            LiveEventBus.get<Boolean>("isRefresh").post(true)
            navigator.back()
    }
}
