/*
 * Four drawing states from which a multiplier cell picks its colours and strike-through.
 */
package com.minotia.ui.payoutsummary

/**
 * How a multiplier cell is drawn: the normal accent look, the highlighted new multiplier, greyed
 * out, or greyed out and struck through.
 */
enum class MultiplierCellType {
    NORMAL,
    NEW,
    DISABLE,
    LINE_THROUGH,
}
