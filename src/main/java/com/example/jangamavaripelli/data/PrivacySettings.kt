/*
 * Serializable privacy settings whose visibility levels are plain text labels; absent keys take
 * the defaults shown, which leave the photo protected.
 */
package com.example.jangamavaripelli.data

import kotlinx.serialization.Serializable

@Serializable
data class PrivacySettings(
    val profileVisibility: String = "All Veerashaiva Members",
    val phoneVisibility: String = "Only on Mutual Interest",
    val horoscopeVisibility: String = "Public to Community",
    val photoProtected: Boolean = true
)
