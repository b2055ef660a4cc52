package com.drarevex.telemedicinepatient

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.drarevex.telemedicinepatient.ui.theme.TelemedicinePatientTheme

/// A composable that shows some text. Pass in a name to say hello to.
@Composable
fun Greeting(name: String, modifier: Modifier = Modifier) {
    // The caller's modifier is passed to Text, so the parent controls layout.
    Text(
        text = "Hello $name!",
        modifier = modifier
    )
}
/// A preview of  the Greeting function
@Preview(showBackground = true)
@Composable
fun GreetingPreview() {
    TelemedicinePatientTheme {  }
}
