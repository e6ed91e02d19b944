package com.example.jangamavaripelli.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Slots not set here, such as tertiaryContainer or errorContainer, keep Material3's default light
 * values.
 */
private val JangamaLightColorScheme = lightColorScheme(
    primary          = maroonPrimary,
    onPrimary        = Color.White,
    primaryContainer = goldPale,
    onPrimaryContainer = maroonDark,
    secondary        = goldPrimary,
    onSecondary      = maroonDark,
    secondaryContainer = goldPale,
    onSecondaryContainer = maroonDark,
    tertiary         = goldDark,
    onTertiary       = Color.White,
    background       = warmIvory,
    onBackground     = textPrimary,
    surface          = surfaceIvory,
    onSurface        = textPrimary,
    surfaceVariant   = Color(0xFFF5EEDB),
    onSurfaceVariant = textSecondary,
    error            = Color(0xFFBA1A1A),
    onError          = Color.White,
    outline          = cardBorderGold,
)

// Dark theme — maroon-tinted dark surfaces (not applied by JangamaVariPelliTheme)
private val JangamaDarkColorScheme = darkColorScheme(
    primary          = goldPrimary,
    onPrimary        = maroonDark,
    primaryContainer = maroonDark,
    onPrimaryContainer = goldPale,
    secondary        = goldLight,
    onSecondary      = maroonDark,
    tertiary         = goldLight,
    background       = Color(0xFF1E1214),
    onBackground     = Color(0xFFF5EFEB),
    surface          = Color(0xFF28171A),
    onSurface        = Color(0xFFF5EFEB),
    outline          = Color(0xFF5E453A),
)

/**
 * Composables must sit inside this wrapper to read the brand palette and typography from
 * MaterialTheme.
 */
@Composable
fun JangamaVariPelliTheme(
    darkTheme: Boolean = false,          // Light only — Jangama brand theme
    content: @Composable () -> Unit
) {
    // The darkTheme flag is never read, so passing true still yields the light scheme.
    // Only colours and typography are supplied; shapes keep Material3 defaults.
    MaterialTheme(
        colorScheme = JangamaLightColorScheme,
        typography  = Typography,
        content     = content
    )
}
