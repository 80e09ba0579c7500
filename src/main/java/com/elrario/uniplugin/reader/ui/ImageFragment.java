/*
 * Shows one local picture, decoded from the path given at construction, in a bare ImageView that
 * takes up the whole fragment view.
 */
package com.elrario.uniplugin.reader.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 图片预览
 */
public class ImageFragment extends AbsBaseFragment {

  private final String mPath;

  public ImageFragment(String path) {
    mPath = path;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    ImageView imageView = new ImageView(inflater.getContext());
    // FIT_CENTER keeps the aspect ratio and fits the whole picture inside the view, centred.
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    imageView.setImageBitmap(BitmapFactory.decodeFile(mPath));
    return imageView;
  }
}
