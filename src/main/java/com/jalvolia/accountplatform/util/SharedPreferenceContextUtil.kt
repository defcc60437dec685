/*
 * Builds the shared preferences file name from the app's package name.
 */
package com.jalvolia.accountplatform.util

import android.content.Context

internal fun getContextName(context: Context) = "${context.packageName}_preferences"
