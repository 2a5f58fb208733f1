/*
 * BaseFragment.onCreate reaches this through ARouter's inject, which copies the weather route
 * argument into MoodFragment's weather property.
 */
package com.zm.king

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MoodFragment$$ARouter$$Autowired`:ISyringe{
    private var serializationService:SerializationService?=null

    @Suppress("DEPRECATION")
    override fun inject(`object`: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // arguments!! requires an arguments bundle. A missing key keeps weather's current value.
        val substitute = `object` as MoodFragment
        // The value is read as a string because Navigator adds every param with withString.
        substitute.weather = substitute.arguments!!.getString("weather", substitute.weather)
    }
}
