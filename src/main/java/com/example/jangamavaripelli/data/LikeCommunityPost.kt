package com.example.jangamavaripelli.data

/** Likes a community post. */
suspend fun SyncService.likeCommunityPost(postId: String) {
    likeCommunityPost(postId)
}
