/*
 * A serializable user record with profile, membership, verification and activity fields, plus
 * helpers that decide whether a paid plan is in force. isMembershipActive checks the plan id, then
 * the upgrade status, then the expiry epoch. daysUntilExpiry counts the whole days left on the
 * current clock, and canRenew combines the two. Horoscope and family details nest inside as
 * defaulted sub-records.
 */
package com.example.jangamavaripelli.data

import kotlinx.serialization.Serializable

/**
 * When kotlinx.serialization decodes input that lacks a property, it uses that property's default,
 * so sparse payloads still build a full User.
 */
@Serializable
data class User(
    val id: String,
    val name: String,
    val email: String,
    val role: String,
    val gender: String = "Male",
    val profileId: String = "JVP102",
    val token: String = "token_sample",
    val membershipPlanId: String = "free",
    val membershipStatus: String = "Free Member", 
    val membershipExpiry: String = "Free Plan",
    val membershipExpiryEpoch: Long = 0L,
    val isGold: Boolean = false,
    val isPremium: Boolean = false, 
    val viewedContactsCount: Int = 0,
    val maxContactsLimit: Int = 0,
    val phone: String = "",
    val location: String = "", 
    val occupation: String = "", 
    val education: String = "", 
    val income: String = "", 
    val bio: String = "", 
    val kuladevata: String = "",
    val nativePlace: String = "",
    val photos: List<String> = emptyList(),
    val horoscope: HoroscopeDetails = HoroscopeDetails(),
    val family: FamilyDetails = FamilyDetails(),
    val partnerPref: PartnerPreferences = PartnerPreferences(),
    val privacy: PrivacySettings = PrivacySettings(),
    val notificationSettings: NotificationSettings = NotificationSettings(),
    val isHoroscopeAdded: Boolean = false,
    val isFamilyAdded: Boolean = false,
    val isMobileVerified: Boolean = false,
    val isEmailVerified: Boolean = false,
    val isAadhaarVerified: Boolean = false,
    val aadhaarStatus: String = "NOT_SUBMITTED",
    val aadhaarNumber: String? = null,
    val isPhotoVerified: Boolean = false,
    val planUpgradeStatus: String = "NONE",
    val pendingPlanId: String? = null,
    val submittedUtrNumber: String? = null,
    val viewedTodayCount: Int = 0,
    val searchAppearancesCount: Int = 0,
    val interestRate: Int = 0,
    val matchCompatibilityScore: Int = 85,
    val isPhotoUploaded: Boolean = false,
    val profileViews: Int = 0,
    val interestsReceived: Int = 0,
    val interestsSent: Int = 0,
    val profileCompletion: Int = 0
) {
    // The checks run in order. A "free" plan id is never active, and a pending upgrade is inactive
    // even if its expiry lies ahead; only after both checks do the expiry rules apply.
    fun isMembershipActive(): Boolean {
        if (membershipPlanId == "free") return false
        if (planUpgradeStatus == "PENDING_VERIFICATION") return false // Pending approval gets no active plan benefits
        // With no expiry epoch set, the flags decide. For example, epoch 0 with isGold true is
        // active, while epoch 0 with both flags false is inactive.
        if (membershipExpiryEpoch <= 0L) {
            return isGold || isPremium
        }
        // The expiry epoch is in milliseconds, like System.currentTimeMillis, and the plan counts
        // as expired from that instant onward.
        return java.lang.System.currentTimeMillis() < membershipExpiryEpoch
    }

    fun daysUntilExpiry(): Int {
        if (membershipExpiryEpoch <= 0L) return 0
        val diff = membershipExpiryEpoch - java.lang.System.currentTimeMillis()
        // Integer division truncates, so 1.9 days left gives 1, and any past or unset expiry gives
        // 0.
        return if (diff > 0L) (diff / (1000L * 60 * 60 * 24)).toInt() else 0
    }

    // Renewal is allowed when the plan is inactive or expires within a week
    fun canRenew(): Boolean {
        // Free, pending and expired plans all count as inactive, so each of them may renew.
        if (!isMembershipActive()) return true
        // Because the day count truncates, 7.9 days left yields 7 and allows renewal, while 8.0
        // days left yields 8 and does not.
        return daysUntilExpiry() <= 7
    }

    fun isIdentityVerified(): Boolean {
        // Either the flag or the "VERIFIED" status string is enough on its own.
        return isAadhaarVerified || aadhaarStatus == "VERIFIED"
    }
}

/** Horoscope details the account screen edits; empty until the member fills them in. */
@Serializable
data class HoroscopeDetails(
    val rasi: String = "",
    val nakshatra: String = "",
    val birthTime: String = "",
    val birthPlace: String = "",
    val manglik: String = ""
)

/** Family details the account screen edits; empty until the member fills them in. */
@Serializable
data class FamilyDetails(
    val fatherName: String = "",
    val fatherOccupation: String = "",
    val motherName: String = "",
    val motherOccupation: String = "",
    val siblings: String = "",
    val familyValues: String = "",
    val familyType: String = ""
)
