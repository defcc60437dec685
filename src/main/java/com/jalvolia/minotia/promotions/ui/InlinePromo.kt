/*
 * Draws one inline promotion card from an InlinePromoItem. The card is bordered and rounded and
 * holds a vertical gradient. On the gradient sits a row with the promo image, an optional title
 * and an optional call-to-action button. The item's nullable fields decide which of the title and
 * button appear. isCompleted switches the button between two colour schemes.
 */
package com.jalvolia.minotia.promotions.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.jalvolia.libraries.arenacomponentcompose.button.ColoredButton
import com.jalvolia.minotia.R
import com.jalvolia.minotia.promotions.state.InlinePromoItem
import com.minotia.ui.theme.Colors as ThemeColors
import com.minotia.ui.theme.Dimens as ThemeDimens
import com.minotia.ui.theme.Fonts as ThemeFonts

@Composable
fun InlinePromo(
    promoData: InlinePromoItem,
    modifier: Modifier
) {
    // wrapContentHeight lets the card take the row's height, so it grows taller when the title
    // wraps to two lines. The caller's modifier comes first in the chain.
    Card(
        modifier = modifier
            .wrapContentHeight()
            .clickable { promoData.onImpressionAction() },
        shape = RoundedCornerShape(ThemeDimens.spacingSmall),
        backgroundColor = ThemeColors.cardBackground,
        border = BorderStroke(ThemeDimens.borderWidth, ThemeColors.cardBorder)
    ) {
        // The gradient runs top to bottom from gradientEdge to gradientCenter and back to
        // gradientEdge. The top and bottom edges therefore match, and the centre colour is
        // strongest halfway down.
        Box(
            modifier = Modifier
                .background(
                    Brush.verticalGradient(
                        listOf(
                            ThemeColors.gradientEdge,
                            ThemeColors.gradientCenter,
                            ThemeColors.gradientEdge
                        )
                    )
                )
        ) {
            // Children are spaced by spacingMedium and centred vertically, so the image, title and
            // button line up on their midlines. spacedBy only puts gaps between children that are
            // present, so a missing title or button leaves no empty slot.
            Row(
                modifier = Modifier.padding(
                    horizontal = ThemeDimens.spacingMedium,
                    vertical = ThemeDimens.spacingSmall
                ),
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.spacingMedium),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The image is always the same drawable. Only its content description comes from
                // the item, and screen readers announce that description.
                Image(
                    painter = painterResource(R.drawable.promo),
                    contentDescription = promoData.description
                )
                // With no title, the text is skipped and the button sits one gap after the image.
                promoData.title?.let {
                    // weight(1f) measures this text after the image and button, so it gets the
                    // remaining width. A long title wraps to at most two lines and then ends with
                    // an ellipsis instead of pushing the button off the row.
                    Text(
                        text = it,
                        modifier = Modifier.weight(1f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = TextStyle(
                            color = ThemeColors.contentPrimary,
                            fontSize = ThemeDimens.textSize,
                            fontWeight = FontWeight.Bold,
                            fontFamily = ThemeFonts.primary,
                            lineHeight = ThemeDimens.textLineHeight
                        )
                    )
                }
                // The button appears only for non-blank text. For example, null, "" or "   " all
                // skip it, while "Join" shows it in the style chosen by isCompleted.
                promoData.actionText?.takeIf(String::isNotBlank)?.let { text ->
                    if (!promoData.isCompleted) {
                        // Uncompleted style uses primary button colours. Its elevation is
                        // buttonElevation both at rest and when pressed, so the button does not
                        // sink on press.
                        ColoredButton(
                            text = text,
                            color = ThemeColors.primaryButtonBackground,
                            contentPadding = PaddingValues(ThemeDimens.spacingSmall),
                            textStyle = TextStyle(
                                color = ThemeColors.primaryButtonText,
                                fontSize = ThemeDimens.textSize,
                                fontWeight = FontWeight.Bold,
                                fontFamily = ThemeFonts.primary,
                                textAlign = TextAlign.Right,
                                lineHeight = ThemeDimens.textLineHeight
                            ),
                            shape = RoundedCornerShape(ThemeDimens.spacingSmall),
                            elevation = ButtonDefaults.elevation(
                                defaultElevation = ThemeDimens.buttonElevation,
                                pressedElevation = ThemeDimens.buttonElevation
                            )
                        )
                    } else {
                        // Completed style uses a contentPrimary background with
                        // secondaryButtonText text and passes no elevation. Clicks call the item's
                        // onButtonClickAction.
                        ColoredButton(
                            text = text,
                            color = ThemeColors.contentPrimary,
                            contentPadding = PaddingValues(ThemeDimens.spacingSmall),
                            textStyle = TextStyle(
                                color = ThemeColors.secondaryButtonText,
                                fontSize = ThemeDimens.textSize,
                                fontWeight = FontWeight.Bold,
                                fontFamily = ThemeFonts.primary,
                                textAlign = TextAlign.Right,
                                lineHeight = ThemeDimens.textLineHeight
                            ),
                            shape = RoundedCornerShape(ThemeDimens.spacingSmall),
                            onClick = { promoData.onButtonClickAction() }
                        )
                    }
                }
            }
        }
    }
}
