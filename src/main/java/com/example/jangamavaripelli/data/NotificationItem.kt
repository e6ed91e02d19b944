/*
 * Serializable record of one notification; a missing profileId decodes as null and a missing
 * isRead as false.
 */
package com.example.jangamavaripelli.data

import kotlinx.serialization.Serializable

@Serializable
data class NotificationItem(
    val id: String,
    val title: String,
    val message: String,
    val timeAgo: String,
    val type: String,
    val profileId: String? = null,
    val isRead: Boolean = false
)
