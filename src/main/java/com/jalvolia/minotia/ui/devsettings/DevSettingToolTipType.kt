/*
 * Defines three dev-setting tooltip kinds, each with a distinct integer priority from 1 to 3.
 */
package com.jalvolia.minotia.ui.devsettings

enum class DevSettingToolTipType(val priority: Int) {
    TEST_1(1),
    TEST_2(2),
    TEST_3(3)
}
