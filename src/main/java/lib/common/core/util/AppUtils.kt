/*
 * AppUtils.init must run before any Kue.getDefault() call, such as Constants.getUdi or Kue.sp.
 */
package lib.common.core.util

import android.app.Application
import com.zm.base.Kue

object AppUtils {
    /**
     * Gives Kue the application context.
     */
    fun init(app: Application) {
        Kue.instance = Kue(app)
    }
}
