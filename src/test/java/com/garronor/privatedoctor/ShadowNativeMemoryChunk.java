package com.garronor.privatedoctor;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.NavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Fresco keeps what it fetches in native memory, which the JVM hasn't (its library is Android's): here each chunk is
 * a byte array under a made-up address, so its images load and draw in a run.
 */
@Implements(NativeMemoryChunk.class)
public class ShadowNativeMemoryChunk {

    private static final NavigableMap<Long, byte[]> CHUNKS = new ConcurrentSkipListMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1L << 32);

    @Implementation
    protected static long nativeAllocate(int size) {
        long address = NEXT.getAndAdd(size + 1L);
        CHUNKS.put(address, new byte[size]);
        return address;
    }

    @Implementation
    protected static void nativeFree(long address) {
        CHUNKS.remove(address);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        long base = base(address);
        System.arraycopy(array, offset, CHUNKS.get(base), (int) (address - base), count);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        long base = base(address);
        System.arraycopy(CHUNKS.get(base), (int) (address - base), array, offset, count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        long base = base(address);
        return CHUNKS.get(base)[(int) (address - base)];
    }

    @Implementation
    protected static void nativeMemcpy(long destination, long source, int count) {
        long to = base(destination);
        long from = base(source);
        System.arraycopy(CHUNKS.get(from), (int) (source - from), CHUNKS.get(to), (int) (destination - to), count);
    }

    /** The chunk that holds an address (the chunk's own address plus an offset into it). */
    private static long base(long address) {
        return CHUNKS.floorKey(address);
    }
}
