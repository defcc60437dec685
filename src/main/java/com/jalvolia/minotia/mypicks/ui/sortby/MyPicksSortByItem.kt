/*
 * Draws one sort option as a full-width 48dp outlined pill whose border, fill and title colour
 * follow the option's isSelected flag. The title comes from the option's type and depends on the
 * open tab, and the order label sits at the right end. A tap calls onSelect with the type and
 * order joined by a colon.
 */
package com.jalvolia.minotia.mypicks.ui.sortby

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.foundation.shape.RoundedCornerShape
import com.jalvolia.minotia.mypicks.redux.MyPicksSortOption as SortByButton
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Fonts

@Composable
fun MyPicksSortByItem(
    item: SortByButton,
    selectedTab: MyPicksTab,
    onSelect: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val isSelected = item.isSelected
    // Both branches build a horizontal gradient so the border always gets a Brush. The unselected
    // branch repeats one colour, which gives a flat border.
    val borderBrush =
        if (isSelected) Brush.horizontalGradient(colors = listOf(Colors.selectedGradientStart, Colors.selectedGradientEnd))
        else Brush.horizontalGradient(listOf(Colors.unselectedGradient, Colors.unselectedGradient))
    val backgroundColor = if (isSelected) Colors.selectedContentColor else Color.Unspecified
    val typeTextColor = if (isSelected) Colors.selectedTextColor else Colors.secondaryTextColor

    OutlinedButton(
        onClick = { onSelect("${item.type}:${item.order}") },
        modifier = modifier
            .height(48.dp)
            .fillMaxWidth()
            .animateContentSize(
                animationSpec = spring(
                    dampingRatio = 0.75f
                )
            ),
        shape = RoundedCornerShape(32),
        border = BorderStroke(width = 1.dp, brush = borderBrush),
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = backgroundColor
        ),
        contentPadding = PaddingValues(
            start = 16.dp,
            top = 0.dp,
            end = 16.dp,
            bottom = 0.dp
        )
    ) {
        // This when has no else branch, so every MyPicksTab value needs its own branch here for
        // the code to compile.
        val text = when (selectedTab) {
            MyPicksTab.UPCOMING -> item.type.upcomingLabel
            MyPicksTab.LIVE -> item.type.liveLabel
            MyPicksTab.RECENT -> item.type.recentLabel
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = typeTextColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = Fonts.primary
                )
            )
            Text(
                text = item.order.label,
                style = TextStyle(
                    color = Colors.secondaryTextColor,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = Fonts.primary
                )
            )
        }
    }
}
