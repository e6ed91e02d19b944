package com.example.jangamavaripelli.ui.components

/**
 * Maps a lazy list index to the key of the item at that index.
 */
class ItemKeyByIndex(
    private val key: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside 0 until items.size throws IndexOutOfBoundsException before key runs.
        return key(items[index])
    }
}
