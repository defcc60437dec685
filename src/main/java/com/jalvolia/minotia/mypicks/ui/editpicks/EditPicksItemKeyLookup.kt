/*
 * Maps a list position to key(items[index]); an index outside items throws from the list lookup.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

class EditPicksItemKeyLookup(
    private val items: List<Any?>,
    private val key: (Any?) -> Any?
) : (Int) -> Any? {
    override fun invoke(index: Int) = key(items[index])
}
