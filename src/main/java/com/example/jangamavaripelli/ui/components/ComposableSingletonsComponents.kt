/*
 * Holds icon composables as lambda values in a singleton, created on first use of the object and
 * then shared by every call site, since none captures caller state.
 */
package com.example.jangamavaripelli.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.jangamavaripelli.theme.goldPrimary
import com.example.jangamavaripelli.theme.textSecondary

// Shared, non-capturing composable lambdas used by the components file
object ComposableSingletonsComponents {

    /**
     * Auto-mirrored, so the arrow flips direction in right-to-left layouts.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = goldPrimary)
    }

    internal val closeIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Close, contentDescription = "Close", tint = textSecondary)
    }

    /**
     * The Box sets no size of its own and only centres the 20 dp lock within the space the
     * caller's slot gives it.
     */
    internal val photoProtectedIcon: @Composable () -> Unit = {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Default.Lock,
                contentDescription = "Photo Protected",
                modifier = Modifier.size(20.dp),
                tint = goldPrimary
            )
        }
    }
}
