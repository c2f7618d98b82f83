// Stand-in for an ads SDK internal: the failure callback of a tracked task.
package com.google.android.gms.internal.ads;

import ads.TrackedTask;

import app.ui.binding.SortSheetBinding;

public final class l0_2 {

    public l0_2(SortSheetBinding owner, TrackedTask task) {
    }
}
