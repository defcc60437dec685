/*
 * The three selection states; StatPillsRow forces ACTIVE onto the all pill.
 */
package com.jalvolia.libraries.arenacomponentcompose.datamodels.filter

/** Selection state of a filter pill: the selected one, the others, and those that can't be picked. */
enum class PillStatus {
    ACTIVE,
    INACTIVE,
    DISABLED,
}
