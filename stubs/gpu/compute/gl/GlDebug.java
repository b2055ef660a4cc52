/*
 * Stand-in for a class of the GPU compute helper library (package gpu.compute), which is not served by Maven Central.
 * Only the members com.fenriro.utils.ComputeUtils calls. Not the library: a plain stand-in that lets the project's
 * code run; it bundles no shaders.
 */
package gpu.compute.gl;

import android.util.Log;

public class GlDebug {
    public static void log(String message) {
        Log.d("GlDebug", message);
    }
}
