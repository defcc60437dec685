/*
 * Two pick choices, each carrying the label text its button shows.
 */
package com.jalvolia.minotia.ui.buttons

enum class PickButtonType(val buttonText: String) {
    BUTTON_MORE("More"),
    BUTTON_LESS("Less")
}
