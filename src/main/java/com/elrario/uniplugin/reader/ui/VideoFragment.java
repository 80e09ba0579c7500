/*
 * Plays a local media file in a VideoView on a black FrameLayout, with the given name in white
 * across the top. Playback starts as soon as the view is built.
 */
package com.elrario.uniplugin.reader.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * 音视频播放；标题栏隐藏，名称显示在播放器上方
 */
public class VideoFragment extends AbsBaseFragment {

  private final String mPath;
  private final String mName;

  public VideoFragment(String path, String name) {
    mPath = path;
    mName = name;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    FrameLayout root = new FrameLayout(inflater.getContext());
    root.setBackgroundColor(Color.BLACK);
    VideoView videoView = new VideoView(inflater.getContext());
    // The video fills the width, keeps its own height and is centred vertically; because it is
    // added first, it is drawn under the name.
    root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    // PreviewActivityTest reads the player as child 0 and the name as child 1, so that test
    // depends on the order of these addView calls.
    TextView tvName = new TextView(inflater.getContext());
    tvName.setTextColor(Color.WHITE);
    tvName.setPadding(32, 32, 32, 32);
    tvName.setText(mName);
    root.addView(tvName, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    videoView.setMediaController(new MediaController(inflater.getContext()));
    videoView.setVideoPath(mPath);
    videoView.start();
    return root;
  }
}
