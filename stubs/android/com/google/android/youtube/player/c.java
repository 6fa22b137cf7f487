// Stand-in for the YouTube Android Player API's YouTubePlayer interface and its nested types.
package com.google.android.youtube.player;

public interface c {

    /** loadVideo. */
    void a(String videoId);

    /** setPlayerStateChangeListener. */
    void a(d listener);

    /** setOnFullscreenListener. */
    void a(b listener);

    /** OnInitializedListener. */
    interface c_2 {
        /** onInitializationSuccess. */
        void a(e provider, c player, boolean wasRestored);

        /** onInitializationFailure. */
        void a(e provider, com.google.android.youtube.player.b result);
    }

    /** Provider. */
    interface e {
    }

    /** PlayerStateChangeListener. */
    interface d {
        /** onLoading. */
        void a();

        /** onLoaded. */
        void a(String videoId);

        /** onAdStarted. */
        void b();

        /** onVideoStarted. */
        void c();

        /** onVideoEnded. */
        void d();

        /** onError. */
        void a(a reason);
    }

    /** OnFullscreenListener. */
    interface b {
        /** onFullscreen. */
        void a(boolean fullscreen);
    }

    /** ErrorReason. */
    enum a {
    }
}
