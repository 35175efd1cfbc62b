/*
 * Screen for answering a task with pictures, an optional recorded voice, a title, body text, a
 * publish date and a public or private flag, then posting the answer to the server. The pictures
 * sit in a three-column grid that long-press dragging reorders. Publishing walks selectList one
 * picture at a time: each picture is compressed with Luban and uploaded with OkHttp, and each
 * upload reply starts the next compression, so picNum, needUpLoadNum, filesID, resultListNew and
 * mFile are shared by all these callbacks. Once every picture is accepted or rejected, the
 * recording is uploaded if there is one, and then app/addReplay is posted with the collected file
 * ids. The type extra decides which inputs must be present before the chain starts, and
 * getBookList, started in onCreate, supplies the book id that the success dialog opens.
 */
package com.lorrelin.zb.example.jz.zbw.mission;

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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.compress.OnCompressListener;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.activity.AddRecordingActivity;
import com.lorrelin.zb.example.jz.zbw.activity.BaseActivity;
import com.lorrelin.zb.example.jz.zbw.activity.GrowthBookActivity;
import com.lorrelin.zb.example.jz.zbw.activity.WhoCanSeeActivity;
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

public class ReleaseMissionActivity extends BaseActivity {

    /**
     * Its right text view acts as the publish button. giveScreenBack, the addReplay callbacks and
     * updateHandler each call setEnabled(true) on it when a publish ends, whichever way it ends.
     */
    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.recyclerView)
    NestRecyclerView recyclerView;
    /**
     * Body text, sent as content. Types 2 and 4 refuse to publish while it is empty, and every
     * click branch uses its window token to hide the keyboard.
     */
    @BindView(R.id.etContent)
    EditText etContent;

    /**
     * Set to picture_QQ_style in onCreate and passed to the gallery as its theme. Previews opened
     * by tapping a grid item use picture_default_style instead.
     */
    private int themeId;
    /**
     * Passed to setSelectMax and to the picker.
     */
    private int maxSelectNum = 9;
    /**
     * Works together with needScaleSmall to gate the lift animation. A long press sets both true,
     * and the first onChildDraw of the drag scales the item up by 0.1 and clears both.
     * getAnimationDuration then sets needScaleSmall again, so a later draw scales the item back to
     * 1.
     */
    private boolean needScaleBig = true;
    private boolean needScaleSmall = true;
    /**
     * Created in initPic after the adapter's long-press listener that calls startDrag on it. That
     * listener only runs on user input, and by then initPic has finished.
     */
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Both callbacks are empty, but onChildDraw returns early when this field is null. It
     * therefore has to stay assigned for drags to draw and animate.
     */
    private DragListener mDragListener;
    private boolean isUpward;
    /**
     * Built in onCreate with the add-picture listener, and attached to the grid by initPic. The
     * picker result and the preview-delete broadcast both change its list.
     */
    private GridImageAdapter mAdapter;
    /**
     * Pictures the publish chain uploads, indexed by picNum. Each time the gallery returns, the
     * picker result replaces it after HEIC, HEIF and WEBP entries are taken out.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * One-item list handed to Luban for the picture being processed. Luban's onSuccess swaps in
     * its own result list, and both the compress error path and the retry branch in upload read
     * item 0 of whatever the list holds at that moment.
     */
    List<LocalMedia> resultListNew = new ArrayList<>();
    /**
     * Number of pictures that still count toward the publish. Each tap of the header button sets
     * it to selectList.size(), and each 1027 or 1029 reply lowers it by one. The chain stops
     * uploading once the number of accepted ids in filesID reaches it.
     */
    private int needUpLoadNum = 0;
    /**
     * File most recently resolved for upload. Every compress callback sets it and hands it
     * straight to upload, so it is overwritten for each picture.
     */
    File mFile;
    /**
     * Server prefix read in onCreate. Every endpoint is built as this prefix plus a relative path
     * such as app/uploadFile or app/addReplay.
     */
    private String myUrl = "";
    /**
     * Date picker built in initView. A pick replaces the text of tvTimeR, and that text is what
     * addReplay sends as publishtime.
     */
    TimePickerView pvBirthTime;
    /**
     * Visibility choice, true by default and set from the WhoCanSeeActivity result. It is sent as
     * openflag 1 when true and 0 when false, and as the string true or false to the visibility
     * screen.
     */
    private boolean isOpen = true;
    /**
     * Becomes true once AddRecordingActivity reports a recording, and false again after the delete
     * icon is tapped. Types 2 and 3 need it to be true. After the pictures are settled it decides
     * between calling uploadVoice and posting addReplay directly.
     */
    private boolean haveVoice = false;
    /**
     * USERID, CLASSID, GRADE_ID and CHILDID are read from LocalData in onCreate. theameId and ID
     * come from intent extras and are sent as themeid and srcreplayid. The empty default of
     * theameId is replaced by whatever the extra holds, null included.
     */
    private String USERID, CLASSID, GRADE_ID, CHILDID, theameId = "", ID;
    private String childName = "";
    /**
     * Id of the first growth book from getBookList. It stays empty if that request fails or
     * returns no books, and the success dialog passes it as the ID extra.
     */
    private String bookID = "";
    /**
     * File id of the uploaded recording. It is cleared when a publish starts and set from the
     * upload reply in uploadVoice. It is cleared again once the addReplay map has taken its value.
     */
    private String mp3ID = "";
    /**
     * Comma-joined ids of the pictures the server accepted in this publish, for example a and then
     * a,c. The chain compares its entry count with needUpLoadNum and sends it as fileids.
     */
    private String filesID = "";
    /**
     * Index into selectList of the picture being compressed or uploaded. It advances after each
     * accepted or rejected reply. It is reset to 0 when a publish starts and again when the
     * addReplay map is built.
     */
    private int picNum = 0;
    /**
     * Intent extra that chooses the required inputs. Type 1 needs a picture; 2 needs text, a
     * recording and a picture; 3 needs a recording and a picture; 4 needs text and a picture; any
     * other value needs only a picture. The publish handler calls equals on it, so the extra must
     * be present.
     */
    private String type = "";
    /**
     * Player for the local recording. startPlay creates it, and it is released on completion or in
     * onDestroy. It is null whenever no file is loaded.
     */
    private MediaPlayer mPlayer = null;
    /**
     * True while playback has been started and then paused. The play, delete and navigation clicks
     * flip it in step with the visibility of the still icon and the GIF.
     */
    private boolean isPausePlay = false;
    /**
     * Set true when a play tap calls startPlay, and set back to false on completion or in onPause.
     * After either of those, the next play tap loads the file again instead of resuming.
     */
    private boolean bf = false;
    /**
     * Shown from onCreate until the book list answers, then reused to show upload progress text.
     * Every path that ends a publish dismisses it only if it is showing, so a second dismiss does
     * nothing.
     */
    LoadingDialog loadingDialog;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.tvWho)
    TextView tvWho;
    @BindView(R.id.rlWho)
    RelativeLayout rlWho;
    @BindView(R.id.iv3)
    ImageView iv3;
    @BindView(R.id.tvTimeR)
    TextView tvTimeR;
    @BindView(R.id.rlTime)
    RelativeLayout rlTime;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.ivMp3)
    ImageView ivMp3;
    @BindView(R.id.gifMp3)
    GifImageView gifMp3;
    @BindView(R.id.llMp3)
    LinearLayout llMp3;
    @BindView(R.id.ivDel)
    ImageView ivDel;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.llAdd)
    LinearLayout llAdd;
    @BindView(R.id.tv7)
    TextView tv7;

    /**
     * One static client shared by picture and voice uploads, so every instance of this screen
     * shares its connection pool and dispatcher threads. The addReplay posts go through HttpClient
     * instead of this client.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Builds the grid and reads the ids before getBookList and initView run. The book request
     * needs CHILDID, and initView wires handlers that read the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_mission);
        // Must run before any bound field is touched, because initPic and initView below use
        // recyclerView, headTitle and the text views.
        ButterKnife.bind(this);
        Constant constant = new Constant();
        myUrl = constant.GetStringData(getApplicationContext(), "");
        // Extras from the caller: theameId is sent as themeid, ID is sent as srcreplayid, and type
        // picks which inputs a publish needs.
        theameId = getIntent().getStringExtra("theameId");
        ID = getIntent().getStringExtra("ID");
        type = getIntent().getStringExtra("type");
        // The dialog opens at once and stays up until getBookList gets an answer, whether success
        // or failure.
        loadingDialog = LoadingDialog.showDialog(ReleaseMissionActivity.this);
        themeId = R.style.picture_QQ_style;
        // Three columns, matching the three-span spacing decoration below.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(ReleaseMissionActivity.this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // 8dp converted to pixels for this screen. The false argument leaves no spacing on the
        // outer edges of the grid.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 8), false));
        mAdapter = new GridImageAdapter(ReleaseMissionActivity.this, onAddPicClickListener);
        // After the activity is recreated, a saved list stored under selectorList is handed back
        // to the adapter so the grid shows the earlier picks.
        if (savedInstanceState != null) {
            ArrayList<LocalMedia> selectList = savedInstanceState.getParcelableArrayList("selectorList");
            if (selectList != null) {
                mAdapter.setList(savedInstanceState.getParcelableArrayList("selectorList"));
            }
        }
        // Has to come after the adapter is constructed. It sets the selection limit, attaches the
        // adapter and the drag helper, and registers the preview-delete receiver.
        initPic();
        // Values from LocalData under the keys gradeid, id, classid, childid and name. USERID,
        // CLASSID and CHILDID go into addReplay, and childName is used in the growth book screen's
        // title.
        GRADE_ID = new LocalData().GetStringData(this, "gradeid");
        USERID = new LocalData().GetStringData(this, "id");
        CLASSID = new LocalData().GetStringData(this, "classid");
        CHILDID = new LocalData().GetStringData(this, "childid");
        childName = new LocalData().GetStringData(this, "name");
        // Runs after CHILDID is read, because CHILDID is the only parameter of the request.
        getBookList();
        initView();
    }

    /**
     * Fetches the child's growth books and keeps the id of the first one for the success dialog.
     * The loading dialog opened in onCreate is dismissed on either outcome.
     */
    private void getBookList() {
        Map<String, String> map = new HashMap<>();
        map.put("childrenid", CHILDID);
        // GET app/getGrowbooks with childrenid set to CHILDID. The handler's onSuccess receives
        // the raw body as a string.
        HttpClient.get(ReleaseMissionActivity.this, myUrl + "app/getGrowbooks", map, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The loading dialog shown in onCreate closes once the books have answered.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // An empty reply, or any msg other than success, leaves bookID as it was, which on
                // first load is empty.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        String msg = resultJson.getString("msg");
                        if (msg.equals("success")) {
                            String data = resultJson.getString("data");
                            // data arrives as a string holding the array and is parsed a second
                            // time. If the array is empty, get(0) throws JSONException; the catch
                            // prints it and bookID is left unchanged.
                            JSONArray dataArr = new JSONArray(data);
                            JSONObject obj = (JSONObject) dataArr.get(0);
                            bookID = obj.optString("bookid");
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
            }
        });
    }

    /**
     * Turns the header's right text into the orange 发布 button and wires the publish flow to it. It
     * also sets up the default publish date text and the date picker.
     */
    private void initView() {
        headTitle.getRightTextView().setTextColor(getResources().getColor(R.color.orange2));
        headTitle.getRightTextView().setText("发布");
        headTitle.getRightTextView().setVisibility(View.VISIBLE);
        headTitle.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that MyUtil.isFastClick reports are dropped before any shared state is
                // reset.
                if (MyUtil.isFastClick()) {
                    return;
                }
                // The upload target is the pictures still in the grid. The chain lowers it for each
                // picture the server rejects.
                needUpLoadNum = selectList.size();
                // Each type branch checks its own inputs and then starts the same chain at picture
                // 0. When a check fails, a toast is shown and nothing starts, so filesID and
                // picNum keep their previous values.
                if (type.equals("1")) {
                    if (selectList.size() > 0) {
                        // The dialog is shown only if it is not already open, so one left up from
                        // onCreate is reused rather than stacked.
                        if (!loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                        // Progress reads as picNum over the picture count. The text is written
                        // here, before picNum is set to 0 below, and upload rewrites it after each
                        // accepted picture, for example 上传中：1/3 after the first of three.
                        loadingDialog.setText("上传中：" + picNum + "/" + selectList.size());
                        // Clearing picNum, filesID and mp3ID here makes each publish start from
                        // the first picture, with no ids carried over from an earlier attempt.
                        picNum = 0;
                        filesID = "";
                        mp3ID = "";
                        resultListNew.clear();
                        // Luban gets a one-item list, so each picture is compressed and uploaded
                        // on its own. The reply to that upload decides whether the next picture
                        // starts.
                        resultListNew.add(selectList.get(picNum));
                        // ignoreBy leaves pictures of 100 KB or less uncompressed, and larger ones
                        // are recompressed at quality 90. The listener below turns the result into
                        // the File that upload sends.
                        Luban.with(getApplicationContext())
                                .loadMediaData(resultListNew)
                                .ignoreBy(100)
                                .isCamera(false)
                                .setCompressQuality(90)//直接设置压缩率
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
                                        resultListNew = list;
                                        // The compressed path is preferred. If the compress path
                                        // is null or empty, the original path is used, so an
                                        // uncompressed picture is still uploaded.
                                        if (resultListNew.get(0).getCompressPath() != null && !resultListNew.get(0).getCompressPath().equals("")) {
                                            // A path containing content: is a content Uri string.
                                            // getPath maps it to a filesystem path through
                                            // MediaStore before a File is made from it.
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
                                        // First link of the chain. upload's reply decides what
                                        // happens next: picture 1 is compressed, the recording
                                        // goes up, or addReplay is posted.
                                        upload(myUrl + "app/uploadFile", mFile);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.e("图片压缩", "onError  " + e);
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
                                }).launch();
                    } else {
                        // An empty selection ends here with a toast, and the header button is left
                        // enabled.
                        Toast.makeText(ReleaseMissionActivity.this, "至少选择一张照片", Toast.LENGTH_SHORT).show();
                        headTitle.getRightTextView().setEnabled(true);
                    }
                } else if (type.equals("2")) {
                    if (etContent.getText().toString().equals("")) {
                        Toast.makeText(ReleaseMissionActivity.this, "请输入具体文字内容", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (haveVoice) {
                        if (selectList.size() > 0) {
                            if (!loadingDialog.isShowing()) {
                                loadingDialog.show();
                            }
                            loadingDialog.setText("上传中：" + picNum + "/" + selectList.size());
                            picNum = 0;
                            filesID = "";
                            mp3ID = "";
                            resultListNew.clear();
                            resultListNew.add(selectList.get(picNum));
                            // Same compression settings and listener as the type 1 branch. The
                            // listener body is repeated in every type branch and in upload, so a
                            // change to one copy has to be made in all of them.
                            Luban.with(getApplicationContext())
                                    .loadMediaData(resultListNew)
                                    .ignoreBy(100)
                                    .isCamera(false)
                                    .setCompressQuality(90)//直接设置压缩率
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
                                            resultListNew = list;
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

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.e("图片压缩", "onError  " + e);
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
                                    }).launch();
                        } else {
                            Toast.makeText(ReleaseMissionActivity.this, "至少选择一张照片", Toast.LENGTH_SHORT).show();
                            headTitle.getRightTextView().setEnabled(true);
                        }
                    } else {
                        // Without a recording this type starts nothing, even when pictures are
                        // picked.
                        Toast.makeText(ReleaseMissionActivity.this, "请添加录音文件", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (type.equals("3")) {
                    if (haveVoice) {
                        if (selectList.size() > 0) {
                            if (!loadingDialog.isShowing()) {
                                loadingDialog.show();
                            }
                            loadingDialog.setText("上传中：" + picNum + "/" + selectList.size());
                            picNum = 0;
                            filesID = "";
                            mp3ID = "";
                            resultListNew.clear();
                            resultListNew.add(selectList.get(picNum));
                            Luban.with(getApplicationContext())
                                    .loadMediaData(resultListNew)
                                    .ignoreBy(100)
                                    .isCamera(false)
                                    .setCompressQuality(90)//直接设置压缩率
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
                                            resultListNew = list;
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

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.e("图片压缩", "onError  " + e);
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
                                    }).launch();
                        } else {
                            Toast.makeText(ReleaseMissionActivity.this, "至少选择一张照片", Toast.LENGTH_SHORT).show();
                            headTitle.getRightTextView().setEnabled(true);
                        }
                    } else {
                        Toast.makeText(ReleaseMissionActivity.this, "请添加录音文件", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (type.equals("4")) {
                    if (etContent.getText().toString().equals("")) {
                        Toast.makeText(ReleaseMissionActivity.this, "请输入具体文字内容", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (selectList.size() > 0) {
                        if (!loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                        loadingDialog.setText("上传中：" + picNum + "/" + selectList.size());
                        picNum = 0;
                        filesID = "";
                        mp3ID = "";
                        resultListNew.clear();
                        resultListNew.add(selectList.get(picNum));
                        Luban.with(getApplicationContext())
                                .loadMediaData(resultListNew)
                                .ignoreBy(100)
                                .isCamera(false)
                                .setCompressQuality(90)//直接设置压缩率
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
                                        resultListNew = list;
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

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.e("图片压缩", "onError  " + e);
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
                                }).launch();
                    } else {
                        Toast.makeText(ReleaseMissionActivity.this, "至少选择一张照片", Toast.LENGTH_SHORT).show();
                        headTitle.getRightTextView().setEnabled(true);
                    }
                } else {
                    if (selectList.size() > 0) {
                        if (!loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                        loadingDialog.setText("上传中：" + picNum + "/" + selectList.size());
                        picNum = 0;
                        filesID = "";
                        mp3ID = "";
                        resultListNew.clear();
                        resultListNew.add(selectList.get(picNum));
                        Luban.with(getApplicationContext())
                                .loadMediaData(resultListNew)
                                .ignoreBy(100)
                                .isCamera(false)
                                .setCompressQuality(90)//直接设置压缩率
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
                                        resultListNew = list;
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

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.e("图片压缩", "onError  " + e);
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
                                }).launch();
                    } else {
                        Toast.makeText(ReleaseMissionActivity.this, "至少选择一张照片", Toast.LENGTH_SHORT).show();
                        headTitle.getRightTextView().setEnabled(true);
                    }
                }
            }
        });

        // The default publish date is today, built without zero padding, so month 3 and day 5
        // appear as 3 and 5. A date picked later is formatted by getTime2 with a two-digit month
        // and day.
        final Calendar calendar = Calendar.getInstance();
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        tvTimeR.setText(year + "-" + month + "-" + day);
        // The picker only writes tvTimeR, and nothing else in the screen reads the chosen Date.
        pvBirthTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tvTimeR.setText(getTime2(date));
            }
        }).build();
    }

    /**
     * Sends one picture file as a multipart form to the upload endpoint. Depending on the reply,
     * it advances the chain to the next picture, moves on to the recording or addReplay, or
     * uploads the same picture again.
     */
    private void upload(String url, File file) {
        final MediaType mediaType = MediaType.parse("image/png");
        RequestBody body = RequestBody.create(mediaType, file);
        // The file goes in the file field under its own name. needadjust 0 and uploadsource 1 are
        // sent as extra form fields.
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), body)
                .addFormDataPart("needadjust", "0")
                .addFormDataPart("uploadsource", "1")
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(multipartBody)
                .build();
        // enqueue runs the call on OkHttp's own threads, so both callbacks below run off the main
        // thread. They reach views only through runOnUiThread, giveScreenBack or updateHandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure ends the publish: the dialog closes and the button is enabled
                // again. filesID keeps the ids gathered so far until the next tap clears them.
                Log.e("======", String.valueOf(e));
                giveScreenBack("网络连接错误,请重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the reply is kept in result for parsing and
                // logging.
                String result = response.body().string();
                try {
                    JSONObject jObj1 = new JSONObject(result);
                    String msg = jObj1.optString("msg");
                    String code = jObj1.optString("code");
                    Log.e("图片上传===", result);
                    // The reply has three outcomes. success adds the file id; codes 1027 and 1029
                    // drop the picture from the target count; any other reply uploads the same
                    // picture again.
                    if (msg.equals("success")) {
                        String url = jObj1.optString("url");
                        String fileid = jObj1.optString("fileid");
                        // filesID is a comma list. The first id is stored alone, and each later
                        // one is appended with a leading comma, for example a and then a,c.
                        if (filesID.equals("")) {
                            filesID = fileid;
                        } else {
                            filesID += ("," + fileid);
                        }

                        // filesID is non-empty at this point, so split gives the accepted count
                        // directly. Example with three pictures: after the first success the count
                        // 1 is below 3, so picture 1 is compressed next. When the count reaches
                        // needUpLoadNum, the chain stops uploading.
                        if (filesID.split(",").length < needUpLoadNum) {
                            picNum = picNum + 1;
                            // The progress text belongs to a view, so it is set on the main
                            // thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.setText("上传中：" + picNum + "/" + selectList.size());
                                }
                            });
                            // Same one-picture compression as the first step, now for selectList
                            // at the new picNum. Its callbacks call upload again, and that is how
                            // the chain repeats.
                            resultListNew.clear();
                            resultListNew.add(selectList.get(picNum));
                            Luban.with(getApplicationContext())
                                    .loadMediaData(resultListNew)
                                    .ignoreBy(100)
                                    .isCamera(false)
                                    .setCompressQuality(90)//直接设置压缩率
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
                                            resultListNew = list;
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

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.e("图片压缩", "onError 4 " + e);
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
                                    }).launch();
                        }//判断图片是否都已上传完成
                        else {
                            // All pictures are settled. If there is a recording it goes up next,
                            // and uploadVoice posts addReplay once the server accepts it.
                            if (haveVoice) {
                                // The recording is test.mp3 in the app's external music directory,
                                // the same path startPlay reads. The directory is created if it
                                // does not exist.
                                File dir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                                if (!dir.exists()) {
                                    dir.mkdir();
                                }
                                mFileVoice = new File(dir + "/test.mp3");
                                uploadVoice(myUrl + "app/uploadFile", mFileVoice);
                            } else {
                                // Without a recording, addReplay is posted right away. voicefileid
                                // carries mp3ID, which is still empty from the start of the
                                // publish.
                                Map<String, String> maps = new HashMap<>();
                                maps.put("userid", USERID);
                                maps.put("classid", CLASSID);
                                // The form always sends type 7, an empty unsee and remindtime 0.
                                // It also sends the task's ID as srcreplayid and CHILDID as
                                // answerchildrenid.
                                maps.put("type", "7");
                                maps.put("themeid", theameId);
                                maps.put("publishtime", tvTimeR.getText().toString());
                                maps.put("unsee", "");
                                maps.put("remindtime", "0");
                                maps.put("fileids", filesID);
                                maps.put("title", etTitle.getText().toString());
                                maps.put("content", etContent.getText().toString());
                                maps.put("voicefileid", mp3ID);
                                // isOpen maps to openflag 1 for public and 0 for private.
                                if (isOpen) {
                                    maps.put("openflag", "1");
                                } else {
                                    maps.put("openflag", "0");
                                }
                                maps.put("srcreplayid", ID);
                                maps.put("answerchildrenid", CHILDID);
                                // picNum and filesID are cleared after the map is filled. The
                                // request is unaffected because the map already holds the string,
                                // and the next tap starts from the first picture.
                                picNum = 0;
                                filesID = "";
                                Log.e("发布亲子任务maps===", String.valueOf(maps));
                                // Goes through HttpClient rather than the static OkHttp client.
                                // The handler decides between the success dialog and a toast
                                // showing the server's msg.
                                HttpClient.post(ReleaseMissionActivity.this, myUrl + "app/addReplay", maps, new HttpResponseHandler() {
                                    @Override
                                    public void onSuccess(String result) {
                                        super.onSuccess(result);
                                        // Whatever the reply says, the dialog closes and the
                                        // button is enabled again before the JSON is examined.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (loadingDialog.isShowing()) {
                                                    loadingDialog.dismiss();
                                                }
                                                headTitle.getRightTextView().setEnabled(true);
                                            }
                                        });
                                        if (!TextUtils.isEmpty(result)) {
                                            Log.e("发布亲子任务===", result);
                                            try {
                                                JSONObject resultJson = new JSONObject(result);
                                                String msg = resultJson.getString("msg");
                                                if (msg.equals("success")) {
                                                    // The new reply's id sits in data as a JSON string.
                                                    // It is passed as REPID when the growth book is
                                                    // opened.
                                                    String repid = new JSONObject(resultJson.optString("data")).optString("replayid");
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Stores need_refesh as yes in LocalData before the
                                                            // dialog appears, whichever button is chosen
                                                            // afterwards.
                                                            new LocalData().SaveData(ReleaseMissionActivity.this, "need_refesh", "yes");
                                                            // Asks whether to open the growth book now. 立即查看
                                                            // opens GrowthBookActivity with bookID, a title
                                                            // built from childName and REPID, then closes this
                                                            // screen; 暂不 only closes this screen.
                                                            BaseDialog tipDialog = BaseDialogManager.getInstance(ReleaseMissionActivity.this);
                                                            tipDialog.setMessage("发布成功，查看成长册");
                                                            tipDialog.setPositiveButton("立即查看", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    dialog.dismiss();
                                                                    Intent intent = new Intent(ReleaseMissionActivity.this, GrowthBookActivity.class);
                                                                    intent.putExtra("ID", bookID);
                                                                    intent.putExtra("title", childName + "的成长册");
                                                                    intent.putExtra("REPID", repid);
                                                                    startActivity(intent);
                                                                    finish();
                                                                }
                                                            });
                                                            tipDialog.setNegativeButton("暂不", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    dialog.dismiss();
                                                                    finish();
                                                                }
                                                            });
                                                            tipDialog.show();
                                                        }
                                                    });
                                                    // Finishes the screen held in
                                                    // MissionDetailActivity.instance. This call sits
                                                    // outside runOnUiThread and does not wait for the
                                                    // dialog choice above.
                                                    MissionDetailActivity.instance.finish();
                                                } else {
                                                    // A non-success reply shows the server's msg. The
                                                    // dialog and button were already reset above, so the
                                                    // user can publish again.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(ReleaseMissionActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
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
                        }
                    } else if (code.equals("1027")) {
                        needUpLoadNum = needUpLoadNum - 1;
                        Log.e("图片需要上传张数=", needUpLoadNum + "   picnum=" + picNum);
                        String[] filesIDArray = filesID.split(",");
                        // Splitting an empty filesID on commas still yields one empty element, so
                        // in that case the count is taken as 0 instead of 1.
                        int acceptedNum = filesID.equals("") ? 0 : filesIDArray.length;
                        // Worked case: three pictures, the first accepted and the second rejected.
                        // The target falls to 2 with one id held, so the else branch compresses
                        // picture 2. If picture 2 is accepted, the success branch sees 2 ids
                        // against a target of 2 and finishes.
                        if (acceptedNum >= needUpLoadNum) {
                            // If every picture was rejected, the target reaches 0 with no ids
                            // held. Message 111 then shows the all-rejected dialog on the main
                            // thread, and nothing is posted. Example: a single rejected picture
                            // gives a target of 0 and a count of 0.
                            if (needUpLoadNum <= 0) {
                                Message message = updateHandler.obtainMessage();
                                message.what = 111;
                                updateHandler.sendMessage(message);
                            } else {
                                // Some pictures were accepted and the rest are settled, so the
                                // chain continues as it does after the last success. The recording
                                // goes up first if there is one; otherwise addReplay is posted
                                // with only the accepted ids.
                                if (haveVoice) {
                                    File dir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                                    if (!dir.exists()) {
                                        dir.mkdir();
                                    }
                                    mFileVoice = new File(dir + "/test.mp3");
                                    uploadVoice(myUrl + "app/uploadFile", mFileVoice);
                                } else {
                                    Map<String, String> maps = new HashMap<>();
                                    maps.put("userid", USERID);
                                    maps.put("classid", CLASSID);
                                    maps.put("type", "7");
                                    maps.put("themeid", theameId);
                                    maps.put("publishtime", tvTimeR.getText().toString());
                                    maps.put("unsee", "");
                                    maps.put("remindtime", "0");
                                    maps.put("fileids", filesID);
                                    maps.put("title", etTitle.getText().toString());
                                    maps.put("content", etContent.getText().toString());
                                    maps.put("voicefileid", mp3ID);
                                    if (isOpen) {
                                        maps.put("openflag", "1");
                                    } else {
                                        maps.put("openflag", "0");
                                    }
                                    maps.put("srcreplayid", ID);
                                    maps.put("answerchildrenid", CHILDID);
                                    picNum = 0;
                                    filesID = "";
                                    Log.e("发布亲子任务maps===", String.valueOf(maps));
                                    HttpClient.post(ReleaseMissionActivity.this, myUrl + "app/addReplay", maps, new HttpResponseHandler() {
                                        @Override
                                        public void onSuccess(String result) {
                                            super.onSuccess(result);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (loadingDialog.isShowing()) {
                                                        loadingDialog.dismiss();
                                                    }
                                                    headTitle.getRightTextView().setEnabled(true);
                                                }
                                            });
                                            if (!TextUtils.isEmpty(result)) {
                                                Log.e("发布亲子任务===", result);
                                                try {
                                                    JSONObject resultJson = new JSONObject(result);
                                                    String msg = resultJson.getString("msg");
                                                    // repid is read here and captured by the positive
                                                    // button of the dialog below.
                                                    String repid = new JSONObject(resultJson.optString("data")).optString("replayid");
                                                    if (msg.equals("success")) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                new LocalData().SaveData(ReleaseMissionActivity.this, "need_refesh", "yes");
                                                                BaseDialog tipDialog = BaseDialogManager.getInstance(ReleaseMissionActivity.this);
                                                                tipDialog.setMessage("发布成功，查看成长册");
                                                                tipDialog.setPositiveButton("立即查看", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                        dialog.dismiss();
                                                                        Intent intent = new Intent(ReleaseMissionActivity.this, GrowthBookActivity.class);
                                                                        intent.putExtra("ID", bookID);
                                                                        intent.putExtra("title", childName + "的成长册");
                                                                        intent.putExtra("REPID", repid);
                                                                        startActivity(intent);
                                                                        finish();
                                                                    }
                                                                });
                                                                tipDialog.setNegativeButton("暂不", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                        dialog.dismiss();
                                                                        finish();
                                                                    }
                                                                });
                                                                tipDialog.show();
                                                            }
                                                        });
                                                        MissionDetailActivity.instance.finish();
                                                    } else {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(ReleaseMissionActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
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
                            }
                        } else {
                            // More pictures remain, so the next index is compressed. The rejected
                            // picture is skipped, and its position in selectList is not uploaded
                            // again during this publish.
                            picNum = picNum + 1;
                            resultListNew.clear();
                            resultListNew.add(selectList.get(picNum));
                            Luban.with(getApplicationContext())
                                    .loadMediaData(resultListNew)
                                    .ignoreBy(100)
                                    .isCamera(false)
                                    .setCompressQuality(90)//直接设置压缩率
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
                                            resultListNew = list;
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

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.e("图片压缩", "onError 5 " + e);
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
                                    }).launch();
                        }
                    } else if (code.equals("1029")) {
                        needUpLoadNum = needUpLoadNum - 1;
                        Log.e("图片需要上传张数=", needUpLoadNum + "   picnum=" + picNum);
                        String[] filesIDArray = filesID.split(",");
                        int acceptedNum = filesID.equals("") ? 0 : filesIDArray.length;
                        if (acceptedNum >= needUpLoadNum) {
                            if (needUpLoadNum <= 0) {
                                Message message = updateHandler.obtainMessage();
                                message.what = 111;
                                updateHandler.sendMessage(message);
                            } else {
                                if (haveVoice) {
                                    File dir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                                    if (!dir.exists()) {
                                        dir.mkdir();
                                    }
                                    mFileVoice = new File(dir + "/test.mp3");
                                    uploadVoice(myUrl + "app/uploadFile", mFileVoice);
                                } else {
                                    Map<String, String> maps = new HashMap<>();
                                    maps.put("userid", USERID);
                                    maps.put("classid", CLASSID);
                                    maps.put("type", "7");
                                    maps.put("themeid", theameId);
                                    maps.put("publishtime", tvTimeR.getText().toString());
                                    maps.put("unsee", "");
                                    maps.put("remindtime", "0");
                                    maps.put("fileids", filesID);
                                    maps.put("title", etTitle.getText().toString());
                                    maps.put("content", etContent.getText().toString());
                                    maps.put("voicefileid", mp3ID);
                                    if (isOpen) {
                                        maps.put("openflag", "1");
                                    } else {
                                        maps.put("openflag", "0");
                                    }
                                    maps.put("srcreplayid", ID);
                                    maps.put("answerchildrenid", CHILDID);
                                    picNum = 0;
                                    filesID = "";
                                    Log.e("发布亲子任务maps===", String.valueOf(maps));
                                    HttpClient.post(ReleaseMissionActivity.this, myUrl + "app/addReplay", maps, new HttpResponseHandler() {
                                        @Override
                                        public void onSuccess(String result) {
                                            super.onSuccess(result);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (loadingDialog.isShowing()) {
                                                        loadingDialog.dismiss();
                                                    }
                                                    headTitle.getRightTextView().setEnabled(true);
                                                }
                                            });
                                            if (!TextUtils.isEmpty(result)) {
                                                Log.e("发布亲子任务===", result);
                                                try {
                                                    JSONObject resultJson = new JSONObject(result);
                                                    String msg = resultJson.getString("msg");
                                                    // On success this branch saves need_refesh, shows
                                                    // the 发布成功 toast, and finishes both this screen and
                                                    // the MissionDetailActivity instance, without a
                                                    // growth book dialog.
                                                    if (msg.equals("success")) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                new LocalData().SaveData(ReleaseMissionActivity.this, "need_refesh", "yes");
                                                                Toast.makeText(ReleaseMissionActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                                        MissionDetailActivity.instance.finish();
                                                        finish();
                                                    } else {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(ReleaseMissionActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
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
                            }
                        } else {
                            picNum = picNum + 1;
                            resultListNew.clear();
                            resultListNew.add(selectList.get(picNum));
                            Luban.with(getApplicationContext())
                                    .loadMediaData(resultListNew)
                                    .ignoreBy(100)
                                    .isCamera(false)
                                    .setCompressQuality(90)//直接设置压缩率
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
                                            resultListNew = list;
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

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.e("图片压缩", "onError 5 " + e);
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
                                    }).launch();
                        }
                    } else {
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
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    File mFileVoice;

    /**
     * Uploads the recording and, once the server reports success, posts addReplay with the picture
     * ids and the voice file id. It is reached only after every picture is settled.
     */
    private void uploadVoice(String url, File mFile) {
        final MediaType mediaType = MediaType.parse("image/png");
        RequestBody body = RequestBody.create(mediaType, mFile);
        // Same form as a picture upload, but without the uploadsource field.
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", mFile.getName(), body)
                .addFormDataPart("needadjust", "0")
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(multipartBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure ends the publish the same way it does for a picture. mp3ID
                // keeps whatever the last reply set.
                Log.e("======", String.valueOf(e));
                giveScreenBack("网络连接错误,请重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jObj1 = new JSONObject(result);
                    String msg = jObj1.optString("msg");
                    String url = jObj1.optString("url");
                    String fileid = jObj1.optString("fileid");
                    // mp3ID takes the reply's fileid before msg is checked. The success branch
                    // reads it straight back into voicefileid.
                    mp3ID = fileid;
                    if (msg.equals("success")) {
                        // The form matches the one built after the pictures, except that
                        // voicefileid now carries the id of the uploaded recording.
                        Map<String, String> maps = new HashMap<>();
                        maps.put("userid", USERID);
                        maps.put("classid", CLASSID);
                        maps.put("type", "7");
                        maps.put("themeid", theameId);
                        maps.put("publishtime", tvTimeR.getText().toString());
                        maps.put("unsee", "");
                        maps.put("remindtime", "0");
                        maps.put("fileids", filesID);
                        maps.put("title", etTitle.getText().toString());
                        maps.put("content", etContent.getText().toString());
                        maps.put("voicefileid", mp3ID);
                        if (isOpen) {
                            maps.put("openflag", "1");
                        } else {
                            maps.put("openflag", "0");
                        }
                        maps.put("srcreplayid", ID);
                        maps.put("answerchildrenid", CHILDID);
                        // All three shared fields are cleared after the map is filled, so the
                        // request keeps their values and the next publish starts empty.
                        picNum = 0;
                        filesID = "";
                        mp3ID = "";
                        Log.e("发布亲子任务maps===", String.valueOf(maps));
                        HttpClient.post(ReleaseMissionActivity.this, myUrl + "app/addReplay", maps, new HttpResponseHandler() {
                            @Override
                            public void onSuccess(String result) {
                                super.onSuccess(result);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                        headTitle.getRightTextView().setEnabled(true);
                                    }
                                });
                                if (!TextUtils.isEmpty(result)) {
                                    Log.e("发布亲子任务===", result);
                                    try {
                                        JSONObject resultJson = new JSONObject(result);
                                        String msg = resultJson.getString("msg");
                                        if (msg.equals("success")) {
                                            String repid = new JSONObject(resultJson.optString("data")).optString("replayid");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    new LocalData().SaveData(ReleaseMissionActivity.this, "need_refesh", "yes");
                                                    BaseDialog tipDialog = BaseDialogManager.getInstance(ReleaseMissionActivity.this);
                                                    tipDialog.setMessage("发布成功，查看成长册");
                                                    tipDialog.setPositiveButton("立即查看", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.dismiss();
                                                            Intent intent = new Intent(ReleaseMissionActivity.this, GrowthBookActivity.class);
                                                            intent.putExtra("ID", bookID);
                                                            intent.putExtra("title", childName + "的成长册");
                                                            intent.putExtra("REPID", repid);
                                                            startActivity(intent);
                                                            finish();
                                                        }
                                                    });
                                                    tipDialog.setNegativeButton("暂不", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.dismiss();
                                                            finish();
                                                        }
                                                    });
                                                    tipDialog.show();
                                                }
                                            });
                                            // Finishes the task detail screen without waiting for
                                            // the dialog choice, as the picture path does.
                                            MissionDetailActivity.instance.finish();
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(ReleaseMissionActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Request request, IOException e) {
                                super.onFailure(request, e);
                                giveScreenBack("网络连接错误,请重试");
                            }
                        });
                    } else {
                        // A non-success reply re-sends the voice file. Only a success moves on
                        // to addReplay.
                        File dir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                        mFileVoice = new File(dir + "/test.mp3");
                        uploadVoice(myUrl + "app/uploadFile", mFileVoice);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts addReplay from the current field values. On a non-success reply or a network failure
     * it calls itself again. Only a success reply or a JSON parse error stops the calls; on
     * success it also saves need_refesh and finishes the screen.
     */
    public void upLoadAgain() {
        Map<String, String> maps = new HashMap<>();
        maps.put("userid", USERID);
        maps.put("classid", CLASSID);
        maps.put("type", "7");
        maps.put("themeid", theameId);
        maps.put("publishtime", tvTimeR.getText().toString());
        maps.put("unsee", "");
        maps.put("remindtime", "0");
        maps.put("fileids", filesID);
        maps.put("title", etTitle.getText().toString());
        maps.put("content", etContent.getText().toString());
        maps.put("voicefileid", mp3ID);
        if (isOpen) {
            maps.put("openflag", "1");
        } else {
            maps.put("openflag", "0");
        }
        maps.put("srcreplayid", ID);
        maps.put("answerchildrenid", CHILDID);
        // picNum, filesID and mp3ID are cleared once the map holds their values, so the request
        // being sent is unaffected.
        picNum = 0;
        filesID = "";
        mp3ID = "";
        Log.e("发布亲子任务maps===", String.valueOf(maps));
        HttpClient.post(ReleaseMissionActivity.this, myUrl + "app/addReplay", maps, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Every reply, success or not, first closes the loading dialog and enables the
                // button again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        headTitle.getRightTextView().setEnabled(true);
                    }
                });
                if (!TextUtils.isEmpty(result)) {
                    Log.e("发布亲子任务===", result);
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        String msg = resultJson.getString("msg");
                        if (msg.equals("success")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new LocalData().SaveData(ReleaseMissionActivity.this, "need_refesh", "yes");
                                    Toast.makeText(ReleaseMissionActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                            finish();
                        } else {
                            upLoadAgain();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                upLoadAgain();
            }
        });
    }


    /**
     * Turns a content or file Uri into a filesystem path through the MediaStore DATA column.
     * For other schemes, an empty cursor or a query that throws (every exception, including a
     * null cursor, is swallowed) it falls back to the Uri's own path, since callers pass the
     * result straight to new File.
     */
    public static String getPath(final Context context, final Uri uri) {
        // Only the content and file schemes get special handling. Any other scheme, and a content
        // Uri that yields no row, falls through to uri.getPath().
        if ("content".equalsIgnoreCase(uri.getScheme())) {

            // Only the DATA column is requested; it holds the file path of a MediaStore image row.
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver()
                        .query(uri, projection, null, null, null);
                // getColumnIndexOrThrow throws when DATA is absent, and a null cursor throws here
                // too. The catch sends both cases to the fallback below.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // Only the first row is read, and an empty cursor also falls through to the
                // fallback.
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // For a file Uri, the path part already is the filesystem path.
            return uri.getPath();
        }

        return uri.getPath();
    }


    /**
     * Formats a date as a four-digit year with a two-digit month and day, using the device's
     * default locale. publishtime is sent in this form after the user picks a date.
     */
    public String getTime2(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * One handler covers the date row, the visibility row, the recording controls and the delete
     * icon. Each branch first hides the keyboard opened for etContent.
     */
    @OnClick({R.id.rlTime, R.id.ivPlay, R.id.rlWho, R.id.llAdd, R.id.ivMp3, R.id.gifMp3, R.id.ivDel})
    public void onViewClicked(View view) {
        if (MyUtil.isFastClick()) {
            return;
        }
        // peekDecorView returns null until the window has a decor view, and the keyboard is hidden
        // only when one exists.
        View v = getWindow().peekDecorView();
        switch (view.getId()) {
            case R.id.rlTime:
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                }
                pvBirthTime.show();
                break;
            // Pauses playback if it is running, then opens the visibility screen with the current
            // choice as the string true or false. The result comes back with request code 111 and
            // result code 222.
            case R.id.rlWho:
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                }
                // bf true with isPausePlay false means the player is running. Pausing swaps the
                // GIF back to the still icon and records the pause, so a later play tap resumes
                // instead of reloading.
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
                Intent intent = new Intent(this, WhoCanSeeActivity.class);
                intent.putExtra("who", isOpen + "");
                startActivityForResult(intent, 111);
                break;
            // Pauses playback the same way, then checks for RECORD_AUDIO. Without it, a notice is
            // shown and the permission is requested; with it, AddRecordingActivity opens with
            // request code 222.
            case R.id.llAdd:
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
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
                if (!PermissionUtils.checkPermissionsGroup(ReleaseMissionActivity.this, permission2)) {
                    // At the end of this branch alertDialog2 holds the titled dialog created and
                    // shown below. onRequestPermissionsResult dismisses that dialog when the
                    // answer arrives.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
                    View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_message_layout, null);
                    TextView textView2 = dialogView.findViewById(R.id.message);
                    textView2.setText("添加录音需要获取您的录音权限，以此进行录音功能并保存录音文件");
                    builder.setView(dialogView);
                    alertDialog2 = builder.create();
                    alertDialog2 = new AlertDialog.Builder(this)
                            .setTitle("成长足迹申请权限")
                            .setMessage("添加录音需要获取您的录音权限，以此进行录音功能并保存录音文件")
                            .setCancelable(true)
                            .show();
                    // first2 lets a denial open the settings prompt in onRequestPermissionsResult.
                    first2 = true;
                    // PERMISSION_REQUEST_CODE_2 routes the result to the alertDialog2 branch.
                    PermissionUtils.requestPermissions(ReleaseMissionActivity.this, permission2, PERMISSION_REQUEST_CODE_2);
                } else {
                    startActivityForResult(new Intent(this, AddRecordingActivity.class), 222);
                }
                break;
            // Forgets the recording and hides the voice row, so types 2 and 3 refuse to publish
            // and no voice is uploaded. If playback had been started, it also flips play and pause
            // the way the play buttons do.
            case R.id.ivDel:
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                }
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
            // The still icon, the GIF and the play button all toggle playback.
            case R.id.ivMp3:
            case R.id.gifMp3:
            case R.id.ivPlay:
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                }
                // bf false means no file is loaded, so startPlay loads test.mp3. The GIF replaces
                // the icon as the playing indicator.
                if (!bf) {//按钮处第一次点播放
                    bf = true;
                    startPlay();
                    ivMp3.setVisibility(View.GONE);
                    gifMp3.setVisibility(View.VISIBLE);
                } else {
                    // Otherwise the loaded player is resumed or paused according to isPausePlay,
                    // and the icon and GIF are swapped to match.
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
     * Handles three returns: the visibility choice, a finished recording and the gallery
     * selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 111 with result 222 comes from WhoCanSeeActivity. isAll true means public and
        // false means private; any other value changes nothing.
        if (requestCode == 111 && resultCode == 222) {
            if (data.getStringExtra("isAll").equals("true")) {
                tvWho.setText("公开");
                isOpen = true;
            } else if (data.getStringExtra("isAll").equals("false")) {
                tvWho.setText("私密");
                isOpen = false;
            }
        } else if (requestCode == 222 && resultCode == 222) {
            if (data.getStringExtra("have").equals("true")) {
                haveVoice = true;
                tvTime.setText(data.getStringExtra("time"));
                llMp3.setVisibility(View.VISIBLE);
            }
        } else {
            // 图片、视频、音频选择结果回调
            if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
                // The picker result replaces selectList entirely rather than adding to it.
                selectList = PictureSelector.obtainMultipleResult(data);
                String path;
                List<WrongInfo> list = new ArrayList<>();
                int wrongNum = 0;
                // Walks backwards so that remove(i) only shifts entries already checked. Example:
                // four picks with a WEBP at index 1 leave three pictures in the grid and one entry
                // in the dialog list.
                for (int i = selectList.size() - 1; i >= 0; i--) {
                    // A content Uri string is resolved to a file path first, so the extension test
                    // sees a real file name.
                    if (selectList.get(i).getPath().contains("content:")) {
                        File mFile = new File(getPath(getApplicationContext(), Uri.parse(selectList.get(i).getPath())));
                        path = mFile + "";
                        Log.e("size===", selectList.size() + "  " + path);
                    } else {
                        path = selectList.get(i).getPath();
                    }
                    // Only all-lowercase and all-uppercase extensions match, so .heic and .HEIC
                    // are removed while a mixed-case .Heic stays.
                    if (path.endsWith(".heic") || path.endsWith(".webp") || path.endsWith(".heif") ||
                            path.endsWith(".HEIC") || path.endsWith(".WEBP") || path.endsWith(".HEIF")) {
                        wrongNum += 1;
                        WrongInfo info = new WrongInfo();
                        // The dialog lists the path as the picker returned it, content Uri strings
                        // included, not the resolved path.
                        info.setUrl(selectList.get(i).getPath());
                        list.add(info);
                        selectList.remove(i);
                    }
                }
                // The adapter gets the filtered list and redraws completely.
                mAdapter.setList(selectList);
                mAdapter.notifyDataSetChanged();
                // The warning dialog appears only when at least one picture was removed, and both
                // of its buttons just close it.
                if (wrongNum > 0) {
                    BaseDialogPic tipDialog = BaseDialogManagerPic.getInstance(ReleaseMissionActivity.this);
                    tipDialog.setMessage("您选择的以下照片格式暂不支持");
                    tipDialog.setList(list);
                    tipDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    tipDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    tipDialog.show();
                }
            }
        }
    }

    /**
     * Called from the grid's add cell. With camera and storage permission the gallery opens;
     * otherwise a notice pinned to the top is shown and the permissions are requested.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // PermissionUtils.checkPermissionsGroup has to report the whole permission group as
            // granted before the gallery opens.
            if (!PermissionUtils.checkPermissionsGroup(ReleaseMissionActivity.this, permission)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ReleaseMissionActivity.this);
                View dialogView = LayoutInflater.from(ReleaseMissionActivity.this).inflate(R.layout.dialog_message_layout, null);
                TextView textView = dialogView.findViewById(R.id.dialog_title);
                textView.setText("成长足迹申请权限");
                textView.setTextColor(Color.WHITE);
                TextView textView2 = dialogView.findViewById(R.id.message);
                textView2.setText("选择照片像需要获取您的相机、相册、存储权限，以此访问相册资源，以及存储照片到本地相册中");
                textView2.setTextColor(Color.WHITE);
                // Grey card on a half-transparent black window background, pinned to the top edge
                // at offset 0,0.
                dialogView.setBackgroundColor(Color.parseColor("#B0B0B0"));
                builder.setView(dialogView);
                alertDialog = builder.create();
                final Window dialogWindow = alertDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
                    WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                    layoutParams.gravity = Gravity.TOP;
                    layoutParams.x = 0;
                    layoutParams.y = 0;
                    dialogWindow.setAttributes(layoutParams);
                }
                // Not cancelable, so it stays up until onRequestPermissionsResult dismisses it.
                alertDialog.setCancelable(false);
                alertDialog.show();
                // first lets a denial lead to the settings prompt.
                first = true;
                // Request code 0 sends the answer to the first branch of
                // onRequestPermissionsResult. That branch only closes the notice, so after
                // granting, the user taps add again to open the gallery.
                PermissionUtils.requestPermissions(ReleaseMissionActivity.this, permission, PERMISSION_REQUEST_CODE);
            } else {
                // selectionMedia pre-checks the current picks.
                PictureSelector.create(ReleaseMissionActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(themeId)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.MULTIPLE)
                        .isPageStrategy(true, true)
                        .isSingleDirectReturn(true)
                        .isWeChatStyle(false)
                        .isCamera(true)
                        .isZoomAnim(false)
                        .maxSelectNum(maxSelectNum)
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
                        .compress(true)
                        .minimumCompressSize(100)
                        .compressQuality(100)
                        .synOrAsy(true)
                        .isReturnEmpty(true)
                        .isAndroidQTransform(false)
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
     * Attaches the adapter and sets up preview on tap, drag reordering on long press, and the
     * receiver for deletions made in the full-screen preview.
     */
    private void initPic() {
        // The long-press check compares against the same maxSelectNum.
        mAdapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(mAdapter);
        // A tap previews the image at that position in the adapter's current list; video and audio
        // entries do nothing.
        mAdapter.setOnItemClickListener((v, position) -> {
            List<LocalMedia> selectList = mAdapter.getData();
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                switch (mimeType) {
                    case PictureConfig.TYPE_VIDEO:
                    case PictureConfig.TYPE_AUDIO:
                        break;
                    default:
                        // The preview gets the adapter's own list and the tapped position. A
                        // deletion made there comes back as the broadcast handled by
                        // broadcastReceiver.
                        PictureSelector.create(ReleaseMissionActivity.this).themeStyle(R.style.picture_default_style)
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .isNotPreviewDownload(true)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, selectList);
                        break;
                }
            }
        });
        // A long press re-arms both scale flags, then starts a drag unless the grid is full and
        // the press is on the last position. For example, with 9 of 9 pictures position 8 does not
        // drag, while with 5 pictures any position does.
        mAdapter.setItemLongClickListener((holder, position, v) -> {
            needScaleBig = true;
            needScaleSmall = true;
            int size = mAdapter.getData().size();
            if (size != maxSelectNum) {
                mItemTouchHelper.startDrag(holder);
                return;
            }
            if (holder.getLayoutPosition() != size - 1)
                mItemTouchHelper.startDrag(holder);
        });
        // Both methods are empty; the object only has to be non-null for onChildDraw to go on.
        mDragListener = new DragListener() {
            @Override
            public void deleteState(boolean isDelete) {
            }

            @Override
            public void dragState(boolean isStart) {
            }
        };
        // Handles dragging only, with no swipe. Holders of view type 1 are left out of the alpha,
        // scaling, move and clear handling.
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Dims the picked item to 0.7 alpha, and clearView sets it back to 1.
                if (viewHolder.getItemViewType() != 1) {
                    viewHolder.itemView.setAlpha(0.7f);
                }
                // Dragging works in any of the four directions. Zero swipe flags turn swiping off,
                // which is why onSwiped is empty.
                return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                try {
                    //得到item原来的position
                    int fromPosition = srcHolder.getAdapterPosition();
                    //得到目标position
                    int toPosition = targetHolder.getAdapterPosition();
                    // Dropping onto a holder of view type 1 changes nothing, though true is still
                    // returned.
                    if (targetHolder.getItemViewType() != 1) {
                        // Adjacent swaps move the item one step at a time. Moving from 0 to 2
                        // swaps 0 with 1 and then 1 with 2, so the dragged picture lands at 2 and
                        // the two in between shift back by one, which matches notifyItemMoved.
                        if (fromPosition < toPosition) {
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
                    // An exception from the swaps is printed, and the move still reports true.
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // The helper also starts drags on long press by itself, in addition to the
                // adapter's long-press listener calling startDrag.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if (viewHolder.getItemViewType() != 1) {
                    // Returning here also skips super, so no drag movement is drawn without a
                    // listener.
                    if (mDragListener == null)
                        return;
                    // needScaleBig is true only on the first draw after a long press, so the 10
                    // percent enlargement starts once per drag rather than on every frame.
                    if (needScaleBig) {
                        //避免执行多次
                        viewHolder.itemView.animate().scaleXBy(0.1f).scaleYBy(0.1f).setDuration(100);
                        needScaleBig = false;
                        needScaleSmall = false;
                    }
                    // needScaleSmall becomes true again from getAnimationDuration when the release
                    // animation starts, which shrinks the item back to normal scale.
                    if (needScaleSmall) {
                        viewHolder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(100);
                    }
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }

            /**
             * 得到控制ItemTouchHelper的拖拽、滑动功能过渡动画执行的时间
             */
            @Override
            public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                // The helper asks for a duration when the dragged item animates back into place,
                // and that request is used here as the moment to allow the shrink in onChildDraw.
                isUpward = true;
                needScaleSmall = true;
                return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // On release the helper passes a null holder, which is treated as view type 1, so
                // super is not called for it.
                int itemViewType = viewHolder != null ? viewHolder.getItemViewType() : 1;
                if (itemViewType != 1) {
                    if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
                        if (null != mDragListener) {
                            mDragListener.dragState(true);
                        }
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Restores the alpha, redraws the whole grid so the shown positions match the
                // swapped data, and resets the drag listener state.
                if (viewHolder.getItemViewType() != 1) {
                    viewHolder.itemView.setAlpha(1f);
                    super.clearView(recyclerView, viewHolder);
                    mAdapter.notifyDataSetChanged();
                    resetState();
                }
            }
        });
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        BroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
    }

    /**
     * Registered in initPic through PictureSelector's BroadcastManager and removed in onDestroy.
     * It removes a picture that was deleted inside the external preview.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("com.luck.picture.lib.action.delete_preview_position".equals(action)) {
                // 外部预览删除按钮回调
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // getInt returns 0 when the extra is absent, so a missing position removes the
                    // first picture.
                    int position = extras.getInt("position");
                    mAdapter.remove(position);
                    mAdapter.notifyItemRemoved(position);
                }
            }
        }
    };

    /**
     * Tells the drag listener that deleting and dragging have ended and clears isUpward. clearView
     * calls it after each drag.
     */
    private void resetState() {
        if (mDragListener != null) {
            mDragListener.deleteState(false);
            mDragListener.dragState(false);
        }
        isUpward = false;
    }

    /**
     * Unregisters the preview receiver, and stops and releases any player so the recording stops
     * playing along with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
        }
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }


    /**
     * Loads test.mp3 from the app's external music directory into a fresh MediaPlayer, releasing
     * any earlier player first.
     */
    private void startPlay() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer = new MediaPlayer();
            // Same directory that upload and uploadVoice send from; it is created if missing
            // before the path is handed to the player.
            File dir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
            if (!dir.exists()) {
                dir.mkdir();
            }
            mPlayer.setDataSource(dir + "/test.mp3");
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare is synchronous and returns once the file is ready to play.
            mPlayer.prepare();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPlayer.start();
                }
            });
            // On completion the still icon comes back, the player is released and set to null, and
            // bf goes false, so the next play tap loads the file again.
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
            e.printStackTrace();
            // An IOException from setDataSource or prepare shows the 播放失败 toast, and the player
            // stays unprepared.
            Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Pauses playback when leaving the screen and clears both isPausePlay and bf. The next play
     * tap therefore goes through startPlay and plays from the beginning instead of resuming.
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
     * Notices shown while a permission request is pending. onRequestPermissionsResult dismisses
     * them, so each has to be assigned before its request is made.
     */
    AlertDialog alertDialog;
    AlertDialog alertDialog2;
    /**
     * Set when a request is made from the add-picture or add-recording path. A denial opens the
     * settings prompt only when the matching flag is true.
     */
    private boolean first = false;
    private boolean first2 = false;
    /**
     * Request codes for the photo and recording permission groups. The value 111 here is separate
     * from activity request code 111 and handler message 111, because each travels through its own
     * callback.
     */
    public static final int PERMISSION_REQUEST_CODE = 0;
    public static final int PERMISSION_REQUEST_CODE_2 = 111;
    /**
     * Camera and storage permissions that must be granted before the gallery opens.
     */
    String[] permission = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    String[] permission2 = {
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * Only the first result entry decides each case: CAMERA for the photo group and RECORD_AUDIO
     * for the recording group. Either way the notice is closed, and on denial the matching
     * settings prompt follows when its flag is set.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限已被授予
                Log.d("Permission", "Permission granted!");
                alertDialog.dismiss();
            } else {
                // 权限被拒绝
                alertDialog.dismiss();
                if (first) {
                    showPermissionDialog();
                }
                Log.d("Permission", "Permission denied!");
            }
        }
        if (requestCode == PERMISSION_REQUEST_CODE_2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限已被授予
                Log.d("Permission", "Permission granted!");
                alertDialog2.dismiss();
            } else {
                // 权限被拒绝
                alertDialog2.dismiss();
                if (first2) {
                    showPermissionDialog2();
                }
                Log.d("Permission", "Permission denied!");
            }
        }
    }

    /**
     * Offers to open this app's system settings page after the photo permissions were denied. The
     * message joins the app_name and camera_qx strings.
     */
    private void showPermissionDialog() {
        BaseDialog tipDialog = BaseDialogManager.getInstance(ReleaseMissionActivity.this);
        tipDialog.setMessage(getString(R.string.app_name) + getString(R.string.camera_qx));
        tipDialog.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package: Uri names the package as a fixed string, so it has to match the
                // application id for the right settings page to open.
                intent.setData(Uri.parse("package:" + "com.lorrelin.zb.example.jz.zbw"));
                // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS open settings as a separate task
                // that leaves no entry in recents or in the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        tipDialog.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        tipDialog.show();
    }
    /**
     * Same settings prompt for the recording permission, with camera_ly_only as the message.
     */
    private void showPermissionDialog2() {
        BaseDialog tipDialog = BaseDialogManager.getInstance(ReleaseMissionActivity.this);
        tipDialog.setMessage(getString(R.string.app_name) + getString(R.string.camera_ly_only));
        tipDialog.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + "com.lorrelin.zb.example.jz.zbw"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        tipDialog.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        tipDialog.show();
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
                Toast.makeText(ReleaseMissionActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Created on the main thread together with the activity, so messages sent from OkHttp
     * callbacks are handled on the main thread and can touch views.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 111 means every picked picture was rejected with 1027 or 1029. The
                // dialog asks for new pictures, and the screen stays open with the grid unchanged.
                case 111:
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    headTitle.getRightTextView().setEnabled(true);
                    BaseDialog tipDialog = BaseDialogManager.getInstance(ReleaseMissionActivity.this);
                    tipDialog.setMessage("您添加的照片宽高比例不符合标准或格式不支持，请重新选择");
                    tipDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    tipDialog.show();
                    break;
                // Message 222 reports that only some pictures were rejected. Confirming the dialog
                // also closes the screen.
                case 222:
                    headTitle.getRightTextView().setEnabled(true);
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    BaseDialog tipDialog2 = BaseDialogManager.getInstance(ReleaseMissionActivity.this);
                    tipDialog2.setMessage("您添加的部分照片宽高比例不符合标准或格式不支持");
                    tipDialog2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    tipDialog2.show();
                    break;
            }
        }
    };
}
