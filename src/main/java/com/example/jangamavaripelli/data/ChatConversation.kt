/*
 * Summarizes one conversation with a profile: its latest message and timestamp, unread count and
 * online flag.
 */
package com.example.jangamavaripelli.data

import kotlinx.serialization.Serializable

/**
 * If unreadCount or isOnline is missing from input, kotlinx.serialization fills in 0 and false.
 */
@Serializable
data class ChatConversation(
    val id: String,
    val profileId: String,
    val profileName: String,
    val profilePhoto: String,
    val lastMessage: String,
    val timestamp: String,
    val unreadCount: Int = 0,
    val isOnline: Boolean = false
)
