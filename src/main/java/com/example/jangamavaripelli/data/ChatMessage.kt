/*
 * One chat message, tied to its conversation by conversationId; isMe is a stored flag, not
 * computed from senderId.
 */
package com.example.jangamavaripelli.data

import kotlinx.serialization.Serializable

@Serializable
data class ChatMessage(
    val id: String,
    val conversationId: String,
    val senderId: String,
    val text: String,
    val time: String,
    val isMe: Boolean
)
