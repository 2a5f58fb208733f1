package com.android.sdk.ent.component

import android.app.Application

/**
 * Stand-in for an outside SDK's base Application: adds nothing to Application.
 */
open class LBaseApplication : Application()
