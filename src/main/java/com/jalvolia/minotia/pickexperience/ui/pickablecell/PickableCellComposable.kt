/*
 * Renders one pickable as a fixed-width card with these parts: the player name and team,
 * competition details, the market's target value with its change highlight, the market name, a set
 * of selection buttons, and overlay status and promo icons. PickableCell is the entry point. It
 * calls the providers, takes the first market (or an empty ActiveMarket), derives start-time state
 * from a shared ticker flow and joins the attribute texts, then hands slices of this to the
 * private composables. Availability drives four shared Animatables, which
 * IsPickUnavailableLaunchedEffect moves between the normal colors and grey and between full and
 * 40% alpha; the header, the attribute rows and the market name read them. Clicks leave the card
 * only through callbacks: a selection tap becomes a PickableSelectionClicked action given to
 * actionReceiver, the name area calls onNavigatePickableCard, and the promo button calls
 * onOpenPromotionalMarketsDialog.
 */
package com.jalvolia.minotia.pickexperience.ui.pickablecell

import android.text.format.DateUtils
import androidx.compose.animation.Animatable
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.constraintlayout.compose.ConstraintLayout
import com.jalvolia.minotia.pickexperience.util.ColorUtils
import com.minotia.model.SportLeagueType as SportType
import com.minotia.model.PlayerSelectionStatus
import com.minotia.model.SportLeague
import com.minotia.model.SportLeagueType
import com.jalvolia.minotia.common.model.competition.PickableCompetition
import com.jalvolia.minotia.common.model.market.MarketCategory
import com.jalvolia.minotia.common.model.market.TargetValueChange
import com.jalvolia.minotia.common.model.pickable.Pickable
import com.jalvolia.minotia.common.model.pickable.PickableEntity
import com.jalvolia.minotia.common.model.promotionalpickable.PromotionalPickConfiguration
import com.jalvolia.minotia.common.model.pusher.ActiveMarket
import com.jalvolia.minotia.common.model.pusher.ActiveSelection
import com.jalvolia.minotia.common.util.PromotionalType
import com.jalvolia.minotia.pickexperience.ui.buttons.PickableSelectionSet
import com.jalvolia.minotia.pickexperience.ui.competition.StartTimeText
import com.jalvolia.redux.Action
import com.jalvolia.minotia.R
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickableSelectionClicked
import com.jalvolia.minotia.pickexperience.util.isTm
import com.minotia.finplat.contracts.UserToken
import com.minotia.state.ToolTipType
import com.minotia.ui.tooltip.DefaultToolTipAlignment
import com.minotia.ui.tooltip.ToolTip
import com.minotia.ui.util.LaunchedEffectOnChange
import com.minotia.ui.theme.Colors as DKColors
import com.minotia.ui.theme.Dimens as DKDimens
import com.minotia.ui.theme.Fonts as DKFonts
import com.jalvolia.minotia.pickexperience.util.isNotNullOrEmpty
import com.jalvolia.minotia.pickexperience.ui.pickablecell.LiveIndicator
import com.jalvolia.minotia.pickexperience.ui.pickablecell.RoundedEndsShape
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import com.jalvolia.minotia.pickexperience.util.StartingThreshold
import com.jalvolia.minotia.pickexperience.ui.pickablecell.PickableEntityStatusIcon
import com.jalvolia.minotia.pickexperience.util.StartTimeUtils

/**
 * Emits a summary line and two rows straight into the caller's Column, so they stack and centre
 * with the rest of the card instead of forming their own container. The first row holds matchup
 * details for non-live markets. The second holds the lock icon plus either the live score block or
 * the start time and total time. Most text here takes its color from the shared animated colors,
 * so it fades to grey along with the header when the pick becomes unavailable.
 */
@Composable
private fun CompetitionAttributesRows(
    competition: PickableCompetition,
    competitionAttributesText: String,
    animateColorGrey400ToGrey600: Animatable<Color, AnimationVector4D>,
    sportId: Int,
    market: ActiveMarket,
    pickableEntity: PickableEntity,
    distinctTeamsCountProvider: () -> Int,
    animateColorWhiteToGrey600: Animatable<Color, AnimationVector4D>,
    getSingleTeamCompetitionText: (PickableCompetition) -> String,
    isStartingSoon: Boolean,
    isPickUnavailable: Boolean,
    pickable: Pickable,
    league: SportLeague?,
    isStartTimeHavingApiDelay: Boolean,
    animateColorGrey700ToGrey600: Animatable<Color, AnimationVector4D>,
) {
    // Attribute summary, not shown for MLB
    if (competition.competitionSummary.sportId != SportType.MLB.id && competitionAttributesText.isNotEmpty()) {
        // competitionAttributesText is the statsText joined in PickableCell. It is limited to one
        // line with an ellipsis, so a long list such as "a | b | c | d" is cut off rather than
        // wrapped.
        Text(
            text = competitionAttributesText,
            modifier = Modifier.padding(horizontal = DKDimens.spacingSmall),
            color = animateColorGrey400ToGrey600.value,
            fontSize = DKDimens.bodyFontSize,
            fontFamily = DKFonts.primary,
            letterSpacing = DKDimens.letterSpacingNarrow,
            lineHeight = DKDimens.lineHeightSmall,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }

    Row(
        modifier = Modifier.padding(horizontal = DKDimens.spacingMedium),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The matchup contents are skipped for sports that isTm accepts and for live markets,
        // where the live score block below takes over. The Row itself is still emitted, but it is
        // empty.
        if (!SportLeagueType.isTm(sportId) && !market.isLive) {
            // parseMlbAttributes returns null unless the league abbreviation matches MLB.
            // pitcherAttribute is therefore set only for MLB entities whose next competition has
            // an attribute described as "P" with a value the pattern accepts.
            val mlbAttributes = parseMlbAttributes(pickableEntity)
            val pitcherAttribute = mlbAttributes?.second

            // With more than one distinct team, the full competition name is shown, and only this
            // entity's team abbreviation takes the white-to-grey animated color. With one team or
            // fewer, the caller's single-team text is shown instead, followed by the interval
            // abbreviation.
            if (distinctTeamsCountProvider() > 1) {
                Text(
                    text =
                        buildCompetitionNameText(
                            SpanStyle(color = animateColorWhiteToGrey600.value),
                            competition,
                        ),
                    modifier = Modifier.wrapContentWidth().padding(DKDimens.spacingSmall),
                    color = animateColorGrey400ToGrey600.value,
                    fontSize = DKDimens.bodyFontSize,
                    fontWeight = FontWeight.W500,
                    fontFamily = DKFonts.primary,
                    letterSpacing = DKDimens.letterSpacingDefault,
                    lineHeight = DKDimens.lineHeightMedium,
                )
            } else {
                // Weighted children are measured after the others, so this text gets whatever
                // width is left and ellipsizes. The interval abbreviation and the pitcher row
                // after it keep their own width.
                Text(
                    text = getSingleTeamCompetitionText(competition),
                    modifier =
                        Modifier
                            .weight(1f)
                            .wrapContentWidth()
                            .padding(start = DKDimens.spacingSmall),
                    color = animateColorGrey400ToGrey600.value,
                    fontSize = DKDimens.bodyFontSize,
                    fontWeight = FontWeight.W500,
                    fontFamily = DKFonts.primary,
                    letterSpacing = DKDimens.letterSpacingDefault,
                    lineHeight = DKDimens.lineHeightMedium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // Display Matchup Division Abbreviation
                if (competition.competitionSummary.intervalAbbreviation.isNotNullOrEmpty()) {
                    // Shown only in the single-team branch and wrapped in parentheses with a
                    // leading space. For example, abbreviation "X1" gives " (X1)".
                    Text(
                        text = " (${competition.competitionSummary.intervalAbbreviation})",
                        modifier = Modifier.wrapContentWidth(),
                        color = animateColorGrey400ToGrey600.value,
                        fontSize = DKDimens.bodyFontSize,
                        fontWeight = FontWeight.W500,
                        fontFamily = DKFonts.primary,
                        letterSpacing = DKDimens.letterSpacingDefault,
                        lineHeight = DKDimens.lineHeightMedium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                // Keeps a gap between the single-team text and the pitcher row or league separator
                // that may follow.
                Spacer(Modifier.width(DKDimens.spacingSmall))
            }

            // pitcherAttribute is the triple of description, name and parenthesised part from
            // parseMlbAttributes. It is null when there is no "P" attribute or its value did not
            // match the pattern.
            if (pitcherAttribute != null) {
                PitcherAttributeRow(pitcherAttribute, animateColorGrey400ToGrey600)
            }

            // The league abbreviation appears, after a thin vertical separator with spacing on
            // both sides, only when matchupDisplay exists with showLeagueAbbrev set to true and
            // the abbreviation has text. A null matchupDisplay hides it.
            val matchupDisplay =
                competition.competitionSummary.matchupDisplay
            if (matchupDisplay?.showLeagueAbbrev == true &&
                competition.competitionSummary.leagueAbbreviation.isNotNullOrEmpty()
            ) {
                Spacer(modifier = Modifier.width(DKDimens.spacingSmall))
                // Vertical separator
                Box(
                    modifier =
                        Modifier
                            .width(DKDimens.dividerThickness)
                            .height(DKDimens.separatorHeight)
                            .background(DKColors.grey700, RectangleShape),
                )
                Spacer(modifier = Modifier.width(DKDimens.spacingSmall))
                // Uses the fixed grey400 color rather than one of the animated colors, so this
                // text does not fade when the pick becomes unavailable.
                Text(
                    text = competition.competitionSummary.leagueAbbreviation,
                    modifier = Modifier.padding(vertical = DKDimens.spacingSmall),
                    style =
                        TextStyle(
                            color = DKColors.grey400,
                            fontSize = DKDimens.bodyFontSize,
                            fontWeight = FontWeight.W300,
                            fontFamily = DKFonts.primary,
                            letterSpacing = DKDimens.letterSpacingDefault,
                            textAlign = TextAlign.Center,
                            lineHeight = DKDimens.lineHeightMedium,
                        ),
                )
            }
        }
    }

    // Row for time and stats
    Row(
        modifier =
            Modifier.padding(
                start = DKDimens.spacingMedium,
                end = DKDimens.spacingMedium,
                bottom = DKDimens.rowBottomSpacing,
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both values are read once here. isStartTimeLocked decides both the lock icon and whether
        // the start-time branch runs at all.
        val isStartTimeLocked = competition.competitionSummary.isStartTimeLocked
        val totalCompetitionTime = competition.competitionSummary.totalCompetitionTime

        // A locked start time puts the lock icon first. For a non-live market it also removes the
        // start time and total time, so the icon alone remains in the row.
        if (isStartTimeLocked) {
            Icon(
                painter = painterResource(id = R.drawable.lock),
                contentDescription = "Lock",
                modifier = Modifier.size(DKDimens.lockIconSize),
                tint = DKColors.unavailableGrey,
            )
            Spacer(modifier = Modifier.width(DKDimens.iconSpacing))
        }

        // Live markets replace the start time with the score, clock status and live stat block,
        // whether or not the start time is locked.
        if (market.isLive) {
            LiveMarketsAttributeRow(competition, isPickUnavailable, pickable)
        } else if (!isStartTimeLocked) {
            StartTimeText(
                competition.competitionSummary.startTime,
                league,
                isStartingSoon,
                isStartTimeHavingApiDelay,
                when {
                    // The first matching case wins. Starting soon and unavailable gives the
                    // starting-soon color at 40% alpha, starting soon alone gives it at full
                    // strength, unavailable alone gives unavailableGrey, and otherwise the
                    // server-sent timeStatusColor string is parsed by ColorUtils.
                    isStartingSoon && isPickUnavailable -> DKColors.startingSoon.copy(alpha = 0.4f)
                    isStartingSoon -> DKColors.startingSoon
                    isPickUnavailable -> DKColors.unavailableGrey
                    else -> ColorUtils.parse(competition.competitionSummary.timeStatusColor)
                },
            )

            // The total time appears after a " | " divider. The divider uses the grey700 animation
            // and the value uses the grey400 animation, so both dim to the same grey when the pick
            // becomes unavailable.
            if (totalCompetitionTime != null) {
                Text(
                    text = " | ",
                    color = animateColorGrey700ToGrey600.value,
                    fontSize = DKDimens.bodyFontSize,
                    fontFamily = DKFonts.primary,
                    letterSpacing = DKDimens.letterSpacingNarrow,
                    lineHeight = DKDimens.lineHeightSmall,
                    maxLines = 1,
                )
                Text(
                    text = totalCompetitionTime,
                    color = animateColorGrey400ToGrey600.value,
                    fontSize = DKDimens.bodyFontSize,
                    fontFamily = DKFonts.primary,
                    letterSpacing = DKDimens.letterSpacingNarrow,
                    lineHeight = DKDimens.lineHeightSmall,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Moves the four shared Animatables to grey and 0.4 alpha when isPickUnavailable is true, and back
 * to white, grey400, grey700 and 1 when it is false. The effect is keyed on the flag, so a flip in
 * mid-animation cancels the running coroutines and starts the opposite animations from the current
 * values. The targets in the false branch equal the initial values PickableCell remembers, so a
 * first composition with an available pick changes nothing visible.
 */
@Composable
private fun IsPickUnavailableLaunchedEffect(
    isPickUnavailable: Boolean,
    animateColorWhiteToGrey600: Animatable<Color, AnimationVector4D>,
    animateColorGrey400ToGrey600: Animatable<Color, AnimationVector4D>,
    animateColorGrey700ToGrey600: Animatable<Color, AnimationVector4D>,
    animateAlpha100To40: Animatable<Float, AnimationVector1D>,
) {
    LaunchedEffect(isPickUnavailable) {
        // Each animateTo runs in its own child coroutine so all four animate together. animateTo
        // suspends until it finishes, so calling them in sequence would run the color and alpha
        // changes one after another.
        if (isPickUnavailable) {
            launch { animateColorWhiteToGrey600.animateTo(DKColors.unavailableGrey) }
            launch { animateColorGrey400ToGrey600.animateTo(DKColors.unavailableGrey) }
            launch { animateColorGrey700ToGrey600.animateTo(DKColors.unavailableGrey) }
            launch { animateAlpha100To40.animateTo(0.4f) }
        } else {
            launch { animateColorWhiteToGrey600.animateTo(DKColors.white) }
            launch { animateColorGrey400ToGrey600.animateTo(DKColors.grey400) }
            launch { animateColorGrey700ToGrey600.animateTo(DKColors.grey700) }
            launch { animateAlpha100To40.animateTo(1f) }
        }
    }
}

/**
 * Live replacement for the start time, in two rows. The first holds the score text and, when
 * timeStatus has text, a live dot and the status. The second is a fixed-height row with the stat
 * label and value. Colors here switch at once on isPickUnavailable instead of following the shared
 * Animatables.
 */
@Composable
private fun LiveMarketsAttributeRow(competition: PickableCompetition, isPickUnavailable: Boolean, pickable: Pickable) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier =
                Modifier
                    .wrapContentWidth()
                    .padding(vertical = DKDimens.spacingSmall),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val timeStatus = competition.competitionSummary.timeStatus
            // Chosen once and used for the status text, so the status turns grey at the same
            // moment as the score text.
            val timeStatusColor = if (isPickUnavailable) DKColors.unavailableGrey else DKColors.grey400
            // buildMatchupScoreText gives text such as "AAA 14 @ BBB 21". The entity's team
            // abbreviation is in W500 white (grey when unavailable), and the rest uses the W300
            // base color of this Text.
            Text(
                text =
                    buildMatchupScoreText(
                        SpanStyle(
                            color = if (isPickUnavailable) DKColors.unavailableGrey else DKColors.white,
                            fontWeight = FontWeight.W500,
                        ),
                        competition,
                    ),
                modifier = Modifier.wrapContentWidth(),
                color = if (isPickUnavailable) DKColors.unavailableGrey else DKColors.grey400,
                fontSize = DKDimens.bodyFontSize,
                fontWeight = FontWeight.W300,
                fontFamily = DKFonts.primary,
                letterSpacing = DKDimens.letterSpacingWide,
                lineHeight = DKDimens.lineHeightMedium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            // The dot and the status text appear together, only when timeStatus is neither null
            // nor empty. The ?: "" below only satisfies the nullable type.
            if (timeStatus.isNotNullOrEmpty()) {
                LiveIndicator(
                    Modifier
                        .padding(horizontal = DKDimens.spacingSmall)
                        .size(DKDimens.liveDotSize)
                        .background(DKColors.grey700, RoundedCornerShape(DKDimens.liveDotSize)),
                    DKDimens.liveDotSize,
                    DKColors.grey700,
                    true,
                )
                Text(
                    text = competition.competitionSummary.timeStatus ?: "",
                    modifier = Modifier.wrapContentWidth(),
                    color = timeStatusColor,
                    fontSize = DKDimens.bodyFontSize,
                    fontWeight = FontWeight.W300,
                    fontFamily = DKFonts.primary,
                    letterSpacing = DKDimens.letterSpacingWide,
                    lineHeight = DKDimens.lineHeightMedium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }

        Row(
            modifier = Modifier.height(DKDimens.liveStatRowHeight),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Prefer the formatted value, otherwise round the raw stat value
            val formattedStatValue =
                if (pickable.firstPickableEntity.liveEntityStat?.formattedStatValue.isNotNullOrEmpty()) {
                    // When formattedStatValue has text, it is taken as is. Otherwise the else
                    // branch rounds statValue: 7.5 gives "8", 7.4 gives "7", and a missing stat
                    // gives "0".
                    pickable.firstPickableEntity.liveEntityStat?.formattedStatValue
                } else {
                    (pickable.firstPickableEntity.liveEntityStat?.statValue ?: 0.0)
                        .toDouble()
                        .roundToInt()
                        .toString()
                }
            // The label string comes from live_stat_format with no format arguments. The value is
            // drawn as a separate Text so it can have its own color and weight.
            Text(
                text = stringResource(R.string.live_stat_format),
                modifier =
                    Modifier
                        .wrapContentWidth()
                        .padding(end = DKDimens.iconSpacing),
                color = if (isPickUnavailable) DKColors.unavailableGrey else DKColors.grey400,
                fontSize = DKDimens.bodyFontSize,
                fontWeight = FontWeight.W300,
                fontFamily = DKFonts.primary,
                letterSpacing = DKDimens.letterSpacingWide,
                lineHeight = DKDimens.lineHeightMedium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The value uses the starting-soon color while available and unavailableLiveStatValue
            // when not. Both branches above normally yield text, so the ?: "" only satisfies the
            // nullable type.
            Text(
                text = formattedStatValue ?: "",
                modifier = Modifier.wrapContentSize(),
                color = if (isPickUnavailable) DKColors.unavailableLiveStatValue else DKColors.startingSoon,
                fontSize = DKDimens.bodyFontSize,
                fontWeight = FontWeight.W500,
                fontFamily = DKFonts.primary,
                letterSpacing = DKDimens.letterSpacingWide,
                lineHeight = DKDimens.lineHeightLarge,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

/**
 * Composes the full card for one pickable. Most providers are called during composition.
 * pickableSelectionStatusProvider and maxPlayersReachedProvider are passed on and called only when
 * a selection is tapped, so the action carries their values at the time of the tap. tickerState
 * drives the countdown, and isPickUnavailable drives the grey animations, the lock in place of the
 * target value and the grey promo button.
 */
@Composable
fun PickableCell(
    modifier: Modifier,
    pickableProvider: () -> Pickable,
    marketCategoryProvider: () -> MarketCategory,
    marketsProvider: () -> List<ActiveMarket>,
    pickableSelectionStatusProvider: () -> PlayerSelectionStatus,
    maxPlayersReachedProvider: () -> Boolean,
    minMaxLineupSizeProvider: () -> Pair<Int, Int>,
    targetValueChangeUrlByIdProvider: () -> Map<String, String>,
    distinctTeamsCountProvider: () -> Int,
    actionReceiver: (Action) -> Unit,
    playerCardToolTipPickable: Pickable?,
    lineupCardData: Pickable?,
    markPlayerCardToolTipAsSeen: () -> Unit,
    markPromoMarketsToolTipAsSeen: () -> Unit,
    promoMarketsTooltipText: String?,
    toolTipType: ToolTipType?,
    isPickUnavailable: Boolean,
    selectedActiveSelectionPerPickable: Map<Int, Int>,
    promotionalPickConfiguration: PromotionalPickConfiguration?,
    onNavigatePickableCard: (Int, Int?, Int?, Boolean) -> Unit,
    onOpenPromotionalMarketsDialog: (Pickable, MarketCategory, ActiveSelection?) -> Unit,
    getSingleTeamCompetitionText: (PickableCompetition) -> String,
    userToken: UserToken? = null,
    league: SportLeague? = null,
    tickerState: SharedFlow<Long>,
    isLocked: Boolean,
) {
    // True only during the highlight phase of the markets-change effect below. It gates the change
    // text under the target value.
    var projectionChanged by remember { mutableStateOf(false) }
    val pickable = pickableProvider()
    val pickableEntity = pickable.firstPickableEntity
    val competition = pickableEntity.nextCompetition
    val marketCategory = marketCategoryProvider()
    val markets = marketsProvider()
    // An empty market list falls back to a default ActiveMarket, so the selections, change id and
    // live flag read below always have a source.
    val market = markets.firstOrNull() ?: ActiveMarket()
    val activeSelections = market.activeSelections
    val targetValueChangeId = market.targetValueChangeId
    // The market's targetValueChangeId selects the change type. NONE turns off both the highlight
    // animation and the change text.
    val projectionChangedType = TargetValueChange.fromId(targetValueChangeId)
    // Background of the target value for picks that are neither altered nor gimme. It is white at
    // rest and is moved to the highlight color and back by the effect below.
    val projectionChangedColor = remember { Animatable(DKColors.white) }

    // Looks up the selection id stored for this pickable's id and finds the active selection with
    // that id in this market. The result is null when none of the market's selections carries that
    // id.
    val selectedActiveSelection = activeSelections.firstOrNull {
        it.pickableMarketSelectionId ==
                selectedActiveSelectionPerPickable[pickable.pickableId]
    }

    // The three flags compare the same promotionalPickTypeId against different promotional types.
    // Any one of them marks the card as promotional, which adds the gradient background and the
    // promo button.
    val isGimme = pickable.promotionalPickTypeId == PromotionalType.GIMME.promotionalTypeId
    val isAltered = pickable.promotionalPickTypeId == PromotionalType.ALTERED_PROJECTION_LINE.promotionalTypeId
    val isBoosted = pickable.promotionalPickTypeId == PromotionalType.BOOSTED_MULTIPLIER.promotionalTypeId
    val isPromotional = isGimme || isAltered || isBoosted

    // Highlight the target value briefly whenever the markets change
    LaunchedEffectOnChange(markets) {
        // With no target value change there is nothing to highlight. Otherwise the timeline is: 0
        // to 400 ms animate to the highlight color, 400 to 800 ms hold with the change text
        // visible, at 800 ms hide the text, then a TweenSpec with a 400 ms delay fades back to
        // white between roughly 1200 and 1600 ms.
        if (projectionChangedType == TargetValueChange.NONE) {
            return@LaunchedEffectOnChange
        }
        projectionChanged = true
        projectionChangedColor.animateTo(DKColors.projectionChangedHighlight, tween(durationMillis = 400))
        delay(400L)
        projectionChanged = false
        projectionChangedColor.animateTo(DKColors.white, TweenSpec(400, 400, LinearOutSlowInEasing))
    }

    // Nullable string resource id for the change type. A null id keeps the change text hidden even
    // while projectionChanged is true.
    val declinedValueText =
        TargetValueChange.getStringResource(projectionChangedType)
    val declinedValueUrl = targetValueChangeUrlByIdProvider()[targetValueChangeId] ?: ""

    // The four shared Animatables start at the available colors and at full alpha. They are
    // remembered without keys, so they persist across recompositions of this cell, and only
    // IsPickUnavailableLaunchedEffect moves them.
    val animateColorWhiteToGrey600 = remember { Animatable(DKColors.white) }
    val animateColorGrey400ToGrey600 = remember { Animatable(DKColors.grey400) }
    val animateColorGrey700ToGrey600 = remember { Animatable(DKColors.grey700) }
    val animateAlpha100To40 = remember { Animatable(1f) }

    IsPickUnavailableLaunchedEffect(
        isPickUnavailable,
        animateColorWhiteToGrey600,
        animateColorGrey400ToGrey600,
        animateColorGrey700ToGrey600,
        animateAlpha100To40,
    )

    val sportId = pickable.firstPickableEntity.nextCompetition.competitionSummary.sportId
    // Only the maximum of the min/max pair goes into this message. The text travels in the click
    // action rather than being shown here.
    val maxLineupSizeText =
        stringResource(
            R.string.dkthemecolor_default_min_max_lineup,
            minMaxLineupSizeProvider().second.toString(),
        )

    // tickerState emits a Long on each tick. It is collected with 0 as the initial value so the
    // derived states below have something to read before the first emission.
    val tick = tickerState.collectAsState(initial = 0L)
    val startingThresholdSeconds = StartingThreshold.seconds(league?.startingThresholdSeconds)
    // Reading tick.value inside derivedStateOf makes every emission re-run the block. The start
    // time itself does not change between ticks, so this read is what makes the remaining seconds
    // move.
    val secondsUntilStart = remember {
        derivedStateOf {
            tick.value
            StartTimeUtils.secondsUntil(competition.competitionSummary.startTime)
        }
    }
    // Computed directly during composition rather than as derived state, so it is refreshed
    // whenever this cell recomposes. It drives the start-time color in CompetitionAttributesRows.
    val isStartingSoon = StartTimeUtils.isWithinThreshold(startingThresholdSeconds, competition.competitionSummary.startTime)
    // Becomes true once secondsUntilStart goes negative, that is, once the start time has passed.
    // It stops the countdown and is passed down to StartTimeText.
    val isStartTimeHavingApiDelay = remember {
        derivedStateOf { secondsUntilStart.value < 0 }
    }
    // Shows a countdown while within the starting threshold and before the start. For example, 754
    // seconds left gives "12:34" from DateUtils.formatElapsedTime. Otherwise it shows the
    // competition's timeStatus, or an empty string when that is null. The text goes to the header
    // and into the selection click action.
    val startTimeText = remember {
        derivedStateOf {
            tick.value
            if (StartTimeUtils.isWithinThreshold(startingThresholdSeconds, competition.competitionSummary.startTime) &&
                !isStartTimeHavingApiDelay.value
            ) {
                DateUtils.formatElapsedTime(secondsUntilStart.value)
            } else {
                competition.competitionSummary.timeStatus ?: ""
            }
        }
    }

    // Competition attributes joined as "value | value"
    var entityCompetitionAttributesText = ""
    // The separator is added before every value except the first, so values "12.5" and "3" give
    // "12.5 | 3". A null attribute list leaves the text empty, which triggers the fallback below.
    competition.pickableEntityCompetitionAttributes?.forEach { attribute ->
        if (entityCompetitionAttributesText.isNotEmpty()) {
            entityCompetitionAttributesText += " | "
        }
        entityCompetitionAttributesText += attribute.value
    }

    // Fall back to "description: value | description: value"
    var statsText = ""
    // The description form is used only when the entity attributes produced no text. For example,
    // description "AVG" with value ".300" gives "AVG: .300", and a second attribute adds " | " and
    // its own pair.
    if (entityCompetitionAttributesText.isEmpty()) {
        competition.attributes?.forEach { attribute ->
            if (statsText.isNotEmpty()) {
                statsText += " | "
            }
            statsText += attribute.description + ": " + attribute.value
        }
    } else {
        statsText = entityCompetitionAttributesText
    }

    val isAlteredOrGimme = isGimme || isAltered

    // Gradient stops: the card background holds for the first 60% of the way, then blends to
    // promotionalGradientEnd at the end. Brush.linearGradient without offsets runs from the
    // top-left to the bottom-right of the drawn area, so the promo color gathers toward the
    // bottom-right corner.
    val promotionalColorStops = remember {
        arrayOf(
            0.6f to DKColors.cardBackground,
            1f to DKColors.promotionalGradientEnd,
        )
    }
    val promotionalGradientBrush = remember { Brush.linearGradient(*promotionalColorStops) }

    val targetValueBrush = remember {
        Brush.linearGradient(listOf(DKColors.targetValueGradientStart, DKColors.targetValueGradientEnd))
    }

    val promoButtonBrush = remember {
        Brush.linearGradient(listOf(DKColors.promoButtonGradientStart, DKColors.promoButtonGradientEnd))
    }

    // Both stops use the same color, giving a flat grey in Brush form. It can then stand in for
    // promoButtonBrush in the same background(brush) call on the promo button.
    val normalGreyBrush = remember {
        Brush.linearGradient(
            listOf(DKColors.unavailableButtonBackground, DKColors.unavailableButtonBackground),
        )
    }

    // Card content is placed in a stacking container, so PickableCellOverlayIcons, composed after
    // the Column, draws over the top of the column instead of below it.
    Card(
        modifier =
            modifier
                .width(DKDimens.cellWidth)
                .wrapContentHeight(),
        shape = RoundedCornerShape(DKDimens.spacingMedium),
        backgroundColor = DKColors.cardBackground,
    ) {
        // The promotional gradient is painted behind the column only while the pick is available.
        // Unavailable promotional cards show the plain card background.
        Column(
            modifier =
                if (isPromotional && !isPickUnavailable) {
                    Modifier.drawBehind { drawRect(promotionalGradientBrush) }
                } else {
                    Modifier
                },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            PickableHeadShotAndName(
                market,
                actionReceiver,
                pickableEntity,
                pickable,
                selectedActiveSelection,
                startTimeText.value,
                onNavigatePickableCard,
                toolTipType,
                playerCardToolTipPickable,
                isPickUnavailable,
                markPlayerCardToolTipAsSeen,
                animateAlpha100To40,
                competition,
            )
            // statsText, not the raw attribute list, becomes the summary line.
            // isStartTimeHavingApiDelay is read here and passed down as a plain Boolean.
            CompetitionAttributesRows(
                competition,
                statsText,
                animateColorGrey400ToGrey600,
                sportId,
                market,
                pickableEntity,
                distinctTeamsCountProvider,
                animateColorWhiteToGrey600,
                getSingleTeamCompetitionText,
                isStartingSoon,
                isPickUnavailable,
                pickable,
                league,
                isStartTimeHavingApiDelay.value,
                animateColorGrey700ToGrey600,
            )
            PickableCellDividerLine()

            val density = LocalDensity.current
            // initialTargetValueHeight acts as a marker value. While the stored height still
            // equals it, onGloballyPositioned records the measured height in dp. The next
            // composition then applies that height as a fixed size, so the change text appearing
            // later does not resize the area. A measured height exactly equal to the marker would
            // keep measuring.
            val targetValueMeasuredHeight = remember { mutableStateOf(DKDimens.initialTargetValueHeight) }
            val targetValueModifier =
                Modifier
                    .fillMaxWidth(0.9f)
                    .padding(top = DKDimens.rowBottomSpacing)
            // Measure the target value once, then keep its height fixed
            val measuredTargetValueModifier =
                if (targetValueMeasuredHeight.value == DKDimens.initialTargetValueHeight) {
                    targetValueModifier.onGloballyPositioned { coordinates ->
                        targetValueMeasuredHeight.value = with(density) { coordinates.size.height.toDp() }
                    }
                } else {
                    targetValueModifier.height(targetValueMeasuredHeight.value)
                }

            // The measured modifier is applied to the ConstraintLayout inside the available-state
            // AnimatedVisibility, so measuring can only happen while the pick is available and the
            // value is shown.
            TargetStatValueWithAnimations(
                isPickUnavailable,
                measuredTargetValueModifier,
                projectionChanged,
                isAlteredOrGimme,
                declinedValueUrl,
                declinedValueText,
                market,
                projectionChangedType,
                projectionChangedColor,
                targetValueBrush,
            )

            // The market name follows the white-to-grey animation, so it fades together with the
            // competition name highlight.
            Text(
                text = marketCategory.marketName,
                color = animateColorWhiteToGrey600.value,
                fontSize = DKDimens.bodyFontSize,
                fontWeight = FontWeight.W300,
                fontFamily = DKFonts.primary,
                letterSpacing = DKDimens.letterSpacingNarrow,
                lineHeight = DKDimens.lineHeightSmall,
            )

            Row(
                modifier =
                    Modifier
                        .padding(top = DKDimens.selectionSetTopSpacing)
                        .wrapContentWidth()
                        .align(Alignment.CenterHorizontally),
            ) {
                // Rebuilt on each composition. The lambda captures the current market, selections,
                // selection map and startTimeText, and PickableSelectionSet calls it with the
                // tapped selection.
                val onSelectionClick =
                    getOnClickPair(
                        pickableSelectionStatusProvider,
                        pickable,
                        maxPlayersReachedProvider,
                        actionReceiver,
                        maxLineupSizeText,
                        market,
                        pickableEntity,
                        selectedActiveSelectionPerPickable,
                        marketCategory,
                        selectedActiveSelection,
                        userToken,
                        startTimeText.value,
                        isLocked,
                    )
                PickableSelectionSet(
                    selectedActiveSelection,
                    activeSelections,
                    marketCategory,
                    isPickUnavailable,
                    onSelectionClick,
                )
            }
        }

        // Receives lineupCardData as the pickable that the promotional markets tooltip targets,
        // and normalGreyBrush as the unavailable button background.
        PickableCellOverlayIcons(
            market,
            competition,
            isPickUnavailable,
            isPromotional,
            toolTipType,
            lineupCardData,
            pickable,
            promoMarketsTooltipText,
            markPromoMarketsToolTipAsSeen,
            onOpenPromotionalMarketsDialog,
            marketCategory,
            selectedActiveSelection,
            normalGreyBrush,
            promoButtonBrush,
            promotionalPickConfiguration,
        )
    }
}

/**
 * Returns a lambda that wraps the tapped selection in a single PickableSelectionClicked action for
 * actionReceiver, with the currently selected selection as previousSelection. Everything except
 * the two providers is captured at composition time. The selection status and the max-players flag
 * are read at the moment of the tap.
 */
@Composable
private fun getOnClickPair(
    pickableSelectionStatusProvider: () -> PlayerSelectionStatus,
    pickable: Pickable,
    maxPlayersReachedProvider: () -> Boolean,
    actionReceiver: (Action) -> Unit,
    maxLineupSizeText: String,
    market: ActiveMarket,
    pickableEntity: PickableEntity,
    selectedActiveSelectionPerPickable: Map<Int, Int>,
    marketCategory: MarketCategory,
    selectedActiveSelection: ActiveSelection?,
    userToken: UserToken?,
    startTimeText: String,
    isLocked: Boolean,
): (ActiveSelection) -> Unit =
    { activeSelection ->
        actionReceiver(
            PickableSelectionClicked(
                pickable = pickable,
                pickableEntity = pickableEntity,
                market = market,
                marketCategory = marketCategory,
                activeSelection = activeSelection,
                previousSelection = selectedActiveSelection,
                selectionStatus = pickableSelectionStatusProvider(),
                isMaxPlayersReached = maxPlayersReachedProvider(),
                maxLineupSizeText = maxLineupSizeText,
                selectedActiveSelectionPerPickable = selectedActiveSelectionPerPickable,
                userToken = userToken,
                startTimeText = startTimeText,
                isLocked = isLocked,
            ),
        )
    }

/**
 * A thin divider at 90% of the width, drawn with RoundedEndsShape in grey700. It separates the
 * competition rows from the target value.
 */
@Composable
private fun PickableCellDividerLine() {
    Box(
        modifier =
            Modifier
                .height(DKDimens.dividerThickness)
                .fillMaxWidth(0.9f)
                .background(DKColors.grey700, RoundedEndsShape(DKDimens.dividerCornerRadius)),
    )
}

/**
 * Overlay row drawn on top of the card, offset by overlayOffset on both axes. For non-live markets
 * it shows the competition's status icons on the left. For promotional picks it also shows a
 * button pinned to the top end that opens the promotional markets dialog with the pickable, the
 * market category and the current selection.
 */
@Suppress("LongParameterList")
@Composable
private fun PickableCellOverlayIcons(
    market: ActiveMarket,
    competition: PickableCompetition,
    isPickUnavailable: Boolean,
    isPromotional: Boolean,
    toolTipType: ToolTipType?,
    promoMarketsToolTipPickable: Pickable?,
    pickable: Pickable,
    promoMarketsTooltipText: String?,
    markPromoMarketsToolTipAsSeen: () -> Unit,
    onOpenPromotionalMarketsDialog: (Pickable, MarketCategory, ActiveSelection?) -> Unit,
    marketsCategory: MarketCategory,
    activeSelection: ActiveSelection?,
    unavailableBrush: Brush,
    promoButtonBrush: Brush,
    promotionalPickConfiguration: PromotionalPickConfiguration?,
) {
    Row(
        modifier =
            Modifier
                .offset(DKDimens.overlayOffset, DKDimens.overlayOffset)
                .fillMaxWidth(1f),
        horizontalArrangement = Arrangement.spacedBy(DKDimens.spacingSmall),
        verticalAlignment = Alignment.Top,
    ) {
        // Show Overlay Statuses for ActiveMarket
        if (!market.isLive) {
            // One status icon per entry in competition.statuses, in list order; none are shown for
            // live markets.
            competition.statuses.forEach { status ->
                PickableEntityStatusIcon(status, isPickUnavailable = isPickUnavailable)
            }
        }

        // promotional icons
        if (isPromotional) {
            // fillMaxSize gives this Box the rest of the row, so TopEnd alignment pins the button
            // to the far edge whatever status icons come before it.
            Box(Modifier.fillMaxSize()) {
                // Shown only when the tooltip type is PROMOTIONAL_MARKETS and the targeted
                // pickable has this pickable's id. It dismisses after 5000 ms, and tapping it
                // calls markPromoMarketsToolTipAsSeen. The content lambda receives the anchor
                // modifier, which the Button applies first.
                ToolTip(
                    Modifier
                        .padding(end = DKDimens.toolTipEndPadding)
                        .align(Alignment.TopEnd),
                    toolTipType == ToolTipType.PROMOTIONAL_MARKETS &&
                        promoMarketsToolTipPickable != null &&
                        promoMarketsToolTipPickable.pickableId == pickable.pickableId,
                    DKDimens.toolTipSpacing,
                    DefaultToolTipAlignment,
                    text = promoMarketsTooltipText,
                    containerDismissAutomaticallyInterval = 5000L,
                    onClick = markPromoMarketsToolTipAsSeen,
                ) { modifier ->
                    Button(
                        onClick = {
                            onOpenPromotionalMarketsDialog(
                                pickable,
                                marketsCategory,
                                activeSelection,
                            )
                        },
                        modifier =
                            modifier
                                .background(
                                    brush = if (isPickUnavailable) unavailableBrush else promoButtonBrush,
                                    shape = RoundedCornerShape(DKDimens.spacingMedium),
                                )
                                .size(DKDimens.promoButtonSize),
                        colors =
                            ButtonDefaults.buttonColors(
                                containerColor = Color.Transparent,
                                contentColor = DKColors.white,
                            ),
                        contentPadding = PaddingValues(DKDimens.buttonContentPadding),
                    ) {
                        // The Button's container is transparent, so the brush painted by the
                        // background modifier shows through: the grey brush while unavailable,
                        // otherwise the promo gradient.
                        PromoIcon(
                            promotionalPickConfiguration = promotionalPickConfiguration,
                            isPickUnavailable = isPickUnavailable,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Composable function to display the headshot and name of a player.
 */
@Composable
private fun ColumnScope.PickableHeadShotAndName(
    market: ActiveMarket,
    dispatch: (Action) -> Unit,
    pickableEntity: PickableEntity,
    pickable: Pickable,
    activeSelection: ActiveSelection?,
    startTimeText: String,
    tagClick: (Int, Int?, Int?, Boolean) -> Unit,
    toolTipType: ToolTipType?,
    lineupCardData: Pickable?,
    isPickUnavailable: Boolean,
    markPlayerCardToolTipAsSeen: () -> Unit,
    animateAlpha100To40: Animatable<Float, AnimationVector1D>,
    competition: PickableCompetition,
) {
    // The whole name area is clickable. A tap calls tagClick with the pickable id, the selected
    // selection's id or null, the promotional type id and whether the market is live.
    ConstraintLayout(
        modifier =
            Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth(1f)
                .padding(start = DKDimens.spacingMedium)
                .clickable {
                    tagClick(
                        pickable.pickableId,
                        activeSelection?.pickableMarketSelectionId,
                        pickable.promotionalPickTypeId,
                        market.isLive,
                    )
                },
    ) {
        // The name is pinned to the parent's top-start, and the team abbreviation is placed
        // directly under the name.
        val (nameRef, teamRef) = createRefs()
        // The player card tooltip shows on the name of the pickable it targets, when it has
        // priority; it goes after 5,000 ms, and closing it marks it as seen.
        ToolTip(
            Modifier,
            toolTipType == ToolTipType.PLAYER_CARD &&
                lineupCardData != null &&
                lineupCardData.pickableId == pickable.pickableId,
            284.dp,
            DefaultToolTipAlignment,
            text = stringResource(R.string.player_headshot_tooltip),
            containerDismissAutomaticallyInterval = 5000L,
            onClick = markPlayerCardToolTipAsSeen,
        ) { anchorModifier ->
            Text(
                text = "${pickableEntity.firstName} ${pickableEntity.lastName}",
                modifier =
                    anchorModifier
                        .constrainAs(nameRef) {
                            // The constraint is chained onto the tooltip's anchor modifier, so the
                            // tooltip anchors to the same node that ConstraintLayout positions.
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                        }
                        .alpha(animateAlpha100To40.value),
                color = if (isPickUnavailable) DKColors.unavailableGrey else DKColors.white,
                fontSize = DKDimens.bodyFontSize,
                fontWeight = FontWeight.W500,
                fontFamily = DKFonts.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        // The team text dims with the same alpha Animatable as the name, while its color switches
        // at once to unavailableGrey, so the two effects overlap.
        Text(
            text = competition.team.abbreviation,
            modifier =
                Modifier
                    .constrainAs(teamRef) {
                        top.linkTo(nameRef.bottom)
                        start.linkTo(parent.start)
                    }
                    .alpha(animateAlpha100To40.value),
            color = if (isPickUnavailable) DKColors.unavailableGrey else DKColors.grey400,
            fontSize = DKDimens.bodyFontSize,
            fontFamily = DKFonts.primary,
            maxLines = 1,
        )
    }
}

/**
 * Fixed-height box that swaps between a lock icon and the target value as availability changes,
 * with both aligned bottom-centre. The value expands up from the bottom over 500 ms when the pick
 * becomes available and shrinks toward the top over 500 ms when it becomes unavailable. The lock
 * expands from the top over 500 ms.
 */
@Composable
private fun TargetStatValueWithAnimations(
    isPickUnavailable: Boolean,
    modifier: Modifier,
    projectionChanged: Boolean,
    isAlteredOrGimme: Boolean,
    targetValueChangeUrl: String,
    targetValueChangeText: Int?,
    activeMarket: ActiveMarket,
    projectionChangedType: TargetValueChange,
    projectionChangedColor: Animatable<Color, AnimationVector4D>,
    targetValueBrush: Brush,
) {
    Box(
        modifier = Modifier.height(DKDimens.targetValueHeight),
        contentAlignment = Alignment.BottomCenter,
    ) {
        Column {
            // The spacer exists only while the pick is unavailable. It adds spacingMedium above
            // the lock inside the bottom-aligned box.
            if (isPickUnavailable) {
                Spacer(Modifier.height(DKDimens.spacingMedium))
            }

            AnimatedVisibility(
                visible = isPickUnavailable,
                modifier = Modifier.size(DKDimens.unavailableIconSize),
                enter = expandVertically(tween(durationMillis = 500, easing = LinearEasing), expandFrom = Alignment.Top),
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.lock),
                    contentDescription = null,
                    tint = DKColors.unavailableGrey,
                )
            }
        }

        AnimatedVisibility(
            visible = !isPickUnavailable,
            enter = expandVertically(tween(durationMillis = 500, easing = LinearEasing), expandFrom = Alignment.Bottom),
            exit = shrinkVertically(tween(durationMillis = 500, easing = LinearEasing), shrinkTowards = Alignment.Top),
        ) {
            ConstraintLayout(modifier = modifier) {
                val (valueRef, changeRef) = createRefs()
                // Altered and gimme picks use the fixed gradient, so they never show the change
                // highlight color. Other picks use the animated projectionChangedColor wrapped as
                // a solid brush.
                Box(
                    modifier =
                        Modifier
                            .constrainAs(valueRef) { centerTo(parent) }
                            .background(
                                brush =
                                    if (isAlteredOrGimme) {
                                        targetValueBrush
                                    } else {
                                        SolidColor(projectionChangedColor.value)
                                    },
                                shape = RoundedCornerShape(DKDimens.spacingMedium),
                            )
                            .padding(horizontal = DKDimens.spacingMedium),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = activeMarket.targetValue.toString(),
                        fontSize = DKDimens.bodyFontSize,
                        fontWeight = FontWeight.W500,
                        fontFamily = DKFonts.primary,
                        maxLines = 1,
                    )
                }

                // All three conditions are needed: projectionChanged limits the text to the
                // highlight phase, NONE has no text to show, and a null resource id cannot be
                // resolved by stringResource.
                if (projectionChanged &&
                    projectionChangedType != TargetValueChange.NONE &&
                    targetValueChangeText != null
                ) {
                    Text(
                        text = stringResource(targetValueChangeText),
                        modifier =
                            Modifier.constrainAs(changeRef) {
                                top.linkTo(valueRef.bottom)
                                centerHorizontallyTo(parent)
                            },
                        fontSize = DKDimens.bodyFontSize,
                        fontFamily = DKFonts.primary,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

// Competition name with the team abbreviation highlighted
private fun buildCompetitionNameText(
    highlightedColorStyle: SpanStyle,
    competition: PickableCompetition,
): AnnotatedString {
    // Only the first occurrence is styled. For the name "AAA @ BBB" and team "BBB", indexOf gives
    // 6 and the span covers indices 6 to 9. A name that does not contain the abbreviation is
    // returned unstyled.
    val competitionSummary = competition.competitionSummary

    return buildAnnotatedString {
        append(competitionSummary.name)

        if (competitionSummary.name.contains(competition.team.abbreviation)) {
            val startIndex = competitionSummary.name.indexOf(competition.team.abbreviation)

            if (startIndex >= 0) {
                addStyle(
                    style = highlightedColorStyle,
                    start = startIndex,
                    end = startIndex + competition.team.abbreviation.length,
                )
            }
        }
    }
}

// "AWAY score @ HOME score" with the team abbreviation highlighted
private fun buildMatchupScoreText(
    highlightedColorStyle: SpanStyle,
    competition: PickableCompetition,
): AnnotatedString {
    val competitionSummary = competition.competitionSummary

    // Away "AAA" with 14 and home "BBB" with 21 gives "AAA 14 @ BBB 21", and for team "BBB" the
    // span covers 9 to 12. The first match wins, so an abbreviation that also occurs earlier in
    // the string highlights that earlier spot.
    val formattedScoreString =
        competitionSummary.awayTeam.abbreviation + " " + competitionSummary.awayTeamScore +
            " @ " + competitionSummary.homeTeam.abbreviation + " " +
            competitionSummary.homeTeamScore

    return buildAnnotatedString {
        append(formattedScoreString)

        if (formattedScoreString.contains(competition.team.abbreviation)) {
            val startIndex = formattedScoreString.indexOf(competition.team.abbreviation)

            if (startIndex >= 0) {
                addStyle(
                    style = highlightedColorStyle,
                    start = startIndex,
                    end = startIndex + competition.team.abbreviation.length,
                )
            }
        }
    }
}

/**
 * For MLB competitions, returns the value of the first non-"P" attribute wrapped in parentheses,
 * together with the "P" attribute split into description, name and the parenthesised part.
 * Returns null for other leagues.
 */
fun parseMlbAttributes(pickableEntity: PickableEntity): Pair<String, Triple<String, String, String>?>? {
    // Grab the next competition from the pickable entity
    val nextCompetition = pickableEntity.nextCompetition

    // Check if the league is MLB
    if (nextCompetition.competitionSummary.leagueAbbreviation != SportType.MLB.sportName) {
        // Null here means callers get no pitcher data. The check compares the league abbreviation
        // with the sport name of the MLB type, unlike the sport-id check in
        // CompetitionAttributesRows.
        return null
    }

    val attributes = nextCompetition.attributes

    // Find the first attribute that doesn't have the description "P"
    val firstAttribute = attributes.find { it.description != "P" }

    // Find the attribute that has the description "P"
    val secondAttribute = attributes.find { it.description == "P" }

    // Only the first attribute whose description is not "P" is used, wrapped in parentheses; for
    // example, value "3" gives "(3)".
    val firstValue = "(${firstAttribute?.value})"

    var attributeValues: Triple<String, String, String>? = null
    if (secondAttribute != null) {
        // Separate the text before the parentheses from the parenthesised part
        val regex = Regex("(.*?)(\\s*\\(.*?\\))?")
        // matchEntire needs the whole value to match. The lazy first group grows only until the
        // optional group can reach the end, so "Ace (3-1)" gives name "Ace" and part "(3-1)", and
        // "Ace" alone gives an empty part. With text after the closing parenthesis, as in "Ace
        // (3-1) x", the whole value goes to the name. A value with a line break does not match,
        // because "." skips line breaks.
        val matchResult = regex.matchEntire(secondAttribute.value)

        if (matchResult != null) {
            val name = matchResult.groupValues[1].trim()
            val value = matchResult.groupValues[2].trim()
            // The triple keeps the original description "P" first, then the trimmed name, then the
            // parenthesised part with its parentheses still in place.
            attributeValues = Triple(secondAttribute.description, name, value)
        }
    }

    // An MLB entity always gets a non-null Pair. Its second member is null when there is no "P"
    // attribute or the pattern did not match.
    return firstValue to attributeValues
}
