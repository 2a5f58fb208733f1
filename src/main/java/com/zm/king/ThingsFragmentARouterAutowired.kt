/*
 * Copies the "mood" and "weather" string arguments of a ThingsFragment into its fields, keeping
 * the current value when a key is missing.
 */
package com.zm.king

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ThingsFragment$$ARouter$$Autowired`:ISyringe{
    private var serializationService:SerializationService?=null

    @Suppress("DEPRECATION")
    override fun inject(`object`: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The object must be a ThingsFragment with its arguments set; otherwise the cast or the !!
        // throws.
        val substitute = `object` as ThingsFragment
        substitute.mood = substitute.arguments!!.getString("mood", substitute.mood)
        substitute.weather = substitute.arguments!!.getString("weather", substitute.weather)
    }
}
