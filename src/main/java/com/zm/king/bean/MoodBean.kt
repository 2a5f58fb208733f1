/*
 * One serializable mood record: text fields default empty and state defaults to 1.
 */
package com.zm.king.bean

import java.io.Serializable

data class MoodBean(
    var state: Int = 1,
    var date: String = "",
    var title:String = "",
    var content: String = "",
    var weather: String = "",
    var mood: String = "",
    var things: String = ""
): Serializable
