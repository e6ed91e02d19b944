/*
 * Serializable partner preferences; any field missing from the decoded data takes its default,
 * which is empty text, or true for strictLingadharana.
 */
package com.example.jangamavaripelli.data

import kotlinx.serialization.Serializable

@Serializable
data class PartnerPreferences(
    val ageRange: String = "",
    val heightRange: String = "",
    val education: String = "",
    val locations: String = "",
    val strictLingadharana: Boolean = true
)
