// Stand-in for ExoMedia 4.x (com.devbrackets.android.exomedia); only a 5.x rewrite is served here.
// Written from the calls the app makes; only those members exist. Video plays through ExoPlayer 2.14.2.
package com.devbrackets.android.exomedia.core.listener;

import com.google.android.exoplayer2.metadata.Metadata;

/**
 * Receives the timed metadata (ID3 and the like) found in the media.
 */
public interface MetadataListener {
    void onMetadata(Metadata metadata);
}
