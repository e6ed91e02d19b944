package com.example.jangamavaripelli.data

/** Sends a chat message (see [SyncService.sendChatMessage]). */
suspend fun SyncService.sendMessageSync(myId: String, peerId: String, text: String) {
    sendChatMessage(myId, peerId, text)
}
