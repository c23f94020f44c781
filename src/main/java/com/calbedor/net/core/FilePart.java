package com.calbedor.net.core;

/** A file sent as one part of a multipart POST. */
public class FilePart {
    private final String fileName;
    private final String filePath;
    private final String mimetype;

    public FilePart(String fileName, String filePath, String mimetype) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.mimetype = mimetype;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getMimetype() {
        return mimetype;
    }
}
