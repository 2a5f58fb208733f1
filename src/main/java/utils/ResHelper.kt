package utils

import android.content.Context

/**
 * Resolves the app's resources by name, under each name the screens and adapters call.
 */
object ResHelper {
    fun getIdentifier(context: Context?, name: String, type: String) =
        context!!.resources.getIdentifier(name, type, context.packageName)

    fun getLayoutId(context: Context?, name: String) = getIdentifier(context, name, "layout")
    fun getLayout(context: Context?, name: String) = getLayoutId(context, name)
    fun layout(context: Context?, name: String) = getLayoutId(context, name)
    fun layoutRes(context: Context?, name: String) = getLayoutId(context, name)

    fun getViewId(context: Context?, name: String) = getIdentifier(context, name, "id")
    fun getId(context: Context?, name: String) = getViewId(context, name)
    fun id(context: Context?, name: String) = getViewId(context, name)
    fun idRes(context: Context?, name: String) = getViewId(context, name)

    fun getDrawableId(context: Context?, name: String) = getIdentifier(context, name, "drawable")
    fun drawable(context: Context?, name: String) = getDrawableId(context, name)
    fun drawableRes(context: Context?, name: String) = getDrawableId(context, name)

    fun animRes(context: Context?, name: String) = getIdentifier(context, name, "anim")
}
