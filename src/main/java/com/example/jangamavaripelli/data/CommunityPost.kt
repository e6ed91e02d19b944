/*
 * Holds one community post, its author, category, text, contact, location and like and comment
 * counts, in a form kotlinx.serialization can encode and decode.
 */
package com.example.jangamavaripelli.data

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be left out of decoded input and then take those values, so createdAt
 * can hold display text rather than a timestamp.
 */
@Serializable
data class CommunityPost(
    val id: String,
    val authorId: String,
    val authorName: String,
    val authorPhoto: String,
    val category: String,
    val categoryTe: String = "",
    val title: String,
    val content: String,
    val contactInfo: String = "",
    val location: String = "All Locations",
    val likesCount: Int = 0,
    val commentsCount: Int = 0,
    val createdAt: String = "Just now",
    val isLikedByMe: Boolean = false
)
