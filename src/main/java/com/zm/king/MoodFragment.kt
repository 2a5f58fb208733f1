/*
 * Mood-picking screen at route /module_flavor/hw2 that shows nine moods in a three-column grid.
 * Selection lives in each MoodEntity's state field (1 selected, 0 not), which is shared between
 * the adapter and the click handlers. Tapping an unselected mood selects it and clears all the
 * others; tapping the selected one clears it. The next and detail buttons both send the selected
 * mood and the weather value to /module_flavor/hw3. Views are wired in onFragmentFirstVisible, not
 * in onCreateView.
 */
package com.zm.king

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.base.BaseFragment
import com.zm.king.adapter.MoodAdapter
import kotlin.jvm.JvmField
import app.model.MoodEntity
import utils.ResHelper

@Route(path = "/module_flavor/hw2")
class MoodFragment : BaseFragment() {

    /**
     * Shared by both forward buttons, so a tap on either within clickIntervalMs of the last
     * accepted tap is ignored.
     */
    var lastClickTime= 0L
    val clickIntervalMs = 500

    /**
     * Marked for ARouter injection; it keeps the empty default unless a value is injected.
     */
    @Autowired
    @JvmField
    var weather: String = ""

    /**
     * Lazy because requireActivity() throws before the fragment is attached.
     */
    private val _moodAdapter by lazy { MoodAdapter(requireActivity()) }

    /**
     * Only the first entry passes a first constructor argument; the others set description only.
     */
    private val datalist by lazy {
        mutableListOf(
            MoodEntity(1, "开心"),
            MoodEntity(description = "惊喜"),
            MoodEntity(description = "暖心"),
            MoodEntity(description = "充实"),
            MoodEntity(description = "得意"),
            MoodEntity(description = "平静"),
            MoodEntity(description = "难过"),
            MoodEntity(description = "迷惘"),
            MoodEntity(description = "生气")
        )
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is looked up by name through ResHelper, not through a generated R field.
        return inflater.inflate(
            ResHelper.getLayoutId(context, "fragment_mood"),
            container,
            false
        )
    }


    var moodList = mutableListOf<MoodEntity>()

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // Starting the timer here also ignores forward taps in the first 500 ms after the screen
        // first appears.
        lastClickTime= System.currentTimeMillis()
        Log.e("-------------->", "------------>MoodFragment.onFragmentFirstVisible")

        view?.findViewById<RecyclerView>(ResHelper.getId(context, "rvMood"))?.apply {
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(context, 3)
            isNestedScrollingEnabled = false
            adapter = _moodAdapter
        }

        _moodAdapter.setList(datalist)
        // Example: tapping position 4 sets index 4 to state 1 and every other index to 0; tapping
        // 4 again sets it back to 0, leaving nothing selected.
        _moodAdapter.setOnItemClickListener { adapter, v, position ->
            if (datalist[position].state == 0) {
                datalist[position].state = 1
                for (i in datalist.indices) {
                    if (i != position) datalist[i].state = 0
                }
            } else datalist[position].state = 0
            // The whole list is refreshed because a single tap can change the state of every item.
            _moodAdapter.notifyDataSetChanged()
        }

        view?.findViewById<ImageView>(ResHelper.getId(context, "back"))?.apply {
            setOnClickListener {
                navigator.back()
            }
        }

        view?.findViewById<TextView>(ResHelper.getId(context, "next"))?.apply {
            setOnClickListener {
                // A tap less than clickIntervalMs after the last accepted one returns early
                // without navigating.
                if (Math.abs(System.currentTimeMillis()-lastClickTime)<clickIntervalMs){
                    return@setOnClickListener
                }
                lastClickTime= System.currentTimeMillis()
                var mood = ""

                // If no mood is selected, mood stays empty and the empty string is still sent.
                for (i in datalist.indices) {
                    if (datalist[i].state == 1) mood = datalist[i].description
                }
                Log.e("-------------->", "------------>weather="+weather )

                Log.e("-------------->", "------------>MoodFragment.click" )

                // The mood text and weather travel to hw3 as route parameters.
                navigator.navigate(
                    path = "/module_flavor/hw3",
                    params = mapOf("mood" to mood, "weather" to weather),
                    parent = "/module_flavor/hw2"
                )

            }
        }
        // Runs the same handler as next and shares its lastClickTime, so alternating between the
        // two buttons is limited as well.
        view?.findViewById<TextView>(ResHelper.getId(context, "detail"))?.apply {
            setOnClickListener {
                if (Math.abs(System.currentTimeMillis()-lastClickTime)<clickIntervalMs){
                    return@setOnClickListener
                }
                lastClickTime= System.currentTimeMillis()
                var mood = ""

                for (i in datalist.indices) {
                    if (datalist[i].state == 1) mood = datalist[i].description
                }
                Log.e("-------------->", "------------>weather="+weather )

                Log.e("-------------->", "------------>MoodFragment.click" )

                navigator.navigate(
                    path = "/module_flavor/hw3",
                    params = mapOf("mood" to mood, "weather" to weather),
                    parent = "/module_flavor/hw2"
                )

            }
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
