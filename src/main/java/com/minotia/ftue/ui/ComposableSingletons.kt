/*
 * Holds prebuilt composable lambdas that serve as button content for onboarding screens, grouped
 * into one nested object per screen. Because each lambda is a val inside an object, it is created
 * once when its object is first accessed and is then shared by every caller. The RowScope
 * receivers mean the content is laid out in a horizontal row. Each piece of text takes its color,
 * size, line height and font from the app theme objects, and only the weight differs by role.
 */
package com.minotia.ftue.ui

import com.minotia.ftue.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Dimens as AppDimens
import com.minotia.ui.theme.Fonts as AppFonts

/**
 * Callers reach a lambda by its screen object and its numbered name, so renaming either one
 * changes every reference to it.
 */
internal object ComposableSingletons {
    internal object LandingPageComposableKt {
        /**
         * Primary call-to-action label for the landing page, in medium weight with the primary
         * button text color.
         */
        val `lambda-1`: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(R.string.pconboarding_button_cta),
                color = AppColors.primaryButtonText,
                style = TextStyle(
                    fontSize = AppDimens.buttonTextSize,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppFonts.defaultFontFamily,
                    lineHeight = AppDimens.buttonLineHeight
                )
            )
        }
        /**
         * Same style as the landing page's first lambda, with only the string and the color
         * changed, for an outlined login button.
         */
        val `lambda-2`: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(R.string.loginfragment_textbutton_header),
                color = AppColors.outlinedButtonText,
                style = TextStyle(
                    fontSize = AppDimens.buttonTextSize,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppFonts.defaultFontFamily,
                    lineHeight = AppDimens.buttonLineHeight
                )
            )
        }
    }
    /**
     * Both lambdas here use theme dimensions for their text size and line height; only the first
     * one takes the smaller button sizes.
     */
    internal object NotificationPrimerComposable {
        /**
         * Shows the label, a small spacer, and then a forward-arrow icon, all side by side in the
         * row; the text is hard-coded white in normal weight.
         */
        val `lambda-1`: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(R.string.notificationprimer_button_cta),
                color = Color.White,
                style = TextStyle(
                    fontSize = AppDimens.smallButtonTextSize,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.defaultFontFamily,
                    lineHeight = AppDimens.smallButtonLineHeight
                )
            )
            Spacer(Modifier.width(AppDimens.smallSpacing))
            Icon(
                painter = painterResource(R.drawable.ic_arrow_forward_black_24dp),
                contentDescription = "Forward arrow",
                modifier = Modifier.size(AppDimens.smallIconSize),
                tint = AppColors.forwardIconTint
            )
        }
        /**
         * Secondary dismiss label, in light weight with the secondary button text color.
         */
        val `lambda-2`: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(R.string.not_now),
                color = AppColors.secondaryButtonText,
                style = TextStyle(
                    fontSize = AppDimens.buttonTextSize,
                    fontWeight = FontWeight.Light,
                    fontFamily = AppFonts.defaultFontFamily,
                    lineHeight = AppDimens.buttonLineHeight
                )
            )
        }
    }
    internal object ForcedOnboardingComposableKt {
        /**
         * Empty content: calling it emits nothing, so a caller can pass it wherever a composable
         * slot must be filled but nothing should show.
         */
        val `lambda-1`: @Composable () -> Unit = {}
    }
}
