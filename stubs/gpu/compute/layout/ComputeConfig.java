/*
 * Stand-in for a class of the GPU compute helper library (package gpu.compute), which is not served by Maven Central.
 * Only the members com.fenriro.utils.ComputeUtils calls. Not the library: a plain stand-in that lets the project's
 * code run; it bundles no shaders.
 */
package gpu.compute.layout;

/** A compute dispatch: the local work-group size and the number of groups per axis, for a target size. */
public class ComputeConfig {
    public final int localSizeX;
    public final int localSizeY;
    public final int localSizeZ;
    public final int dispatchX;
    public final int dispatchY;
    public final int dispatchZ;
    private int targetW;
    private int targetH;
    private int targetD;
    private int maxInvocation;

    public ComputeConfig(int localSizeX, int localSizeY, int localSizeZ, int dispatchX, int dispatchY, int dispatchZ) {
        this.localSizeX = localSizeX;
        this.localSizeY = localSizeY;
        this.localSizeZ = localSizeZ;
        this.dispatchX = dispatchX;
        this.dispatchY = dispatchY;
        this.dispatchZ = dispatchZ;
    }

    public void configure(int targetW, int targetH, int targetD, int maxInvocation) {
        this.targetW = targetW;
        this.targetH = targetH;
        this.targetD = targetD;
        this.maxInvocation = maxInvocation;
    }

    /** The GLSL layout qualifier for this local size. */
    public String toLayoutString() {
        return "layout(local_size_x = " + localSizeX + ", local_size_y = " + localSizeY + ", local_size_z = " + localSizeZ + ") in;";
    }

    @Override
    public String toString() {
        return "ComputeConfig{local=" + localSizeX + "x" + localSizeY + "x" + localSizeZ + ", dispatch=" + dispatchX + "x"
                + dispatchY + "x" + dispatchZ + ", target=" + targetW + "x" + targetH + "x" + targetD + ", max=" + maxInvocation + "}";
    }
}
