/*
 * Draws one league filter pill: a circular outlined button holding a remote logo, a one-line label
 * under it and, if asked, a "new" tag with a looping sparkle above it. The pill's status sets its
 * look. Active pills get a gradient border and the active fill, while disabled pills are greyed,
 * desaturated, half transparent and cannot be tapped. A tap scrolls the shared list to this pill
 * and reports its key to the caller. Each pill waits its own random delay before its sparkle
 * starts, so sparkles in a row begin at different times.
 */
package com.jalvolia.libraries.arenacomponentcompose

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.LeaguePill
import com.jalvolia.libraries.arenacomponentcompose.pillbutton.scrollToIndex
import com.minotia.ui.theme.Colors as ColorTokens
import com.minotia.ui.theme.Fonts as FontTokens
import com.minotia.ui.theme.Dimens as SizeTokens

/**
 * The hasInitialItem flag moves the scroll target one place to the right. The fallbackIcon
 * drawable is shown both when no image data is given and when loading fails.
 */
@Composable
fun VerticalPillButton(
    item: LeaguePill,
    scope: CoroutineScope,
    listState: LazyListState,
    hasInitialItem: Boolean,
    index: Int,
    onClick: (String) -> Unit,
    pillKey: String,
    logoUrl: String = "",
    showNewTag: Boolean = true,
    fallbackIcon: Int? = null,
) {
    // Every status other than ACTIVE takes the inactive border and the default fill, DISABLED
    // included.
    val isActive = item.status == PillStatus.ACTIVE

    // Each branch yields a Brush. The inactive branches pass two stops of the same colour, so they
    // draw a solid border, muted for my-leagues pills and the default colour otherwise.
    val borderBrush = if (isActive) {
        Brush.horizontalGradient(listOf(ColorTokens.activeGradientStart, ColorTokens.activeGradientEnd))
    } else {
        if (item.isMyLeagues) {
            Brush.horizontalGradient(listOf(ColorTokens.muted, ColorTokens.muted))
        } else {
            Brush.horizontalGradient(listOf(ColorTokens.defaultBorder, ColorTokens.defaultBorder))
        }
    }

    val backgroundColor = if (isActive) ColorTokens.activeFill else ColorTokens.defaultFill
    // The flag is remembered, so it survives recomposition. It starts false, which keeps the
    // sparkle hidden until the delayed effect below flips it.
    var startSparkleAnimation by remember { mutableStateOf(false) }

    // Starts the sparkle after a random delay of up to one second
    LaunchedEffect(Unit) {
        // The upper bound is exclusive, so the wait is 0 to 999 ms. Keyed on Unit, the effect runs
        // once each time the pill enters composition and is cancelled if the pill leaves it.
        delay(Random.nextLong(0L, 1000L))
        startSparkleAnimation = true
    }

    // The column and the button share this handler. The scroll runs in a launched coroutine, so
    // onClick(pillKey) fires at once without waiting for the scroll to finish.
    val onClickEvent = {
        scope.launch {
            // For example, if an initial item sits ahead of the pills, the pill at index 2 scrolls
            // the list to position 3. Otherwise it scrolls to position 2.
            val effectiveIndex = if (hasInitialItem) index + 1 else index
            listState.scrollToIndex(effectiveIndex)
        }
        onClick(pillKey)
    }

    // The Box stacks the tag and sparkle on top of the pill column, so they can overlap the
    // button.
    Box {
        // Making the whole column clickable lets a tap on the label or spacer act like a tap on
        // the button. It is switched off for DISABLED pills, the same as the button.
        Column(
            modifier = Modifier
                .width(SizeTokens.pillSize)
                .clickable(enabled = item.status != PillStatus.DISABLED, onClick = onClickEvent),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            OutlinedButton(
                onClick = onClickEvent,
                modifier = Modifier
                    .size(SizeTokens.pillSize)
                    .animateContentSize(animationSpec = spring(dampingRatio = Spring.DampingRatioLowBouncy))
                    .align(Alignment.CenterHorizontally),
                enabled = item.status != PillStatus.DISABLED,
                shape = CircleShape,
                border = BorderStroke(SizeTokens.borderWidth, borderBrush),
                colors = ButtonDefaults.outlinedButtonColors(backgroundColor, ColorTokens.pillContent),
                contentPadding = PaddingValues(0.dp),
            ) {
                // The request is rebuilt from logoUrl and the current context, and Coil loads it
                // asynchronously into the painter.
                Image(
                    painter = rememberAsyncImagePainter(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(logoUrl)
                            .apply {
                                // Placeholders are set only when a fallback icon is given.
                                // Otherwise Coil's own defaults apply.
                                fallbackIcon?.let {
                                    fallback(it)
                                    error(it)
                                }
                            }
                            .build()
                    ),
                    contentDescription = "League Logo Image",
                    modifier = Modifier.size(SizeTokens.logoSize),
                    contentScale = ContentScale.Fit,
                    alpha = if (item.status == PillStatus.DISABLED) 0.5f else 1f,
                    colorFilter = if (item.status == PillStatus.DISABLED) {
                        // Saturation 0 turns the logo to greyscale. Together with the 0.5 alpha
                        // above, this gives the disabled look.
                        ColorFilter.colorMatrix(
                            ColorMatrix().apply {
                                setToSaturation(0f)
                            })
                    } else {
                        null
                    },
                )
            }
            Spacer(
                modifier = Modifier
                    .height(SizeTokens.smallSpacing)
            )


            // With maxLines = 1, a longer label is cut to one line instead of wrapping under the
            // fixed-width pill.
            Text(
                text = item.label,
                style = TextStyle(
                    color = if (item.status == PillStatus.DISABLED) {
                        ColorTokens.muted
                    } else {
                        ColorTokens.pillContent
                    },
                    fontSize = SizeTokens.labelFontSize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontTokens.labelFont,
                    lineHeight = SizeTokens.labelLineHeight,
                ),
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
        }
        // The Lottie composition starts loading as soon as the tag is shown, so it loads during
        // the random delay rather than after it.
        if (showNewTag) {
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.vertical_sparkle))
            // Offset comes before background and padding, so the whole tag, background included,
            // is lifted upward. It is then centred at the top of the Box.
            Text(
                modifier = Modifier
                    .wrapContentSize()
                    .offset(y = -SizeTokens.tagOffset)
                    .background(ColorTokens.tagBackground, RoundedCornerShape(SizeTokens.smallSpacing))
                    .padding(SizeTokens.tagPadding)
                    .align(Alignment.TopCenter),
                text = stringResource(R.string.new_text),
                style = TextStyle(
                    color = ColorTokens.tagText,
                    fontSize = SizeTokens.labelFontSize,
                    fontFamily = FontTokens.tagFont,
                    letterSpacing = SizeTokens.tagLetterSpacing,
                    textAlign = TextAlign.Center,
                    lineHeight = SizeTokens.tagLineHeight,
                ),
            )
            // No progress is passed, so LottieAnimation drives playback itself and repeats it
            // without end once the composition is available.
            if (startSparkleAnimation) {
                LottieAnimation(
                    composition = composition,
                    iterations = LottieConstants.IterateForever,
                )
            }
        }
    }
}
