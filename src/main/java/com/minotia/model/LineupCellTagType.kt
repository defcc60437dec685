/*
 * Lists the two tag kinds a lineup cell can carry: prizing and warning.
 */
package com.minotia.model

enum class LineupCellTagType {
    PRIZING, WARNING
}
