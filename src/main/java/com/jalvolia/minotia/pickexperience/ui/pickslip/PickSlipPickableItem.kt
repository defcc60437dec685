/*
 * Draws one pick slip row for a single selected pickable: a headshot, entity and competition text,
 * the market projection with its change animation, one button per active selection, and a round
 * remove button. Each store slice it needs comes from a selector lambda in this package, passed to
 * subscribeState and collected with lifecycle awareness. From these it works out the projection
 * text, whether the pick is unavailable, and the payout multiplier. When a new market arrives it
 * animates a colour and an offset. Clicks go back to the store as dispatches, with the tracking
 * event first and the state-changing action after it.
 */
package com.jalvolia.minotia.pickexperience.ui.pickslip

import androidx.compose.animation.Animatable
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateIntOffsetAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.RemoveSelectionsAction as RemoveSelectedMarket
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.DeselectPickableAction as RemoveSelectedPickable
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickableSelectionClicked as UpdateSelectedActiveSelection
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.jalvolia.minotia.common.model.market.TargetValueChange
import com.jalvolia.minotia.common.util.PreferencesManager
import com.jalvolia.minotia.pickexperience.model.pickexperience.ValidPickableStatus
import com.jalvolia.minotia.pickexperience.tracking.TrackingEvent
import com.jalvolia.minotia.pickexperience.ui.buttons.PickableSelectionButton
import com.jalvolia.minotia.pickexperience.ui.pickablecell.PickableCompetitionInformation
import com.jalvolia.minotia.pickexperience.ui.pickablecell.PickableEntityName
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.select as subscribeState
import com.minotia.ui.text.AnimatedCounterComposable as AnimatedCounter
import kotlin.math.roundToInt
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickSelectionState
import com.minotia.ui.theme.Colors as PickColor
import com.minotia.ui.theme.Fonts as PickFonts
import com.minotia.ui.theme.Dimens as PickSlipDimens
import com.jalvolia.minotia.pickexperience.redux.pickexperience.orZero

/**
 * A composable that displays an individual pickable item in the pick slip.
 * This component shows entity name, competition information, selection buttons, and selection status.
 */
@Composable
public fun PicksSlipPickableItem(
    viewModel: PickExperienceViewModel,
    selectedPickable: PickSelectionState,
    onNavigatePickableCard: (
        pickGroupId: Int,
        pickableId: Int,
        pickableMarketId: Int,
    ) -> Unit,
    modifier: Modifier = Modifier,
) {
    // A scope bound to this composition, passed to each subscribeState call below together with a
    // selector from this package.
    val coroutineScope = rememberCoroutineScope()
    // Used only by the remove button, and only when the stored haptic preference allows it.
    val hapticFeedback = LocalHapticFeedback.current
    val context = LocalContext.current
    // Remembered without a key, so one PreferencesManager is built per composition and reused on
    // each recomposition.
    val preferencesManager = remember { PreferencesManager(context) }

    // Extract data from current state
    val distinctTeams by viewModel.store.stateFlow.subscribeState(
        coroutineScope, PickSlipPickableItemDistinctTeams
    ).collectAsStateWithLifecycle()
    // A map of leagues, indexed below by selectedLeague to find the sport id.
    val sportLeagues by viewModel.store.stateFlow.subscribeState(
        coroutineScope, PickSlipPickableItemSportLeagues
    ).collectAsStateWithLifecycle()
    val selectedLeague by viewModel.store.stateFlow.subscribeState(
        coroutineScope, PickSlipPickableItemSelectedLeague
    ).collectAsStateWithLifecycle()
    // Arrow icon URLs keyed by TargetValueChange id, used as the remote source of the change
    // arrow.
    val targetValueChangeUrlById by viewModel.store.stateFlow.subscribeState(
        coroutineScope, PickSlipPickableItemTargetValueChangeUrlById
    ).collectAsStateWithLifecycle()

    // The market drives the projection text, the selection buttons and the change animation, and
    // it is also the key of the LaunchedEffect below.
    val market = selectedPickable.market
    // The change type is read from the market's targetValueChangeId. Any value other than NONE
    // triggers the highlight, and INCREASE or DECREASE also set the counter direction.
    val projectionChangedType = TargetValueChange.fromId(market.targetValueChangeId)

    // Payout packages from entrySuggestionState. Together with the slip size they give the
    // multiplier reported in tracking.
    val payoutPackage by viewModel.store.stateFlow.subscribeState(
        coroutineScope, PickSlipPickableItemPayoutPackage
    ).collectAsStateWithLifecycle()

    // Every selection in the slip as a list. Only its size is used here.
    val selectedPickables by viewModel.store.stateFlow.subscribeState(
        coroutineScope, PickSlipPickableItemSelectedPickables
    ).collectAsStateWithLifecycle()

    // Depends only on how many picks are in the slip and on the packages. It is sent as a string
    // in the SelectionChanged tracking event.
    val payoutMultiplierInt = payoutMultiplierFor(selectedPickables.size, payoutPackage)

    // Gives null when the selected key has no league. The safe call then passes null on to orZero.
    val league = sportLeagues[selectedLeague]
    val sportId = league?.sportId.orZero()
    // The formatted target value is preferred. When it is null or blank, the raw targetValue is
    // shown through toString.
    val projection = if (!market.formattedTargetValue.isNullOrBlank())
        market.formattedTargetValue else market.targetValue.toString()

    // Used to find the chosen selection and, in the click handler, to find the other selection.
    val marketSelections = market.activeSelections
    // Starts at S2 and is remembered without a key, so it survives market updates and each new
    // animation starts from the current colour.
    val projectionChangedColor = remember { Animatable(PickColor.S2) }
    // While true, the projection row is shifted, the arrow is shown and the headshot is told about
    // the change.
    var animateProjectionChange by remember { mutableStateOf(false) }

    // Converts the ProjectionOffset dp value to whole pixels using the current density, because
    // IntOffset needs an Int.
    val projectionOffset = with(LocalDensity.current) { PickSlipDimens.ProjectionOffset.toPx() }.roundToInt()
    // Slides the projection row right by projectionOffset pixels over 400 ms while the flag is
    // set, and back to zero otherwise. This clears space for the arrow, which sits at the start of
    // the same Box.
    val animatedOffset by animateIntOffsetAsState(
        targetValue = if (animateProjectionChange) IntOffset(projectionOffset, 0) else IntOffset.Zero,
        animationSpec = tween(durationMillis = 400), // Duration of the animation
        label = "Market Projection Animated Offset",
    )

    // A local placeholder drawable for the arrow. It can be null, so it is applied only through
    // let.
    val projectionChangedArrow = TargetValueChange.arrowIconFor(projectionChangedType)
    val projectionChangedArrowUrl = targetValueChangeUrlById[projectionChangedType.id] ?: ""
    // Only PICK_UNAVAILABLE_INVALID makes the row unavailable. That status swaps the projection
    // for the locked market name and is passed on to the text and the buttons.
    val status = selectedPickable.validity
    val isUnavailable = status == ValidPickableStatus.PICK_UNAVAILABLE_INVALID

    // Animate highlighting when the market's projection changes
    LaunchedEffect(market) {
        // The effect restarts whenever the market changes, which cancels any colour animation
        // still running. A change other than NONE fades to S10 over 400 ms, and NONE fades back to
        // S2.
        if (projectionChangedType != TargetValueChange.NONE) {
            // Set before animateTo, because animateTo suspends until it finishes. This way the
            // offset and the arrow start together with the colour.
            animateProjectionChange = true
            projectionChangedColor.animateTo(
                PickColor.S10, tween(durationMillis = 400)
            )
        } else {
            // Clearing the flag hides the arrow and returns the projection row to zero offset.
            animateProjectionChange = false
            projectionChangedColor.animateTo(
                PickColor.S2, tween(durationMillis = 400)
            )
        }
    }

    // The pickable and the category come from the same selection state. The pickable ids feed
    // navigation, tracking and removal.
    val pickable = selectedPickable.pickable
    val marketCategory = selectedPickable.marketCategory
    // The whole row is clickable and passes the group, pickable and market ids to
    // onNavigatePickableCard.
    Row(
        modifier = modifier
            .clickable {
                onNavigatePickableCard(
                    pickable.pickGroupId,
                    pickable.pickableId,
                    market.pickableMarketId
                )
            }
            .background(PickColor.Background)
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Size 48. The third argument is true only for VALID or SINGLE_TEAM_INVALID, so every
        // other status passes false. The change flag is forwarded as projectionChange.
        PickableHeadshotIcon(
            pickable.pickableId,
            viewModel,
            status == ValidPickableStatus.VALID || status == ValidPickableStatus.SINGLE_TEAM_INVALID,
            true,
            48,
            projectionChange = animateProjectionChange,
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column whatever width is left after the headshot, the
        // selection buttons and the remove button.
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight()
        ) {
            PickableEntityName(pickable.firstPickableEntity, true, isUnavailable)
            // Passes whether the slip spans more than one team. For example, three picks from one
            // team count 1, so false is passed.
            PickableCompetitionInformation(pickable, isUnavailable, distinctTeams > 1, sportId)
            Row(
                horizontalArrangement = Arrangement.spacedBy(PickSlipDimens.MarketRowSpacing, Alignment.Start),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The unavailable branch shows an icon and the market name in the Locked colour,
                // with no projection and no animation.
                if (isUnavailable) {
                    Icon(
                        painter = painterResource(id = 2131231088),
                        contentDescription = "Lock",
                        modifier = Modifier.size(PickSlipDimens.LockIconSize),
                        tint = PickColor.Locked,
                    )
                    Text(
                        text = marketCategory.marketName,
                        color = PickColor.Locked,
                        fontSize = PickSlipDimens.MarketTextSize,
                        fontWeight = FontWeight.Bold,
                        fontFamily = PickFonts.Primary,
                        lineHeight = PickSlipDimens.MarketLineHeight,
                    )
                } else {
                    // The Box stacks the arrow and the projection row at the start. They overlap
                    // until animatedOffset moves the row aside.
                    Box(contentAlignment = Alignment.CenterStart) {
                        // Shown only while the change flag is true, and fades in over 400 ms.
                        androidx.compose.animation.AnimatedVisibility(
                            visible = animateProjectionChange,
                            modifier = Modifier.size(PickSlipDimens.ArrowSize),
                            enter = fadeIn(tween(400)),
                        ) {
                            // A Coil request for the remote arrow URL. It is built inside the
                            // visible content, so no request is made while the arrow is hidden.
                            val request = ImageRequest.Builder(LocalContext.current)
                                .data(projectionChangedArrowUrl)
                                .apply { projectionChangedArrow?.let { placeholder(it) } }
                                .build()
                            // Tinted S10 to match the colour the projection digits animate to.
                            Image(
                                painter = rememberAsyncImagePainter(request),
                                contentDescription = "Market Projection Changed Icon",
                                modifier = Modifier
                                    .padding(horizontal = PickSlipDimens.ArrowPadding)
                                    .size(PickSlipDimens.ArrowSize),
                                colorFilter = ColorFilter.tint(PickColor.S10),
                            )
                        }
                        // The offset lambda reads animatedOffset during layout, so the counter and
                        // the market name move together.
                        Row(modifier = Modifier.offset { animatedOffset }) {
                            // Animates each character of the projection. isIncrease is true for
                            // INCREASE, false for DECREASE and null for any other change type.
                            AnimatedCounter(
                                projection ?: "",
                                600,
                                500,
                                isIncrease = when (projectionChangedType) {
                                    TargetValueChange.INCREASE -> true
                                    TargetValueChange.DECREASE -> false
                                    else -> null
                                },
                            ) { character ->
                                Text(
                                    text = character.toString(),
                                    color = projectionChangedColor.value,
                                    fontSize = PickSlipDimens.MarketTextSize,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = PickFonts.Primary,
                                    lineHeight = PickSlipDimens.MarketLineHeight,
                                )
                            }
                            Spacer(Modifier.width(PickSlipDimens.ProjectionSpacing))
                            // The market name stays S2. Only the projection digits take the
                            // animated colour.
                            Text(
                                text = marketCategory.marketName,
                                color = PickColor.S2,
                                fontSize = PickSlipDimens.MarketTextSize,
                                fontWeight = FontWeight.Bold,
                                fontFamily = PickFonts.Primary,
                                lineHeight = PickSlipDimens.MarketLineHeight,
                            )
                        }
                    }
                }
            }
        }

        // A map from pickable id to its chosen pickableMarketSelectionId, indexed below with this
        // row's pickableId.
        val selectedActiveSelectionPerPickable = viewModel.store.stateFlow.subscribeState(
            coroutineScope, PickSlipPickableItemSelectedActiveSelectionPerPickable
        ).collectAsStateWithLifecycle().value
        Spacer(Modifier.width(17.dp))
        // Null when the map has no entry for this pickable, or when its id matches none of the
        // market's active selections. In that case no button is marked selected.
        val selectedActiveSelection = marketSelections.firstOrNull {
            it.pickableMarketSelectionId == selectedActiveSelectionPerPickable[pickable.pickableId]
        }
        Row {
            // With exactly two selections each button is 32 dp wide with a spacer between them.
            // With any other count each button is 80 dp wide.
            val isTwoSelections = market.activeSelections.size == 2
            market.activeSelections.forEach { activeSelection ->
                val isSelected = selectedActiveSelection != null &&
                    selectedActiveSelection.pickableMarketSelectionId == activeSelection.pickableMarketSelectionId
                Row(modifier = if (isTwoSelections) Modifier.width(32.dp) else Modifier.width(80.dp)) {
                    PickableSelectionButton(
                        Modifier,
                        isSelected,
                        isUnavailable,
                        false,
                        activeSelection,
                        marketCategory,
                        false,
                    ) { _ ->
                        val otherSelection = marketSelections.firstOrNull {
                            // With two selections this is the opposite side. With a single
                            // selection it is null, and the tracking lookup below falls back
                            // through its elvis operator.
                            it.pickableMarketSelectionId != activeSelection.pickableMarketSelectionId
                        }
                        // Tracking is dispatched before the state action. Every value in it,
                        // including payoutMultiplierInt, is captured from the current composition.
                        viewModel.store.dispatch(
                            TrackingEvent.SelectionChanged(
                                pickable.firstPickableEntity.displayName,
                                pickable.firstPickableEntity.dkId,
                                marketCategory.statLinePropositionDisplayNameById[activeSelection.statLinePropositionId],
                                marketCategory.marketName,
                                activeSelection.pickableMarketSelectionId,
                                marketCategory.statLinePropositionDisplayNameById[otherSelection?.statLinePropositionId] ?: "",
                                marketCategory.statLinePropositionDisplayNameById[activeSelection.statLinePropositionId] ?: "",
                                payoutMultiplierInt.toString(),
                            )
                        )
                        // Passes both the clicked selection and the one chosen before the click,
                        // which may be null.
                        viewModel.store.dispatch(
                            UpdateSelectedActiveSelection(
                                pickable,
                                market,
                                marketCategory,
                                activeSelection,
                                selectedActiveSelection,
                            )
                        )
                    }
                }
                // Adds the spacer only after the first of two buttons. For example, two selections
                // render as button, spacer, button.
                if (isTwoSelections && activeSelection == market.activeSelections[0]) {
                    Spacer(Modifier.width(PickSlipDimens.SelectionButtonSpacing))
                }
            }
        }
        // Order on removal: tracking, then optional haptics, then RemoveSelectedMarket with this
        // selection's id, then DeselectPickableAction for the pickable.
        Spacer(Modifier.width(PickSlipDimens.RemoveButtonSpacing))
        Button(
            onClick = {
                viewModel.store.dispatch(
                    TrackingEvent.PickRemoved(
                        pickable.firstPickableEntity.displayName,
                        marketCategory.marketName,
                        marketCategory.statLinePropositionDisplayNameById[selectedActiveSelection?.statLinePropositionId] ?: "",
                        pickable.pickableId,
                        marketCategory.statLinePropositionDisplayNameById[selectedActiveSelection?.statLinePropositionId] ?: "",
                    )
                )
                if (preferencesManager.getHapticFeedback().toBoolean()) {
                    // Runs only when the stored preference converts to true through toBoolean.
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                }
                viewModel.store.dispatch(
                    RemoveSelectedMarket(listOf(selectedPickable.selection.pickableMarketSelectionId))
                )
                viewModel.store.dispatch(RemoveSelectedPickable(pickable.pickableId))
            },
            modifier = Modifier.size(PickSlipDimens.RemoveButtonSize),
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(backgroundColor = PickColor.RemoveButton),
            contentPadding = PaddingValues(PickSlipDimens.RemoveButtonPadding),
        ) {
            Icon(imageVector = Icons.Filled.Close, contentDescription = null)
        }
    }
}
