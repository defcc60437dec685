/*
 * Maps every item to null, whatever value it is given.
 */
package com.jalvolia.minotia.devsettings.demos

val MyPicksLineupCardItemsKey: (Any?) -> Any? = { null }
