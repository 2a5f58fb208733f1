/*
 * Shows 18 fixed event categories in a three-column grid and lets the user select one at a time.
 * Tapping a selected cell again clears it. The selection is kept in each entry's state field (1
 * selected, 0 not), and the grid is redrawn after every change. The "next" and "detail" buttons do
 * the same thing: they pass the selected description, or "" if none is selected, together with the
 * mood and weather arguments this screen received, to route "/module_flavor/hw4". Both buttons
 * share one 500 ms click throttle.
 */
package com.zm.king

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zm.base.BaseFragment
import com.zm.king.adapter.ThingsAdapter
import app.model.MoodEntity
import utils.ResHelper
import kotlin.jvm.JvmField

/**
 * 事件界面
 */
@Route(path = "/module_flavor/hw3")
@Suppress("DEPRECATION")
class ThingsFragment : BaseFragment(){
    /**
     * Created lazily on first use in onFragmentFirstVisible. requireActivity means the fragment
     * must be attached at that point.
     */
    private val thingsAdapter: ThingsAdapter by lazy {
        ThingsAdapter(requireActivity())
    }

    /**
     * Lazy, so the same entry objects are kept, and their state fields carry the selection between
     * taps.
     */
    private val datalist: List<MoodEntity> by lazy{
        listOf(
            MoodEntity(1, "家庭"),
            MoodEntity(description = "食物"),
            MoodEntity(description = "电影"),
            MoodEntity(description = "旅行"),
            MoodEntity(description = "音乐"),
            MoodEntity(description = "游戏"),
            MoodEntity(description = "关系"),
            MoodEntity(description = "工作"),
            MoodEntity(description = "休息"),
            MoodEntity(description = "冒险"),
            MoodEntity(description = "阅读"),
            MoodEntity(description = "爱情"),
            MoodEntity(description = "脑洞"),
            MoodEntity(description = "运动"),
            MoodEntity(description = "逛街"),
            MoodEntity(description = "学习"),
            MoodEntity(description = "整理"),
            MoodEntity(description = "动漫")
        )
    }

    @JvmField
    @Autowired
    var mood:String = ""

    @JvmField
    @Autowired
    var weather:String = ""

    var items = mutableListOf<MoodEntity>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(ResHelper.getLayoutId(context,"fragment_things"), container, false)
    }
    /**
     * Minimum gap in milliseconds between two accepted taps on either navigation button.
     */
    val clickInterval: Int = 500
    var lastClickTime: Long = 0
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // Starting the clock at first display also ignores taps made within 500 ms after the
        // screen appears.
        lastClickTime = System.currentTimeMillis()
        //返回
        this.view?.findViewById<ImageView>(ResHelper.getId(context,"back"))?.setOnClickListener {
            navigator.back()
        }
        this.view?.findViewById<RecyclerView>(ResHelper.getId(context,"rvThings"))?.apply {
            setHasFixedSize(true)
            // Three columns, so the 18 entries fill six rows.
            layoutManager = GridLayoutManager(this.context, 3)
            isNestedScrollingEnabled = false
            adapter = thingsAdapter
        }

        thingsAdapter.setList(datalist)
        thingsAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*,*>, view: View, position: Int ->
            if (datalist[position].state == 0) {
                datalist[position].state = 1
                for (i in datalist.indices) {
                    if (i != position) {
                        datalist[i].state = 0
                    }
                }
            } else {
                datalist[position].state = 0
            }
            // The whole grid is redrawn because up to two cells change on one tap.
            thingsAdapter.notifyDataSetChanged()
        }

        this.view?.findViewById<TextView>(ResHelper.getId(context,"next"))?.setOnClickListener {
            // Only accepted taps update lastClickTime. For example, taps at 1000, 1300 and 1600
            // ms: 1300 is ignored, and 1600 is accepted because 1600 - 1000 = 600 ≥ 500.
            if (Math.abs(System.currentTimeMillis() - lastClickTime) < clickInterval){
                return@setOnClickListener
            }
            lastClickTime = System.currentTimeMillis()
            var thing =""
            // The loop keeps the last selected entry. Since at most one is selected, thing is its
            // description or stays "" when nothing is selected.
            for (i in datalist.indices) {
                if (datalist[i].state==1){
                    thing=datalist[i].description
                }
            }
            // 传递参数
            val map = mapOf("things" to thing, "mood" to mood,"weather" to weather)
            // 路由
            navigator.navigate("/module_flavor/hw4", map, "/module_flavor/hw3")
        }
        // 写日记
        this.view?.findViewById<TextView>(ResHelper.getId(context,"detail"))?.setOnClickListener {
            // Same throttle and navigation as "next".
            if (Math.abs(System.currentTimeMillis() - lastClickTime) < clickInterval){
                return@setOnClickListener
            }
            lastClickTime = System.currentTimeMillis()
            var thing =""
            for (i in datalist.indices) {
                if (datalist[i].state==1){
                    thing=datalist[i].description
                }
            }
            // 传递参数
            val map = mapOf("things" to thing, "mood" to mood,"weather" to weather)
            // 路由
            navigator.navigate("/module_flavor/hw4", map, "/module_flavor/hw3")
        }
    }

}
