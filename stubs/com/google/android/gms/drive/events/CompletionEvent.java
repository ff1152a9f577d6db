// Stand-in for Google Drive (com.google.android.gms.drive.events.CompletionEvent): the news that a
// Drive action on a file finished, as its host hands it to a DriveEventService. isDismissed lets
// the host see that the service dismissed it.
package com.google.android.gms.drive.events;

import com.google.android.gms.drive.DriveId;

public class CompletionEvent {

    public static final int STATUS_SUCCESS = 0;

    private final DriveId driveId;
    private final int status;
    private boolean dismissed;

    public CompletionEvent(DriveId driveId, int status) {
        this.driveId = driveId;
        this.status = status;
    }

    public DriveId getDriveId() {
        return driveId;
    }

    public int getStatus() {
        return status;
    }

    public void dismiss() {
        dismissed = true;
    }

    public boolean isDismissed() {
        return dismissed;
    }
}
