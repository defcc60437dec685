/*
 * Defines the lineup card's data and draws the card. A UserLineup wraps a LineupCardModel with the
 * entry fee, multiplier text, banner, visibility flags, share actions and share info. The style,
 * header and footer classes carry no data. LineupPick values can come from pick slip picks through
 * toLineupPick, which falls back to an empty selection name and the raw target value.
 * LineupDisplayCard reads the model for its rows and the flags for its share control, and
 * ShareEntryDialog reads the same picks and share info for its text.
 */
package com.minotia.ui.lineupcell

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jalvolia.libraries.androidutils.CurrencyUtil
import com.jalvolia.minotia.common.model.frc.ShareEntryFirebaseConfig
import com.jalvolia.minotia.common.model.lineup.JackpotStatus
import com.jalvolia.minotia.common.model.lineup.WinningsType
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickSelectionState
import com.minotia.finplat.contracts.UserToken
import com.minotia.model.League
import com.minotia.ui.banners.WinnerBannerType
import com.minotia.ui.theme.Colors
import java.math.BigDecimal
import java.math.RoundingMode

/** Where a lineup card is drawn: on the submission layover or in the share-entry dialog. */
enum class LineupCardScreen { SUBMISSION_LAYOVER, SHARE_ENTRY }

/** The card's look (the default one). */
class LineupCardStyle

/** The card's header (the default one). */
class LineupCardHeaderState

/** The card's footer (the default one). */
class LineupCardFooterState

/** How much of the card shows. */
enum class LineupCardLayout { Full }

/** Which parts of the card show. */
data class LineupCardVisibility(
    val showHeader: Boolean,
    val showFooter: Boolean,
    val showShareButton: Boolean,
    val showTags: Boolean,
)

/** What a shared card names: the user and the multiplier text. */
data class LineupCardShareInfo(val userName: String, val multiplierText: String)

/** One pick on a lineup card: the player, the market and the More/Less side with its target. */
data class LineupPick(
    val pickableId: Int,
    val playerName: String,
    val marketName: String,
    val selectionName: String,
    val targetValue: String,
)

/** A pick of the pick slip as its lineup card shows it. */
fun PickSelectionState.toLineupPick(): LineupPick = LineupPick(
    pickableId = pickable.pickableId,
    playerName = pickable.firstPickableEntity.displayName,
    marketName = marketCategory.marketName,
    selectionName = marketCategory.statLinePropositionDisplayNameById[selection.statLinePropositionId] ?: "",
    targetValue = market.formattedTargetValue ?: market.targetValue.toString(),
)

/** The lineup a card shows: its picks, league and start, the entry's winnings and the user's token. */
data class LineupCardModel(
    val picks: List<LineupPick>,
    val sportName: String,
    val startTimeText: String,
    val startTimeMillis: Long,
    val league: League,
    val pickCount: Int,
    val userLineupKey: String,
    val winningsType: WinningsType,
    val potentialWinnings: Double,
    val multiplier: BigDecimal,
    val prizingText: String?,
    val userToken: UserToken?,
    val jackpotStatus: JackpotStatus?,
    val isPromotionLineup: Boolean,
)

/** What a card's share controls do, and the remote setting that enables sharing. */
class LineupCardActions(
    val shareEntryConfig: () -> ShareEntryFirebaseConfig,
    val onShareEntryClick: () -> Unit,
    val onShareEntryOptionClick: (String) -> Unit,
    val isPreview: Boolean,
    val isSubmission: Boolean,
)

/** A lineup card: the lineup, its entry fee and multiplier, where it shows and what it does. */
data class UserLineup(
    val model: LineupCardModel,
    val entryFee: Double,
    val players: List<PickSelectionState>,
    val multiplierText: String,
    val showCheckMark: Boolean,
    val bannerType: WinnerBannerType?,
    val isHighlighted: Boolean,
    val screen: LineupCardScreen,
    val style: LineupCardStyle,
    val header: LineupCardHeaderState,
    val footer: LineupCardFooterState,
    val layout: LineupCardLayout,
    val visibility: LineupCardVisibility,
    val actions: LineupCardActions,
    val shareInfo: LineupCardShareInfo,
)

/** The banner over a card: a multiplier banner when the lineup can win, none otherwise. */
fun lineupCardBannerType(model: LineupCardModel, isSubmission: Boolean): WinnerBannerType? =
    if (isSubmission && model.winningsType == WinningsType.ELIGIBLE) WinnerBannerType.MULTIPLIER else null

/** [multiplier] with up to [decimals] decimals and, when [withSuffix], an "x": 3.50 gives "3.5x". */
fun formatMultiplier(multiplier: BigDecimal, decimals: Int, withSuffix: Boolean): String {
    // Rounds half up to the given number of decimals, then strips trailing zeros; toPlainString
    // keeps whole numbers out of exponent form, so 10 with 2 decimals goes 10.00, then 1E+1, then
    // "10".
    val text = multiplier.setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
    // With 0 decimals, 2.5 rounds to "3", or "3x" with the suffix.
    return if (withSuffix) text + "x" else text
}

/**
 * The lineup card of a placed entry: contest, league and start, each pick, the entry fee and what
 * it can win, and the share control when sharing is enabled.
 */
@Composable
fun LineupDisplayCard(
    modifier: Modifier,
    lineup: UserLineup,
    isSubmission: Boolean,
    isShareEnabled: Boolean,
    isPreview: Boolean,
    contestTitle: String,
    contestSubtitle: String,
    onShareClick: () -> Unit,
    startingDescription: String,
    startingThresholdSeconds: Int,
) {
    val model = lineup.model
    Column(
        modifier = modifier
            .background(Colors.background, RoundedCornerShape(8.dp))
            .border(1.dp, if (lineup.isHighlighted) Colors.accent else Colors.border, RoundedCornerShape(8.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // An empty contest title or subtitle takes no row, so no blank gap appears.
        if (contestTitle.isNotEmpty()) Text(contestTitle, color = Colors.primary, fontWeight = FontWeight.Bold)
        if (contestSubtitle.isNotEmpty()) Text(contestSubtitle, color = Colors.secondary)
        // League abbreviation and start time share one line, separated by a middle dot.
        Text("${model.league.leagueAbbreviation} · ${model.startTimeText}", color = Colors.secondary)
        // One row per pick: the player on the left, and the selection name, target and market
        // joined by spaces on the right.
        model.picks.forEach { pick ->
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(pick.playerName, color = Colors.primary)
                Text("${pick.selectionName} ${pick.targetValue} ${pick.marketName}", color = Colors.secondary)
            }
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // The entry fee goes through CurrencyUtil.format, like the potential winnings beside
            // it.
            Text(CurrencyUtil.format(lineup.entryFee), color = Colors.primary)
            // Only an ELIGIBLE lineup shows the multiplier text next to its formatted potential
            // winnings; any other winnings type shows the fee alone.
            if (model.winningsType == WinningsType.ELIGIBLE) {
                Text("${lineup.multiplierText} · ${CurrencyUtil.format(model.potentialWinnings)}", color = Colors.accent)
            }
        }
        // All four must hold, so a preview never shows the link, and neither does
        // ShareEntryDialog, which passes false for isSubmission and isShareEnabled.
        if (isSubmission && isShareEnabled && !isPreview && lineup.visibility.showShareButton) {
            Text(
                text = "Share",
                color = Colors.accent,
                modifier = Modifier.clickable { onShareClick() },
            )
        }
    }
}
