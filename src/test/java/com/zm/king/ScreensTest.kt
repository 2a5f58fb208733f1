/*
 * Drives the launcher under Robolectric. Each test starts MainActivity on its home screen, taps
 * views found by resource name and reads the fragment on top. Screens are added over each other,
 * so earlier fragments stay in the manager and can be inspected, and each back pops one of them.
 */
package com.zm.king

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager2.widget.ViewPager2
import app.MainActivity
import app.model.MoodEntity
import app.model.WeatherEntity
import com.google.gson.Gson
import com.zm.base.Kue
import com.zm.king.bean.MoodBean
import configs.sp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.util.DataSource
import utils.DateUtils
import utils.ResHelper
import java.time.Duration

/**
 * The screens as the launcher joins them: home, cards, weather (and voice), mood, things, record.
 */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val instrumentation = InstrumentationRegistry.getInstrumentation()
    private lateinit var activity: MainActivity

    @Before
    fun launch() {
        // The idle wait lets the home fragment's commit run before any test taps.
        instrumentation.runOnMainSync { activity = Robolectric.buildActivity(MainActivity::class.java).setup().get() }
        instrumentation.waitForIdleSync()
    }

    /**
     * Navigator adds every screen, so the fragment added last is the one showing.
     */
    private val top: Fragment get() = activity.supportFragmentManager.fragments.last()

    /**
     * Searches only this fragment's views, so views with the same name on screens below are never
     * found.
     */
    private fun <T : View> Fragment.find(name: String): T = requireView().findViewById(ResHelper.getId(activity, name))

    /**
     * Waiting for idle after each action lets fragment commits and posted view work finish before
     * the next check.
     */
    private fun onMain(block: () -> Unit) {
        instrumentation.runOnMainSync(block)
        instrumentation.waitForIdleSync()
    }

    private fun tap(name: String) = onMain { top.find<View>(name).performClick() }

    /**
     * The !! fails when the row has no bound view holder, for example when it lies outside the
     * laid-out part of the list.
     */
    private fun tapRow(list: String, position: Int) =
        onMain { top.find<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView.performClick() }

    /** Lets the screens' 500 ms guard (on the wall clock) pass. */
    private fun later() = Thread.sleep(600)

    private fun text(name: String) = top.find<TextView>(name).text.toString()

    /**
     * Calls the fragment's private getDatalist by reflection; the cast is unchecked, so a wrong T
     * fails only when an element is used.
     */
    private fun <T> rows(fragment: Fragment): List<T> =
        @Suppress("UNCHECKED_CAST") (fragment.javaClass.getDeclaredMethod("getDatalist").apply { isAccessible = true }.invoke(fragment) as List<T>)

    /** null clears the choice: row 0 starts selected, and tapping it again deselects it. */
    private fun openRecord(weather: Int?, mood: Int?, thing: Int?) {
        // From home, record opens WeatherFragment, and each later() keeps the following next
        // outside the 500 ms guard.
        tap("record")
        tapRow("rvHome", weather ?: 0)
        later(); tap("next")
        tapRow("rvMood", mood ?: 0)
        later(); tap("next")
        tapRow("rvThings", thing ?: 0)
        later(); tap("next")
    }

    @Test
    fun choicesTravelToTheRecordAndBackStepsBack() {
        openRecord(weather = 4, mood = 6, thing = 3)
        assertTrue(top is RecordFragment)
        // Weather row 4, mood row 6 and things row 3 reach the record screen as those rows'
        // descriptions.
        assertEquals(listOf("下雨", "难过", "旅行"), listOf(text("tvWeather"), text("tvMood"), text("tvThings")))
        assertEquals(DateUtils.getCurrentDate(), text("date"))
        // Each back pops one entry: record, then things, mood and weather, leaving home, which has
        // no entry.
        for (previous in listOf(ThingsFragment::class, MoodFragment::class, WeatherFragment::class, WqyHomeFragment::class)) {
            tap("back")
            assertEquals(previous.java, top.javaClass)
        }
    }

    @Test
    fun moodAndThingsAreSingleChoice() {
        openRecord(weather = 4, mood = 6, thing = 3)
        // The earlier screens are still in the manager, so their row state can be read after
        // leaving them.
        val fragments = activity.supportFragmentManager.fragments
        val moods = rows<MoodEntity>(fragments.filterIsInstance<MoodFragment>().single())
        val things = rows<MoodEntity>(fragments.filterIsInstance<ThingsFragment>().single())
        // Only the tapped row stays selected, so row 0's initial selection is gone.
        assertEquals(listOf("难过"), moods.filter { it.state == 1 }.map { it.description })
        assertEquals(listOf("旅行"), things.filter { it.state == 1 }.map { it.description })
    }

    @Test
    fun weatherRowIsSingleChoiceAndTappingItAgainClearsIt() {
        tap("record")
        val weather = top as WeatherFragment
        tapRow("rvHome", 4)
        // Tapping the row also sets the detail text.
        assertEquals("是下雨啊", text("detail"))
        assertEquals(listOf("下雨"), rows<WeatherEntity>(weather).filter { it.state == 1 }.map { it.description })
        tapRow("rvHome", 4)
        assertTrue(rows<WeatherEntity>(weather).none { it.state == 1 })
    }

    @Test
    fun nextWithin500msOfTheLastAcceptedTapIsIgnored() {
        tap("record")
        // This tap comes within 500 ms of the record tap, so it is ignored and weather stays on
        // top.
        tap("next")
        assertTrue(top is WeatherFragment)
        later(); tap("next")
        assertTrue(top is MoodFragment)
        // This next comes too soon after the accepted one, so mood stays on top.
        tap("next")
        assertTrue(top is MoodFragment)
    }

    @Test
    fun voiceModePlaysTheRowsClipUntilSwitchedOffOrLeft() {
        val sources = mutableListOf<DataSource>()
        // Makes each asset file descriptor stand for a string holding its start offset, so the
        // recorded sources tell clips apart.
        DataSource.setFileDescriptorTransform { _, offset -> "asset at $offset" }
        // Records every source the player is given and reports a 1000 ms clip with no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider { sources += it; ShadowMediaPlayer.MediaInfo(1000, 0) }
        tap("record")
        val weather = top as WeatherFragment
        tap("voice_icon")
        // Voice mode shows the voice_end drawable on the icon.
        assertEquals(ResHelper.getDrawableId(activity, "voice_end"), shadowOf(top.find<ImageView>("voice_icon").drawable).createdFromResId)
        tapRow("rvHome", 7)
        assertTrue(weather.player!!.isPlaying)
        val clip = activity.assets.openFd("voice7.mp3").startOffset
        // Row 7 played voice7.mp3, identified by its offset in the assets.
        assertEquals(DataSource.toDataSource("asset at $clip"), sources.last())
        tap("voice_icon")
        // Switching voice mode off clears the player field.
        assertNull(weather.player)
        tap("voice_icon")
        tapRow("rvHome", 2)
        tap("back")
        // Leaving the screen with voice mode on also clears the player.
        assertNull(weather.player)
    }

    @Test
    fun saveStoresTheRecordAtIndexOneAndTheHomeCardsShowIt() {
        // With every choice cleared, all three fields show the fallback description.
        openRecord(weather = null, mood = null, thing = null)
        assertEquals(listOf("其他", "其他", "其他"), listOf(text("tvWeather"), text("tvMood"), text("tvThings")))
        onMain {
            top.find<EditText>("title").setText("周末")
            top.find<EditText>("content").setText("去爬山")
        }
        tap("save")
        // Saving closes the record screen and leaves things on top.
        assertTrue(top is ThingsFragment)
        val expected = MoodBean(1, DateUtils.getCurrentDate(), "周末", "去爬山", "", "", "")
        val saved = Gson().fromJson(Kue.getDefault().sp.getString("plan_data", ""), Array<MoodBean>::class.java)
        // plan_data holds the start entry with state 0 and the new record with state 1.
        assertEquals(listOf(0, 1), saved.map { it.state })
        assertEquals(expected, saved[1])
        val home = activity.supportFragmentManager.fragments.first() as WqyHomeFragment
        // The home fragment below already holds the stored list.
        assertEquals(saved.toList(), home.moods)
    }

    @Test
    fun savedCardFlipsOnTapAndTheHomepageCardOpensWeather() {
        openRecord(weather = 4, mood = 6, thing = 3)
        onMain { top.find<EditText>("title").setText("周末") }
        tap("save")
        // Closes things, mood and weather, leaving home on top.
        repeat(3) { tap("back") }
        val pager = top.find<ViewPager2>("viewPage")
        // The pager's only child is its inner RecyclerView, and position 1 is the saved record's
        // card.
        val cards = pager.getChildAt(0) as RecyclerView
        val card = cards.findViewHolderForAdapterPosition(1)!!.itemView
        fun face(name: String) = card.findViewById<View>(ResHelper.getId(activity, name))
        assertEquals("周末", (face("title") as TextView).text)
        assertEquals("下雨", (face("tvWeather") as TextView).text)
        assertTrue((face("back_content") as TextView).text.isNotEmpty())
        assertEquals(View.GONE, face("homepage_layout").visibility)
        // The first tap brings back_layout to full opacity and the second brings font_layout.
        for (shown in listOf("back_layout", "font_layout")) {
            onMain { card.performClick() }
            // Advancing the clock one second runs the flip to its end, and the empty onMain then
            // flushes the main looper.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            onMain { }
            assertEquals(1f, face(shown).alpha)
        }
        // Position 0 is the homepage card, whose record button also opens the weather screen.
        onMain { cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(ResHelper.getId(activity, "record")).performClick() }
        assertTrue(top is WeatherFragment)
    }
}
