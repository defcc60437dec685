/*
 * Returns the given PlayerPickKey unchanged, acting as an identity function over keys.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import com.minotia.model.PlayerPickKey

private object PlayerPickKeyIdentity : (PlayerPickKey) -> PlayerPickKey {
    override fun invoke(p1: PlayerPickKey) = p1
}
