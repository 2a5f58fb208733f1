/*
 * Reads return the stored value only while something else still holds a strong reference to it.
 */
package com.zm.base

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property delegate that keeps its value in a weak reference.
 */
class Weak<T : Any> : ReadWriteProperty<Any?, T> {
    private var ref = WeakReference<T>(null)

    /**
     * Throws NullPointerException before the first set or after the value has been collected.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = ref.get()!!

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        ref = WeakReference(value)
    }
}
