/*
 * Shows a post's photos in a three-column grid, opens a full-screen preview when one is tapped,
 * and removes a single attachment by sending the remaining file ids to the server. onCreate reads
 * three intent extras: the photo list as a JSON array, the comma-separated attachment ids, and the
 * post id. It then calls initPic to build the adapter before parsing, because the parsing loop
 * ends by notifying that adapter. The public delPic rebuilds the id list without one index and
 * posts it to app/modReplay. On a "success" reply it saves a refresh flag and closes the screen;
 * show only displays a reminder toast.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.adapter.GridImageAdapter;
import com.lorrelin.zb.example.jz.zbw.net.Constant;
import com.lorrelin.zb.example.jz.zbw.net.HttpClient;
import com.lorrelin.zb.example.jz.zbw.net.HttpResponseHandler;
import com.lorrelin.zb.example.jz.zbw.util.GlideCacheEngine;
import com.lorrelin.zb.example.jz.zbw.util.GlideEngine;
import com.lorrelin.zb.example.jz.zbw.util.LocalData;
import com.lorrelin.zb.example.jz.zbw.view.FullyGridLayoutManager;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseActivity for its base behaviour; the layout binding and the static instance are
 * set up in onCreate.
 */
public class AllPicActivity extends BaseActivity {

    /**
     * Set on every onCreate, so it refers to the most recently created instance, and cleared
     * when that instance is destroyed.
     */
    public static AllPicActivity instance;
    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * allPhoto holds the raw JSON text of the photo array, and ID is the post id that delPic sends
     * as "id".
     */
    private String allPhoto,ID;
    /**
     * Rows come from the JSON in onCreate; the same list is passed to the picker as its existing
     * selection.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int themeId;
    private GridImageAdapter adapter;
    /**
     * Comma-separated attachment ids; delPic treats each id's index in this string as the grid
     * position it removes.
     */
    String fileids = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_pic);
        ButterKnife.bind(this);
        // The static reference is set before any other work, so code holding
        // AllPicActivity.instance sees this screen while it is open.
        instance = this;
        themeId = R.style.picture_QQ_style;//相册主题
        allPhoto = getIntent().getStringExtra("ALL");
        fileids = getIntent().getStringExtra("fILESID");
        ID = getIntent().getStringExtra("ID");
        // Must run before the loop below, which calls adapter.notifyDataSetChanged and would fail
        // on a null adapter.
        initPic();
        try {
            JSONArray jsonArray = new JSONArray(allPhoto);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each array element is turned back into text and parsed again as an object; an
                // element that is not an object throws and ends the loop.
                JSONObject j = new JSONObject(String.valueOf(jsonArray.get(i)));
                String imgUrl = j.optString("url");
                // optString returns an empty string when "url" or "collectnum" is missing, so such
                // an entry still gets a grid cell.
                String id = j.optString("collectnum");
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(imgUrl);
                // The collectnum value is stored in the compress-path slot of LocalMedia, not in a
                // dedicated field.
                localMedia.setCompressPath(id);
                selectList.add(localMedia);
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the closed screen go; a newer instance keeps its own reference.
        if (instance == this) instance = null;
    }

    /**
     * Lays out a vertical grid three columns wide, hands selectList to the adapter, and wires item
     * taps to the preview.
     */
    private void initPic() {
        /**活动相册-----------------------------*/
        FullyGridLayoutManager manager = new FullyGridLayoutManager(AllPicActivity.this,
                3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(AllPicActivity.this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(0);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((v, position) -> {
            // This local variable hides the field and reads whatever the adapter currently holds.
            List<LocalMedia> selectList = adapter.getData();
            // Guards against the empty grid, where get(position) would throw.
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                // Video and audio items fall into the empty cases and do nothing; every other
                // type, including the URL-only items built in onCreate, opens the image preview at
                // the tapped position.
                int type = PictureMimeType.getMimeType(media.getMimeType());
                switch (type) {
                    case PictureConfig.TYPE_VIDEO:
                    case PictureConfig.TYPE_AUDIO:
                        break;
                    default:
                        // 预览图片
                        PictureSelector.create(AllPicActivity.this)
                                .themeStyle(R.style.picture_default_style) // xml设置主题
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//设置屏幕方向
                                .isNotPreviewDownload(true)//预览图片长按是否可以下载
                                .imageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, selectList);

                        break;
                }
            }
        });
    }


    /**
     * Opens the gallery in multi-select image mode with selectList as the preselection; the picked
     * result returns under the PictureConfig.CHOOSE_REQUEST request code.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(AllPicActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(themeId)//主题样式设置
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .isPageStrategy(true, true)// 是否开启分页策略 & 每页多少条
                    .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                    .isWeChatStyle(false)// 是否开启微信图片选择风格
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(false)// 图片列表点击 缩放效果
                    .maxSelectNum(0)// 最大图片选择数量 int
                    .minSelectNum(0)// 最小选择数量 int
                    .maxVideoSelectNum(1)// 视频最大选择数量
                    .minVideoSelectNum(1)// 视频最小选择数量
                    .videoMaxSecond(60)// 显示多少秒以内的视频
                    .videoMinSecond(5)// 显示多少秒以上的视频
                    .imageSpanCount(4)// 每行显示个数 int
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(selectList)// 已选数据
                    .recordVideoSecond(60)// 录制视频秒数
                    .previewEggs(true)// 预览图片时是否增强左右滑动图片体验
                    .isGif(false)// 是否显示gif图片
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(true)//是否可预览视频 true or false
                    .enablePreviewAudio(false) //是否可播放音频 true or false
                    .enableCrop(false)// 是否裁剪
                    .hideBottomControls(false)// 是否显示uCrop工具栏
                    .compress(false)// 是否压缩
                    .videoQuality(1)// 视频录制质量
                    .compressQuality(1)// 图片压缩后输出质量
                    .synOrAsy(true)// 同步or异步压缩
                    .isReturnEmpty(true)// 未选择数据时点击按钮是否可以返回
                    .isAndroidQTransform(false)// Android Q 是否转换沙盒路径
                    .setRecyclerAnimationMode(-1)//配置RecyclerView动画模式
                    .isUseCustomCamera(false)// 是否使用自定义相机
                    .isWithVideoImage(false)// 图片和视频是否可以同选
                    .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
                    .isAutomaticTitleRecyclerTop(false)// 点击标题栏滚动列表到第一个位置
                    .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())// 获取图片资源缓存
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调 activity
        }
    };

    /**
     * Shows a short toast asking the user to keep at least one picture in the post.
     */
    public void show() {
        Toast.makeText(AllPicActivity.this, "动态内至少保留一张图片", Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds the id list without the entry at position: for fileids "11,12,13" and position 1
     * the loop keeps "11" and then "13", giving "11,13". A position past the end removes nothing,
     * and the full list is sent.
     */
    public void delPic(int position) {
        String[] split = fileids.split(",");
        String s1 = "";
        for (int i = 0; i < split.length; i++) {
            if (i != position) {
                if (s1.equals("")) {
                    s1 = split[i];
                } else {
                    s1 = s1 + "," + split[i];
                }
            }
        }
        // An empty kept segment can leave a trailing comma: "a,,b" with position 2 builds "a" then
        // "a,", which this trims back to "a".
        if (s1.endsWith(",")) {
            s1 = s1.substring(0, s1.length() - 1);
        }
        // Only id and fileids carry values here; themeid, title and content are sent as empty
        // strings.
        Map<String, Object> maps = new HashMap<>();
        maps.put("id", ID);
        maps.put("themeid", "");// themeid：主题id
        maps.put("fileids", s1);//fileids：附件id，多个用逗号(,）分割
        maps.put("title", "");// title：文章标题
        maps.put("content", "");// content：文章内容
        Log.e("修改在园时光maps===", String.valueOf(maps));
        // The base address comes from Constant.GetStringData for the application context, and
        // "app/modReplay" is appended to it.
        HttpClient.post(AllPicActivity.this, new Constant().GetStringData(getApplicationContext(),"") + "app/modReplay", maps, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // An empty reply is ignored, with no toast and no state change.
                if (!TextUtils.isEmpty(result)) {
                    Log.e("修改在园时光===", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws when "msg" is missing; the catch below only logs it, so
                        // the user sees nothing.
                        String msg = jsonObject.getString("msg");
                        if (msg.equals("success")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(AllPicActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                            // The flag is saved before finish so another screen that reads
                            // "need_refesh_detail" can reload its data.
                            new LocalData().SaveData(AllPicActivity.this, "need_refesh_detail", "yes");
                            finish();
                        } else {
                            // Any other msg is shown to the user as it is, and the screen stays
                            // open.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(AllPicActivity.this, msg, Toast.LENGTH_SHORT).show();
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
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AllPicActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
