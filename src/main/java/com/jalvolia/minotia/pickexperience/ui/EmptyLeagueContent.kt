/*
 * Composable lazy-list item that fills a tall box with the background color and shows
 * EmptyViewComposable for the currently selected league. Each call reads the selected key and
 * looks it up in both the league-pill map and the sport-league map, so a change in any of the
 * three States feeds a new count, id and name into the view. The box height comes from the current
 * screen configuration. A fixed series of node setup calls runs before the empty view is called.
 */
package com.jalvolia.minotia.pickexperience.ui

import android.content.res.Configuration
import androidx.compose.animation.m_2
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.I_2
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.P0_2
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.n0_2
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import colors.AppColors
import com.minotia.model.SportLeague
import com.minotia.ui.emptystateview.EmptyViewComposable
import kotlin.jvm.internal.Lambda
import pills.LeaguePill

// Empty-state view for the selected league
internal class EmptyLeagueContent(
    private val leaguePillsState: State<Map<String, LeaguePill>>,
    private val selectedLeagueKeyState: State<String>,
    private val sportLeaguesState: State<Map<String, SportLeague>>,
) : Lambda<Unit>(3), (LazyItemScope, Composer, Int) -> Unit {

    override fun invoke(item: LazyItemScope, composer: Composer, intValue: Int) {
        // When the masked flag bits equal 16 and composer.k() returns true, the whole body is
        // skipped and only composer.C() runs.
        if ((intValue and 0x51) == 16 && composer.k()) {
            composer.C()
        } else {
            // The ComposerKt.k call here and ComposerKt.j at the end sit under the same
            // ComposerKt.g() check, so keep them paired.
            if (ComposerKt.g()) {
                ComposerKt.k(-359081624, intValue, -1, "com.jalvolia.minotia.pickexperience.ui.PickExperienceComposable.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PickExperienceComposable.kt:834)")
            }
            // The height is the screen height in dp minus 56 and 52, so an 800 dp screen gives
            // 692. AppColors.background is applied across that area.
            val modifier = BackgroundKt.c(
                I_2.f(
                    I_2.e(Modifier, 1.0f),
                    (composer.m(AndroidCompositionLocals_androidKt.a) as Configuration).screenHeightDp.toFloat() - 56 - 52
                ),
                AppColors.background,
                n0_2.a,
            )
            val alignment = androidx.compose.ui.b_2.a_2.e
            val measurePolicy = BoxKt.e(alignment, false)
            val compositionKey = P0_2.b(composer)
            val compositionLocal = composer.o()
            val modifier3 = ComposedModifierKt.c(composer, modifier)
            val getter = ComposeUiNode.Companion.b
            // The calls from here through the last Updater.b stay in this order.
            // EmptyViewComposable comes after them and before composer.r().
            if (composer.l() == null) {
                P0_2.d()
            }
            composer.B()
            if (composer.g()) {
                composer.D(getter)
            } else {
                composer.p()
            }
            Updater.b(composer, measurePolicy, ComposeUiNode.Companion.e)
            Updater.b(composer, compositionLocal, ComposeUiNode.Companion.d)
            val lambda = ComposeUiNode.Companion.f
            val materialized = composer.g()
            // m_2.d runs only when composer.g() is true or composer.w() returns something other
            // than compositionKey.
            if (materialized || composer.w() != compositionKey) {
                m_2.d(compositionKey, composer, compositionKey, lambda)
            }
            Updater.b(composer, modifier3, ComposeUiNode.Companion.c)
            // A key missing from the pill map gives count 0 and a name that falls back to an empty
            // string. A key missing from the league map, or a null league, gives id 0.
            val pill = leaguePillsState.value.get(selectedLeagueKeyState.value)
            val count = pill?.count ?: 0
            val league = sportLeaguesState.value.get(selectedLeagueKeyState.value)
            val id = league?.league?.leagueId ?: 0
            val pill2 = leaguePillsState.value.get(selectedLeagueKeyState.value)
            EmptyViewComposable(
                count,
                id,
                pill2?.name ?: "",
                PaddingKt.j(Modifier, 0.0f, 0.0f, 0.0f, 148f, 7).j(I_2.c),
                composer,
                3072,
                0,
            )
            composer.r()
            if (ComposerKt.g()) {
                ComposerKt.j()
            }
        }
    }
}
