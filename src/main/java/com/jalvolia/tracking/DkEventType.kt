/*
 * Has a single constant, so every event's type name is TRACK.
 */
package com.jalvolia.tracking

/**
 * The kind of a tracking event; every event the app and its libraries send is a TRACK.
 */
enum class DkEventType {
    TRACK,
}
