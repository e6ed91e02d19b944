/*
 * Groups the fixed icons and text of the profile editing dialogs as lambda values in one
 * singleton, so each is built once and the same instance is reused across call sites and
 * recompositions.
 */
package com.example.jangamavaripelli.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.jangamavaripelli.theme.goldDark
import com.example.jangamavaripelli.theme.maroonPrimary
import com.example.jangamavaripelli.theme.textMuted
import com.example.jangamavaripelli.theme.textSecondary

// Shared, non-capturing composable lambdas used by the profile edit dialogs
object ComposableSingletonsProfileEditDialogs {

    /**
     * Each entry is created once and shared, since its body reads only constants and theme
     * colours.
     */
    internal val closeIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Close, contentDescription = "Close", tint = textSecondary)
    }

    /**
     * Star icon in the darker gold, announced to screen readers as making a photo primary.
     */
    internal val makePrimaryIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Star, contentDescription = "Make Primary", tint = goldDark)
    }

    /**
     * Red at 0.8 alpha, so the delete icon is slightly softer than full red.
     */
    internal val deletePhotoIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = "Delete",
            tint = Color.Red.copy(alpha = 0.8f)
        )
    }

    /**
     * Muted 12 sp hint text showing an example photo URL.
     */
    internal val photoUrlPlaceholder: @Composable () -> Unit = {
        Text(text = "https://example.com/photo.jpg", color = textMuted, fontSize = 12.sp)
    }

    /**
     * Bold 10 sp badge text, padded 6 dp on each side and 2 dp above and below.
     */
    internal val successfulBadge: @Composable () -> Unit = {
        Text(
            text = "✅ Successful",
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = Color(0xFF166534),
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Declared with a RowScope receiver so it can fill content slots that run inside a Row, though
     * the body itself uses no RowScope member.
     */
    internal val downloadInvoiceLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Download Invoice 📥",
            color = maroonPrimary,
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
