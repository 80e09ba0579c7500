package com.elrario.uniplugin.reader.ui;

import androidx.fragment.app.Fragment;

/**
 * 预览内容的 Fragment 基类
 */
public abstract class AbsBaseFragment extends Fragment {
}
