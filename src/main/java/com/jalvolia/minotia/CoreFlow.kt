/*
 * The entries carry no data and are compared by identity. Adding one means updating every
 * exhaustive when over this enum.
 */
package com.jalvolia.minotia

/**
 * The user flow that asked for a permission check; the permission navigation and the permission
 * check results carry it so each caller knows which of its flows to continue.
 */
enum class CoreFlow {
    MY_PICKS_LOGIN,
    MY_PICKS_REG,
    MY_PICKS_REVIEW,
    MY_PICKS_SUBMIT,
    PROFILE_DEPOSIT,
    PROFILE_WITHDRAW,
    HEADER_LOGIN,
    HEADER_REG,
    HEADER_DEPOSIT,
    PICKSLIP_REVIEW_LOGIN,
    PICKSLIP_REVIEW_REG,
    PICKSLIP_REVIEW_CONTINUE,
    PICKSLIP_SUBMIT,
    CONTEST_FILL_LOGIN,
    CONTEST_FILL_REG,
}
