/*
 * Reads the installed package's versionName; a null context throws.
 */
package com.draromex.doudou.utils

import android.content.Context

object APKVersionCodeUtils {

    fun getVerName(context: Context?): String? =
        context!!.packageManager.getPackageInfo(context.packageName, 0).versionName
}
