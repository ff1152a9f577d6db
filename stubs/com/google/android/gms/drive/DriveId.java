// Stand-in for Google Drive (com.google.android.gms.drive.DriveId): the id of one Drive file.
package com.google.android.gms.drive;

public class DriveId {

    private final String resourceId;

    public DriveId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceId() {
        return resourceId;
    }
}
