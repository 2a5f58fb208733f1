/*
 * Gives ViewPager2 pages a shrink-and-shift effect based on their offset from the centre.
 * transformPage first shifts the page along the pager's axis by 40 per unit of position, mirrored
 * for right-to-left layouts. It then sets scale and translationX by range: pages at or beyond one
 * page away get fixed values, and nearer pages shrink linearly toward scaleFactor.
 */
package app.model

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class DepthPageTransformer(val viewPager2: ViewPager2) : ViewPager2.PageTransformer {
    /**
     * Equal to the scale the middle branches reach at position ±1 (1 - 1/15 ≈ 0.9333).
     */
    val scaleFactor = 0.93333334f
    val offscreenTranslation = 3.6f
    val isRtl: Boolean
        get() = viewPager2.layoutDirection == View.LAYOUT_DIRECTION_RTL

    override fun transformPage(page: View, position: Float) {
        val translationStrength = 40

        val translationX = translationStrength * position

        if (viewPager2.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            page.translationX = if(isRtl) -translationX else translationX
        } else {
            page.translationY = translationX
        }
        when {
            // Every branch below sets translationX again, replacing the value set by the
            // orientation step above.
            position <= -1 -> {
                page.scaleX = scaleFactor
                page.scaleY = scaleFactor
                page.translationX = offscreenTranslation
            }

            position <= 0 -> {
                // For example, position -0.5 gives scale 1 - 0.5/15 ≈ 0.9667 and translationX 0.5
                // × 0.9333 ≈ 0.467.
                val scaleValue = 1 + position / 15
                page.scaleX = scaleValue
                page.scaleY = scaleValue
                page.translationX = (-position) * scaleFactor
            }

            position <= 1 -> {
                val scaleValue = 1 - position / 15
                page.scaleX = scaleValue
                page.scaleY = scaleValue
                page.translationX = (-position) * scaleFactor
            }

            else -> {
                page.scaleX = scaleFactor
                page.scaleY = scaleFactor
                page.translationX = offscreenTranslation
            }
        }
    }
}
