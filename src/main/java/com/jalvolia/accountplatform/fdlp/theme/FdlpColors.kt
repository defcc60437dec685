package com.jalvolia.accountplatform.fdlp.theme

import androidx.compose.ui.graphics.Color

/**
 * Opaque ARGB colors; the leading FF is full alpha, and the number grows with darkness.
 */
internal val Grey0 = Color(0xFFF5F5F5)
internal val Grey400 = Color(0xFFABABAB)
internal val Grey700 = Color(0xFF373737)
