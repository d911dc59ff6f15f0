/*
 * Keeps the token in private "save" preferences via BaseApplication.mContext; putting null removes
 * it, and apply persists asynchronously.
 */
package com.draromex.doudou.utils

import android.content.Context
import com.draromex.doudou.base.BaseApplication

object SaveUtil {

    private val preferences get() = BaseApplication.mContext.getSharedPreferences("save", Context.MODE_PRIVATE)

    var token: String?
        get() = preferences.getString("token", null)
        set(value) = preferences.edit().putString("token", value).apply()
}
