/*
 * Holds the search screen's composable content as lambdas: a placeholder, a leading icon and a
 * clear icon for the search field, and a clear-button label for the search row. Each lambda is a
 * val, so it is built once when its object is first used and the same instance is passed on every
 * recomposition.
 */
package com.minotia.ui.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.font.FontWeight
import com.minotia.R
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.painterResource
import com.minotia.ui.theme.Colors as ColorTokens
import com.minotia.ui.theme.Dimens as DimenTokens
import com.minotia.ui.theme.Fonts as TypographyTokens

internal object ComposableSingletons {

    internal object SearchFieldKt {

        val `lambda-1`: @Composable () -> Unit = {
            Text(
                stringResource(R.string.search_placeholder),
                color = ColorTokens.hintText
            )
        }


        /**
         * Padding comes before size, so the image keeps its full size and the padding adds to the
         * total footprint. For example, 24dp with 8dp horizontal padding takes 40dp of width.
         */
        val `lambda-2`: @Composable () -> Unit = {
            Image(
                painterResource(2131231094),
                "",
                Modifier.padding(
                        horizontal = DimenTokens.searchIconPaddingHorizontal,
                        vertical = DimenTokens.searchIconPaddingVertical
                    ).size(
                    DimenTokens.searchIconSize
                ),
                colorFilter = ColorFilter.tint(ColorTokens.iconTint)
            )
        }


        /**
         * The "Clear Search" text is the accessibility description read for this icon.
         */
        val `lambda-3`: @Composable () -> Unit = {
            Image(
                painterResource(R.drawable.ic_cancel_filled),
                "Clear Search",
                Modifier.size(DimenTokens.clearIconSize),
                colorFilter = ColorFilter.tint(ColorTokens.iconTint)
            )
        }
    }

    internal object SearchRowLambdas {

        /**
         * The RowScope receiver lets this lambda be passed where Row-scoped content is expected.
         */
        val `lambda-1`: @Composable RowScope.() -> Unit = {
            Text(
                stringResource(R.string.btn_clear),
                color = ColorTokens.buttonText,
                fontSize = DimenTokens.buttonTextSize,
                fontWeight = FontWeight.Bold,
                fontFamily = TypographyTokens.buttonFontFamily
            )
        }
    }
}
