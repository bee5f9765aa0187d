/*
 * Single-method callback interface whose implementer receives an Int position.
 */
package com.synelia.synelia.Api

interface OnBottomReachedListener {
    fun onBottomReached(position: Int)
}
