/*
 * Draws one selectable sort option as a rounded outlined button and reports its selection through
 * a callback. The item's selected flag sets three styles, computed once per composition: the
 * border brush, the fill colour and the main label colour. The visible label comes from the item's
 * labels and depends on which tab is open, while the type label beside it keeps a fixed style.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jalvolia.minotia.mypicks.model.MyPicksTab

import sortby.SortByItem
import theme.ThemeColors
import theme.ThemeFonts

/**
 * Holds no state of its own, so the caller must recompose with an updated item for the selection
 * styling to change; onSelect runs on every click, even on an already selected item.
 */
@Composable
internal fun MyPicksSortByItem(
    item: SortByItem,
    selectedTab: MyPicksTab,
    onSelect: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Both branches build a Brush so BorderStroke gets the same kind of argument either way; the
    // unselected gradient repeats one colour, which gives a flat border.
    val backgroundBrush = if (item.selected) {
        Brush.horizontalGradient(
            listOf(ThemeColors.pddKSGold15, ThemeColors.pddKSGold10)
        )
    } else {
        Brush.horizontalGradient(
            listOf(ThemeColors.backgroundTertiary, ThemeColors.backgroundTertiary)
        )
    }

    // Only a selected item gets a solid fill; otherwise Color.Unspecified is passed so no fill
    // colour is set here.
    val backgroundColor = if (item.selected) {
        ThemeColors.foregroundPrimary
    } else {
        Color.Unspecified
    }

    // This colour applies only to the tab-dependent label; the type label on the right ignores
    // selection.
    val textColor = if (item.selected) {
        ThemeColors.selectedText
    } else {
        ThemeColors.colorMonoPaper
    }

    // The height is fixed at 48dp, so animateContentSize mainly springs width changes, with
    // damping 0.75 giving a slight bounce.
    OutlinedButton(
        // The selection is reported as "<labels>:<type>".
        onClick = { onSelect("${item.labels}:${item.type}") },
        enabled = true,
        modifier = modifier
            .height(48.dp)
            .fillMaxWidth()
            .animateContentSize(animationSpec = spring(dampingRatio = 0.75f)),
        shape = RoundedCornerShape(32.dp),
        border = BorderStroke(1.dp, backgroundBrush),
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = backgroundColor,
        ),
        contentPadding = PaddingValues(start = 16.dp, end = 16.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This when is used as a value, so it must cover every MyPicksTab; adding a tab means
            // adding a branch here or the code won't compile.
            val itemLabel = when (selectedTab) {
                MyPicksTab.UPCOMING -> item.labels.upcomingLabel
                MyPicksTab.LIVE -> item.labels.liveLabel
                MyPicksTab.RECENT -> item.labels.recentLabel
            }
            // weight(1f) gives this label all width the type label doesn't need, which pushes the
            // type label to the right edge.
            Text(
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = textColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = ThemeFonts.primary
                ),
                text = itemLabel
            )

            // Smaller, bold and always colorMonoPaper, so it reads the same whether or not the
            // item is selected.
            Text(
                text = item.type.label,
                style = TextStyle(
                    color = ThemeColors.colorMonoPaper,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = ThemeFonts.primary
                )
            )
        }
    }
}
