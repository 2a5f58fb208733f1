/*
 * Subclasses override onFragmentFirstVisible for work done when the screen is first shown. The
 * flag keeps later resumes, such as returning from a screen opened above, from repeating that
 * work.
 */
package com.zm.base

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import app.navigation.Navigator
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Base of the routed screens: route arguments are injected on create, onFragmentFirstVisible
 * runs once, on the first resume, and navigator opens and closes the screens.
 */
open class BaseFragment : Fragment() {
    val navigator = Navigator
    /**
     * The flag is not kept in the saved state, so a recreated fragment is a new instance and runs
     * the hook again.
     */
    private var visible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copies the route arguments into the fragment's injected fields through ARouter's syringe
        // classes, such as the one written for MoodFragment.
        ARouter.getInstance().inject(this)
    }

    override fun onResume() {
        super.onResume()
        if (!visible) {
            visible = true
            onFragmentFirstVisible()
        }
    }

    open fun onFragmentFirstVisible() {}

    fun closeSoftInput() {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }
}
