/*
 * String callback that ignores its argument, used as the header's deposit-view switch.
 */
package com.jalvolia.minotia.ui.devsettings

internal object NoOpStringAction : Function1<String, Unit> {
    override fun invoke(p1: String) {}
}
