package com.example.jangamavaripelli

import com.example.jangamavaripelli.data.SyncService
import org.junit.rules.ExternalResource
import stubs.SyncServer

/** Runs the sync server stand-in for one test and points SyncService at it alone. */
class SyncStubRule : ExternalResource() {
    lateinit var server: SyncServer
        private set

    override fun before() {
        server = SyncServer().start()
        SyncService.setServerBaseUrl(server.baseUrl)
    }

    override fun after() = server.stop()
}
