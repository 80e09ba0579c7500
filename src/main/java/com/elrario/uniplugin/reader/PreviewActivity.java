/*
 * Full-screen preview of a local or remote file, configured by the ConfigParams that start puts in
 * the intent. onCreate reads the params, tints the status bar, binds views and applies the
 * watermark. It then either shows the file at once or first downloads it into a private cache and
 * shows the local copy. showFile chooses an image, audio/video or document fragment from the file
 * extension and adds it to the container. onDestroy dismisses any dialog, notifies close observers
 * and can delete the file that was shown.
 */
package com.elrario.uniplugin.reader;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.getui.gtc.a.ApiModelHelper;
import com.elrario.uniplugin.reader.bean.ConfigParams;
import com.elrario.uniplugin.reader.bean.RequestFileConfig;
import com.elrario.uniplugin.reader.download.DownloadOnlineFileCallback;
import com.elrario.uniplugin.reader.download.RequestUtil;
import com.elrario.uniplugin.reader.ui.AbsBaseFragment;
import com.elrario.uniplugin.reader.ui.ImageFragment;
import com.elrario.uniplugin.reader.ui.VideoFragment;
import com.elrario.uniplugin.reader.ui.WpsFragment;
import com.elrario.uniplugin.reader.utils.DialogUtils;
import com.elrario.uniplugin.reader.utils.WpsFileUtils;
import com.elrario.uniplugin.reader.watermark.Watermark;
import com.elrario.uniplugin.reader.watermark.WatermarkDrawable;

import io.dcloud.plugin.reader.ReaderEngineImpl;
import io.dcloud.plugin.reader.callback.CloseTbsCallbackManager;
import io.dcloud.plugin.reader.utils.FileTypeUtil;
import io.dcloud.plugin.reader.utils.LogUtils;
import io.dcloud.plugin.reader.utils.StringUtil;

import java.io.File;

/**
 * 文件预览界面
 */
public class PreviewActivity extends AppCompatActivity {

  private static final String TAG = "PreviewActivity";
  /**
   * Intent extra key used by both start and getParamsByIntent.
   */
  private static final String KEY_CONFIG_PARAM = "configParams";
  private static final String KEY_FILE_PATH = "filePath";

  /**
   * Set only by showFile, so it stays null until a file has been shown; onDestroy deletes it when
   * isDeleteFile is on.
   */
  private File mFile;
  private FrameLayout mFlRoot;
  /**
   * Starts as the configured path, which may be a URL; after a successful download it is replaced
   * by the local path, so showFile opens the copy.
   */
  private String mFilePath;
  private ViewGroup mTitleBar;
  private TextView mTvName;
  /**
   * Created only in downloadOnlineFile; the callbacks and onDestroy check it for null first
   * because no dialog exists when nothing was downloaded.
   */
  ProgressDialog mProgressDialog;
  private ConfigParams mConfigParams;

  /**
   * The application context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed; the
   * params travel as a Serializable extra.
   */
  public static void start(Context context, ConfigParams configParams) {
    Context appCon = context.getApplicationContext();
    Intent intent = new Intent(appCon, PreviewActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(KEY_CONFIG_PARAM, configParams);
    appCon.startActivity(intent);
  }

  /**
   * From Android M the bar is white with the light-status flag, which makes the status icons dark;
   * older versions lack that flag, so a grey colour is used instead.
   */
  public void initSystemBarTint() {
    Window window = this.getWindow();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(ApiModelHelper.getColor(this, R.color.white));
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    } else {
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(this.getResources().getColor(R.color.color_919090));

    }

  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Params are read before super.onCreate, so FLAG_SECURE from getParamsByIntent is already on
    // the window when content is set.
    getParamsByIntent();
    initSystemBarTint();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_preview);
    initView();
    showWarterMark();

    String prefix = mFilePath.substring(mFilePath.lastIndexOf(".") + 1);
    // A missing request config is replaced by a default one whose isDownloadFirst is false, so
    // audio and video are opened without downloading by default.
    RequestFileConfig requestOnlineFileConfig = mConfigParams.getRequestOnlineFileConfig();
    if (requestOnlineFileConfig == null) {
      requestOnlineFileConfig = new RequestFileConfig();
    }
    // 音视频文件除非要求先下载，否则直接播放
    if ((WpsFileUtils.isAudioFile(prefix) || WpsFileUtils.isVideoFile(prefix))
        && !requestOnlineFileConfig.isDownloadFirst()) {
      showFile();
    } else if (StringUtil.getNoNullStr(mFilePath).toLowerCase().startsWith("http")) {
      //下载文件
      downloadOnlineFile(mFilePath);
    } else {
      // Any path that does not start with "http", case ignored, is opened as a local file.
      showFile();
    }
  }

  /**
   * Opens mFilePath, local or downloaded, in a fragment chosen by extension: pictures, then audio
   * or video, and everything else goes to the document fragment.
   */
  private void showFile() {
    mFile = new File(mFilePath);
    String fileLabelName = mConfigParams.getShowName();
    // With no showName given, the title falls back to the name taken from the path.
    if (TextUtils.isEmpty(fileLabelName)) {
      fileLabelName = FileTypeUtil.getFileNameByUrl(mFilePath);
    }
    mTvName.setText(fileLabelName);
    String prefix = mFilePath.substring(mFilePath.lastIndexOf(".") + 1);

    LogUtils.d(TAG, "showFile prefix:" + prefix + ",mFilePath:" + mFilePath);

    AbsBaseFragment fragment;
    if (WpsFileUtils.isPicFile(prefix)) {
      fragment = new ImageFragment(mFilePath);
    } else if (WpsFileUtils.isAudioFile(prefix) || WpsFileUtils.isVideoFile(prefix)) {
      // Audio and video hide the title bar and its divider line; the label goes to the video
      // fragment instead.
      mTitleBar.setVisibility(View.GONE);
      findViewById(R.id.v_line).setVisibility(View.GONE);
      fragment = new VideoFragment(mFilePath, fileLabelName);
    } else {
      fragment = new WpsFragment(mFilePath);
    }
    // A download can end after the activity is stopped or destroyed: then the add is kept, or
    // dropped, instead of throwing.
    getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment)
        .commitAllowingStateLoss();
  }

  private void addTbsReaderView() {
    ReaderEngineImpl.get().openFile(this, mFlRoot, mFile.getPath());
  }

  private void downloadOnlineFile(String url) {
    // Downloads go under the app's private files dir in cache/filereader/; mkdirs also creates
    // missing parents.
    String fileDir = getFilesDir() + "/cache/filereader/";

    File file = new File(fileDir);

    if (!file.exists()) {
      file.mkdirs();
    }
    RequestFileConfig reqConfig;
    if (mConfigParams.getRequestOnlineFileConfig() == null) {
      reqConfig = new RequestFileConfig();
    } else {
      reqConfig = mConfigParams.getRequestOnlineFileConfig();
    }

    // Title and message fall back to fixed defaults when the config leaves them empty; the dialog
    // is first shown in onStart.
    mProgressDialog = DialogUtils.create(this,
        TextUtils.isEmpty(reqConfig.getDownloadTitle()) ? "下载文件" : reqConfig.getDownloadTitle(),
        (TextUtils.isEmpty(reqConfig.getDownloadMsg()) ? "请等待..." : reqConfig.getDownloadMsg()));
    RequestUtil.downloadOnlineFile(this, url, fileDir, reqConfig.getAddRequestHeaders(), new DownloadOnlineFileCallback() {
      @Override public void onStart() {
        if (mProgressDialog != null) {
          mProgressDialog.show();
        }
      }

      // 512 of 2048 bytes gives 25; when total is 0 or less, current is divided by itself and
      // gives 100, or 0 when current is also 0, because the NaN cast to int is 0.
      @Override public void onLoading(long current, long total) {
        int percent =
            (int) ((current * 1.0 / (total > 0 ? total : current) * 100));
        if (mProgressDialog != null) {
          mProgressDialog.setProgress(percent);
        }
      }

      @Override public void onSuccess(String filepath, String fileName) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
          // A progress of 0 means no loading update arrived, so the bar is filled to 100 and
          // dismissed 100 ms later, which lets the full bar be seen.
          if (mProgressDialog.getProgress() == 0) {
            mProgressDialog.setProgress(100);
            mFlRoot.postDelayed(new Runnable() {
              @Override public void run() {
                mProgressDialog.dismiss();
              }
            }, 100);
          } else {
            mProgressDialog.dismiss();
          }
        }

        LogUtils.d(TAG, "downloadOnlineFile filepath:" + filepath + ",fileName:" + fileName);
        // mFilePath must point at the local copy before showFile runs, because showFile reads it.
        mFilePath = filepath;
        showFile();
      }

      @Override public void onError(int errorno, String err) {
        LogUtils.d(TAG, "downloadOnlineFile errorNo:" + errorno + ",errMsg:" + err);
        if (mProgressDialog != null) {
          mProgressDialog.dismiss();
        }
        // On failure no fragment is added, and the activity stays open with an empty container.
        Toast.makeText(PreviewActivity.this, "文件下载失败", Toast.LENGTH_SHORT).show();
      }
    });
  }

  @SuppressWarnings("deprecation") private void getParamsByIntent() {
    Intent intent = getIntent();
    mConfigParams = (ConfigParams) intent.getSerializableExtra(KEY_CONFIG_PARAM);

    if (mConfigParams != null) {
      mFilePath = mConfigParams.getFilePath();
      if (mConfigParams.isDisableScreen()) {
        // FLAG_SECURE blocks screenshots and keeps the window content off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
      }
    } else {
      // When the extra is missing, an empty ConfigParams is used, so later getter calls on
      // mConfigParams never hit null.
      mConfigParams = new ConfigParams();
    }
  }

  private void initView() {
    mTitleBar = findViewById(R.id.title_bar);
    mFlRoot = findViewById(R.id.fl_container);
    mTvName = findViewById(R.id.tv_name);
    // The back control only finishes the activity, which leads into onDestroy.
    findViewById(R.id.group_back).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }

  @Override public void onDestroy() {
    // The dialog is dismissed before teardown so it is not left attached to a destroyed window.
    if (mProgressDialog != null && mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
    }
    //通知调用关闭操作
    CloseTbsCallbackManager.getInstance().notifyObserver();

    super.onDestroy();
    //删除文件
    if (mConfigParams != null && mConfigParams.isDeleteFile() && mFile != null) {
      // mFile is null when showFile never ran, as after a failed download, and then nothing is
      // deleted; for a local path, the caller's own file is removed.
      try {
        boolean delete = mFile.delete();
        LogUtils.d(TAG, "onDestroy delete:" + delete);
      } catch (Exception e) {
        LogUtils.d(TAG, "onDestroy delete file 失败." + e.getMessage());
      }
    }
  }

  @Override protected void onStart() {
    super.onStart();
  }

  private void showWarterMark() {
    Watermark watermark = mConfigParams.getWatermark();
    if (watermark != null && !TextUtils.isEmpty(watermark.getShowText())) {
      WatermarkDrawable watermarkDrawable = new WatermarkDrawable(this, watermark);
      // As the container's foreground, the watermark is drawn over whatever fragment is added
      // later; empty text skips it.
      mFlRoot.setForeground(watermarkDrawable);
    } else {
      LogUtils.d(TAG, "showWarterMark watermark is null ");
    }

  }

}
