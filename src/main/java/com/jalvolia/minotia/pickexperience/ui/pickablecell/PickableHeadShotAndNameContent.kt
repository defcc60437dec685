/*
 * Composes the children of a constraint layout for one pickable cell: a live badge, a player card
 * tooltip, and the entity name held in a Box constrained through the shared ConstraintLayoutScope.
 * Each pass first writes contentTracker, which PickableHeadShotAndNameMeasurePolicy reads, so
 * measurement is invalidated together with this content. The pass then resets the scope, creates
 * one reference and binds it to the name Box; the tooltip content is also given that reference as
 * its horizontal anchor. Finally, a change in the scope's helpers hash triggers onHelpersChanged
 * as a side effect.
 */
package com.jalvolia.minotia.pickexperience.ui.pickablecell

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.UiComposable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.jalvolia.minotia.common.model.competition.PickableCompetition
import com.jalvolia.minotia.common.model.pickable.Pickable
import com.jalvolia.minotia.common.model.pickable.PickableEntity
import com.jalvolia.minotia.common.model.pusher.ActiveMarket
import com.jalvolia.minotia.common.ui.MinoTiaColors
import com.jalvolia.minotia.common.ui.MinoTiaDimens
import com.minotia.state.ToolTipType
import com.minotia.ui.tooltip.Tooltip

private class PickableHeadShotAndNameContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val highestPriorityTooltip: ToolTipType?,
    private val pickableToShowPlayerCardTooltip: Pickable?,
    private val pickable: Pickable,
    private val isPickUnavailable: Boolean,
    private val currentMarket: ActiveMarket,
    private val markPlayerCardToolTipAsSeen: () -> Unit,
    private val animateAlpha100To40: Animatable<Float, AnimationVector1D>,
    private val competition: PickableCompetition?,
    private val pickableEntity: PickableEntity?,
) : @Composable @UiComposable () -> Unit {
    @Composable
    @UiComposable
    override fun invoke() {
        // Write the content tracker so that its readers are invalidated together with the content
        contentTracker.value = Unit

        // Captured before reset and createRefs so the check at the end compares the hash from
        // before this pass with the hash after it.
        val previousHelpersHashCode = scope.helpersHashCode
        // Clears the scope's state from the previous pass so the references below are created anew
        // on every composition.
        scope.reset()
        // The single reference is the name Box's constraint target and also the tooltip content's
        // horizontal anchor, so both line up on the same element.
        val (pickableHeadshotWithName) = scope.createRefs()
        // True only when the player card tooltip has top priority and points at this same
        // pickable; a null pickable or a different pickableId gives false.
        val shouldShowPlayerCardTooltip =
            highestPriorityTooltip == ToolTipType.PLAYER_CARD
                    && pickableToShowPlayerCardTooltip != null
                    && pickableToShowPlayerCardTooltip.pickableId == pickable.pickableId

        // Unavailable picks get the primary text colour at alpha 0.064 and a disabled icon tint,
        // so the badge looks muted; available ones use Surface and the primary text colour.
        val liveIndicatorBackgroundColor =
            if (isPickUnavailable) MinoTiaColors.PrimaryText.copy(0.064f)
            else MinoTiaColors.Surface
        val liveIconTint = if (isPickUnavailable) MinoTiaColors.DisabledText else MinoTiaColors.PrimaryText
        // Outside a live market the badge is not composed at all and takes no space.
        if (currentMarket.isLive()) {
            Box(
                modifier = Modifier
                    .width(MinoTiaDimens.LiveBadgeWidth)
                    .height(MinoTiaDimens.LiveBadgeHeight)
                    .padding(top = MinoTiaDimens.LiveBadgeTop)
                    .background(
                        color = liveIndicatorBackgroundColor,
                        shape = RoundedCornerShape(MinoTiaDimens.LiveBadgeCornerRadius)
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_live_dot),
                    contentDescription = "Live Icon",
                    modifier = Modifier.size(MinoTiaDimens.LiveIconSize),
                    tint = liveIconTint
                )
            }
        }

        // When shown, the tooltip stays up for 5000 ms and is tracked under a key from string
        // resources; closing it calls markPlayerCardToolTipAsSeen.
        Tooltip(
            showTooltip = shouldShowPlayerCardTooltip,
            cornerRadius = MinoTiaDimens.TooltipCornerRadius,
            toolTipKeyForCountdownTracking = stringResource(R.string.viewed_non_picks_player_card_tooltip_key),
            durationMilli = 5_000,
            onTooltipClosed = markPlayerCardToolTipAsSeen
        ) {
            PlayerCardTooltipContent(
                animateAlpha100To40 = animateAlpha100To40,
                competition = competition,
                pickableEntity = pickableEntity,
                horizontalCenterAnchor = pickableHeadshotWithName
            )
        }
        // Remembered so the same empty lambda instance is passed to constrainAs on every
        // recomposition; the Box gets no constraints beyond its reference.
        val constraintBlockCompose: ConstrainScope.() -> Unit = remember {
            {}
        }
        Box(
            modifier = with(scope) {
                Modifier
                    .constrainAs(pickableHeadshotWithName, constraintBlockCompose)
            }
        ) {
            PickableEntityName(pickableEntity, isPickUnavailable = isPickUnavailable)
        }
        // SideEffect runs only after the composition is applied, so the callback never writes
        // state in the middle of composing.
        if (scope.helpersHashCode != previousHelpersHashCode) {
            // onHelpersChanged writes non-snapshot state, so it runs as a side effect
            SideEffect(onHelpersChanged)
        }
    }
}
