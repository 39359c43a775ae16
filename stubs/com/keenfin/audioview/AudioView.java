// Stand-in for keenfin's AudioView: a play/pause button, seek bar and time text over android.media.MediaPlayer.
package com.keenfin.audioview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.Locale;

public class AudioView extends LinearLayout {
    private final ImageButton playButton;
    private final SeekBar seekBar;
    private final TextView timeText;
    private MediaPlayer player;
    private boolean prepared;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            updateControls();
            if (prepared && player.isPlaying()) {
                postDelayed(this, 500);
            }
        }
    };

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        playButton = new ImageButton(context);
        playButton.setBackgroundColor(0);
        seekBar = new SeekBar(context);
        timeText = new TextView(context);
        addView(playButton);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(timeText);
        setUpControls();
    }

    public void setUpControls() {
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!prepared) {
                    return;
                }
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                    post(ticker);
                }
                updateControls();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && prepared) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        updateControls();
    }

    public void setDataSource(String path) throws IOException {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    updateControls();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    updateControls();
                }
            });
        } else {
            reset();
        }
        player.setDataSource(path);
        player.prepareAsync();
    }

    public void reset() {
        removeCallbacks(ticker);
        prepared = false;
        if (player != null) {
            player.reset();
        }
        updateControls();
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        updateControls();
    }

    public void stop() {
        if (prepared) {
            if (player.isPlaying()) {
                player.pause();
            }
            player.seekTo(0);
        }
        updateControls();
    }

    public void onDestroy() {
        removeCallbacks(ticker);
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void updateControls() {
        boolean playing = prepared && player.isPlaying();
        int duration = prepared ? player.getDuration() : 0;
        int position = prepared ? player.getCurrentPosition() : 0;
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        seekBar.setMax(Math.max(duration, 0));
        seekBar.setProgress(position);
        timeText.setText(format(position) + " / " + format(duration));
    }

    private static String format(int ms) {
        int s = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
