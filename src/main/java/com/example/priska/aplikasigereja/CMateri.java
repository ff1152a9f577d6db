/*
 * Holds one material file's name, extension, MIME type, folder and file identifiers, and an email.
 */
package com.example.priska.aplikasigereja;

public class CMateri {
    public String namaFile = "";
    public String extFile = "";
    public String mimeFile = "";
    public String folderId = "";
    public String fileId = "";
    public String email = "";
}
