package com.example.jangamavaripelli.theme

import androidx.compose.ui.graphics.Color

// ══════════════════════════════════════════════════════════════
//  JANGAMA VARI PELLI — MAROON & GOLD COLOR PALETTE
// ══════════════════════════════════════════════════════════════

// ── Primary Maroon ────────────────────────────────────────────
val maroonPrimary  = Color(0xFF7A0C1E)   // Main brand maroon
/**
 * Also used as the on-colour for text over gold and pale-gold containers.
 */
val maroonDark     = Color(0xFF520612)   // Deep maroon
val maroonLight    = Color(0xFFA3283D)   // Soft maroon

// ── Gold ──────────────────────────────────────────────────────
val goldPrimary    = Color(0xFFD4AF37)   // Rich gold
val goldDark       = Color(0xFFB38F1B)   // Deep gold
/**
 * Referenced by the dark scheme, which the theme function does not apply.
 */
val goldLight      = Color(0xFFF5BD02)   // Bright gold
/**
 * The light scheme uses this for both the primary and secondary containers.
 */
val goldPale       = Color(0xFFFFF9E6)   // Pale gold / cream

// ── Backgrounds ───────────────────────────────────────────────
val warmIvory      = Color(0xFFFFFDF8)   // Page background
val surfaceIvory   = Color(0xFFFAF4E8)   // Card surfaces
/**
 * Doubles as the light scheme's outline colour.
 */
val cardBorderGold = Color(0xFFE8D5A3)   // Gold-tinted card border

// ── Text ──────────────────────────────────────────────────────
val textPrimary    = Color(0xFF221714)   // Dark text
val textSecondary  = Color(0xFF6B5854)   // Secondary text
val textMuted      = Color(0xFF948581)   // Muted/hint text

// ── Status Colors ─────────────────────────────────────────────
val verifiedGreen  = Color(0xFF1B8A46)   // Verified
val verifiedGreenLight = Color(0xFFE8F5E9)
val ratingAmber    = Color(0xFFF59E0B)   // Star rating
val premiumPurple  = Color(0xFF6D28D9)   // Premium
