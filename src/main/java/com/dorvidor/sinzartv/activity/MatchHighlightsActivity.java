/*
 * Plays a single highlights video full screen from a URL passed in the Intent. start packs the
 * URL, the names and the codec into extras. onCreate titles the page with "name", or with
 * "match_name" when that is empty, and closes at once if the URL is empty; otherwise it starts an
 * ExoPlayer-backed player. onPause, onResume and onDestroy then pause, resume and release that
 * same player.
 */
package com.dorvidor.sinzartv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorvidor.sinzartv.databinding.ActivityMatchHighlightsBinding;

import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;

/**
 * A finished match's highlights (LivePlayActivity opens it with the URL of getMatchReplay's
 * "highlights"): plays the video full screen; back leaves.
 */
public class MatchHighlightsActivity extends BaseActivity {

    private ActivityMatchHighlightsBinding binding;

    public static void start(Context context, String url, String name, String matchName, String teamAName, String teamBName, String codec) {
        Intent intent = new Intent(context, MatchHighlightsActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        intent.putExtra("match_name", matchName);
        intent.putExtra("team_a_name", teamAName);
        intent.putExtra("team_b_name", teamBName);
        intent.putExtra("codec", codec);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMatchHighlightsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        setTitle(TextUtils.isEmpty(name) ? intent.getStringExtra("match_name") : name);
        String url = intent.getStringExtra("url");
        // An empty or missing URL closes the page before any player is set up, and the return
        // keeps the setup below from running.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // The factory must be set before setUrl and start so that playback runs on ExoPlayer.
        binding.videoView.setPlayerFactory(ExoMediaPlayerFactory.create());
        binding.videoView.setUrl(url);
        binding.videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // binding is set in onCreate, so the null check only matters if a lifecycle call comes
        // before that.
        if (binding != null) binding.videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (binding != null) binding.videoView.resume();
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy, while the activity is still alive.
        if (binding != null) binding.videoView.release();
        super.onDestroy();
    }
}
