package com.jalvolia.minotia.ui.bottomsheets

// Content type for the indexed items; every entry reports none.
class PickSlipSubmitItemsIndexedKey(
    private val items: List<*>,
) : (Int) -> Any? {
    /**
     * Indexing still throws for an index outside items.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
