/*
 * Publishes a community post by passing every argument unchanged to
 * SyncService.createCommunityPost, except the location.
 */
package com.example.jangamavaripelli.data

suspend fun SyncService.publishCommunityPostSync(
    authorId: String,
    authorName: String,
    authorPhoto: String,
    category: String,
    categoryTe: String,
    title: String,
    content: String,
    contactInfo: String,
    location: String
) {
    // A blank or whitespace-only location is sent as "All Locations"; for example, "  " becomes
    // "All Locations".
    createCommunityPost(
        authorId,
        authorName,
        authorPhoto,
        category,
        categoryTe,
        title,
        content,
        contactInfo,
        location.ifBlank { "All Locations" }
    )
}
