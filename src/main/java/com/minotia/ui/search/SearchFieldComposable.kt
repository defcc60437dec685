/*
 * Sets up a single-line Material TextField as a search box with fixed placeholder and leading-icon
 * content, a clear button that appears only in some cases, and transparent indicator colours so no
 * underline shows whether focused or not. The caller fully controls the query: the field shows
 * currentQuery and reports edits only through onValueChanged.
 */
package com.minotia.ui.search

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens

/**
 * One-line search box: a search icon, the [currentQuery] or a placeholder, and a clear button
 * while there is a query and [onSearchQueryClear] is given. Focusing the field calls
 * [onSearchQueryClick].
 */
@Composable
fun SearchField(
    modifier: Modifier = Modifier,
    currentQuery: String,
    onValueChanged: (String) -> Unit,
    onSearchQueryClear: (() -> Unit)?,
    onSearchQueryClick: (() -> Unit)?,
    isEnabled: Boolean = true,
) {
    // onSearchQueryClick fires each time the field gains focus, not on every tap while it is
    // already focused, and a null callback is skipped.
    TextField(
        value = currentQuery,
        onValueChange = onValueChanged,
        modifier = modifier.onFocusChanged { if (it.isFocused) onSearchQueryClick?.invoke() },
        enabled = isEnabled,
        singleLine = true,
        placeholder = ComposableSingletons.SearchFieldKt.`lambda-1`,
        leadingIcon = ComposableSingletons.SearchFieldKt.`lambda-2`,
        trailingIcon = if (currentQuery.isNotEmpty() && onSearchQueryClear != null) {
            { IconButton(onClick = onSearchQueryClear) { ComposableSingletons.SearchFieldKt.`lambda-3`() } }
        } else {
            // Null removes the trailing slot, so an empty query or a missing clear callback shows
            // no clear button.
            null
        },
        shape = RoundedCornerShape(Dimens.cornerRadius),
        colors = TextFieldDefaults.textFieldColors(
            textColor = Colors.textPrimary,
            backgroundColor = Colors.surface,
            cursorColor = Colors.textPrimary,
            focusedIndicatorColor = Colors.Content.PRIMARY.copy(alpha = 0f),
            unfocusedIndicatorColor = Colors.Content.PRIMARY.copy(alpha = 0f),
        ),
    )
}
