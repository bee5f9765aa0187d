/*
 * Disables the held Submit layout whenever the watched text changes.
 */
package com.synelia.synelia.Activities

import android.text.Editable
import android.text.TextWatcher
import android.widget.LinearLayout

import kotlin.jvm.internal.Ref

class SubmitTextWatcher(private val Submit: Ref.ObjectRef<*>) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Nothing in this class enables it again.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        (Submit.element as LinearLayout).isEnabled = false
    }

    override fun afterTextChanged(s: Editable?) {

    }
}
