/*
 * Declares a sealed family of pick-slip entry events. Every subclass is a data class holding only
 * values, so equality, hashing and copy follow their fields. Because the base is sealed, a when
 * over LiveContestEntriesAction can be exhaustive. Several subclasses share the same pickGroupId,
 * errorCode and message shape and are told apart only by their type.
 */
package com.jalvolia.minotia.pickexperience.tracking

import com.jalvolia.redux.Action
import java.math.BigDecimal

/** The tracking events of the pick slip's proposal and entry; the store only passes them on. */
sealed class LiveContestEntriesAction : Action {

    /** An entry (or its proposal) failed with [httpError]; or, built from an amount, the breakdown was shown for it. */
    data class EntryFailedAction(
        val httpError: String? = null,
        val httpMessage: String? = null,
        val entryAmount: Double? = null,
    ) : LiveContestEntriesAction() {
        constructor(proposedEntryAmount: BigDecimal) : this(entryAmount = proposedEntryAmount.toDouble())
    }

    /** The answer of a pick-slip call for [entryAmount]: its error [code] and [detail]. */
    data class EntryNetworkResultAction(val entryAmount: Double?, val code: String?, val detail: String?) : LiveContestEntriesAction()

    /** The lineup was refused as correlated: the players and markets named, and the back end's message. */
    data class LineupCorrelationAction(
        val pickableNames: List<String>,
        val categoryNames: List<String>,
        val message: String?,
    ) : LiveContestEntriesAction()

    /** The proposal offered only a partial entry on the contest breakdown. */
    data class PartialEntryOnContestBreakdownAction(val pickGroupId: Int?, val errorCode: String, val message: String) : LiveContestEntriesAction()

    /** A proposal error sheet was dismissed. */
    data class PickSlipQueryDismissedAction(val pickGroupId: Int?, val errorCode: String?, val message: String?) : LiveContestEntriesAction()

    /** A proposal error sheet's button was tapped. */
    data class PickSlipQueryFailedAction(val pickGroupId: Int?, val errorCode: String?, val message: String?) : LiveContestEntriesAction()

    /** The partial entry sheet's button was tapped. */
    data class PartialEntryAction(val pickGroupId: Int?, val errorCode: String?, val message: String?) : LiveContestEntriesAction()

    /** The partial entry sheet was dismissed. */
    data class PartialEntryDismissedAction(val pickGroupId: Int?, val errorCode: String?, val message: String?) : LiveContestEntriesAction()

    /** The pick slip's help banner was dismissed by adding a pick. */
    data class DismissHelpBanner(val pickGroupId: Int?, val message: String?) : LiveContestEntriesAction()
}
