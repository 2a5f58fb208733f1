/*
 * Maps the five module_flavor paths to their fragment classes once SdkUtils adds this group, so
 * Navigator can build those screens and ARouter can inject them.
 */
package com.zm.king

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

class `ARouter$$Group$$module_flavor` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // Every path must begin with /module_flavor/, because ARouter chooses the group by the
        // first path segment.
        mapOf(
            "/module_flavor/home" to WqyHomeFragment::class.java,
            "/module_flavor/hw1" to WeatherFragment::class.java,
            "/module_flavor/hw2" to MoodFragment::class.java,
            "/module_flavor/hw3" to ThingsFragment::class.java,
            "/module_flavor/hw4" to RecordFragment::class.java
        ).forEach { (path, type) ->
            atlas[path] = RouteMeta.build(RouteType.FRAGMENT, type, path, "module_flavor", null, -1, Int.MIN_VALUE)
        }
    }
}
