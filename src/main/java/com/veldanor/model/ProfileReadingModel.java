/*
 * Holds one reading document's id, title, date and file URL as strings, set once by the
 * constructor.
 */
package com.veldanor.model;

/**
 * One reading document of the academy; document_file is its URL.
 */
public class ProfileReadingModel {
    /**
     * _id has no getter, so only title, date and file are read back.
     */
    String _id, title, document_date, document_file;

    public ProfileReadingModel(String _id, String title, String document_date, String document_file) {
        this._id = _id;
        this.title = title;
        this.document_date = document_date;
        this.document_file = document_file;
    }

    public String getTitle() {
        return title;
    }

    public String getDocument_date() {
        return document_date;
    }

    public String getDocument_file() {
        return document_file;
    }
}
