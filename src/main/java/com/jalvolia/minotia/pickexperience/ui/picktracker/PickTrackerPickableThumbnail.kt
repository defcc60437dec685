/*
 * Renders a circular thumbnail for a selected pickable: a shadowed background circle, the entity
 * image loaded asynchronously on top of it, and a not-allowed badge when the pickable is invalid.
 * The border colour lives in an Animatable, which a LaunchedEffect keyed on projectionChange
 * either animates to the projection-changed colour or snaps to the caller's default colour.
 * Invalid pickables ignore that value and use the invalid border colour instead.
 */
package com.jalvolia.minotia.pickexperience.ui.picktracker

import androidx.compose.animation.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.jalvolia.minotia.R
import androidx.compose.ui.draw.shadow as elevationShadow
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickSelectionState
import com.minotia.ui.theme.Colors as ThemeColors
import com.minotia.ui.theme.Dimens as ThemeDimens

@Composable
fun PickTrackerPickableThumbnail(
    selectedPickable: PickSelectionState,
    validPickable: Boolean,
    iconSize: Dp,
    defaultBorderColor: Color,
    projectionChange: Boolean,
    backgroundModifier: Modifier,
) {
    val pickable = selectedPickable.pickable
    // Falls back to the regular image when no dark image is available
    val pickableEntityImageUrl =
        pickable.firstPickableEntity.darkEntityImageUrls.primaryUrl
            .ifEmpty { pickable.firstPickableEntity.entityImageUrls.primaryUrl }
    // remember keeps the same Animatable across recompositions, so a running animation is not
    // reset. It starts at the initial border colour until the effect first runs.
    val borderColor = remember { Animatable(ThemeColors.initialBorder) }

    // The effect relaunches only when projectionChange flips, and relaunching cancels any running
    // animation. If defaultBorderColor changes while projectionChange stays false, the border does
    // not snap to the new colour.
    LaunchedEffect(projectionChange) {
        if (projectionChange) {
            borderColor.animateTo(
                targetValue = ThemeColors.projectionChangedBorder,
                animationSpec = tween(durationMillis = 400)
            )
        } else {
            borderColor.snapTo(defaultBorderColor)
        }
    }

    // Children stack in declaration order: background circle, then image, then badge on top.
    Box {
        // This box draws nothing itself. Its size and circular clip give backgroundModifier an
        // iconSize circle to paint behind the image.
        Box(
            modifier = Modifier
                .size(iconSize)
                .elevationShadow(ThemeDimens.thumbnailElevation, CircleShape)
                .clip(CircleShape)
                .then(backgroundModifier)
        )
        // If the URL fails to load, the logo drawable is shown. The border follows the animated
        // colour only while validPickable is true.
        Image(
            painter = rememberAsyncImagePainter(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(pickableEntityImageUrl)
                    .error(R.drawable.logo)
                    .build()
            ),
            contentDescription = stringResource(com.jalvolia.minotia.R.string.entity_icon),
            modifier = Modifier
                .size(iconSize)
                .clip(CircleShape)
                .border(
                    width = ThemeDimens.thumbnailBorderWidth,
                    color = if (validPickable) borderColor.value else ThemeColors.invalidBorder,
                    shape = RoundedCornerShape(ThemeDimens.thumbnailCornerRadius),
                ),
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop
        )
        // The badge aligns to the outer box's bottom-end corner, so it overlaps the thumbnail
        // edge.
        if (!validPickable) {
            Image(
                painter = painterResource(R.drawable.ic_not_allowed),
                contentDescription = stringResource(R.string.not_allowed),
                modifier = Modifier
                    .size(ThemeDimens.notAllowedIconSize)
                    .align(alignment = Alignment.BottomEnd),
            )
        }
    }
}
