/*
 * Maps a list index to the key computed for the item there.
 */
package com.jalvolia.minotia.ui

internal class ItemKeyAtIndex(
    private val items: List<Any>,
    private val key: (Any) -> Any
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index]);
    }
}
