package android.support.v4.i.a;

import android.annotation.TargetApi;
import android.view.View;
import android.view.accessibility.AccessibilityRecord;

@TargetApi(16)
class r {
    r() {
    }

    public static void a(Object record, View view, int virtualDescendantId) {
        ((AccessibilityRecord) record).setSource(view, virtualDescendantId);
    }
}
