// Stand-in for Compose's @Preview annotation (androidx.compose.ui:ui-tooling-preview, not served here): a hint for
// design tools with no effect at run time; only the parameter the Compose template passes.
package androidx.compose.ui.tooling.preview

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class Preview(val showBackground: Boolean = false)
