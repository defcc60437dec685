/*
 * Gives every tracking enum a shared str, which EventData's Gson writes in place of the constant
 * name.
 */
package com.jalvolia.minotia.tracking.common

/**
 * A name reported in tracking events (an event action, a screen, a sub-area ...). [str] is the
 * value sent; the enums that implement it keep their constant names free to change.
 */
interface TrackingAction {
    val str: String
}
