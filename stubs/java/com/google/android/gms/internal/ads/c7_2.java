// Stand-in for an ads SDK internal: an immutable map.
package com.google.android.gms.internal.ads;

import java.util.HashMap;

public class c7_2<K, V> extends HashMap<K, V> {
}
