/*
 * getCompressor builds a new decompressor on each call; the ZIP one drains a single Inflater in
 * 4096-byte chunks, gives null on malformed data or a stall needing input or a dictionary, and
 * always ends the Inflater.
 */
package ralraro.compress;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 * ZIP inflates, NONE passes through; SNAPPY has no served codec here and gives null.
 */
public abstract class Compressor {

    public enum CompressType {NONE, SNAPPY, ZIP}

    public abstract byte[] decompress(byte[] data);

    public static Compressor getCompressor(CompressType type) {
        switch (type) {
            case ZIP:
                return new Compressor() {
                    @Override
                    public byte[] decompress(byte[] data) {
                        Inflater inflater = new Inflater();
                        inflater.setInput(data);
                        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
                        byte[] buf = new byte[4096];
                        try {
                            while (!inflater.finished()) {
                                int n = inflater.inflate(buf);
                                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                                    return null;
                                }
                                out.write(buf, 0, n);
                            }
                            return out.toByteArray();
                        } catch (DataFormatException e) {
                            return null;
                        } finally {
                            inflater.end();
                        }
                    }
                };
            case SNAPPY:
                return new Compressor() {
                    @Override
                    public byte[] decompress(byte[] data) {
                        return null;
                    }
                };
            default:
                return new Compressor() {
                    @Override
                    public byte[] decompress(byte[] data) {
                        return data;
                    }
                };
        }
    }
}
