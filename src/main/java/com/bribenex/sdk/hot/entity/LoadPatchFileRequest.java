/*
 * Describes one patch download: the object key to fetch from a storage bucket, and the local
 * directory and file name to save it under. The values are held as plain strings, with no checks.
 */
package com.bribenex.sdk.hot.entity;

import java.io.Serializable;

/**
 * <p>
 * 下载补丁文件的请求
 **/
public final class LoadPatchFileRequest implements Serializable {

    /**
     * 补丁保存的本地目录
     */
    private String fileDir;
    /**
     * 存储桶名称
     */
    private String bucketName;
    /**
     * 补丁的下载地址
     */
    private String objectKey;
    /**
     * 补丁保存的文件名
     */
    private String patchName;

    /**
     * fileDir and patchName together name the saved file; this class neither joins them nor adds a
     * separator.
     */
    public String getFileDir() {
        return fileDir;
    }

    public void setFileDir(String fileDir) {
        this.fileDir = fileDir;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getPatchName() {
        return patchName;
    }

    public void setPatchName(String patchName) {
        this.patchName = patchName;
    }
}
