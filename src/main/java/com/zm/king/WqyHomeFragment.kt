/*
 * Shows a swipeable pager of MoodBean entries read from a JSON list stored under "plan_data", plus
 * a record button that opens the weather route. moods is the same list instance the adapter was
 * given, so loadPlanData changes it in place and then notifies the adapter. Loading runs once when
 * the fragment first becomes visible and again whenever a true "isRefresh" event arrives. When
 * nothing is stored yet, one entry with today's date and state 0 is created and written back.
 */
package com.zm.king

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import lib.common.core.util.StringUtils
import app.model.DepthPageTransformer
import app.model.adapter.MoodAdapter2
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zm.base.BaseFragment
import com.zm.base.Kue
import com.zm.king.bean.MoodBean
import configs.sp
import utils.DateUtils
import utils.ResHelper

@Route(path = "/module_flavor/home")
class WqyHomeFragment : BaseFragment() {
    /**
     * Shared with hwHomeAdapter by reference; it must be changed in place, not replaced, or the
     * adapter keeps showing the old list.
     */
    var moods: MutableList<MoodBean> = mutableListOf()

    private val hwHomeAdapter: MoodAdapter2 by lazy {
        MoodAdapter2(requireActivity(), moods)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(ResHelper.getLayoutId(context, "fragment_hw_home"), container, false)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        view?.findViewById<ImageView>(ResHelper.getId(context, "record"))
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Log.e("-------------->", "------------>HwHomeFragment.click")
                    navigator.navigate("/module_flavor/hw1")
                }
            })
        view?.findViewById<ViewPager2>(ResHelper.getId(context, "viewPage"))?.apply {
            // 设置Adapter
            adapter = hwHomeAdapter
            setClipChildren(false)
            // Keeps three pages on each side of the current one laid out, so neighbouring pages
            // already exist when the depth transform runs.
            offscreenPageLimit = 3
            setPageTransformer(DepthPageTransformer(this))
        }
        loadPlanData()

        // A sticky observer also receives the last value posted before it subscribed, so an
        // earlier true event triggers a reload right at registration. It stops when this
        // fragment's lifecycle ends.
        LiveEventBus.get("isRefresh", Boolean::class.javaPrimitiveType!!)
            .observeSticky(this, object : Observer<Boolean?> {
                override fun onChanged(b: Boolean?) {
                    b?.let {
                        if (b) {
                            loadPlanData()
                        }
                    }
                }
            })
    }

    private fun loadPlanData() {
        val json: String = Kue.getDefault().sp.getString("plan_data", "")
        Log.e("---------->", "------------>json=${json}")
        // An empty stored string means first use: one entry is seeded and saved, so the next load
        // takes the else branch.
        if (StringUtils.isEmpty(json)) {
            val bean = MoodBean()
            bean.state = 0
            bean.date = DateUtils.getCurrentDate()
            moods.add(bean)
            val datas = Gson().toJson(moods)
            Log.e("---------->", "------------>datas=$datas")
            Kue.getDefault().sp.edit()
                .putString("plan_data", datas)
                .apply()
        } else {
            // Clearing first makes a reload replace the list rather than append a second copy of
            // the stored entries.
            moods.clear()
            // The TypeToken subclass keeps the generic List<MoodBean> type, which a plain class
            // literal would lose to erasure.
            val data = Gson().fromJson<List<MoodBean>>(json, object : TypeToken<List<MoodBean>>() {}.type)
            moods.addAll(data)
            Log.e("---------->", "------------>data=${moods.size}")
        }
        hwHomeAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
