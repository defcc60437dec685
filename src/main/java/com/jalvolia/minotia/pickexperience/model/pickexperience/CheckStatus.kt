/*
 * Two-state marker telling whether an item is checked or unchecked.
 */
package com.jalvolia.minotia.pickexperience.model.pickexperience

enum class CheckStatus {
    CHECKED,
    UNCHECKED
}
