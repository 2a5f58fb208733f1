/*
 * Native graphics mode makes the decor view really render into the saved bitmap. The test builds
 * MainActivity, waits for the home fragment, checks its pager and checks what was stored.
 */
package app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager2.widget.ViewPager2
import com.ys.peaswalk.StartApp
import com.zm.base.BaseApplication
import com.zm.base.Kue
import com.zm.king.WqyHomeFragment
import configs.sp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import utils.DateUtils
import java.io.File

/**
 * The start: StartApp on the host, then the launcher showing the home card. Also the README's
 * start command: it saves the first screen as target/home.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    private val instrumentation = InstrumentationRegistry.getInstrumentation()

    @Test
    fun startsAndShowsTheHomeCard() {
        assertTrue(BaseApplication.app is StartApp)
        // the main thread runs inside the crash guard's loop, once it has taken the guard's message
        instrumentation.waitForIdleSync()
        // Passes only if some frame on the main thread's current stack belongs to BaseApplication.
        assertTrue(Looper.getMainLooper().thread.stackTrace.any { it.className.startsWith(BaseApplication::class.java.name) })
        lateinit var activity: MainActivity
        // setup() takes the activity through create, start and resume, so the home navigation in
        // onCreate has been requested.
        instrumentation.runOnMainSync { activity = Robolectric.buildActivity(MainActivity::class.java).setup().get() }
        // commit() is asynchronous, so this waits for the home fragment's transaction and its
        // first resume to run.
        instrumentation.waitForIdleSync()
        instrumentation.runOnMainSync {
            // single() also fails if any other fragment was added at start.
            val home = activity.supportFragmentManager.fragments.single() as WqyHomeFragment
            assertEquals(1, home.requireView().findViewById<ViewPager2>(utils.ResHelper.getId(activity, "viewPage")).adapter!!.itemCount)
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path is relative to the working directory, and the target folder must already
            // exist or opening the stream throws.
            File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The assertion message is the stored text itself, so a failure shows what was saved.
        val saved = Kue.getDefault().sp.getString("plan_data", "")!!
        assertTrue(saved, saved.contains("\"state\":0") && saved.contains(DateUtils.getCurrentDate()))
    }
}
