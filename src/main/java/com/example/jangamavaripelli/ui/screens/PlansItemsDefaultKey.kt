/*
 * Key function that returns null for every item.
 */
package com.example.jangamavaripelli.ui.screens

internal object PlansItemsDefaultKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
