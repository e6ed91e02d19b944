/*
 * Application subclass that records itself in a companion field when created. It chains a logging
 * uncaught-exception handler in front of the previous default handler, and acts as Coil's
 * singleton ImageLoader factory with crossfade enabled.
 */
package com.example.jangamavaripelli

import android.app.Application
import android.content.Context
import android.util.Log
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.request.crossfade

class JangamaApplication : Application(), SingletonImageLoader.Factory {
    override fun onCreate() {
        super.onCreate()
        // instanceOrNull stays null until this runs, and its private setter means only this class
        // assigns it.
        instanceOrNull = this

        // General error capture (best-effort)
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // The previous handler is captured before it is replaced, so every uncaught throwable is
        // logged first and then passed on.
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            Log.e("JangamaVariPelli", "Uncaught exception on thread: ${thread.name}", throwable)
            // When no earlier handler existed, the exception is only logged.
            previous?.uncaughtException(thread, throwable)
        }
    }

    // Build the ImageLoader when Coil asks for one
    override fun newImageLoader(context: Context): ImageLoader {
        return ImageLoader.Builder(context)
            .crossfade(true)
            .build()
    }

    companion object {
        var instanceOrNull: JangamaApplication? = null
            private set
    }
}
