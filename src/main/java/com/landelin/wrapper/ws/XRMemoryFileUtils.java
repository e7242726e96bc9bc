/*
 * Obtains a ParcelFileDescriptor for a MemoryFile through its non-public getFileDescriptor method,
 * which is looked up once by reflection when the class loads. If the lookup fails, calls return
 * null instead of throwing.
 */
package com.landelin.wrapper.ws;

import android.annotation.SuppressLint;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.landelin.wrapper.XRWrapper;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressLint("PrivateApi")
public class XRMemoryFileUtils {
    private static final String TAG = "XRMemoryFileUtils";
    private static Method getFileDescriptorMethod;

    static {
        try {
            getFileDescriptorMethod = MemoryFile.class.getDeclaredMethod("getFileDescriptor");
        } catch (NoSuchMethodException e) {
            XRWrapper.logW(TAG, e);
        }
    }

    @Nullable
    private static FileDescriptor getFileDescriptor(MemoryFile memoryFile) throws InvocationTargetException, IllegalAccessException {
        if (getFileDescriptorMethod != null) {
            // Invocation errors propagate to the caller; only a missing method yields null.
            return (FileDescriptor) getFileDescriptorMethod.invoke(memoryFile);
        }
        return null;
    }

    @Nullable
    @RequiresApi(api = 27)
    public static ParcelFileDescriptor getDescriptor(MemoryFile memoryFile) throws InvocationTargetException, IllegalAccessException, IOException {
        FileDescriptor descriptor = getFileDescriptor(memoryFile);
        if (descriptor != null) {
            // dup returns a separate descriptor that the receiver can close on its own, as
            // XRLocalService.onMemoryFile does after reading.
            return ParcelFileDescriptor.dup(descriptor);
        }
        return null;
    }
}
