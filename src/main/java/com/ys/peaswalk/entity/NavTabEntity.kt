package com.ys.peaswalk.entity

/**
 * One navigation tab of the config JSON.
 */
data class NavTabEntity(val title: String = "", val path: String = "")
