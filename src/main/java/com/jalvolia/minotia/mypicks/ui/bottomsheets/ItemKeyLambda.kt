package com.jalvolia.minotia.mypicks.ui.bottomsheets

// Reads the item at the given index; no content type is provided for it.
class ItemKeyLambda(private val items: List<Any?>) : Function1<Int, Any?> {

    /**
     * The item lookup still throws IndexOutOfBoundsException for an index outside the list, even
     * though the result is always null.
     */
    override fun invoke(index: Int): Nothing? {
        items[index]
        return null
    }
}
