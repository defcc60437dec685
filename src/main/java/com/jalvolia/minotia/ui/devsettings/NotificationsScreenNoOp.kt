/*
 * Empty lambda that NotificationsScreenRoute passes as clearViewModel, so that callback has no
 * effect.
 */
package com.jalvolia.minotia.ui.devsettings

internal val NotificationsScreenNoOp = {}
