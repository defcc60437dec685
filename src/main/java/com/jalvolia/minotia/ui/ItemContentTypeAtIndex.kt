package com.jalvolia.minotia.ui

/**
 * Content type of the list item at the given index.
 */
internal class ItemContentTypeAtIndex(
    private val items: List<Any>,
    private val contentType: (Any?) -> Any?
) : (Int) -> Any? {
    /**
     * An index outside the list throws rather than returning null.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index]);
    }
}
