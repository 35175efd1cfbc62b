/*
 * Shows one post fetched by its ID, and lets the viewer like it, comment, reply, play its voice
 * clip and put photos or its video into the growth album; the publisher can also edit, delete,
 * re-date, rotate, add or remove photos and add or delete the voice clip. getDetail is the hub: it
 * fills the views, rebuilds the comment and picture lists that the two inner adapters hold by
 * reference, and records the ids later requests send back. Most change requests end by calling
 * getDetail again, directly or through message 321 on handler. Adding photos is a chain:
 * onActivityResult filters picks, message 123 sends the first file, and each upload callback sends
 * the next until changeDT attaches the ids.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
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
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.info.CommentInfo;
import com.lorrelin.zb.example.jz.zbw.info.PicInfo;
import com.lorrelin.zb.example.jz.zbw.info.WrongInfo;
import com.lorrelin.zb.example.jz.zbw.mission.MissionDetailActivity;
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
import com.lorrelin.zb.example.jz.zbw.util.SmartPopupWindow;
import com.lorrelin.zb.example.jz.zbw.view.BackEditText;
import com.lorrelin.zb.example.jz.zbw.view.GridViewForScrollView;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;
import com.lorrelin.zb.example.jz.zbw.view.ListViewForScrollView;
import com.lorrelin.zb.example.jz.zbw.view.RoundedImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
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

/**
 * 动态详情
 */
@SuppressLint("NewApi")
public class SchoolTimeDetailActivity extends BaseActivity
{
    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.sv)
    ScrollView sv;
    @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvCheck)
    TextView tvCheck;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvTime)
    TextView tvTime;

    /**
     * Holds one cell per PicInfo in picList through MyAdapterPic; when the post has a video, its
     * cover takes the first cell.
     */
    @BindView(R.id.gridView)
    GridViewForScrollView gridView; // 显示图片
    @BindView(R.id.tvSF)
    TextView tvSF;

    /**
     * Shows how many photos are marked collected, as counted over the photo array in getDetail;
     * the video cell is not part of that count.
     */
    @BindView(R.id.tvInNum)
    TextView tvInNum;

    /**
     * Voice-clip player row; getDetail shows it when the post has a voice URL and hides it
     * otherwise, and a successful delmp3 hides it.
     */
    @BindView(R.id.llMp3)
    LinearLayout llMp3;

    @BindView(R.id.tvMp3Time)
    TextView tvMp3Time;

    @BindView(R.id.ivPlay)
    ImageView ivPlay;

    /**
     * gifMp3 and ivMp3 are swapped as a pair: the animated one is visible while a clip plays, the
     * static one while it is stopped or paused. Tapping either one, or ivPlay, runs the same
     * play/pause branch.
     */
    @BindView(R.id.gifMp3)
    GifImageView gifMp3;

    @BindView(R.id.ivMp3)
    ImageView ivMp3;

    /**
     * Like count; tapping it works like tapping the like icon.
     */
    @BindView(R.id.tvNumLike)
    TextView tvNumLike;

    @BindView(R.id.tvNumComment)
    TextView tvNumComment;

    /**
     * Comment block, hidden by getDetail when the post has no type "1" entries.
     */
    @BindView(R.id.llComment)
    LinearLayout llComment;

    @BindView(R.id.llLike)
    LinearLayout llLike;

    /**
     * Comma-joined names of everyone who liked, built in getDetail.
     */
    @BindView(R.id.tvLikePeople)
    TextView tvLikePeople;

    @BindView(R.id.tvCommentNumAll)
    TextView tvCommentNumAll;

    @BindView(R.id.ivLike)
    ImageView ivLike;

    @BindView(R.id.ivComment)
    ImageView ivComment;

    @BindView(R.id.tvComment)
    TextView tvComment;

    /**
     * Comment list fed by MyAdapter, which shares mcommentList.
     */
    @BindView(R.id.lvComment)
    ListViewForScrollView lvComment;

    /**
     * Add-voice entry; getDetail makes it visible only for the publisher and only when the post
     * has no voice clip.
     */
    @BindView(R.id.llAdd)
    LinearLayout llAdd;

    /**
     * Add-photo button; getDetail hides it for the publisher once the post holds 9 or more photos.
     */
    @BindView(R.id.ivAdd)
    ImageView ivAdd;

    @BindView(R.id.ivDel)
    ImageView ivDel;

    /**
     * Set from the cancollect field of each detail: "1" makes it true, "0" false, and any other
     * value leaves the previous value, which is true on the first load.
     */
    private boolean canCollect = true;

    /**
     * Current user's id from LocalData; compared with the publisher id to unlock owner-only
     * controls and sent as userid in most requests.
     */
    private String USERID;

    /**
     * Class and child ids are sent only by the collect and uncollect requests for photos and the
     * video.
     */
    private String CLASSID;

    private String CHILDID;

    /**
     * Publisher id from the last detail; it stays empty until the first load arrives, so
     * owner-only checks against it fail before then.
     */
    private String releaseUserID = "";

    /**
     * Post id taken from the "ID" extra; every request on this screen targets it.
     */
    private String ID;

    private int themeId;

    /**
     * Explainer shown at the top while the photo permission request is up;
     * onRequestPermissionsResult dismisses it for PERMISSION_REQUEST_CODE.
     */
    AlertDialog alertDialog; // 申请权限弹窗

    /**
     * Same role as alertDialog, for the recording permission request under
     * PERMISSION_REQUEST_CODE2.
     */
    AlertDialog alertDialog2; // 申请权限弹窗

    /**
     * Built once in initView; onViewClicked shows it only when the current user is the publisher.
     */
    TimePickerView pvBirthTime; // 修改时间

    /**
     * Popup content is inflated once and reused by every SmartPopupWindow the more button builds.
     */
    private View mPopupContentViewRight;

    /**
     * A new popup is built on each tap of the more button; the edit and delete handlers dismiss
     * it, which works because they can only be reached through that popup.
     */
    SmartPopupWindow popupWindowRight;

    TextView tvEdit;

    TextView tvDel;

    /**
     * Shown by initView before the first load; getDetail closes it when a non-empty response
     * arrives, and the upload and voice paths show and close it again.
     */
    LoadingDialog loadingDialog; // 加载框

    /**
     * "111" is the value before any detail has loaded, and delete refuses to run while it stays;
     * getDetail replaces it with the server's candel string, where "1" blocks deletion and hides
     * the collect control on each picture cell.
     */
    private String candel = "111"; // 是否可删除

    /**
     * Gets one LocalMedia per picture cell in getDetail, video cover first when present; cleared
     * on every reload.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Preview source list: the video URL first when there is a video, then each photo URL. It is
     * filled only when the post has photos, so it stays empty for a post whose only media is a
     * video.
     */
    private List<LocalMedia> selectListAll = new ArrayList<>();

    private List<LocalMedia> selectListAllYT = new ArrayList<>();

    /**
     * Photos picked for the current upload batch: replaced by each picker result, stripped of
     * unsupported formats, then walked by picNum in the upload chain. The picker also receives it
     * as its preselected set.
     */
    private List<LocalMedia> selectListAdd = new ArrayList<>();

    private int allPicNum = 0; // 所有图片数量

    /**
     * Starts at the number of photos to send and drops by one for each refused or failed photo;
     * the chain ends once the count of ids in newFilesID reaches it.
     */
    private int needUpLoadNum = 0; // 需要上传数量

    private int newSize = 0; // 添加的图片size

    /**
     * Free photo slots, 9 minus the current photo count; set only for the publisher when the post
     * has at most 9 photos, and passed to the picker as its maximum selection.
     */
    private int can = 0; // 可选图片size数量

    /**
     * Comma-joined fileids of the post's current photos, e.g. "5,7" for photos 5 and 7; rebuilt on
     * each load and passed to AllPicActivity.
     */
    private String oldFilesId = ""; // 原有图片FILESID

    /**
     * Comma-joined fileids returned by the uploads of the current batch; cleared when a batch
     * starts and on each load, and sent by changeDT.
     */
    private String newFilesID = ""; // 添加图片FILESID

    /**
     * Comments of type "1" only, rebuilt on each load and shared by reference with MyAdapter.
     */
    private List<CommentInfo> mcommentList = new ArrayList<>();

    /**
     * One PicInfo per grid cell, shared by reference with MyAdapterPic; both back handlers count
     * its entries marked collected.
     */
    private List<PicInfo> picList = new ArrayList<>();

    /**
     * Kept in a field so the comment request callback can dismiss the dialog that sent it.
     */
    CommentDialog dialogComment;

    /**
     * Same role for the reply dialog, dismissed from its request callback.
     */
    CommentDialogHF dialogCommentHF;

    /**
     * Set by a tap on a comment row just before CommentDialogHF is built: reWho becomes the
     * dialog's hint and reID the msgid of the reply.
     */
    private String reWho = "";

    private String reID = "";

    /**
     * Whether the current user has liked the post; set from selflikeflag, flipped after a
     * successful like or unlike, and used to pick like() or cancelLike() on a tap.
     */
    private boolean LIKE = false;

    /**
     * msgid of the current user's own like, sent by cancelLike; getDetail refreshes it after each
     * like.
     */
    private String likeID = "";

    private MyAdapter myAdapter;

    /**
     * Scratch object reused for each comment while getDetail parses the list.
     */
    CommentInfo commentInfo;

    /**
     * Player for the downloaded clip; created by startPlay and released on completion, in
     * startPlay's next run or in onDestroy.
     */
    private MediaPlayer mPlayer = null;

    /**
     * bf is true from the first play tap until playback completes or the screen pauses;
     * isPausePlay marks that the player within that run is paused. Together they pick start,
     * resume or pause in onViewClicked.
     */
    private boolean isPausePlay = false;
    private boolean bf = false;

    /**
     * Voice URL handed to the download thread in getDetail.
     */
    private String fileName = null;

    URL url;

    /**
     * Local clip uploaded after a recording: music dir/test.mp3, the same path the download writes
     * and startPlay reads.
     */
    File mFileVoice; // 待上传文件

    /**
     * Set to "1" when the edit screen or AllPicActivity is opened, so onResume reloads only after
     * those; reset to "0" once it has reloaded.
     */
    private String changeText = "0";

    /**
     * fileid returned by the voice upload, sent by upLoadVoiceID to attach the clip to the post.
     */
    private String mp3ID = ""; // 新增录音ID

    /**
     * voiceid from the last detail; delmp3 sends it as the clip to remove.
     */
    private String mp3IdOld = ""; // 老录音ID

    /**
     * Prefix that every request path on this screen is appended to.
     */
    String myUrl = "";

    /**
     * The "where" extra; "mission" or "book" makes a successful delete also finish
     * MissionDetailActivity or GrowthBookActivity.
     */
    String where = "";

    /**
     * iscollect of the video, kept across reloads and copied into the video's PicInfo.
     */
    private String videoCollected = "0";

    /**
     * Raw JSON array text of the post's video, as returned by the detail.
     */
    String video0 = "";

    /**
     * URL of the video, played when a post whose only media is a video gets its cell tapped.
     */
    String videoUrl = "";

    /**
     * fileid of the video, cleared on each load; a cell whose fileid equals it is treated as the
     * video by the collect controls.
     */
    String videoid = "";

    /**
     * Checked and requested together before recording; onRequestPermissionsResult looks only at
     * the result for the first entry, RECORD_AUDIO.
     */
    String[] permission2 = {
            "android.permission.RECORD_AUDIO",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * Set true when the recording permission request is sent and not cleared anywhere in this
     * class, so each later denial of that request offers the settings dialog.
     */
    private boolean first2 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, since it looks the bound ids up in the
        // inflated layout.
        setContentView(R.layout.activity_school_time_detail);
        ButterKnife.bind(this);

        // The prefix is read once per screen; a change to it afterwards is not seen here.
        myUrl =  new Constant().GetStringData(SchoolTimeDetailActivity.this,"");

        where = getIntent().getStringExtra("where");

        // initView reads the intent's ID and starts the first load, so where must be read before
        // it.
        initView();
    }

    private void initView()
    {
        // These three ids are read once per screen; a change to LocalData afterwards is not seen
        // here.
        USERID = new LocalData().GetStringData(SchoolTimeDetailActivity.this, "id");
        CLASSID = new LocalData().GetStringData(SchoolTimeDetailActivity.this, "classid");
        CHILDID = new LocalData().GetStringData(SchoolTimeDetailActivity.this, "childid");
        // 风格设置
        themeId = R.style.picture_QQ_style;

        ID = getIntent().getStringExtra("ID");

        // 加载
        loadingDialog = LoadingDialog.showDialog(SchoolTimeDetailActivity.this);
        // 评论的适配
        myAdapter = new MyAdapter(SchoolTimeDetailActivity.this);
        // Attached before the first load; until getDetail hands it mcommentList its own empty list
        // gives a count of 0.
        lvComment.setAdapter(myAdapter);

        // 照片展示
        myAdapterPic = new MyAdapterPic(SchoolTimeDetailActivity.this);
        // Same pattern for the picture grid, which gets picList from getDetail.
        gridView.setAdapter(myAdapterPic);
        // 获取信息
        getDetail(ID);

        // Inflated with no parent because SmartPopupWindow hosts it later.
        mPopupContentViewRight = getLayoutInflater().inflate(R.layout.popup_test, null);

        // The two menu entries are wired once here, but the popup holding them is rebuilt on every
        // tap of the more button.
        tvEdit = mPopupContentViewRight.findViewById(R.id.tvEdit);
        tvDel = mPopupContentViewRight.findViewById(R.id.tvDel);

        // Opens EditActivityActivity with the shown title and content; the placeholder 标题：无 is
        // sent as an empty title so it is not saved as real text.
        tvEdit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindowRight.dismiss();
                // Marks that onResume should reload if the edit screen sets need_refesh_detail to
                // "yes".
                changeText = "1";
                Intent intent = new Intent(SchoolTimeDetailActivity.this, EditActivityActivity.class);
                if (tvTitle.getText().toString().equals("标题：无"))
                {
                    intent.putExtra("TITLE", "");
                }
                else
                {
                    intent.putExtra("TITLE", tvTitle.getText().toString());
                }
                intent.putExtra("CONTENT", tvContent.getText().toString());
                intent.putExtra("ID", ID);
                startActivity(intent);
            }
        });

        // Delete asks for confirmation first; the request is sent only when candel from the last
        // load permits it.
        tvDel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindowRight.dismiss();
                // 弹窗
                BaseDialog dialog = BaseDialogManager.getInstance(SchoolTimeDetailActivity.this);
                dialog.setMessage("确定删除该动态吗?");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        // 删除
                        if (candel.equals("111"))
                        {
                            // candel still holds its initial "111", so no detail has loaded yet
                            // and deleting is refused for now.
                            Toast.makeText(SchoolTimeDetailActivity.this, "请稍后重试！", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            if (candel.equals("1"))
                            {
                                // candel "1" marks a post that cannot be deleted.
                                Toast.makeText(SchoolTimeDetailActivity.this, "自我介绍不可删除", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                // The delete request carries only the user and post ids.
                                Map<String, String> maps = new HashMap<String, String>();
                                maps.put("userid", USERID);
                                maps.put("replayid", ID);
                                Log.e("删除动态maps===", String.valueOf(maps));
                                HttpClient.post(SchoolTimeDetailActivity.this, myUrl + "app/delReplay", maps, new HttpResponseHandler()
                                {
                                    @Override
                                    public void onSuccess(String response)
                                    {
                                        super.onSuccess(response);
                                        if (!TextUtils.isEmpty(response))
                                        {
                                            Log.e("删除动态===", response);
                                            try
                                            {
                                                JSONObject jsonObject = new JSONObject(response);
                                                String msg = jsonObject.getString("msg");
                                                if (msg.equals("success"))
                                                {
                                                    // need_refesh "yes" is left in LocalData for other
                                                    // screens; this screen itself reads only
                                                    // need_refesh_detail.
                                                    new LocalData().SaveData(SchoolTimeDetailActivity.this, "need_refesh", "yes");
                                                    Toast.makeText(SchoolTimeDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();

                                                    // where picks which parent screen closes too; any
                                                    // other value closes only this one.
                                                    if (where.equals("mission"))
                                                    {
                                                        // Reached through the static instance of
                                                        // MissionDetailActivity, which must still be set
                                                        // when a post opened from there is deleted.
                                                        MissionDetailActivity.instance.finish();
                                                    }
                                                    else if (where.equals("book"))
                                                    {
                                                        GrowthBookActivity.instance.finish();
                                                    }

                                                    // This screen closes after the parent, once the
                                                    // delete has succeeded.
                                                    finish();
                                                }
                                                else
                                                {
                                                    Toast.makeText(SchoolTimeDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            catch (JSONException e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Request request, IOException e)
                                    {
                                        super.onFailure(request, e);
                                        Toast.makeText(SchoolTimeDetailActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Picking a date writes it to tvTime as yyyy-MM-dd and saves at once; title and content
        // are read back from their views, while themeid and fileids go out empty.
        pvBirthTime = new TimePickerBuilder(this, new OnTimeSelectListener()
        {
            @Override
            public void onTimeSelect(Date date, View v)
            {
                // tvTime is updated before the request, so publishtime below is the formatted date
                // just picked.
                tvTime.setText(getTime2(date));
                // 开始修改时间
                Map<String, String> maps = new HashMap<String, String>();
                // The post id is sent as "id" here, not "replayid" as in the delete and detail
                // requests.
                maps.put("id", ID);
                maps.put("themeid", "");
                maps.put("fileids", "");
                maps.put("title", tvTitle.getText().toString());
                maps.put("content", tvContent.getText().toString());
                maps.put("publishtime", tvTime.getText().toString());

                Log.e("修改在园时光maps===", String.valueOf(maps));
                HttpClient.post(SchoolTimeDetailActivity.this, myUrl + "app/modReplay", maps, new HttpResponseHandler()
                {
                    @Override
                    public void onSuccess(String response)
                    {
                        super.onSuccess(response);
                        if (!TextUtils.isEmpty(response))
                        {
                            Log.e("修改在园时光===", response);
                            try
                            {
                                JSONObject jsonObject = new JSONObject(response);
                                String msg = jsonObject.getString("msg");
                                if (msg.equals("success"))
                                {
                                    // tvTime already shows the new date, so no reload follows
                                    // success.
                                    Toast.makeText(SchoolTimeDetailActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    Toast.makeText(SchoolTimeDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Request request, IOException e)
                    {
                        super.onFailure(request, e);
                        Toast.makeText(SchoolTimeDetailActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).build();

        // Title-bar back: counts the cells marked collected and hands the post id back to the
        // caller when there is at least one.
        headTitle.getBackLinearLayout().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Counts picList entries whose iscollect is "1", the video cell included.
                int isCollect = 0;
                for (int i = 0; i < picList.size(); i++)
                {
                    if (picList.get(i).getIscollect().equals("1"))
                    {
                        isCollect++;
                    }
                }
                // With at least one collected item the caller gets result code 1 and the post id
                // under REPID; otherwise the growth book screen, when it exists, closes along with
                // this one.
                if (isCollect > 0)
                {
                    Intent intent = new Intent();
                    intent.putExtra("REPID", ID);
                    setResult(1, intent);
                    finish();
                }
                else
                {
                    // The static instance is checked for null because this screen may have been
                    // opened without GrowthBookActivity behind it.
                    if (GrowthBookActivity.instance != null)
                    {
                        GrowthBookActivity.instance.finish();
                    }

                    finish();
                }
            }
        });
    }

    /**
     * Formats with the pattern yyyy-MM-dd in the default locale, giving a four-digit year and
     * two-digit month and day joined by dashes.
     */
    public String getTime2(Date date)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    /**
     * The flag is cleared whenever it is seen, but a reload happens only if the edit screen or
     * AllPicActivity was opened from here. The other writers of this flag, changeDT and photo
     * deletion, reload on their own through message 321.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if (new LocalData().GetStringData(SchoolTimeDetailActivity.this, "need_refesh_detail").equals("yes"))
        {
            new LocalData().SaveData(SchoolTimeDetailActivity.this, "need_refesh_detail", "no");
            if (changeText.equals("1"))
            {
                getDetail(ID);
                // Reset only after reloading, so a later flag set by another writer does not
                // reload unless the edit or picture screen is opened again.
                changeText = "0";
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Acts only on the first back event of a press; repeats of a held key are skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0)
        {
            int isCollect = 0;
            for (int i = 0; i < picList.size(); i++)
            {
                if (picList.get(i).getIscollect().equals("1"))
                {
                    isCollect++;
                }
            }

            // Same result as the title-bar back: result code 1 with REPID when anything is
            // collected.
            if (isCollect > 0)
            {
                Intent intent = new Intent();
                intent.putExtra("REPID", ID);
                setResult(1, intent);
                finish();
            }
            else
            {
                // Unlike the title-bar back, this also checks isFinishing before closing
                // GrowthBookActivity.
                if (GrowthBookActivity.instance != null && !GrowthBookActivity.instance.isFinishing())
                {
                    GrowthBookActivity.instance.finish();
                }

                finish();
            }
        }
        // Returns false for every key and never calls super.onKeyDown, so keys other than back get
        // no handling in this method.
        return false;
    }


    /**
     * Loads the post and rebuilds all screen state from it; a change anywhere else on this screen
     * reaches the views only through this method.
     */
    private void getDetail(String ID)
    {
        // The post id and the current user id go as GET parameters.
        Map<String, String> params = new HashMap<String, String>();
        params.put("replayid", ID);
        params.put("userid", USERID);
        Log.e("获取动态详情maps===", String.valueOf(params));
        HttpClient.get(SchoolTimeDetailActivity.this, myUrl + "app/getReplayinfo", params, new HttpResponseHandler()
        {
            @Override
            public void onSuccess(String response)
            {
                super.onSuccess(response);
                if (!TextUtils.isEmpty(response))
                {
                    Log.e("获取动态详情===", response);
                    // Closed on any non-empty response, before msg is checked, so a refused load
                    // also ends the loading dialog.
                    if (loadingDialog.isShowing())
                    {
                        loadingDialog.dismiss();
                    }

                    try
                    {
                        JSONObject jsonObject = new JSONObject(response);
                        String msg = jsonObject.getString("msg");
                        if (msg.equals("success"))
                        {
                            // Both id lists are rebuilt from this response; newFilesID is cleared
                            // too, which is why changeDT sends it before the reload it triggers.
                            oldFilesId = "";
                            newFilesID = "";

                            JSONObject object = new JSONObject(jsonObject.getString("data"));
                            String id = object.optString("id"); // 动态ID
                            String type = object.optString("type"); // 动态类型
                            // A post of type "8" is shown by ReleaseLetterActivity instead, and
                            // this screen closes.
                            if (type.equals("8"))
                            {
                                Intent intent = new Intent(SchoolTimeDetailActivity.this, ReleaseLetterActivity.class);
                                intent.putExtra("ID",id);
                                startActivity(intent);
                                finish();
                            }
                            else // 在园动态
                            {
                                // Each field is read with optString, so a missing key yields an
                                // empty string rather than an exception.
                                String themeName = object.optString("themeName"); // 动态主题
                                String voice = object.optString("voice"); // 动态录音
                                String date = object.optString("date");

                                String ctime = object.optString("ctime"); // 动态在园时间
                                String title = object.optString("title"); // 动态标题
                                String content = object.optString("content"); // 动态内容
                                String commentlist = object.optString("commentlist"); // 评论列表
                                String repalyPerson = object.optString("repalyPerson"); // 动态姓名
                                String photo = object.optString("photo"); // 动态照片
                                String unsee = object.optString("unsee");
                                String user_pic = object.optString("user_pic"); // 头像
                                String selflikeflag = object.optString("selflikeflag"); // 是否已点赞 1是已赞 0是未赞
                                String selflikemsgid = object.optString("selflikemsgid"); // 已赞的msgid
                                String candel = object.optString("candel"); // 是否可删除
                                String user_id = object.optString("user_id"); // 动态发布人ID
                                String cancollect = object.optString("cancollect"); // 能否采集
                                String voiceid = object.optString("voiceid"); // 录音老id
                                // Raw JSON array text of the video; an empty value means the post
                                // has no video.
                                video0 = object.optString("video"); // 视频

                                String videocoverid1 = "";
                                String videoid1 = "";
                                String videoUrl1 = "";
                                String videoCoverUrl1 = "";

                                videoid = "";
                                // Only the first element of the video array is read; further
                                // elements are ignored.
                                if (video0 != null && !video0.isEmpty()) {
                                    JSONArray array = new JSONArray(video0);
                                    JSONObject object0 = (JSONObject) array.get(0);
                                    videoCoverUrl1 = object0.optString("videoCoverUrl");
                                    videoid = object0.optString("videoid");
                                    videoUrl1 = object0.optString("videoUrl");
                                    videoCollected = object0.optString("iscollect");
                                    videocoverid1 = object0.optString("videoCoverid");
                                    videoUrl = videoUrl1;
                                }

                                // Kept so delmp3 can name the current clip.
                                mp3IdOld = voiceid;

                                // Values other than "1" or "0" leave canCollect as it was.
                                if (cancollect.equals("1"))
                                {
                                    canCollect = true;
                                }
                                else if (cancollect.equals("0"))
                                {
                                    canCollect = false;
                                }

                                // The local candel shadows the field, hence the qualified
                                // assignment.
                                SchoolTimeDetailActivity.this.candel = candel;
                                releaseUserID = user_id;

                                // Only the publisher gets the more button with edit and delete.
                                if (user_id.equals(USERID))
                                {
                                    headTitle.getRightLinearlayout().setVisibility(View.VISIBLE);
                                    headTitle.getRightImage().setImageDrawable(getResources().getDrawable(R.drawable.more));
                                    headTitle.getRightImage().setOnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            // A new popup 320 wide and wrapping its content height
                                            // is built on every tap; touches outside close it.
                                            SchoolTimeDetailActivity.this.popupWindowRight = SmartPopupWindow.Builder.build(SchoolTimeDetailActivity.this, mPopupContentViewRight)
                                                    .setOutsideTouchDismiss(true)
                                                    .setSize(320, ViewGroup.LayoutParams.WRAP_CONTENT)
                                                    .createPopupWindow();

                                            popupWindowRight.showAtAnchorView(v, 2, 0);
                                        }
                                    });
                                }

                                // Refreshed on every load, so after like() succeeds and reloads,
                                // cancelLike sends the new like's id.
                                likeID = selflikemsgid;
                                // Raw photo JSON, passed unchanged to AllPicActivity.
                                allPhoto = photo;// 获取全部图片

                                // selflikeflag "1" means the user has already liked; any other
                                // value shows the unliked icon.
                                if (selflikeflag.equals("1")) // 已赞
                                {
                                    LIKE = true;
                                    ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_like));
                                }
                                else
                                {
                                    LIKE = false;
                                    ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_unselected_like_orange));
                                }

                                // isFinishing skips view updates for a response that arrives after
                                // the screen has started closing.
                                if (SchoolTimeDetailActivity.this != null && !isFinishing())
                                {
                                    Glide.with(SchoolTimeDetailActivity.this).load(user_pic).into(ivHead);
                                    tvName.setText(repalyPerson);
                                    // An empty title shows the placeholder 标题：无, which the edit
                                    // handler maps back to empty.
                                    if (title.equals(""))
                                    {
                                        tvTitle.setText("标题：无");
                                    }
                                    else
                                    {
                                        tvTitle.setText(title);
                                    }
                                    tvContent.setText(content);
                                    tvTime.setText(ctime);

                                    // Every list is cleared before rebuilding so a reload does not
                                    // double entries; the adapters hold these same lists and are
                                    // refreshed below.
                                    mcommentList.clear();
                                    selectList.clear();
                                    selectListAdd.clear();
                                    selectListAll.clear();
                                    selectListAllYT.clear();
                                    picList.clear();

                                    // An empty string or "[]" means no comments or likes, which
                                    // sends both counts to zero in the else branch.
                                    if (!commentlist.equals("") && !commentlist.equals("[]"))
                                    {
                                        JSONArray jsonArray = new JSONArray(commentlist);

                                        int numComment = 0;
                                        int numLike = 0;
                                        String whoLike = "";
                                        // Entries of type "1" are comments and type "2" likes; one
                                        // pass builds the comment list, both counts and the liker
                                        // names.
                                        for (int i = 0; i < jsonArray.length(); i++)
                                        {
                                            JSONObject object1 = new JSONObject(String.valueOf(jsonArray.get(i)));
                                            String type1 = object1.optString("type"); // 类型 1评论 2点赞
                                            String user_nickname = object1.optString("user_nickname");
                                            String replaytousername = object1.optString("replaytousername");
                                            String user_jzdegree = object1.optString("user_jzdegree");
                                            String content1 = object1.optString("content");
                                            String user_pic1 = object1.optString("user_pic");
                                            String ctime1 = object1.optString("ctime");
                                            String commentId = object1.optString("id");
                                            String userid = object1.optString("userid");
                                            String replaytoid = object1.optString("replaytoid");
                                            String jzdegree = object1.optString("jzdegree");
                                            String replaytouser_jzdegree = object1.optString("replaytouser_jzdegree");
                                            // Only comments become CommentInfo rows; likes are
                                            // just counted and named.
                                            if (type1.equals("1"))
                                            {

                                                commentInfo = new CommentInfo();
                                                commentInfo.setId(commentId);
                                                commentInfo.setUser_nickname(user_nickname);
                                                commentInfo.setContent(content1);
                                                commentInfo.setUser_pic(user_pic1);
                                                commentInfo.setCtime(ctime1);
                                                commentInfo.setReplaytousername(replaytousername);
                                                commentInfo.setUser_jzdegree(user_jzdegree);
                                                commentInfo.setReplaytoid(replaytoid);
                                                commentInfo.setUserid(userid);
                                                commentInfo.setJzdegree(jzdegree);
                                                commentInfo.setReplaytouser_jzdegree(replaytouser_jzdegree);
                                                mcommentList.add(commentInfo);
                                            }

                                            // The adapter gets the same list on each pass and is
                                            // refreshed, so after the loop it shows every comment
                                            // once.
                                            myAdapter.add(mcommentList);
                                            myAdapter.notifyDataSetChanged();

                                            if (type1.equals("1"))
                                            {
                                                numComment++;
                                            }
                                            else if (type1.equals("2"))
                                            {
                                                // Likers are joined with commas, each as nickname or
                                                // nickname的degree: a like by A with degree 妈妈 and
                                                // one by B with none give "A的妈妈,B".
                                                numLike++;
                                                if (whoLike.equals(""))
                                                {
                                                    if (user_jzdegree.equals(""))
                                                    {
                                                        whoLike = user_nickname;
                                                    }
                                                    else
                                                    {
                                                        whoLike = user_nickname + "的" + user_jzdegree;
                                                    }
                                                }
                                                else
                                                {
                                                    if (user_jzdegree.equals(""))
                                                    {
                                                        whoLike = whoLike + "," + user_nickname;
                                                    }
                                                    else
                                                    {
                                                        whoLike = whoLike + "," + user_nickname + "的" + user_jzdegree;
                                                    }
                                                }
                                            }
                                        }

                                        // The like row is hidden at zero, but the count is still
                                        // written as "0".
                                        if (numLike == 0)
                                        {
                                            llLike.setVisibility(View.GONE);
                                            tvNumLike.setText(numLike + "");
                                            tvLikePeople.setText("");
                                        }
                                        else
                                        {
                                            llLike.setVisibility(View.VISIBLE);
                                            tvNumLike.setText(numLike + "");
                                            tvLikePeople.setText(whoLike);
                                        }

                                        // The total goes both into the block header, e.g. 评论（3),
                                        // and into the small counter.
                                        if (numComment == 0)
                                        {
                                            llComment.setVisibility(View.GONE);
                                        }
                                        else
                                        {
                                            llComment.setVisibility(View.VISIBLE);
                                            tvCommentNumAll.setText("评论（" + numComment + ")");
                                            tvNumComment.setText(numComment + "");
                                        }

                                    }
                                    else
                                    {
                                        // No entries at all: both counters read "0" and both
                                        // blocks hide.
                                        tvNumComment.setText("0");
                                        tvNumLike.setText("0");
                                        llComment.setVisibility(View.GONE);
                                        llLike.setVisibility(View.GONE);
                                    }

                                    // 设置录音
                                    if (voice.contains("null") || voice.equals(""))
                                    {
                                        // A missing voice arrives as an empty string or text
                                        // containing "null"; the player row hides and, for the
                                        // publisher, the add-voice entry shows.
                                        llMp3.setVisibility(View.GONE);
                                        if (USERID.equals(user_id))
                                        {
                                            llAdd.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    else
                                    {
                                        // The add entry hides, so a post carries one clip at a
                                        // time; delmp3 shows it again.
                                        llMp3.setVisibility(View.VISIBLE);
                                        llAdd.setVisibility(View.GONE);
                                        // The download runs on its own thread because network I/O
                                        // is not allowed on the main thread; the clip always lands
                                        // at music dir/test.mp3, overwriting the previous one.
                                        new Thread(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                fileName = voice;
                                                try
                                                {
                                                    // fileName holds the voice value from the detail,
                                                    // used directly as the download URL.
                                                    url = new URL(fileName);
                                                    // 一、打开连接
                                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                                    // 二、获取文件的输入流
                                                    InputStream in = conn.getInputStream();
                                                    // The same directory is used by startPlay and by the
                                                    // recording upload in onActivityResult.
                                                    File root = getExternalFilesDir(Environment.DIRECTORY_MUSIC);// 存放音频文件的目录
                                                    if (!root.exists())// 目录不存在
                                                    {
                                                        root.mkdir();//没有就创建
                                                    }

                                                    // 三、将网络资源文件保存到本地
                                                    OutputStream out = new FileOutputStream(root + "/test.mp3");
                                                    // Copies in 4 KiB chunks until read returns -1 at
                                                    // end of stream.
                                                    int len = -1;
                                                    byte[] buff = new byte[1024 * 4];
                                                    while ((len = in.read(buff)) != -1)
                                                    {
                                                        out.write(buff, 0, len);
                                                    }
                                                    // 四、关闭
                                                    out.flush();
                                                    // Both streams are closed only on success; an
                                                    // exception skips these closes and lands in the
                                                    // catch blocks.
                                                    out.close();
                                                    in.close();

                                                    // View changes must run on the main thread, hence
                                                    // runOnUiThread.
                                                    runOnUiThread(new Runnable()
                                                    {
                                                        @Override
                                                        public void run()
                                                        {
                                                            llMp3.setVisibility(View.VISIBLE);
                                                        }
                                                    });
                                                }
                                                catch (MalformedURLException e)
                                                {
                                                    e.printStackTrace();
                                                }
                                                catch (IOException e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();
                                    }

                                    // 处理照片
                                    if (photo.equals("null") || photo.equals("")|| photo.equals("[]"))
                                    {
                                        // With no photos the grid holds a single cell built from
                                        // the video fields, cover as image and video URL marking
                                        // it as video; with no video either, that cell carries
                                        // empty strings.
                                        LocalMedia media = new LocalMedia();
                                        media.setPath(videoCoverUrl1);
                                        selectList.add(media);

                                        picInfo = new PicInfo();
                                        picInfo.setUrl(videoCoverUrl1);
                                        picInfo.setFileid(videoid);
                                        picInfo.setIscollect(videoCollected);
                                        picInfo.setVideo(videoUrl1);
                                        picInfo.setVideoCoverid(videocoverid1);
                                        picList.add(picInfo);

                                        // The adapter is handed the same picList each time, so
                                        // calling add again later does not duplicate cells.
                                        myAdapterPic.add(picList);
                                        myAdapterPic.notifyDataSetChanged();

                                    }
                                    else
                                    {

                                        // A video is added first so it occupies cell 0, the
                                        // position the preview code checks for a video.
                                        if (!videoUrl1.isEmpty()) {
                                            LocalMedia media = new LocalMedia();
                                            media.setPath(videoCoverUrl1);
                                            selectList.add(media);

                                            picInfo = new PicInfo();
                                            picInfo.setUrl(videoCoverUrl1);
                                            picInfo.setFileid(videoid);
                                            picInfo.setIscollect(videoCollected);
                                            picInfo.setVideo(videoUrl1);
                                            picInfo.setVideoCoverid(videocoverid1);
                                            picList.add(picInfo);

                                            myAdapterPic.add(picList);
                                            myAdapterPic.notifyDataSetChanged();
                                        }

                                        // Photos are parsed twice below: the first pass builds
                                        // grid cells and the collected count, the second the
                                        // preview lists and oldFilesId.
                                        JSONArray jsonArray = new JSONArray(photo);
                                        // show is capped at 9 but only logged; the grid lists
                                        // every photo.
                                        int show = 9;
                                        if (jsonArray.length() > 9) // 大于9，不能再添加
                                        {
                                            show = 9;
                                            // Past 9 photos the add button hides for the publisher
                                            // and can keeps whatever it held before.
                                            if (USERID.equals(user_id))
                                            {
                                                ivAdd.setVisibility(View.GONE);
                                            }
                                        }
                                        else // 不大于9
                                        {
                                            show = jsonArray.length();
                                            if (USERID.equals(user_id))
                                            {
                                                // Exactly 9 photos hide the add button and set can
                                                // to 0; fewer leave 9 minus the count, e.g. 6 photos
                                                // give can 3 for the picker.
                                                if (jsonArray.length() == 9)
                                                {
                                                    can = 0;
                                                    ivAdd.setVisibility(View.GONE);
                                                }
                                                else
                                                {
                                                    ivAdd.setVisibility(View.VISIBLE);
                                                    can = 9 - jsonArray.length();
                                                }
                                            }
                                        }

                                        Log.e("show ===", show + "");

                                        // Counts photos whose iscollect is "1"; the video is not
                                        // included here.
                                        int isCollect = 0;
                                        for (int i = 0; i < jsonArray.length(); i++)
                                        {
                                            JSONObject object1 = new JSONObject(String.valueOf(jsonArray.get(i)));
                                            String url = object1.optString("url");
                                            String fileid = object1.optString("fileid");
                                            String iscollect = object1.optString("iscollect");
                                            LocalMedia media = new LocalMedia();
                                            media.setPath(url);
                                            selectList.add(media);

                                            if (iscollect.equals("1"))
                                            {
                                                isCollect++;
                                            }
                                            // Photo cells get no video URL or cover id, so
                                            // MyAdapterPic shows no play icon on them.
                                            picInfo = new PicInfo();
                                            picInfo.setUrl(url);
                                            picInfo.setFileid(fileid);
                                            picInfo.setIscollect(iscollect);
                                            picList.add(picInfo);
                                        }

                                        // The video URL goes first into selectListAll so the
                                        // preview can spot it by its .mp4 ending at index 0.
                                        if (!videoUrl1.isEmpty()) {
                                            LocalMedia media = new LocalMedia();
                                            LocalMedia mediaYT = new LocalMedia();
                                            media.setPath(videoUrl1);
                                            mediaYT.setPath(videoUrl1);
                                            selectListAll.add(media);
                                        }

                                        // Second pass over the same photos: fills the two preview
                                        // lists in photo order and joins the ids.
                                        for (int i = 0; i < jsonArray.length(); i++)
                                        {

                                            JSONObject object1 = new JSONObject(String.valueOf(jsonArray.get(i)));
                                            String url = object1.optString("url");
                                            String fileid = object1.optString("fileid");
                                            String iscollect = object1.optString("iscollect");
                                            LocalMedia media = new LocalMedia();
                                            LocalMedia mediaYT = new LocalMedia();
                                            media.setPath(url);
                                            // The preview list gets each URL with "@scale1.jpg"
                                            // removed; the grid list keeps the URL as received.
                                            mediaYT.setPath(url.replace("@scale1.jpg", ""));
                                            selectListAll.add(media);
                                            selectListAllYT.add(mediaYT);

                                            // The first id starts the list and later ones follow
                                            // after a comma; an id already contained in the string
                                            // is skipped.
                                            if (oldFilesId.equals(""))
                                            {
                                                oldFilesId = fileid;
                                            }
                                            else
                                            {
                                                if (!oldFilesId.contains(fileid))
                                                {
                                                    oldFilesId = oldFilesId + "," + fileid;
                                                }
                                            }
                                        }
                                        // Shows the photo collected count from the first pass.
                                        tvInNum.setText("放入成长册" + isCollect + "张");

                                        myAdapterPic.add(picList);
                                        myAdapterPic.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                        else
                        {
                            // A refused load also closes the loading dialog and shows the server's
                            // message.
                            if (loadingDialog.isShowing())
                            {
                                loadingDialog.dismiss();
                            }
                            Toast.makeText(SchoolTimeDetailActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                            // When the message is 活动不存在 the post is gone: other screens are told
                            // to refresh through need_refesh and this one closes.
                            if (jsonObject.getString("msg").equals("活动不存在"))
                            {
                                new LocalData().SaveData(getApplicationContext(), "need_refesh", "yes");
                                finish();
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e)
            {
                super.onFailure(request, e);
                // A network failure leaves the current views as they are.
                Toast.makeText(SchoolTimeDetailActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * File being uploaded in the photo chain; reassigned before each upload call.
     */
    File mFile; // 上传

    // 事件处理
    @OnClick({
            R.id.gifMp3, R.id.ivAdd, R.id.ivDel, R.id.ivLike, R.id.ivMp3, R.id.ivPlay,
            R.id.llAdd, R.id.tvCheck, R.id.tvComment, R.id.tvNumLike, R.id.tvTime
    })
    public void onViewClicked(View view)
    {

        // When MyUtil.isFastClick() returns true the click is dropped, so a double tap does not
        // run an action twice.
        if (MyUtil.isFastClick())
        {
            return;
        }

        switch (view.getId())
        {
            case R.id.tvTime: // 修改时间
                // Only the publisher can change the date; others get no response to the tap.
                if (releaseUserID.equals(USERID))
                {
                    pvBirthTime.show();
                }
                break;
            case R.id.ivAdd: // 加号处
                addPic();
                break;
            case R.id.ivDel: // 删除录音
                // A running clip is paused first so it does not keep playing under the confirm
                // dialog.
                if (bf)
                {
                    ivMp3.setVisibility(View.VISIBLE);
                    gifMp3.setVisibility(View.GONE);
                    if (mPlayer != null)
                    {
                        mPlayer.pause();
                    }
                    isPausePlay = true;
                }

                // Shown before the confirm dialog; delmp3's callbacks or 取消 dismiss it.
                if (!loadingDialog.isShowing())
                {
                    loadingDialog.show();
                }
                // 弹窗
                BaseDialog dialog = BaseDialogManager.getInstance(SchoolTimeDetailActivity.this);
                dialog.setMessage("是否确认删除该录音?");
                // Confirm runs delmp3, whose callbacks close the loading dialog shown above.
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        //删除录音
                        delmp3();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        if (loadingDialog.isShowing())
                        {
                            loadingDialog.dismiss();
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.llAdd: // 添加录音
                // 录音权限
                boolean permissionOK2 = PermissionUtils.checkPermissionsGroup(SchoolTimeDetailActivity.this, permission2);
                Log.e("xxxxxxxx", permissionOK2 + "   111");
                // Without both permissions an explainer dialog is shown and the system request is
                // made; the recording screen opens only on a later tap with permissions granted.
                if (!permissionOK2)
                {
                    Log.e("xxxxxxxx", permissionOK2 + "   222");
                    // The explainer uses a custom layout with white title and message on a grey
                    // background.
                    AlertDialog.Builder builder = new AlertDialog.Builder(SchoolTimeDetailActivity.this);
                    @SuppressLint("InflateParams") View view1 = LayoutInflater.from(SchoolTimeDetailActivity.this).inflate(R.layout.dialog_message_layout, null);
                    TextView title = view1.findViewById(R.id.dialog_title); // 标题
                    title.setText("成长足迹申请权限");
                    title.setTextColor(Color.WHITE);
                    TextView message = view1.findViewById(R.id.message); // 内容
                    message.setText("添加录音需要获取您的录音权限，以此进行录音功能并保存录音文件");
                    message.setTextColor(Color.WHITE);

                    view1.setBackgroundColor(Color.parseColor("#B0B0B0"));

                    builder.setView(view1);
                    alertDialog2 = builder.create();

                    // The window is placed at the top with a half-transparent backdrop; a missing
                    // window skips that styling.
                    Window window = alertDialog2.getWindow();
                    if (window != null)
                    {
                        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000"))); // 半透明

                        WindowManager.LayoutParams layoutParams = window.getAttributes();
                        layoutParams.gravity = Gravity.TOP;             // 对话框显示在顶部

                        layoutParams.x = 0;
                        layoutParams.y = 0;
                        window.setAttributes(layoutParams);
                    }

                    // Touches outside do not close it; onRequestPermissionsResult does.
                    alertDialog2.setCancelable(false); // 点击空白处不能关闭
                    alertDialog2.show();

                    // Lets a denial of this request show the settings dialog.
                    first2 = true;

                    // Uses PERMISSION_REQUEST_CODE2, which routes the answer to the alertDialog2
                    // branch of onRequestPermissionsResult.
                    PermissionUtils.requestPermissions(SchoolTimeDetailActivity.this, permission2, PERMISSION_REQUEST_CODE2);
                }
                else
                {
                    // Request code 222; onActivityResult acts only when the result code is 222
                    // too.
                    startActivityForResult(new Intent(SchoolTimeDetailActivity.this, AddRecordingActivity.class), 222);
                }
                break;
            case R.id.tvComment: // 编辑评论
                // A new dialog per tap, kept in dialogComment so comment() can dismiss it.
                dialogComment = new CommentDialog(SchoolTimeDetailActivity.this);
                dialogComment.show();
                break;
            case R.id.ivPlay: // 播放
            case R.id.gifMp3:
            case R.id.ivMp3:
                // First tap starts a new run through startPlay; later taps toggle pause and
                // resume. E.g. tap, tap, tap gives play, pause, resume, while a tap after
                // completion or onPause starts the clip from the beginning.
                if (!bf)
                { // 开始播放
                    bf = true;
                    startPlay();
                    ivMp3.setVisibility(View.GONE);
                    gifMp3.setVisibility(View.VISIBLE);

                }
                else
                {
                    if (isPausePlay)
                    {
                        isPausePlay = false;
                        // Resumes the paused player without preparing it again.
                        mPlayer.start();
                        ivMp3.setVisibility(View.GONE);
                        gifMp3.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // Pausing keeps bf true so the next tap resumes instead of restarting.
                        ivMp3.setVisibility(View.VISIBLE);
                        gifMp3.setVisibility(View.GONE);
                        if (mPlayer != null)
                        {
                            mPlayer.pause();
                        }
                        isPausePlay = true;
                    }
                }
                break;
            case R.id.tvNumLike: // 点赞数量
            case R.id.ivLike: // 点赞图标
                // LIKE from the last load or the last successful toggle picks the request.
                if (LIKE)
                {
                    cancelLike();
                }
                else
                {
                    like();
                }
                break;
            case R.id.tvCheck:
                // Makes onResume reload if AllPicActivity sets need_refesh_detail to "yes".
                changeText = "1";
                Intent intent = new Intent(SchoolTimeDetailActivity.this, AllPicActivity.class);
                // ALL is the raw photo JSON from the last load, and fILESID, in that exact casing,
                // is the comma list of their fileids.
                intent.putExtra("ALL", allPhoto);
                intent.putExtra("ID", ID);
                intent.putExtra("fILESID", oldFilesId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Removes the voice clip whose id the last getDetail stored in mp3IdOld.
     */
    private void delmp3()
    {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("id", ID);
        // The clip is named through fileids, the same key the photo removal uses.
        maps.put("fileids", mp3IdOld);
        Log.e("删除录音maps===", String.valueOf(maps));
        HttpClient.post(SchoolTimeDetailActivity.this, myUrl + "app/delVoiceFileFromReplay", maps, new HttpResponseHandler()
        {
            @Override
            public void onSuccess(String response)
            {
                super.onSuccess(response);
                if (!TextUtils.isEmpty(response))
                {
                    Log.e("删除录音===", response);
                    // Closes the loading dialog that the ivDel tap showed before its confirm
                    // dialog.
                    if (loadingDialog.isShowing())
                    {
                        loadingDialog.dismiss();
                    }

                    try
                    {
                        JSONObject jsonObject = new JSONObject(response);
                        String msg = jsonObject.getString("msg");
                        if (msg.equals("success"))
                        {
                            // No reload follows, so mp3IdOld keeps the removed id until the next
                            // getDetail.
                            llMp3.setVisibility(View.GONE);
                            llAdd.setVisibility(View.VISIBLE);

                            Toast.makeText(SchoolTimeDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(SchoolTimeDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e)
            {
                super.onFailure(request, e);
                if (loadingDialog.isShowing())
                {
                    loadingDialog.dismiss();
                }
                Toast.makeText(SchoolTimeDetailActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 添加照片
    private void addPic()
    {
        // Without the storage and camera permissions an explainer is shown and the system request
        // made; with them the gallery opens for images only, multi-select up to can with
        // compression on, and results return to onActivityResult under
        // PictureConfig.CHOOSE_REQUEST.
        boolean permissionOK = PermissionUtils.checkPermissionsGroup(SchoolTimeDetailActivity.this, permission);

        if (!permissionOK)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(SchoolTimeDetailActivity.this);
            @SuppressLint("InflateParams") View view = LayoutInflater.from(SchoolTimeDetailActivity.this).inflate(R.layout.dialog_message_layout, null);
            TextView title = view.findViewById(R.id.dialog_title); // 标题
            title.setText("成长足迹申请权限");
            title.setTextColor(Color.WHITE);
            TextView message = view.findViewById(R.id.message); // 内容
            message.setText("选择照片像需要获取您的相机、相册、存储权限，以此访问相册资源，以及存储照片到本地相册中");
            message.setTextColor(Color.WHITE);

            view.setBackgroundColor(Color.parseColor("#B0B0B0"));

            builder.setView(view);
            alertDialog = builder.create();

            Window window = alertDialog.getWindow();
            if (window != null)
            {
                window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000"))); // 半透明

                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.TOP;             // 对话框显示在顶部

                layoutParams.x = 0;
                layoutParams.y = 0;
                window.setAttributes(layoutParams);
            }

            alertDialog.setCancelable(false); // 点击空白处不能关闭
            alertDialog.show();

            // Lets a denial of this request show the settings dialog.
            first = true;

            // Uses PERMISSION_REQUEST_CODE, routing the answer to the alertDialog branch of
            // onRequestPermissionsResult.
            PermissionUtils.requestPermissions(SchoolTimeDetailActivity.this, permission, PERMISSION_REQUEST_CODE);
        }
        else
        {
            // 进入相册
            PictureSelector.create(SchoolTimeDetailActivity.this)
                    .openGallery(PictureMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)// 主题样式设置
                    .isWeChatStyle(false)// 是否开启微信图片选择风格
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                    .selectionMode(PictureConfig.MULTIPLE) // 多选
                    .isPageStrategy(true, true)
                    .isSingleDirectReturn(true) // 单选模式下是否选中即返回
                    .isCamera(true) // 是否显示拍照按钮
                    .isZoomAnim(false)
                    .maxSelectNum(can)// 最大图片选择数量 int
                    .minSelectNum(0)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .openClickSound(false) // 是否开启点击声音 boolean
                    .selectionMedia(selectListAdd) // 是否传入已选图片 List<LocalMedia> list
                    .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                    .isGif(false)// 是否显示gif图片 boolean
                    .previewImage(true)// 是否可预览图片 boolean
                    .enablePreviewAudio(false) // 是否可播放音频 boolean
                    .enableCrop(false)// 是否裁剪 boolean
                    .hideBottomControls(false) // 是否显示uCrop工具栏 boolean
                    .compress(true)// 是否压缩 boolean
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .compressQuality(100)// 图片压缩后输出质量 0~ 100
                    .synOrAsy(true)//同步true或异步false 压缩
                    .isReturnEmpty(true)// 裁剪压缩是否可返回空
                    .isAndroidQTransform(false)// 是否需要处理Android Q 拷贝至应用沙盒的操作
                    .setRecyclerAnimationMode(-1)// RecyclerView 动画效果
                    .isUseCustomCamera(false)// 是否使用自定义相机
                    .isWithVideoImage(false) // 是否可同时选择图片和视频 boolean
                    .isMaxSelectEnabledMask(true)// 选择数到了时候，是否开启蒙层 boolean
                    .isAutomaticTitleRecyclerTop(false)// 连续点击标题栏RecyclerView是否滚动到顶部
                    .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }

    // 取消点赞
    private void cancelLike()
    {
        // Removes the like by its msgid; likeID must come from a load that already knew about the
        // like.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("userid", USERID);
        maps.put("msgid", likeID);
        Log.e("取消赞maps===", String.valueOf(maps));
        HttpClient.post(SchoolTimeDetailActivity.this, myUrl + "app/delMsgReplay", maps, new HttpResponseHandler()
        {
            @Override
            public void onSuccess(String response)
            {
                super.onSuccess(response);
                if (!TextUtils.isEmpty(response))
                {
                    Log.e("取消赞===", response);

                    try
                    {
                        JSONObject jsonObject = new JSONObject(response);
                        String msg = jsonObject.getString("msg");
                        if (msg.equals("success"))
                        {
                            // Icon and flag change at once; the reload that follows corrects
                            // counts and the liker list.
                            LIKE = false;
                            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_unselected_like_orange));
                            getDetail(ID);
                        }
                        else
                        {
                            Toast.makeText(SchoolTimeDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e)
            {
                super.onFailure(request, e);
                Toast.makeText(SchoolTimeDetailActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 点击点赞图标
    private void like()
    {
        // type "2" adds a like and targettpye "1" aims it at the post itself; msgid and content go
        // out empty.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("userid", USERID);
        maps.put("type", "2");
        maps.put("targettpye", "1");
        maps.put("replayid", ID);
        maps.put("msgid", "");
        maps.put("content", "");
        Log.e("点赞maps===", String.valueOf(maps));
        HttpClient.post(SchoolTimeDetailActivity.this, myUrl + "app/addMsgReplay", maps, new HttpResponseHandler()
        {
            @Override
            public void onSuccess(String response)
            {
                super.onSuccess(response);
                if (!TextUtils.isEmpty(response))
                {
                    Log.e("点赞===", response);

                    try
                    {
                        JSONObject jsonObject = new JSONObject(response);
                        String msg = jsonObject.getString("msg");
                        if (msg.equals("success"))
                        {
                            // The reload also refreshes likeID, which a later cancelLike needs.
                            LIKE = true;
                            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_like));
                            getDetail(ID);
                        }
                        else
                        {
                            Toast.makeText(SchoolTimeDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e)
            {
                super.onFailure(request, e);
                Toast.makeText(SchoolTimeDetailActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Dialog with one text field that posts a top-level comment on the post, using USERID and ID
     * of the enclosing activity.
     */
    public class CommentDialog extends AlertDialog
    {
        private BackEditText editText;
        private TextView send;

        public CommentDialog(Context context)
        {
            // Uses the CustomDialog style for every instance.
            this(context, R.style.CustomDialog);
        }

        protected CommentDialog(Context context, int style)
        {
            super(context, style);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // Layout and listeners are set in onCreate, which runs on the first show().
            init(getContext());
        }

        private void init(Context context)
        {
            // Back and touches outside both close it.
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            // Inflated with no parent; setContentView below attaches it to the dialog window.
            @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.dialog_comment, null);
            initView(view);
            initListener();
            setContentView(view);

            // Window params are applied after setContentView so the dialog spans the full width
            // and sits at the bottom.
            WindowManager.LayoutParams p = getWindow().getAttributes();
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            Window window = getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(p);
        }

        private void initListener()
        {
            // When the field gains focus the IME blocking flag is cleared so the keyboard can
            // attach to this dialog's window, and the keyboard is set to show.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {
                    if (hasFocus)
                    {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
            });
            // When BackEditText calls the PressBackCallBack, the dialog is dismissed.
            editText.setCallBack(new BackEditText.PressBackCallBack()
            {
                @Override
                public void callBack()
                {
                    dismiss();
                }
            });
            send.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Empty text is refused with a toast; whitespace-only text passes this check.
                    if (TextUtils.isEmpty(editText.getText().toString()))
                    {
                        //内容不能为空
                        Toast.makeText(getContext(), "评论内容不可为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    comment(editText.getText().toString());
                    // The field is cleared as soon as the request is sent, not after the reply.
                    editText.setText("");
                }
            });

        }

        /**
         * type "1" is a comment and targettpye "1" aims it at the post, so msgid stays empty.
         */
        private void comment(String msg)
        {
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("userid", USERID);
            maps.put("type", "1");
            maps.put("targettpye", "1");
            maps.put("replayid", ID);
            maps.put("msgid", "");
            maps.put("content", msg);
            Log.e("发表评论maps===", String.valueOf(maps));
            HttpClient.post(SchoolTimeDetailActivity.this, myUrl + "app/addMsgReplay", maps, new HttpResponseHandler()
            {
                @Override
                public void onSuccess(String response)
                {
                    super.onSuccess(response);
                    if (!TextUtils.isEmpty(response))
                    {
                        Log.e("发表评论===", response);

                        try
                        {
                            JSONObject jsonObject = new JSONObject(response);
                            String msg = jsonObject.getString("msg");
                            if (msg.equals("success"))
                            {
                                Toast.makeText(SchoolTimeDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                                // Both outcomes close the dialog; only success reloads the post.
                                dialogComment.dismiss();
                                getDetail(ID);
                            }
                            else
                            {
                                Toast.makeText(SchoolTimeDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                dialogComment.dismiss();
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Request request, IOException e)
                {
                    super.onFailure(request, e);
                    Toast.makeText(SchoolTimeDetailActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                }
            });
        }

        private void initView(View view)
        {
            editText = view.findViewById(R.id.edit_text);
            send = view.findViewById(R.id.send);
        }
    }

    /**
     * Same layout and behaviour as CommentDialog, but it posts a reply to the comment whose id is
     * in reID.
     */
    public class CommentDialogHF extends AlertDialog
    {
        private BackEditText editText;
        private TextView send;

        public CommentDialogHF(Context context)
        {
            this(context, R.style.CustomDialog);
        }

        protected CommentDialogHF(Context context, int style)
        {
            super(context, style);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            init(getContext());
        }

        private void init(Context context)
        {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.dialog_comment, null);
            initView(view);
            initListener();
            setContentView(view);

            WindowManager.LayoutParams p = getWindow().getAttributes();
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            Window window = getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(p);
        }

        private void initListener()
        {
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {
                    if (hasFocus)
                    {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
            });
            editText.setCallBack(new BackEditText.PressBackCallBack()
            {
                @Override
                public void callBack()
                {
                    dismiss();
                }
            });
            send.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (TextUtils.isEmpty(editText.getText().toString()))
                    {
                        //内容不能为空
                        Toast.makeText(getContext(), "评论内容不可为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // reID is read at send time, so it is the id stored by the row tap that opened
                    // this dialog.
                    comment(editText.getText().toString(), reID);
                    editText.setText("");
                }
            });

        }

        /**
         * targettpye "2" aims the comment at another comment, whose id goes as msgid.
         */
        private void comment(String msg, String reid)
        {
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("userid", USERID);
            maps.put("type", "1");
            maps.put("targettpye", "2");
            maps.put("replayid", ID);
            maps.put("msgid", reid);
            maps.put("content", msg);
            Log.e("回复评论maps===", String.valueOf(maps));
            HttpClient.post(SchoolTimeDetailActivity.this, myUrl + "app/addMsgReplay", maps, new HttpResponseHandler()
            {
                @Override
                public void onSuccess(String response)
                {
                    super.onSuccess(response);
                    if (!TextUtils.isEmpty(response))
                    {
                        Log.e("回复评论===", response);

                        try
                        {
                            JSONObject jsonObject = new JSONObject(response);
                            String msg = jsonObject.getString("msg");
                            if (msg.equals("success"))
                            {
                                Toast.makeText(SchoolTimeDetailActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
                                // Both outcomes close the reply dialog; only success reloads.
                                dialogCommentHF.dismiss();
                                getDetail(ID);
                            }
                            else
                            {
                                Toast.makeText(SchoolTimeDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                dialogCommentHF.dismiss();
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Request request, IOException e)
                {
                    super.onFailure(request, e);
                    Toast.makeText(SchoolTimeDetailActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                }
            });
        }

        private void initView(View view)
        {
            editText = view.findViewById(R.id.edit_text);
            send = view.findViewById(R.id.send);
            // The hint uses reWho as set by the row tap; initView runs in onCreate at the first
            // show(), so reWho must be set before show().
            editText.setHint("回复" + reWho);

        }
    }

    /**
     * List adapter for comments; each row shows who, when and what, and handles reply on tap and
     * delete on long press.
     */
    public class MyAdapter extends BaseAdapter
    {
        private Context context;
        private List<CommentInfo> mList = new ArrayList<>();

        public MyAdapter(Context context)
        {
            this.context = context;
        }

        /**
         * Stores the given list itself, so later clears and adds to that list show after
         * notifyDataSetChanged.
         */
        public void add(List<CommentInfo> list)
        {
            mList = list;
        }

        public int getCount()
        {
            if (mList != null)
            {
                return mList.size();
            }
            return 0;
        }

        /**
         * Returns the comment at that row.
         */
        public Object getItem(int position)
        {
            return mList.get(position);
        }

        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Rows are recycled through a ViewHolder kept in the view's tag.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_comment, null);

                holder.tvHF = convertView.findViewById(R.id.tvHF);
                holder.ivHead = convertView.findViewById(R.id.ivHead);
                holder.tvWho = convertView.findViewById(R.id.tvWho);
                holder.tvWhen = convertView.findViewById(R.id.tvWhen);
                holder.tvContent = convertView.findViewById(R.id.tvContent);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            final CommentInfo mInfo = mList.get(position);
            // An empty replaytoid marks a top-level comment; any other value shows the reply
            // marker.
            if (mInfo.getReplaytoid().equals("")) // 不是回复
            {
                holder.tvHF.setVisibility(View.GONE);
            }
            else // 是回复
            {
                holder.tvHF.setVisibility(View.VISIBLE);
            }

            // No degree and not a reply shows the nickname; no degree and a reply shows the
            // replied-to user as name的degree; with a degree and not a reply, nickname的degree; with
            // a degree and a reply, the replied-to user, adding 的degree only when that user has
            // one.
            if (mInfo.getUser_jzdegree().equals("")) // 评论者没有亲友
            {

                if (mInfo.getReplaytoid().equals(""))
                {
                    holder.tvWho.setText(mInfo.getUser_nickname());
                }
                else // 是回复
                {
                    holder.tvWho.setText(mInfo.getReplaytousername() + "的" + mInfo.getReplaytouser_jzdegree());
                }
            }
            else // 评论者有亲友
            {
                if (mInfo.getReplaytoid().equals("")) // 不是回复
                {
                    holder.tvWho.setText(mInfo.getUser_nickname() + "的" + mInfo.getUser_jzdegree()); // 评论者的
                }
                else // 是回复
                {

                    if (mInfo.getReplaytouser_jzdegree().equals("")) // 被评论者没有亲友
                    {
                        holder.tvWho.setText(mInfo.getReplaytousername());
                    }
                    else
                    {
                        holder.tvWho.setText(mInfo.getReplaytousername() + "的" + mInfo.getReplaytouser_jzdegree());
                    }
                }
            }

            // Time and content are shown as received.
            holder.tvWhen.setText(mInfo.getCtime());
            holder.tvContent.setText(mInfo.getContent());
            // Avatar is loaded by Glide from the comment's user_pic URL.
            Glide.with(SchoolTimeDetailActivity.this).load(mInfo.getUser_pic()).into(holder.ivHead);

            // Listeners are set again on every bind so a recycled row acts on its current comment.
            convertView.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // Replying to one's own comment is refused.
                    if (USERID.equals(mInfo.getUserid()))
                    {
                        Toast.makeText(context, "无法回复自己的评论", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // reWho joins nickname and degree with no separator, unlike the 的 form
                        // used in the rows.
                        reWho = mInfo.getUser_nickname() + mInfo.getUser_jzdegree();
                        reID = mInfo.getId();

                        // A new reply dialog per tap, kept in dialogCommentHF so its callback can
                        // dismiss it.
                        dialogCommentHF = new CommentDialogHF(SchoolTimeDetailActivity.this);
                        dialogCommentHF.show();
                    }
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    // Only the comment's author may delete it; others get a toast.
                    if (USERID.equals(mInfo.getUserid()))
                    {
                        // 弹窗
                        BaseDialog dialog = BaseDialogManager.getInstance(SchoolTimeDetailActivity.this);
                        dialog.setMessage("确定删除该评论吗?");
                        dialog.setPositiveButton("删除", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();

                                // 删除后台
                                Map<String, String> maps = new HashMap<String, String>();
                                maps.put("userid", USERID);
                                // The comment's id goes as msgid, the same request cancelLike uses
                                // for a like.
                                maps.put("msgid", mInfo.getId());
                                Log.e("删除评论maps===", String.valueOf(maps));
                                HttpClient.post(SchoolTimeDetailActivity.this, myUrl + "app/delMsgReplay", maps, new HttpResponseHandler()
                                {
                                    @Override
                                    public void onSuccess(String response)
                                    {
                                        super.onSuccess(response);
                                        if (!TextUtils.isEmpty(response))
                                        {
                                            Log.e("删除评论===", response);
                                            try
                                            {
                                                JSONObject jsonObject = new JSONObject(response);
                                                String msg = jsonObject.getString("msg");
                                                if (msg.equals("success"))
                                                {
                                                    // Reloading rebuilds mcommentList and the counts
                                                    // without the removed comment.
                                                    getDetail(ID);
                                                    Toast.makeText(SchoolTimeDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                                }
                                                else
                                                {
                                                    Toast.makeText(SchoolTimeDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            catch (JSONException e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Request request, IOException e)
                                    {
                                        super.onFailure(request, e);
                                        Toast.makeText(SchoolTimeDetailActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                    else
                    {
                        Toast.makeText(context, "无法删除他人的评论", Toast.LENGTH_SHORT).show();
                    }
                    // Returning true consumes the long press so the click listener does not also
                    // fire.
                    return true;
                }
            });

            return convertView;
        }

        /**
         * Caches the five row views found at inflation.
         */
        class ViewHolder
        {
            private TextView tvHF; // 是不是回复
            private RoundedImageView ivHead; // 头像
            private TextView tvWho; // 谁
            private TextView tvWhen; // 何时
            private TextView tvContent; // 评论内容
        }
    }


    /**
     * Plays the local clip at music dir/test.mp3 with a fresh MediaPlayer, releasing any earlier
     * one first.
     */
    private void startPlay()
    {
        // An earlier player is released so only one exists at a time.
        if (mPlayer != null)
        {
            mPlayer.release();
            mPlayer = null;
        }
        mPlayer = new MediaPlayer();
        try
        {
            /**
             * 使用Android系统播放器来播放音频,以下为必要设置步骤
             */
            mPlayer = new MediaPlayer();

            // The directory is created if missing, but the clip itself must already have been
            // downloaded there.
            File root = getExternalFilesDir(Environment.DIRECTORY_MUSIC);// 存放音频文件的目录
            if (!root.exists())// 目录不存在
            {
                root.mkdir();//没有就创建
            }

            // Reads the file the download thread in getDetail writes.
            mPlayer.setDataSource(root + "/test.mp3");

            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare() runs synchronously on the main thread and throws IOException when the file
            // is missing or unreadable, which lands in the catch below.
            mPlayer.prepare();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {
                @Override
                public void onPrepared(MediaPlayer mp)
                {
                    mPlayer.start();

                }
            });
            // On completion the icons reset, the player is released and bf clears, so the next tap
            // starts a new run.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    ivMp3.setVisibility(View.VISIBLE);
                    gifMp3.setVisibility(View.GONE);
                    mPlayer.release();
                    mPlayer = null;
                    bf = false;
                }
            });
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // A failed prepare shows 播放失败, while bf stays true from the tap.
            Toast.makeText(SchoolTimeDetailActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Stops and releases the player so it does not outlive the screen.
        if (mPlayer != null)
        {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        // Pausing and clearing both flags means the next play tap goes through startPlay, which
        // releases this player and plays the clip from the start.
        if (mPlayer != null)
        {
            mPlayer.pause();
            isPausePlay = false;
            bf = false;
        }
        super.onPause();
    }

    // 添加录音、选择照片的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Handles both the recording screen's result and the picker's result.
        super.onActivityResult(requestCode, resultCode, data);

        // Both the request code and the result code must be 222 for the recording branch.
        if (requestCode == 222 && resultCode == 222)
        {
            // The extra "have" must read "true" before anything is uploaded.
            if (data.getStringExtra("have").equals("true"))
            {
                File dir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                if (!dir.exists())
                {
                    dir.mkdir();
                }
                // Uploads the file at music dir/test.mp3, the same path the download in getDetail
                // writes.
                mFileVoice = new File(dir + "/test.mp3");

                // 上传录音
                uploadVoice(myUrl + "app/uploadFile", mFileVoice);
            }
        }
        else if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST)
        {
            // Replaces the previous selection with the picker's new result.
            selectListAdd = PictureSelector.obtainMultipleResult(data);

            int noPic = 0;
            String path = "";
            List<WrongInfo> wrongInfoList = new ArrayList<>();
            // Walks backwards so removing an entry does not shift the entries still to be visited.
            for (int i = selectListAdd.size() - 1; i >= 0; i--)
            {
                // A content: path is turned into a file path through getPath before its extension
                // is checked.
                if (selectListAdd.get(i).getPath().contains("content:"))
                {
                    File file = new File(getPath(getApplicationContext(), Uri.parse(selectListAdd.get(i).getPath())));
                    Log.e("size===", selectListAdd.size() + "  " + file);

                    path = String.valueOf(file);
                }
                else
                {
                    path = selectListAdd.get(i).getPath();
                }

                // Only all-lower or all-upper heic, webp and heif endings match; e.g. 4 picks with
                // one .webp leave 3 to upload and list the removed one in the dialog below.
                if (path.endsWith(".heic") || path.endsWith(".webp") || path.endsWith(".heif") || path.endsWith(".HEIC") || path.endsWith(".WEBP") || path.endsWith(".HEIF"))
                {
                    WrongInfo w = new WrongInfo();
                    w.setUrl(selectListAdd.get(i).getPath());
                    wrongInfoList.add(w);

                    // The original path, not the resolved one, is what the dialog lists.
                    selectListAdd.remove(i);
                    noPic++;
                }
            }

            // These counts all start at the number of photos left after the format filter.
            // needUpLoadNum then shrinks as the server refuses photos or a photo fails to go up.
            newSize = selectListAdd.size();

            allPicNum = selectListAdd.size(); // 添加图片总数
            needUpLoadNum = selectListAdd.size(); // 待上传数量

            // Clears ids left from any earlier batch before this one starts.
            newFilesID = "";

            // Lists the removed files; both buttons just close the dialog, and the remaining
            // photos upload either way.
            if (noPic > 0) // 添加的图片中有不支持格式的图片
            {
                BaseDialogPic dialog = BaseDialogManagerPic.getInstance(SchoolTimeDetailActivity.this);
                dialog.setMessage("您选择的以下照片格式暂不支持");
                dialog.setList(wrongInfoList);
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            // The first upload starts by posting message 123 to handler from a short-lived thread;
            // handler then runs it on the main thread.
            if (selectListAdd.size() > 0) // 有待上传图片
            {
                new Thread()
                {
                    public void run()
                    {
                        Message msg = new Message();
                        msg.what = 123;
                        handler.sendMessage(msg);
                    }
                }.start();
            }
        }
    }

    /**
     * Request code for the photo permissions in addPic.
     */
    public static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * Request code for the recording permissions in onViewClicked.
     */
    public static final int PERMISSION_REQUEST_CODE2 = 111;
    /**
     * Checked and requested together in addPic; onRequestPermissionsResult looks only at the
     * result for the first entry, WRITE_EXTERNAL_STORAGE.
     */
    String[] permission = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Set true when the photo permission request is sent and not cleared anywhere in this class,
     * so each later denial of that request offers the settings dialog.
     */
    private boolean first = false;

    /**
     * Created with the no-argument constructor during field setup, so it runs its messages on the
     * thread that built the activity, the main thread.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 123:
                    // Resets picNum so the chain starts at the first remaining photo.
                    picNum = 0;
                    // 上传图片
                    if (selectListAdd.get(picNum).getCompressPath() == null || selectListAdd.get(picNum).getCompressPath().equals("") || selectListAdd.get(picNum).getCompressPath().contains(".0"))
                    {
                        // The compressed file is used unless its path is null, empty or contains
                        // ".0"; either path may be a content: URI, which getPath turns into a file
                        // path.
                        if (selectListAdd.get(picNum).getPath().contains("content:"))
                        {
                            mFile = new File(getPath(SchoolTimeDetailActivity.this, Uri.parse(selectListAdd.get(picNum).getPath())));
                        }
                        else
                        {
                            mFile = new File(selectListAdd.get(picNum).getPath());
                        }
                    }
                    else
                    {
                        if (selectListAdd.get(picNum).getCompressPath().contains("content:"))
                        {
                            mFile = new File(getPath(SchoolTimeDetailActivity.this, Uri.parse(selectListAdd.get(picNum).getCompressPath())));
                        }
                        else
                        {
                            mFile = new File(selectListAdd.get(picNum).getCompressPath());
                        }
                    }

                    // The loading dialog stays up through the whole chain; updateHandler,
                    // showAddFailed or the reload end it.
                    if (!loadingDialog.isShowing())
                    {
                        loadingDialog.show();
                    }
                    // The title bar's right text view is disabled while the batch uploads.
                    headTitle.getRightTextView().setEnabled(false);
                    upload(myUrl + "app/uploadFile", mFile);
                    break;
                // Message 321 reloads the post after a photo is added or removed.
                case 321:
                    getDetail(ID);
                    break;
            }

        }
    };

    /**
     * Reports refused photos on the main thread, since the upload callbacks run off it.
     */
    private Handler updateHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // 222: the user is told some photos did not meet the size ratio or format.
                case 222: // 部分照片不符合要求
                    if (loadingDialog.isShowing())
                    {
                        loadingDialog.dismiss();
                    }

                    BaseDialog dialog = BaseDialogManager.getInstance(SchoolTimeDetailActivity.this);
                    dialog.setMessage("您添加的部分照片宽高比例不符合标准或格式不支持");
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;
                // 111: every photo of the batch was refused, so nothing is attached and the user
                // is asked to pick again.
                case 111: // 所有照片均不符合要求
                    if (loadingDialog.isShowing())
                    {
                        loadingDialog.dismiss();
                    }

                    BaseDialog dialog2 = BaseDialogManager.getInstance(SchoolTimeDetailActivity.this);
                    dialog2.setMessage("您添加的照片宽高比例不符合标准或格式不支持，请重新选择");
                    dialog2.setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    dialog2.show();
                    break;
            }

        }
    };

    /**
     * Turns a URI into a file path. For content URIs it is the MediaStore DATA column of the first
     * row; for file URIs it is the URI path. Any other scheme, an empty result or an exception
     * gives the URI path too.
     */
    @SuppressLint("NewApi")
    public static String getPath(final Context context, final Uri uri)
    {
        // The scheme test is case-insensitive, so CONTENT and content both take the MediaStore
        // path.
        if ("content".equalsIgnoreCase(uri.getScheme()))
        {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try
            {
                // Any exception, including the null cursor a failed query returns, is swallowed
                // and falls through to uri.getPath().
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst())
                {
                    return cursor.getString(column_index);
                }
            }
            catch (Exception e)
            {

            }
            finally
            {
                // The cursor is closed in every case, including the early return with the column
                // value.
                if (cursor != null)
                {
                    cursor.close();
                }
            }

        }
        else if ("file".equalsIgnoreCase(uri.getScheme()))
        {
            return uri.getPath();
        }
        return uri.getPath();
    }

    /**
     * Index into selectListAdd of the photo being uploaded; each callback moves it on by one
     * before sending the next file.
     */
    private int picNum = 0;

    /**
     * One OkHttpClient shared by all instances of this screen, so its connection pool and threads
     * are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Ends a photo or voice addition that cannot go on: closes the loading dialog and says so.
     * Safe to call from the upload threads.
     */
    private void showAddFailed()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (loadingDialog.isShowing())
                {
                    loadingDialog.dismiss();
                }
                Toast.makeText(SchoolTimeDetailActivity.this, "添加失败请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //上传成长足迹图片
    private void upload(String url, File file)
    {
        // Sends one file as multipart field "file" declared as image/png, with needadjust "0" and
        // uploadsource "1"; the reply decides whether the next file goes up or the batch ends.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .addFormDataPart("needadjust", "0")
                .addFormDataPart("uploadsource", "1")
                .build();
        final Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // enqueue runs the request off the main thread, and its callbacks run on an OkHttp worker
        // thread, so UI work from them goes through handlers, runOnUiThread or showAddFailed.
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback()
        {
            // A network failure skips the current photo as a refusal does: needUpLoadNum drops by
            // one and the next file is sent. After the last photo the ids collected are attached,
            // or, with none, the screen is given back.
            @Override
            public void onFailure(Call call, IOException e)
            {
                Log.e("======", String.valueOf(e));

                needUpLoadNum--;
                // Splitting an empty string gives one element, so the emptiness test keeps zero
                // ids from counting as one.
                if ((newFilesID.equals("") ? 0 : newFilesID.split(",").length) >= needUpLoadNum)
                {
                    if (needUpLoadNum > 0)
                    {
                        changeDT();
                    }
                    else
                    {
                        showAddFailed();
                    }
                    return;
                }
                // The chain continues from the next index with the same file choice rules as
                // message 123.
                picNum++;
                // 上传图片
                if (selectListAdd.get(picNum).getCompressPath() == null || selectListAdd.get(picNum).getCompressPath().equals("") || selectListAdd.get(picNum).getCompressPath().contains(".0"))
                {
                    if (selectListAdd.get(picNum).getPath().contains("content:"))
                    {
                        mFile = new File(getPath(SchoolTimeDetailActivity.this, Uri.parse(selectListAdd.get(picNum).getPath())));
                    }
                    else
                    {
                        mFile = new File(selectListAdd.get(picNum).getPath());
                    }
                }
                else
                {
                    if (selectListAdd.get(picNum).getCompressPath().contains("content:"))
                    {
                        mFile = new File(getPath(SchoolTimeDetailActivity.this, Uri.parse(selectListAdd.get(picNum).getCompressPath())));
                    }
                    else
                    {
                        mFile = new File(selectListAdd.get(picNum).getCompressPath());
                    }
                }

                // Recursion through the callback: each upload is started by the reply to the one
                // before.
                upload(myUrl + "app/uploadFile", mFile);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException
            {
                // The body is read as a string once; a body that is not JSON lands in the catch
                // and stops the chain.
                String res = response.body().string();
                JSONObject jsonObject = null;
                try
                {
                    jsonObject = new JSONObject(res);
                    Log.e("图片上传===", res);
                    final String msg = jsonObject.optString("msg");
                    final String url = jsonObject.optString("url");
                    final String fileid = jsonObject.optString("fileid");
                    final String code = jsonObject.optString("code");
                    // The returned fileid is appended before msg is checked, whatever the outcome.
                    if (newFilesID.equals(""))
                    {
                        newFilesID = fileid;
                    }
                    else
                    {
                        newFilesID = newFilesID + ',' + fileid;
                    }

                    if (msg.equals("success"))
                    {
                        String fileids1[] = newFilesID.split(",");
                        // E.g. with 3 photos all accepted the id count after each reply is 1, 2
                        // and 3; the first two are below needUpLoadNum 3 and send the next photo,
                        // the third calls changeDT.
                        if (fileids1.length < needUpLoadNum)
                        {
                            picNum++;
                            // 上传图片
                            if (selectListAdd.get(picNum).getCompressPath() == null || selectListAdd.get(picNum).getCompressPath().equals("") || selectListAdd.get(picNum).getCompressPath().contains(".0"))
                            {
                                if (selectListAdd.get(picNum).getPath().contains("content:"))
                                {
                                    mFile = new File(getPath(SchoolTimeDetailActivity.this, Uri.parse(selectListAdd.get(picNum).getPath())));
                                }
                                else
                                {
                                    mFile = new File(selectListAdd.get(picNum).getPath());
                                }
                            }
                            else
                            {
                                if (selectListAdd.get(picNum).getCompressPath().contains("content:"))
                                {
                                    mFile = new File(getPath(SchoolTimeDetailActivity.this, Uri.parse(selectListAdd.get(picNum).getCompressPath())));
                                }
                                else
                                {
                                    mFile = new File(selectListAdd.get(picNum).getCompressPath());
                                }
                            }

                            upload(myUrl + "app/uploadFile", mFile);
                        }
                        else
                        {
                            changeDT();
                        }
                    }
                    else
                    {
                        // Codes 1027, 1029 and any other refusal take the same path: one fewer
                        // photo is expected, then the batch either ends or the next photo goes up.
                        if (code.equals("1027"))
                        {
                            needUpLoadNum--;
                            String fileids[] = newFilesID.split(",");
                            if ((newFilesID.equals("") ? 0 : fileids.length) >= needUpLoadNum)
                            {
                                // 已完成上传
                                if (needUpLoadNum <= 0) // 所有需要上传的图片都是异常照片
                                {
                                    // E.g. a single photo refused leaves needUpLoadNum 0, so
                                    // message 111 tells the user every pick was rejected and
                                    // nothing is attached.
                                    Message message = updateHandler.obtainMessage();
                                    message.what = 111;
                                    updateHandler.sendMessage(message);
                                }
                                else // 异常照片和正常照片都有
                                {
                                    // At least one photo went up, so the collected ids are
                                    // attached to the post.
                                    changeDT();
                                }
                            }
                            else
                            {
                                picNum++;
                                // 上传图片
                                if (selectListAdd.get(picNum).getCompressPath() == null || selectListAdd.get(picNum).getCompressPath().equals("") || selectListAdd.get(picNum).getCompressPath().contains(".0"))
                                {
                                    if (selectListAdd.get(picNum).getPath().contains("content:"))
                                    {
                                        mFile = new File(getPath(SchoolTimeDetailActivity.this, Uri.parse(selectListAdd.get(picNum).getPath())));
                                    }
                                    else
                                    {
                                        mFile = new File(selectListAdd.get(picNum).getPath());
                                    }
                                }
                                else
                                {
                                    if (selectListAdd.get(picNum).getCompressPath().contains("content:"))
                                    {
                                        mFile = new File(getPath(SchoolTimeDetailActivity.this, Uri.parse(selectListAdd.get(picNum).getCompressPath())));
                                    }
                                    else
                                    {
                                        mFile = new File(selectListAdd.get(picNum).getCompressPath());
                                    }
                                }

                                upload(myUrl + "app/uploadFile", mFile);
                            }
                        }
                        else if (code.equals("1029"))
                        {
                            // Same counting as the 1027 branch above.
                            needUpLoadNum--;
                            String fileids[] = newFilesID.split(",");
                            if ((newFilesID.equals("") ? 0 : fileids.length) >= needUpLoadNum)
                            {
                                // 已完成上传
                                if (needUpLoadNum <= 0) // 所有需要上传的图片都是异常照片
                                {
                                    Message message = updateHandler.obtainMessage();
                                    message.what = 111;
                                    updateHandler.sendMessage(message);
                                }
                                else // 异常照片和正常照片都有
                                {
                                    changeDT();
                                }
                            }
                            else
                            {
                                picNum++;
                                // 上传图片
                                if (selectListAdd.get(picNum).getCompressPath() == null || selectListAdd.get(picNum).getCompressPath().equals("") || selectListAdd.get(picNum).getCompressPath().contains(".0"))
                                {
                                    if (selectListAdd.get(picNum).getPath().contains("content:"))
                                    {
                                        mFile = new File(getPath(SchoolTimeDetailActivity.this, Uri.parse(selectListAdd.get(picNum).getPath())));
                                    }
                                    else
                                    {
                                        mFile = new File(selectListAdd.get(picNum).getPath());
                                    }
                                }
                                else
                                {
                                    if (selectListAdd.get(picNum).getCompressPath().contains("content:"))
                                    {
                                        mFile = new File(getPath(SchoolTimeDetailActivity.this, Uri.parse(selectListAdd.get(picNum).getCompressPath())));
                                    }
                                    else
                                    {
                                        mFile = new File(selectListAdd.get(picNum).getCompressPath());
                                    }
                                }

                                upload(myUrl + "app/uploadFile", mFile);
                            }
                        }
                        else
                        {
                            // Same counting for any other refusal code.
                            needUpLoadNum--;
                            String fileids[] = newFilesID.split(",");
                            if ((newFilesID.equals("") ? 0 : fileids.length) >= needUpLoadNum)
                            {
                                // 已完成上传
                                if (needUpLoadNum <= 0) // 所有需要上传的图片都是异常照片
                                {
                                    Message message = updateHandler.obtainMessage();
                                    message.what = 111;
                                    updateHandler.sendMessage(message);
                                }
                                else // 异常照片和正常照片都有
                                {
                                    changeDT();
                                }
                            }
                            else
                            {
                                picNum++;
                                // 上传图片
                                if (selectListAdd.get(picNum).getCompressPath() == null || selectListAdd.get(picNum).getCompressPath().equals("") || selectListAdd.get(picNum).getCompressPath().contains(".0"))
                                {
                                    if (selectListAdd.get(picNum).getPath().contains("content:"))
                                    {
                                        mFile = new File(getPath(SchoolTimeDetailActivity.this, Uri.parse(selectListAdd.get(picNum).getPath())));
                                    }
                                    else
                                    {
                                        mFile = new File(selectListAdd.get(picNum).getPath());
                                    }
                                }
                                else
                                {
                                    if (selectListAdd.get(picNum).getCompressPath().contains("content:"))
                                    {
                                        mFile = new File(getPath(SchoolTimeDetailActivity.this, Uri.parse(selectListAdd.get(picNum).getCompressPath())));
                                    }
                                    else
                                    {
                                        mFile = new File(selectListAdd.get(picNum).getCompressPath());
                                    }
                                }

                                upload(myUrl + "app/uploadFile", mFile);
                            }
                        }
                    }
                }
                catch (JSONException e)
                {
                    // A JSON error ends the chain without closing the loading dialog.
                    e.printStackTrace();
                }
            }
        });
    }

    // 添加图片
    private void changeDT()
    {
        // Attaches every id collected by the batch to the post in one request.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("id", ID);
        maps.put("fileids", newFilesID);

        Log.e("修改在园时光maps===", String.valueOf(maps));
        HttpClient.post(SchoolTimeDetailActivity.this, myUrl + "app/addFileToReplay", maps, new HttpResponseHandler()
        {
            @Override
            public void onSuccess(String response)
            {
                super.onSuccess(response);
                if (!TextUtils.isEmpty(response))
                {
                    Log.e("修改在园时光===", response);

                    try
                    {
                        JSONObject jsonObject = new JSONObject(response);
                        final String msg = jsonObject.getString("msg");
                        if (msg.equals("success"))
                        {
                            // Toasts are posted with runOnUiThread because changeDT is called from
                            // the upload callbacks.
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Toast.makeText(SchoolTimeDetailActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                            // Sets the flag onResume reads; the message below reloads right away.
                            new LocalData().SaveData(SchoolTimeDetailActivity.this, "need_refesh_detail", "yes");

                            // Message 321 reaches handler on the main thread, which calls
                            // getDetail.
                            new Thread()
                            {
                                public void run()
                                {
                                    Message msg = new Message();
                                    msg.what = 321;
                                    handler.sendMessage(msg);
                                }
                            }.start();
                        }
                        else
                        {
                            // On refusal the server's message is shown and no reload follows.
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Toast.makeText(SchoolTimeDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e)
            {
                super.onFailure(request, e);
                // A network failure shows the connection error on the main thread.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(SchoolTimeDetailActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    //上传录音文件
    private void uploadVoice(String url, File file)
    {
        // Shown on the main thread from onActivityResult; each outcome below closes it.
        if (!loadingDialog.isShowing())
        {
            loadingDialog.show();
        }

        // Sent as multipart field "file" declared image/png with needadjust "0", like the photo
        // upload but without uploadsource.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .addFormDataPart("needadjust", "0")
                .build();
        final Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        // Runs off the main thread; the UI work on failure goes through showAddFailed.
        call.enqueue(new okhttp3.Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                Log.e("======", String.valueOf(e));
                showAddFailed();
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException
            {
                String res = response.body().string();
                JSONObject jsonObject = null;
                try
                {
                    jsonObject = new JSONObject(res);
                    Log.e("tianjia===", res);
                    final String msg = jsonObject.optString("msg");
                    final String code = jsonObject.optString("code");
                    final String data = jsonObject.optString("url");
                    final String fileid = jsonObject.optString("fileid");

                    // Stored whatever the outcome; upLoadVoiceID uses it only after code "0".
                    mp3ID = fileid;

                    // code "0" means the upload worked, and the new file is then attached to the
                    // post.
                    if (code.equals("0"))
                    {
                        // 放入
                        upLoadVoiceID();
                    }
                    else
                    {
                        // Any other code closes the loading dialog and reports a failed addition.
                        showAddFailed();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    private void upLoadVoiceID()
    {
        // Attaches the uploaded clip to the post by its fileid.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("id", ID);
        maps.put("fileids", mp3ID);

        Log.e("上传录音maps===", String.valueOf(maps));
        HttpClient.post(SchoolTimeDetailActivity.this, myUrl + "app/addVoiceFileToReplay", maps, new HttpResponseHandler()
        {
            @Override
            public void onSuccess(String response)
            {
                super.onSuccess(response);
                if (!TextUtils.isEmpty(response))
                {
                    Log.e("上传录音===", response);

                    try
                    {
                        JSONObject jsonObject = new JSONObject(response);
                        final String msg = jsonObject.getString("msg");
                        if (msg.equals("success"))
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (loadingDialog.isShowing())
                                    {
                                        loadingDialog.dismiss();
                                    }
                                    Toast.makeText(SchoolTimeDetailActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                                    // The reload shows the player, downloads the new clip into
                                    // test.mp3 and records its id in mp3IdOld for a later delete.
                                    getDetail(ID);
                                }
                            });
                        }
                        else
                        {
                            // A refusal closes the loading dialog and shows the server's message.
                            if (loadingDialog.isShowing())
                            {
                                loadingDialog.dismiss();
                            }
                            Toast.makeText(SchoolTimeDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e)
            {
                super.onFailure(request, e);
                if (loadingDialog.isShowing())
                {
                    loadingDialog.dismiss();
                }
                Toast.makeText(SchoolTimeDetailActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults)
    {
        // Each request code dismisses its own explainer dialog; a denial also offers the settings
        // screen.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE)
        {
            // Only the first result is checked, so granting that permission counts as success even
            // if a later one was denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // 成功
                if (alertDialog != null)
                {
                    // Dismissed through runOnUiThread, though this callback already arrives on the
                    // main thread.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            alertDialog.dismiss();
                        }
                    });
                }
            }
            else
            {
                // 失败
                if (alertDialog != null)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            alertDialog.dismiss();
                        }
                    });

                    // first is true after any request from addPic, so a denial leads to the
                    // settings dialog.
                    if (first)
                    {
                        showPermissionDialog();
                    }
                }
            }
        }
        else if (requestCode == PERMISSION_REQUEST_CODE2)
        {
            // Same pattern for the recording request, checking its first entry, RECORD_AUDIO.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // 成功
                if (alertDialog2 != null)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            alertDialog2.dismiss();
                        }
                    });
                }
            }
            else
            {
                // 失败
                if (alertDialog2 != null)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            alertDialog2.dismiss();
                        }
                    });

                    // first2 is true after any request from the add-voice tap, so a denial leads
                    // to the settings dialog.
                    if (first2)
                    {
                        showPermissionDialog2();
                    }
                }
            }
        }

    }

    /**
     * Offers to open this app's system settings page so a denied photo permission can be granted
     * there.
     */
    private void showPermissionDialog()
    {
        BaseDialog dialog = BaseDialogManager.getInstance(SchoolTimeDetailActivity.this);
        // Message built from the app_name and camera_qx string resources.
        dialog.setMessage(getString(R.string.app_name) + getString(R.string.camera_qx));
        dialog.setPositiveButton("去设置", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package name is a fixed literal, so this screen opens the settings of that
                // package.
                intent.setData(Uri.parse("package:" + "com.lorrelin.zb.example.jz.zbw"));
                // New task, no history and excluded from recents, so the settings screen does not
                // stay in this app's back stack or recent list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("暂不设置", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same dialog for the recording permission, with the camera_ly_only text.
     */
    private void showPermissionDialog2()
    {
        BaseDialog dialog = BaseDialogManager.getInstance(SchoolTimeDetailActivity.this);
        // Message built from the app_name and camera_ly_only string resources.
        dialog.setMessage(getString(R.string.app_name) + getString(R.string.camera_ly_only));
        dialog.setPositiveButton("去设置", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + "com.lorrelin.zb.example.jz.zbw"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("暂不设置", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /*
     *  图片
     */
    PicInfo picInfo;

    /**
     * Adapter for gridView, created in initView and given picList by getDetail.
     */
    private MyAdapterPic myAdapterPic;

    /**
     * Raw photo JSON of the last load, handed to AllPicActivity.
     */
    private String allPhoto = ""; // 全部图片集合

    /**
     * Grid adapter for photos and the video cell; each cell offers preview, collect or uncollect,
     * and for the publisher rotate and delete.
     */
    public class MyAdapterPic extends BaseAdapter
    {
        private Context context;
        private List<PicInfo> mList = new ArrayList<>();

        public MyAdapterPic(Context context)
        {
            this.context = context;
        }

        /**
         * Stores the given list itself, so changes to picList show after notifyDataSetChanged.
         */
        public void add(List<PicInfo> list)
        {
            mList = list;
        }

        public int getCount()
        {
            if (mList != null)
            {
                return mList.size();
            }
            return 0;
        }

        public Object getItem(int position)
        {
            return mList.get(position);
        }

        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Cells are recycled through a ViewHolder kept in the view's tag; all listeners are set
         * again on each bind.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.gv_filter_image2, null);

                holder.mImg = convertView.findViewById(R.id.fiv);
                holder.mIvDel = convertView.findViewById(R.id.iv_del);
                holder.ivPutIn = convertView.findViewById(R.id.ivPutIn);
                holder.tvPutIn = convertView.findViewById(R.id.tvPutIn);
                holder.llPutIn = convertView.findViewById(R.id.ll);
                holder.ivXz = convertView.findViewById(R.id.iv_xz);
                holder.ivPlayVideo = convertView.findViewById(R.id.ivPlayVideo);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            if (canCollect)
            {
                holder.llPutIn.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.llPutIn.setVisibility(View.GONE);
            }

            // candel "1" hides the collect control and any other value shows it.
            if (candel.equals("1"))
            {
                holder.llPutIn.setVisibility(View.GONE);
            }
            else
            {
                holder.llPutIn.setVisibility(View.VISIBLE);
            }

            // The cell's data is captured for the listeners set below.
            final PicInfo mInfo = mList.get(position);

            // The publisher gets the rotate button and loads images with memory and disk caches
            // off, so after a rotate and reload the image is fetched again rather than taken from
            // cache.
            if (releaseUserID.equals(USERID))
            {
                holder.ivXz.setVisibility(View.VISIBLE);

                Glide.with(SchoolTimeDetailActivity.this).load(mInfo.getUrl()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.mImg);
            }
            else
            {
                holder.ivXz.setVisibility(View.GONE);
                Glide.with(SchoolTimeDetailActivity.this).load(mInfo.getUrl()).into(holder.mImg);
            }

            // A non-empty video URL marks the video cell and shows the play icon.
            if (!mInfo.getVideo().isEmpty()) {
                holder.ivPlayVideo.setVisibility(View.VISIBLE);
            } else {
                holder.ivPlayVideo.setVisibility(View.GONE);
            }

            // iscollect "1" shows the collected icon and text; any other value offers 放入成长册.
            if (mInfo.getIscollect().equals("1"))
            {
                holder.ivPutIn.setImageDrawable(getResources().getDrawable(R.drawable.icon_in));
                holder.tvPutIn.setText("已放入成长册");
                holder.tvPutIn.setTextColor(getResources().getColor(R.color.in));
            }
            else
            {
                holder.ivPutIn.setImageDrawable(getResources().getDrawable(R.drawable.icon_putin));
                holder.tvPutIn.setText("放入成长册");
                holder.tvPutIn.setTextColor(getResources().getColor(R.color.orange2));
            }

            // Rotates the image by 90 on the server and reloads to show it.
            holder.ivXz.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The loading dialog shown here is closed by the getDetail a successful rotate
                    // triggers.
                    if (!loadingDialog.isShowing())
                    {
                        loadingDialog.show();
                    }

                    Map<String, String> params = new HashMap<String, String>();
                    // Reads the item by position from mList at tap time.
                    params.put("fileid", mList.get(position).getFileid());
                    params.put("angel", "90");
                    Log.e("旋转图片maps===", String.valueOf(params));
                    HttpClient.get(SchoolTimeDetailActivity.this, myUrl + "file/rotateImage", params, new HttpResponseHandler()
                    {
                        @Override
                        public void onSuccess(String response)
                        {
                            super.onSuccess(response);
                            if (!TextUtils.isEmpty(response))
                            {
                                Log.e("旋转图片===", response);
                                try
                                {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String msg = jsonObject.getString("msg");
                                    if (msg.equals("success"))
                                    {
                                        Toast.makeText(SchoolTimeDetailActivity.this, "成功", Toast.LENGTH_SHORT).show();
                                        // Reloading fetches the rotated image, which the uncached
                                        // Glide load above then shows.
                                        getDetail(ID);
                                    }
                                    else
                                    {
                                        Toast.makeText(SchoolTimeDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Request request, IOException e)
                        {
                            super.onFailure(request, e);
                            Toast.makeText(SchoolTimeDetailActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            });
            // Toggles the cell between collected and not, choosing the video or photo request by
            // its fileid.
            holder.llPutIn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mInfo.getIscollect().equals("1")) // 移出
                    {
                        // Counts every collected cell in picList, video included.
                        int allIn = 0;
                        for (int i = 0; i < picList.size(); i++)
                        {
                            if (picList.get(i).getIscollect().equals("1"))
                            {
                                allIn++;
                            }
                        }

                        // Removing the last collected item hides the post from the growth album,
                        // so the user confirms first.
                        if (allIn == 1) // 只剩这一个放入
                        {
                            // 弹窗
                            BaseDialog dialog = BaseDialogManager.getInstance(SchoolTimeDetailActivity.this);
                            dialog.setMessage("目前仅放入1张到成长册，移出之后，成长册中将不再展示该动态！");
                            dialog.setPositiveButton("继续移出", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                    // 移除
                                    if (mInfo.getFileid().equals(videoid)) {
                                        // The video cell is recognised by its fileid matching
                                        // videoid and goes through outVideo.
                                        outVideo(mInfo.getFileid(),mInfo.getVideoCoverid());
                                    }
                                    else {
                                        // Photos are removed from the album by fileid together
                                        // with user, child, class and post ids.
                                        Map<String, String> maps = new HashMap<String, String>();
                                        maps.put("userid", USERID);
                                        maps.put("children_id", CHILDID);
                                        maps.put("fileids", mInfo.getFileid());
                                        maps.put("classid", CLASSID);
                                        maps.put("replayid", ID);
                                        Log.e("家长从成长册移出图片maps===", String.valueOf(maps));
                                        HttpClient.post(SchoolTimeDetailActivity.this, myUrl + "app/uncollectPhotos", maps, new HttpResponseHandler() {
                                            @Override
                                            public void onSuccess(String response) {
                                                super.onSuccess(response);
                                                if (!TextUtils.isEmpty(response)) {
                                                    Log.e("家长从成长册移出图片===", response);
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(response);
                                                        String msg = jsonObject.getString("msg");
                                                        if (msg.equals("success")) {
                                                            Toast.makeText(context, "移出成功", Toast.LENGTH_SHORT).show();
                                                            // Reloading refreshes iscollect on every cell and
                                                            // the collected count.
                                                            getDetail(ID);
                                                        } else {
                                                            Toast.makeText(SchoolTimeDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Request request, IOException e) {
                                                super.onFailure(request, e);
                                                Toast.makeText(SchoolTimeDetailActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                            });
                            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                        else
                        {
                            // 移除
                            if (mInfo.getFileid().equals(videoid)) {
                                // Same video or photo choice as in the confirm path above, without
                                // the dialog.
                                outVideo(mInfo.getFileid(),mInfo.getVideoCoverid());
                            }
                            else {
                                Map<String, String> maps = new HashMap<String, String>();
                                maps.put("userid", USERID);
                                maps.put("children_id", CHILDID);
                                maps.put("fileids", mInfo.getFileid());
                                maps.put("classid", CLASSID);
                                maps.put("replayid", ID);
                                Log.e("家长从成长册移出图片maps===", String.valueOf(maps));
                                HttpClient.post(SchoolTimeDetailActivity.this, myUrl + "app/uncollectPhotos", maps, new HttpResponseHandler() {
                                    @Override
                                    public void onSuccess(String response) {
                                        super.onSuccess(response);
                                        if (!TextUtils.isEmpty(response)) {
                                            Log.e("家长从成长册移出图片===", response);
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                String msg = jsonObject.getString("msg");
                                                if (msg.equals("success")) {
                                                    Toast.makeText(context, "移出成功", Toast.LENGTH_SHORT).show();
                                                    getDetail(ID);
                                                } else {
                                                    Toast.makeText(SchoolTimeDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Request request, IOException e) {
                                        super.onFailure(request, e);
                                        Toast.makeText(SchoolTimeDetailActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }
                    else // 放入
                    {
                        // Collecting the video also sends its cover id.
                        if (mInfo.getFileid().equals(videoid)) {
                            Map<String, String> maps = new HashMap<String, String>();
                            maps.put("userid", USERID);
                            maps.put("children_id", CHILDID);
                            maps.put("videoid", mInfo.getFileid());
                            maps.put("classid", CLASSID);
                            maps.put("replayid", ID);
                            maps.put("videoCoverid", mInfo.getVideoCoverid());
                            HttpClient.post(SchoolTimeDetailActivity.this, myUrl + "app/collectVideo", maps, new HttpResponseHandler() {
                                @Override
                                public void onSuccess(String response) {
                                    super.onSuccess(response);
                                    if (!TextUtils.isEmpty(response)) {
                                        Log.e("家长收集视频到相册===", response);
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            String msg = jsonObject.getString("msg");
                                            if (msg.equals("success")) {
                                                Toast.makeText(context, "采集成功", Toast.LENGTH_SHORT).show();
                                                getDetail(ID);
                                            } else {
                                                Toast.makeText(SchoolTimeDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Request request, IOException e) {
                                    super.onFailure(request, e);
                                    Toast.makeText(SchoolTimeDetailActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        else {
                            // 放入
                            Map<String, String> maps = new HashMap<String, String>();
                            // Photos are collected by fileid together with user, child, class and
                            // post ids.
                            maps.put("userid", USERID);
                            maps.put("children_id", CHILDID);
                            maps.put("fileids", mInfo.getFileid());
                            maps.put("classid", CLASSID);
                            maps.put("replayid", ID);
                            HttpClient.post(SchoolTimeDetailActivity.this, myUrl + "app/collectPhotos", maps, new HttpResponseHandler() {
                                @Override
                                public void onSuccess(String response) {
                                    super.onSuccess(response);
                                    if (!TextUtils.isEmpty(response)) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            String msg = jsonObject.getString("msg");
                                            if (msg.equals("success")) {
                                                Toast.makeText(context, "采集成功", Toast.LENGTH_SHORT).show();
                                                // Reloading shows the new collected state.
                                                getDetail(ID);
                                            } else {
                                                Toast.makeText(SchoolTimeDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Request request, IOException e) {
                                    super.onFailure(request, e);
                                    Toast.makeText(SchoolTimeDetailActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }

                }
            });

            // Tapping the image opens the video player or the photo preview at the matching photo.
            holder.mImg.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    // An empty selectListAll means a post whose only media is a video, so the tap
                    // plays videoUrl.
                    if (selectListAll.size()<=0) { // 视频
                        PictureSelector.create(SchoolTimeDetailActivity.this)
                                .themeStyle(R.style.picture_default_style)
                                .externalPictureVideo(videoUrl);
                    }
                    else {
                        // A first entry ending in .mp4 marks a leading video, and cell 0 plays it.
                        if (selectListAll.get(0).getPath().endsWith(".mp4") && position == 0) { // 视频
                            PictureSelector.create(SchoolTimeDetailActivity.this)
                                    .themeStyle(R.style.picture_default_style)
                                    .externalPictureVideo(selectListAll.get(0).getPath());
                        }
                        else {
                            int dtNew = position;

                            if (selectListAll.get(0).getPath().endsWith(".mp4")) { // 第一项是视频，图片下标前移一位
                                // With a leading video the photo index is one less: in a video
                                // plus 3 photos, cell 2 opens selectListAllYT index 1, the second
                                // photo.
                                dtNew = position - 1;
                            }

                            /**
                             * 自定义样式
                             */
                            PictureSelector.create(SchoolTimeDetailActivity.this)
                                    .themeStyle(R.style.picture_default_style)// xml设置主题
                                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 显示方向
                                    .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                                    .openExternalPreview(dtNew, selectListAllYT);
                        }
                    }
                }
            });

            // Only the publisher sees the delete button.
            if (USERID.equals(releaseUserID))
            {
                holder.mIvDel.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.mIvDel.setVisibility(View.GONE);
            }

            holder.mIvDel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // mList includes the video cell, so a post with one photo and a video still
                    // allows deleting that photo.
                    if (mList.size() == 1)
                    {
                        Toast.makeText(SchoolTimeDetailActivity.this, "每个动态至少保留一张图片", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // 背后修改
                        Map<String, String> maps = new HashMap<String, String>();
                        maps.put("id", ID);
                        maps.put("fileids", mInfo.getFileid());
                        // Removes the file from the post by its fileid.
                        HttpClient.post(SchoolTimeDetailActivity.this, myUrl + "app/delFileFromReplay", maps, new HttpResponseHandler()
                        {
                            @Override
                            public void onSuccess(String response)
                            {
                                super.onSuccess(response);
                                if (!TextUtils.isEmpty(response))
                                {
                                    try
                                    {
                                        final JSONObject jsonObject = new JSONObject(response);
                                        final String msg = jsonObject.getString("msg");
                                        if (msg.equals("success"))
                                        {

                                            runOnUiThread(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    Toast.makeText(SchoolTimeDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                                }
                                            });

                                            // Sets the flag onResume reads; message 321 below
                                            // reloads right away.
                                            new LocalData().SaveData(SchoolTimeDetailActivity.this, "need_refesh_detail", "yes");

                                            // Message 321 reaches handler on the main thread,
                                            // which calls getDetail.
                                            new Thread()
                                            {
                                                public void run()
                                                {
                                                    Message msg = new Message();
                                                    msg.what = 321;
                                                    handler.sendMessage(msg);
                                                }
                                            }.start();
                                        }
                                        else
                                        {
                                            runOnUiThread(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    Toast.makeText(SchoolTimeDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    }
                                    catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Request request, IOException e)
                            {
                                super.onFailure(request, e);

                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        Toast.makeText(SchoolTimeDetailActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                    }
                }
            });

            return convertView;
        }

        /**
         * Caches the cell views found at inflation.
         */
        class ViewHolder
        {
            ImageView mImg;
            ImageView mIvDel;
            ImageView ivPlayVideo;
            TextView tvPutIn;
            ImageView ivPutIn;
            LinearLayout llPutIn;
            ImageView ivXz;
        }
    }

    /**
     * Removes the video, named by its file id and cover id, from the growth album, then reloads on
     * success.
     */
    private void outVideo(String fileid,String videocoverid)
    {
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("userid", USERID);
            maps.put("children_id", CHILDID);
            maps.put("videoid", fileid);
            maps.put("classid", CLASSID);
            maps.put("replayid", ID);
            maps.put("videoCoverid", videocoverid);
            Log.e("家长从成长册移出视频maps===", String.valueOf(maps));
            // Sent with user, child, class and post ids, like the photo removal.
            HttpClient.post(SchoolTimeDetailActivity.this, myUrl + "app/uncollectVideo", maps, new HttpResponseHandler()
            {
                @Override
                public void onSuccess(String response)
                {
                    super.onSuccess(response);
                    if (!TextUtils.isEmpty(response))
                    {
                        Log.e("家长从成长册移出视频===", response);
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response);
                            String msg = jsonObject.getString("msg");
                            if (msg.equals("success"))
                            {
                                Toast.makeText(SchoolTimeDetailActivity.this, "移出成功", Toast.LENGTH_SHORT).show();
                                // Reloading refreshes the video cell's collected state.
                                getDetail(ID);
                            }
                            else
                            {
                                Toast.makeText(SchoolTimeDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Request request, IOException e)
                {
                    super.onFailure(request, e);
                    Toast.makeText(SchoolTimeDetailActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                }
            });
    }
}
