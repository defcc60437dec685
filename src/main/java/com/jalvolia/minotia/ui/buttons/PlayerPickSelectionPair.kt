/*
 * Lays out a More button and a Less button side by side across the full width. The pair has a 5 dp
 * gap between the buttons and 16 dp outer margins. Both buttons take the same locked flag,
 * indicator detail and onClick, and each passes its own PickButtonType so the caller can tell them
 * apart.
 */
package com.jalvolia.minotia.ui.buttons

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

import com.minotia.model.PlayerSelectionStatus
import com.minotia.model.PlayerStatPick

@Composable
fun PlayerPickSelectionPair(
    statusProvider: (() -> PlayerSelectionStatus),
    player: PlayerStatPick,
    onClick: (PickButtonType) -> Unit
) {
    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
        // The three references are linked start-to-end as more button, spacer, less button,
        // chained between the parent's edges.
        val (moreButtonRef, spacerRef, lessButtonRef) = createRefs()

        Row(modifier = Modifier
                .constrainAs(moreButtonRef) {
                    start.linkTo(parent.start, 16.dp)
                    end.linkTo(spacerRef.start)
                }
        ) {
            // Only MORE_SELECTED marks this button selected; any other status leaves it
            // unselected.
            val isMoreSelected = statusProvider() == PlayerSelectionStatus.MORE_SELECTED
            playerPickSelectionButton(
                playerSelected = isMoreSelected,
                pickLineLocked = player.playerStat.isStatLineDisabled,
                buttonType = PickButtonType.BUTTON_MORE,
                overUnderDeflected = true,
                indicatorDetail = player.indicatorDetail,
                onClick = onClick
            )
        }

        // The spacer is linked on both sides, and that is what holds the buttons 5 dp apart.
        Spacer(modifier = Modifier
            .width(5.dp)
            .constrainAs(spacerRef) {
                start.linkTo(moreButtonRef.end)
                end.linkTo(lessButtonRef.start)
            }
        )

        Row(modifier = Modifier
                .constrainAs(lessButtonRef) {
                    start.linkTo(spacerRef.end)
                    end.linkTo(parent.end, 16.dp)
                }
        ) {
            // This mirrors the More button and is selected only when the status is LESS_SELECTED.
            playerPickSelectionButton(
                playerSelected = statusProvider() == PlayerSelectionStatus.LESS_SELECTED,
                pickLineLocked = player.playerStat.isStatLineDisabled,
                buttonType = PickButtonType.BUTTON_LESS,
                overUnderDeflected = true,
                indicatorDetail = player.indicatorDetail,
                onClick = onClick
            )
        }
    }
}
