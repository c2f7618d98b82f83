// Stand-in for an ads SDK internal: an immutable list; o is the empty cursor.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;

import ads.ListCursor;

public class b7_2<E> extends ArrayList<E> {

    public static final ListCursor<Object> o = new ListCursor<Object>() {
    };
}
