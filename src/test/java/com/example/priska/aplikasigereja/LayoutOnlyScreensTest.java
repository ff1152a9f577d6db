/*
 * Checks that SusunanAcara and lokasimember are declared in the manifest, start without error and
 * show their layouts. The expected layout is inflated separately, and only the root LinearLayout's
 * orientation, top padding and visibility are compared, not its children.
 */
package com.example.priska.aplikasigereja;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brarevik.priska.aplikasigereja.lokasimember;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class LayoutOnlyScreensTest extends AppTestBase {

    @Test
    public void susunanAcaraAndLokasimemberOpenWithTheirLayouts() {
        opensWith(SusunanAcara.class, R.layout.activity_susunan_acara);
        opensWith(lokasimember.class, R.layout.activity_lokasimember);
    }

    /**
     * A non-null resolveActivity result shows the screen is declared in the manifest. The content
     * frame must hold exactly one child, the layout's root.
     */
    private static void opensWith(Class<? extends Activity> screen, int layout) {
        Context app = RuntimeEnvironment.getApplication();
        assertNotNull(app.getPackageManager().resolveActivity(new Intent(app, screen), 0));
        Activity activity = Robolectric.buildActivity(screen).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        LinearLayout shown = (LinearLayout) content.getChildAt(0);
        LinearLayout expected = (LinearLayout) LayoutInflater.from(activity).inflate(layout, content, false);
        assertEquals(expected.getOrientation(), shown.getOrientation());
        assertEquals(expected.getPaddingTop(), shown.getPaddingTop());
        assertEquals(View.VISIBLE, shown.getVisibility());
    }
}
