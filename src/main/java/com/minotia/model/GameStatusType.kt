/*
 * Recognises suspended, postponed or cancelled games by exact, case-sensitive match of a status's
 * text.
 */
package com.minotia.model

enum class GameStatusType(private val displayName: String) {
    SUSPENDED("Suspended"),
    POSTPONED("Postponed"),
    CANCELLED("Cancelled");

    companion object {
        fun isSuspendedPostponedOrCancelled(status: GameStatus?): Boolean {
            // A null status or null text gives false.
            val text = status?.text ?: ""
            return text == SUSPENDED.displayName || text == POSTPONED.displayName || text == CANCELLED.displayName
        }
    }
}
