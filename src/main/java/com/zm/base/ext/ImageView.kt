/*
 * loadImage shows a drawable resource id directly on the view.
 */
package com.zm.base.ext

import android.widget.ImageView

fun ImageView.loadImage(resId: Int) = setImageResource(resId)
