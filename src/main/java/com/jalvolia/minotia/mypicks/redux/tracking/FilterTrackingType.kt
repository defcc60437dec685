/*
 * Three filter categories as bare enum constants, with no attached string.
 */
package com.jalvolia.minotia.mypicks.redux.tracking

enum class FilterTrackingType {
    INJURY, LATE_SWAP, WINNING
}
