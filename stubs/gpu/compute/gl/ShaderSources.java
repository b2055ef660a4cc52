/*
 * Stand-in for a class of the GPU compute helper library (package gpu.compute), which is not served by Maven Central.
 * Only the members com.fenriro.utils.ComputeUtils calls. Not the library: a plain stand-in that lets the project's
 * code run; it bundles no shaders.
 */
package gpu.compute.gl;

import android.util.SparseArray;

/** Built-in shader sources, keyed by the hashCode of the asset name they replace. None are bundled here. */
public class ShaderSources {
    public static final SparseArray<String> sources = new SparseArray<>();

    /** The shader code a table entry stands for; entries hold the code itself. */
    public static String load(String key) {
        return key;
    }
}
