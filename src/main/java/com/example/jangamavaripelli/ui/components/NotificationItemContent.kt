/*
 * Draws one notification entry as a composable lambda: a header row with the title and its
 * relative time, the message beneath it, and an optional gold action line. The header shows a
 * small red dot before the title only while the item is unread. The action line depends on the
 * item: a link to the biodata profile when profileId is set, otherwise a matches prompt when type
 * is "system", and nothing for any other item. A currentLang of "te" selects the Telugu label for
 * that line, and any other value gives English.
 */
package com.example.jangamavaripelli.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.jangamavaripelli.data.NotificationItem
import com.example.jangamavaripelli.theme.goldDark
import com.example.jangamavaripelli.theme.maroonPrimary
import com.example.jangamavaripelli.theme.textPrimary
import com.example.jangamavaripelli.theme.textSecondary

internal class NotificationItemContent(
    private val item: NotificationItem,
    private val currentLang: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Top row: Title & Time
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives this inner row all the width left after the time text is
                // measured, so a long title is confined here instead of pushing the time off the
                // row.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Unread dot indicator
                    if (!item.isRead) {
                        Box(
                            modifier = Modifier
                                .size(8.dp)
                                .clip(CircleShape)
                                .background(Color(0xFFE53935)) // Red dot
                        )
                        // The 6dp gap is added only together with the dot, so read items start the
                        // title flush left.
                        Spacer(Modifier.width(6.dp))
                    }

                    Text(
                        text = item.title,
                        color = maroonPrimary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                }

                // Unweighted, so it keeps its natural width at the row's end.
                Text(
                    text = item.timeAgo,
                    color = textSecondary,
                    fontSize = 11.sp
                )
            }

            Spacer(Modifier.height(4.dp))

            // Message content
            Text(
                text = item.message,
                color = textPrimary,
                fontSize = 12.sp
            )

            // Call-to-action indicator for profile-linked and system notifications
            if (item.profileId != null) {
                // The profile check comes first, so a system notification that also carries a
                // profileId shows the profile link, not the matches prompt.
                Spacer(Modifier.height(6.dp))
                Text(
                    text = if (currentLang == "te") "ప్రొఫైల్ వివరాలు చూడండి →" else "View Biodata Profile →",
                    color = goldDark,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            } else if (item.type == "system") {
                Spacer(Modifier.height(6.dp))
                Text(
                    text = if (currentLang == "te") "సంబంధాలు చూడండి →" else "Explore Matches →",
                    color = goldDark,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
