package com.example.jangamavaripelli.ui.components

/**
 * Default item content type for lazy list items: always null.
 */
object NullItemKey : (Any) -> Any? {
    /**
     * Every item maps to null, so no item is told apart from another.
     */
    override fun invoke(item: Any): Any? = null
}
