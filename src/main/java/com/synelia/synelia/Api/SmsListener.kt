/*
 * Single-method callback interface whose implementer receives a String message text.
 */
package com.synelia.synelia.Api

interface SmsListener {
    fun messageReceived(messageText: String)
}
