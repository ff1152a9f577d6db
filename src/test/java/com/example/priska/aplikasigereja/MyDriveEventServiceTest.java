/*
 * Checks that the app declares a service for the Drive HANDLE_EVENT intent. It also checks that
 * MyDriveEventService, built by Robolectric, logs each completion event under the tag "Google
 * Drive" as "onComplete: " followed by the resource id, and then dismisses the event. This holds
 * for a success status and for status 1 alike.
 */
package com.example.priska.aplikasigereja;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.events.CompletionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyDriveEventServiceTest extends AppTestBase {

    @Test
    public void completionIsLoggedWithResourceIdAndDismissed() {
        Context app = RuntimeEnvironment.getApplication();
        Intent handle = new Intent("com.google.android.gms.drive.events.HANDLE_EVENT").setPackage(app.getPackageName());
        // resolveService finds the service only if the manifest declares it for this action in
        // this package, so a missing intent filter fails the test before any event is sent.
        assertEquals(MyDriveEventService.class.getName(),
                app.getPackageManager().resolveService(handle, 0).serviceInfo.name);
        MyDriveEventService service = Robolectric.buildService(MyDriveEventService.class, handle).create().get();

        CompletionEvent done = new CompletionEvent(new DriveId("0B1-laporan"), CompletionEvent.STATUS_SUCCESS);
        service.onCompletion(done);
        assertTrue(done.isDismissed());
        assertEquals("onComplete: 0B1-laporan", ShadowLog.getLogsForTag("Google Drive").get(0).msg);

        // The second event's log line is read at index 1, so the first line must still be in the
        // log and nothing else may be logged under this tag in between.
        CompletionEvent failed = new CompletionEvent(new DriveId("0B1-gagal"), 1);
        service.onCompletion(failed);
        assertTrue(failed.isDismissed());
        assertEquals("onComplete: 0B1-gagal", ShadowLog.getLogsForTag("Google Drive").get(1).msg);
    }
}
