/*
 * Checks a GL_RENDERER string by prefix against a fixed list of older GPU names.
 */
package com.velsavex.corephoto.support;

/**
 * Tells weak GPUs apart by the GL_RENDERER string, so a lighter filter list can be picked.
 */
public class GpuUtils {

    private static final String[] LOW_PERFORMANCE_RENDERERS = {
            "Adreno (TM) 2", "Adreno 2", "Mali-200", "Mali-300", "Mali-400", "PowerVR SGX 530",
            "PowerVR SGX 531", "PowerVR SGX 535", "PowerVR SGX 540", "VideoCore IV", "Tegra 2", "Tegra 3"
    };

    public static boolean isLowPerformance(String glRenderer) {
        if (glRenderer == null) return false;
        for (String name : LOW_PERFORMANCE_RENDERERS) {
            // The match is by prefix, so "Mali-400 MP" matches "Mali-400". A null string counts as
            // not weak.
            if (glRenderer.startsWith(name)) return true;
        }
        return false;
    }
}
