// Stand-in for Fabric (io.fabric.sdk.android.Fabric): keeps the kits it is given at start;
// getKit gives a kept kit back.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static volatile Fabric singleton;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        // Replaces earlier kits; real Fabric keeps its first setup.
        singleton = new Fabric(new ArrayList<>(Arrays.asList(kits)));
        return singleton;
    }

    // the kit of that type given to the last with(), or null
    public static <T extends Kit> T getKit(Class<T> type) {
        Fabric fabric = singleton;
        if (fabric == null) {
            return null;
        }
        for (Kit kit : fabric.kits) {
            if (type.isInstance(kit)) {
                return type.cast(kit);
            }
        }
        return null;
    }
}
