package com.jalvolia.minotia.ui

/**
 * Content type used for list items when none is given; always null.
 */
internal object NullItemKey : (Any?) -> Any? {
    /**
     * Every item gets the same null content type, so all items share one type.
     */
    override fun invoke(p1: Any?): Any? {
        return null;
    }
}
