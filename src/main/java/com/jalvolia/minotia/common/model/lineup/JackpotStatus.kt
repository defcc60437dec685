/*
 * The single state covers jackpot entries that are upcoming and those in progress.
 */
package com.jalvolia.minotia.common.model.lineup

/** The state of a jackpot entry. */
enum class JackpotStatus {
    UPCOMING_OR_IN_PROGRESS,
}
