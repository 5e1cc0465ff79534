@file:JvmName("KoinExtKt")

package app.styleable

import android.content.Context

/** The installed version code of the app. */
fun getVersionCode(context: Context): Int =
    context.packageManager.getPackageInfo(context.packageName, 0).versionCode
