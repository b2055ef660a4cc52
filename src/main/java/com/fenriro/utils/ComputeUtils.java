/*
 * Chooses OpenGL ES compute work-group layouts for a target grid and prepares shader text to
 * match. setupConstrains reads the device's work-group limits from the current GL context into
 * static fields. detectComputeSizes depends on those limits, so it must run after setupConstrains;
 * until then every limit is zero. detectComputeSizes factors each dimension with getDividers and
 * getMultiplication to pick a local size and a dispatch count, then hands them to ComputeConfig.
 * readShader fetches shader source and setupPrecisionAndLayout fills in its layout and precision
 * markers.
 */
package com.fenriro.utils;

import gpu.compute.gl.GlDebug;
import gpu.compute.gl.ShaderSources;
import gpu.compute.layout.ComputeConfig;
import gpu.compute.layout.ComputeSize;

import android.opengl.GLES31;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ComputeUtils {
    /**
     * Zero until setupConstrains stores GL_MAX_COMPUTE_WORK_GROUP_INVOCATIONS. detectComputeSizes
     * compares grid products against it.
     */
    public static int sMaxInvocation;
    private static int sMaxSizeX;
    private static int sMaxSizeY;
    private static int sMaxSizeZ;

    /**
     * When FileUtilsNN.isDebug is set, the asset is read first. If that gives null or empty text,
     * the hashCode of assetName is looked up in ShaderSources.sources and the matching key is
     * loaded. An unmapped name is read from assets again in debug, and throws RuntimeException
     * otherwise.
     */
    public static String readShader(final String assetName) {
        String data = null;
        if (FileUtilsNN.isDebug) {
            data = FileUtilsNN.readAsset(assetName);
        }
        if (TextUtils.isEmpty(data)) {
            final String key = ShaderSources.sources.get(assetName.hashCode());
            if (key == null) {
                if (FileUtilsNN.isDebug) {
                    return FileUtilsNN.readAsset(assetName);
                } else {
                    throw new RuntimeException("Unknown shader");
                }
            }
            return ShaderSources.load(key);
        }
        return data;
    }

    /**
     * Returns {local size, group count} for one axis. A size within the limit needs one group.
     * Otherwise each single prime factor is tried in ascending order as the group count: 2048 with
     * limit 1024 gives factor 2 and {1024, 2}. Factors are never combined, and the method throws
     * when no single one brings the size within the limit.
     */
    private static int[] balanceLayoutAndDispatch(final int sizeX, final int maxLocalSize) {
        if (sizeX <= maxLocalSize) {
            return new int[]{sizeX, 1};
        } else {
            final List<Integer> dividers = getDividers(sizeX);
            for (int i = 0; i < dividers.size(); i++) {
                final int div = dividers.get(i);
                final int val = sizeX / div;
                if (val <= maxLocalSize) {
                    return new int[]{val, div};
                }
            }
        }
        throw new RuntimeException(" Can not balanceLayoutAndDispatch");
    }

    public static ComputeConfig detectComputeSizes(final int targetW, final int targetH, final int targetD) {
        ComputeConfig c;
        // The whole grid fits one work group's invocation count, so each axis is balanced
        // separately against its own per-axis limit.
        if (targetW * targetH * targetD < sMaxInvocation) {
            int[] layoutDispatchX = balanceLayoutAndDispatch(targetW, sMaxSizeX);
            int[] layoutDispatchY = balanceLayoutAndDispatch(targetH, sMaxSizeY);
            int[] layoutDispatchZ = balanceLayoutAndDispatch(targetD, sMaxSizeZ);
            c = new ComputeConfig(layoutDispatchX[0], layoutDispatchY[0], layoutDispatchZ[0], layoutDispatchX[1], layoutDispatchY[1], layoutDispatchZ[1]);
        } else if (targetW * targetH < sMaxInvocation) {
            // Only the W×H plane fits, so one group covers the full plane and targetD groups are
            // dispatched along z.
            c = new ComputeConfig(targetW, targetH, 1, 1, 1, targetD);
        } else {
            final List<Integer> dividersX = getDividers(targetW);
            final List<Integer> dividersY = getDividers(targetH);

            // Entry [i][j] is the product of the first i prime factors of targetW times the first
            // j prime factors of targetH, for i and j from zero up to one less than each factor
            // count.
            final int[][] multiplications = new int[dividersX.size()][dividersY.size()];
            for (int i = 0; i < dividersX.size(); i++) {
                for (int j = 0; j < dividersY.size(); j++) {
                    multiplications[i][j] = getMultiplication(dividersX, i) * getMultiplication(dividersY, j);
                }
            }

            int x = 0;
            int y = 0;
            int maxInvocationFound = 0;
            float deltaKF = Float.MAX_VALUE;

            // pick the largest, most balanced local size that fits the invocation limit
            for (int i = dividersX.size() - 1; i >= 0; i--) {
                for (int j = dividersY.size() - 1; j >= 0; j--) {
                    final int cand = multiplications[i][j];

                    final int mi = getMultiplication(dividersX, i);
                    final int mj = getMultiplication(dividersY, j);
                    // deltaK is 0 for a square local size and approaches 1 as it gets lopsided. A
                    // candidate wins only if it fits the limit, is no smaller than the best so
                    // far, and is strictly more balanced. With limit 1024 and 64×64, i=j=5 gives
                    // 32×32=1024 with deltaK 0, which nothing later beats. With the limit still 0,
                    // nothing fits and the local size stays 1×1.
                    float deltaK = Math.abs((float) (mi - mj)) / (float) (mi + mj);
                    if (cand <= sMaxInvocation && cand >= maxInvocationFound && deltaK < deltaKF) {
                        x = i;
                        maxInvocationFound = cand;
                        y = j;
                        deltaKF = deltaK;
                    }
                }
            }
            final int localSizeX = getMultiplication(dividersX, x);
            final int localSizeY = getMultiplication(dividersY, y);
            final int localSizeZ = 1;

            // Each local size is a product of the target's own prime factors, so these divisions
            // are exact. max keeps each count at least 1.
            final int dispatchX = Math.max(targetW / localSizeX, 1);
            final int dispatchY = Math.max(targetH / localSizeY, 1);
            final int dispatchZ = Math.max(targetD, 1);

            c = new ComputeConfig(localSizeX, localSizeY, localSizeZ, dispatchX, dispatchY, dispatchZ);
        }
        c.configure(targetW, targetH, targetD, sMaxInvocation);
        return c;
    }

    public static ComputeConfig detectComputeSizes(final ComputeSize size) {
        return detectComputeSizes(size.getX(), size.getY(), size.getZ());
    }

    /**
     * Returns the prime factors in ascending order with repeats: 12 gives [2, 2, 3]. A size of 1
     * or less gives an empty list.
     */
    private static List<Integer> getDividers(int size) {
        final List<Integer> result = new ArrayList<>();
        while (size > 1) {
            for (int i = 2; i <= size; i++) {
                if (size % i == 0) {
                    result.add(i);
                    size /= i;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Product of the first numb entries; numb 0 gives 1, and [2, 2, 3] with numb 2 gives 4.
     */
    private static int getMultiplication(final List<Integer> dividers, final int numb) {
        int counter = 1;
        for (int i = 0; i < numb; i++) {
            counter *= dividers.get(i);
        }
        return counter;
    }

    /**
     * The GLES31 queries need a current GLES 3.1 context on the calling thread. Only the per-axis
     * work-group sizes and the invocation limit are stored; the group counts and the other limits
     * are just logged, each query overwriting the shared array.
     */
    public static void setupConstrains() {
        final int[] integers = new int[3];
        GLES31.glGetIntegeri_v(GLES31.GL_MAX_COMPUTE_WORK_GROUP_COUNT, 0, integers, 0);
        GLES31.glGetIntegeri_v(GLES31.GL_MAX_COMPUTE_WORK_GROUP_COUNT, 1, integers, 1);
        GLES31.glGetIntegeri_v(GLES31.GL_MAX_COMPUTE_WORK_GROUP_COUNT, 2, integers, 2);

        Log.e("ComputeLimits", " MAX_COMPUTE_WORK_GROUP_COUNT  x = " + integers[0] + " y = " + integers[1] + " z = " + integers[2]);

        GLES31.glGetIntegeri_v(GLES31.GL_MAX_COMPUTE_WORK_GROUP_SIZE, 0, integers, 0);
        GLES31.glGetIntegeri_v(GLES31.GL_MAX_COMPUTE_WORK_GROUP_SIZE, 1, integers, 1);
        GLES31.glGetIntegeri_v(GLES31.GL_MAX_COMPUTE_WORK_GROUP_SIZE, 2, integers, 2);
        Log.e("ComputeLimits", " GL_MAX_COMPUTE_WORK_GROUP_SIZE  x = " + integers[0] + " y = " + integers[1] + " z = " + integers[2]);
        sMaxSizeX = integers[0];
        sMaxSizeY = integers[1];
        sMaxSizeZ = integers[2];

        GLES31.glGetIntegerv(GLES31.GL_MAX_COMPUTE_WORK_GROUP_INVOCATIONS, integers, 0);
        Log.e("ComputeLimits", " GL_MAX_COMPUTE_WORK_GROUP_INVOCATIONS  = " + integers[0]);
        sMaxInvocation = integers[0];

        GLES31.glGetIntegerv(GLES31.GL_MAX_TEXTURE_SIZE, integers, 0);
        Log.e("ComputeLimits", " GL_MAX_TEXTURE_SIZE  = " + integers[0]);

        GLES31.glGetIntegerv(GLES31.GL_MAX_SHADER_STORAGE_BLOCK_SIZE, integers, 0);
        Log.e("ComputeLimits", " GL_MAX_SHADER_STORAGE_BLOCK_SIZE  = " + integers[0]);

        GLES31.glGetIntegerv(GLES31.GL_MAX_COMPUTE_SHADER_STORAGE_BLOCKS, integers, 0);
        Log.e("ComputeLimits", " GL_MAX_COMPUTE_SHADER_STORAGE_BLOCKS  = " + integers[0]);

        GlDebug.log("Data GET");
    }

    /**
     * String.replace swaps every occurrence of each marker. If a marker is absent from code, that
     * part of the text is left unchanged.
     */
    public static String setupPrecisionAndLayout(String code, ComputeConfig config) {
        return code.replace("//[LAYOUT]", config.toLayoutString()).replace("//[PRECISION]", "precision highp float;\nprecision highp int;\n");
    }
}
