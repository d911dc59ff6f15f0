/*
 * Sets a click listener, doing nothing when the view is null.
 */
package com.wudao.supersend.top

import android.view.View

fun click(view: View?, block: (View) -> Unit) {
    view?.setOnClickListener(block)
}
