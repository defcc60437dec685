package com.minotia.webview.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.ui.graphics.vector.ImageVector

/** The web view top bar's back icon. */
val ArrowBackIcon: ImageVector get() = Icons.Filled.ArrowBack

/** The web view top bar's close icon. */
val CloseIcon: ImageVector get() = Icons.Filled.Close
