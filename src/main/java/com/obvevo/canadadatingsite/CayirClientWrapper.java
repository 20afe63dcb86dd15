/*
 * Fixes the room to CAYIR_ROOM, so every message goes to that room and incoming ones are only
 * rebroadcast, never stored.
 */
package com.obvevo.canadadatingsite;

import android.content.Context;

public class CayirClientWrapper extends MelonClientWrapper {
    public CayirClientWrapper(Context context) {
        super(context, SimpleConstants.CAYIR_ROOM);
    }
}
