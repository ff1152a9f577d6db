// Stand-in for Google Drive (com.google.android.gms.drive.events.DriveEventService): a service
// whose host calls onCompletion with each CompletionEvent; it binds to nothing.
package com.google.android.gms.drive.events;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class DriveEventService extends Service {

    public void onCompletion(CompletionEvent event) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
