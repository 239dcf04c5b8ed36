/*
 * A callback that passes on a selected Uri together with a path string.
 */
package com.km.nameart.Util;

import android.net.Uri;

public interface UriListener {
    void onUriSelected(Uri uri, String imageUrl);
}
