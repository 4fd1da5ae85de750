// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize.media.UMImage): the image of a
// share, given by its address.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
