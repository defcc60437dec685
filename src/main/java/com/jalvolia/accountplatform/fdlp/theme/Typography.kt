/*
 * Builds the Saira and Inter font families and a Material 3 Typography that overrides four text
 * roles; roles not set here keep the library defaults.
 */
package com.jalvolia.accountplatform.fdlp.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.jalvolia.accountplatform.R

/**
 * Each Font ties a weight to a font resource. The regular face passes no weight, so it takes
 * Font's default normal weight. The SemiBold and W800 weights use condensed faces.
 */
internal val Saira = FontFamily(
    Font(R.font.saira_regular),
    Font(R.font.saira_medium, weight = FontWeight.Medium),
    Font(R.font.saira_condensed_semibold, weight = FontWeight.SemiBold),
    Font(R.font.saira_bold, weight = FontWeight.Bold),
    Font(R.font.saira_condensed_extrabold, weight = FontWeight.W800),
)

/**
 * Unlike Saira, Inter lists no Medium weight.
 */
internal val Inter = FontFamily(
    Font(R.font.inter_regular),
    Font(R.font.inter_semibold, weight = FontWeight.SemiBold),
    Font(R.font.inter_bold, weight = FontWeight.Bold),
    Font(R.font.inter_extrabold, weight = FontWeight.W800),
)

/**
 * FontWeight(800) in displayLarge matches Saira's W800 condensed extrabold face. The 0.5.em letter
 * spacing scales with font size: 8sp at 16sp and 5.5sp at 11sp.
 */
internal val typography = Typography(
    displayLarge = TextStyle(
        fontFamily = Saira,
        fontWeight = FontWeight(800),
        fontSize = 28.sp,
        lineHeight = 32.sp,
    ),
    displayMedium = TextStyle(
        fontFamily = Inter,
        fontWeight = FontWeight.SemiBold,
        fontSize = 16.sp,
        lineHeight = 20.sp,
        letterSpacing = 0.5.em,
    ),
    displaySmall = TextStyle(
        fontFamily = Inter,
        fontWeight = FontWeight.Normal,
        fontSize = 11.sp,
        lineHeight = 14.sp,
        letterSpacing = 0.5.em,
    ),
    labelMedium = TextStyle(
        fontFamily = Inter,
        fontWeight = FontWeight.SemiBold,
        fontSize = 16.sp,
        lineHeight = 24.sp,
    ),
)
