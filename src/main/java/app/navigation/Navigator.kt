/*
 * Resolves a route path to a fragment class through ARouter and adds a new instance to the
 * activity that MainActivity sets, which must be assigned before the first call. Every added
 * screen except the first gets a back-stack entry, and back pops the latest one.
 */
package app.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Shows the routed screens in the host activity, each over the one before it, so the screens
 * below keep their views and listeners.
 */
object Navigator {
    /**
     * Every call reads this, so using Navigator before MainActivity sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: FragmentActivity

    /**
     * Opens the fragment routed at path with params as its arguments. parent is the caller's path.
     */
    fun navigate(path: String, params: Map<String, String> = emptyMap(), parent: String? = null) {
        val postcard = ARouter.getInstance().build(path)
        params.forEach { (key, value) -> postcard.withString(key, value) }
        LogisticsCenter.completion(postcard)
        val fragment = postcard.destination.getConstructor().newInstance() as Fragment
        fragment.arguments = postcard.extras
        val manager = activity.supportFragmentManager
        manager.beginTransaction().add(android.R.id.content, fragment).apply {
            // The first screen gets no back-stack entry, so popping never removes home. For
            // example, home then hw1 and hw2 leave two entries, and two backs return to home.
            if (manager.fragments.isNotEmpty()) addToBackStack(path)
        }.commit()
    }

    /**
     * Closes the screen on top.
     */
    fun back() {
        activity.supportFragmentManager.popBackStack()
    }
}
