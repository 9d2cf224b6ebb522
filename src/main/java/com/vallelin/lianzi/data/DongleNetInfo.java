/*
 * Plain holder for an update package's details, all kept as strings: download URL, MD5,
 * description, size, target version and owner.
 */
package com.vallelin.lianzi.data;

public class DongleNetInfo {

    public String desc;
    public String downloadUrl;
    public String finalVersion;
    public String fileSize;
    public String md5;
    public String packageOwner;

    /**
     * Parameter order differs from field order: URL, MD5, description, size, final version, owner;
     * a caller that swaps two strings gets no compile error.
     */
    public DongleNetInfo(String downloadUrl, String md5, String desc, String fileSize,
            String finalVersion, String packageOwner) {
        this.downloadUrl = downloadUrl;
        this.md5 = md5;
        this.desc = desc;
        this.fileSize = fileSize;
        this.finalVersion = finalVersion;
        this.packageOwner = packageOwner;
    }
}
