// Stand-in for a small session helper library (com.b.a, not served): a plain object, one per process.
package com.b.a;

import android.content.Context;

public class a_2 {
    private static a_2 instance;

    private a_2() {
    }

    public static synchronized a_2 b(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }
}
