/*
 * Plain holder for one downloadable package's details (URL, checksum, description, size, version,
 * owner); note that the constructor takes md5 second, not in field order.
 */
package com.elraro.de.api;

public class DongleNetInfo {
    public String downloadUrl;
    public String desc;
    public String fileSize;
    public String finalVersion;
    public String packageOwner;
    public String md5;

    public DongleNetInfo(String downloadUrl,String md5, String desc, String fileSize,
                          String finalVersion, String packageOwner) {
        this.downloadUrl = downloadUrl;
        this.md5 = md5;
        this.desc = desc;
        this.fileSize = fileSize;
        this.finalVersion = finalVersion;
        this.packageOwner = packageOwner;
    }
}
