/*
 * Holds composable lambdas used as fixed UI content. mainContent applies the app theme and a
 * full-screen background surface, then shows SplashScreen first. When the splash invokes its
 * callback, a remembered flag flips, and Crossfade fades over 400 ms to
 * AppContentWithErrorBoundary. restartButtonContent fills a button's RowScope with a refresh icon,
 * an 8 dp gap and a label.
 */
package com.example.jangamavaripelli

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.jangamavaripelli.theme.JangamaVariPelliTheme
import com.example.jangamavaripelli.ui.screens.SplashScreen

/**
 * Content for the main application entry.
 * Handles the transition between the Splash Screen and the Main UI.
 */
internal val mainContent: @Composable () -> Unit = { 
    JangamaVariPelliTheme {
        // Full-screen surface using the theme background colour
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            // Starts true so the splash is shown first, and only the splash callback writes it (to
            // false). It is held with remember, so it goes back to true if this composition is
            // recreated.
            var showSplash by remember { mutableStateOf(true) }
            
            // Crossfade is keyed on the boolean, so the single true-to-false change fades the
            // splash out and the main content in over a 400 ms tween.
            Crossfade(
                targetState = showSplash, 
                animationSpec = tween(400), 
                label = "splash_transition"
            ) { isSplashActive ->
                if (isSplashActive) {
                    // The trailing lambda is the splash's completion callback, and setting the
                    // flag here is what starts the crossfade.
                    SplashScreen {
                        showSplash = false
                    }
                } else {
                    // Main app content
                    AppContentWithErrorBoundary()
                }
            }
        }
    }
}

/**
 * Content of the restart button: refresh icon followed by the label.
 */
internal val restartButtonContent: @Composable RowScope.() -> Unit = {
    Icon(imageVector = Icons.Default.Refresh, contentDescription = null)
    Spacer(modifier = Modifier.width(8.dp))
    Text("\u0c2e\u0c33\u0c4d\u0c32\u0c40 \u0c2a\u0c4d\u0c30\u0c3e\u0c30\u0c02\u0c2d\u0c3f\u0c02\u0c1a\u0c02\u0c21\u0c3f (Restart)")
}
