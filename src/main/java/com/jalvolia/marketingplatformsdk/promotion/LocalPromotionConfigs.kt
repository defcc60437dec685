/*
 * Composition locals for promotion UI: when no provider sets them, the analytics page defaults to
 * null and the load behavior to LoadBehavior(0).
 */
package com.jalvolia.marketingplatformsdk.promotion

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

public val LocalAnalyticsPage: ProvidableCompositionLocal<AnalyticsPage?> = compositionLocalOf { null }
public val LocalLoadBehavior: ProvidableCompositionLocal<LoadBehavior> = compositionLocalOf { LoadBehavior(0) }
