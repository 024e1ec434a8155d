package com.veldanor.model;

/**
 * One document of the teacher's profile. A document on the server has isURL true and its address
 * in file_url; one picked on the device has isURL false and its local path in filePath. Gson fills
 * server documents by these field names; they count as server documents unless "isURL" says
 * otherwise.
 */
public class DocumentListModel {
    String file_name, file_url, filePath;
    boolean isURL = true;

    public DocumentListModel() {
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isURL() {
        return isURL;
    }

    public void setisURL(boolean isURL) {
        this.isURL = isURL;
    }
}
