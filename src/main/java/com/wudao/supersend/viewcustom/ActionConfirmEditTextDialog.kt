/*
 * Builder-style dialog around a single EditText, which is the root of
 * dialog_action_confirm_edit_text. Each setter returns this for chaining. The confirm button reads
 * listener only when clicked, so setOnClickListener may come before or after setConfirmText.
 * Cancel just dismisses the dialog.
 */
package com.wudao.supersend.viewcustom

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.EditText
import com.draromex.doudou.R

class ActionConfirmEditTextDialog(context: Context) {

    interface OnClickListener {
        fun onClick(etContent: EditText)
    }

    private val etContent = LayoutInflater.from(context).inflate(R.layout.dialog_action_confirm_edit_text, null) as EditText
    private val builder = AlertDialog.Builder(context).setView(etContent)
    private var listener: OnClickListener? = null

    fun setTitle(title: String) = apply { builder.setTitle(title) }

    fun setConfirmText(text: String) = apply { builder.setPositiveButton(text) { _, _ -> listener?.onClick(etContent) } }

    fun setCancelText(text: String) = apply { builder.setNegativeButton(text, null) }

    fun setOnClickListener(listener: OnClickListener) = apply { this.listener = listener }

    fun show() {
        builder.show()
    }
}
