/*
 * Three private helpers each read a Boolean from a b0_2 and, only when it is true, send a
 * ShowToolTip event for one DevSettingToolTipType to the view model's store.
 */
package com.jalvolia.minotia.devsettings.demos.tooltip

import androidx.compose.runtime.b0_2

private fun runTestToolTip1(viewModel: ToolTipViewModel, showTestToolTip1: b0_2<Boolean>) {
    // A false value sends no event.
    if (showTestToolTip1.getValue()) {
        viewModel.store.onEvent().invoke(ShowToolTip(DevSettingToolTipType.TEST_1))
    }
}

private fun runTestToolTip2(viewModel: ToolTipViewModel, showTestToolTip2: b0_2<Boolean>) {
    if (showTestToolTip2.getValue()) {
        viewModel.store.onEvent().invoke(ShowToolTip(DevSettingToolTipType.TEST_2))
    }
}

private fun runTestToolTip3(viewModel: ToolTipViewModel, showTestToolTip3: b0_2<Boolean>) {
    if (showTestToolTip3.getValue()) {
        viewModel.store.onEvent().invoke(ShowToolTip(DevSettingToolTipType.TEST_3))
    }
}
