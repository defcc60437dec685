/*
 * Draws one lineup player as a full-width Compose row: a circular headshot with a small image
 * overlaid on it, a text column, and a button for each active selection. All displayed data comes
 * from the passed player state, through its pickable, its active market and its market category.
 * selectionStatus, distinctTeam and sportId only change how the child composables draw. Apart from
 * the image painter that Coil remembers, nothing here holds state.
 */
package com.jalvolia.minotia.pickexperience.ui.pickslip

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.minotia.model.PlayerSelectionStatus
import com.jalvolia.minotia.pickexperience.ui.buttons.PickableSelectionButton
import com.jalvolia.minotia.pickexperience.ui.pickablecell.PickableCompetitionInformation
import com.jalvolia.minotia.pickexperience.ui.pickablecell.PickableEntityName as PickableEntityView
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickSelectionState as LineupPlayer
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Dimens as AppDimensions
import com.minotia.ui.theme.Fonts as AppFonts
import com.jalvolia.minotia.pickexperience.util.isNotNullOrEmpty

/**
 * Renders a single player of the lineup as one row: the player headshot,
 * name, competition information and market line, followed by a selection
 * button for each active selection of the player's market.
 */
@Composable
fun LineupCorrelationPickableItem(
    player: LineupPlayer,
    selectionStatus: PlayerSelectionStatus,
    distinctTeam: Int,
    sportId: Int,
) {
    val pickable = player.pickable
    val market = player.activeMarket
    // Uses the preformatted target value when it is neither null nor empty, and falls back to the
    // raw number's toString otherwise; for example, a null formatted value with targetValue 24.5
    // shows "24.5".
    val targetValue = if (market.formattedTargetValue.isNotNullOrEmpty()) {
        market.formattedTargetValue
    } else {
        market.targetValue.toString()
    }
    val marketName = player.marketCategory.marketName

    // The text column takes weight 1f, so it fills whatever width the image and the buttons leave,
    // and this keeps the buttons at the end of the row.
    Row(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box {
            // Dark image URLs come first; ifEmpty falls back to the regular URLs only when the
            // first dark string is empty.
            val headshotUrl = pickable.firstPickableEntity.darkEntityImageUrls.getFirstString()
                .ifEmpty { pickable.firstPickableEntity.entityImageUrls.getFirstString() }

            // Coil loads the URL asynchronously and shows the fixed drawable resource if the
            // request fails; the painter is remembered across recompositions.
            val painter = rememberAsyncImagePainter(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(headshotUrl)
                    .error(2131231042)
                    .build(),
            )
            Image(
                painter = painter,
                contentDescription = "Player Headshot Image",
                modifier = Modifier
                    .size(AppDimensions.playerImageSize)
                    .clip(CircleShape)
                    .border(
                        AppDimensions.borderWidth,
                        AppColors.borderColor,
                        RoundedCornerShape(AppDimensions.cornerRadius),
                    ),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
            )
            // Small image drawn over the bottom-end corner of the headshot
            Image(
                painter = painterResource(2131231309),
                contentDescription = "player error",
                modifier = Modifier
                    .size(AppDimensions.badgeIconSize)
                    .align(Alignment.BottomEnd),
            )
        }

        Spacer(Modifier.width(AppDimensions.imageSpacing))

        // Player name, competition info and market line in a column
        Column(
            modifier = Modifier.weight(1f, fill = true).wrapContentHeight(),
        ) {
            // Only the first pickable entity supplies the name, and that is the same entity whose
            // images feed the headshot.
            PickableEntityView(
                pickableEntity = pickable.firstPickableEntity,
            )
            // The second argument is true when either the pickable is unpickable or its market is
            // paused; the third is true only when the lineup spans more than one distinct team, so
            // distinctTeam 1 gives false.
            PickableCompetitionInformation(
                pickable,
                pickable.isUnpickable || market.isPaused,
                distinctTeam > 1,
                sportId,
            )
            // Target value and market name are joined by a single space, for example "24.5" and
            // "Points" become "24.5 Points".
            Text(
                "$targetValue $marketName",
                color = AppColors.textColor,
                fontSize = AppDimensions.bodyFontSize,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFonts.bodyFontFamily,
                lineHeight = AppDimensions.bodyLineHeight,
            )
        }

        // One button per active selection of the market
        for (selection in market.activeSelections) {
            // The status belongs to the player, not to a selection, so every button in the row
            // shows the same state; any status other than SELECTED draws as unselected.
            val isSelected = selectionStatus == PlayerSelectionStatus.SELECTED
            PickableSelectionButton(
                modifier = Modifier,
                isSelected = isSelected,
                isDisabled = false,
                showMultiplierChanged = false,
                marketSelection = selection,
                marketCategory = player.marketCategory,
                isPickExperience = false,
                onSelectionClick = {},
            )
            // A gap is added only when there are exactly two selections, and only after the first;
            // one selection, or three or more, get no spacer.
            if (market.activeSelections.size == 2 &&
                selection == market.activeSelections[0]
            ) {
                Spacer(Modifier.width(AppDimensions.selectionSpacing))
            }
        }
    }
}
