/*
 * Draws one pill-shaped outlined button for a filter item, with colours and enabled state taken
 * from the item's status. A click first starts a scroll of the shared list to this pill's position
 * in the caller's coroutine scope, then passes the pill key to the caller. Options add a remote
 * logo with a placeholder, a round badge after the label, and a tag above the pill with a Lottie
 * sparkle. A random delay before the sparkle starts is tracked in remembered state, and the
 * sparkle only plays once that state flips and the tag is shown.
 */
package com.jalvolia.libraries.arenacomponentcompose

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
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
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.Pill as FlatPillItem
import com.jalvolia.libraries.arenacomponentcompose.pillbutton.scrollToIndex
import com.minotia.ui.theme.Colors.activeBackground as ActiveBackground
import com.minotia.ui.theme.Colors.ActiveEnd
import com.minotia.ui.theme.Colors.ActiveStart
import com.minotia.ui.theme.Colors.BadgeBackground
import com.minotia.ui.theme.Fonts.BadgeFontFamily
import com.minotia.ui.theme.Dimens.badgeSize as BadgeSize
import com.minotia.ui.theme.Dimens.Border
import com.minotia.ui.theme.Colors.contentColor as ContentColor
import com.minotia.ui.theme.Colors.Disabled
import com.minotia.ui.theme.Dimens.logoSize as LogoSize
import com.minotia.ui.theme.Colors.NewTagBackground
import com.minotia.ui.theme.Colors.NewTagText
import com.minotia.ui.theme.Colors.neutral as Neutral
import com.minotia.ui.theme.Fonts.PillFontFamily
import com.minotia.ui.theme.Dimens.smallLineHeight as SmallLineHeight
import com.minotia.ui.theme.Dimens.smallTextSize as SmallTextSize
import com.minotia.ui.theme.Dimens.spacing as Spacing
import com.minotia.ui.theme.Dimens.TagCornerRadius
import com.minotia.ui.theme.Dimens.tagLetterSpacing as TagLetterSpacing
import com.minotia.ui.theme.Dimens.tagPadding as TagPadding
import com.minotia.ui.theme.Dimens.textLineHeight as TextLineHeight
import com.minotia.ui.theme.Dimens.textSize as TextSize

/**
 * The index is the pill's position among the pills, and hasInitialItem shifts it by one to match
 * the list position. The key is passed back on click. The textAtEnd value is only drawn when
 * hasTextAtEnd is true.
 */
@Composable
fun FlatPillButton(
    item: FlatPillItem,
    scope: CoroutineScope,
    listState: LazyListState,
    hasInitialItem: Boolean,
    index: Int,
    onClick: (String) -> Unit,
    pillKey: String,
    showImage: Boolean = false,
    logoUrl: String = "",
    fallbackIcon: Int? = null,
    hasTextAtEnd: Boolean = false,
    textAtEnd: String = "",
    showNewTag: Boolean = false
) {
    // A status other than ACTIVE gives both gradient stops the same Disabled colour, so the border
    // is a flat grey. This covers every non-active status, not only DISABLED.
    val gradientBrush = Brush.horizontalGradient(
        listOf(
            if (item.status == PillStatus.ACTIVE) ActiveStart else Disabled,
            if (item.status == PillStatus.ACTIVE) ActiveEnd else Disabled
        )
    )
    // Only ACTIVE gets the highlighted fill, and every other status falls back to Neutral.
    val backgroundColor =
        if (item.status == PillStatus.ACTIVE) ActiveBackground else Neutral

    // Being remembered, the flag survives recomposition, so the sparkle does not restart each time
    // the pill recomposes.
    val startSparkleAnimation = remember { mutableStateOf(false) }

    // Starts the sparkle after a random delay of up to one second
    LaunchedEffect(Unit) {
        // The bound is exclusive, so the wait is 0 to 999 ms, chosen anew by each pill. Several
        // pills on screen therefore start their sparkles at different moments.
        delay(Random.nextLong(0L, 1000L))
        // This is set even when showNewTag is false, but it is only read inside the tag branch.
        startSparkleAnimation.value = true
    }

    // The Box lets the tag and the sparkle, drawn after the button, overlap it.
    Box {
        // The spring-based size animation smooths width changes, such as the badge or logo
        // appearing. A damping ratio of 0.75 allows a slight overshoot.
        OutlinedButton(
            modifier = Modifier
                .wrapContentHeight()
                .wrapContentWidth()
                .animateContentSize(spring(dampingRatio = 0.75f))
                .align(Alignment.Center),
            onClick = {
                scope.launch {
                    // With hasInitialItem true and index 2, the list scrolls to position 3. The
                    // scroll runs in its own coroutine, so onClick fires right away without
                    // waiting for it to finish.
                    listState.scrollToIndex(if (hasInitialItem) index + 1 else index)
                }
                onClick(pillKey)
            },
            enabled = item.status != PillStatus.DISABLED,
            shape = RoundedCornerShape(99),
            border = BorderStroke(Border, gradientBrush),
            colors = ButtonDefaults.outlinedButtonColors(
                backgroundColor = backgroundColor,
                contentColor = ContentColor
            )
        ) {
            if (showImage) {
                val context = LocalContext.current
                // The also block only adds a placeholder when fallbackIcon is non-null, and it
                // returns the same builder so the chain continues to build().
                val imageRequest = ImageRequest.Builder(context)
                    .data(logoUrl).also {
                        fallbackIcon?.let { resId ->
                            it.placeholder(resId)
                        }
                    }
                    .build()
                // A DISABLED item gets a colour matrix with saturation 0, which renders the logo
                // in greyscale. Any other status keeps the original colours.
                Image(
                    painter = rememberAsyncImagePainter(imageRequest),
                    contentDescription = stringResource(R.string.content_description_live_tournaments),
                    modifier = Modifier.size(LogoSize),
                    contentScale = ContentScale.Fit,
                    colorFilter = if (item.status == PillStatus.DISABLED) ColorFilter.colorMatrix(
                        ColorMatrix().apply { setToSaturation(0f) }
                    ) else null
                )
                // The spacer keeps the logo and the label apart and exists only when the logo
                // does.
                Spacer(Modifier.width(Spacing))
            }
            // The grey text colour is tied to DISABLED alone, while the border greys out for any
            // non-active status.
            val textStyle = TextStyle(
                color = if (item.status == PillStatus.DISABLED) Disabled else ContentColor,
                fontSize = TextSize,
                fontWeight = FontWeight.Bold,
                fontFamily = PillFontFamily,
                lineHeight = TextLineHeight
            )
            Text(item.label, style = textStyle)
            // The badge is a fixed BadgeSize square with a circular fill. Text longer than that
            // box is centred and wraps inside it rather than widening the pill.
            if (hasTextAtEnd) {
                Spacer(Modifier.width(Spacing))
                Text(
                    text = textAtEnd,
                    modifier = Modifier
                        .width(BadgeSize)
                        .height(BadgeSize)
                        .background(BadgeBackground, CircleShape),
                    color = Neutral,
                    fontSize = SmallTextSize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = BadgeFontFamily,
                    textAlign = TextAlign.Center
                )
            }
        }
        if (showNewTag) {
            // The composition loads from a raw resource whenever the tag is shown, even before the
            // sparkle is allowed to play.
            val composition by rememberLottieComposition(
                spec = LottieCompositionSpec.RawRes(R.raw.tournament_toggle_twinkle_anim)
            )
            // The negative y offset of one Spacing lifts the tag above the pill's top edge. Its
            // TopCenter alignment centres it horizontally on the Box.
            Text(
                text = stringResource(R.string.live_tag),
                modifier = Modifier
                    .wrapContentSize()
                    .offset(y = -Spacing)
                    .background(NewTagBackground, RoundedCornerShape(TagCornerRadius))
                    .padding(TagPadding)
                    .align(Alignment.TopCenter),
                style = TextStyle(
                    color = NewTagText,
                    fontSize = SmallTextSize,
                    fontFamily = PillFontFamily,
                    letterSpacing = TagLetterSpacing,
                    textAlign = TextAlign.Center,
                    lineHeight = SmallLineHeight
                )
            )
            // Until the random delay ends, no animation is composed. After it, the sparkle loops
            // forever at the Box's start edge.
            if (startSparkleAnimation.value) {
                LottieAnimation(
                    composition,
                    modifier = Modifier.align(Alignment.CenterStart),
                    iterations = LottieConstants.IterateForever
                )
            }
        }
    }
}
