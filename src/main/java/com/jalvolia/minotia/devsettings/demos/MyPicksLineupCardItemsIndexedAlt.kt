/*
 * Returns contentType applied to items[index]; an out-of-range index throws.
 */
package com.jalvolia.minotia.devsettings.demos

class MyPicksLineupCardItemsIndexedAlt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items.get(index))
}
