/*
 * Declares one callback that hands a category id and a value string to its implementer.
 */
package com.synelia.synelia.Support

interface CategorySelect {
    fun OnCategorySelect(cid: String, value: String)
}
