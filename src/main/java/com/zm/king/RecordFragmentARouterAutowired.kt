/*
 * Copies the "weather", "mood" and "things" string arguments of a RecordFragment into its matching
 * fields. When a key is absent, each field keeps its current value.
 */
package com.zm.king

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RecordFragment$$ARouter$$Autowired`:ISyringe{
    private var serializationService:SerializationService?=null

    @Suppress("DEPRECATION")
    override fun inject(`object`: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The object must be a RecordFragment whose arguments are set; otherwise the cast or the
        // !! throws.
        val substitute = `object` as RecordFragment
        substitute.weather = substitute.arguments!!.getString("weather", substitute.weather)
        substitute.mood = substitute.arguments!!.getString("mood", substitute.mood)
        substitute.things = substitute.arguments!!.getString("things", substitute.things)
    }
}
