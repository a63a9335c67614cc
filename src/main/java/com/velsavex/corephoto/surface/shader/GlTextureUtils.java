/*
 * Wraps the GLES 2.0 calls this package needs to create textures, attach a texture to a
 * framebuffer, compile and link shader programs, and read rendered pixels back into a bitmap. Each
 * texture creator leaves its new texture bound and gives it the same linear, edge-clamped
 * parameters through setParameters, so a caller can upload or draw right away. Shader and link
 * errors go to an optional StringBuilder and return 0, and createProgram builds on loadShader.
 * Every call needs a GL context that is current on the calling thread.
 */
package com.velsavex.corephoto.surface.shader;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.velsavex.corephoto.logging.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Textures, framebuffer textures, the camera's external texture and programs; GL thread only.
 */
public class GlTextureUtils {
    /**
     * External OES textures accept only these filter and wrap modes. Clamping with a non-mipmap
     * min filter also keeps non-power-of-two 2D textures complete in GLES 2.0.
     */
    private static void setParameters(int target) {
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /** A new 2D texture holding the bitmap, or -1. The bitmap is left to the caller. */
    public static int loadTexture(Bitmap bitmap) {
        // A recycled bitmap can't be uploaded, so it returns -1 like null does, before any GL
        // object is made.
        if (bitmap == null || bitmap.isRecycled()) return -1;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        // A name of 0 means none was generated; it is reported as -1 too, so callers test one
        // value.
        if (ids[0] == 0) return -1;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        setParameters(GLES20.GL_TEXTURE_2D);
        // Uploads level 0 in the bitmap's own size and format; the texture is still bound to
        // GL_TEXTURE_2D on return.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return ids[0];
    }

    /** Ids 0 and -1 stand for no texture and are ignored. */
    public static void deleteTexture(int id) {
        // Only positive ids are deleted, so the -1 from loadTexture and an ungenerated 0 can be
        // passed without a check.
        if (id > 0) GLES20.glDeleteTextures(1, new int[]{id}, 0);
    }

    /** An RGBA w x h texture attached as colour 0 of the framebuffer; its status goes to the log. */
    public static int createFboTexture(int width, int height, int framebufferId, StringBuilder log) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        setParameters(GLES20.GL_TEXTURE_2D);
        // Null data allocates width x height RGBA storage without filling it, so the contents are
        // undefined until something draws into the framebuffer.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // The caller's framebuffer is bound only to attach and check, and the default framebuffer
        // 0 is bound again afterwards, whatever was bound before.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, ids[0], 0);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        // An incomplete status is only logged; the texture id is returned either way.
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE && log != null) {
            log.append(" framebuffer ").append(framebufferId).append(" status ").append(status);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return ids[0];
    }

    /** A texture for a SurfaceTexture (camera preview). */
    public static int createOesTexture(StringBuilder log) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        // External textures bind to GL_TEXTURE_EXTERNAL_OES rather than GL_TEXTURE_2D and get no
        // storage here; a SurfaceTexture made on this id supplies the frames.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, ids[0]);
        setParameters(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        if (log != null) log.append(" oes texture ").append(ids[0]);
        return ids[0];
    }

    public static int loadShader(int type, String source, StringBuilder log) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A status of 0 means the compile failed. The info log is read before the shader is
        // deleted, and the full source also goes to Logger so the failing line can be found.
        if (status[0] == 0) {
            String info = GLES20.glGetShaderInfoLog(shader);
            if (log != null) log.append(" shader error: ").append(info);
            Logger.log("GlTextureUtils", "shader error: " + info + "\n" + source);
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** A linked program, or 0. */
    public static int createProgram(String vertexSource, String fragmentSource, StringBuilder log) {
        // Both shaders are compiled before either result is checked, so the errors of both reach
        // the log in one pass.
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource, log);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource, log);
        if (vertex == 0 || fragment == 0) return 0;
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A failed link deletes the program and returns 0, the same failure value that loadShader
        // uses.
        if (status[0] == 0) {
            if (log != null) log.append(" link error: ").append(GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /** The bound framebuffer's pixels in an ARGB bitmap, top row first. */
    public static Bitmap readPixels(int x, int y, int width, int height) {
        // Four bytes per RGBA pixel, so 1080 x 1920 takes 8,294,400 bytes of direct memory.
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        // copyPixelsFromBuffer reads from the buffer's current position, so the position is reset
        // to 0 first.
        buffer.rewind();
        Bitmap raw = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        raw.copyPixelsFromBuffer(buffer);
        Matrix flip = new Matrix();
        // GL rows start at the bottom, so a vertical mirror puts the top row first. Scaling about
        // the origin is enough because createBitmap moves the transformed result back into the new
        // bitmap's bounds.
        flip.preScale(1f, -1f);
        Bitmap bitmap = Bitmap.createBitmap(raw, 0, 0, width, height, flip, false);
        // The intermediate bitmap is recycled only when createBitmap returned a different object.
        if (bitmap != raw) raw.recycle();
        return bitmap;
    }
}
