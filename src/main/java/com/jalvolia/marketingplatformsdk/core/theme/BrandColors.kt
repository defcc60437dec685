package com.jalvolia.marketingplatformsdk.core.theme

import androidx.compose.material3.darkColorScheme
import androidx.compose.ui.graphics.Color
import com.jalvolia.app.theme.BrandColors

/** The colours of the primary brand (sportsbook). */
class PrimaryBrandColors : BrandColors(darkColorScheme(primary = Color(0xFF53D337), background = Color(0xFF101214)))

/** The colours of the secondary brand (casino). */
class SecondaryBrandColors : BrandColors(darkColorScheme(primary = Color(0xFFF2C94C), background = Color(0xFF14101A)))

/** The colours of the tertiary brand (fantasy). */
class TertiaryBrandColors : BrandColors(darkColorScheme(primary = Color(0xFF2F80ED), background = Color(0xFF0E1420)))
