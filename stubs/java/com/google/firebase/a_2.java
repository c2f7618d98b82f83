// Stand-in for FirebaseApp: a holds the application context; a() checks the app is not deleted.
package com.google.firebase;

import android.content.Context;

public class a_2 {

    public Context a;

    public void a() {
    }
}
