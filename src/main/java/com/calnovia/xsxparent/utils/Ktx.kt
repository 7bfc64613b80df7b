/*
 * Exposes Ktx.app as appContext, reading it once on first access.
 */
package com.calnovia.xsxparent.utils

import android.app.Application

val appContext: Application by lazy {
    Ktx.app
}
