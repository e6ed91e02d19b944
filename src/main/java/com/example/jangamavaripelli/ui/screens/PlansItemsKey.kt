/*
 * Maps a list index to the key of the item at that index.
 */
package com.example.jangamavaripelli.ui.screens

internal class PlansItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
