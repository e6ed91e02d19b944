/*
 * Groups profiles, messages, interests and community posts in one value; communityPosts defaults
 * to an empty list when omitted.
 */
package com.example.jangamavaripelli.data

data class RemoteSyncResult(
    val profiles: List<Profile>,
    val messages: List<RemoteMessage>,
    val interests: List<RemoteInterest>,
    val communityPosts: List<CommunityPost> = emptyList(),
)
