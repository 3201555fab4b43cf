/*
 * Keeps a decoded package's files in memory by path. A file arrives either whole through
 * addFileData, or as a zeroed array from addFile that addFileChunk then fills piece by piece.
 */
package com.bytedance.bdp;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A decoded package in memory: its header and each file's bytes, filled as decoding goes on.
 */
public class PackageData {

    private volatile PkgHeader header;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public PkgHeader getHeader() {
        return header;
    }

    public void setHeader(PkgHeader header) {
        this.header = header;
    }

    public void addFile(PkgFile file) {
        files.put(file.getPath(), new byte[file.getSize()]);
    }

    public void addFileData(PkgFile file, byte[] data) {
        files.put(file.getPath(), data);
    }

    /**
     * A chunk for a path with no array is dropped; a chunk running past the array's end makes
     * arraycopy throw.
     */
    public void addFileChunk(PkgFile file, byte[] chunk, int dstOffset, int readBytes) {
        byte[] data = files.get(file.getPath());
        if (data != null) {
            System.arraycopy(chunk, 0, data, dstOffset, readBytes);
        }
    }

    public InputStream openStream(String path) {
        byte[] data = readBytes(path);
        return data == null ? null : new ByteArrayInputStream(data);
    }

    public byte[] readBytes(String path) {
        return files.get(path);
    }

    /**
     * Afterwards every path reads as null until files are added again.
     */
    public void release() {
        files.clear();
        header = null;
    }
}
