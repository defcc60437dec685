/*
 * Enumerates the two pick buttons, each carrying its fixed display label.
 */
package com.jalvolia.minotia.pickexperience.ui.buttons

enum class PickButtonType(val buttonText: String) {
    BUTTON_MORE ("More"),
    BUTTON_LESS ("Less"),
}
