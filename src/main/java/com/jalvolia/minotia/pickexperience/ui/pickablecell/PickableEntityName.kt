/*
 * Renders one row for a pickable entity: a team logo, its short name, a position or jersey label,
 * an optional attribute label and, when asked, status cells. Text colors and logo opacity live in
 * remembered Animatable states. A LaunchedEffect retargets them whenever isPickUnavailable
 * changes, so the row fades between a normal and a dimmed look over half a second instead of
 * snapping.
 */
package com.jalvolia.minotia.pickexperience.ui.pickablecell

import androidx.compose.animation.Animatable
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.jalvolia.minotia.R
import com.jalvolia.minotia.common.model.competition.PickableCompetition
import com.jalvolia.minotia.common.model.pickable.PickableEntity
import com.jalvolia.minotia.common.model.pickable.PickableEntityStatus
import kotlinx.coroutines.launch
import com.jalvolia.minotia.pickexperience.util.withAlpha
import com.jalvolia.minotia.pickexperience.ui.pickablecell.CompetitionStatusCell
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts
import com.jalvolia.minotia.pickexperience.util.hasText

/**
 * Each recomposition reads the animations' current values, so colors and alpha follow them frame
 * by frame. The short name uses weight(1f, fill = false), so it shrinks and ellipsizes before the
 * labels after it are squeezed.
 */
@Composable
fun PickableEntityName(
		pickableEntity: PickableEntity,
		showStatuses: Boolean = false,
		isPickUnavailable: Boolean = false
) {
		// The logo, position, jersey number and statuses all come from this next competition.
		val competition: PickableCompetition = pickableEntity.nextCompetition
		
		// Falls back to the light logo when no dark logo is available
		val pickableEntityTeamLogoUrl =
				competition.team.darkImageUrls.hundredsixty.takeUnless { it.isEmpty() }
						?: competition.team.imageUrls.hundredsixty
		
		// Animatable Color States - Initialized to white and grey 400
		val animateColorWhiteToGrey600 = remember { Animatable(Colors.White) }
		// These states are wrapped in remember so they survive recomposition; without it every
		// recomposition would reset them to white, grey 400 and full alpha, and the fade would
		// never progress.
		val animateColorGrey400ToGrey600 = remember { Animatable(Colors.Grey400) }
		// Animatable Alpha State - Initialized to 1.0f (100%)
		val animateAlpha100To60 = remember { Animatable(1f) }
		// The duration is in milliseconds and shared by all three tweens, so the color and alpha
		// changes finish together.
		val animationDuration = 500
		
		// Side Effect: Launch coroutine when isPickUnavailable changes
		LaunchedEffect(key1 = isPickUnavailable) {
				val targetWhiteColor = if (isPickUnavailable) Colors.Grey600 else Colors.White
				val targetGreyColor = if (isPickUnavailable) Colors.Grey600 else Colors.Grey400
				// An unavailable pick fades the logo to 40% opacity, and an available one returns
				// it to full.
				val targetAlpha = if (isPickUnavailable) 0.4f else 1.0f
				// Two specs are needed because a tween is typed by the value it animates: Float
				// for alpha and Color for the colors.
				val animationSpec = tween<Float>(durationMillis = animationDuration)
				val colorAnimationSpec = tween<Color>(durationMillis = animationDuration)
				
				// Each animateTo suspends until it finishes, so each runs in its own child
				// coroutine to keep the three in parallel. If the key flips mid-fade,
				// LaunchedEffect cancels this block and its children, and the new targets start
				// from the current values.
				launch { animateColorWhiteToGrey600.animateTo(targetValue = targetWhiteColor, animationSpec = colorAnimationSpec) }
				launch { animateColorGrey400ToGrey600.animateTo(targetValue = targetGreyColor, animationSpec = colorAnimationSpec) }
				launch { animateAlpha100To60.animateTo(targetValue = targetAlpha, animationSpec = animationSpec) }
		}
		
		Row(
				modifier = Modifier.fillMaxWidth().padding(end = Dimens.endPadding),
				horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing, Alignment.CenterHorizontally),
				verticalAlignment = Alignment.Top,
		) {
				// Team Logo Image
				if (pickableEntityTeamLogoUrl.isNotBlank()) {
						// Coil loads the URL asynchronously and shows the placeholder drawable
						// until the image arrives.
						val painter = rememberAsyncImagePainter(
								ImageRequest.Builder(LocalContext.current)
										.data(pickableEntityTeamLogoUrl)
										.placeholder(R.drawable.team_logo_placeholder)
										.build()
						)
						Image(
								painter = painter,
								contentDescription = "Team Logo Image",
								modifier = Modifier
										.size(Dimens.logoSize)
										.withAlpha(animateAlpha100To60.value)
						)
				}
				
				// Short name
				Text(
						text = pickableEntity.shortName,
						modifier = Modifier.weight(1f, fill = false),
						color = animateColorWhiteToGrey600.value, // Apply animated color
						fontSize = Dimens.bodyFontSize,
						fontWeight = FontWeight.Medium,
						fontFamily = Fonts.primary,
						letterSpacing = Dimens.bodyLetterSpacing,
						textAlign = TextAlign.End,
						overflow = TextOverflow.Ellipsis,
						maxLines = 1
				)
				
				// Position or jersey number
				val positionText = when {
						// The position name wins. The jersey number is used only when there is no
						// position and gets a '#' prefix, so "27" shows as "#27".
						competition.positionName.isNotEmpty() -> competition.positionName
						competition.jerseyNum.isNotEmpty() -> "#${competition.jerseyNum}"
						else -> ""
				}
				// This Text is emitted even when both are empty, so the row keeps its slot and
				// spacing.
				Text(
						text = positionText,
						color = animateColorGrey400ToGrey600.value, // Apply animated color
						fontSize = Dimens.bodyFontSize,
						fontWeight = FontWeight.SemiBold,
						letterSpacing = Dimens.bodyLetterSpacing,
						overflow = TextOverflow.Visible,
						maxLines = 1
				)
				
				// MLB attribute
				val attributeText = parseMlbAttributes(pickableEntity)?.first
				// The attribute Text is added only when the first element of the parsed pair has
				// text, so a missing attribute adds no gap.
				if (attributeText.hasText()) {
						Text(
								text = attributeText ?: "",
								color = animateColorGrey400ToGrey600.value, // Apply animated color
								fontSize = Dimens.bodyFontSize,
								fontWeight = FontWeight.SemiBold,
								letterSpacing = Dimens.bodyLetterSpacing,
								overflow = TextOverflow.Visible,
								maxLines = 1
						)
				}
				
				// Status cells
				if (showStatuses) {
						// Each status gets its own cell in list order. isDark switches at once
						// with the flag and is not animated.
						pickableEntity.nextCompetition.statuses.forEach { status: PickableEntityStatus ->
								CompetitionStatusCell(status = status, modifier = Modifier.offset(y = Dimens.statusOffsetY), isDark = isPickUnavailable)
						}
				}
		}
}
