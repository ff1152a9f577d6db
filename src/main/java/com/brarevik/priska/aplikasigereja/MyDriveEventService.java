package com.brarevik.priska.aplikasigereja;

import android.util.Log;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.events.CompletionEvent;
import com.google.android.gms.drive.events.DriveEventService;

/**
 * Receives completion events for Drive actions and logs the resource id of the affected file.
 */
public class MyDriveEventService extends DriveEventService {

    private static final String TAG = "Google Drive";

    @Override
    public void onCompletion(CompletionEvent event) {
        // This method is called to notify a service about the completion of a Drive Intent Service.
        super.onCompletion(event);

        DriveId driveId = event.getDriveId();
        Log.e(TAG, "onComplete: " + driveId.getResourceId());

        // The status branch does nothing, and the event is dismissed in every case.
        if (event.getStatus() == CompletionEvent.STATUS_SUCCESS) {

        }

        // Remember to dismiss the CompletionEvent.
        event.dismiss();
    }
}
