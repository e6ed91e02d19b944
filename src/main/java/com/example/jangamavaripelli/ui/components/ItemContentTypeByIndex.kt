package com.example.jangamavaripelli.ui.components

/**
 * Maps a lazy list index to the content type of the item at that index.
 */
class ItemContentTypeByIndex(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // contentType is called only for an index inside items, else the lookup throws first.
        return contentType(items[index])
    }
}
