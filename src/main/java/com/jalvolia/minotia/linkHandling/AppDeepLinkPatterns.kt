/*
 * Groups the app's deep-link and app-link patterns by destination and converts one group into
 * Navigation NavDeepLink entries. Each enum constant holds a list of LinkPattern entries, and each
 * entry carries a path and the LinkTypes it applies to. buildDeepLinkPatterns takes every pattern
 * and every link type in a group, builds one URI pattern for each scheme of that type, and adds a
 * host-only entry whenever the path is empty. Order in the result follows the pattern list, then
 * the link types, then the schemes.
 */
package com.jalvolia.minotia.linkHandling

import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink

/**
 * linkPatterns order is preserved in the list that buildDeepLinkPatterns returns.
 */
enum class AppDeepLinkPatterns(val linkPatterns: List<LinkPattern>) {
    /**
     * HOME includes an entry with an empty path, so it also produces host-only links in
     * buildDeepLinkPatterns.
     */
    HOME(
        listOf(
            LinkPattern(
                "home",
                "home",
                listOf(LinkType.DEEPLINK)
            ),
            LinkPattern(
                    "^$",
            "",
            listOf(LinkType.APPLINK)
            ),
            LinkPattern(
                "home\\?(?:sportLeagueKey=[a-zA-Z0-9-]+)?&?(?:sport=[a-zA-Z0-9-]+)?&?(?:pickGroup=[a-zA-Z0-9]+)?&?(?:stat=[a-zA-Z0-9]+)?&?(?:teams=[a-zA-Z0-9,]+)?&?(?:competitionIds=[a-zA-Z0-9,]+)?",
                "home?sportLeagueKey={sportLeagueKey}&sport={sport}&pickGroup={draftgroupId}&stat={stat}&teams={teams}&competitionIds={competitionIds}",
                listOf(LinkType.DEEPLINK)
            ),
            LinkPattern("depositsuccess", "depositsuccess", listOf(LinkType.DEEPLINK)),
            LinkPattern("reviewPop", "reviewPop", listOf(LinkType.DEEPLINK))
        )
    ),
    /**
     * Every MYPICKS pattern lists both DEEPLINK and APPLINK, so each pattern yields one link per
     * scheme of each of the two types.
     */
    MYPICKS(
        listOf(
            LinkPattern(
                "mypicks",
                "mypicks",
                listOf(LinkType.DEEPLINK, LinkType.APPLINK)),
            LinkPattern(
                "mypicks/(upcoming|live|recent)",
                "mypicks/{tab}",
                listOf(LinkType.DEEPLINK, LinkType.APPLINK)
            ),
            LinkPattern(
                "mypicks/(upcoming|live)/[a-zA-Z0-9]+/(edit|play-for-more)",
                "mypicks/{tab}/{lineupId}/{lineupAction}",
                listOf(LinkType.DEEPLINK, LinkType.APPLINK)
            ),
            LinkPattern(
                "mypicks/(live|recent)/[a-zA-Z0-9]+",
                "mypicks/{tab}/{lineupId}",
                listOf(LinkType.DEEPLINK, LinkType.APPLINK)),
            LinkPattern(
                "mypicks/(upcoming|live|recent)/contest-breakdown/[a-zA-Z0-9]+/[a-zA-Z0-9]+",
                "mypicks/{tab}/{lineupAction}/{draftgroupId}/{lineupId}",
                listOf(LinkType.DEEPLINK, LinkType.APPLINK)
            )
        )
    ),
    /**
     * Tabbed rewards paths are DEEPLINK only, while promos and dynasty are separate APPLINK paths.
     */
    REWARDS(
        listOf(
            LinkPattern("rewards", "rewards", listOf(LinkType.DEEPLINK)),
            LinkPattern("rewards/(promos|dynasty)", "rewards/{tab}", listOf(LinkType.DEEPLINK)),
            LinkPattern("promos", "promos", listOf(LinkType.APPLINK)),
            LinkPattern("dynasty", "dynasty", listOf(LinkType.APPLINK)),
        )
    ),
    REFER_A_FRIEND(
        listOf(
            LinkPattern("raf", "raf", listOf(LinkType.DEEPLINK)),
            LinkPattern("refer", "refer", listOf(LinkType.DEEPLINK)),
        )
    );

    companion object {

        /**
         * Constructs a List of NavDeepLinks from a provided AppDeepLinkPattern.
         * Adds a NavDeepLink for every scheme of every LinkType of each link pattern. If the pattern's
         * path is empty, a host-only NavDeepLink is added for that scheme as well.
         * @param appDeepLinkPatterns The grouping of deep links
         */
        fun buildDeepLinkPatterns(appDeepLinkPatterns: AppDeepLinkPatterns): ArrayList<NavDeepLink> {
            // A new list is created on each call, so callers can change the result without
            // affecting later calls.
            val deepLinkList = arrayListOf<NavDeepLink>()
            // Output size is the sum over patterns of the scheme counts of their link types, plus
            // one more per scheme for each pattern with an empty path.
            appDeepLinkPatterns.linkPatterns.forEach { linkPattern ->
                linkPattern.linkTypes.forEach { linkType ->
                    linkType.scheme.forEach { scheme ->
                        deepLinkList.add(
                            navDeepLink {
                                uriPattern = if (linkType.host.isEmpty()) {
                                    "$scheme://${linkPattern.path}"
                                } else {
                                    "$scheme://${linkType.host}/${linkPattern.path}"
                                }
                            }
                        )
                        if (linkPattern.path.isEmpty()) {
                            deepLinkList.add(
                                navDeepLink {
                                    uriPattern = "$scheme://${linkType.host}"
                                }
                            )
                        }
                    }
                }
            }
            return deepLinkList
        }
    }
}
