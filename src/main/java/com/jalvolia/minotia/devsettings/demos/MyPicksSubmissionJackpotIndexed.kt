package com.jalvolia.minotia.devsettings.demos

/**
 * Gives every position the same content type, null.
 */
class MyPicksSubmissionJackpotIndexed(
    private val items: List<Any?>
) : (Int) -> Any? {
    // Every item shares the same content type; the lookup still validates the index.
    override fun invoke(index: Int): Any? {
        // The result is discarded, but the call still throws IndexOutOfBoundsException for a bad
        // index.
        items.get(index)
        return null
    }
}
