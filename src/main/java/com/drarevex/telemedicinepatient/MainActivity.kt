/*
 * Starts the activity by turning on edge-to-edge drawing and then setting Compose content. That
 * content places a full-size Scaffold inside TelemedicinePatientTheme and shows Greeting with the
 * name "Android".
 */
package com.drarevex.telemedicinepatient

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.drarevex.telemedicinepatient.ui.theme.TelemedicinePatientTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With edge-to-edge on, content can draw behind the system bars, which is why the
        // Scaffold's inner padding is passed to Greeting below.
        enableEdgeToEdge()
        setContent {
            TelemedicinePatientTheme {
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

/// A composable that shows some text. Pass in a name to say hello to.
@Composable
fun Greeting(name: String, modifier: Modifier = Modifier) {
    Text(
        text = "Hello $name!",
        modifier = modifier
    )
}
/// A preview of  the Greeting function
@Preview(showBackground = true)
@Composable
fun GreetingPreview() {
    // The theme block is empty, so this preview renders no Greeting text.
    TelemedicinePatientTheme {  }
}
