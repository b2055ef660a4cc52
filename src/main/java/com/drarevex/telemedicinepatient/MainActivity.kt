package com.drarevex.telemedicinepatient

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier
import com.drarevex.telemedicinepatient.ui.theme.TelemedicinePatientTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent so content draws behind the system bars.
        enableEdgeToEdge()
        setContent {
            TelemedicinePatientTheme {
                // innerPadding from Scaffold is passed to Greeting so its content is not drawn
                // under the system bars after edge-to-edge is enabled.
                Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
                    Greeting(
                        name = "Android",
                        modifier = Modifier.padding(innerPadding)
                    )
                }
            }
        }
    }
}
