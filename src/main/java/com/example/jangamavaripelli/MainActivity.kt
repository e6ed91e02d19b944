package com.example.jangamavaripelli

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // Runs before super.onCreate and setContent. A failure only logs, and the app keeps
            // the default window insets.
            enableEdgeToEdge()
        } catch (t: Throwable) {
            Log.e("MainActivity", "enableEdgeToEdge fallback: ${t.message}", t)
            // Continue without edge-to-edge if enabling it fails.
        }
        super.onCreate(savedInstanceState)
        setContent { mainContent() }
    }
}
