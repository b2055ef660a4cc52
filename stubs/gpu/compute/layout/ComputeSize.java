/*
 * Stand-in for a class of the GPU compute helper library (package gpu.compute), which is not served by Maven Central.
 * Only the members com.fenriro.utils.ComputeUtils calls. Not the library: a plain stand-in that lets the project's
 * code run; it bundles no shaders.
 */
package gpu.compute.layout;

/** A 3D work size. */
public class ComputeSize {
    private final int x;
    private final int y;
    private final int z;

    public ComputeSize(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }
}
