/*
 * Enumerates pick-experience tracking actions, each bound to a fixed snake_case string that it
 * exposes as str through the TrackingAction interface, imported here as EventAction.
 */
package com.jalvolia.minotia.tracking

import com.jalvolia.minotia.tracking.common.TrackingAction as EventAction

/**
 * Code that reads str gets the literal below, so renaming a constant keeps its string, while
 * editing a literal changes the value every reader sees.
 */
enum class PickExperienceEventAction(override val str: String) : EventAction {
    LOAD_HOME_SCREEN(str = "load_home_screen"),
    CLICK_SPORT_PILL(str = "click_sport_pill"),
    /**
     * Several strings do not mirror their constant names, such as this one, CLICK_GLOSSARY and
     * CLICK_VIEW_SUBMITTED_LINEUP, so look up the literal rather than deriving it from the name.
     */
    CLICK_DRAFTGROUP_BUTTON(str = "click_pick_group_filter"),
    CLICK_FILTER(str = "click_filter_icon"),
    CLICK_STAT_PILL(str = "click_stat_pill"),
    CLICK_MORE_LESS(str = "click_more_less"),
    CLICK_PLAYER_CARD(str = "click_player_card"),
    CLICK_REVIEW_PICKS(str = "click_review_picks"),
    CLICK_GLOSSARY(str = "click_info_icon"),
    CLICK_TEAM_FILTER(str = "click_team_filter"),
    CLICK_MATCHUP_FILTER(str = "click_matchup_filter"),
    CLICK_SEARCH(str = "click_search"),
    UPDATE_LINEUP_SUCCESS(str = "update_lineup_success"),
    UPDATE_LINEUP_FAILURE(str = "update_lineup_failure"),
    CLICK_BAD_LOCATION_BANNER(str = "click_bad_location_banner_cta"),
    CLICK_VIEW_SUBMITTED_LINEUP(str = "click_view"),
    CLICK_PLAYER_REMOVAL(str = "click_player_removal"),
    CLICK_ADD_PLAYERS(str = "click_add_players"),
    CLICK_PICK6_TUTORIAL(str = "click_pick6_tutorial"),
    LOAD_OUT_MESSAGE(str = "load_out_dnp_message"),
    CLICK_REMOVE_PICK(str = "click_remove_pick"),
    CLICK_OK(str = "click_ok_got_it"),
    CLICK_CLOSE(str = "click_close_out_dnp_message"),
    CLICK_RULES_LINK(str = "click_view_full_rules_and_scoring"),

    /**
     * From here on the string is passed positionally; it still binds to str.
     */
    CLICK_CONTEST_FILL_RATE_BUTTON("click_contest_fill_rate_icon"),
    CLICK_CONTEST_FILL_RATE_EXIT("click_exit_contest_fill_rate"),
    CLICK_CONTEST_FILL_RATE_LOGIN("click_login_to_view_contest_fill_rate"),

    /**
     * The last constant has no trailing comma, so a new entry must add one here.
     */
    LOAD_CONTEST_FILL_RATE_ERROR("load_contest_fill_rate_error_modal"),
    CLICK_CONTEST_FILL_RATE_ERROR_GOT_IT("click_got_it_contest_fill_rate_error"),
    CLICK_CONTEST_FILL_RATE_ERROR_EXIT("click_exit_contest_fill_rate_error")
}
