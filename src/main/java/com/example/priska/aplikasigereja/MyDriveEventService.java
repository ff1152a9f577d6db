/*
 * Receives Google Drive completion events, logs the completed file's resource ID at error level
 * under the "Google Drive" tag, then dismisses the event.
 */
package com.example.priska.aplikasigereja;

import android.util.Log;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.events.CompletionEvent;
import com.google.android.gms.drive.events.DriveEventService;

public class MyDriveEventService extends DriveEventService {

        private static final String TAG = "Google Drive";

        @Override
        public void onCompletion(CompletionEvent event) {
            super.onCompletion(event);

                // When a completion event is received, log the resource ID of the file.

                DriveId driveId = event.getDriveId();
                Log.e(TAG, "onComplete: " + driveId.getResourceId());

            if (event.getStatus() == CompletionEvent.STATUS_SUCCESS) {
            }

            // Dismissed in every case, after the resource ID has been logged.
            event.dismiss();
        }
    }
