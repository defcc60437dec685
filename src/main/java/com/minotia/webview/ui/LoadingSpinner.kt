/*
 * Wraps an indeterminate CircularProgressIndicator and passes the caller's modifier through
 * unchanged.
 */
package com.minotia.webview.ui

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The spinner shown over a web page while it loads. */
@Composable
fun LoadingSpinner(modifier: Modifier = Modifier) {
    CircularProgressIndicator(modifier)
}
