/*
 * Binds MoodBean items into flippable card pages. Items with state 0 show a homepage layout whose
 * record button navigates to another route. Other items fill the front face from the bean and the
 * back face with a randomly chosen quote and background. Tapping a state-1 card flips it with two
 * AnimatorSets that the adapter holds. Every holder shares these sets, and onCreateViewHolder must
 * have run before any click can use them. A tag on iconContainer records which face the next flip
 * should show.
 */
package app.model.adapter

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.zm.king.bean.MoodBean
import utils.ResHelper
import app.navigation.Navigator
import kotlin.random.Random

class MoodAdapter2(val context: Context,var data: MutableList<MoodBean>) :
    RecyclerView.Adapter<MoodAdapter2.MoodViewHolder>() {

    /**
     * Holds the index from the most recent bind and is overwritten on every state-1 bind.
     */
    var backIndex:Int=0
    var backTexts: List<String> = listOf(
        "落俗不可避免，浪漫至死不渝。",
        "热爱世间万物，无最爱，无例外。",
        "每天都在没人注视的地方偷偷开花，慢慢等结果。",
        "你的盛年望之可及，我的江海浅淡云添。",
        "汽水降低的温度是夏日的奇遇。"
    )
    var backBackgrounds: List<String> = listOf(
        "back_bg1", "back_bg2", "back_bg3", "back_bg4", "back_bg5"
    )
    /**
     * Reloaded on each onCreateViewHolder, so all holders use the most recently loaded pair.
     * Clicks are ignored while either set runs, which allows one flip at a time across the list.
     */
    lateinit var   mRightOutSet:AnimatorSet
    lateinit  var mLeftInSet:AnimatorSet

    override fun getItemCount() = data.size

    @SuppressLint("ResourceType")
    override fun onBindViewHolder(holder: MoodViewHolder, position: Int) {
        // A recycled holder may have been flipped: show the front face and forget its flip tag.
        holder.iconContainer.tag = null
        holder.frontLayout.rotationY = 0f
        holder.frontLayout.alpha = 1f
        holder.backLayout.rotationY = 0f
        holder.backLayout.alpha = 0f
        // For state 0, only the homepage layout and its click listener are set. The content views
        // keep whatever text they already hold.
        if (data[position].state == 0) {
            holder.homepageLayout.visibility = View.VISIBLE
           holder.record.setOnClickListener(NavigateClickListener)
        } else {
            holder.homepageLayout.visibility = View.GONE
            // One random index picks both the text and the background, so they stay paired.
            // nextInt excludes the size, giving 0..4 for the five entries in each list.
            backIndex= Random.nextInt(0, backTexts.size)
            holder.backContent.text = backTexts[backIndex]
            holder.backLayout.setBackgroundResource(ResHelper.getDrawableId(context,backBackgrounds[backIndex]))
            holder.backTime.text= data[position].date
            holder.time.text = data[position].date
            holder.title.text = data[position].title
            holder.content.text = data[position].content
            holder.weather.text = data[position].weather
            holder.mood.text = data[position].mood
            holder.things.text = data[position].things
        }

        // Flips the card between its front and back faces
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only state-1 cards flip, and only when neither shared animation is running.
                if(data[position].state==1&&!mRightOutSet.isRunning&&!mLeftInSet.isRunning){
                    // A null tag means the card has not flipped since binding. Camera distance is
                    // set once at that point, and the front face is treated as showing.
                    val tag: String = if (holder.iconContainer.tag == null) {
                        // For example, density 2.0 gives 32000. A large camera distance limits
                        // perspective distortion during the rotationY animation.
                        val distance: Float = 16000 * context.resources.displayMetrics.density
                        holder.frontLayout.cameraDistance=distance
                        holder.backLayout.cameraDistance = distance
                        "back"
                    } else {
                        holder.iconContainer.tag.toString()
                    }
                    // "back" means the back face comes next: the front animates out, the back
                    // animates in, and the tag becomes "front" so the next tap reverses the flip.
                    if ("back" == tag) {
                        mRightOutSet.setTarget(holder.frontLayout)
                        mLeftInSet.setTarget(holder.backLayout)
                        mRightOutSet.start()
                        mLeftInSet.start()
                        holder.iconContainer.tag = "front"
                    } else {
                        mRightOutSet.setTarget(holder.backLayout)
                        mLeftInSet.setTarget(holder.frontLayout)
                        mRightOutSet.start()
                        mLeftInSet.start()
                        holder.iconContainer.tag = "back"
                    }
                }
            }
        })
    }

    /**
     * A singleton listener shared by every state-0 holder.
     */
    object  NavigateClickListener:View.OnClickListener{
        override fun onClick(v: View?) {
            Navigator.navigate("/module_flavor/hw1")
        }
    }

    @SuppressLint("ResourceType")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoodViewHolder {
        // Each call replaces the adapter-wide sets that flips in earlier-created holders also use.
        mRightOutSet =
            AnimatorInflater.loadAnimator(context, ResHelper.getAnimId(context, "anim_out")) as AnimatorSet
        mLeftInSet =
            AnimatorInflater.loadAnimator(context, ResHelper.getAnimId(context, "anim_in")) as AnimatorSet
        val view = LayoutInflater.from(context)
            .inflate(ResHelper.getLayoutId(context, "item_viewpage"), parent, false)
        return MoodViewHolder(view,context)
    }

    /**
     * Resolves every child view by resource name through ResHelper instead of generated R ids.
     */
    class MoodViewHolder(view: View, context: Context) : RecyclerView.ViewHolder(view) {
        var iconContainer : LinearLayout =
            itemView.findViewById(ResHelper.getId(context, "ll_icontainer"))
        var homepageLayout: LinearLayout =
            itemView.findViewById(ResHelper.getId(context, "homepage_layout"))
        val frontLayout: LinearLayout =
            itemView.findViewById(ResHelper.getId(context, "font_layout"))
        val backLayout: LinearLayout =
            itemView.findViewById(ResHelper.getId(context, "back_layout"))
        var record: TextView =
            itemView.findViewById(ResHelper.getId(context, "record"))
        var homepageTime: TextView =
            itemView.findViewById(ResHelper.getId(context, "homepage_time"))
        var backTime: TextView =
            itemView.findViewById(ResHelper.getId(context, "back_time"))
        var backContent: TextView =
            itemView.findViewById(ResHelper.getId(context, "back_content"))
        var time: TextView = itemView.findViewById(ResHelper.getId(context, "time"))
        var title: TextView = itemView.findViewById(ResHelper.getId(context, "title"))
        var content: TextView = itemView.findViewById(ResHelper.getId(context, "content"))
        var weather: AppCompatTextView =
            itemView.findViewById(ResHelper.getId(context, "tvWeather"))
        var mood: AppCompatTextView =
            itemView.findViewById(ResHelper.getId(context, "tvMood"))
        var things: AppCompatTextView =
            itemView.findViewById(ResHelper.getId(context, "tvThings"))
        /**
         * Looks up the same "content" id as content, so both fields refer to the same view.
         */
        @SuppressLint("ResourceType")
        var secondaryContent: TextView = itemView.findViewById(ResHelper.getId(context, "content"))
    }
}
