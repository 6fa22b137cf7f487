// Stand-in for the YouTube Android Player API's player fragment. The player is a renderer, so this
// is a plain placeholder: it shows the loaded video id and has the real player's two controls the
// app listens for, a fullscreen toggle and playing the video to its end. Like the real player, it
// keeps its video across a recreation and then reports itself as restored.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Player player = new Player();
    private TextView videoLabel;
    private boolean restored;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout screen = new LinearLayout(inflater.getContext());
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setGravity(Gravity.CENTER);
        screen.setBackgroundColor(Color.BLACK);
        videoLabel = new TextView(inflater.getContext());
        videoLabel.setTextColor(Color.WHITE);
        restored = savedInstanceState != null;
        if (restored) videoLabel.setText(savedInstanceState.getString("video"));
        screen.addView(videoLabel);
        LinearLayout controls = new LinearLayout(inflater.getContext());
        controls.setGravity(Gravity.CENTER);
        Button fullscreen = new Button(inflater.getContext());
        fullscreen.setText("Fullscreen");
        fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.fullscreen = !player.fullscreen;
                if (player.fullscreenListener != null) player.fullscreenListener.onFullscreen(player.fullscreen);
            }
        });
        Button end = new Button(inflater.getContext());
        end.setText("Play to end");
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.stateListener != null) player.stateListener.onVideoEnded();
            }
        });
        controls.addView(fullscreen);
        controls.addView(end);
        screen.addView(controls);
        return screen;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("video", videoLabel.getText().toString());
    }

    /** A player when a developer key is given, the failure callback when not. */
    public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Here a null or empty key is the only failure; the real API can also fail for
                // other reasons, such as a missing YouTube app.
                if (developerKey == null || developerKey.isEmpty()) {
                    listener.onInitializationFailure(YouTubePlayerSupportFragment.this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
                } else {
                    listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, player, restored);
                }
            }
        });
    }

    private class Player implements YouTubePlayer {
        PlayerStateChangeListener stateListener;
        OnFullscreenListener fullscreenListener;
        boolean fullscreen;

        @Override
        public void loadVideo(final String videoId) {
            if (videoLabel != null) videoLabel.setText(videoId);
            // Loading, loaded and started are reported together in one posted step with no
            // playback; the real player reports them as the video loads and plays.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (stateListener == null) return;
                    stateListener.onLoading();
                    stateListener.onLoaded(videoId);
                    stateListener.onVideoStarted();
                }
            });
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }
    }
}
