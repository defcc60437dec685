package com.jalvolia.libraries.arenacomponentcompose

import androidx.compose.foundation.layout.f_2
import androidx.compose.runtime.Composable

// Extracted Composable lambdas
internal val appBarScreenLambda: @Composable f_2.() -> Unit = {
}
