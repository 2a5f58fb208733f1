/*
 * Shows a three-column grid of twelve weather entries, lets the user select one, plays an asset
 * audio clip for the tapped entry when sound is on, and sends the selected description on to
 * another route. onFragmentFirstVisible wires the grid and every click listener in one pass. Item
 * clicks update voiceIndex and each entry's state in datalist. The voice icon toggles voiceState,
 * and the next and detail buttons share one debounce through lastClickTime and clickInterval.
 * playVoice always calls stopVoice first, so at most one MediaPlayer is held in player, and
 * onDestroyView releases it.
 */
package com.zm.king

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.WeatherEntity
import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.base.BaseApplication
import com.zm.base.BaseFragment
import com.zm.king.adapter.WeatherAdapter
import utils.ResHelper
import kotlin.math.abs
import timber.log.Timber

@Route(path = "/module_flavor/hw1")
class WeatherFragment : BaseFragment() {
    var weatherList: List<WeatherEntity> = mutableListOf()

    /**
     * Built lazily on first use, so requireActivity() runs only after the fragment is attached.
     */
    private val weatherAdapter: WeatherAdapter by lazy {
        WeatherAdapter(requireActivity())
    }

    /**
     * The grid's backing list; clicks change each entry's state in place, and the adapter is
     * handed this same list.
     */
    private val datalist: List<WeatherEntity> by lazy {
        listOf(
            WeatherEntity(1, ResHelper.getDrawableId(getActivity(), "weather0"), "晴天"),
            WeatherEntity(icon = ResHelper.getDrawableId(getActivity(), "weather1"), description = "多云"),
            WeatherEntity(icon = ResHelper.getDrawableId(getActivity(), "weather2"), description = "闪电"),
            WeatherEntity(icon = ResHelper.getDrawableId(getActivity(), "weather3"), description = "多云转晴"),
            WeatherEntity(icon = ResHelper.getDrawableId(getActivity(), "weather4"), description = "下雨"),
            WeatherEntity(icon = ResHelper.getDrawableId(getActivity(), "weather5"), description = "下雪"),
            WeatherEntity(icon = ResHelper.getDrawableId(getActivity(), "weather6"), description = "彩虹"),
            WeatherEntity(icon = ResHelper.getDrawableId(getActivity(), "weather7"), description = "雷雨"),
            WeatherEntity(icon = ResHelper.getDrawableId(getActivity(), "weather8"), description = "雾霭"),
            WeatherEntity(icon = ResHelper.getDrawableId(getActivity(), "weather9"), description = "起风"),
            WeatherEntity(icon = ResHelper.getDrawableId(getActivity(), "weather10"), description = "太阳雨"),
            WeatherEntity(icon = ResHelper.getDrawableId(getActivity(), "weather11"), description = "末日")
        )
    }
    /**
     * The MediaPlayer currently playing, or null when nothing is held; stopVoice sets it back to
     * null.
     */
    var player: MediaPlayer? = null
    /**
     * Position of the last tapped grid item, which picks the audio asset; for example, tapping
     * position 3 plays voice3.mp3.
     */
    var voiceIndex = 0
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(ResHelper.getLayoutId(context, "fragment_weather"), container, false)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // Starts the debounce window at first visibility, so a next or detail tap within 500 ms of
        // the page appearing is ignored.
        lastClickTime = System.currentTimeMillis()
        view?.findViewById<RecyclerView>(ResHelper.getId(context, "rvHome"))?.apply {
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(context, 3)
            isNestedScrollingEnabled = false
            adapter = weatherAdapter
        }
        weatherAdapter.setList(datalist)
        // Captured once here so the voice icon's listener can swap its image without looking it up
        // again.
        var voiceIcon = getView()?.findViewById<ImageView>(ResHelper.getId(context, "voice_icon"))
        weatherAdapter.setOnItemClickListener { _, v, position ->
            voiceIndex = position
            // Audio plays on a tap only while sound is switched on; voiceIndex is updated either
            // way, so a later toggle-on plays the last tapped entry.
            if (voiceState == 1) {
                playVoice()
            }
            // Selecting an entry sets it to 1 and clears every other entry; tapping the selected
            // entry again sets it back to 0 and leaves the detail text as it was.
            if (datalist[position].state == 0) {
                datalist[position].state = 1
                view?.findViewById<TextView>(ResHelper.getId(context, "detail"))
                    ?.text = "是" + datalist[position].description + "啊"
                for (i in datalist.indices) {
                    if (i != position) {
                        datalist[i].state = 0
                    }
                }
            } else {
                datalist[position].state = 0
            }
            // A full refresh is used because one tap can change the state of several rows.
            weatherAdapter.notifyDataSetChanged()
        }
        view?.findViewById<ImageView>(ResHelper.getId(context, "back"))?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                navigator.back()
            }
        })
        view?.findViewById<TextView>(ResHelper.getId(context, "next"))
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Taps closer together than clickInterval are dropped without moving
                    // lastClickTime; taps at 1000, 1300 and 1600 ms run the first and third, since
                    // 1600 is 600 ms after 1000.
                    if (abs(System.currentTimeMillis() - lastClickTime) < clickInterval) {
                        return
                    }
                    lastClickTime = System.currentTimeMillis()
                    // Stays empty when no entry has state 1, so the empty string is sent; if
                    // several matched, the last one would win.
                    var weatherStr = ""
                    for (i in datalist.indices) {
                        if (datalist[i].state == 1) {
                            weatherStr = datalist[i].description
                        }
                    }
                    Log.e("-------------->", "------------>weatherStr=${weatherStr}")
                    Log.e("-------------->", "------------>WeatherFragment.click")
                    navigator.navigate(
                        "/module_flavor/hw2", mapOf("weather" to weatherStr), "/module_flavor/hw1"
                    )
                }
            })
        // Each tap flips voiceState between 0 and 1, swaps the icon and starts or stops playback
        // to match.
        voiceIcon?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (voiceState == 0) {
                    voiceState = 1
                    voiceIcon!!.setImageResource(ResHelper.getDrawableId(getActivity(), "voice_end"))
                    playVoice()
                } else {
                    voiceState = 0
                    voiceIcon!!.setImageResource(ResHelper.getDrawableId(getActivity(), "voice_start"))
                    stopVoice()
                }
            }
        })
        // Uses the same debounce and navigation as next, so both views lead to the same route with
        // the same argument.
        view?.findViewById<TextView>(ResHelper.getId(context, "detail"))
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (abs(System.currentTimeMillis() - lastClickTime) < clickInterval) {
                        return
                    }
                    lastClickTime = System.currentTimeMillis()
                    var weatherStr = ""
                    for (i in datalist.indices) {
                        if (datalist[i].state == 1) {
                            weatherStr = datalist[i].description
                        }
                    }
                    Log.e("-------------->", "------------>weatherStr=${weatherStr}")
                    Log.e("-------------->", "------------>WeatherFragment.click")
                    navigator.navigate(
                        "/module_flavor/hw2", mapOf("weather" to weatherStr), "/module_flavor/hw1"
                    )
                }
            })
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call an
     * OnCompletionListener.
     */
    object WeatherErrorListener : MediaPlayer.OnErrorListener {
        override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
            Timber.tag("MediaError").d("what = $what mp = $mp extra = $extra")
            return true
        }
    }

    var voiceState = 0 // 1：点击条目时播放语音

    var lastClickTime: Long = 0//上次点击时间
    /**
     * In milliseconds, compared against the difference of two System.currentTimeMillis() values.
     */
    val clickInterval: Int = 500//设置重复点击的时间间隔

    /**
     * Opens the clip by asset file descriptor and passes its start offset and length, because the
     * asset sits inside a larger file. The descriptor can be closed right after setDataSource.
     * prepare() runs synchronously on the calling thread before start().
     */
    fun playVoice() {
        stopVoice()
        Log.e("-------------->", "------------>voiceIndex=${voiceIndex}")
        val player = MediaPlayer()
        val file =
            BaseApplication.getInstance().getAssets().openFd("voice${voiceIndex}.mp3")
        Log.e("-------------->", "------------>file=${file.length}")
        player.setDataSource(file.fileDescriptor, file.startOffset, file.length)
        file.close()
        player.setAudioStreamType(AudioManager.STREAM_MUSIC)
        player.isLooping = false
        // Stored before prepare() and start(), so stopVoice can release this player even if a
        // later step throws.
        this.player = player
        player.setOnErrorListener(WeatherErrorListener)
        player.prepare()
        player.start()
    }

    fun stopVoice() {
        // runCatching swallows exceptions from stop, reset or release, such as stop on a player in
        // the wrong state. Because the lambda is inline, the return below exits stopVoice itself
        // when no player is held.
        runCatching {
            if (player == null) return
            if (player?.isPlaying == true) {
                player?.stop()
                player?.reset()
                player?.release()
                player = null
            }
            player?.stop()
            player?.reset()
            player?.release()
            player = null
        }
    }

    /**
     * Releases any playing clip when the view goes away, so audio does not outlive the screen.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stopVoice()
    }
}
