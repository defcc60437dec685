/*
 * Draws the lineup summary banner at the top of the pick experience and chooses its contents from
 * the shared redux store held by PickExperienceViewModel. LineupSummaryBanner reads store slices
 * into Compose state. It then picks a layout: a centred title and subtitle when the home screen
 * has no picks, or a row of player icons and dashed placeholders beside a status message. The
 * bannerTitle and bannerSubtitle helpers build the intro strings. noRippleClickable makes the
 * whole banner tappable without visual feedback.
 */
package com.jalvolia.minotia.ui.lineupsummary

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.R
import com.jalvolia.minotia.model.pickexperience.ValidLineupSummaryStatus
import com.jalvolia.minotia.model.pickexperience.ValidPlayerStatus
import com.jalvolia.minotia.redux.pickexperience.PickExperienceType
import com.jalvolia.minotia.tracking.Actions
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.select
import com.minotia.model.UserLineupRequirements
import theme.ColorResources
import theme.FontsResources

/**
 * Banner composable that recomposes whenever any selected store slice changes. A tap first
 * dispatches MoreInfoClicked to the store and then calls onClicked, so tracking runs before the
 * caller's own handling.
 */
@Composable
fun LineupSummaryBanner(
    viewModel: PickExperienceViewModel,
    modifier: Modifier = Modifier,
    onClicked: () -> Unit,
) {
    // Every selector below is scoped to this composition's coroutine scope.
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED.
    val coroutineScope = rememberCoroutineScope()
    val store = viewModel.store
    val pickExperienceType by
        store.state.select(coroutineScope) { state -> state.pickExperienceType }
            .collectAsStateWithLifecycle()
    val selectedPlayers by
        store.state.select(coroutineScope) { state -> state.lineupSummaryState.picks.values.toList() }
            .collectAsStateWithLifecycle()
    // Only the first status in the list drives the UI; an empty list is treated as NO_PLAYERS, so
    // a fresh lineup never yields null here.
    val lineupStatus by
        store.state.select(coroutineScope) { state ->
            state.lineupSummaryState.lineupSummaryStatuses.firstOrNull() ?: ValidLineupSummaryStatus.NO_PLAYERS
        }.collectAsStateWithLifecycle()
    // A pair of minimum (first) and maximum (second) lineup size, read for the title, the width
    // ratio, placeholder counts and the minimum-picks message.
    val minMaxLineupSize by
        store.state.select(coroutineScope) { state -> state.lineupSummaryState.minAndMaxLineupSize }
            .collectAsStateWithLifecycle()
    val mReached by
        store.state.select(coroutineScope) { state -> state.lineupSummaryState.maxLineupCountReached }
            .collectAsStateWithLifecycle()
    // Edit picks counts down to the maximum, while other modes count down to the minimum. With min
    // 2, max 6 and 3 picks, that gives 3 in EDIT_PICKS and -1 otherwise. A negative value is kept
    // as is.
    val picksRemaining by
        store.state.select(coroutineScope) {
            val lineupSummaryState = it.lineupSummaryState

            when (it.pickExperienceType) {
                PickExperienceType.EDIT_PICKS ->
                    lineupSummaryState.minAndMaxLineupSize.second - lineupSummaryState.picks.size
                else -> lineupSummaryState.minAndMaxLineupSize.first - lineupSummaryState.picks.size
            }
        }.collectAsStateWithLifecycle()

    // Falls back to an empty term when the selected sport key has no sport data, so the title and
    // subtitle still build without a null check.
    val playerTerm by
        store.state.select(coroutineScope) { state ->
            state.sportState.sportDatas[state.sportState.selectedSportKey]?.playerTerm.orEmpty()
        }.collectAsStateWithLifecycle()

    val lineupRequirements by
        store.state.select(coroutineScope) { state -> state.lineupRulesState.lineupRequirements }
            .collectAsStateWithLifecycle()

    // One dashed stroke is shared by every placeholder circle: 3 px wide, 23 px dashes with 11 px
    // gaps, no phase offset.
    val stroke =
        Stroke(
            width = 3f,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(23f, 11f), 0f),
        )

    // Both strings are rebuilt on every recomposition but are only shown by PreLineupMessage.
    val bannerTitle = bannerTitle(minMaxLineupSize.first, playerTerm)

    val bannerSubtitle = bannerSubtitle(playerTerm, lineupRequirements)

    // The height `when` has no else branch, so as an expression it must cover every
    // PickExperienceType. The home screen also gets a large bottom padding, which keeps its
    // content in the upper part of the taller banner.
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .height(
                when (pickExperienceType) {
                    PickExperienceType.HOME_SCREEN -> 148.dp
                    PickExperienceType.EDIT_PICKS -> 68.dp
                },
            )
            .background(
                brush = Brush.horizontalGradient(
                    colors = listOf(
                        ColorResources.LightGreyBlue,
                        ColorResources.PurplePink,
                    ),
                ),
                shape = RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp,
                    bottomEnd = 0.dp,
                    bottomStart = 0.dp,
                ),
            ).noRippleClickable {
                // Runs inside noRippleClickable, so the tap gives no ripple even though the whole
                // banner area responds.
                viewModel.store.dispatch(Actions.MoreInfoClicked)
                onClicked()
            }.padding(
                start = 16.dp,
                top = 12.dp,
                end = 16.dp,
                bottom = if (pickExperienceType == PickExperienceType.HOME_SCREEN) 100.dp else 16.dp,
            ),
    ) {
        // Two constraint references: the picks row is pinned top-start and the message box
        // top-end, with their widths splitting the parent by widthRatios.
        val (picksReference, messageReference) = createRefs()

        // The intro message replaces picks and status only on the home screen with no players;
        // edit picks with no players still takes the picks layout.
        if (pickExperienceType == PickExperienceType.HOME_SCREEN &&
            lineupStatus == ValidLineupSummaryStatus.NO_PLAYERS
        ) {
            PreLineupMessage(
                bannerTitle = bannerTitle,
                bannerSubtitle = bannerSubtitle,
            )
        } else {
            // The picks row grows with the number of picks, between 10% and 60% of the width
            val picksRatio =
                ((selectedPlayers.size + 1).toFloat() / minMaxLineupSize.second * 0.6f).coerceIn(0.1f, 0.6f)
            // Worked example: max 6 and 2 picks gives (3 / 6) * 0.6 = 0.3, so the picks row gets
            // 30% and the message 70%. With 0 picks it is 1 / 6 * 0.6 = 0.1. A max of 0 makes the
            // float division infinite, which coerceIn clamps to 0.6.
            val widthRatios = picksRatio to 1f - picksRatio

            // True while fewer picks than the lineup maximum are selected; it gates the single add
            // placeholder and its icon on the home screen.
            val canPickMore = minMaxLineupSize.second - selectedPlayers.size > 0

            LazyRow(
                modifier =
                    Modifier.constrainAs(picksReference) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        width = Dimension.percent(widthRatios.first)
                    },
                horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.Start),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // One icon per pick, in the order of the picks map's values. The third argument is
                // true for VALID and SINGLE_TEAM_INVALID picks, and false for any other validity.
                items(selectedPlayers) { player ->
                    LineupSummaryPlayerIcon(
                        player.playerKey,
                        viewModel,
                        player.validity == ValidPlayerStatus.VALID ||
                            player.validity == ValidPlayerStatus.SINGLE_TEAM_INVALID,
                        false,
                        32,
                        !player.isHomeTeam,
                    )
                }

                // No placeholders are added once the lineup is valid at its maximum count,
                // whatever picksRemaining says.
                if (lineupStatus != ValidLineupSummaryStatus.MAX_LINEUP_COUNT_REACHED_VALID) {
                    // Edit picks shows one numbered slot per pick left up to the maximum; other
                    // modes show at most one add slot. Example: max 6, 4 picks, edit mode gives 2
                    // slots; home screen gives 1, or 0 when 6 are picked.
                    val remainingCount =
                        if (pickExperienceType == PickExperienceType.EDIT_PICKS) {
                            picksRemaining
                        } else if (canPickMore) {
                            1
                        } else {
                            0
                        }

                    // Each placeholder is its own lazy item. A zero or negative count makes the
                    // range empty, so no slots are added.
                    for (index in 0 until remainingCount) {
                        item {
                            Box(
                                modifier =
                                    Modifier
                                        .size(31.dp)
                                        .drawBehind {
                                            drawCircle(
                                                color = ColorResources.PlaceholderOutline,
                                                style = stroke,
                                            )
                                        },
                                contentAlignment = Alignment.Center,
                            ) {
                                // Numbered slots continue after the picks: with 3 picks, index 0
                                // shows "4" and index 1 shows "5". Outside edit picks, a slot only
                                // exists when canPickMore holds, so it always gets the add icon.
                                if (pickExperienceType == PickExperienceType.EDIT_PICKS) {
                                    Text(
                                        text = (selectedPlayers.size + index + 1).toString(),
                                        softWrap = false,
                                        style =
                                            TextStyle(
                                                color = Color.White,
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight.W600,
                                                fontFamily = FontsResources.FieldworkGroteskSmallCaps,
                                                lineHeight = 16.sp,
                                            ),
                                    )
                                } else if (canPickMore) {
                                    Image(
                                        painter = painterResource(R.drawable.psx_icon_deposit),
                                        contentDescription = "add player icon",
                                        contentScale = ContentScale.FillBounds,
                                        colorFilter = ColorFilter.tint(ColorResources.DepositIconTint),
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // The message box takes the rest of the width and is right-aligned, so text sits
            // against the banner's end edge.
            Box(
                modifier =
                    Modifier.constrainAs(messageReference) {
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                        width = Dimension.percent(widthRatios.second)
                    },
                contentAlignment = Alignment.CenterEnd,
            ) {
                // Each invalid status maps to one message: the duplicates case gets the error
                // message, and the team and more/less rules get soft warnings from string
                // resources. Any status not listed falls through to ReviewPicksMessage.
                when (lineupStatus) {
                    ValidLineupSummaryStatus.OVER_MAX_DUPLICATES_ALLOWED_INVALID -> {
                        LineupSummaryBannerErrorMessage()
                    }

                    ValidLineupSummaryStatus.UNDER_DISTINCT_TEAMS_REQUIRED_INVALID -> {
                        LineupSummaryBannerSoftWarning(R.string.same_team_warning)
                    }

                    ValidLineupSummaryStatus.UNDER_LESS_PICKS_REQUIRED_INVALID -> {
                        LineupSummaryBannerSoftWarning(R.string.less_picks_warning)
                    }

                    ValidLineupSummaryStatus.UNDER_MORE_PICKS_REQUIRED_INVALID -> {
                        LineupSummaryBannerSoftWarning(R.string.more_picks_warning)
                    }

                    // Below the minimum count, the home screen states the minimum as literal text
                    // on one unwrapped line. Edit picks shows the same review message as the other
                    // statuses.
                    ValidLineupSummaryStatus.UNDER_MINIMUM_LINEUP_COUNT_INVALID -> {
                        if (pickExperienceType == PickExperienceType.HOME_SCREEN) {
                            Box {
                                Row(
                                    modifier = Modifier.height(32.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    Text(
                                        text = "${minMaxLineupSize.first} or more picks are required",
                                        softWrap = false,
                                        maxLines = 1,
                                        style =
                                            TextStyle(
                                                color = Color.White,
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight.W400,
                                                fontFamily = FontsResources.FieldworkGroteskSmallCaps,
                                                textAlign = TextAlign.Right,
                                                lineHeight = 16.sp,
                                            ),
                                    )
                                }
                            }
                        } else {
                            ReviewPicksMessage(mReached, pickExperienceType, picksRemaining)
                        }
                    }

                    else -> {
                        // Reached for NO_PLAYERS outside the home screen and for every valid
                        // status. This includes the maximum-count case, whose flag mReached is
                        // passed on together with picksRemaining.
                        ReviewPicksMessage(mReached, pickExperienceType, picksRemaining)
                    }
                }
            }
        }
    }
}

/**
 * Example: a minimum of 2 with term "Player" gives "Pick More or Less On 2+ Player Stats".
 */
private fun bannerTitle(minLineupSize: Int, playerTerm: String): String =
    "Pick More or Less On $minLineupSize+ $playerTerm Stats"

/**
 * Builds one rule sentence ending in a period. A distinct-team minimum takes precedence and hides
 * the more/less rule. The more/less clause appears only when both counts are non-null. Example:
 * term "Player", no team minimum, more 1 and less 1 gives "No player repeats & both a MORE and
 * LESS stat choice."
 */
private fun bannerSubtitle(playerTerm: String, lineupRequirements: UserLineupRequirements): String {
    var subtitle = "No ${playerTerm.lowercase()} repeats"
    val minimumDistinctTeamCount = lineupRequirements.minimumDistinctTeamCount
    val minimumMorePicksCount = lineupRequirements.minimumMorePicksCount
    val minimumLessPicksCount = lineupRequirements.minimumLessPicksCount

    if (minimumDistinctTeamCount != null) {
        subtitle += " & pick from at least $minimumDistinctTeamCount teams"
    } else if (minimumMorePicksCount != null && minimumLessPicksCount != null) {
        // Exactly one of each is phrased as "both"; any other pair spells out both counts, e.g. 2
        // and 1 gives "at least 2 MORE and 1 LESS stat choices".
        subtitle +=
            if (minimumMorePicksCount == 1 && minimumLessPicksCount == 1) {
                " & both a MORE and LESS stat choice"
            } else {
                " & at least $minimumMorePicksCount MORE and $minimumLessPicksCount LESS stat choices"
            }
    }
    return "$subtitle."
}

/**
 * composed gives each use site its own remembered state, which lets this plain Modifier extension
 * call remember. A null indication removes the ripple while keeping click handling.
 */
private fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier =
    composed {
        // Kept across recompositions so the clickable keeps one interaction source rather than
        // getting a new one each frame.
        val interactionSource = remember { MutableInteractionSource() }
        clickable(
            interactionSource = interactionSource,
            indication = null,
        ) {
            onClick()
        }
    }

/**
 * warningMessage is a string resource id, resolved here and shown right-aligned in the yellow
 * warning colour.
 */
@Composable
private fun LineupSummaryBannerSoftWarning(warningMessage: Int) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.End,
        modifier =
            Modifier
                .fillMaxWidth(),
    ) {
        Text(
            text = stringResource(warningMessage),
            style =
                TextStyle(
                    color = ColorResources.ButterYellow,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = FontsResources.FieldworkGroteskSmallCaps,
                    textAlign = TextAlign.Right,
                    lineHeight = 16.sp,
                ),
        )
    }
}

/**
 * Shown only on the home screen before any pick: a centred one-line title over a one-line
 * subtitle, inset 38 dp on each side.
 */
@Composable
private fun PreLineupMessage(
    bannerTitle: String,
    bannerSubtitle: String,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier =
            Modifier
                .padding(
                    start = 38.dp,
                    end = 38.dp,
                ).wrapContentHeight()
                .fillMaxWidth(),
    ) {
        // The gradient uses the same colour at both stops, so the title renders in one flat colour
        // through a brush.
        Text(
            text = bannerTitle,
            style =
                TextStyle(
                    brush =
                        Brush.linearGradient(
                            colors =
                                listOf(
                                    ColorResources.BannerTitle,
                                    ColorResources.BannerTitle,
                                ),
                        ),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W600,
                    fontFamily = FontsResources.FieldworkGroteskSmallCaps,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp,
                ),
            maxLines = 1,
        )

        // The subtitle never wraps and is cut to one line, so a long rule sentence is clipped
        // rather than pushing the layout; its fixed 70 dp height reserves the space below the
        // title.
        Text(
            text = bannerSubtitle,
            style =
                TextStyle(
                    color = Color.White,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = FontsResources.FieldworkGroteskSmallCaps,
                    lineHeight = 15.sp,
                ),
            softWrap = false,
            maxLines = 1,
            modifier = Modifier.height(70.dp),
        )
    }
}
