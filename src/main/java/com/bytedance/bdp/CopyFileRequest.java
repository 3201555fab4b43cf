/*
 * Immutable pair of source and destination paths whose equality, hash and text form all depend on
 * both fields, either of which may be null.
 */
package com.bytedance.bdp;

import java.util.Objects;

public final class CopyFileRequest {

    /**
     * 源文件
     */
    public final String srcPath;

    /**
     * 目标路径
     */
    public final String destPath;

    public CopyFileRequest(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof CopyFileRequest) {
                CopyFileRequest that = (CopyFileRequest)other;
                if (Objects.equals(this.srcPath, that.srcPath) && Objects.equals(this.destPath, that.destPath)) {
                    return true;
                }
            }

            return false;
        }
    }

    public int hashCode() {
        String path = this.srcPath;
        // A null path contributes 0, so a source hashing to h and a destination hashing to k give
        // h * 31 + k, and two null paths hash to 0.
        int result = (path != null ? path.hashCode() : 0) * 31;
        path = this.destPath;
        return result + (path != null ? path.hashCode() : 0);
    }

    public String toString() {
        // Null paths print as the text null inside the quotes.
        return "CopyFileEntity.Request(srcPath='" + this.srcPath + "', destPath='" + this.destPath + "')";
    }
}
