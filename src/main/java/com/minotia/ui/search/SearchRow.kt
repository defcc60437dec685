/*
 * Lays out a search field and a Cancel text button side by side, vertically centred, and holds no
 * state of its own. The query text, the enabled flag and every callback come from the caller and
 * pass straight through to SearchField. Only the Cancel click is handled outside SearchField.
 */
package com.minotia.ui.search

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.minotia.R
import com.minotia.ui.theme.FoundationTheme

/**
 * A row containing a search text field and a Cancel button.
 *
 */
@Composable
fun SearchRow(
    modifier: Modifier = Modifier,
    currentQuery: String,
    onValueChanged: (String) -> Unit,
    onSearchQueryClear: (() -> Unit)?,
    onSearchQueryClick: (() -> Unit)?,
    onCancelClick: () -> Unit,
    enabled: Boolean = true,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the field all the width left after the button is measured, so the
        // button keeps its natural size while the field stretches or shrinks with the screen. The
        // field's height is fixed by the theme rather than by its content.
        SearchField(
            modifier = Modifier
                .padding(
                    horizontal = FoundationTheme.spacing.extraSmall,
                    vertical = FoundationTheme.spacing.small
                )
                .height(FoundationTheme.sizes.searchFieldHeight)
                .weight(1f),
            currentQuery = currentQuery,
            onValueChanged = onValueChanged,
            onSearchQueryClear = onSearchQueryClear,
            onSearchQueryClick = onSearchQueryClick,
            isEnabled = enabled,
        )

        // The button does not read enabled, so Cancel stays clickable even while the field is
        // disabled. Its padding is set only on the end edge, with zero on the other three.
        TextButton(
            modifier = Modifier
                .wrapContentSize()
                .padding(
                    start = FoundationTheme.spacing.none,
                    end = FoundationTheme.spacing.extraSmall,
                    top = FoundationTheme.spacing.none,
                    bottom = FoundationTheme.spacing.none
                ),
            onClick = onCancelClick,
        ) { Text(text = stringResource(R.string.dk_cancel)) }

    }
}
