package com.minotia.ui.util

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** The string resource of this id. */
@Composable
fun @receiver:StringRes Int.resolvedString(): String = stringResource(this)

/** The string resource of this id, formatted with [formatArgs]. */
@Composable
fun @receiver:StringRes Int.formatStringResource(vararg formatArgs: Any): String = stringResource(this, *formatArgs)
