/*
 * Null-check helper and a short toast shown with the fragment's context.
 */
package com.draromex.doudou.utils

import android.widget.Toast
import androidx.fragment.app.Fragment

fun isNotNull(value: Any?) = value != null

fun toast(fragment: Fragment, text: String?) {
    Toast.makeText(fragment.context, text, Toast.LENGTH_SHORT).show()
}
