/*
 * Builds a Material Scaffold screen with a top bar, an optional bottom bar and a content box inset
 * by the scaffold's inner padding. A caller-supplied top bar replaces the default one; otherwise a
 * TopAppBar shows the title and a back button that calls onBackPressed, colored from the aliased
 * theme colors.
 */
package com.jalvolia.libraries.arenacomponentcompose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.minotia.ui.theme.Colors as AppBarColors

@Composable
fun AppBarScreen(
    title: String,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
    backButtonModifier: Modifier = Modifier,
    topBar: @Composable (() -> Unit)? = null,
    navigationIcon: @Composable (() -> Unit)? = null,
    bottomBar: @Composable (() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit = appBarScreenLambda
) {
    // A null bottomBar leaves that slot empty, and the padding keeps content clear of both bars.
    Scaffold(modifier = modifier, topBar = {
        if (topBar != null) {
            // When topBar is given, title, navigationIcon, backButtonModifier and onBackPressed
            // are all unused.
            topBar()
        } else {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(
                        modifier = backButtonModifier,
                        onClick = onBackPressed
                    ) {
                        // The let block returns Unit, never null, so the default arrow appears
                        // only when navigationIcon is null; a custom icon still triggers
                        // onBackPressed.
                        navigationIcon?.let { navigationIcon() } ?: Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = "Back Button"
                        )
                    }
                },
                backgroundColor = AppBarColors.background,
                contentColor = AppBarColors.content
            )
        }
    }, bottomBar = { bottomBar?.invoke() }, content = { innerPadding ->
        Box(modifier = Modifier
            .padding(innerPadding)
            .fillMaxSize(), content = content)
    })
}

// Extracted Composable lambdas
internal val appBarScreenLambda: @Composable BoxScope.() -> Unit = {
}
