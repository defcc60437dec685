/*
 * Empty lambda that NotificationsRoute passes as clearViewModel, so that callback does nothing.
 */
package com.jalvolia.minotia.ui.devsettings

internal val NotificationsNoOp = {}
