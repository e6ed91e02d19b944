/*
 * Draws one row of a photo list, with a thumbnail and labels on the left and action buttons on the
 * right. The caller owns the list and passes in this photo's URL, its position and the whole list.
 * The buttons hand that same index back through onSetPrimary or onRemovePhoto, so the caller
 * changes the list and this row only reads it. Index 0 is treated as the primary photo, and
 * isTelugu picks the label text for both languages.
 */
package com.example.jangamavaripelli.ui.components

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.example.jangamavaripelli.theme.goldPale
import com.example.jangamavaripelli.theme.maroonPrimary
import com.example.jangamavaripelli.theme.textPrimary
import com.example.jangamavaripelli.theme.textSecondary

// ── Photo item row ───────────────────────────────────────────────────
@Composable
internal fun PhotoItemContent(
    context: Context,
    photoUrl: String,
    index: Int,
    isTelugu: Boolean,
    onSetPrimary: (Int) -> Unit,
    photos: List<String>,
    onRemovePhoto: (Int) -> Unit
) {
    // SpaceBetween pushes the button group to the right edge, whatever the label widths are.
    Row(
        modifier = Modifier.fillMaxWidth().padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // LEFT: Photo + Label
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // The request is rebuilt on every recomposition from photoUrl alone, and crossfade
            // fades the image in once loading finishes.
            val model = ImageRequest.Builder(context)
                .data(photoUrl)
                .crossfade(true)
                .build()
            // Crop fills the 54dp square and cuts off any overflow, and goldPale shows behind it
            // while the image loads or if it fails.
            AsyncImage(
                model = model,
                contentDescription = "Photo $index",
                modifier = Modifier
                    .size(54.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(goldPale),
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.width(12.dp))
            Column {
                Text(
                    text = if (index == 0) {
                        if (isTelugu) "⭐ ప్రధాన ఫోటో (Primary)" else "⭐ Primary Photo"
                    } else {
                        if (isTelugu) "ఫోటో ${index + 1}" else "Photo ${index + 1}"
                    },
                    color = if (index == 0) maroonPrimary else textPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
                // This status line is the same for every index.
                Text(
                    text = if (isTelugu) "పరిశీలన కోసం సమర్పించబడింది" else "Uploaded • Under Review",
                    color = textSecondary,
                    fontSize = 11.sp
                )
            }
        }

        // RIGHT: Buttons
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The make-primary button only appears on rows that are not already primary.
            if (index != 0) {
                IconButton(
                    onClick = { onSetPrimary(index) },
                    modifier = Modifier.size(32.dp)
                ) {
                    ComposableSingletonsProfileEditDialogs.makePrimaryIcon()
                }
            }

            // photos is read only for its size, so the remove button disappears when one photo is
            // left and the list can never be emptied from this row.
            if (photos.size > 1) {
                IconButton(
                    onClick = { onRemovePhoto(index) },
                    modifier = Modifier.size(32.dp)
                ) {
                    ComposableSingletonsProfileEditDialogs.deletePhotoIcon()
                }
            }
        }
    }
}
