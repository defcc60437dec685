package com.jalvolia.libraries.arenacomponentcompose.listitem

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens

/**
 *
 * @param modifier to be applied to this list item.
 * @param showDivider add a divider under list item?
 * @param clickable will make list the list item clickable. If false clicking does nothing.
 * @param onClick if clickable, this method will be called when list item is clicked, has no effect
 * if [clickable] is false.
 * @param content this content will be displayed on top of background.
 */
@Composable
@SuppressWarnings("kotlin:S100")
@Suppress("FunctionName")
fun ListItem(
	modifier: Modifier = Modifier,
	showDivider: Boolean = true,
	clickable: Boolean = true,
	onClick: () -> Unit = {},
	content: @Composable () -> Unit
) {
	// Background is applied before clickable, so the surface color fills the click area.
	val clickableModifier = (
		modifier.background(color = MaterialTheme.colors.surface)
	).fillMaxWidth().clickable(onClick = onClick, enabled = clickable)

	Box(
		modifier = clickableModifier
	) {
		content()
	}

	// The divider sits below the Box, outside the clickable area and its background.
	if (showDivider) {
		Divider(color = Colors.divider, thickness = Dimens.dividerThickness)
	}
}
