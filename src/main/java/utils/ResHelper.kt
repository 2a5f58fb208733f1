/*
 * Finds resource ids by name at run time in the context's own package; Resources.getIdentifier
 * returns 0 when nothing matches.
 */
package utils

import android.content.Context

/**
 * Resolves the app's resources by name.
 */
object ResHelper {
    /**
     * A null context throws NullPointerException here.
     */
    fun getIdentifier(context: Context?, name: String, type: String) =
        context!!.resources.getIdentifier(name, type, context.packageName)

    fun getLayoutId(context: Context?, name: String) = getIdentifier(context, name, "layout")

    fun getId(context: Context?, name: String) = getIdentifier(context, name, "id")

    fun getDrawableId(context: Context?, name: String) = getIdentifier(context, name, "drawable")

    fun getAnimId(context: Context?, name: String) = getIdentifier(context, name, "anim")
}
