/*
 * Maps a list position to contentType(items[index]), so each item's content type is computed on
 * demand.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

class EditPicksItemTypeLookup(
    private val items: List<Any?>,
    private val contentType: (Any?) -> Any?
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
