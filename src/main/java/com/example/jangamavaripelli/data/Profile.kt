/*
 * Holds one person's profile as an immutable record that kotlinx.serialization can encode and
 * decode. Most fields are free-form strings, and several status and count fields carry fixed
 * defaults.
 */
package com.example.jangamavaripelli.data

import kotlinx.serialization.Serializable

/**
 * The generated serializer lets input omit any property that has a default. Properties without
 * one, such as id, age and photo, are required, so decoding fails if they are missing.
 */
@Serializable
data class Profile(
    val id: String,
    val fullName: String,
    val fullNameTe: String,
    val gender: String,
    val age: Int,
    val dob: String,
    val height: String,
    val weight: String = "",
    val bloodGroup: String = "",
    val education: String,
    val occupation: String,
    val company: String,
    val income: String,
    val location: String,
    val nativePlace: String,
    val subCaste: String,
    val gotra: String,
    val matha: String,
    val lingadharana: String,
    val kuladevata: String,
    val familyValues: String = "Traditional & Spiritual",
    val fatherName: String = "",
    val motherName: String = "",
    val siblings: String = "",
    val photo: String,
    val isVerified: Boolean = true,
    val isPremium: Boolean = false,
    val bio: String = "",
    val partnerPref: String = "",
    val views: Int = 120,
    val membershipPlan: String = "gold",
    val phone: String = "+91 90000 00000",
    val matchPercentage: Int = 92,
    val isOnline: Boolean = true,
    val lastActiveMinutesAgo: Int = 10,
    val viewedTodayCount: Int = 14,
    val profileCompletion: Int = 0,
    val isActive: Boolean = true
)
