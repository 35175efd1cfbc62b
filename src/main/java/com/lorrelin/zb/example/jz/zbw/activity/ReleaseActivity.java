/*
 * Screen for composing and publishing a post: up to nine gallery pictures in a reorderable grid, a
 * title, a text with a live length counter, a date, a theme loaded from the server, a public or
 * private flag and an optional voice recording. On publish, pictures go one at a time through
 * Luban compression and a multipart POST to app/uploadFile, and each server reply decides whether
 * the next picture follows. Ids of accepted pictures collect in filesID while needUpLoadNum
 * shrinks for rejected ones; once the ids cover what is still expected, the recording is uploaded
 * if present and release posts everything to app/addReplay, at most once per tap because of
 * hadRelease. The fields picNum, resultListNew, filesID, mp3ID and needUpLoadNum carry this chain
 * across OkHttp callback threads, and the stop paths close the loading dialog and re-enable the
 * header button.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.compress.OnCompressListener;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.adapter.GridImageAdapterRelease;
import com.lorrelin.zb.example.jz.zbw.info.ThemeInfo;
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
import com.lorrelin.zb.example.jz.zbw.view.NestRecyclerView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class ReleaseActivity extends BaseActivity {

    private static final String TAG = "log_pic";
    /**
     * Drag scale flags: the long-press listener sets both true, the first drag frame in
     * onChildDraw grows the item and clears both, and getAnimationDuration sets needScaleSmall
     * again so the settle frames bring the item back to normal size.
     */
    private boolean needScaleBig = true;
    private boolean needScaleSmall = true;
    /**
     * Grid capacity used by the long-press handler: when the adapter holds exactly this many
     * items, the item at the last position is not dragged. Matches the 9 given to setSelectMax and
     * to the gallery's maxSelectNum.
     */
    private int maxSelectNum = 9;
    /**
     * Style resource for the gallery picker; onCreate sets it and the add-picture listener passes
     * it to theme().
     */
    private int themeId;
    /**
     * Pictures to publish, in order. onActivityResult replaces it with the gallery result after
     * unsupported formats are removed, and the publish chain reads it by picNum.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapterRelease mAdapter;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Holds a listener whose methods do nothing; onChildDraw returns early when it is null, so
     * initPic assigns it before the drag helper is built.
     */
    private DragListener mDragListener;
    private boolean isUpward;
    /**
     * One-element list for the picture in flight: cleared and refilled with selectList.get(picNum)
     * before each compression, then replaced by Luban's result in upPic so the upload reads the
     * compressed path.
     */
    List<LocalMedia> resultListNew = new ArrayList<>();
    /**
     * Number of pictures kept after the format filter in onActivityResult.
     */
    private int allPicNum = 0;
    /**
     * Pictures still expected to be accepted in the current publish. Set on each publish tap and
     * lowered by each rejection.
     */
    private int needUpLoadNum = 0;
    /**
     * Theme picker; the chosen option index addresses both options1Items2 (names shown) and
     * options1Itemss (ThemeInfo with ids), which getThemeList fills in the same order in one loop.
     */
    OptionsPickerView pvOptions2;
    List<String> options1Items2 = new ArrayList<>();
    /**
     * Id of the chosen theme, sent as themeid; stays empty until the user picks from pvOptions2.
     */
    String theameId = "";
    List<ThemeInfo> options1Itemss = new ArrayList<>();
    /**
     * Its right text view serves as the publish button; the tap handler disables it for the length
     * of the upload chain and the stop paths enable it again.
     */
    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.tv6)
    TextView tv6;
    /**
     * Date picker; the picked date is formatted by getTime2 into tvTimeR, whose text release sends
     * as publishtime.
     */
    TimePickerView pvBirthTime;
    @BindView(R.id.tvTimeR)
    TextView tvTimeR;
    @BindView(R.id.tv7)
    TextView tv7;
    @BindView(R.id.tvTheme)
    TextView tvTheme;
    @BindView(R.id.tvWho)
    TextView tvWho;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.iv3)
    ImageView iv3;
    @BindView(R.id.recyclerView)
    NestRecyclerView recyclerView;
    @BindView(R.id.etContent)
    EditText etContent;
    /**
     * Shows the content length against 500, refreshed by the TextWatcher after each edit.
     */
    @BindView(R.id.tvNum)
    TextView tvNum;
    private boolean isOpen = true;//默认时间线公开
    @BindView(R.id.llAdd)
    LinearLayout llAdd;
    /**
     * True once AddRecordingActivity reports a recording; decides whether uploadVoice runs before
     * release. The ivDel tap clears it.
     */
    private boolean haveVoice = false;
    @BindView(R.id.ivMp3)
    ImageView ivMp3;
    @BindView(R.id.gifMp3)
    GifImageView gifMp3;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.llMp3)
    LinearLayout llMp3;
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.ivDel)
    ImageView ivDel;
    @BindView(R.id.rlTheme)
    RelativeLayout rlTheme;
    @BindView(R.id.rlTime)
    RelativeLayout rlTime;
    @BindView(R.id.rlWho)
    RelativeLayout rlWho;

    /**
     * Index into selectList of the picture being compressed and uploaded; reset to 0 on each
     * publish tap and raised by one after each server reply that does not end the chain.
     */
    private int picNum = 0;
    /**
     * Player for the local recording; startPlay creates it after releasing any older one, and it
     * is released on completion and in onDestroy.
     */
    private MediaPlayer mPlayer = null;
    /**
     * bf is true from the first play tap until playback completes or onPause runs; isPausePlay
     * says whether that player is paused. The play, add and visibility handlers use the pair to
     * pause or resume instead of starting over.
     */
    private boolean isPausePlay = false;
    private boolean bf = false;
    /**
     * Guard for release: set on its first call after a publish tap so the post is sent once; a
     * later call in the same chain takes release's else branch.
     */
    private boolean hadRelease = false;
    /**
     * Server base URL read from Constant in onCreate; each request URL in this class is built by
     * appending an endpoint path to it.
     */
    String myUrl = "";
    /**
     * Values read from LocalData in onCreate: childID goes to app/getGrowbooks and childName into
     * the title of the growth book opened after publishing; bookID is filled from the getGrowbooks
     * reply.
     */
    private String childID = "";
    private String bookID = "";
    private String childName = "";

    /**
     * Order matters here: views are bound before anything touches them, the loading dialog exists
     * before getThemeList can close it, mAdapter exists before initPic attaches it, and CLASSID
     * and childID are read before getThemeList and getBookList send them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release);

        ButterKnife.bind(this);
        myUrl = new Constant().GetStringData(getApplicationContext(), "");

        // Stays up until getThemeList answers; the same dialog later shows upload progress.
        loadingDialog = LoadingDialog.showDialog(this);

        themeId = R.style.picture_QQ_style;
        // 1.图片刷选的RecyclerView列表
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        // Three columns with 8 dp spacing between cells.
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 8), false));
        // The adapter calls onAddPicClickListener from its add cell; it must exist before initPic
        // sets its limit and attaches it to the list.
        mAdapter = new GridImageAdapterRelease(this, onAddPicClickListener);

        // Restores the grid from a saved bundle under the key selectorList when one is present;
        // only the adapter receives the restored list.
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("selectorList") != null) {
            mAdapter.setList(savedInstanceState.getParcelableArrayList("selectorList"));
        }
        initPic();
        // LocalData values are read before initView, getThemeList and getBookList, which put
        // CLASSID and childID into their requests.
        GRADE_ID = new LocalData().GetStringData(this, "gradeid");
        USERID = new LocalData().GetStringData(this, "id");
        CLASSID = new LocalData().GetStringData(this, "classid");
        childID = new LocalData().GetStringData(this, "childid");
        childName = new LocalData().GetStringData(this, "name");
        initView();
        getThemeList();
        getBookList();
        // Builds today's date as yyyy-MM-dd by hand. Calendar.MONTH counts from 0, hence the +1; a
        // one-digit month or day gets a leading zero, so month index 2 and day 5 become 03 and 05.
        Calendar mCal = Calendar.getInstance();
        String year = String.valueOf(mCal.get(Calendar.YEAR));//年
        String month = String.valueOf(mCal.get(Calendar.MONTH) + 1);//月
        String day = String.valueOf(mCal.get(Calendar.DAY_OF_MONTH));//天
        if (month.length() == 1) {
            month = "0" + month;
        }
        if (day.length() == 1) {
            day = "0" + day;
        }
        tvTimeR.setText(year + "-" + month + "-" + day);

        // Only afterTextChanged does work; it reads the whole field after each edit, so typing,
        // pasting and deleting all update the counter.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                tvNum.setText(etContent.getText().length() + "/500");
            }
        });
    }

    /**
     * Turns a media Uri into a file path. Content Uris are read from the DATA column of the first
     * row, file Uris are used as they are. Any other scheme, a query with no rows and a query that
     * throws (the exception is swallowed) fall back to the Uri's own path.
     */
    public static String getPath(final Context context, final Uri uri) {
        // The scheme comparison ignores case, so content and CONTENT both take the query path.
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            String[] proj = {MediaStore.MediaColumns.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, proj, null, null, null);
                // getColumnIndexOrThrow throws when the provider has no DATA column, and a null
                // cursor throws on this call; the catch below sends both cases to the fallback
                // return.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            }
        } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return uri.getPath();
    }

    /**
     * Asks app/getGrowbooks for the child's growth books and keeps the bookid of the first entry,
     * which GrowthBookActivity receives as ID after a successful publish. An empty data array
     * makes get(0) throw JSONException, which is caught, so bookID stays empty; a network failure
     * changes nothing here.
     */
    private void getBookList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("childrenid", this.childID);
        HttpClient.get(this, myUrl + "app/getGrowbooks", map, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String msg = obj.getString("msg");
                        // Only a msg equal to success is read further; any other reply leaves
                        // bookID as it was.
                        if (obj.getString("msg").equals("success")) {
                            String data = obj.getString("data");
                            JSONArray jsonArray = new JSONArray(data);
                            JSONObject jobj = (JSONObject) jsonArray.get(0);

                            bookID = jobj.optString("bookid");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }
        });
    }

    /**
     * Wires the header publish button and builds the date and theme pickers. It must run after
     * ButterKnife.bind, because it uses headTitle, tvTimeR and tvTheme.
     */
    private void initView() {
        headTitle.getRightTextView().setTextColor(getResources().getColor(R.color.orange2));
        headTitle.getRightTextView().setText("发布");
        headTitle.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeat taps are dropped first; the button is then disabled so a second
                // chain cannot start while one runs.
                if (MyUtil.isFastClick()) {
                    return;
                }
                headTitle.getRightTextView().setEnabled(false);
                // An empty selection stops here and gives the button back at once, without showing
                // the loading dialog.
                if (selectList.size() <= 0) {
                    Toast.makeText(ReleaseActivity.this, "至少选择一张照片", Toast.LENGTH_SHORT).show();
                    headTitle.getRightTextView().setEnabled(true);
                } else {
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                    loadingDialog.setText("上传中：" + (picNum) + "/" + selectList.size());
                    // Per-tap reset: start again from the first picture, clear the collected ids
                    // and clear hadRelease so release can run once for this tap. needUpLoadNum
                    // counts the pictures still in the grid; the upload chain lowers it for each
                    // rejected picture.
                    picNum = 0;
                    needUpLoadNum = selectList.size();
                    filesID = "";
                    mp3ID = "";
                    hadRelease = false;
                    resultListNew.clear();
                    // Only the first picture is queued; upload's response handler queues each
                    // following one, so each upload starts after the previous reply has been
                    // handled.
                    resultListNew.add(selectList.get(picNum));

                    // Compresses the single queued picture asynchronously. onSuccess passes
                    // Luban's list to upPic, which uploads the compressed file; onError goes to
                    // upPicE, which uploads from resultListNew as it stands.
                    Luban.with(getApplicationContext())
                            .loadMediaData(resultListNew)
                            .ignoreBy(99)
                            .isCamera(false)
                            .setCompressQuality(100)
                            .setTargetDir("")
                            .setFocusAlpha(false)
                            .setNewCompressFileName("")
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    Log.e("图片压缩", "start");
                                }

                                @Override
                                public void onSuccess(List<LocalMedia> list) {
                                    Log.e("图片压缩", "onSuccess");
                                    upPic(list);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e("图片压缩", "onError  " + e);
                                    upPicE();
                                }
                            }).launch();
                }
            }
        });
        //时间选择器
        pvBirthTime = new TimePickerBuilder(ReleaseActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvTimeR.setText(getTime2(date));
            }
        }).build();
        //所属主题选择器
        pvOptions2 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvTheme.setText(options1Items2.get(options1));
                theameId = options1Itemss.get(options1).getId();
            }
        }).setTitleText("所属主题").build();
        // The list object passed here is the one getThemeList clears and fills when its request
        // answers.
        pvOptions2.setPicker(options1Items2);
    }

    /**
     * Path taken when compression fails: picks the file for resultListNew's first item the same
     * way upPic does, but without replacing the list, then uploads it. A null or empty
     * compressPath falls back to the original path, and paths containing content: are resolved
     * with getPath.
     */
    private void upPicE() {
        if (resultListNew.get(0).getCompressPath() != null && !resultListNew.get(0).getCompressPath().equals("")) {
            if (resultListNew.get(0).getCompressPath().contains("content:")) {
                mFile = new File(getPath(getApplicationContext(), Uri.parse(resultListNew.get(0).getCompressPath())));
            } else {
                mFile = new File(resultListNew.get(0).getCompressPath());
            }
        } else {
            if (resultListNew.get(0).getPath().contains("content:")) {
                mFile = new File(getPath(getApplicationContext(), Uri.parse(resultListNew.get(0).getPath())));
            } else {
                mFile = new File(resultListNew.get(0).getPath());
            }
        }
        upload(myUrl + "app/uploadFile", mFile);
    }

    File mFile, mFileVoice;

    /**
     * Takes Luban's output as the new resultListNew and uploads its first item, preferring the
     * compressed path when it is set; the chosen file is also kept in mFile.
     */
    private void upPic(List<LocalMedia> result) {
        resultListNew = result;
        if (resultListNew.get(0).getCompressPath() != null && !resultListNew.get(0).getCompressPath().equals("")) {
            if (resultListNew.get(0).getCompressPath().contains("content:")) {
                mFile = new File(getPath(getApplicationContext(), Uri.parse(resultListNew.get(0).getCompressPath())));
            } else {
                mFile = new File(resultListNew.get(0).getCompressPath());
            }
        } else {
            if (resultListNew.get(0).getPath().contains("content:")) {
                mFile = new File(getPath(getApplicationContext(), Uri.parse(resultListNew.get(0).getPath())));
            } else {
                mFile = new File(resultListNew.get(0).getPath());
            }
        }
        upload(myUrl + "app/uploadFile", mFile);
    }

    /**
     * A single static OkHttpClient is shared by upload and uploadVoice, so both reuse its
     * connection and thread pools.
     */
    private static final OkHttpClient client = new OkHttpClient(); // 定义静态OkHttpClient
    /**
     * Created in onCreate by LoadingDialog.showDialog and reused for theme loading and upload
     * progress; handlers check isShowing before dismissing it.
     */
    LoadingDialog loadingDialog;

    /**
     * Posts one picture as multipart form data with needadjust=0 and uploadsource=1, and handles
     * the reply on OkHttp's background thread. The reply picks the next step: another picture, the
     * voice upload, release, or the dialog for all pictures rejected.
     */
    private void upload(String url, File file) {
        // 创建RequestBody，设置文件类型为 "image/png"
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);

        // 创建MultipartBody.Builder来构建请求体
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .addFormDataPart("needadjust", "0")
                .addFormDataPart("uploadsource", "1")
                .build();

        // 创建请求
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        // 发起异步请求
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 请求失败时的回调
                Log.e("======", String.valueOf(e));
                // Network failure: the chain stops and the screen is given back, as when release
                // fails.
                giveScreenBack("网络连接错误,请重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 请求成功时的回调
                final String myResponse = response.body().string();
                // code 0 means the picture was accepted; 1027, 1029 and any other code each count
                // as a rejection and run the same handling below.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(myResponse);
                    Log.e("图片上传===", myResponse);
                    String msg = jsonObject.optString("msg");
                    String code = jsonObject.optString("code");
                    if (code.equals("0")) {
                        String url = jsonObject.optString("url");
                        String fileid = jsonObject.optString("fileid");
                        // filesID is a comma-separated list of accepted ids in upload order, later
                        // sent as fileids.
                        if (filesID.equals("")) {
                            filesID = fileid;
                        } else {
                            filesID = filesID + "," + fileid;
                        }
                        // The chain ends once accepted ids reach needUpLoadNum. With three
                        // pictures: the first accepted gives len 1 of 3, so picNum goes to 1; the
                        // second rejected lowers needUpLoadNum to 2 with len still 1, so picNum
                        // goes to 2; the third accepted gives len 2 of 2 and the chain moves on to
                        // voice or release.
                        int len = filesID.split(",").length;
                        if (len > 0 && len >= needUpLoadNum) {
                            // With a recording, test.mp3 in the app's external music folder is
                            // uploaded first and release runs from that reply; the folder is
                            // created when absent.
                            if (haveVoice) {
                                File f = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                                if (!f.exists()) {
                                    f.mkdir();
                                }
                                mFileVoice = new File(f + "/test.mp3");
                                uploadVoice(myUrl + "app/uploadFile", mFileVoice);
                            } else {
                                release("no");
                            }
                        } else {
                            // More pictures are expected: advance picNum and compress the next one
                            // as the publish tap did. The progress text is set through
                            // runOnUiThread because this callback runs on OkHttp's thread.
                            Log.e("图片已上传文件ID=", len + "" + "  需要上传图片张数" + needUpLoadNum);
                            picNum++;
                            resultListNew.clear();
                            resultListNew.add(selectList.get(picNum));
                            Luban.with(getApplicationContext())
                                    .loadMediaData(resultListNew)
                                    .ignoreBy(99)
                                    .isCamera(false)
                                    .setCompressQuality(100)
                                    .setTargetDir("")
                                    .setFocusAlpha(false)
                                    .setNewCompressFileName("")
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {
                                            Log.e("图片压缩", "start4");
                                        }

                                        @Override
                                        public void onSuccess(List<LocalMedia> list) {
                                            Log.e("图片压缩", "onSuccess4");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    loadingDialog.setText("上传中：" + (picNum) + "/" + selectList.size());
                                                }
                                            });
                                            upPic(list);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    loadingDialog.setText("上传中：" + (picNum) + "/" + selectList.size());
                                                }
                                            });
                                            Log.e("图片压缩", "onError 4 " + e);
                                            upPicE();
                                        }
                                    }).launch();
                        }
                    } else if (code.equals("1027")) {
                        // Rejected picture: one fewer is expected. len counts an empty filesID as
                        // 0 because splitting an empty string yields one empty element, which
                        // would otherwise count as an id.
                        needUpLoadNum = needUpLoadNum - 1;
                        Log.e("图片需要上传张数=", needUpLoadNum + "   picnum=" + picNum);
                        int len = filesID.equals("") ? 0 : filesID.split(",").length;
                        // If the ids already cover what is still expected, the chain ends.
                        // needUpLoadNum at 0 or below means every picture was rejected, so message
                        // 111 goes to updateHandler instead of publishing.
                        if (len >= needUpLoadNum) {
                            if (needUpLoadNum <= 0) {
                                Message message = updateHandler.obtainMessage();
                                message.what = 111;
                                updateHandler.sendMessage(message);
                            } else {
                                if (haveVoice) {
                                    File f = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                                    if (!f.exists()) {
                                        f.mkdir();
                                    }
                                    mFileVoice = new File(f + "/test.mp3");
                                    uploadVoice(myUrl + "app/uploadFile", mFileVoice);
                                } else {
                                    release("no");
                                }
                            }
                        } else {
                            picNum++;
                            resultListNew.clear();
                            resultListNew.add(selectList.get(picNum));
                            Luban.with(getApplicationContext())
                                    .loadMediaData(resultListNew)
                                    .ignoreBy(99)
                                    .isCamera(false)
                                    .setCompressQuality(100)
                                    .setTargetDir("")
                                    .setFocusAlpha(false)
                                    .setNewCompressFileName("")
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {
                                            Log.e("图片压缩", "start5");
                                        }

                                        @Override
                                        public void onSuccess(List<LocalMedia> list) {
                                            Log.e("图片压缩", "onSuccess5");
                                            upPic(list);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.e("图片压缩", "onError 5 " + e);
                                            upPicE();
                                        }
                                    }).launch();
                        }
                    } else if (code.equals("1029")) {
                        // Handled exactly like 1027: the picture leaves the expected count and the
                        // chain continues or ends.
                        needUpLoadNum = needUpLoadNum - 1;
                        Log.e("图片需要上传张数=", needUpLoadNum + "   picnum=" + picNum);
                        int len = filesID.equals("") ? 0 : filesID.split(",").length;
                        if (len >= needUpLoadNum) {
                            if (needUpLoadNum <= 0) {
                                Message message = updateHandler.obtainMessage();
                                message.what = 111;
                                updateHandler.sendMessage(message);
                            } else {
                                if (haveVoice) {
                                    File f = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                                    if (!f.exists()) {
                                        f.mkdir();
                                    }
                                    mFileVoice = new File(f + "/test.mp3");
                                    uploadVoice(myUrl + "app/uploadFile", mFileVoice);
                                } else {
                                    release("no");
                                }
                            }
                        } else {
                            picNum++;
                            resultListNew.clear();
                            resultListNew.add(selectList.get(picNum));
                            Luban.with(getApplicationContext())
                                    .loadMediaData(resultListNew)
                                    .ignoreBy(99)
                                    .isCamera(false)
                                    .setCompressQuality(100)
                                    .setTargetDir("")
                                    .setFocusAlpha(false)
                                    .setNewCompressFileName("")
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {
                                            Log.e("图片压缩", "start5");
                                        }

                                        @Override
                                        public void onSuccess(List<LocalMedia> list) {
                                            Log.e("图片压缩", "onSuccess5");
                                            upPic(list);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.e("图片压缩", "onError 5 " + e);
                                            upPicE();
                                        }
                                    }).launch();
                        }
                    } else {
                        // Any other code is also treated as a rejection, so an unrecognised reply
                        // skips that picture rather than stopping the publish.
                        needUpLoadNum = needUpLoadNum - 1;
                        Log.e("图片需要上传张数=", needUpLoadNum + "   picnum=" + picNum);
                        int len = filesID.equals("") ? 0 : filesID.split(",").length;
                        if (len >= needUpLoadNum) {
                            if (needUpLoadNum <= 0) {
                                Message message = updateHandler.obtainMessage();
                                message.what = 111;
                                updateHandler.sendMessage(message);
                            } else {
                                if (haveVoice) {
                                    File f = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                                    if (!f.exists()) {
                                        f.mkdir();
                                    }
                                    mFileVoice = new File(f + "/test.mp3");
                                    uploadVoice(myUrl + "app/uploadFile", mFileVoice);
                                } else {
                                    release("no");
                                }
                            }
                        } else {
                            picNum++;
                            resultListNew.clear();
                            resultListNew.add(selectList.get(picNum));
                            Luban.with(getApplicationContext())
                                    .loadMediaData(resultListNew)
                                    .ignoreBy(99)
                                    .isCamera(false)
                                    .setCompressQuality(100)
                                    .setTargetDir("")
                                    .setFocusAlpha(false)
                                    .setNewCompressFileName("")
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {
                                            Log.e("图片压缩", "start5");
                                        }

                                        @Override
                                        public void onSuccess(List<LocalMedia> list) {
                                            Log.e("图片压缩", "onSuccess5");
                                            upPic(list);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.e("图片压缩", "onError 5 " + e);
                                            upPicE();
                                        }
                                    }).launch();
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON stops the chain and gives the screen back.
                    e.printStackTrace();
                    giveScreenBack("网络连接错误,请重试");
                }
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
                Toast.makeText(ReleaseActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor while the activity is constructed on the main
     * thread, so it is bound to the main looper and its messages run on the UI thread even when
     * sent from OkHttp callbacks.
     */
    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Every picture was rejected: close the progress dialog, give the button back and
                // ask the user to choose other pictures; the activity stays open.
                case 111:
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    headTitle.getRightTextView().setEnabled(true);
                    final BaseDialog dialogDeleted = BaseDialogManager.getInstance(ReleaseActivity.this);
                    dialogDeleted.setMessage("您添加的照片宽高比例不符合标准或格式不支持，请重新选择");
                    dialogDeleted.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogDeleted.show();
                    break;
                // Shows a notice about some of the pictures and finishes the activity once it is
                // confirmed.
                case 222:
                    headTitle.getRightTextView().setEnabled(true);
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    final BaseDialog dialogDeleted2 = BaseDialogManager.getInstance(ReleaseActivity.this);
                    dialogDeleted2.setMessage("您添加的部分照片宽高比例不符合标准或格式不支持");
                    dialogDeleted2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialogDeleted2.show();
                    break;
            }
        }
    };

    /**
     * Uploads the recording with the same multipart shape as upload but without uploadsource.
     * Reply code 0 leads to release with voice; any other code shows the server's msg and stops.
     * It is called from upload's handlers once the picture ids are complete.
     */
    private void uploadVoice(String url, File file) {
        // 创建RequestBody，设置文件类型为 "image/png"
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);

        // 创建MultipartBody.Builder来构建请求体
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .addFormDataPart("needadjust", "0")
                .build();

        // 创建请求
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        // 发起异步请求
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 请求失败时的回调
                Log.e("======", String.valueOf(e));
                giveScreenBack("网络连接错误,请重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 请求成功时的回调
                final String myResponse = response.body().string();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(myResponse);
                    String msg = jsonObject.optString("msg");
                    String code = jsonObject.optString("code");
                    String url = jsonObject.optString("url");
                    String fileid = jsonObject.optString("fileid");
                    // mp3ID is taken from every response before the code is checked; a rejection
                    // stops the chain and the next publish tap clears it.
                    mp3ID = fileid;
                    if (code.equals("0")) {
                        release("yes");
                    } else {
                        giveScreenBack(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    giveScreenBack("网络连接错误,请重试");
                }
            }
        });
    }

    /**
     * Voice file id from the last uploadVoice reply; release sends it as voicefileid only when
     * called with yes.
     */
    private String mp3ID = "";
    /**
     * Read by release as fileids and by the counting checks in upload's response handler.
     */
    private String filesID = "";

    /**
     * Set before the picture permission request; onRequestPermissionsResult shows the settings
     * dialog on denial only while it is true.
     */
    private boolean first = false;

    /**
     * Sends the post to app/addReplay with the collected ids, form texts, date, theme, visibility
     * and optional voice id. The hadRelease check lets it send once per publish tap, and an empty
     * filesID ends with a notice instead of a request. On success it flags need_refesh in
     * LocalData and offers to open the growth book.
     */
    private void release(String voiceState) {
        if (!hadRelease) {
            hadRelease = true;
            if (filesID.equals("")) {
                giveScreenBack("您选择的照片格式不符合，请重新选择");
            } else {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", USERID);
                map.put("classid", CLASSID);
                // type 1, an empty unsee and remindtime 0 are fixed values sent with each post.
                map.put("type", "1");
                map.put("themeid", theameId);
                map.put("publishtime", tvTimeR.getText().toString());
                map.put("unsee", "");
                map.put("remindtime", "0");
                map.put("fileids", filesID);
                map.put("title", etTitle.getText().toString());
                map.put("content", etContent.getText().toString());
                if (voiceState.equals("yes")) {
                    map.put("voicefileid", mp3ID);
                } else {
                    map.put("voicefileid", "");
                }
                // isOpen maps to openflag 1 for public and 0 for private; it starts true and
                // changes only through WhoCanSeeActivity's result.
                if (isOpen) {
                    map.put("openflag", "1");
                } else {
                    map.put("openflag", "0");
                }
                Log.e("发布动态maps===", String.valueOf(map));
                HttpClient.post(this, myUrl + "app/addReplay", map, new HttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        // The button is given back as soon as onSuccess runs, before the reply is
                        // inspected.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                headTitle.getRightTextView().setEnabled(true);
                            }
                        });
                        if (!TextUtils.isEmpty(response)) {
                            Log.e("发布动态===", response);
                            try {
                                JSONObject obj = new JSONObject(response);
                                String msg = obj.getString("msg");
                                // On success the data object carries replayid, passed to
                                // GrowthBookActivity as REPID together with bookID from
                                // getBookList.
                                if (msg.equals("success")) {
                                    String data = obj.optString("data");
                                    JSONObject jobjData = new JSONObject(data);
                                    String repid = jobjData.optString("replayid");
                                    Log.e("========", repid);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (loadingDialog.isShowing()) {
                                                loadingDialog.dismiss();
                                            }
                                            // need_refesh is saved before the dialog appears, so
                                            // it is set whichever button the user picks.
                                            new LocalData().SaveData(ReleaseActivity.this, "need_refesh", "yes");
                                            final BaseDialog dialogDeleted = BaseDialogManager.getInstance(ReleaseActivity.this);
                                            dialogDeleted.setMessage("发布成功，查看成长册");
                                            dialogDeleted.setPositiveButton("立即查看", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    Intent i = new Intent(ReleaseActivity.this, GrowthBookActivity.class);
                                                    i.putExtra("ID", bookID);
                                                    i.putExtra("title", childName + "的成长册");
                                                    i.putExtra("REPID", repid);
                                                    startActivity(i);
                                                    finish();
                                                }
                                            });
                                            dialogDeleted.setNegativeButton("暂不", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            });
                                            dialogDeleted.show();
                                        }
                                    });

                                } else {
                                    // The server refused the post: its msg is shown and the screen
                                    // given back.
                                    giveScreenBack(msg);

                                }
                            } catch (JSONException e) {
                                // Only the dialog needs closing here; the button was already
                                // enabled at the top of onSuccess.
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    }
                                });
                            }

                        }
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                        super.onFailure(request, e);
                        giveScreenBack("网络连接错误,请重试");
                    }
                });
            }
        } else {
            // Reached when release is called again within the same tap: closes the dialog, gives
            // the button back and shows a retry toast.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            headTitle.getRightTextView().setEnabled(true);
            Toast.makeText(ReleaseActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Read from LocalData in onCreate; USERID and CLASSID go into each post, and CLASSID also into
     * the theme request.
     */
    private String CLASSID;
    private String GRADE_ID;
    private String USERID;

    /**
     * Formats a date as yyyy-MM-dd, the same shape onCreate builds for today; a new formatter per
     * call keeps no state between calls.
     */
    public String getTime2(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Loads the class's themes from app/getTheme into the two parallel picker lists. Both lists
     * are cleared before the request, so a repeated call does not duplicate entries. A msg other
     * than success is shown as a toast and leaves them empty.
     */
    private void getThemeList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("classid", CLASSID);
        options1Items2.clear();
        options1Itemss.clear();
        Log.e("获取主题列表maps===", String.valueOf(map));
        HttpClient.get(this, myUrl + "app/getTheme", map, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // The loading dialog shown in onCreate closes once the themes have answered.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (!TextUtils.isEmpty(response)) {
                    Log.e("获取主题列表===", response);
                    try {
                        JSONObject obj = new JSONObject(response);
                        String msg = obj.getString("msg");
                        if (msg.equals("success")) {
                            String data = obj.getString("data");
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element is re-parsed from its string form; optString gives
                                // an empty name or id when a key is absent.
                                JSONObject jobj = new JSONObject(String.valueOf(jsonArray.get(i)));
                                String name = jobj.optString("name");
                                String id = jobj.optString("id");
                                ThemeInfo ti = new ThemeInfo();
                                ti.setName(name);
                                ti.setId(id);

                                options1Items2.add(ti.getName());
                                options1Itemss.add(ti);
                            }
                        } else {
                            Toast.makeText(ReleaseActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(ReleaseActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Permissions checked as a group before the gallery opens; without them the explanation dialog
     * and system request are shown instead.
     */
    String[] permission = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Request code for the picture permissions; onRequestPermissionsResult uses it to tell this
     * request from PERMISSION_REQUEST_CODE_2.
     */
    public static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * Explanation dialogs shown while the picture (alertDialog) and audio (alertDialog2)
     * permission requests are pending; onRequestPermissionsResult dismisses them.
     */
    AlertDialog alertDialog;
    AlertDialog alertDialog2;
    /**
     * Called from the grid's add cell. Without the permissions it shows a top-aligned explanation
     * over a half-transparent window and asks for them; granting only closes the explanation, so
     * the gallery opens on the next tap. With them, the gallery opens for up to nine images.
     */
    private GridImageAdapterRelease.onAddPicClickListener onAddPicClickListener = new GridImageAdapterRelease.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            if (!PermissionUtils.checkPermissionsGroup(ReleaseActivity.this, permission)) {
                // 如果没有授予权限，请求权限
                AlertDialog.Builder builder = new AlertDialog.Builder(ReleaseActivity.this);
                // 自定义布局
                View customView = LayoutInflater.from(ReleaseActivity.this).inflate(R.layout.dialog_message_layout, null);
                TextView dialogTitle = customView.findViewById(R.id.dialog_title);
                dialogTitle.setText("成长足迹申请权限");
                dialogTitle.setTextColor(Color.WHITE);
                TextView message = customView.findViewById(R.id.message);
                message.setText("选择照片像需要获取您的相机、相册、存储权限，以此访问相册资源，以及存储照片到本地相册中");
                message.setTextColor(Color.WHITE);
                customView.setBackgroundColor(Color.parseColor("#B0B0B0"));
                builder.setView(customView);
                alertDialog = builder.create();
                // 显示对话框
                Window window = alertDialog.getWindow();
                if (window != null) {
                    // 设置背景为半透明
                    window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
                    // 获取对话框的布局参数
                    WindowManager.LayoutParams params = window.getAttributes();
                    // 设置对话框显示在顶部
                    params.gravity = Gravity.TOP;
                    params.x = 0;
                    params.y = 0;
                    // 应用布局参数
                    window.setAttributes(params);
                }
                // Not cancellable, so it stays until the permission result dismisses it.
                alertDialog.setCancelable(false);
                alertDialog.show();
                first = true;
                // 请求权限并处理结果
                PermissionUtils.requestPermissions(ReleaseActivity.this, permission, PERMISSION_REQUEST_CODE);
            } else {
                // Images only, multiple selection from 1 to 9, the current selectList pre-checked,
                // no GIFs, no crop and no compression here, since each picture is compressed at
                // publish. The result comes back under CHOOSE_REQUEST to onActivityResult.
                PictureSelector.create(ReleaseActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(themeId)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.MULTIPLE)
                        .isPageStrategy(true, true)
                        .isSingleDirectReturn(true)
                        .isWeChatStyle(false)
                        .isCamera(true)
                        .isZoomAnim(false)
                        .maxSelectNum(9)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .openClickSound(false)
                        .selectionMedia(selectList)
                        .previewEggs(true)
                        .isGif(false)
                        .previewImage(true)
                        .enablePreviewAudio(false)
                        .enableCrop(false)
                        .hideBottomControls(false)
                        .compress(false)
                        .minimumCompressSize(100)
                        .compressQuality(100)
                        .synOrAsy(false)
                        .isReturnEmpty(true)
                        .isAndroidQTransform(false)
                        .isWebp(true)
                        .setRecyclerAnimationMode(-1)
                        .isUseCustomCamera(false)
                        .isWithVideoImage(false)
                        .isMaxSelectEnabledMask(true)
                        .isAutomaticTitleRecyclerTop(false)
                        .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        }
    };

    /**
     * Handles the form's tap targets after the fast-click guard; each case hides the keyboard
     * before acting.
     */
    @OnClick({R.id.llAdd, R.id.rlTheme, R.id.rlTime, R.id.rlWho, R.id.ivMp3, R.id.gifMp3, R.id.ivPlay, R.id.ivDel})
    public void onViewClicked(View view) {
        if (MyUtil.isFastClick()) {
            return;
        }
        // 隐藏软键盘
        View v = getWindow().peekDecorView();
        switch (view.getId()) {
            case R.id.llAdd:
                if (v != null) {
                    ((InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                }
                // Leaving for the recorder first pauses a running playback and marks it paused, so
                // a later play tap resumes it.
                if (bf) {
                    if (!isPausePlay) {
                        ivMp3.setVisibility(View.VISIBLE);
                        gifMp3.setVisibility(View.GONE);
                        if (mPlayer != null) {
                            mPlayer.pause();
                        }
                        isPausePlay = true;
                    }
                }
                if (!PermissionUtils.checkPermissionsGroup(this, permission2)) {
                    // 如果没有授予权限，请求权限
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // 自定义布局
                    View customView = LayoutInflater.from(this).inflate(R.layout.dialog_message_layout, null);
                    TextView dialogTitle = customView.findViewById(R.id.dialog_title);
                    dialogTitle.setText("成长足迹申请权限");
                    dialogTitle.setTextColor(Color.WHITE);
                    TextView message = customView.findViewById(R.id.message);
                    message.setText("添加录音需要获取您的录音权限，以此进行录音功能并保存录音文件");
                    message.setTextColor(Color.WHITE);
                    customView.setBackgroundColor(Color.parseColor("#B0B0B0"));
                    builder.setView(customView);
                    alertDialog2 = builder.create();
                    // 显示对话框
                    Window window = alertDialog2.getWindow();
                    if (window != null) {
                        // 设置背景为半透明
                        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
                        // 获取对话框的布局参数
                        WindowManager.LayoutParams params = window.getAttributes();
                        // 设置对话框显示在顶部
                        params.gravity = Gravity.TOP;
                        params.x = 0;
                        params.y = 0;
                        // 应用布局参数
                        window.setAttributes(params);
                    }
                    alertDialog2.setCancelable(false);
                    alertDialog2.show();
                    first2 = true;
                    // 请求权限并处理结果
                    PermissionUtils.requestPermissions(ReleaseActivity.this, permission2, PERMISSION_REQUEST_CODE_2);
                } else {
                    // Request code 222 pairs with result code 222 in onActivityResult to read the
                    // recording.
                    startActivityForResult(new Intent(this, AddRecordingActivity.class), 222);
                }
                break;
            case R.id.rlTheme:
                if (v != null) {
                    ((InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                }
                pvOptions2.show();
                break;
            case R.id.rlTime:
                if (v != null) {
                    ((InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                }
                pvBirthTime.show();
                break;
            case R.id.rlWho:
                if (v != null) {
                    ((InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                }
                if (bf) {
                    if (!isPausePlay) {
                        ivMp3.setVisibility(View.VISIBLE);
                        gifMp3.setVisibility(View.GONE);
                        if (mPlayer != null) {
                            mPlayer.pause();
                        }
                        isPausePlay = true;
                    }
                }
                // Passes the current flag as the string true or false; the choice comes back
                // through onActivityResult under request 111 with result 222.
                Intent i = new Intent(ReleaseActivity.this, WhoCanSeeActivity.class);
                i.putExtra("who", "" + isOpen);
                startActivityForResult(i, 111);
                break;
            case R.id.ivDel:
                if (v != null) {
                    ((InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                }
                // Removing the recording only clears haveVoice and hides its row, so publishing
                // skips uploadVoice; the file in the music folder stays. When a player has been
                // started, its play state is toggled as by the play buttons.
                haveVoice = false;
                llMp3.setVisibility(View.GONE);
                if (bf) {
                    if (isPausePlay) {
                        isPausePlay = false;
                        mPlayer.start();
                        ivMp3.setVisibility(View.GONE);
                        gifMp3.setVisibility(View.VISIBLE);
                    } else {
                        ivMp3.setVisibility(View.VISIBLE);
                        gifMp3.setVisibility(View.GONE);
                        if (mPlayer != null) {
                            mPlayer.pause();
                        }
                        isPausePlay = true;
                    }
                }
                break;
            case R.id.ivMp3:
            case R.id.gifMp3:
            case R.id.ivPlay:
                if (v != null) {
                    ((InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                }
                // The first tap creates a player through startPlay; later taps pause or resume it
                // through isPausePlay. After completion or onPause bf is false again, so the next
                // tap starts over.
                if (!bf) {
                    bf = true;
                    startPlay();
                    ivMp3.setVisibility(View.GONE);
                    gifMp3.setVisibility(View.VISIBLE);
                } else {
                    if (isPausePlay) {
                        isPausePlay = false;
                        mPlayer.start();
                        ivMp3.setVisibility(View.GONE);
                        gifMp3.setVisibility(View.VISIBLE);
                    } else {
                        ivMp3.setVisibility(View.VISIBLE);
                        gifMp3.setVisibility(View.GONE);
                        if (mPlayer != null) {
                            mPlayer.pause();
                        }
                        isPausePlay = true;
                    }
                }
                break;
        }
    }

    /**
     * Permissions checked before opening the recorder; denial leads to the settings dialog through
     * first2.
     */
    String[] permission2 = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Same value as the WhoCanSeeActivity request code; the two cannot be confused because
     * permission results and activity results arrive in different callbacks.
     */
    public static final int PERMISSION_REQUEST_CODE_2 = 111;
    private boolean first2 = false;

    /**
     * Three results are handled: visibility (request 111, result 222), recording (request 222,
     * result 222) and the gallery (CHOOSE_REQUEST with RESULT_OK). Anything else, such as a
     * cancelled gallery, changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == 222) {
            // An isAll value other than true or false leaves the flag and its label unchanged.
            if (data.getStringExtra("isAll").equals("true")) {
                tvWho.setText("公开");
                isOpen = true;
            } else if (data.getStringExtra("isAll").equals("false")) {
                tvWho.setText("私密");
                isOpen = false;
            }
        } else if (requestCode == 222 && resultCode == 222) {
            // A have value other than true leaves the earlier recording state as it was.
            if (data.getStringExtra("have").equals("true")) {
                haveVoice = true;
                tvTime.setText(data.getStringExtra("time"));
                llMp3.setVisibility(View.VISIBLE);
            }
        } else if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            selectList = PictureSelector.obtainMultipleResult(data);
            Log.e("size===", selectList.size() + "  ");

            int len = 0;
            List<WrongInfo> wiList = new ArrayList<>();
            // Walks backwards so remove(i) shifts only items already checked. With four pictures
            // where positions 1 and 3 are HEIC: i=3 is removed, 2 kept, 1 removed, 0 kept, leaving
            // the original 0 and 2 in order.
            for (int i = selectList.size() - 1; i >= 0; i--) {
                String path = "";
                // content: paths are resolved to file paths only for the extension test; the
                // rejected list keeps the original path for display.
                if (selectList.get(i).getPath().contains("content:")) {
                    path = String.valueOf(new File(getPath(getApplicationContext(), Uri.parse(selectList.get(i).getPath()))));
                    Log.e("size===", selectList.size() + "  " + path);
                } else {
                    path = selectList.get(i).getPath();
                }
                // The extension test is case-sensitive: only the all-lowercase and all-uppercase
                // forms of heic, webp and heif match.
                if (path.endsWith(".heic") ||
                        path.endsWith(".webp") ||
                        path.endsWith(".heif") ||
                        path.endsWith(".HEIC") ||
                        path.endsWith(".WEBP") ||
                        path.endsWith(".HEIF")
                ) {
                    WrongInfo wi = new WrongInfo();
                    wi.setUrl(selectList.get(i).getPath());
                    wiList.add(wi);
                    selectList.remove(i);
                    len++;
                }
            }

            // The filtered list replaces the grid's data; rejected files, if any, are then listed
            // in a dialog whose two buttons both just close it.
            allPicNum = selectList.size();
            mAdapter.setList(selectList);
            mAdapter.notifyDataSetChanged();
            if (len > 0) {
                final BaseDialogPic dialogDeleted = BaseDialogManagerPic.getInstance(ReleaseActivity.this);
                dialogDeleted.setMessage("您选择的以下照片格式暂不支持");
                dialogDeleted.setList(wiList);
                dialogDeleted.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogDeleted.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogDeleted.show();
            }

        }

    }

    /**
     * Unregisters the preview-delete receiver registered in initPic, then stops and frees the
     * player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver,
                    "com.luck.picture.lib.action.delete_preview_position");
        }
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Prepares test.mp3 from the app's external music folder, the same file uploadVoice sends,
     * releasing any earlier player first. prepare() runs synchronously; setDataSource or prepare
     * throwing IOException, such as for a missing file, ends in a toast. On completion the player
     * is released and bf cleared so the next tap starts fresh.
     */
    private void startPlay() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        //创建mPlayer。
        mPlayer = new MediaPlayer();

        //设置输出频道  STREAM_MUSIC一般是指手机的扬声器，比较大声。


        //设置数据源，也就是说你想用mPlayer播放哪个音频。
        try {
            File f = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
            if (!f.exists()) {
                f.mkdir();
            }
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(f + "/test.mp3");
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.prepare();
            //调用OnPrepared接口的onPrepared方法，即开始播放音频。
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mPlayer.start();
                }
            });
            //当音频播放结束时，释放mPlayer。

            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    ivMp3.setVisibility(View.VISIBLE);
                    gifMp3.setVisibility(View.GONE);
                    mPlayer.release();
                    mPlayer = null;
                    bf = false;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Leaving the screen pauses playback and clears both flags, so the next play tap builds a new
     * player through startPlay instead of resuming.
     */
    @Override
    protected void onPause() {
        if (mPlayer != null) {
            mPlayer.pause();
            isPausePlay = false;
            bf = false;
        }
        super.onPause();
    }

    /**
     * Sets the grid limit to nine, attaches the adapter, installs preview on tap and
     * drag-to-reorder on long press, and registers the receiver for deletions made in the external
     * preview; onDestroy undoes the registration.
     */
    private void initPic() {
        mAdapter.setSelectMax(9);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((v, position) -> {
            // Reads the adapter's own data, which reflects drag reordering and preview deletions,
            // rather than the selectList field.
            List<LocalMedia> selectList = mAdapter.getData();
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                String pictureType = media.getMimeType();
                int mediaType = PictureMimeType.getMimeType(pictureType);
                // Video and audio items open no preview; every other type opens the external image
                // preview at the tapped position.
                switch (mediaType) {
                    case PictureConfig.TYPE_VIDEO:
                    case PictureConfig.TYPE_AUDIO:
                        break;
                    default:
                        // 预览图片 可自定长按保存路径
                        PictureSelector.create(ReleaseActivity.this)
                                .themeStyle(R.style.picture_default_style) // xml设置主题
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                                .imageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, selectList);
                        break;
                }
            }
        });
        // Resets the scale flags for this drag. Below maxSelectNum items any position may be
        // dragged; when the grid is full, the item at the last position is not.
        mAdapter.setItemLongClickListener((holder, position, v) -> {
            //如果item不是最后一个，则执行拖拽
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

        mDragListener = new DragListener() {
            @Override
            public void deleteState(boolean isDelete) {
            }

            @Override
            public void dragState(boolean isStart) {
            }
        };

        //初始化拖拽
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //首先回调的方法 返回int表示是否监听该方向
                if (viewHolder.getItemViewType() != 1) {
                    viewHolder.itemView.setAlpha(0.7F);
                }
                // Drag in all four directions; swipe flags are 0, so swiping does nothing.
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                        ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                int swipeFlags = 0;// 侧滑删除
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                try {
                    int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
                    int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                    // Dropping onto a type 1 holder moves nothing but still returns true.
                    // Otherwise adjacent swaps carry the item across the gap: moving 0 to 2 in
                    // A,B,C gives B,A,C and then B,C,A.
                    if (target.getItemViewType() != 1) {
                        if (fromPosition < toPosition) {
                            //分别把中间所有的item的位置重新交换
                            for (int i = fromPosition; i < toPosition; i++) {
                                Collections.swap(mAdapter.getData(), i, i + 1);
                            }
                        } else {
                            for (int i = fromPosition; i > toPosition; i--) {
                                Collections.swap(mAdapter.getData(), i, i - 1);
                            }
                        }
                        mAdapter.notifyItemMoved(fromPosition, toPosition);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                //滑动时回调的方法
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if (viewHolder.getItemViewType() != 1) {
                    if (mDragListener == null) {
                        return;
                    }
                    // scaleXBy adds 0.1 to the current scale once per drag, because both flags are
                    // cleared right after; when getAnimationDuration sets needScaleSmall for the
                    // drop, later frames animate back to 1.0.
                    if (needScaleBig) {
                        //我们只在横纵坐标上进行缩放（X、Y）
                        viewHolder.itemView.animate()
                                .scaleXBy(0.1f)
                                .scaleYBy(0.1f)
                                .setDuration(100);
                        needScaleBig = false;
                        needScaleSmall = false;
                    }
                    if (needScaleSmall) {
                        viewHolder.itemView.animate()
                                .scaleX(1.0f)
                                .scaleY(1.0f)
                                .setDuration(100);
                    }
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }

            // Lets the helper start a drag on long press as well.
            @Override
            public boolean isLongPressDragEnabled() {
                //是否可拖拽
                return true;
            }

            // A null holder, passed when the drag ends, is taken as type 1, so neither dragState
            // nor the superclass call runs for it.
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                int type = 1;
                if (viewHolder != null) {
                    type = viewHolder.getItemViewType();
                }
                if (type != 1) {
                    if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
                        if (null != mDragListener) {
                            mDragListener.dragState(true);
                        }
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }
            }

            // Restores full opacity, rebinds the whole grid so each cell shows its new position,
            // and resets the drag state.
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                if (viewHolder.getItemViewType() != 1) {
                    viewHolder.itemView.setAlpha(1f);
                    super.clearView(recyclerView, viewHolder);
                    mAdapter.notifyDataSetChanged();
                    resetState();
                }
            }

            @Override
            public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                needScaleSmall = true;
                isUpward = true;

                return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
            }
        });
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        // 注册广播
        BroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                "com.luck.picture.lib.action.delete_preview_position");
    }

    /**
     * Removes from the adapter the position sent with the picture library's
     * delete_preview_position broadcast, keeping the grid in step with deletions made in the
     * external preview. Missing extras are ignored; getInt returns 0 when the key is absent.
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
                    // 这里的adapter一定要是list的adapter
                    int position = extras.getInt("position");
                    mAdapter.remove(position);
                    mAdapter.notifyItemRemoved(position);
                }
            }
        }
    };


    /**
     * Deletes the picture library's cache files when write permission is held; otherwise asks for
     * it with request code 1, which onRequestPermissionsResult passes over without action.
     */
    private void clearCache() {
        // 这里清理掉缓存图片
        if (PermissionChecker
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteAllCacheDirFile(this);
        } else {
            PermissionChecker.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
    }

    /**
     * Tells the drag listener that dragging and deleting have ended and clears isUpward; clearView
     * calls it after each drop.
     */
    private void resetState() {
        if (null != mDragListener) {
            mDragListener.deleteState(false);
            mDragListener.dragState(false);
        }
        isUpward = false;
    }

    /**
     * Decides on the first entry of grantResults alone: camera for the picture request, record
     * audio for the audio one. Either way the explanation dialog closes; a denial while first or
     * first2 is set opens a dialog that leads to the app's system settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("Permission", "Permission granted!");
                alertDialog.dismiss();
            } else {
                alertDialog.dismiss();
                if (first) {
                    showPermissionDialog();
                }
                Log.d("Permission", "Permission denied!");
            }
        } else if (requestCode == PERMISSION_REQUEST_CODE_2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("Permission", "Permission granted!");
                alertDialog2.dismiss();
            } else {
                alertDialog2.dismiss();
                if (first2) {
                    showPermissionDialog2();
                }
                Log.d("Permission", "Permission denied!");
            }
        }
    }

    /**
     * Explains the denied picture permissions with text from string resources and offers to open
     * this app's details page in system settings; NO_HISTORY and EXCLUDE_FROM_RECENTS keep that
     * page out of the back stack and recent tasks.
     */
    private void showPermissionDialog() {
        BaseDialog dialog = BaseDialogManager.getInstance(ReleaseActivity.this);
        dialog.setMessage(getString(R.string.app_name) + getString(R.string.camera_qx));
        dialog.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("package:com.lorrelin.zb.example.jz.zbw"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                ReleaseActivity.this.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same as showPermissionDialog, but with the recording message from camera_ly_only.
     */
    private void showPermissionDialog2() {
        BaseDialog dialog = BaseDialogManager.getInstance(ReleaseActivity.this);
        dialog.setMessage(getString(R.string.app_name) + getString(R.string.camera_ly_only));
        dialog.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("package:com.lorrelin.zb.example.jz.zbw"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                ReleaseActivity.this.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
