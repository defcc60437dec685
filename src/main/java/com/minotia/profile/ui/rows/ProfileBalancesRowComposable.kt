/*
 * Draws one white, rounded balance row. On the left is an icon in a tinted square, then a title
 * above a balance value, then an optional trailing slot pushed to the far edge. The caller passes
 * the drawable id, both strings and the slot. Nothing is remembered here, so each recomposition
 * redraws from those arguments. Every size, colour and font comes from the shared theme objects.
 */
package com.minotia.profile.ui.rows

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

import com.minotia.ui.theme.Colors as DefaultPromoDetailRepository
import com.minotia.ui.theme.Dimens as EnvironmentDependencies
import com.minotia.ui.theme.Fonts as MyPicksState

/**
 * A null rowButton leaves only the spacer after the text, so the row stays full width with an
 * empty end.
 */
@Composable
fun BalancesRow(
    @DrawableRes iconResId: Int,
    rowTitle: String,
    balanceText: String,
    rowButton: (@Composable () -> Unit)? = null,
) {
    // Vertical centring puts the icon square, the two text lines and the trailing slot on one
    // midline whatever their own heights are.
    Row(
        modifier = Modifier
            .height(EnvironmentDependencies.balance_row_height)
            .background(
                color = DefaultPromoDetailRepository.white,
                shape = RoundedCornerShape(EnvironmentDependencies.default_padding)
            )
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Padding comes before size, so the horizontal gap sits outside the tinted square. The
        // square keeps the full balance_icon_box_size, and swapping the two would shrink the
        // coloured area.
        Box(
            modifier = Modifier
                .padding(horizontal = EnvironmentDependencies.large_padding_10)
                .size(EnvironmentDependencies.balance_icon_box_size)
                .background(
                    color = DefaultPromoDetailRepository.icon_box_background,
                    shape = RoundedCornerShape(EnvironmentDependencies.small_padding)
                ),
            contentAlignment = Alignment.Center
        ) {
            // The white tint recolours any drawable passed in, so a multi-colour icon shows as a
            // white silhouette on the tinted square.
            Icon(
                painter = painterResource(id = iconResId), // Use the passed icon resource ID
                contentDescription = "balance row icon",
                tint = Color.White
            )
        }

        // The column only takes the width of its longer line, which leaves all spare width to the
        // spacer.
        Column(
            Modifier
                .wrapContentWidth()
        ) {
            Text(
                text = rowTitle,
                style = TextStyle(
                    color = DefaultPromoDetailRepository.dark_gray,
                    fontSize = EnvironmentDependencies.balance_text_size,
                    fontWeight = FontWeight.Medium,
                    fontFamily = MyPicksState.switzer_medium_font_family,
                    lineHeight = EnvironmentDependencies.text_line_height
                )
            )
            Text(
                text = balanceText,
                style = TextStyle(
                    color = DefaultPromoDetailRepository.black,
                    fontSize = EnvironmentDependencies.balance_text_size,
                    fontWeight = FontWeight.Medium,
                    fontFamily = MyPicksState.switzer_medium_font_family,
                    lineHeight = EnvironmentDependencies.text_line_height
                )
            )
        }
        // The weight makes the spacer absorb whatever width is left. For example, in a 360dp row
        // where the icon and text take 200dp and the button 60dp, the spacer gets 100dp and the
        // button ends flush at the right.
        Spacer(modifier = Modifier.weight(1f).fillMaxHeight(1f))
        // The slot is drawn only when a lambda was given.
        rowButton?.invoke()
    }
}
