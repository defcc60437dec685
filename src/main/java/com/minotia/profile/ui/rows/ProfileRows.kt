package com.minotia.profile.ui.rows

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable

/**
 * A profile menu row ([ProfileRowComposable]). The sections call it under three spellings: the
 * leading icon as [icon] or [localType], the text as [title] or [name], the trailing icon as
 * [rightIcon] or [history].
 */
@Composable
fun ProfileRow(
    icon: Int = 0,
    title: String = "",
    rightIcon: Int = 0,
    onClick: () -> Unit = {},
    name: String? = null,
    localType: Int? = null,
    history: Int? = null,
) = ProfileRowComposable(
    iconResId = localType ?: icon,
    message = name ?: title,
    endIconResId = history ?: rightIcon,
    onClick = onClick,
)

/** A balance row ([BalancesRow]) under the names the balances section uses. */
@Composable
fun ProfileBalancesRow(
    @DrawableRes drawableRes: Int,
    label: String,
    value: String,
    rowButton: (@Composable () -> Unit)? = null,
) = BalancesRow(iconResId = drawableRes, rowTitle = label, balanceText = value, rowButton = rowButton)
