/*
 * Enumerates two warning kinds, standard and MLB lineup, plus an empty companion.
 */
package com.minotia.ui.dialogs

enum class WarningType {
    STANDARD,
    MLB_LINEUP;

    companion object
}
