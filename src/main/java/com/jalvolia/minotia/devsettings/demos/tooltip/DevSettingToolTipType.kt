/*
 * Three test tooltip kinds, each ranked by its Prioritized priority.
 */
package com.jalvolia.minotia.devsettings.demos.tooltip

enum class DevSettingToolTipType(override val priority: Int) : Prioritized {
    TEST_1(priority = 1),
    TEST_2(priority = 2),
    TEST_3(priority = 3)
}
