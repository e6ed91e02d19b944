/*
 * Serializable notification toggles; every flag defaults to true, so absent fields decode as
 * enabled.
 */
package com.example.jangamavaripelli.data

import kotlinx.serialization.Serializable

@Serializable
data class NotificationSettings(
    val matchAlerts: Boolean = true,
    val interestAlerts: Boolean = true,
    val chatAlerts: Boolean = true,
    val peethamUpdates: Boolean = true,
    val whatsAppAlerts: Boolean = true
)
