/*
 * Hosts a document in an empty FrameLayout and passes that container, the activity and the path to
 * ReaderEngineImpl at each stage. The file is opened once the view exists, configuration changes
 * are forwarded, and the engine is released before the view goes.
 */
package com.elrario.uniplugin.reader.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.dcloud.plugin.reader.ReaderEngineImpl;

/**
 * 文档预览，由 ReaderEngineImpl 打开
 */
public class WpsFragment extends AbsBaseFragment {

  private final String mPath;
  private FrameLayout mFrameLayout;

  public WpsFragment(String path) {
    mPath = path;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    mFrameLayout = new FrameLayout(inflater.getContext());
    return mFrameLayout;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The file is opened here rather than in onCreateView, so mFrameLayout is already the
    // fragment's view when the engine adds its reader to it.
    ReaderEngineImpl.get().openFile(requireActivity(), mFrameLayout, mPath);
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    ReaderEngineImpl.get().onConfigurationChanged(requireActivity(), newConfig);
  }

  @Override public void onDestroyView() {
    ReaderEngineImpl.get().onDestroy(requireActivity(), mFrameLayout, mPath);
    super.onDestroyView();
  }
}
