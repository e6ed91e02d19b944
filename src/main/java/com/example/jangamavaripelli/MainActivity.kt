/*
 * MainActivity enables edge-to-edge drawing where possible and installs mainContent as its root
 * content. AppContentWithErrorBoundary chooses between MainNavigation and a fallback screen based
 * on a remembered Throwable state. The fallback shows only while that state is non-null, and its
 * button clears the state, which recomposes back into MainNavigation.
 */
package com.example.jangamavaripelli

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.jangamavaripelli.theme.maroonPrimary
import com.example.jangamavaripelli.theme.warmIvory

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // Called before super.onCreate. Any throwable from it is logged, and startup carries
            // on without edge-to-edge.
            enableEdgeToEdge()
        } catch (t: Throwable) {
            Log.e("MainActivity", "enableEdgeToEdge fallback: ${t.message}", t)
            // Continue without edge-to-edge if enabling it fails.
        }
        super.onCreate(savedInstanceState)
        // setContent runs after super.onCreate, and the whole UI tree, starting with the splash,
        // comes from mainContent.
        setContent { mainContent() }
    }
}

/**
 * Shows a friendly Telugu error screen while a crash error is held in state,
 * otherwise shows the main navigation.
 */
@Composable
fun AppContentWithErrorBoundary() {
    // Starts null, so MainNavigation is drawn first. The value lives only as long as this
    // composable stays in the composition.
    var crashError by remember { mutableStateOf<Throwable?>(null) }

    // Reading the state here subscribes this composable to it, so any change to crashError
    // recomposes and switches branches.
    if (crashError != null) {
        // Show friendly error screen
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(warmIvory)
                .padding(24.dp),
            contentAlignment = Alignment.Center
        ) {
            // Stacks the emoji, headline, message and button, centred horizontally with 16 dp
            // between each item.
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text("🔱", fontSize = 40.sp)
                Text(
                    "క్షమించండి, చిన్న సమస్య ఎదురైంది",
                    color = maroonPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                Text(
                    "దయచేసి యాప్\u200cను రీస్టార్ట్ చేయండి లేదా మళ్లీ ప్రయత్నించండి.",
                    color = Color.DarkGray,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
                // Clearing crashError does not keep the throwable. The next recomposition takes
                // the else branch and rebuilds MainNavigation.
                Button(
                    onClick = { crashError = null },
                    shape = RoundedCornerShape(20.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = maroonPrimary)
                ) {
                    Text("మళ్ళీ ప్రయత్నించండి", color = Color.White)
                }
            }
        }
    } else {
        MainNavigation()
    }
}
