/*
 * Tells whether external storage is unfit for a write of a given size.
 */
package com.jalvidor.lib.util.sdCard;

import android.content.Context;
import android.os.Environment;

public class StorageUtil {

    /**
     * True when external storage is not mounted or has no more than size megabytes free. The
     * caller gives its own tip.
     */
    public static boolean isSDCardSapceForWriteWithTip(Context context, int type, int size, boolean withTip) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        // size is widened to long first: 2048 MB in int arithmetic would be 2^31, past int's
        // range.
        return Environment.getExternalStorageDirectory().getUsableSpace() <= (long) size * 1024 * 1024;
    }
}
