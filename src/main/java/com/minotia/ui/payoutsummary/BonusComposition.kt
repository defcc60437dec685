/*
 * Draws a bonus badge: a rounded pill with a horizontal green gradient, pinned to the bottom
 * centre of a Box, with a looping Lottie animation in the same Box. Two overloads share this
 * layout. The first shows an icon and a formatted currency amount, and it can turn the animation
 * off. The second shows a fixed label at a fixed width and always animates. Both load the
 * composition from the same raw resource, and both declare the Row before the animation so that
 * the animation draws over the pill.
 */
package com.minotia.ui.payoutsummary

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.jalvolia.libraries.androidutils.CurrencyUtil
import com.minotia.R
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.shape.RoundedCornerShape as roundedShape
import com.minotia.ui.util.formatStringResource
import com.minotia.ui.util.resolvedString
import com.minotia.ui.theme.Fonts.BarlowCondensed
import com.minotia.ui.theme.Dimens.BonusLabelHeight
import com.minotia.ui.theme.Dimens.BonusLabelWidth
import com.minotia.ui.theme.Dimens.BonusTextLineHeight
import com.minotia.ui.theme.Dimens.BonusTextSize
import com.minotia.ui.theme.Colors.CommunicationBlack
import com.minotia.ui.theme.Colors.CommunicationDfsBrightGreen
import com.minotia.ui.theme.Colors.CommunicationSuccessGreen
import com.minotia.ui.theme.Dimens.iconSize as IconSize
import com.minotia.ui.theme.Dimens.iconTextSpacing as IconTextSpacing
import com.minotia.ui.theme.Dimens.paddingLarge as PaddingLarge
import com.minotia.ui.theme.Dimens.PaddingNone
import com.minotia.ui.theme.Dimens.paddingSmall as PaddingSmall

/**
 * The icon flag chooses the money bag or the diamond image. The animation flag decides whether the
 * animation is drawn and also sets the pill's bottom gap.
 */
@Composable
fun BonusComposition(
    modifier: Modifier = Modifier,
    bonusAmount: Double,
    showMoneyBagIcon: Boolean = false,
    showLottieAnimation: Boolean = true,
) {
    // The composition is loaded through a delegate even when showLottieAnimation is false. Until
    // it loads, LottieAnimation draws nothing.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.playoutbonuspop))

    // Only startX is set, so endX keeps its default and the gradient stretches across the full
    // width of the pill.
    val gradientBrush = Brush.horizontalGradient(
        listOf(
            CommunicationDfsBrightGreen,
            CommunicationSuccessGreen
        ),
        startX = 0f
    )

    // With the animation on, the pill is lifted PaddingLarge above the Box's bottom edge. With it
    // off, PaddingNone lets the pill sit flush at the bottom.
    val paddingModifier = if(showLottieAnimation) {
        PaddingLarge
    }else {
        PaddingNone
    }

    // The caller's modifier sizes and places only the Box. In the Row chain, the first padding
    // comes before background, so the bottom gap stays outside the gradient. The second padding
    // comes after height, so it insets the content inside the fixed height.
    Box(
        modifier = modifier
    ) {
        // Text with gradient background and padding
        Row(
            modifier = Modifier
                .padding(bottom = paddingModifier)
                .background(gradientBrush, roundedShape(PaddingLarge))
                .height(BonusLabelHeight)
                .padding(horizontal = PaddingLarge, vertical = PaddingSmall)
                .align(Alignment.BottomCenter),
            horizontalArrangement = Arrangement.spacedBy(IconTextSpacing, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Exactly one icon is drawn, at IconSize. spacedBy puts IconTextSpacing between the
            // icon and the text and centres the pair horizontally.
            if(showMoneyBagIcon) {
                Image(
                    painter = painterResource(id = R.drawable.ic_moneybag),
                    contentDescription = R.string.playoutsummary_moneybagiconcontentdescription.resolvedString(),
                    modifier = Modifier
                        .size(IconSize)
                        .align(Alignment.CenterVertically)
                )
            }else {
                Image(
                    painter = painterResource(id = R.drawable.ic_diamond),
                    contentDescription = R.string.playoutsummary_diamondiconcontentdescription.resolvedString(),
                    modifier = Modifier
                        .size(IconSize)
                        .align(Alignment.CenterVertically)
                )
            }

            // The amount is passed through CurrencyUtil.formatCurrency, and that result fills the
            // string resource's placeholder. This runs again on every recomposition of the Row.
            val formattedAmount = R.string.playoutsummary_bonustext.formatStringResource(CurrencyUtil.formatCurrency(bonusAmount))

            Text(
                text = formattedAmount,
                modifier = Modifier,
                style = TextStyle(
                    color = CommunicationBlack,
                    fontSize = BonusTextSize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = BarlowCondensed,
                    lineHeight = BonusTextLineHeight
                )
            )
        }

        // The animation comes after the Row, so it draws on top. It has no size modifier and loops
        // forever, and with clipToCompositionBounds false it may paint outside its own bounds.
        if(showLottieAnimation) {
            LottieAnimation(
                composition = composition,
                modifier = Modifier,
                iterations = LottieConstants.IterateForever,
                applyOpacityToLayers = true,
                clipToCompositionBounds = false
            )
        }
    }
}

/**
 * This overload takes no amount. It always keeps the PaddingLarge bottom gap, fixes the pill's
 * width, and always draws the animation.
 */
@Composable
fun BonusComposition(
    modifier: Modifier = Modifier,
) {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.playoutbonuspop))

    val gradientBrush = Brush.horizontalGradient(
        listOf(
            CommunicationDfsBrightGreen,
            CommunicationSuccessGreen
        ),
        startX = 0f
    )

    // Here width and height are both set before the inner padding, so BonusLabelWidth includes the
    // horizontal padding.
    Box(
        modifier = modifier
    ) {
        // text with gradient background and padding
        Row(
            modifier = Modifier
                .padding(bottom = PaddingLarge)
                .background(gradientBrush, roundedShape(PaddingLarge))
                .width(BonusLabelWidth)
                .height(BonusLabelHeight)
                .padding(horizontal = PaddingLarge, vertical = PaddingSmall)
                .align(Alignment.BottomCenter),
            horizontalArrangement = Arrangement.spacedBy(PaddingSmall, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The Row has only this text as a child, so the PaddingSmall spacing adds no gap and
            // only centres the text.
            Text(
                text = R.string.playoutsummary_bonuspoparabel.resolvedString(),
                modifier = Modifier,
                style = TextStyle(
                    color = CommunicationBlack,
                    fontSize = BonusTextSize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = BarlowCondensed,
                    lineHeight = BonusTextLineHeight
                )
            )
        }

        // The animation settings match the first overload's, but here nothing turns it off.
        LottieAnimation(
            composition = composition,
            modifier = Modifier,
            iterations = LottieConstants.IterateForever,
            applyOpacityToLayers = true,
            clipToCompositionBounds = false
        )
    }
}
