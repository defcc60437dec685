/*
 * Lists three vertical spacer styles: dotted, gray solid and green solid.
 */
package com.jalvolia.minotia.mypicks.ui.lineupcell.payoutracker

enum class VerticalSpacerType {
    DOTTED,
    GRAY_SOLID,
    GREEN_SOLID
}
