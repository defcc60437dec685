/*
 * Draws a player's circular headshot for the pick experience, with an optional 14 dp badge in its
 * bottom-end corner. The composable reads four values from the view model's store as
 * lifecycle-aware state: the pickable, its first active market, its market category and the
 * lineup's selection statuses. The border color comes from an Animatable that a LaunchedEffect
 * moves each time the projectionChange flag flips. An invalid pickable gets an error badge, and a
 * valid one shown outside the pick slip gets a market indicator badge chosen from the lock state,
 * the selection status and the category's icon set.
 */
package com.jalvolia.minotia.pickexperience.ui.pickslip

import androidx.compose.animation.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.layout.ContentScale
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.minotia.model.PlayerSelectionStatus
import com.jalvolia.minotia.common.model.market.MarketCategory
import com.jalvolia.minotia.common.model.pickable.Pickable
import com.minotia.model.playerpicks.IndicatorIconUrl
import com.jalvolia.minotia.common.model.pickablemarketindicator.PickableMarketIndicatorDetail
import com.jalvolia.minotia.common.model.pusher.ActiveMarket
import com.jalvolia.minotia.pickexperience.R
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.select
import com.jalvolia.minotia.pickexperience.redux.pickexperience.orZero
import kotlin.collections.getOrNull
import kotlin.collections.map
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens

/**
 * iconSize is used as dp for the headshot. isLocked only has an effect in the indicator branch,
 * which runs when validPickable is true and isPickSlip is false.
 */
@Composable
fun PickableHeadshotIcon(
    pickableId: Int,
    viewModel: PickExperienceViewModel,
    validPickable: Boolean,
    isPickSlip: Boolean,
    iconSize: Int,
    isLocked: Boolean = false,
    projectionChange: Boolean
) {
    val store = viewModel.store
    // Each select call below receives this composition-bound scope.
    val scope = rememberCoroutineScope()
    // Keyed on pickableId, so a new selector is built when the id changes. The value is null while
    // the store has no entry for that id.
    val player: Pickable? by remember(pickableId) {
        store.stateFlow.select(scope) {
            it.pickSelection.pickables[pickableId]
        }
    }.collectAsStateWithLifecycle()

    val market: ActiveMarket by remember(pickableId) {
        store.stateFlow.select(scope) {
            // firstOrNull returns null for an empty list, and a missing key does too; both fall
            // back to a default ActiveMarket() so later reads never handle null.
            it.pickSelection.activeMarkets[pickableId]?.firstOrNull() ?: ActiveMarket()
        }
    }.collectAsStateWithLifecycle()

    // Keyed on player so the selector is rebuilt when the player changes and looks up that
    // player's current marketCategoryId. A null player or an unknown id yields a default
    // MarketCategory().
    val marketCategory: MarketCategory by remember(player) {
        store.stateFlow.select(scope) {
            val marketCategoryId = player?.marketCategoryId
            it.pickSelection.marketCategories[marketCategoryId] ?: MarketCategory()
        }
    }.collectAsStateWithLifecycle()

    // Holds the whole status map, keyed only on store. It is looked up by pickableId in the badge
    // branch, where a missing entry counts the same as any status other than SELECTED.
    val playerSelectionStatus: Map<Int, PlayerSelectionStatus> by remember(store) {
        store.stateFlow.select(scope) {
            it.lineupState.selectionStatuses
        }
    }.collectAsStateWithLifecycle()

    Box {
        // Prefers the dark headshot URL and falls back to the regular headshot when the dark one
        // is null or empty.
        val imageURL =
            player?.firstPickableEntity?.darkEntityImageUrls?.headshotUrl.orEmpty().ifEmpty {
                player?.firstPickableEntity?.entityImageUrls?.headshotUrl.orEmpty()
            }

        // Remembered without a key, so the animated color survives recomposition and starts from
        // headshotBorder.
        val projectionChangedColor = remember { Animatable(Colors.headshotBorder) }

        // Highlight the border when the projection changed, otherwise jump back to the resting color
        LaunchedEffect(projectionChange) {
            if (projectionChange) {
                projectionChangedColor.animateTo(Colors.projectionChanged, tween(400))
            } else {
                // The effect reruns only when projectionChange changes, so isPickSlip is read at
                // that moment and a later change to it alone does not re-snap the color.
                projectionChangedColor.snapTo(if (isPickSlip) Colors.pickSlipBorder else Colors.headshotBorder)
            }
        }

        // The circular clip is applied before the border, and the border uses a 32 percent rounded
        // shape. The animated color is shown only for a valid pickable; an invalid one always gets
        // invalidBorder.
        Image(
            painter = rememberAsyncImagePainter(
                ImageRequest.Builder(LocalContext.current)
                    .data(imageURL)
                    .placeholder(R.drawable.placeholder_player_headshot_big_lite)
                    .build()
            ),
            contentDescription = "Player Headshot Image",
            modifier = Modifier
                .size(iconSize.dp)
                .clip(CircleShape)
                .border(
                    1.dp,
                    if (validPickable) projectionChangedColor.value else Colors.invalidBorder,
                    RoundedCornerShape(32)
                ),
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop,
        )

        // At most one badge is drawn. Invalid pickables get the error badge, valid ones outside
        // the pick slip get the market indicator, and valid ones inside the pick slip get no
        // badge.
        if (!validPickable) {
            Image(
                painter = painterResource(id = R.drawable.player_error),
                contentDescription = "player error",
                modifier = Modifier
                    .size(14.dp)
                    .align(Alignment.BottomEnd),
            )
        } else if (!isPickSlip) {
            val marketIconSet = marketCategory.marketIconSet
            val propositionDisplayNameByStatLineId = marketCategory.statLinePropositionDisplayNameById

            // Keeps the order of activeSelections. Index 0 is treated as the positive (over)
            // proposition and index 1 as the negative (under) one.
            val selectedSlTp =
                market.activeSelections
                    .map {
                        it.statLinePropositionId
                    }
                val marketIndicatorUrlId = marketCategory.marketIndicatorUrlId
                // Example: selections with proposition ids [7, 9] give positive 7 and negative 9.
                // With only [7], getOrNull(1) is null and goes through orZero.
                val positiveStatLineTypePropositionId: Int = selectedSlTp.getOrNull(0).orZero()
                val negativeStatLineTypePropositionId: Int = selectedSlTp.getOrNull(1).orZero()
                val baseUrl = marketIconSet.baseUrl

                // Either lookup can miss and give null, and that null is passed unchanged to
                // selectIconUrl.
                val positiveIcons =
                    marketIconSet.indicatorIconSetByStatLinePropositionId[positiveStatLineTypePropositionId]
                val negativeIcons =
                    marketIconSet.indicatorIconSetByStatLinePropositionId[negativeStatLineTypePropositionId]

                // Only the "list-arrow" indicator id maps to bundled drawables. Any other id
                // leaves the pair null, so both local icon fields come from orZero on null.
                val hardCodedIcons =
                    if (marketIndicatorUrlId == "list-arrow") {
                        Pair(R.drawable.positive_indicator_market_category, R.drawable.negative_indicator_market_category)
                    } else {
                        null
                    }

                // The over and under terms use the category's display names for the two
                // proposition ids and fall back to "More" and "Less" when no name is found.
                val indicatorDetail =
                    PickableMarketIndicatorDetail(
                        overTerm =
                            propositionDisplayNameByStatLineId[positiveStatLineTypePropositionId]
                                ?: "More",
                        underTerm =
                            propositionDisplayNameByStatLineId[negativeStatLineTypePropositionId]
                                ?: "Less",
                        overIndicatorIcon = hardCodedIcons?.first.orZero(),
                        underIndicatorIcon = hardCodedIcons?.second.orZero(),
                        overIndicatorIconUrl =
                            IndicatorIconUrl(
                                primaryIconUrl =
                                    PickableMarketIndicatorDetail.selectIconUrl(
                                        baseUrl,
                                        PickableMarketIndicatorDetail.Companion.IconType.PRIMARY,
                                        positiveIcons,
                                    ),
                                secondaryIconUrl =
                                    PickableMarketIndicatorDetail.selectIconUrl(
                                        baseUrl,
                                        PickableMarketIndicatorDetail.Companion.IconType.SECONDARY,
                                        positiveIcons,
                                    ),
                                disabledIconUrl =
                                    PickableMarketIndicatorDetail.selectIconUrl(
                                        baseUrl,
                                        PickableMarketIndicatorDetail.Companion.IconType.DISABLED,
                                        positiveIcons,
                                    ),
                                informationalIconUrl =
                                    PickableMarketIndicatorDetail.selectIconUrl(
                                        baseUrl,
                                        PickableMarketIndicatorDetail.Companion.IconType.INFORMATIONAL,
                                        positiveIcons,
                                    ),
                            ),
                        underIndicatorIconUrl =
                            IndicatorIconUrl(
                                primaryIconUrl =
                                    PickableMarketIndicatorDetail.selectIconUrl(
                                        baseUrl,
                                        PickableMarketIndicatorDetail.Companion.IconType.PRIMARY,
                                        negativeIcons,
                                    ),
                                secondaryIconUrl =
                                    PickableMarketIndicatorDetail.selectIconUrl(
                                        baseUrl,
                                        PickableMarketIndicatorDetail.Companion.IconType.SECONDARY,
                                        negativeIcons,
                                    ),
                                disabledIconUrl =
                                    PickableMarketIndicatorDetail.selectIconUrl(
                                        baseUrl,
                                        PickableMarketIndicatorDetail.Companion.IconType.DISABLED,
                                        negativeIcons,
                                    ),
                                informationalIconUrl =
                                    PickableMarketIndicatorDetail.selectIconUrl(
                                        baseUrl,
                                        PickableMarketIndicatorDetail.Companion.IconType.INFORMATIONAL,
                                        negativeIcons,
                                    ),
                            ),
                    )

                // A non-zero local icon wins over the remote icon url
                val placeholderRes: Int
                val indicatorIcon: Int
                val indicatorIconUrl: String?
                if (isLocked) {
                    // The lock check comes first and overrides selection status. A zero icon and a
                    // null URL send the code down the async painter path with only the locked
                    // placeholder set.
                    placeholderRes = R.drawable.placeholder_locked_large_lite
                    indicatorIcon = 0
                    indicatorIconUrl = null
                } else if (playerSelectionStatus[pickableId] == PlayerSelectionStatus.SELECTED) {
                    // SELECTED shows the over icon. Every other status, including an absent entry,
                    // falls through to the under icon.
                    indicatorIcon = indicatorDetail.overIndicatorIcon
                    indicatorIconUrl = indicatorDetail.overIndicatorIconUrl.primaryIconUrl
                    placeholderRes = R.drawable.placeholder_over_large_lite
                } else {
                    indicatorIcon = indicatorDetail.underIndicatorIcon
                    indicatorIconUrl = indicatorDetail.underIndicatorIconUrl.primaryIconUrl
                    placeholderRes = R.drawable.placeholder_under_large_lite
                }

                // Example: with "list-arrow" and a SELECTED player, indicatorIcon is the positive
                // drawable, so painterResource is used. With any other indicator id the icon is
                // zero, and the primary URL is loaded with the matching over or under placeholder.
                val imageRes: Painter =
                    if (indicatorIcon != 0) {
                        painterResource(id = indicatorIcon)
                    } else {
                        rememberAsyncImagePainter(
                            ImageRequest.Builder(LocalContext.current)
                                .data(indicatorIconUrl)
                                .placeholder(placeholderRes)
                                .build(),
                        )
                    }

                // The clip comes before the background, so the rectangular background is drawn
                // inside the circular clip. The padding then insets the icon inside the 14 dp
                // badge.
                Image(
                    painter = imageRes,
                    contentDescription = stringResource(id = R.string.a11y_market_category),
                    modifier =
                        Modifier
                            .size(14.dp)
                            .align(Alignment.BottomEnd)
                            .clip(CircleShape)
                            .background(
                                color = Colors.indicatorBackground,
                                shape = RectangleShape,
                            )
                            .padding(Dimens.small),
                )
            }
        }
    }
