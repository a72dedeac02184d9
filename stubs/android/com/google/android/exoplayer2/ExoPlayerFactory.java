// Stand-in: ExoPlayer 2.14.2 (the version served here) no longer has ExoPlayerFactory, which the
// app calls; this class hands the call on to SimpleExoPlayer.Builder, which does the same work.
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer.Builder(context).build();
    }
}
