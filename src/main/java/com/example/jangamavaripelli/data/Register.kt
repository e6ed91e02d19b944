package com.example.jangamavaripelli.data

/**
 * Registers the new profile and user (see [SyncService.registerProfile]).
 */
suspend fun SyncService.registerSync(profile: Profile, user: User, pass: String) {
    registerProfile(profile, user, pass)
}
