/*
 * Builds an AlertDialog without showing it: a title, two buttons whose callbacks may be null, and
 * the message only when showContent is true. cancelable controls dismissal by back press.
 * Touch-outside dismissal is set on the built dialog, because the builder has no such option.
 */
package com.draromex.doudou.ui.view

import android.app.AlertDialog
import android.content.Context

object BaseDialog {

    fun create(
        context: Context?, title: String, content: String,
        confirmText: String, onConfirm: (() -> Unit)?, cancelText: String, onCancel: (() -> Unit)?,
        cancelable: Boolean, canceledOnTouchOutside: Boolean, showContent: Boolean
    ): AlertDialog {
        val builder = AlertDialog.Builder(context).setTitle(title).setCancelable(cancelable)
            .setPositiveButton(confirmText) { _, _ -> onConfirm?.invoke() }
            .setNegativeButton(cancelText) { _, _ -> onCancel?.invoke() }
        if (showContent) builder.setMessage(content)
        return builder.create().apply { setCanceledOnTouchOutside(canceledOnTouchOutside) }
    }
}
