/*
 * Holds the state of the draft-group pick experience as a tree of immutable data classes. Every
 * field has a default, so an empty state can be built with no arguments. Several classes add
 * getter aliases that return the same field under a second name, so readers written against either
 * name see one value. The lineup is tracked several ways: loaded details with players by pick key,
 * selected players by pick key, pick status by player id, and entries by pick key alongside the
 * validity summary. EditState keeps the saved picks that an update is measured against.
 */
package com.jalvolia.minotia.redux.pickexperience

import androidx.compose.material.SnackbarDuration
import com.jalvolia.minotia.mypicks.redux.ToolTipList
import com.jalvolia.minotia.pickexperience.redux.pickexperience.CxOutageBannerState
import com.jalvolia.minotia.model.pickexperience.ValidLineupSummaryStatus
import com.jalvolia.minotia.model.pickexperience.ValidPlayerStatus
import com.jalvolia.minotia.model.pickexperience.EditPicksDestination
import com.jalvolia.redux.ReduxAction
import com.minotia.model.LineupPlayerDetails
import com.minotia.model.PlayerPickKey
import com.minotia.model.PlayerSelectionStatus
import com.minotia.model.PlayerStatPick
import com.minotia.model.UserLineupRequirements
import com.minotia.model.playerpicks.StatIndicatorDetail
import com.minotia.state.DialogType
import java.math.BigDecimal

/**
 * State of the draft-group pick experience (player picks by draft group), the store that Edit
 * Picks runs on. Only the parts its joined reducers read and write.
 */
data class PickExperienceState(
    val pickExperienceDetails: PickExperienceDetails = PickExperienceDetails(),
    val lineupSelection: LineupSelectionState = LineupSelectionState(),
    val lineup: LineupState = LineupState(),
    val dialog: PickExperienceDialogState = PickExperienceDialogState(),
    val contestFillRate: ContestFillRate = ContestFillRate(),
    val cxOutageBanner: CxOutageBannerState = CxOutageBannerState(),
    val type: PickExperienceType = PickExperienceType.EDIT_PICKS,
    val selection: SelectionState = SelectionState(),
    val counts: PickCounts = PickCounts(),
    val tooltipVisible: Boolean = false,
    val toolTips: ToolTipList = ToolTipList(),
    val snackBar: SnackBarState = SnackBarState(),
    /** Index of the player the search focused on the board, null when none is. */
    val focusedPlayerIndex: Int? = null,
    /** The lineup under edit in Edit Picks: its key, its saved picks and where the edit stands. */
    val editState: EditState = EditState(),
) {
    /** The loaded lineup, read by the lineup summary under this name. */
    val details: PickExperienceDetails get() = pickExperienceDetails
}

/** The lineup being edited: its players, and whether it is being edited or saved. */
data class PickExperienceDetails(
    val lineupId: String? = null,
    val lineupName: String? = null,
    val players: List<LineupPlayerState> = emptyList(),
    val playersByPickKey: Map<PlayerPickKey, LineupPlayerDetails> = emptyMap(),
    val isEditing: Boolean = false,
    val isSaving: Boolean = false,
    val isSwapEnabled: Boolean = false,
    val isRemovable: Boolean = false,
    val isOpen: Boolean = false,
) {
    /** The loaded players by pick key, read by the lineup summary under this name. */
    val lineupPlayerDetails: Map<PlayerPickKey, LineupPlayerDetails> get() = playersByPickKey
}

/** A lineup player with the side (more/less) its draftable id picks. */
data class LineupPlayerState(val details: LineupPlayerDetails, val status: PlayerSelectionStatus) {
    /**
     * The factory takes no status argument, so an entry built through it gets its side from the
     * details it wraps rather than from a separately passed value.
     */
    companion object {
        /**
         * getSelectionStatus is read once, here; the result is stored in the entry and is not
         * taken from the details again afterwards.
         */
        fun from(details: LineupPlayerDetails) = LineupPlayerState(details, details.getSelectionStatus())
    }
}

/** The selected lineup players by pick key; [isLocked] blocks new picks. */
data class LineupSelectionState(
    val players: Map<PlayerPickKey, LineupPlayerState> = emptyMap(),
    val isLocked: Boolean = false,
)

/**
 * The pick status of each player by player id, the lineup rules of the draft group and its
 * players' stat lines.
 */
data class LineupState(
    val selections: Map<Int, PlayerSelectionStatus> = emptyMap(),
    val requirements: UserLineupRequirements = UserLineupRequirements(),
    val playerStats: List<PlayerStatPick> = emptyList(),
    val statPickContext: StatIndicatorDetail? = null,
    /** Keys of the stat picks that the search found. */
    val searchResults: List<PlayerPickKey> = emptyList(),
) {
    /** The players' stat picks, read by the search under this name. */
    val statPicks: List<PlayerStatPick> get() = playerStats
}

/** The snackbar of the pick experience. */
data class SnackBarState(
    val isVisible: Boolean = false,
    val isDismissible: Boolean = false,
    val message: String = "",
    val actionLabel: String? = null,
    val duration: SnackbarDuration = SnackbarDuration.Short,
    val onAction: (() -> Unit)? = null,
)

/** A pick of the lineup: its side and whether it breaks a lineup rule. */
data class LineupPlayerEntry(
    val key: PlayerPickKey,
    val status: PlayerSelectionStatus = PlayerSelectionStatus.NOT_SELECTED,
    val validStatus: ValidPlayerStatus = ValidPlayerStatus.VALID,
) {
    /** The side picked, read by Edit Picks' selectors under this name. */
    val slot: PlayerSelectionStatus get() = status
}

/**
 * The picks of the lineup by key, whether it is full, its summary statuses (the first one counts)
 * and its minimum and maximum number of picks.
 */
data class SelectionState(
    val entries: Map<PlayerPickKey, LineupPlayerEntry> = emptyMap(),
    val isFull: Boolean = false,
    val validStatuses: List<ValidLineupSummaryStatus> = listOf(ValidLineupSummaryStatus.NO_PLAYERS),
    val countRange: Pair<Int, Int> = Pair(0, 0),
) {
    /** The picks, read by Edit Picks' selectors under this name. */
    val selections: Map<PlayerPickKey, LineupPlayerEntry> get() = entries

    /** The summary statuses, read by Edit Picks' selectors under this name. */
    val summaryStatus: List<ValidLineupSummaryStatus> get() = validStatuses
}

/** How many picks the lineup holds on stat [statId]. */
data class PlayerPickCount(val key: String, val statId: Int, val count: Int = 0)

/** The pick counts by key. */
data class PickCounts(val counts: Map<String, PlayerPickCount> = emptyMap()) {
    /**
     * Scans the values in the map's iteration order and returns the first count whose statId
     * matches, or null when none matches or the map is empty. Keys play no part, so when two
     * counts under different keys share a stat, only the first one found is ever returned; for a
     * map built with mapOf, that is the first one inserted. Example: counts {"a": (a, 7, 2), "b":
     * (b, 7, 5)} give (a, 7, 2) for statId 7 and null for statId 9.
     */
    fun findPickCount(statId: Int): PlayerPickCount? = counts.values.find { it.statId == statId }
}

/** Where a dialog's button leads. */
enum class DialogRedirect { Default }

/** The dialog of the pick experience; resource ids win over the plain texts where both are set. */
data class PickExperienceDialogState(
    val isVisible: Boolean = false,
    val type: DialogType = DialogType.STANDARD,
    val titleRes: Int? = null,
    val messageRes: Int? = null,
    val positiveButtonRes: Int? = null,
    val negativeButtonRes: Int? = null,
    val iconRes: Int? = null,
    val title: String? = null,
    val message: String? = null,
    val redirect: DialogRedirect = DialogRedirect.Default,
    val isCancelable: Boolean = false,
    val isDismissible: Boolean = false,
    val hasCloseButton: Boolean = false,
    val hasPrimaryButton: Boolean? = null,
    val hasSecondaryButton: Boolean = false,
    val isDismissed: Boolean = false,
    val isLoaded: Boolean = false,
    val isExpanded: Boolean? = null,
    val onDismiss: (() -> Unit)? = null,
    /** The actions the dialog's buttons dispatch, in order. */
    val buttons: List<ReduxAction>? = null,
    /** Style resource of the dialog. */
    val style: Int? = null,
    /** The injury warning Edit Picks' board shows over its grid, and its report and close handlers. */
    val warningData: InjuryWarningData? = null,
    val onConfirm: (() -> Unit)? = null,
    val onClose: (() -> Unit)? = null,
)

/** An injury warning on a picked player: its name, the insight type ("Lineup": not in the lineup) and its close handler. */
data class InjuryWarningData(val playerName: String, val insightType: String?, val onCloseDialog: (() -> Unit)?)

/** How full the draft group's contests are, by number of picks. */
data class ContestFillRate(
    val numberOfPicks: Int = 0,
    val remainingPlayStatus: RemainingPlayStatus = RemainingPlayStatus.PENDING,
    val fillPercentageByNumberOfPicks: Map<Int, Float> = emptyMap(),
    val remainingEntryFeesByNumberOfPicks: Map<Int, BigDecimal> = emptyMap(),
)

/**
 * The lineup under edit: its user lineup key and draft group, the picks it was saved with
 * ([selectedEntries], the baseline an update is measured against), whether an update is being
 * sent ([submitLoading]) and whether the screen is to close after a sent update ([closeEditPicks]).
 */
data class EditState(
    val userLineupKey: String = "",
    val draftGroupId: Int = 0,
    val selectedEntries: List<LineupPlayerEntry> = emptyList(),
    val submitLoading: Boolean = false,
    val closeEditPicks: Boolean = false,
    val destination: EditPicksDestination = EditPicksDestination.NONE,
    val startTime: Long = 0L,
)
