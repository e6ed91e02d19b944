package com.example.jangamavaripelli.data

/** Likes a community post. */
suspend fun SyncService.likeCommunityPostSync(postId: String) {
    likeCommunityPost(postId)
}
