/*
 * A two-value checked or unchecked state with no attached behaviour.
 */
package com.jalvolia.minotia.model.pickexperience

enum class CheckStatus {
    CHECKED,
    UNCHECKED,
}
