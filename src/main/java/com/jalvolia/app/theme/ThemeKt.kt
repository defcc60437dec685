/*
 * Declares file-private composition locals whose defaults are the app dimensions, typography and a
 * new colors instance, plus one shared theme built from a default config and colors.
 */
@file:JvmName("ThemeKt")

package com.jalvolia.app.theme

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import com.jalvolia.app.theme.BrandColors as AppColors
import com.minotia.ui.theme.Dimens as AppDimensions
import com.jalvolia.app.theme.BrandTheme as AppTheme
import com.jalvolia.app.theme.AppThemeConfig
import com.jalvolia.app.theme.BrandTypographies as AppTypography

private val LocalAppDimensions = staticCompositionLocalOf { AppDimensions }

private val LocalAppTypography = staticCompositionLocalOf { AppTypography }

private val LocalColors = staticCompositionLocalOf { AppColors() }

@JvmField
val appTheme: AppTheme = AppTheme(AppThemeConfig(), AppColors())

/**
 * Observable Compose state that starts as null and accepts a value of any type.
 */
private val themeState = mutableStateOf<Any?>(null)
