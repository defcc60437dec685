/*
 * STAND-IN: this server stands for the app's HTTP back end, which can't be had here: the pick6
 * game service (pick groups, pickables, pick cards, entry details, draft groups, player picks),
 * pick6-entry and pick6-scoring (pick-slip proposals, contests, entries, remaining play, contest
 * breakdowns), dashes (user, app settings), notifications, promotions, experiments, geolocation
 * licence and verification, restrictions, JWE refresh, logout, client-side events, deep-link
 * attributions, and the account platform's sign-in (its session cookie) and product config. It answers the paths the app's Retrofit interfaces write, serves the data of the
 * seed file backend-seed.json (the live and recent breakdowns from its lineups' contest entries), and keeps what the
 * app sends in memory: placed entries come back in the upcoming contest breakdown and lower the user's balance, and notifications marked read or deleted
 * stay so. It also serves the market categories' indicator icons (PNGs in the seed's icons folder). It is a plain JDK
 * HttpServer on localhost, started in the test JVM by tests and by the README's start command;
 * the app reaches it through the setting `minotia.backend.url` (see BackendUrlSetting).
 */
package com.jalvolia.minotia.stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.atomic.AtomicInteger

/** The back-end stand-in; [start] it, point the app at [url], [close] it when done. */
class BackendStandIn private constructor(private val server: HttpServer) : Closeable {

    /** The data it serves (backend-seed.json); a test may change it before the app asks. */
    val seed: JsonObject = JsonParser.parseString(
        requireNotNull(javaClass.getResource("/backend-seed.json")) { "backend-seed.json is not on the class path" }.readText(),
    ).asJsonObject

    /** Entries placed through the pick slip, keyed by their user lineup key. */
    private val entries = LinkedHashMap<String, JsonObject>()
    private val notifications: JsonArray = seed.getAsJsonArray("notifications").deepCopy()
    private val lineupNumbers = AtomicInteger(1000)
    /** The promotions the user opted into. */
    private val optedIn = mutableSetOf<Int>()
    /** What a test deposited on the payment pages (a host the app opens, not this back end): it adds to the user's balance. */
    @Volatile var deposited: java.math.BigDecimal = java.math.BigDecimal.ZERO
    /** The Cookie header of the request being answered. */
    private var requestCookie = ""
    /** The chunks of tracked events the app posted (each the list of one post's events), in order. */
    val userEventChunks: MutableList<List<JsonObject>> = java.util.Collections.synchronizedList(mutableListOf())
    /** The service paths asked for, in order (a test counts its loads with it). */
    val requestedPaths: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /** The base URL to give the app, e.g. `http://127.0.0.1:40123/`. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    private val routes: List<Route> = listOf(
        // pick6: the pick experience
        Route("GET", "pick6/v1/pickgroups/main") { _, _, query -> mainPickGroups(query["pickGroupId"]?.toIntOrNull()) },
        Route("GET", "pick6/v1/pickgroups/{id}/pickcards") { p, _, _ -> byPickGroup("pickCardsByPickGroup", p[0]) },
        Route("GET", "pick6/v1/pickgroups/{id}/pickables") { p, _, _ -> pickablesOfPickGroup(p[0]) },
        Route("GET", "pick6/v1/pickgroups/{id}/markets") { p, _, _ -> marketsOfPickGroup(p[0]) },
        Route("GET", "pick6/v1/entrydetails/{id}") { _, _, _ -> seed["entryDetails"] },
        // the outage banner's feed (a static file on S3 in production)
        Route("GET", "static/cx-outage.json") { _, _, _ -> seed["cxOutage"] },
        Route("GET", "pick6/v1/pickgroups/{sportLeagueKey}") { p, _, _ -> pickGroupsOfLeague(p[0]) },
        // edit picks / play for more
        // An edit replaces the picks of a placed entry: the stand-in's draftable ids are the
        // pickable market selection ids (market id times ten plus one or two) that My Picks shows;
        // a lineup the stand-in does not hold counts as withdrawn (TUR-089).
        *listOf("v1", "v2").map { version ->
            Route("PUT", "pick6-entry/users/lineups/$version/lineups", status = ::errorStatus) { _, body, _ ->
                val command = body?.asJsonObject ?: JsonObject()
                val entry = entries[command["userLineupKey"]?.asString]
                if (entry == null) {
                    obj("responseStatus" to obj("errorCode" to gson.toJsonTree("TUR-089"), "message" to gson.toJsonTree("Entry withdrawn")))
                } else {
                    JsonObject().also { entry["command"].asJsonObject.add("pickableMarketSelectionIds", command["draftableIds"] ?: JsonArray()) }
                }
            }
        }.toTypedArray(),
        // The details of the players asked for, one per draftable id.
        Route("POST", "pick6/v1/players/lineup") { _, _, q ->
            obj("draftableIdToLineupPlayerDetail" to JsonObject().apply {
                q["DraftableIds"].orEmpty().split(",").filter { it.isNotBlank() }
                    .forEach { id -> add(id, lineupPlayerDetail(id.trim().toInt())) }
            })
        },
        // end of edit picks / play for more
        // pick6: the draft-group stack
        Route("GET", "pick6/v3/playerpicks/{id}") { _, _, _ -> seed["playerPicks"] },
        Route("GET", "pick6/v2/draftgroups/main") { _, _, _ -> seed["mainDraftGroups"] },
        Route("GET", "pick6/v2/draftgroups/{sportLeagueKey}") { _, _, _ -> seed["mainDraftGroups"] },
        // pick6-entry / pick6-scoring
        Route("POST", "pick6-entry/users/entries/v2/pickslip/proposal", status = ::proposalStatus) { _, body, _ -> proposal(body) },
        Route("POST", "pick6-entry/contests/v1/contests") { _, body, _ -> contests(body?.asJsonObject?.getAsJsonArray("contestIds")?.map { it.asString }) },
        Route("GET", "pick6-entry/contests/v1/contests") { _, _, q -> contests(q["contestKeys"]?.split(",")) },
        Route("POST", "pick6-entry/users/entries/v3/pickslip", status = ::errorStatus) { _, body, _ -> placeEntry(body) },
        // The remaining play of a pick group (seed remainingPlayByPickGroup); none for another (404).
        Route("GET", "pick6-entry/users/contests/v3/remainingplay/{id}") { p, _, _ -> byPickGroup("remainingPlayByPickGroup", p[0]) },
        Route("GET", "pick6-entry/users/contests/v1/breakdown/upcoming") { _, _, q -> upcomingBreakdown(q["userLineupKey"]) },
        Route("GET", "pick6-entry/users/contests/v1/breakdown/live") { _, _, q -> seededBreakdown("Live", q["userLineupKey"]) },
        Route("GET", "pick6-scoring/users/contests/v1/breakdown/recent") { _, _, q -> seededBreakdown("Completed", q["userLineupKey"]) },
        // my picks lineups
        Route("GET", "pick6-entry/users/lineups/v1/searchable/{lineupStatus}") { p, _, _ -> searchableLineups(p[0]) },
        Route("GET", "pick6-entry/users/lineups/v2/lineups") { _, _, q -> lineupsByKeys(q["userLineupKeys"].orEmpty().split(",")) },
        Route("GET", "pick6-entry/users/lineups/v2/live/summary") { _, _, _ -> liveLineupSummary() },
        // notifications
        Route("GET", "notifications/v2/users/{userKey}/list") { _, _, _ -> notifications },
        Route("PUT", "notifications/v2/users/{userKey}/{id}") { p, body, _ -> setStatus(listOf(p[1]), body)?.firstOrNull() },
        Route("DELETE", "notifications/v2/users/{userKey}/{id}") { p, _, _ -> delete(listOf(p[1])) },
        Route("PUT", "notifications/v2/users/{userKey}") { _, body, _ -> setStatus(keys(body), body) },
        Route("DELETE", "notifications/v2/users/{userKey}") { _, body, _ -> delete(keys(body)) },
        // dashes, settings, promotions, experiments, geolocation, restrictions, account
        Route("GET", "dashes/v1/users/{userKey}/platforms/native/dashes/home") { _, _, _ -> user() },
        Route("GET", "dashes/v1/platforms/native/settings") { _, _, _ -> seed["settings"] },
        Route("POST", "api/promotions/v1/promotions/query") { _, body, _ -> promotions(body) },
        // An opt-in needs the session's cookie (401 without it).
        Route("POST", "api/promotions/v1/promotions/{id}/optin", status = { if (it.asJsonObject.has("errorStatus")) 401 else 200 }) { p, _, _ ->
            if (SESSION_JWE !in requestCookie) obj("errorStatus" to obj("code" to JsonPrimitive("UNAUTHORIZED"))) else JsonObject().also { optedIn += p[0].toInt() }
        },
        Route("GET", "experiments/v1/mappings") { _, _, _ -> seed["experiments"] },
        Route("GET", "experiments/v1/overrides") { _, _, _ -> JsonObject() },
        Route("POST", "experiments/v1/{name}/touches") { _, _, _ -> JsonObject() },
        // geolocation: the licence, and a verification that places the coordinates the app sends
        // (its own or those inside the VelveTec stand-in's token) in New Jersey's box, or refuses
        // them (403, GEO-2007 out of boundary; 400, GEO-2004 without any).
        Route("GET", "geolocations/v2/licenses") { _, _, _ -> seed["geolocationLicense"] },
        Route("POST", "geolocations/v2/geolocations/verify", status = { if (it.asJsonObject.has("errorStatus")) (if (it.asJsonObject["errorStatus"].asJsonObject["code"].asString == "GEO-2004") 400 else 403) else 200 }) { _, body, _ ->
            val request = body?.asJsonObject
            val place = request?.getAsJsonObject("additionalInformation")
                ?: request?.get("velveTecResponse")?.takeUnless { it.isJsonNull }?.let { JsonParser.parseString(String(java.util.Base64.getDecoder().decode(it.asString))).asJsonObject }
            val (lat, lon) = place?.let { it["latitude"].asDouble to it["longitude"].asDouble } ?: (null to null)
            fun refusal(code: String, message: String) = obj("errorStatus" to obj("code" to JsonPrimitive(code), "developerMessage" to JsonPrimitive(message)))
            when {
                lat == null || lon == null -> refusal("GEO-2004", "Insufficient information")
                lat in 38.9..41.4 && lon in -75.6..-73.9 ->
                    seed.getAsJsonObject("geolocationVerify").deepCopy().apply { add("requestIdentifier", request?.get("requestIdentifier")) }
                else -> refusal("GEO-2007", "Out of boundary")
            }
        },
        // restrictions: what stands in a permission's way (seed restrictionsByPermission), none for the rest
        Route("GET", "restrictions/v1/{permission}") { p, _, _ -> seed.getAsJsonObject("restrictionsByPermission")[p[0]] ?: seed["restrictions"] },
        // end of geolocation
        Route("GET", "account/refreshjwe") { _, _, _ -> seed["jweRefresh"] },
        Route("POST", "users/v1/providers/jalvolia/logouts", setCookie = "jwe=; Path=/; Max-Age=0") { _, _, _ -> JsonObject() },
        // account platform: sign-in with its session cookie, product config
        Route("POST", "users/v4/providers/{operatorId}/logins", setCookie = "jwe=$SESSION_JWE; Path=/") { _, _, _ -> JsonObject() },
        Route("GET", "accountplatform/v1/productconfig") { _, _, _ -> JsonParser.parseString(PRODUCT_CONFIG) },
        Route("GET", "events/v1/clientsideevents/{key}/pull/{product}") { _, _, _ -> obj("events" to JsonArray()) },
        Route("GET", "attributions/v1/deeplinks") { _, _, q -> obj("url" to gson.toJsonTree(q["url"].orEmpty())) },
        // rewards (and the tracked events the Omnom sender posts): the micro front end of each tab of the rewards page
        Route("GET", "api/rewards/v1/pages") { _, _, _ ->
            obj("pages" to gson.toJsonTree(listOf(mapOf("tab" to "REWARDS_CENTER", "path" to "mf/rewards-center"), mapOf("tab" to "DYNASTY", "path" to "mf/dynasty"))))
        },
        Route("POST", "events/v1/userevents") { _, body, _ ->
            JsonObject().also { userEventChunks += body?.asJsonObject?.getAsJsonArray("events").orEmpty().map { it.asJsonObject } }
        },
    )

    private fun handle(exchange: HttpExchange) {
        exchange.use {
            // Requests may carry the site prefix "sites/<site>/" before the service path.
            val segments = it.requestURI.rawPath.split("/").filter { s -> s.isNotEmpty() }
                .let { s -> if (s.firstOrNull() == "sites" && s.size > 2) s.drop(2) else s }
                .map { s -> URLDecoder.decode(s, "UTF-8") }
            val query = parseQuery(it.requestURI.rawQuery)
            requestedPaths += segments.joinToString("/")
            // The market categories' indicator icons (the seed's icons folder): plain images, not JSON.
            if (segments.size == 3 && segments[0] == "static" && segments[1] == "icons") {
                val icon = javaClass.getResource("/icons/${segments[2]}")?.readBytes()
                it.responseHeaders.add("Content-Type", "image/png")
                it.sendResponseHeaders(if (icon == null) 404 else 200, icon?.size?.toLong() ?: -1)
                icon?.let { bytes -> it.responseBody.write(bytes) }
                return
            }
            val body = it.requestBody.readBytes().decodeToString()
                .takeIf { b -> b.isNotBlank() }?.let { b -> JsonParser.parseString(b) }
            val match = routes.firstNotNullOfOrNull { route -> route.match(it.requestMethod, segments)?.let { p -> route to p } }
            val (status, answer) = if (match == null) {
                404 to obj("responseStatus" to obj("errorCode" to gson.toJsonTree("NOT_FOUND"), "message" to gson.toJsonTree("No stand-in for ${it.requestMethod} ${segments.joinToString("/")}")))
            } else {
                synchronized(this) { requestCookie = it.requestHeaders.getFirst("Cookie").orEmpty(); match.first.answer(match.second, body, query) }?.let { a -> match.first.status(a) to a } ?: (404 to JsonObject())
            }
            val bytes = gson.toJson(answer).toByteArray()
            it.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            match?.first?.setCookie?.let { cookie -> it.responseHeaders.add("Set-Cookie", cookie) }
            it.sendResponseHeaders(status, bytes.size.toLong())
            it.responseBody.write(bytes)
        }
    }

    private fun mainPickGroups(pickGroupId: Int?): JsonElement {
        val answer = seed.getAsJsonObject("main").deepCopy()
        if (pickGroupId != null) answer.addProperty("mainPickGroupId", pickGroupId)
        return answer
    }

    private fun byPickGroup(table: String, pickGroupId: String): JsonElement? = seed.getAsJsonObject(table)[pickGroupId]

    /**
     * A pick group's seeded pickables, each entity's next competition summed up from the seeded
     * competition (teams, start), its market categories' icon paths served from here.
     */
    private fun pickablesOfPickGroup(pickGroupId: String): JsonElement? = byPickGroup("pickablesByPickGroup", pickGroupId)?.deepCopy()?.apply {
        val competitions = seed.getAsJsonObject("main").getAsJsonArray("competitions").associateBy { it.asJsonObject["competitionId"].asInt }
        asJsonObject.getAsJsonArray("pickables").map { it.asJsonObject }.forEach { pickable ->
            val competition = competitions[pickable["competitionId"]?.asInt]?.asJsonObject ?: return@forEach
            pickable.getAsJsonArray("pickableEntities").forEach { entity ->
                entity.asJsonObject.getAsJsonObject("nextCompetition")?.add("competitionSummary", obj(
                    *listOf("name", "sportId", "homeTeam", "awayTeam", "startTime").map { it to competition[it] }.toTypedArray(),
                ))
            }
        }
        asJsonObject.getAsJsonArray("marketCategories")?.forEach { category ->
            category.asJsonObject.getAsJsonObject("marketIconSet")?.let { it.addProperty("baseUrl", url + it["baseUrl"].asString) }
        }
    }

    /** The active markets of a pick group's seeded pickables, each with a More and a Less selection. */
    private fun marketsOfPickGroup(pickGroupId: String): JsonElement {
        val pickables = byPickGroup("pickablesByPickGroup", pickGroupId)?.asJsonObject?.getAsJsonArray("pickables") ?: JsonArray()
        return obj("activePickables" to JsonArray().apply {
            pickables.map { it.asJsonObject }.forEach { pickable ->
                add(obj(
                    "pickableId" to pickable["pickableId"],
                    "activeMarkets" to JsonArray().apply {
                        pickable.getAsJsonArray("markets").map { it.asJsonObject }.forEach { market ->
                            val id = market["marketId"].asInt
                            add(obj(
                                "pickableMarketId" to market["marketId"],
                                "targetValue" to market["targetValue"],
                                "activeSelections" to JsonArray().apply {
                                    listOf(1, 2).forEach { add(obj("pickableMarketSelectionId" to JsonPrimitive(id * 10 + it), "statLinePropositionId" to JsonPrimitive(it))) }
                                },
                            ))
                        }
                    },
                ))
            }
        })
    }

    private fun pickGroupsOfLeague(sportLeagueKey: String): JsonElement {
        val main = seed.getAsJsonObject("main")
        val league = main.getAsJsonArray("sportLeagues").map { it.asJsonObject }
            .firstOrNull { it["sportLeagueKey"].asString == sportLeagueKey } ?: return obj("pickGroups" to JsonArray())
        val sportId = league["sportId"].asInt
        val pickGroups = main.getAsJsonArray("pickGroups").filter { it.asJsonObject["sportId"].asInt == sportId }
        return obj(
            // The league's main pick group is its first seeded one.
            "mainPickGroupId" to (pickGroups.firstOrNull()?.asJsonObject?.get("pickGroupId") ?: JsonPrimitive(0)),
            "pickGroups" to JsonArray().apply { pickGroups.forEach(::add) },
            "competitions" to main["competitions"],
            "sportLeagues" to JsonArray().apply { add(league) },
        )
    }

    /**
     * Proposes the seed's contests of the pick group for the requested entry amount. A slip with
     * two or more picks on players of one team is refused as correlated: the answer names those
     * picks' market selection ids (a selection id is its market id times ten plus one or two).
     * An amount over [MAX_ENTRY_AMOUNT] is proposed in part.
     */
    private fun proposal(body: JsonElement?): JsonElement {
        val request = body?.asJsonObject ?: JsonObject()
        val pickGroupId = request["pickGroupId"]?.asInt ?: 0
        val teamByMarketId = byPickGroup("pickablesByPickGroup", pickGroupId.toString())?.asJsonObject?.getAsJsonArray("pickables")
            ?.flatMap { p -> p.asJsonObject.getAsJsonArray("markets").map { it.asJsonObject["marketId"].asInt to p.asJsonObject["teamAbbreviation"].asString } }
            ?.toMap().orEmpty()
        val correlated = (request["pickableMarketSelectionIds"] as? JsonArray)?.map { it.asInt }.orEmpty()
            .groupBy { teamByMarketId[it / 10] }.filter { it.key != null && it.value.size > 1 }.values
        if (correlated.isNotEmpty()) {
            return obj(
                "lineupCorrelation" to gson.toJsonTree(mapOf("draftableGroups" to correlated, "message" to "Picks on players of one team can't be combined")),
                "responseStatus" to obj("errorCode" to gson.toJsonTree("TUR-120"), "message" to gson.toJsonTree("Correlated lineup")),
            )
        }
        val contests = seed.getAsJsonObject("contests").entrySet()
            .filter { it.value.asJsonObject["pickGroupId"]?.asInt == pickGroupId }
        val amount = request["entryAmount"]?.asDouble ?: 0.0
        return obj(
            "proposedContests" to JsonArray().apply { contests.forEach { add(obj("contestId" to gson.toJsonTree(it.key))) } },
            "proposedEntryAmount" to gson.toJsonTree(minOf(amount, MAX_ENTRY_AMOUNT)),
            "contestGroupId" to gson.toJsonTree(pickGroupId),
            // Over the most the contests take, only part of the amount is proposed (TUR-118).
            "responseStatus" to if (amount > MAX_ENTRY_AMOUNT) obj("errorCode" to gson.toJsonTree("TUR-118"), "message" to gson.toJsonTree("Partial entry")) else null,
        )
    }

    /** The seeded contests by id; only the [ids] asked for when the request names them. */
    private fun contests(ids: List<String>? = null): JsonElement = obj(
        "contests" to JsonObject().apply {
            seed.getAsJsonObject("contests").entrySet().filter { ids == null || it.key in ids }.forEach { add(it.key, it.value) }
        },
    )

    /**
     * Records the entry under a new user lineup key and answers with that key; an entry over what
     * is left of the seeded balance is refused with TUR-014 (insufficient funds), one with a pick
     * on a player seeded as out (injuryStatus OUT) with TUR-093.
     */
    private fun placeEntry(body: JsonElement?): JsonElement {
        val command = body?.asJsonObject ?: JsonObject()
        val amount = command["entryAmount"]?.asDouble ?: 0.0
        val spent = entries.values.sumOf { it["command"].asJsonObject["entryAmount"]?.asDouble ?: 0.0 }
        if (amount > seed.getAsJsonObject("user")["accountBalance"].asDouble - spent) {
            return obj("responseStatus" to obj("errorCode" to gson.toJsonTree("TUR-014"), "message" to gson.toJsonTree("Insufficient funds")))
        }
        val outMarketIds = byPickGroup("pickablesByPickGroup", command["pickGroupId"]?.asString.orEmpty())?.asJsonObject?.getAsJsonArray("pickables")
            ?.map { it.asJsonObject }?.filter { it["injuryStatus"]?.asString == "OUT" }
            ?.flatMap { p -> p.getAsJsonArray("markets").map { it.asJsonObject["marketId"].asInt } }.orEmpty()
        if ((command["pickableMarketSelectionIds"] as? JsonArray)?.any { it.asInt / 10 in outMarketIds } == true) {
            return obj("responseStatus" to obj("errorCode" to gson.toJsonTree("TUR-093"), "message" to gson.toJsonTree("A player is out")))
        }
        val userLineupKey = "lineup-${lineupNumbers.incrementAndGet()}"
        val contestKeys = (command["contestEntries"] as? JsonArray)?.mapNotNull { entry ->
            (entry as? JsonObject)?.let { it["id"] ?: it["contestKey"] ?: it["contestId"] }?.asString
        }.orEmpty().ifEmpty { seed.getAsJsonObject("contests").keySet().take(1) }
        entries[userLineupKey] = obj(
            "command" to command,
            "details" to JsonArray().apply {
                contestKeys.forEach { key ->
                    add(obj(
                        "contestKey" to gson.toJsonTree(key),
                        "amountEntered" to gson.toJsonTree(amount / contestKeys.size),
                        "entryLimit" to gson.toJsonTree(1),
                        "totalEntries" to gson.toJsonTree(1),
                        "maxEntries" to gson.toJsonTree(100),
                        "totalPrizes" to gson.toJsonTree(amount * 3),
                        "currencyCode" to gson.toJsonTree(command["currencyCode"]?.asString ?: "USD"),
                    ))
                }
            },
        )
        return obj(
            "userLineupKey" to gson.toJsonTree(userLineupKey),
            "entryAmount" to gson.toJsonTree(amount),
            "responseStatus" to obj("isSuccess" to gson.toJsonTree(true)),
        )
    }

    /** The entries of the lineup [key], or, when [key] names a contest, every entry in it. */
    private fun upcomingBreakdown(key: String?): JsonElement = obj(
        "upcomingContestEntryDetails" to JsonArray().apply {
            entries.forEach { (userLineupKey, entry) ->
                entry.getAsJsonArray("details").map { it.asJsonObject }
                    .filter { userLineupKey == key || it["contestKey"].asString == key }
                    .forEach(::add)
            }
        },
        "isEligibleForWithdraw" to gson.toJsonTree(true),
    )

    /**
     * The contest entries of the seeded lineup [key] of [status] (Live or Completed; seed myPicksLineups'
     * contestEntries), or, when [key] names a contest, every such entry in it: a live one with the amount
     * entered (its entries times the seeded contest's entry fee), a recent one with its payout.
     */
    private fun seededBreakdown(status: String, key: String?): JsonElement {
        val live = status == "Live"
        return obj((if (live) "liveContestEntryDetails" else "recentContestEntryDetails") to JsonArray().apply {
            seed.getAsJsonArray("myPicksLineups").map { it.asJsonObject }.filter { it["lineupStatus"].asString == status }.forEach { lineup ->
                (lineup["contestEntries"] as? JsonArray).orEmpty().map { it.asJsonObject }
                    .filter { lineup["userLineupKey"].asString == key || it["contestKey"].asString == key }
                    .forEach { entry ->
                        val contest = seed.getAsJsonObject("contests").getAsJsonObject(entry["contestKey"].asString)
                        add(obj(
                            "contestKey" to entry["contestKey"],
                            "entryCount" to entry["entryCount"],
                            if (live) "amountEntered" to JsonPrimitive(entry["entryCount"].asInt * contest["entryFee"].asDouble)
                            else "payoutAmount" to entry["payoutAmount"],
                            "currencyCode" to lineup["currencyCode"],
                        ))
                    }
            }
        })
    }

    /**
     * A draftable id's player from the seeded pickable whose market the id names (market id times
     * ten, plus one for more, two for less), with that market as its stat line; only the id when
     * no pickable has the market.
     */
    private fun lineupPlayerDetail(draftableId: Int): JsonObject {
        val marketId = draftableId / 10
        val pickable = seed.getAsJsonObject("pickablesByPickGroup").entrySet()
            .flatMap { it.value.asJsonObject.getAsJsonArray("pickables").map { p -> p.asJsonObject } }
            .firstOrNull { p -> p.getAsJsonArray("markets").any { it.asJsonObject["marketId"].asInt == marketId } }
            ?: return obj("draftableId" to JsonPrimitive(draftableId))
        val market = pickable.getAsJsonArray("markets").map { it.asJsonObject }.first { it["marketId"].asInt == marketId }
        return obj(
            "draftableId" to JsonPrimitive(draftableId),
            "playerDetail" to obj("playerDkId" to pickable["pickableId"], "displayName" to pickable["name"], "shortName" to pickable["name"]),
            "draftableStatLine" to obj(
                "statCategory" to obj("statId" to market["marketCategoryId"]),
                "targetValue" to market["targetValue"],
                "moreDraftableId" to JsonPrimitive(marketId * 10 + 1),
                "lessDraftableId" to JsonPrimitive(marketId * 10 + 2),
            ),
        )
    }

    // my picks lineups
    /**
     * The user's lineups in full: the seed's live and completed ones (myPicksLineups) and, as
     * upcoming lineups, the entries placed through the pick slip, each pick rebuilt from the seeded
     * pickable whose market its selection id names (market id times ten plus one or two).
     */
    private fun userLineups(): List<JsonObject> = entries.map { (userLineupKey, entry) ->
        val command = entry["command"].asJsonObject
        val pickGroupId = command["pickGroupId"]?.asInt ?: 0
        val pickables = byPickGroup("pickablesByPickGroup", pickGroupId.toString())?.asJsonObject?.getAsJsonArray("pickables").orEmpty()
            .map { it.asJsonObject }
        val pickGroup = seed.getAsJsonObject("main").getAsJsonArray("pickGroups").map { it.asJsonObject }
            .firstOrNull { it["pickGroupId"].asInt == pickGroupId }
        val sportId = pickGroup?.get("sportId")?.asInt
        val sportLeagueKey = seed.getAsJsonObject("main").getAsJsonArray("sportLeagues").map { it.asJsonObject }
            .firstOrNull { it["sportId"].asInt == sportId }?.get("sportLeagueKey")?.asString.orEmpty()
        obj(
            "userLineupKey" to JsonPrimitive(userLineupKey),
            "pickGroupId" to JsonPrimitive(pickGroupId),
            // The lineup starts with its pick group's first game.
            "startTimeUTC" to (pickGroup?.get("minStartTime") ?: JsonNull.INSTANCE),
            "sportLeagueKey" to JsonPrimitive(sportLeagueKey),
            "totalEntryAmount" to (command["entryAmount"] ?: JsonPrimitive(0)),
            "currencyCode" to JsonPrimitive("USD"),
            "lineupStatus" to JsonPrimitive("Upcoming"),
            "isLineupReusable" to JsonPrimitive(true),
            "lineupPickables" to JsonArray().apply {
                (command["pickableMarketSelectionIds"] as? JsonArray).orEmpty().map { it.asInt }.forEach { selectionId ->
                    val pickable = pickables.firstOrNull { p -> p.getAsJsonArray("markets").any { it.asJsonObject["marketId"].asInt == selectionId / 10 } }
                        ?: return@forEach
                    val market = pickable.getAsJsonArray("markets").map { it.asJsonObject }.first { it["marketId"].asInt == selectionId / 10 }
                    add(obj(
                        "pickableId" to pickable["pickableId"],
                        "marketCategoryId" to market["marketCategoryId"],
                        "pickableEntity" to obj("dkId" to pickable["pickableId"], "displayName" to pickable["name"], "shortName" to pickable["name"]),
                        "pickableMarket" to obj("pickableMarketId" to market["marketId"], "targetValue" to market["targetValue"], "formattedTargetValue" to JsonPrimitive(market["targetValue"].asString)),
                        "pickableMarketSelection" to obj("pickableMarketSelectionId" to JsonPrimitive(selectionId), "statLinePropositionId" to JsonPrimitive(selectionId % 10)),
                    ))
                }
            },
        )
    } + seed.getAsJsonArray("myPicksLineups").map { it.asJsonObject }

    /** The searchable form of the lineups of a status (upcoming, live, recent), with the leagues and market categories. */
    private fun searchableLineups(lineupStatus: String): JsonElement {
        val status = if (lineupStatus == "recent") "Completed" else lineupStatus
        val lineups = userLineups().filter { it["lineupStatus"].asString.equals(status, ignoreCase = true) }
        return obj(
            "searchableUserLineups" to JsonArray().apply {
                lineups.forEach { lineup ->
                    add(obj(
                        "userLineupKey" to lineup["userLineupKey"],
                        "sportLeagueKey" to lineup["sportLeagueKey"],
                        "startTimeUTC" to lineup["startTimeUTC"],
                        "searchablePickableEntities" to JsonArray().apply {
                            lineup.getAsJsonArray("lineupPickables").forEach { add(it.asJsonObject["pickableEntity"]) }
                        },
                    ))
                }
            },
            "sportLeagues" to seed.getAsJsonObject("main")["sportLeagues"],
            "marketCategories" to JsonArray().apply {
                lineups.map { it["pickGroupId"].asString }.distinct().forEach { id ->
                    byPickGroup("pickablesByPickGroup", id)?.asJsonObject?.getAsJsonArray("marketCategories").orEmpty().forEach { category ->
                        add(obj("marketCategoryId" to category.asJsonObject["marketCategoryId"], "marketName" to category.asJsonObject["name"]))
                    }
                }
            },
            // The glossary terms of the lineups' pick groups.
            "glossaryTerms" to JsonArray().apply {
                lineups.map { it["pickGroupId"].asString }.distinct().forEach { id ->
                    byPickGroup("pickablesByPickGroup", id)?.asJsonObject?.getAsJsonArray("glossaryTerms").orEmpty().forEach(::add)
                }
            },
        )
    }

    private fun lineupsByKeys(keys: List<String>): JsonElement =
        obj("userLineups" to JsonArray().apply { userLineups().filter { it["userLineupKey"].asString in keys }.forEach(::add) })

    private fun liveLineupSummary(): JsonElement {
        val live = userLineups().count { it["lineupStatus"].asString == "Live" }
        return obj("hasLiveLineups" to JsonPrimitive(live > 0), "hasWinnings" to JsonPrimitive(false), "liveLineupsCount" to JsonPrimitive(live))
    }

    /**
     * The seed's promotions of each zone the query names (only the one asked for when a zone names a
     * promotion id); those opted into come back with status 2 (opted in).
     */
    private fun promotions(body: JsonElement?): JsonElement {
        val byZone = seed.getAsJsonObject("promotions")
        val zones = (body?.asJsonObject?.get("zones") as? JsonArray).orEmpty().map { it.asJsonObject }
        return obj("zones" to JsonArray().apply {
            zones.forEach { zone ->
                val name = zone["zoneName"]?.asString.orEmpty()
                val promotionId = zone["promotionId"]?.takeUnless { it is JsonNull }?.asInt
                val promotions = (byZone[name] as? JsonArray).orEmpty().map { it.asJsonObject.deepCopy() }
                    .filter { promotionId == null || it["promotionId"].asInt == promotionId }
                promotions.filter { it["promotionId"].asInt in optedIn }
                    .forEach { it.getAsJsonObject("userData").addProperty("statusId", 2) }
                add(obj("zoneName" to JsonPrimitive(name), "promotions" to JsonArray().apply { promotions.forEach(::add) }))
            }
        })
    }

    private fun JsonArray?.orEmpty(): JsonArray = this ?: JsonArray()

    /** The seeded user, its balance less the entries placed. */
    private fun user(): JsonElement = seed.getAsJsonObject("user").deepCopy().apply {
        addProperty("notificationCount", notifications.count { it.asJsonObject["StatusName"].asString == "New" })
        addProperty("accountBalance", this["accountBalance"].asBigDecimal + deposited - entries.values.sumOf { it["command"].asJsonObject["entryAmount"]?.asBigDecimal ?: java.math.BigDecimal.ZERO })
    }

    private fun keys(body: JsonElement?): List<String> =
        (body?.asJsonObject?.get("notificationKeys") as? JsonArray)?.map { it.asString }.orEmpty()

    /** Sets the status the request names (Read, Acknowledged) on the given notifications. */
    private fun setStatus(ids: List<String>, body: JsonElement?): JsonArray? {
        val status = body?.asJsonObject?.get("notificationStatus")?.takeUnless { it is JsonNull }?.asString ?: "Read"
        val changed = notifications.map { it.asJsonObject }.filter { it["Id"].asString in ids }
        changed.forEach { it.addProperty("StatusName", status) }
        return if (changed.isEmpty()) null else JsonArray().apply { changed.forEach(::add) }
    }

    private fun delete(ids: List<String>): JsonElement {
        notifications.removeAll { it.asJsonObject["Id"].asString in ids }
        return JsonObject()
    }

    /** 400 for an answer whose status carries an error code, else 200. */
    private fun errorStatus(answer: JsonElement): Int =
        if (((answer as? JsonObject)?.get("responseStatus") as? JsonObject)?.get("errorCode") != null) 400 else 200

    /** A refused (correlated) slip is a 400; a partial proposal comes as a 200 that carries its code. */
    private fun proposalStatus(answer: JsonElement): Int =
        if ((answer as? JsonObject)?.get("lineupCorrelation") is JsonObject) 400 else 200

    override fun close() = server.stop(0)

    /** A path pattern such as `a/{x}/b`; its `{...}` parts are handed to [answer] in order. */
    private class Route(
        val method: String,
        pattern: String,
        /** The Set-Cookie header the answer carries, if any (the session's `jwe`). */
        val setCookie: String? = null,
        /** The HTTP status of an answer (200 unless the route says otherwise). */
        val status: (JsonElement) -> Int = { 200 },
        val answer: (params: List<String>, body: JsonElement?, query: Map<String, String>) -> JsonElement?,
    ) {
        private val parts = pattern.split("/")

        fun match(method: String, segments: List<String>): List<String>? {
            if (method != this.method || segments.size != parts.size) return null
            val params = mutableListOf<String>()
            parts.zip(segments).forEach { (part, segment) ->
                when {
                    part.startsWith("{") -> params += segment
                    part != segment -> return null
                }
            }
            return params
        }
    }

    companion object {
        private val gson = Gson()

        /** The most a pick slip's contests take from one entry; a larger amount is proposed in part. */
        private const val MAX_ENTRY_AMOUNT = 100.0

        /**
         * The session cookie a sign-in sets: an unsigned token of the JWE's shape whose claims let
         * the (verified) user view the game and play for money (DKP-ViewPick6, DKP-AllowPaidPick6Entry);
         * entering still asks for the location check.
         */
        const val SESSION_JWE = "eyJhbGciOiJIUzI1NiJ9.eyJzdWIiOiJ1c2VyLTQyIiwiREtQLVZpZXdQaWNrNiI6InRydWUiLCJES1AtQWxsb3dQYWlkUGljazZFbnRyeSI6InRydWUifQ.c2ln"

        /** The account platform's product config: easy login is off in US-NJ only. */
        private const val PRODUCT_CONFIG =
            """{"siteExperienceConfig":{"US-NJ":{"nativeEasyLoginDisabled":true},"default":{"nativeEasyLoginDisabled":false}}}"""

        /** Starts the stand-in on a free port of the loopback interface. */
        fun start(): BackendStandIn {
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            return BackendStandIn(server).also { standIn ->
                server.createContext("/") { standIn.handle(it) }
                server.start()
            }
        }

        private fun obj(vararg members: Pair<String, JsonElement?>) = JsonObject().apply {
            members.forEach { (key, value) -> add(key, value ?: JsonNull.INSTANCE) }
        }

        private fun parseQuery(raw: String?): Map<String, String> =
            raw.orEmpty().split("&").filter { it.isNotEmpty() }.map {
                val (key, value) = (it.split("=", limit = 2) + "").take(2)
                URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
            }.groupBy({ it.first }, { it.second }).mapValues { it.value.joinToString(",") } // a repeated key: its values, comma-separated
    }
}
