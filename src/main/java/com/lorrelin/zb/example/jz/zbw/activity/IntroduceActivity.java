/*
 * Runs a form where a user writes a self-introduction, attaches up to nine photos and an optional
 * recorded voice clip, and posts them to the server. Photos come from PictureSelector into
 * selectList and are shown in a three-column grid that can be reordered by dragging. On save, each
 * photo is compressed with Luban and uploaded alone, and the next one starts only from the
 * previous response; accepted file ids collect in filesID until their count reaches needUpLoadNum.
 * After that, the voice file is uploaded if haveVoice is set, and release posts the text, ids and
 * date. The fields picNum, filesID, needUpLoadNum and hadRelease carry the chain's state across
 * OkHttp, Luban and main-thread callbacks, while bf and isPausePlay track MediaPlayer playback of
 * the clip.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.compress.OnCompressListener;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;
import com.lorrelin.zb.example.jz.zbw.MainActivity;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.adapter.GridImageAdapter;
import com.lorrelin.zb.example.jz.zbw.info.WrongInfo;
import com.lorrelin.zb.example.jz.zbw.listener.DragListener;
import com.lorrelin.zb.example.jz.zbw.net.Constant;
import com.lorrelin.zb.example.jz.zbw.net.HttpClient;
import com.lorrelin.zb.example.jz.zbw.net.HttpResponseHandler;
import com.lorrelin.zb.example.jz.zbw.util.BaseDialog;
import com.lorrelin.zb.example.jz.zbw.util.BaseDialogManager;
import com.lorrelin.zb.example.jz.zbw.util.BaseDialogManagerPic;
import com.lorrelin.zb.example.jz.zbw.util.BaseDialogPic;
import com.lorrelin.zb.example.jz.zbw.util.GlideCacheEngine;
import com.lorrelin.zb.example.jz.zbw.util.GlideEngine;
import com.lorrelin.zb.example.jz.zbw.util.LoadingDialog;
import com.lorrelin.zb.example.jz.zbw.util.LocalData;
import com.lorrelin.zb.example.jz.zbw.util.MyUtil;
import com.lorrelin.zb.example.jz.zbw.util.PermissionUtils;
import com.lorrelin.zb.example.jz.zbw.view.FullyGridLayoutManager;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;
import com.lorrelin.zb.example.jz.zbw.view.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Activity whose views are bound by ButterKnife in onCreate; most fields below are read and
 * written both on the main thread and inside network and compression callbacks.
 */
public class IntroduceActivity extends BaseActivity {
    /**
     * Header bar; initView turns its right text view into the save button, which stays disabled
     * while an upload chain runs.
     */
    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    /**
     * Avatar, loaded by Glide from the profile's pic url in getInformation.
     */
    @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    /**
     * Welcome line built from the child's name and class name in the profile response.
     */
    @BindView(R.id.tvWelcome)
    TextView tvWelcome;

    /**
     * Photo grid with three columns, fed by mAdapter and reorderable through mItemTouchHelper.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Introduction text; saving is refused while it is empty, and its text becomes the post
     * content in release.
     */
    @BindView(R.id.etContent)
    EditText etContent;

    //语音
    @BindView(R.id.llMp3)
    LinearLayout llMp3;
    /**
     * Animated icon shown while the clip plays; the play, pause and completion paths swap it with
     * the still ivMp3.
     */
    @BindView(R.id.gifMp3)
    GifImageView gifMp3;
    /**
     * Clip length text, taken from the "time" extra returned by the recording screen.
     */
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.ivMp3)
    ImageView ivMp3;
    /**
     * Delete button for the attached clip; it clears haveVoice and mp3ID so the post goes out
     * without a voice id.
     */
    @BindView(R.id.ivDel)
    ImageView ivDel;
    /**
     * Play button; it shares the play and pause toggle with ivMp3 and gifMp3.
     */
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    /**
     * Set when the recording screen returns "have" as "true", and cleared by the delete button;
     * after the last photo it decides whether the voice file is uploaded before the post.
     */
    private boolean haveVoice = false;

    //录音
    @BindView(R.id.rlLY)
    RelativeLayout rlLY;
    /**
     * Recording area; a click on rlLY checks the audio permissions and then opens
     * AddRecordingActivity with request code 222.
     */
    @BindView(R.id.ivLY)
    ImageView ivLY;
    @BindView(R.id.tvLY)
    TextView tvLY;

    /**
     * Shown in onCreate until the profile answers, and again during a save, where its text shows
     * progress as picNum over the photo count.
     */
    LoadingDialog loadingDialog;
    /**
     * Index in selectList of the photo now being compressed or uploaded; reset to 0 by each save
     * and incremented before each following photo is taken.
     */
    private int picNum = 0;
    /**
     * Grid adapter; it gets the filtered picker result in onActivityResult and holds the order the
     * user drags into.
     */
    private GridImageAdapter mAdapter;
    /**
     * Photos from the picker after unsupported formats are removed; passed back to the picker as
     * preselection, and read by index during upload.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * One-element list handed to Luban; it holds the photo in flight, and upPic replaces it with
     * Luban's returned list.
     */
    List<LocalMedia> resultListNew = new ArrayList<>();
    /**
     * One static client shared by all instances, so its connection pool and dispatcher threads are
     * reused across photo and voice uploads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * The photo file most recently passed to upload.
     */
    File mFile;
    /**
     * The clip to send, at test.mp3 in the app's external music directory, which is the same path
     * startPlay plays.
     */
    File mFileVoice;
    /**
     * Number of photos that still have to be accepted for the post. Each save starts it at the
     * number of photos in the grid, and it drops by one for each photo the server rejects.
     */
    private int needUpLoadNum = 0;
    /**
     * Taken from the launching intent's "ID" extra; sent with the profile request and the post,
     * and stored locally after a successful post.
     */
    private String USERID = "";
    /**
     * Empty until the profile response supplies classid; release sends whatever value it holds at
     * that moment.
     */
    private String CLASSID = "";
    /**
     * File id of the uploaded voice clip, set from the voice upload response and sent only by
     * release("yes").
     */
    private String mp3ID = "";
    /**
     * Comma-joined ids of accepted photos; for example, after two acceptances it might read
     * "11,12", and its split length is the accepted count.
     */
    private String filesID = "";
    private boolean isOpen = true;

    /**
     * Drag scaling flags: a long press sets both, the first drag frame enlarges the tile by 0.1
     * and clears both, and getAnimationDuration sets needScaleSmall so later frames scale the tile
     * back to 1.
     */
    private boolean needScaleBig = true;
    private boolean needScaleSmall = true;
    /**
     * Set by getAnimationDuration and cleared by resetState.
     */
    private boolean isUpward;
    /**
     * Picker theme, assigned in onCreate before the add tile can be tapped.
     */
    private int themeId;
    /**
     * The long-press handler compares it with the grid size to decide whether the last tile may be
     * dragged.
     */
    private int maxSelectNum = 300;//图片的最大张数

    //语音
    private MediaPlayer mPlayer = null;
    /**
     * True while a started clip has been paused by a tap; it decides whether the next tap resumes
     * or pauses playback.
     */
    private boolean isPausePlay = false;
    /**
     * True from the first play tap until playback completes or the screen pauses; it decides
     * between building a new player and toggling pause.
     */
    private boolean bf = false;

    //申请权限
    public static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * Request code for the recording permissions; it keeps their result apart from the photo
     * permission result in onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_CODE2 = 111;
    // 存储/相机权限
    String permission[] = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    //语音权限
    String permission2[] = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Set when the recording explanation dialog is shown and permissions are requested, so a later
     * denial leads to the settings dialog.
     */
    private boolean first2 = false;
    /**
     * Set when the photo explanation dialog is shown and permissions are requested, so a later
     * denial leads to the settings dialog.
     */
    private boolean first = false;

    /**
     * Explanation dialog for the photo permissions; it cannot be cancelled, so
     * onRequestPermissionsResult dismisses it.
     */
    AlertDialog alertDialog;
    /**
     * Explanation dialog for the recording permissions, dismissed the same way by
     * onRequestPermissionsResult.
     */
    AlertDialog alertDialog2;
    /**
     * Drag listener; onChildDraw returns early while this is null, so it has to be set before any
     * drag is drawn.
     */
    private DragListener mDragListener;

    /**
     * Lets release post at most once per save; it is set when a post starts, cleared when the
     * server rejects the post, and cleared again by each new save.
     */
    private boolean hadRelease = false;

    /**
     * Created in initPic; the long-press listener calls startDrag on it.
     */
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Server base address from Constant; endpoint paths such as app/uploadFile and app/addReplay
     * are appended to it.
     */
    String myUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        // Binding has to come first, because getInformation, initView and the grid setup below all
        // touch bound views.
        ButterKnife.bind(this);

        // Must be set before getInformation, which builds its request address from it.
        myUrl = new Constant().GetStringData(getApplicationContext(), "");

        // Read before getInformation, which sends it as userid.
        USERID = getIntent().getStringExtra("ID");

        // Asynchronous profile request; its handler dismisses loadingDialog, so it relies on the
        // dialog assigned below existing by the time it answers.
        getInformation();

        // Wires the save button; its click handler starts the upload chain.
        initView();

        // Covers the screen while the profile loads.
        loadingDialog = LoadingDialog.showDialog(this);

        // Theme passed to the picker when the add tile is tapped.
        themeId = R.style.picture_QQ_style;

        // Three columns, vertical, not reversed; matches spanCount below so the spacing decoration
        // lines up.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        int spanCount = 3; // 3 columns
        // Eight dp converted to pixels for the current screen density.
        int spacing = ScreenUtils.dip2px(this, 8);
        // With includeEdge false, gaps appear only between tiles and not along the outer edges.
        boolean includeEdge = false;
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

        // onAddPicClickListener is a field initialised when the activity is constructed, so it is
        // already set when passed here.
        mAdapter = new GridImageAdapter(this, onAddPicClickListener);
        // Restores the grid from the "selectorList" entry when the activity is recreated with
        // saved state.
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("selectorList") != null) {
            mAdapter.setList(savedInstanceState.getParcelableArrayList("selectorList"));
        }

        // Attaches the adapter to the grid and sets up click, preview, drag and delete handling.
        initPic();
    }

    /**
     * Called by the grid's add tile. Without all three storage and camera permissions, it shows an
     * explanation and requests them; with them, it opens the picker.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            if (!PermissionUtils.checkPermissionsGroup(IntroduceActivity.this, permission)) {
                //先弹框告知权限申请情况
                AlertDialog.Builder builder = new AlertDialog.Builder(IntroduceActivity.this);
                // Inflated with no parent because the builder's dialog hosts the view.
                View view = LayoutInflater.from(IntroduceActivity.this).inflate(R.layout.dialog_message_layout, null);
                TextView topTitle = view.findViewById(R.id.dialog_title);
                topTitle.setText("成长足迹申请权限");
                topTitle.setTextColor(Color.WHITE);
                TextView messTitle = view.findViewById(R.id.message);
                messTitle.setText("选择照片像需要获取您的相机、相册、存储权限，以此访问相册资源，以及存储照片到本地相册中");
                messTitle.setTextColor(Color.WHITE);
                view.setBackgroundColor(Color.parseColor("#B0B0B0"));
                builder.setView(view);
                alertDialog = builder.create();
                Window window = alertDialog.getWindow();
                if (window != null) {
                    // Semi-transparent dark window background, with the dialog pinned to the top
                    // edge at offset 0,0.
                    window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
                    WindowManager.LayoutParams mWindowAttributes = window.getAttributes();
                    mWindowAttributes.gravity = Gravity.TOP;
                    mWindowAttributes.x = 0;
                    mWindowAttributes.y = 0;
                    window.setAttributes(mWindowAttributes);
                }
                // Not cancellable, so the dialog stays up until the permission result dismisses
                // it.
                alertDialog.setCancelable(false);
                alertDialog.show();

                // Marks that a request was made from here, so a denial shows the go-to-settings
                // dialog.
                first = true;
                //再次点击申请权限
                PermissionUtils.requestPermissions(IntroduceActivity.this, permission, PERMISSION_REQUEST_CODE);
            } else {
                // Fixed at 2, so the selection mode below always resolves to
                // PictureConfig.MULTIPLE.
                int type = 2;
                // Opens the picker for images only; the result comes to onActivityResult under
                // PictureConfig.CHOOSE_REQUEST, and selectionMedia(selectList) re-marks earlier
                // choices, counted within the cap of nine.
                PictureSelector.create(IntroduceActivity.this)
                        .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(themeId)//主题样式设置 具体参考 values/styles
                        .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                        .selectionMode(type == 1 ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                        .isPageStrategy(true, true)// 是否开启分页策略 & 每页多少条；默认开启
                        .isSingleDirectReturn(true)//单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                        .isWeChatStyle(false)// 是否开启微信图片选择风格
                        .isCamera(true)// 是否显示拍照按钮 ture or false
                        .isZoomAnim(false)// 图片列表点击 缩放效果 默认true
                        .maxSelectNum(9)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .maxVideoSelectNum(1)
                        .minVideoSelectNum(1)
                        .videoMaxSecond(60)
                        .videoMinSecond(5)
                        .imageSpanCount(4)// 每行显示个数
                        .openClickSound(false)
                        .selectionMedia(selectList)// 是否传入已选图片
                        .recordVideoSecond(60)//视频秒数录制 默认60s int
                        .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                        .isGif(false)// 是否显示gif图片
                        .previewImage(true)// 是否可预览图片
                        .previewVideo(true)//是否可预览视频
                        .enablePreviewAudio(false) // 是否可播放音频
                        .enableCrop(false)
                        .hideBottomControls(false)
                        .compress(false)// 是否压缩 true or false
                        .isWebp(true)// 列表图片是否显示webp
                        .videoQuality(1)// 视频录制质量 0 or 1
                        .compressQuality(1)
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .isReturnEmpty(true)
                        .isAndroidQTransform(false)// 是否需要处理Android Q 拷贝至应用沙盒的操作，只针对compress(false); && enableCrop(false);有效,默认处理
                        .setRecyclerAnimationMode(-1)
                        .isUseCustomCamera(false)
                        .isWithVideoImage(false)
                        .isMaxSelectEnabledMask(true)
                        .isAutomaticTitleRecyclerTop(false)
                        .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())//缓存
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        }
    };

    /**
     * Turns the header's right text into the save button, which checks the form and starts the
     * first photo's compression.
     */
    private void initView() {

        headTitle.getRightTextView().setText("保存");
        headTitle.getRightTextView().setTextColor(getResources().getColor(R.color.blue));
        // A save runs validation, resets the per-save state, then compresses photo 0; every later
        // step is driven from the upload callbacks.
        headTitle.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeated taps, which would otherwise start two chains writing the
                // same shared fields.
                if (MyUtil.isFastClick()) {
                    return;
                }
                // Only an exactly empty text is refused; text made of spaces passes.
                if (etContent.getText().toString().equals("")){
                    Toast.makeText(IntroduceActivity.this, "请填写宝宝的自我介绍", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A post needs at least one photo.
                if (selectList.size() <= 0) {
                    Toast.makeText(IntroduceActivity.this, "至少选择一张照片", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                // Progress text of the form "上传中：picNum/count".
                LoadingDialog.setText("上传中：" + picNum + "/" + selectList.size());
                // Disabled until giveScreenBack, updateHandler or a successful post ends the
                // chain, so a second save cannot start meanwhile.
                headTitle.getRightTextView().setEnabled(false);
                // Resets per-save state so a retried save starts from the first photo with no
                // leftover ids. needUpLoadNum counts the photos still in the grid, which the
                // upload loop compares accepted ids against.
                picNum = 0;
                needUpLoadNum = selectList.size();
                filesID = "";
                mp3ID = "";
                hadRelease = false;
                resultListNew.clear();
                // The chain always begins at index 0; later photos are queued from the upload
                // response.
                resultListNew.add(selectList.get(picNum));
                // Luban's ignoreBy is in kilobytes, so files under 100 KB are passed through
                // uncompressed; quality 100 keeps compressed output at full JPEG quality.
                Luban.with(getApplicationContext())
                        .loadMediaData(resultListNew)
                        .ignoreBy(100)
                        .isCamera(false)
                        .setCompressQuality(100)
                        .setTargetDir("")
                        .setFocusAlpha(false)
                        .setNewCompressFileName("")
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                Log.e("图片压缩1", "start");
                            }

                            @Override
                            public void onSuccess(List<LocalMedia> list) {
                                Log.e("图片压缩1===", "onSuccess");
                                // Hands the compressed result to upPic, which picks the file and
                                // uploads it.
                                upPic(list);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("图片压缩1===", "onError  " + e);
                                // Compression failed, so the photo is sent as-is: upPicError
                                // reuses the entry that was queued.
                                upPicError();
                            }
                        })
                        .launch();
            }
        });
    }

    /**
     * Chooses the file for the single photo in resultList: the compressed path when it is set and
     * non-empty, otherwise the original path. content: URIs are resolved through getPath.
     */
    private void upPic(List<LocalMedia> resultList) {
        // Replaces the queued list with Luban's output, so upPicError and later reads see the
        // entry that carries the compress path.
        resultListNew = resultList;
        if (resultListNew.get(0).getCompressPath() == null || resultListNew.get(0).getCompressPath().equals("")) {
            // For content: URIs, getPath reads the file path from the media store; any other path
            // is used directly.
            if (resultListNew.get(0).getPath().contains("content:")) {
                mFile = new File(getPath(getApplicationContext(), Uri.parse(resultListNew.get(0).getPath())));
            } else {
                mFile = new File(resultListNew.get(0).getPath());
            }
        } else {
            if (resultListNew.get(0).getCompressPath().contains("content:")) {
                mFile = new File(getPath(getApplicationContext(), Uri.parse(resultListNew.get(0).getCompressPath())));
            } else {
                mFile = new File(resultListNew.get(0).getCompressPath());
            }
        }
        // Upload is asynchronous; the next photo is started only from its response handler.
        upload(myUrl + "app/uploadFile", mFile);
    }

    /**
     * Turns a content or file URI into a filesystem path. For content URIs the path is read from
     * the media DATA column of the first row. Other schemes, an empty cursor and any query
     * exception (it is swallowed) fall back to the URI's own path.
     */
    public static String getPath(final Context context, final Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null,
                        null);
                // getColumnIndexOrThrow throws when the column is absent; the catch below then
                // lets the method fall back to the URI's own path.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            }
        }else if("file".equalsIgnoreCase(uri.getScheme())){
            // File URIs already carry the filesystem path.
            return uri.getPath();
        }
        return uri.getPath();
    }

    // 异步上传照片
    private void upload(String url, File file) {
        // file
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);

        // body
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .addFormDataPart("needadjust", "0")
                .addFormDataPart("uploadsource", "1")
                .build();

        // request
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // Enqueued call: both callbacks run on an OkHttp worker thread, so UI changes inside them
        // go through runOnUiThread, giveScreenBack or updateHandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body; a body that is not JSON throws JSONException, which ends
                // the chain through giveScreenBack.
                String body = response.body().string();
                try {
                    JSONObject results = new JSONObject(body);
                    Log.e("图片上传===", body);
                    String msg = results.optString("msg");
                    String code = results.optString("code");
                    // Code "0" means the server accepted the photo and returned its fileid.
                    if (code.equals("0")) {
                        String url = results.optString("url");
                        String fileid = results.optString("fileid");
                        // Appends the new id; for example, "" becomes "11", and "11" becomes
                        // "11,12".
                        if (filesID.equals("")) {
                            filesID = fileid;
                        } else {
                            filesID = filesID + "," + fileid;
                        }
                        // Counts accepted photos; for example, "11,12" with needUpLoadNum 3 gives
                        // 2 < 3, so another photo follows.
                        String[] myFiles = filesID.split(",");
                        Log.e("图片上传===", "" + myFiles.length + "   " + needUpLoadNum);
                        if (myFiles.length < needUpLoadNum) {
                            // With one non-empty id per accepted photo, the accepted ids plus the
                            // rejections equal picNum + 1, so the test above holds only while a
                            // later photo remains, and this index stays within selectList.
                            picNum++;
                            resultListNew.clear();
                            resultListNew.add(selectList.get(picNum));
                            Luban.with(getApplicationContext())
                                    .loadMediaData(resultListNew)
                                    .ignoreBy(100)
                                    .isCamera(false)
                                    .setCompressQuality(100)
                                    .setTargetDir("")
                                    .setFocusAlpha(false)
                                    .setNewCompressFileName("")
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {
                                            Log.e("图片压缩2", "start4");
                                        }

                                        @Override
                                        public void onSuccess(List<LocalMedia> list) {
                                            Log.e("图片压缩2", "onSuccess4");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Shows the index of the photo about to be sent, so
                                                    // with three photos the text reads 1/3 after the
                                                    // first acceptance.
                                                    LoadingDialog.setText("上传中：" + picNum + "/" + selectList.size());
                                                }
                                            });
                                            upPic(list);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.e("图片压缩2", "onError 4 " + e);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    LoadingDialog.setText("上传中：" + picNum + "/" + selectList.size());
                                                }
                                            });
                                            upPicError();
                                        }
                                    })
                                    .launch();
                        } else {
                            // All remaining photos are accepted: upload the clip first if one
                            // exists, otherwise post straight away without a voice id.
                            if (haveVoice) {
                                // Creates the music directory if missing, so the clip path below
                                // resolves to the same place startPlay reads.
                                File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                                if (!externalFilesDir.exists()) {
                                    externalFilesDir.mkdir();
                                }
                                mFileVoice = new File(externalFilesDir + "/test.mp3");
                                uploadVoice(myUrl + "app/uploadFile", mFileVoice);
                            }else {
                                Log.e("发布动态1","");
                                // "no" makes release send an empty voicefileid.
                                release("no");
                            }
                        }
                    } else if (code.equals("1027")) {
                        // 该照片未上传成功，不再计入需上传张数
                        needUpLoadNum = needUpLoadNum - 1;
                        // Logs the reduced target together with the index of the rejected photo.
                        Log.e("图片需要上传张数=", needUpLoadNum + "   picnum=" + picNum);
                        String[] myFiles = filesID.split(",");
                        // Guards the empty case, because "".split(",") yields one empty element
                        // and would count as one accepted photo.
                        int hadUp = 0;
                        if (!filesID.equals("")) {
                            hadUp = myFiles.length;
                        }
                        // The chain ends once the accepted count reaches the reduced target.
                        // Example: three photos, the first accepted and the next two rejected;
                        // after the third photo needUpLoadNum is 1 and hadUp is 1, so the post
                        // goes out with one id.
                        if (hadUp >= needUpLoadNum) {
                            // A target of 0 means every photo was rejected; message 111 shows the
                            // format dialog, and nothing is posted.
                            if (needUpLoadNum <= 0) {
                                Message message = updateHandler.obtainMessage();
                                message.what = 111;
                                updateHandler.sendMessage(message);
                            } else {
                                // Some photos were accepted, so the chain continues as in the
                                // all-accepted case: the voice upload if a clip exists, otherwise
                                // the post.
                                if (haveVoice) {
                                    File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                                    if (!externalFilesDir.exists()) {
                                        externalFilesDir.mkdir();
                                    }
                                    mFileVoice = new File(externalFilesDir + "/test.mp3");
                                    uploadVoice(myUrl + "app/uploadFile", mFileVoice);
                                }else {
                                    release("no");
                                }
                            }
                        } else {
                            // Another photo remains, so the chain moves to the next index and
                            // repeats compression and upload.
                            picNum++;
                            resultListNew.clear();
                            resultListNew.add(selectList.get(picNum));
                            Luban.with(getApplicationContext())
                                    .loadMediaData(resultListNew)
                                    .ignoreBy(100)
                                    .isCamera(false)
                                    .setCompressQuality(100)
                                    .setTargetDir("")
                                    .setFocusAlpha(false)
                                    .setNewCompressFileName("")
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {
                                            Log.e("图片压缩3", "start5");
                                        }

                                        @Override
                                        public void onSuccess(List<LocalMedia> list) {
                                            Log.e("图片压缩3", "onSuccess5");
                                            upPic(list);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.e("图片压缩3", "onError 5 " + e);
                                            upPicError();
                                        }
                                    })
                                    .launch();
                        }
                    } else if (code.equals("1029")) {
                        // Same handling as the branch above: the photo is dropped from the target,
                        // and the chain continues or ends.
                        needUpLoadNum = needUpLoadNum - 1;
                        Log.e("图片需要上传张数=", needUpLoadNum + "   picnum=" + picNum);
                        // The accepted count is taken from filesID the same way as in the other
                        // rejection branches.
                        String[] myFiles = filesID.split(",");
                        int hadUp = 0;
                        if (!filesID.equals("")) {
                            hadUp = myFiles.length;
                        }
                        // Same end test: the accepted count against the reduced target.
                        if (hadUp >= needUpLoadNum) {
                            if (needUpLoadNum <= 0) {
                                Message message = updateHandler.obtainMessage();
                                message.what = 111;
                                updateHandler.sendMessage(message);
                            } else {
                                if (haveVoice) {
                                    File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                                    if (!externalFilesDir.exists()) {
                                        externalFilesDir.mkdir();
                                    }
                                    mFileVoice = new File(externalFilesDir + "/test.mp3");
                                    uploadVoice(myUrl + "app/uploadFile", mFileVoice);
                                }else {
                                    release("no");
                                }
                            }
                        } else {
                            // A later photo remains, so the chain advances to it.
                            picNum++;
                            resultListNew.clear();
                            resultListNew.add(selectList.get(picNum));
                            Luban.with(getApplicationContext())
                                    .loadMediaData(resultListNew)
                                    .ignoreBy(100)
                                    .isCamera(false)
                                    .setCompressQuality(100)
                                    .setTargetDir("")
                                    .setFocusAlpha(false)
                                    .setNewCompressFileName("")
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {
                                            Log.e("图片压缩4", "start5");
                                        }

                                        @Override
                                        public void onSuccess(List<LocalMedia> list) {
                                            Log.e("图片压缩4", "onSuccess5");
                                            upPic(list);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.e("图片压缩4", "onError 5 " + e);
                                            upPicError();
                                        }
                                    })
                                    .launch();
                        }
                    } else {
                        // Any other code also drops the photo from the target instead of stopping
                        // the save.
                        needUpLoadNum = needUpLoadNum - 1;
                        Log.e("图片需要上传张数=", needUpLoadNum + "   picnum=" + picNum);
                        String[] myFiles = filesID.split(",");
                        int hadUp = 0;
                        if (!filesID.equals("")) {
                            hadUp = myFiles.length;
                        }
                        // The same end test applies to these codes as well.
                        if (hadUp >= needUpLoadNum) {
                            if (needUpLoadNum <= 0) {
                                Message message = updateHandler.obtainMessage();
                                message.what = 111;
                                updateHandler.sendMessage(message);
                            } else {
                                if (haveVoice) {
                                    File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                                    if (!externalFilesDir.exists()) {
                                        externalFilesDir.mkdir();
                                    }
                                    mFileVoice = new File(externalFilesDir + "/test.mp3");
                                    uploadVoice(myUrl + "app/uploadFile", mFileVoice);
                                }else {
                                    release("no");
                                }
                            }
                        } else {
                            // A later photo remains, so the chain moves on to it.
                            picNum++;
                            resultListNew.clear();
                            resultListNew.add(selectList.get(picNum));
                            Luban.with(getApplicationContext())
                                    .loadMediaData(resultListNew)
                                    .ignoreBy(100)
                                    .isCamera(false)
                                    .setCompressQuality(100)
                                    .setTargetDir("")
                                    .setFocusAlpha(false)
                                    .setNewCompressFileName("")
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {
                                            Log.e("图片压缩5", "start5");
                                        }

                                        @Override
                                        public void onSuccess(List<LocalMedia> list) {
                                            Log.e("图片压缩5", "onSuccess5");
                                            upPic(list);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.e("图片压缩5", "onError 5 " + e);
                                            upPicError();
                                        }
                                    })
                                    .launch();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Stops the chain and restores the save button.
                    giveScreenBack("网络错误请重试");
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the chain stops and the screen is given back, as when the
                // post fails.
                giveScreenBack("网络错误请重试");
                // Logs the network exception after the screen has been restored.
                Log.e("======", String.valueOf(e));
            }
        });
    }

    /**
     * Gives the screen back when a publish cannot go on: closes the loading dialog, enables the
     * header button again and shows text. Safe to call from the upload threads.
     */
    private void giveScreenBack(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                headTitle.getRightTextView().setEnabled(true);
                Toast.makeText(IntroduceActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Created on the main thread with the no-argument constructor, so it is bound to the main
     * looper, and messages sent from upload threads are handled there.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // Dismisses progress and shows a dialog about some photos failing; its OK button
                // also closes the screen.
                case 222:
                    headTitle.getRightTextView().setEnabled(true);
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    BaseDialog dialog2 = BaseDialogManager.getInstance(IntroduceActivity.this);
                    dialog2.setMessage("您添加的部分照片宽高比例不符合标准或格式不支持");
                    dialog2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog2.show();
                    break;
                // Sent when every photo was rejected; the screen stays open and the button is
                // re-enabled so the user can pick other photos.
                case 111:
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    headTitle.getRightTextView().setEnabled(true);
                    BaseDialog dialog1 = BaseDialogManager.getInstance(IntroduceActivity.this);
                    dialog1.setMessage("您添加的照片宽高比例不符合标准或格式不支持，请重新选择");
                    dialog1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog1.show();
                    break;
            }
        }
    };


    /**
     * Posts the introduction with the collected file ids; type "yes" includes mp3ID as the voice
     * id, while any other value sends it empty.
     */
    private void release(String type) {
        // Only the first call per save posts; a further call shows an error instead of posting
        // twice.
        if (!hadRelease){
            hadRelease = true;
            Calendar calendar = Calendar.getInstance();
            int clickYear = calendar.get(Calendar.YEAR);
            // Calendar months start at 0, hence the +1; the date is built without zero padding, so
            // one-digit months and days stay one digit.
            int clickMonth = calendar.get(Calendar.MONTH) + 1;
            int clickDay = calendar.get(Calendar.DAY_OF_MONTH);
            String clickDate = String.valueOf(clickYear) + "-" + String.valueOf(clickMonth) + "-" + String.valueOf(clickDay);

            Map<String, String> maps = new HashMap<String, String>();
            maps.put("userid", USERID);
            maps.put("classid", CLASSID);
            // Fixed request values for the post: type, title, openflag and isSelfintroduction are
            // constants, and several optional fields are sent empty.
            maps.put("type", "1");
            maps.put("themeid", "");
            maps.put("publishtime", clickDate);
            maps.put("unsee", "");
            maps.put("remindtime", "0");
            // Comma-joined ids of the accepted photos, in upload order, which follows selectList.
            maps.put("fileids", filesID);
            maps.put("title", "自我介绍");
            // Sends the text as typed, read at posting time rather than at the tap.
            maps.put("content", etContent.getText().toString());
            if (type.equals("no")) {
                maps.put("voicefileid", "");
            } else {
                maps.put("voicefileid", mp3ID);
            }
            maps.put("openflag", "1");
            maps.put("collect2childrenidlist", "");
            maps.put("isSelfintroduction", "1");
            Log.e("发布动态maps===", String.valueOf(maps));
            // Posts the form; an empty response body is neither handled as success nor as failure
            // here.
            HttpClient.post(this, myUrl + "app/addReplay", maps, new HttpResponseHandler() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Log.e("发布动态===", result);
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getString throws when code or msg is missing, which the catch below
                            // reports as a network error.
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (code.equals("0")) {
                                hadRelease = true;
                                LocalData localData = new LocalData();
                                // Stores the user id and a refresh flag before opening
                                // MainActivity and closing this screen.
                                localData.SaveData(IntroduceActivity.this, "id", USERID);
                                new LocalData().SaveData(IntroduceActivity.this, "need_refesh", "yes");
                                IntroduceActivity.this.startActivity(new Intent(IntroduceActivity.this, MainActivity.class));
                                finish();

                            } else {
                                // Allows a later save to post again after the server refused this
                                // one.
                                hadRelease = false;
                                giveScreenBack(msg);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            giveScreenBack("网络错误请重试");
                        }
                    }
                }


                @Override
                public void onFailure(Request request, IOException e) {
                    super.onFailure(request, e);
                    giveScreenBack("网络错误请重试");

                }
            });
        }else {
            // Reached when a second release is attempted during one save.
            giveScreenBack("网络错误，请稍后重试");

        }

    }

    /**
     * Fallback after a compression failure: uploads the queued entry, using its compressed path
     * when set and otherwise the original, with content: URIs resolved through getPath.
     */
    private void upPicError() {
        if (resultListNew.get(0).getCompressPath() == null || resultListNew.get(0).getCompressPath().equals("")) {
            if (resultListNew.get(0).getPath().contains("content:")) {
                mFile = new File(getPath(getApplicationContext(), Uri.parse(resultListNew.get(0).getPath())));
            } else {
                mFile = new File(resultListNew.get(0).getPath());
            }
        } else {
            if (resultListNew.get(0).getCompressPath().contains("content:")) {
                mFile = new File(getPath(getApplicationContext(), Uri.parse(resultListNew.get(0).getCompressPath())));
            } else {
                mFile = new File(resultListNew.get(0).getCompressPath());
            }
        }
        // Continues the same chain as upPic, so the response handler in upload decides the next
        // step.
        upload(myUrl + "app/uploadFile", mFile);

    }

    /**
     * Uploads the clip as a multipart form like upload, but without the uploadsource field; on
     * code "0" it posts with release("yes").
     */
    private void uploadVoice(String url, File file) {
        // file
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);

        // body
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .addFormDataPart("needadjust", "0")
                .build();

        // request
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // Callbacks run on an OkHttp worker thread, as in upload.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject results = new JSONObject(body);
                    String msg = results.optString("msg");
                    String code = results.optString("code");

                    String url = results.optString("url");
                    String fileid = results.optString("fileid");
                    // Stored before the code is checked; on a non-zero code the post is not made,
                    // so the value is not used.
                    mp3ID = fileid;
                    if (code.equals("0")) {
                        // The clip is stored, so the post includes the voice id.
                        release("yes");
                    } else {
                        // Shows the server's message and gives the button back.
                        giveScreenBack(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    giveScreenBack("网络错误请重试");
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A failed voice upload posts nothing; the screen is given back as when the post
                // fails.
                File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                if (!externalFilesDir.exists()) {
                    externalFilesDir.mkdir();
                }
                // Resets the clip file to the fixed path, matching the one used for upload and
                // playback.
                mFileVoice = new File(externalFilesDir + "/test.mp3");
                giveScreenBack("网络错误请重试");
                Log.e("======", String.valueOf(e));
            }
        });
    }

    /**
     * Fetches the profile for USERID; on msg "success", it fills the welcome text, the avatar and
     * CLASSID, which release sends later.
     */
    private void getInformation() {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("userid", USERID);
        Log.e("获取个人信息maps===", String.valueOf(maps));
        HttpClient.get(this, myUrl + "app/getUserInfo", maps, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The loading dialog shown in onCreate closes once the profile has answered.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (!TextUtils.isEmpty(result)) {
                    Log.e("获取个人信息===", result);

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String msg = jsonObject.getString("msg");
                        // Success is decided by msg, not by a code field.
                        if (msg.equals("success")) {
                            // getString returns a nested object as its JSON text, so data parses
                            // whether the server sends an object or a string holding JSON.
                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                            String nickName = data.optString("nickname");
                            String pic = data.optString("pic");

                            // Class id for the post; it stays empty if the profile lacks it,
                            // because optString returns "" for a missing key.
                            String classId = data.optString("classid");
                            String className = data.optString("classname");
                            String childrenName = data.optString("children_name");

                            CLASSID = classId;
                            tvWelcome.setText(childrenName + "同学，欢迎来到" + className);
                            Glide.with(IntroduceActivity.this)
                                    .load(pic)
                                    .into(ivHead);

                        } else {
                            // Any other msg is shown as-is.
                            Toast.makeText(IntroduceActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A malformed body is only logged; the form stays usable with an empty
                        // class id.
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                // The dialog from onCreate also closes on failure, so the form is not left
                // blocked.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(IntroduceActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     *初始化曾长足迹照片
     */
    private void initPic() {
        // Matches the picker's limit of nine, so the grid and the picker agree on the cap.
        mAdapter.setSelectMax(9);
        recyclerView.setAdapter(mAdapter);
        // Tapping a tile opens a full-screen preview of the grid's list at that position; video
        // and audio types are ignored.
        mAdapter.setOnItemClickListener((v, position) -> {
            List<LocalMedia> list = mAdapter.getData();
            // Guards against an empty list, since the preview needs a valid position.
            if (list.size() > 0) {
                int mediaType = PictureMimeType.getMimeType(list.get(position).getMimeType());
                switch (mediaType) {
                    case PictureConfig.TYPE_VIDEO:
                    case PictureConfig.TYPE_AUDIO:
                        break;
                    default:
                        // 预览图片
                        PictureSelector.create(this)
                                .themeStyle(R.style.picture_default_style) // xml设置主题
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//屏幕方向
                                .isNotPreviewDownload(true)//预览图片长按是否可以下载
                                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                                .openExternalPreview(position, list);
                        break;
                }
            }
        });
        // Long press resets the scaling flags and starts a drag; when the grid size equals
        // maxSelectNum, the last tile is left out of the drag.
        mAdapter.setItemLongClickListener((holder, position, v) -> {
            needScaleBig = true;
            needScaleSmall = true;
            int size = mAdapter.getData().size();
            if (size != maxSelectNum) {
                mItemTouchHelper.startDrag(holder);
                return;
            }
            if (holder.getLayoutPosition() != size - 1) {
                mItemTouchHelper.startDrag(holder);
            }
        });
        // 九宫格item拖拽事件
        mDragListener = new DragListener() {
            // Both callbacks are empty; the listener only needs to be non-null for onChildDraw to
            // draw dragged tiles.
            @Override
            public void deleteState(boolean isDelete) {
            }

            @Override
            public void dragState(boolean isStart) {
            }
        };
        // Drag handling: items whose view type is 1 are skipped by every visual step and are not
        // accepted as move targets.
        mItemTouchHelper = new ItemTouchHelper(
                new ItemTouchHelper.Callback() {
                    @Override
                    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        // Dims the tile when a drag begins; clearView sets alpha back to 1.
                        if (viewHolder.getItemViewType() != 1) {
                            viewHolder.itemView.setAlpha(0.7f);
                        }
                        // Dragging in all four directions, with 0 for swipe flags, so tiles cannot
                        // be swiped away.
                        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                    }

                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                        try {
                            int recyclerViewAdapterPosition = source.getAdapterPosition();
                            int targetRecyclerViewAdapterPosition = target.getAdapterPosition();
                            // Dropping over a type-1 item changes nothing.
                            if (target.getItemViewType() != 1) {
                                // Moves the item by adjacent swaps; for example, moving from 0 to
                                // 2 swaps 0 with 1 and then 1 with 2, so the item lands at 2 and
                                // the two before it shift up by one.
                                if (recyclerViewAdapterPosition < targetRecyclerViewAdapterPosition) {
                                    for (int i = recyclerViewAdapterPosition; i < targetRecyclerViewAdapterPosition; i++) {
                                        // 然后自己拼装的集合中交换位置
                                        Collections.swap(mAdapter.getData(), i, i + 1);
                                    }
                                } else {
                                    // Same in reverse; for example, moving from 3 to 1 swaps 3
                                    // with 2 and then 2 with 1.
                                    for (int i = recyclerViewAdapterPosition; i > targetRecyclerViewAdapterPosition; i--) {
                                        Collections.swap(mAdapter.getData(), i, i - 1);
                                    }
                                }
                                // 通知Adapter 更新
                                mAdapter.notifyItemMoved(recyclerViewAdapterPosition, targetRecyclerViewAdapterPosition);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reports the move as handled even when it was skipped or an exception was
                        // caught.
                        return true;
                    }

                    @Override
                    public boolean isLongPressDragEnabled() {
                        // Lets ItemTouchHelper begin drags on long press itself, in addition to
                        // the explicit startDrag in the long-press listener.
                        return true;
                    }

                    // Never called, because getMovementFlags grants no swipe directions.
                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                    }

                    @Override
                    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                        // Type-1 items skip super, so they are not translated under the finger.
                        if (viewHolder.getItemViewType() != 1) {
                            if (mDragListener == null) {
                                return;
                            }
                            // Runs once per drag: it grows the tile by 10% and clears both flags,
                            // so later frames do not grow it again.
                            if (needScaleBig) {
                                viewHolder.itemView.animate().scaleXBy(0.1f).scaleYBy(0.1f).setDuration(100);
                                needScaleBig = false;
                                needScaleSmall = false;
                            }
                            // Set again by getAnimationDuration when the drop animation begins, so
                            // the tile returns to scale 1.
                            if (needScaleSmall) {
                                viewHolder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(100);

                            }
                            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                        }

                    }

                    @Override
                    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                        // A null holder, which arrives when a drag ends, is treated as type 1, so
                        // neither the listener nor super is called then.
                        int itemViewType = viewHolder != null ? viewHolder.getItemViewType() : 1;
                        if (itemViewType != 1) {
                            if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
                                if (mDragListener != null) {
                                    mDragListener.dragState(true);
                                }
                            }
                            super.onSelectedChanged(viewHolder, actionState);

                        }

                    }

                    @Override
                    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                        // ItemTouchHelper asks for this duration when the drop animation starts,
                        // which is the cue to shrink the tile back.
                        needScaleSmall = true;
                        isUpward = true;
                        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
                    }

                    @Override
                    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        int itemViewType = viewHolder.getItemViewType();
                        if (itemViewType != 1) {
                            viewHolder.itemView.setAlpha(1F);
                            super.clearView(recyclerView, viewHolder);
                            // Rebinds every tile so the positions shown after adjacent swaps match
                            // the adapter data.
                            mAdapter.notifyDataSetChanged();
                            // Reports the end of the drag and clears isUpward.
                            resetState();
                        }

                    }
                });

        mItemTouchHelper.attachToRecyclerView(recyclerView);
        // Registered here and removed in onDestroy; the preview sends this action when the user
        // deletes an image.
        BroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
    }

    /**
     * Removes from the grid the image deleted in the full-screen preview.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("com.luck.picture.lib.action.delete_preview_position".equals(action)) {
                // 外部预览图片删除事件
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // Bundle.getInt returns 0 when "position" is absent, which would remove the
                    // first tile.
                    int position = extras.getInt("position");
                    mAdapter.remove(position);
                    mAdapter.notifyItemRemoved(position);
                }

            }
        }
    };

    /**
     * PictureSelector Activity返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from AddRecordingActivity, which uses 222 as both request and result code; "have"
        // equal to "true" marks a recorded clip.
        if (requestCode == 222 && resultCode == 222) {
            if (data.getStringExtra("have").equals("true")) {
                haveVoice = true;
                tvTime.setText(data.getStringExtra("time"));
                llMp3.setVisibility(View.VISIBLE);
            }
        }else if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片、视频、音频选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);

            List<WrongInfo> list= new ArrayList<>();
            int num =0;
            String path ="";
            // Walks from the end so that removing index i does not shift entries not yet visited;
            // for example, removing index 2 of 4 leaves indexes 0 and 1 unchanged.
            for (int i =selectList.size()-1;i>=0;i--){
                if (selectList.get(i).getPath().contains("content:")){
                    // For content: URIs, the extension is checked on the resolved file path rather
                    // than on the URI.
                    path = String.valueOf(new File(getPath(getApplicationContext(), Uri.parse(selectList.get(i).getPath()))));
                    Log.e("size===",selectList.size()+"  "+ path);
                }else {
                    path = selectList.get(i).getPath();
                }
                // Drops heic, webp and heif files; only all-lowercase or all-uppercase extensions
                // match.
                if (path.endsWith(".heic") || path.endsWith(".webp") || path.endsWith(".heif") || path.endsWith(".HEIC") || path.endsWith(".WEBP") || path.endsWith(".HEIF")) {
                    WrongInfo info = new WrongInfo();
                    // Keeps the picker's path so the dialog can list the removed photos.
                    info.setUrl(selectList.get(i).getPath());
                    list.add(info);
                    selectList.remove(i);
                    num++;
                }
            }
            // The grid shows only the photos that passed the format filter.
            mAdapter.setList(selectList);
            mAdapter.notifyDataSetChanged();
            // Lists the removed photos; both buttons just close the dialog.
            if (num>0){
                BaseDialogPic myDialog = BaseDialogManagerPic.getInstance(IntroduceActivity.this);
                myDialog.setMessage("您选择的以下照片格式暂不支持");
                myDialog.setList(list);
                myDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                myDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                myDialog.show();
            }

            Log.e("size===",selectList.size()+"  ");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initPic.
        if (broadcastReceiver != null) {
            BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");

        }

        // Stops and frees any player still holding the clip.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }


    /**
     * Plays the clip from the fixed test.mp3 path, releasing any existing player first, so each
     * call starts from the beginning.
     */
    private void startPlay() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer = new MediaPlayer();
            File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
            if (!externalFilesDir.exists()) {
                externalFilesDir.mkdir();
            }
            // Same file that is sent when haveVoice is set.
            mPlayer.setDataSource(externalFilesDir + "/test.mp3");
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.prepare();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback begins only from the prepared callback.
                    mPlayer.start();
                }
            });
            // When playback ends, the still icon returns, the player is freed, and bf is cleared,
            // so the next tap builds a new player.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ivMp3.setVisibility(View.VISIBLE);
                    gifMp3.setVisibility(View.GONE);
                    mPlayer.release();
                    mPlayer = null;
                    bf = false;
                }
            });

        } catch (IOException e) {
            // On a read or prepare failure, shows a playback-failed toast.
            e.printStackTrace();
            Toast.makeText(IntroduceActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onPause() {
        // Pauses the clip and clears both flags, so the next tap calls startPlay, which releases
        // this player and plays from the start.
        if (mPlayer != null) {
            mPlayer.pause();
            isPausePlay = false;
            bf = false;
        }
        super.onPause();
    }

    /**
     * Ends drag state: it tells the listener that deleting and dragging have stopped, and clears
     * isUpward.
     */
    private void resetState() {
        if (mDragListener != null) {
            mDragListener.deleteState(false);
            mDragListener.dragState(false);
        }
        isUpward = false;
    }

    /**
     * Handles the play icons, the delete button and the record area; each case first hides the
     * keyboard when the window's decor exists.
     */
    @OnClick({R.id.ivPlay, R.id.ivMp3, R.id.gifMp3, R.id.ivDel, R.id.rlLY})
    public void onViewClicked(View view) {
        // Ignores rapid repeat taps.
        if (MyUtil.isFastClick()) {
            return;
        }

        // Null until the window's decor view exists; the keyboard is hidden only when it is
        // non-null.
        View v = this.getWindow().peekDecorView();
        switch (view.getId()) {
            case R.id.gifMp3:
            case R.id.ivMp3:
            case R.id.ivPlay:
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                }
                // First tap: build and start a player. Later taps toggle between pause and resume.
                if (!bf) {
                    bf = true;
                    startPlay();
                    ivMp3.setVisibility(View.GONE);
                    gifMp3.setVisibility(View.VISIBLE);
                } else {
                    //判断是暂停还是播放
                    if (isPausePlay) {
                        isPausePlay = false;
                        // Resumes the paused player.
                        mPlayer.start();
                        ivMp3.setVisibility(View.GONE);
                        gifMp3.setVisibility(View.VISIBLE);
                    } else {
                        ivMp3.setVisibility(View.VISIBLE);
                        gifMp3.setVisibility(View.GONE);
                        //暂停
                        if (mPlayer != null) {
                            mPlayer.pause();
                        }
                        isPausePlay = true;
                    }
                }
                break;
            case R.id.ivDel:
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                }
                // Detaches the clip, so the next save posts without a voice upload.
                haveVoice = false;
                llMp3.setVisibility(View.GONE);
                mp3ID ="";

                // With a clip loaded, the same pause and resume toggle as the play button runs.
                if (bf) {
                    //判断是暂停还是播放
                    if (isPausePlay) {
                        isPausePlay = false;
                        mPlayer.start();
                        ivMp3.setVisibility(View.GONE);
                        gifMp3.setVisibility(View.VISIBLE);
                    } else {
                        ivMp3.setVisibility(View.VISIBLE);
                        gifMp3.setVisibility(View.GONE);
                        //暂停
                        if (mPlayer != null) {
                            mPlayer.pause();
                        }
                        isPausePlay = true;
                    }
                }


                break;
            case R.id.rlLY:
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                }
                // Pauses a playing clip before the recording screen opens.
                if (bf && !isPausePlay) {
                    ivMp3.setVisibility(View.VISIBLE);
                    gifMp3.setVisibility(View.GONE);
                    //暂停
                    if (mPlayer != null) {
                        mPlayer.pause();
                    }
                    isPausePlay = true;
                }
                // Needs both the audio and the storage permission.
                boolean have = PermissionUtils.checkPermissionsGroup(this, permission2);
                Log.e("xxxxxxxx", have + "   111");
                if (!have) {
                    Log.e("xxxxxxxx", have + "   222");
                    //先弹框告知权限申请情况
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View view1 = LayoutInflater.from(this).inflate(R.layout.dialog_message_layout, null);
                    TextView topTitle = view1.findViewById(R.id.dialog_title);
                    topTitle.setText("成长足迹申请权限");
                    topTitle.setTextColor(Color.WHITE);
                    TextView messTitle = view1.findViewById(R.id.message);
                    messTitle.setText("添加录音需要获取您的录音权限、存储权限，以此进行录音功能并保存录音文件");
                    messTitle.setTextColor(Color.WHITE);
                    view1.setBackgroundColor(Color.parseColor("#B0B0B0"));
                    builder.setView(view1);
                    alertDialog2 = builder.create();
                    Window window = alertDialog2.getWindow();
                    if (window != null) {
                        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
                        WindowManager.LayoutParams mWindowAttributes = window.getAttributes();
                        mWindowAttributes.gravity = Gravity.TOP;
                        mWindowAttributes.x = 0;
                        mWindowAttributes.y = 0;
                        window.setAttributes(mWindowAttributes);
                    }
                    alertDialog2.setCancelable(false);
                    alertDialog2.show();
                    first2 = true;

                    PermissionUtils.requestPermissions(IntroduceActivity.this, permission2, PERMISSION_REQUEST_CODE2);

                } else {
                    Log.e("xxxxxxxx", have + "   333");
                    // Its result returns to onActivityResult under request code 222.
                    startActivityForResult(new Intent(this, AddRecordingActivity.class), 222);
                }

                break;
        }
    }

    /**
     * 权限申请返回结果
     *
     * @param requestCode  请求码
     * @param permissions  权限数组
     * @param grantResults 申请结果数组，里面都是int类型的数
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // The grant result arrives after the system dialog closes, so the explanation dialog is
        // dismissed here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first entry of grantResults decides the outcome.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (alertDialog != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            alertDialog.dismiss();
                        }
                    });
                }
            } else {
                if (alertDialog != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            alertDialog.dismiss();
                        }
                    });
                    // After a denial of a request made from the add tile, offers a link to the
                    // app's settings.
                    if (first) {
                        showPermissionDialog();
                    }
                }
            }

        } else if (requestCode == PERMISSION_REQUEST_CODE2) {
            // Same handling for the recording permissions.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (alertDialog2 != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            alertDialog2.dismiss();
                        }
                    });
                }
            } else {
                if (alertDialog2 != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            alertDialog2.dismiss();
                        }
                    });
                    // After a denial of a request made from the record area, offers a link to the
                    // app's settings.
                    if (first2) {
                        showPermissionDialog2();
                    }

                }
            }
        }
    }

    /**
     * 权限弹框提示
     */
    private void showPermissionDialog() {
        // Offers to open the app's system settings page, so that permissions turned down in the
        // prompt can be granted there.
        BaseDialog myDialog = BaseDialogManager.getInstance(this);
        myDialog.setMessage(this.getString(R.string.app_name) + this.getString(R.string.camera_qx));
        myDialog.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // Opens the application details screen for the package named below.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:com.lorrelin.zb.example.jz.zbw"));
                // Starts it as a new task, kept out of history and recents, so returning to the
                // app comes back to this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                IntroduceActivity.this.startActivity(intent);
                dialog.dismiss();

            }
        });
        myDialog.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        myDialog.show();
    }

    /**
     * 权限弹框提示
     */
    private void showPermissionDialog2() {
        // Same as the photo dialog, but with the message for the recording permissions.
        BaseDialog myDialog = BaseDialogManager.getInstance(this);
        myDialog.setMessage(this.getString(R.string.app_name) + this.getString(R.string.camera_ly_only));
        myDialog.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Points to the same package details page as the photo dialog.
                intent.setData(Uri.parse("package:com.lorrelin.zb.example.jz.zbw"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                IntroduceActivity.this.startActivity(intent);
                dialog.dismiss();

            }
        });
        myDialog.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        myDialog.show();
    }

}
