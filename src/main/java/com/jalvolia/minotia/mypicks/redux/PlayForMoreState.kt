/*
 * Holds play-for-more state as nested data: the lineup's entry data, the proposal and its loading
 * flags, and a description of the dialog. Dialog texts come either as resource ids or as plain
 * strings, so each text has two nullable fields. A redirect, when set, says where the dialog's
 * secondary button leads. MyPicksState exposes most of these fields through flat getters for the
 * sheets.
 */
package com.jalvolia.minotia.mypicks.redux

import com.jalvolia.minotia.common.model.DraftGroupSummary
import com.minotia.model.EntrySuggestion
import com.minotia.model.PayoutPackage
import com.minotia.model.playerpicks.StatIndicatorDetail
import com.minotia.state.DialogScreen
import com.minotia.state.DialogType

/**
 * Play for more on the upcoming lineup [lineupId]: what it was entered for ([entryAmount]), when it
 * starts, its pick group's remaining play (fill, fees left, soft cap), the pick slip proposal for
 * the added amount (its contests and amount) and the dialog the two sheets show. The added amount
 * itself is the pick slip's ([PickSlipState.amount]).
 */
data class PlayForMoreState(
    val lineupId: String? = null,
    val entrySuggestion: EntrySuggestion = EntrySuggestion(),
    val payoutPackage: List<PayoutPackage> = emptyList(),
    val entryAmount: Double = 0.0,
    /** The lineup's start, in epoch milliseconds. */
    val startTime: Long = 0L,
    val draftGroupSummary: Map<Int?, DraftGroupSummary> = emptyMap(),
    /** The time left until the lineup's start when its details came in, by its draft group. */
    val countdown: Map<Int, Long> = emptyMap(),
    val fillPercentage: Float? = null,
    val remainingFees: Double? = null,
    val softCap: Int? = null,
    val statIndicatorDetail: StatIndicatorDetail? = null,
    val isLoading: Boolean = false,
    /** The proposal for the added amount came in: the submit sheet opens on it. */
    val isPostPickSlipQuerySuccess: Boolean = false,
    val proposedEntryAmount: Double = 0.0,
    /** The part of the proposed amount a refused (distribution) entry placed. */
    val partialEntryAmount: Double = 0.0,
    val showInsufficientFundsDialog: Boolean = false,
    val contestGroupId: Int = 0,
    val proposedContests: List<com.jalvolia.minotia.common.model.pickslip.ProposedContest> = emptyList(),
    val dialog: PlayForMoreDialog = PlayForMoreDialog(),
)

/** The dialog of the play-for-more sheets: texts as resource ids or plain strings, on [screen]. */
data class PlayForMoreDialog(
    val showDialog: Boolean = false,
    val title: Int? = null,
    val titleString: String? = null,
    val message: Int? = null,
    val messageString: String? = null,
    val optionText: Int? = null,
    val clickableText: Int? = null,
    val cancelText: Int? = null,
    val screen: DialogScreen? = null,
    val type: DialogType? = null,
    val redirect: DialogRedirect? = null,
    val isContentHTML: Boolean = false,
)

/** Where a dialog's secondary button leads: the account settings or a web page. */
sealed class DialogRedirect {
    /**
     * A single object, so every account redirect is the same instance and a when can match it
     * directly.
     */
    object Account : DialogRedirect()
    /**
     * Carries the page's URL. As a data class, two redirects with equal URLs compare equal.
     */
    data class WebView(val url: String) : DialogRedirect()
}

/** The contests the pick slip enters (the proposal's). */
data class ContestSelection(val contests: List<com.minotia.model.ContestEntry> = emptyList())

/** A league as the pick slip's tracking names it: its id and name. */
data class Sport(val id: Int, val name: String)
