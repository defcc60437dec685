/*
 * Holds one settings object per site-experience key, read from JSON and chosen at run time by that
 * key. Gson fills each constructor property from the JSON member named in its SerializedName, so
 * the JSON is expected to carry every listed key for every property to be set. siteConfig turns a
 * key string into the matching property and falls back to the "default" entry for any other key.
 * The result is returned as SiteExperienceType. The whole object is Serializable, so it can be
 * stored or passed as one unit.
 */
package com.jalvolia.accountplatform.apiclient.configuration

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Each property's JSON name is the exact key that siteConfig matches on. Several keys share one
 * settings type, such as USAZSBClass, UsCT or USKSClass. Some paired keys differ in type, for
 * example "US-PA-SB" typed USPACSClass against "US-PA-SB_ent" typed USAZSBClass. Because the class
 * is Serializable, every property type must be Serializable too, or writing an instance throws
 * NotSerializableException.
 */
data class SiteExperienceConfig(@SerializedName("US-SB") val usSb: USAZSBClass,
                                @SerializedName("US-CS-GNOG") val usCsGnog: USCsGNOG,
                                @SerializedName("US-PA-CS-GNOG") val usPaCsGnog: USCsGNOG,
                                @SerializedName("US-VA-SB") val usVaSb: USPACSClass,
                                @SerializedName("US-MI-SB") val usMiSb: USAZSBClass,
                                @SerializedName("US-TN-SB") val usTnSb: USAZSBClass,
                                @SerializedName("US-NJ-SB") val usNjSb: USAZSBClass,
                                @SerializedName("US-WV-SB") val usWvSb: USAZSBClass,
                                @SerializedName("US-PA-SB") val usPaSb: USPACSClass,
                                @SerializedName("US-IN-SB") val usInSb: USAZSBClass,
                                @SerializedName("US-NH-SB") val usNhSb: USAZSBClass,
                                @SerializedName("US-IA-SB") val usIaSb: USAZSBClass,
                                @SerializedName("US-CO-SB") val usCoSb: USAZSBClass,
                                @SerializedName("US-IL-SB") val usILSb: USAZSBClass,
                                @SerializedName("US-OR-SB") val usOrSb: UsOrSb,
                                @SerializedName("US-WY-SB") val usWySb: UsOrSb,
                                @SerializedName("US-AZ-SB") val usAzSb: USAZSBClass,
                                @SerializedName("US-CT-SB") val usCTSb: UsCT,
                                @SerializedName("US-CTFX-SB") val usCtfxSb: UsCT,
                                @SerializedName("US-LA-SB") val usLaSb: USAZSBClass,
                                @SerializedName("US-NY-SB") val usNySb: USAZSBClass,
                                @SerializedName("US-PR-SB") val usPRSb: USAZSBClass,
                                @SerializedName("CA-ON-SB") val caOnSb: CAOnCS,
                                @SerializedName("US-WATL") val usWatl: USKSClass,
                                @SerializedName("US-KS") val usKs: USKSClass,
                                @SerializedName("US-MD") val usMd: USKSClass,
                                @SerializedName("US-OH") val usOh: USKSClass,
                                @SerializedName("US-VA-SB_ent") val usVASBEnt: USAZSBClass,
                                @SerializedName("US-MI-SB_ent") val usMISBEnt: USAZSBClass,
                                @SerializedName("US-TN-SB_ent") val usTNSBEnt: USAZSBClass,
                                @SerializedName("US-NJ-SB_ent") val usNJSBEnt: USAZSBClass,
                                @SerializedName("US-WV-SB_ent") val usWVSBEnt: USAZSBClass,
                                @SerializedName("US-PA-SB_ent") val usPASBEnt: USAZSBClass,
                                @SerializedName("US-IN-SB_ent") val usINSBEnt: USAZSBClass,
                                @SerializedName("US-IA-SB_ent") val usIASBEnt: USAZSBClass,
                                @SerializedName("US-CO-SB_ent") val usCOSBEnt: USAZSBClass,
                                @SerializedName("US-IL-SB_ent") val usILSBEnt: USAZSBClass,
                                @SerializedName("US-CS") val usCS: USAZSBClass,
                                @SerializedName("US-NJ-CS") val usNjCS: USAZSBClass,
                                @SerializedName("US-PA-CS") val usPaCS: USPACSClass,
                                @SerializedName("US-WV-CS") val usWvCS: USAZSBClass,
                                @SerializedName("US-MI-CS") val usMiCS: USAZSBClass,
                                @SerializedName("US-CT-CS") val usCTCS: UsCT,
                                @SerializedName("US-CTFX-CS") val usCtfxCS: UsCT,
                                @SerializedName("CA-ON-CS") val caOnCS: CAOnCS,
                                @SerializedName("US-CT") val usCT: UsCT,
                                @SerializedName("US-CT-DFS") val usCTDFS: UsCT,
                                @SerializedName("US-NJ-PKR") val usNjPkr: USKSClass,
                                @SerializedName("default") val siteExperienceConfigDefault: CAOnCS) : Serializable {

    // Resolves a site-experience key to its settings by exact, case-sensitive whole-string match.
    // This compiles only because every branch type is a SiteExperienceType. For example,
    // "US-OR-SB" returns usOrSb and "US-WY-SB" returns usWySb, both typed UsOrSb. The input
    // "us-or-sb" matches no branch and returns siteExperienceConfigDefault.
    fun siteConfig(siteExperience: String): SiteExperienceType {
        // Branch order does not change the result, because each key appears once and must match in
        // full. The "default" branch and else both return the same property. A new key therefore
        // needs both a constructor property and a branch here, or lookups for it quietly return
        // the default settings.
        return when (siteExperience) {
            "US-PA-CS-GNOG" -> usPaCsGnog
            "US-IN-SB_ent" -> usINSBEnt
            "US-CT-DFS" -> usCTDFS
            "US-NJ-PKR" -> usNjPkr
            "US-IL-SB_ent" -> usILSBEnt
            "US-VA-SB_ent" -> usVASBEnt
            "US-NJ-SB_ent" -> usNJSBEnt
            "US-CS-GNOG" -> usCsGnog
            "US-MI-SB_ent" -> usMISBEnt
            "US-CTFX-CS" -> usCtfxCS
            "US-CTFX-SB" -> usCtfxSb
            "US-WV-SB_ent" -> usWVSBEnt
            "CA-ON-CS" -> caOnCS
            "CA-ON-SB" -> caOnSb
            "US-TN-SB_ent" -> usTNSBEnt
            "US-AZ-SB" -> usAzSb
            "US-CO-SB" -> usCoSb
            "US-CT-CS" -> usCTCS
            "US-CT-SB" -> usCTSb
            "US-IA-SB" -> usIaSb
            "US-IL-SB" -> usILSb
            "US-IN-SB" -> usInSb
            "US-LA-SB" -> usLaSb
            "US-MI-CS" -> usMiCS
            "US-MI-SB" -> usMiSb
            "US-NH-SB" -> usNhSb
            "US-NJ-CS" -> usNjCS
            "US-NJ-SB" -> usNjSb
            "US-NY-SB" -> usNySb
            "US-OR-SB" -> usOrSb
            "US-PA-CS" -> usPaCS
            "US-PA-SB" -> usPaSb
            "US-PR-SB" -> usPRSb
            "US-TN-SB" -> usTnSb
            "US-VA-SB" -> usVaSb
            "US-WV-CS" -> usWvCS
            "US-WV-SB" -> usWvSb
            "US-WY-SB" -> usWySb
            "US-CS" -> usCS
            "US-CT" -> usCT
            "US-KS" -> usKs
            "US-MD" -> usMd
            "US-OH" -> usOh
            "US-SB" -> usSb
            "US-WATL" -> usWatl
            "US-IA-SB_ent" -> usIASBEnt
            "US-PA-SB_ent" -> usPASBEnt
            "default" -> siteExperienceConfigDefault
            "US-CO-SB_ent" -> usCOSBEnt
            else -> siteExperienceConfigDefault
        }
    }

    // Kotlin compiles a const val in a companion object to a static final field on
    // SiteExperienceConfig itself, which is where Java serialization looks for the version number.
    companion object {
        /**
         * Java serialization compares this value when reading an instance back. Changing it makes
         * instances serialized earlier fail to load with InvalidClassException. Leaving it
         * unchanged after an incompatible change to the properties lets mismatched data through to
         * field-by-field restoration.
         */
        const val serialVersionUID = 1L
    }

}
