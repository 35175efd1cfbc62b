/*
 * Shows a paged list of class activity posts from the server and lets each row play its attached
 * voice clip. onCreateView reads the user and class ids from LocalData, sets up the adapter and
 * the refresh and load-more listeners, then loads page 1. getList requests ten items at an offset
 * derived from the page number, turns each JSON item into an AtSchoolInfo, and appends it to
 * mList, which the adapter then shares by reference. A tap on a row's voice area downloads the
 * clip to one fixed file and plays it through the single fragment-wide MediaPlayer. The fields
 * playNum, playStarted, isPausePlay and playHandler record which row owns the player and whether
 * it is playing or paused.
 */
package com.lorrelin.zb.example.jz.zbw.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.activity.SchoolTimeDetailActivity;
import com.lorrelin.zb.example.jz.zbw.info.AtSchoolInfo;
import com.lorrelin.zb.example.jz.zbw.net.Constant;
import com.lorrelin.zb.example.jz.zbw.net.HttpClient;
import com.lorrelin.zb.example.jz.zbw.net.HttpResponseHandler;
import com.lorrelin.zb.example.jz.zbw.util.LocalData;
import com.lorrelin.zb.example.jz.zbw.view.RoundedImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * ================================================
 * 类描述：在园活动
 * <p>
 * ================================================
 */
public class CircleRightMissionFragment extends Fragment {

    /**
     * Injected by ButterKnife in onCreateView, so it is null until bind has run.
     */
    @BindView(R.id.lv)
    ListView lv;
    Unbinder unbinder;
    /**
     * Both ids start empty and are filled from LocalData in onCreateView before the first request
     * is sent.
     */
    private String USERID = "";
    private String CLASSID = "";
    AtSchoolInfo mInfo;
    /**
     * Holds every item loaded so far across pages. After the first add call the adapter keeps this
     * same list object, so changes here show up after notifyDataSetChanged.
     */
    List<AtSchoolInfo> mList = new ArrayList<>();
    private MyAdapter myAdapter;
    URL url;

    //刷新控件
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Current page number. Load-more raises it before the request, and a failed or non-success
     * reply lowers it again so the next load-more asks for the same page.
     */
    private int mPage = 1;
    /**
     * Set in onCreateView to the most recently created fragment, so it can be reached statically,
     * for example to call refesh.
     */
    public static CircleRightMissionFragment instance;

    @BindView(R.id.tvDel)
    TextView tvDel;

    /**
     * The one player shared by every row. startPlay replaces it, and onDestroyView and the
     * completion listener release it.
     */
    private MediaPlayer mPlayer = null;
    /**
     * True while a started clip is paused. A tap on the same row then resumes it instead of
     * pausing it.
     */
    private boolean isPausePlay = false;
    /**
     * True from a successful prepare in startPlay until the clip completes. It tells a fresh start
     * apart from pause and resume on the same row.
     */
    private boolean playStarted = false;
    /**
     * The handler of the row whose clip was last started, so a tap on another row can stop that
     * row's animation.
     */
    private Handler playHandler;
    /**
     * Holds the voice URL of the row whose clip was last requested. The download threads write it.
     */
    private String fileName = null;
    /**
     * Sentinel meaning no row has been tapped yet. Otherwise it holds the list position of the row
     * that owns the player.
     */
    private int playNum = 999999999;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: bind must run before initView because lv and refreshLayout are
        // injected, and initView must run before getList because getList calls myAdapter on page
        // 1.
        View view = inflater.inflate(R.layout.activity_left_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        instance = this;
        USERID = new LocalData().GetStringData(getContext(), "id");
        CLASSID = new LocalData().GetStringData(getContext(), "classid");
        initView();
        getList(1);
        return view;
    }

    private void initView() {
        myAdapter = new MyAdapter(getContext());
        lv.setAdapter(myAdapter);

        //刷新
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()).setEnableLastTime(true));
        // The header shows the time of the last refresh. The footer scales in while more items are
        // loading.
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLay) {
                // Pull-to-refresh always restarts from page 1, and getList clears the list before
                // the request.
                mPage = 1;
                getList(mPage);
                // The header is closed after a fixed 500 ms right after getList returns. This is
                // not tied to the response callback.
                refreshLay.finishRefresh(500);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLay) {
                // Example: on page 2, load-more moves to 3, and getList requests offset 20 with
                // limit 10.
                mPage++;
                getList(mPage);
                // As with refresh, the footer is closed on a fixed 500 ms delay and not by the
                // response.
                refreshLay.finishLoadMore(500);
            }
        });
    }

    /**
     * Reloads from the first page, like pull-to-refresh but without the header animation.
     */
    public void refesh() {
        mPage = 1;
        getList(1);
    }

    private void getList(int page) {
        // Page 1 empties the shared list first, so the reply replaces the rows instead of being
        // appended to them. The notify right away clears the screen during the request.
        if (page == 1) {
            mList.clear();
            myAdapter.notifyDataSetChanged();
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("userid", USERID);
        maps.put("classid", CLASSID);
        maps.put("type", "2");
        // The offset is (page - 1) * 10, which matches the limit of 10: page 1 gives 0, page 2
        // gives 10, page 3 gives 20. The page 1 branch gives the same value as the formula.
        if (page == 1) {
            maps.put("offset", 0 + "");
        } else {
            maps.put("offset", (page - 1) * 10 + "");
        }
        maps.put("limit", "10");
        maps.put("replaytype", "7");
        Log.e("在园动态maps===", String.valueOf(maps));
        Constant constant;
        constant = new Constant();
        String baseUrl;
        baseUrl = constant.GetStringData(getContext(), "");
        // The endpoint app/getReplaylist is appended to the base URL that Constant returns. The
        // handler below runs once with either the body or the failure.
        HttpClient.get(getContext(), baseUrl + "app/getReplaylist", maps, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // An empty body is skipped entirely, and mPage is not rolled back in that case.
                if (!TextUtils.isEmpty(response)) {
                    Log.e("在园动态===", response);
                    try {
                        JSONObject jo = new JSONObject(response);
                        String msg = jo.getString("msg");

                        // Only a reply whose msg is exactly "success" is parsed. Any other msg
                        // lowers the page so the next load-more retries it. If a page 1 reply
                        // fails, mPage drops to 0; the next load-more raises it back to 1, and
                        // getList then clears the list again.
                        if (msg.equals("success")) {
                            String data = jo.getString("data");
                            JSONArray ja = new JSONArray(data);
                            for (int i = 0; i < ja.length(); i++) {
                                // Each element of data must be a JSON object. Only JSONException
                                // is caught below.
                                JSONObject job = (JSONObject) ja.get(i);

                                // optString returns "" for a missing key, so every field stored
                                // below is non-null. The adapter depends on this when it calls
                                // equals("") on them.
                                String voice = job.optString("voice");

                                String menuName = job.optString("menuName");

                                String title = job.optString("title");

                                String content = job.optString("content");

                                String photolist = job.optString("photolist");
                                String nickname = job.optString("nickname");
                                String pic = job.optString("pic");

                                String selflikeflag = job.optString("selflikeflag");//点赞的标识符,1代表点赞过
                                String selflikemsgid = job.optString("selflikemsgid");
                                String likenum = job.optString("likenum");
                                String commentnum = job.optString("commentnum");
                                // A non-empty value makes the adapter label the post "指定发送"
                                // instead of "全班发送".
                                String unsee = job.optString("unsee");
                                String nicknick = job.optString("nicknick");
                                // A new AtSchoolInfo is made on each pass even though the field is
                                // reused, so every list entry is a separate object.
                                mInfo = new AtSchoolInfo();
                                mInfo.setId(job.optString("id"));
                                mInfo.setVoice(voice);
                                mInfo.setMenuName(menuName);
                                mInfo.setTitle(title);
                                mInfo.setContent(content);
                                mInfo.setEduid(job.optString("eduid"));
                                mInfo.setPhotolist(photolist);
                                mInfo.setChildrenid(job.optString("childrenid"));
                                mInfo.setChildren_name(job.optString("children_name"));
                                mInfo.setNickname(nickname);
                                mInfo.setCtime(job.optString("ctime"));
                                mInfo.setAccount(job.optString("account"));
                                mInfo.setJzdegree(job.optString("jzdegree"));
                                mInfo.setPic(pic);
                                mInfo.setSelflikemsgid(selflikemsgid);
                                mInfo.setSelflikeflag(selflikeflag);
                                mInfo.setLikenum(likenum);
                                mInfo.setCommentnum(commentnum);
                                mInfo.setUnsee(unsee);
                                mInfo.setNicknick(nicknick);
                                mList.add(mInfo);
                            }
                            // This passes the list object itself. From here on the adapter and the
                            // fragment share one list, so the clear on page 1 also empties what
                            // the adapter shows.
                            myAdapter.add(mList);
                            myAdapter.notifyDataSetChanged();
                        } else {
                            mPage--;
                            myAdapter.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        // Malformed JSON is only logged. Items parsed before the error stay in
                        // mList, but the adapter is not told about them here.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                // On a network failure the page number is stepped back, as for a reply that is not
                // "success", and a toast is shown.
                mPage--;
                Toast.makeText(getContext(), "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //内部类
    public class MyAdapter extends BaseAdapter {
        /**
         * Starts as its own empty list, which is why getCount shows nothing until add swaps in the
         * fragment's list.
         */
        private List<AtSchoolInfo> mList = new ArrayList<>();

        public MyAdapter(Context context) {
            this.context = context;
        }

        /**
         * Stores the given reference without copying it. The caller must call notifyDataSetChanged
         * afterwards.
         */
        public void add(List<AtSchoolInfo> list) {
            this.mList = list;
        }

        private Context context;

        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is only the position, so it does not stay the same for an item across
            // refreshes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled through convertView with a ViewHolder tag. Because of this, every
            // visibility and image below is set in both branches, so a reused row never keeps the
            // previous item's state.
            ViewHolder holdView;
            View view = convertView;
            if (convertView == null) {
                holdView = new ViewHolder();
                view = View.inflate(context, R.layout.item_school_time_home, null);
                holdView.ivHead = view.findViewById(R.id.ivHead);
                holdView.tvName = view.findViewById(R.id.tvName);
                holdView.tvTime = view.findViewById(R.id.tvTime);
                holdView.tvNum = view.findViewById(R.id.tvNum);
                holdView.tvTitle = view.findViewById(R.id.tvTitle);
                holdView.tvContent = view.findViewById(R.id.tvContent);
                holdView.iv1 = view.findViewById(R.id.iv1);
                holdView.iv2 = view.findViewById(R.id.iv2);
                holdView.iv3 = view.findViewById(R.id.iv3);

                holdView.tvTheme = view.findViewById(R.id.tvTheme);
                holdView.tvWay = view.findViewById(R.id.tvWay);
                holdView.tvSF = view.findViewById(R.id.tvSF);

                holdView.rlCommentAndLike = view.findViewById(R.id.rlCommentAndLike);
                holdView.tvNumLike = view.findViewById(R.id.tvNumLike);
                holdView.tvNumComment = view.findViewById(R.id.tvNumComment);
                holdView.ivLike = view.findViewById(R.id.ivLike);
                holdView.ivComment = view.findViewById(R.id.ivComment);

                holdView.lv = view.findViewById(R.id.lv);

                holdView.llMp3 = view.findViewById(R.id.llMp3);
                holdView.ivMp3 = view.findViewById(R.id.ivMp3);
                holdView.gifMp3 = view.findViewById(R.id.gifMp3);

                view.setTag(holdView);
            } else {
                holdView = (ViewHolder) convertView.getTag();
            }

            // This final local hides the fragment's mInfo field. The voice and row click listeners
            // capture this row's item through it.
            final AtSchoolInfo mInfo = mList.get(position);
            // These equals("") checks need non-null strings, which the optString parsing in
            // getList provides.
            if (mInfo.getTitle().equals("")) {
                holdView.tvTitle.setVisibility(View.GONE);
            } else {
                holdView.tvTitle.setVisibility(View.VISIBLE);
            }
            if (mInfo.getContent().equals("")) {
                holdView.tvContent.setVisibility(View.GONE);
            } else {
                holdView.tvContent.setVisibility(View.VISIBLE);
            }
            holdView.tvTime.setText(mInfo.getCtime());
            holdView.tvTitle.setText(mInfo.getTitle());
            holdView.tvContent.setText(mInfo.getContent());

            if (mInfo.getMenuName().equals("")) {
                holdView.tvTheme.setText("主题：无");
            } else {
                holdView.tvTheme.setText("主题：" + mInfo.getMenuName());
            }

            // Any non-empty unsee value counts as sending to chosen people. An empty value means
            // the whole class.
            if (mInfo.getUnsee().equals("")) {
                holdView.tvWay.setText("全班发送");
            } else {
                holdView.tvWay.setText("指定发送");
            }

            if (mInfo.getVoice() == null || mInfo.getVoice().equals("")) {
                holdView.llMp3.setVisibility(View.GONE);
            } else {
                holdView.llMp3.setVisibility(View.VISIBLE);
            }

            // An empty jzdegree takes the teacher layout. It shows nicknick when present,
            // otherwise nickname, plus theme, send mode and photo count, and it hides the like and
            // comment bar. A non-empty jzdegree shows nickname, uses the degree as the role label,
            // and shows the like and comment bar instead.
            if (mInfo.getJzdegree().equals("")) {
                if (mInfo.getNicknick().equals("")) {
                    holdView.tvName.setText(mInfo.getNickname());
                } else {
                    holdView.tvName.setText(mInfo.getNicknick());
                }
                holdView.tvTheme.setVisibility(View.VISIBLE);
                holdView.tvWay.setVisibility(View.VISIBLE);
                holdView.tvNum.setVisibility(View.VISIBLE);
                holdView.rlCommentAndLike.setVisibility(View.GONE);
                holdView.tvSF.setText("老师");
            } else {
                holdView.tvName.setText(mInfo.getNickname());
                holdView.tvTheme.setVisibility(View.GONE);
                holdView.tvWay.setVisibility(View.GONE);
                holdView.tvNum.setVisibility(View.GONE);
                holdView.rlCommentAndLike.setVisibility(View.VISIBLE);
                holdView.tvSF.setText(mInfo.getJzdegree());
            }

            // Only the exact value "1" shows the filled like icon. Anything else, including "",
            // shows the outline icon.
            if (mInfo.getSelflikeflag().equals("1")) {
                holdView.ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_like));
            } else {
                holdView.ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_unselected_like_orange));
            }
            holdView.tvNumLike.setText(mInfo.getLikenum());
            holdView.tvNumComment.setText(mInfo.getCommentnum());

            Glide.with(getContext()).load(mInfo.getPic()).into(holdView.ivHead);

            // An empty photo list loads "" into all three views, which replaces any image a
            // recycled row still showed, and then hides them.
            if (mInfo.getPhotolist().equals("")) {
                //空
                Glide.with(getContext()).load("").into(holdView.iv1);
                Glide.with(getContext()).load("").into(holdView.iv2);
                Glide.with(getContext()).load("").into(holdView.iv3);
                holdView.iv1.setVisibility(View.GONE);
                holdView.iv2.setVisibility(View.GONE);
                holdView.iv3.setVisibility(View.GONE);
            } else {
                try {
                    holdView.iv1.setVisibility(View.VISIBLE);
                    holdView.iv2.setVisibility(View.VISIBLE);
                    holdView.iv3.setVisibility(View.VISIBLE);
                    // photolist holds a JSON array string whose objects carry at least "url" and
                    // "iscollect".
                    JSONArray ja = new JSONArray(mInfo.getPhotolist());
                    int isCollectNum = 0;
                    // Counts the photos marked iscollect "1". Example: 5 photos with 2 marked give
                    // "2/5已放入成长册".
                    for (int k = 0; k < ja.length(); k++) {
                        JSONObject job = new JSONObject(String.valueOf(ja.get(k)));
                        String iscollect = job.optString("iscollect");
                        if (iscollect.equals("1")) {
                            isCollectNum = isCollectNum + 1;
                        }
                    }
                    holdView.tvNum.setText(isCollectNum + "/" + ja.length() + "已放入成长册");
                    // With three or more photos only the first three are shown. One or two photos
                    // fill iv1 and then iv2, and the spare views are cleared with "" but stay
                    // visible.
                    if (ja.length() >= 3) {
                        //图片不少于三张时，显示前三张
                            for (int j = 0; j < 3; j++) {
                                JSONObject job = new JSONObject(String.valueOf(ja.get(j)));
                                String url = job.optString("url");
                            // mPage here is the fragment's current page when the row is bound, not
                            // the page the item came from. On page 1 both Glide caches are
                            // skipped, so images are fetched again on each bind.
                            if (mPage == 1) {
                                if (j == 0) {
                                    Glide.with(getContext()).load(url) .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv1);
                                } else if (j == 1) {
                                    Glide.with(getContext()).load(url).skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv2);
                                } else if (j == 2) {
                                    Glide.with(getContext()).load(url).skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv3);
                                }
                            } else {
                                    if (j == 0) {
                                        Glide.with(getContext()).load(url).into(holdView.iv1);
                                    } else if (j == 1) {
                                        Glide.with(getContext()).load(url).into(holdView.iv2);
                                    } else if (j == 2) {
                                        Glide.with(getContext()).load(url).into(holdView.iv3);
                                    }
                                }
                            }
                    } else if (ja.length() == 1) {
                        JSONObject job = new JSONObject(String.valueOf(ja.get(0)));
                        String url = job.optString("url");
                        if (mPage == 1) {
                            // In the one- and two-photo cases on page 1 only the disk cache is
                            // turned off. Glide's memory cache still applies.
                            Glide.with(getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv1);
                            Glide.with(getContext()).load("").diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv2);
                            Glide.with(getContext()).load("").diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv3);
                        } else {
                            Glide.with(getContext()).load(url).into(holdView.iv1);
                            Glide.with(getContext()).load("").into(holdView.iv2);
                            Glide.with(getContext()).load("").into(holdView.iv3);
                        }
                    } else if (ja.length() == 2) {
                        if (mPage == 1) {
                            for (int j = 0; j < 2; j++) {
                                JSONObject job = new JSONObject(String.valueOf(ja.get(j)));
                                String url = job.optString("url");
                                if (j == 0) {
                                    Glide.with(getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv1);
                                } else if (j == 1) {
                                    Glide.with(getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv2);
                                }
                            }
                            Glide.with(getContext()).load("").diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv3);
                        } else {
                            for (int j = 0; j < 2; j++) {
                                JSONObject job = new JSONObject(String.valueOf(ja.get(j)));
                                String url = job.optString("url");
                                if (j == 0) {
                                    Glide.with(getContext()).load(url).into(holdView.iv1);
                                } else if (j == 1) {
                                    Glide.with(getContext()).load(url).into(holdView.iv2);
                                }
                            }
                            Glide.with(getContext()).load("").into(holdView.iv3);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A final copy is needed so the anonymous handler can reach this row's views.
            final ViewHolder finalHoldView = holdView;
            // Each bind attaches a new listener with its own Handler. The Handler is created on
            // the UI thread that runs getView, so messages sent to it from worker threads change
            // the icons on the UI thread.
            holdView.llMp3.setOnClickListener(new View.OnClickListener() {

                // 123：显示播放动画，321：恢复静态图标
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 123:
                                finalHoldView.ivMp3.setVisibility(View.GONE);
                                finalHoldView.gifMp3.setVisibility(View.VISIBLE);
                                break;
                            case 321:
                                finalHoldView.ivMp3.setVisibility(View.VISIBLE);
                                finalHoldView.gifMp3.setVisibility(View.GONE);
                                break;
                        }
                    }
                };

                @Override
                public void onClick(View view) {

                    // There are three cases: no row has played yet, the tapped row already owns
                    // the player, or a different row is tapped.
                    if (CircleRightMissionFragment.this.playNum == 999999999) {
                        // playNum is claimed before the download finishes, so a second tap on this
                        // row during the download goes to the same-row branch.
                        CircleRightMissionFragment.this.playNum = position;
                        // The clip is downloaded on a worker thread, because Android does not
                        // allow network access on the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                fileName = mInfo.getVoice();
                                String voicePath1 = fileName;
                                try {
                                    url = new URL(voicePath1);

                                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                    InputStream input = connection.getInputStream();
                                    // If the fragment was detached while connecting, the stream is
                                    // closed and nothing is written or played.
                                    if (getActivity() == null) { input.close(); return; }
                                    voicePath1.substring(voicePath1.lastIndexOf("/") + 1);
                                    //存储下载来的音频文件位置
                                    File file = getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                                    if (!file.exists()) {
                                        file.mkdir();
                                    }
                                    OutputStream output = new FileOutputStream(file + "/test.mp3");

                                    // Copies the stream in 4 KB chunks until read returns -1 at
                                    // end of stream.
                                    byte[] buffer = new byte[4 * 1024];
                                    int temp = 0;
                                    while ((temp = input.read(buffer)) != -1) {
                                        output.write(buffer, 0, temp);
                                    }
                                    output.flush();
                                    output.close();
                                    input.close();

                                    // startPlay is posted only after the file is fully written and
                                    // closed, and it runs on the handler's UI thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            startPlay();
                                        }
                                    });

                                    // A separate thread sends 123 so the row shows the animated
                                    // icon.
                                    new Thread() {
                                        public void run() {
                                            Message msg = new Message();
                                            msg.what = 123;
                                            handler.sendMessage(msg);
                                        }
                                    }.start();

                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                    } else if (CircleRightMissionFragment.this.playNum == position) {
                        // This row's clip is already on disk, for example after it played to the
                        // end and the completion listener cleared playStarted, so it restarts from
                        // the file without downloading again.
                        if (!CircleRightMissionFragment.this.playStarted) {

                            CircleRightMissionFragment.this.playStarted = true;
                            startPlay();

                            new Thread() {
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 123;
                                    handler.sendMessage(msg);
                                }
                            }.start();

                        } else if (CircleRightMissionFragment.this.isPausePlay) {

                            CircleRightMissionFragment.this.isPausePlay = false;
                            CircleRightMissionFragment.this.mPlayer.start();//继续播放

                            new Thread() {
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 123;
                                    handler.sendMessage(msg);
                                }
                            }.start();

                        } else {

                            new Thread() {
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 321;
                                    handler.sendMessage(msg);
                                }
                            }.start();

                            if (CircleRightMissionFragment.this.mPlayer != null) {
                                CircleRightMissionFragment.this.mPlayer.pause();//暂停播放
                            }
                            CircleRightMissionFragment.this.isPausePlay = true;
                        }
                    } else {

                        // Before switching rows, a clip that is still playing is paused, and its
                        // own row's icon is reset through playHandler.
                        if (CircleRightMissionFragment.this.playStarted && !CircleRightMissionFragment.this.isPausePlay) {

                            new Thread() {
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 321;
                                    // playHandler is non-null here because playStarted only
                                    // becomes true inside startPlay, and startPlay sets
                                    // playHandler in the same step.
                                    playHandler.sendMessage(msg);
                                }
                            }.start();

                            if (CircleRightMissionFragment.this.mPlayer != null) {
                                CircleRightMissionFragment.this.mPlayer.pause();//暂停播放
                            }
                            CircleRightMissionFragment.this.isPausePlay = true;
                        }

                        // The new row takes ownership, and its clip is downloaded over test.mp3
                        // just as in the first-tap branch.
                        CircleRightMissionFragment.this.playNum = position;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                fileName = mInfo.getVoice();
                                String voicePath1 = fileName;
                                try {
                                    url = new URL(voicePath1);

                                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                    InputStream input = connection.getInputStream();
                                    if (getActivity() == null) { input.close(); return; }
                                    //存储下载来的音频文件位置
                                    File file = getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                                    if (!file.exists()) {
                                        file.mkdir();
                                    }
                                    OutputStream output = new FileOutputStream(file + "/test.mp3");

                                    byte[] buffer = new byte[4 * 1024];
                                    int temp = 0;
                                    while ((temp = input.read(buffer)) != -1) {
                                        output.write(buffer, 0, temp);
                                    }
                                    output.flush();
                                    output.close();
                                    input.close();

                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            startPlay();
                                        }
                                    });

                                    new Thread() {
                                        public void run() {
                                            Message msg = new Message();
                                            msg.what = 123;
                                            handler.sendMessage(msg);
                                        }
                                    }.start();
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }

                // Releases any previous player before creating a new one, so only one MediaPlayer
                // holds the audio at a time. It runs on the UI thread; the download threads post it
                // there.
                private void startPlay() {
                    // Nothing happens if the fragment has been detached, since the music folder is
                    // read through the activity.
                    if (getActivity() == null) return;
                    if (CircleRightMissionFragment.this.mPlayer != null) {
                        CircleRightMissionFragment.this.mPlayer.release();//释放资源
                        CircleRightMissionFragment.this.mPlayer = null;
                    }
                    CircleRightMissionFragment.this.mPlayer = new MediaPlayer();
                    try {
                        CircleRightMissionFragment.this.mPlayer = new MediaPlayer();
                        File file = getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        // The source is always the shared test.mp3, so startPlay plays whichever
                        // clip was downloaded last.
                        CircleRightMissionFragment.this.mPlayer.setDataSource(file + "/test.mp3");

                        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); // 设置音频文件的类型
                        // prepare() blocks until the file is ready.
                        mPlayer.prepare(); // 准备音频(进行同步调用)
                        // These flags and playHandler change only after prepare succeeds. This
                        // row's handler becomes the one that a tap on another row uses to reset
                        // this icon.
                        CircleRightMissionFragment.this.playStarted = true;
                        CircleRightMissionFragment.this.isPausePlay = false;
                        CircleRightMissionFragment.this.playHandler = handler;

                        // Playback is started from the prepared listener and not by a direct start
                        // call here.
                        CircleRightMissionFragment.this.mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                CircleRightMissionFragment.this.mPlayer.start();
                            }
                        });
                        // At the end of the clip the icon is reset, the player is released, and
                        // playStarted is cleared. playNum still points at this row, so the next
                        // tap replays it from the file.
                        CircleRightMissionFragment.this.mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                new Thread() {
                                    public void run() {
                                        Message msg = new Message();
                                        msg.what = 321;
                                        handler.sendMessage(msg);
                                    }
                                }.start();
                                CircleRightMissionFragment.this.mPlayer.release();//释放资源
                                CircleRightMissionFragment.this.mPlayer = null;
                                CircleRightMissionFragment.this.playStarted = false;
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

            /**
             * 跳转详情页面
             */
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on the row opens the detail screen with this row's item id,
                    // and "where" is set to "activity".
                    Intent intent = new Intent(getContext(), SchoolTimeDetailActivity.class);
                    intent.putExtra("ID", mInfo.getId());
                    intent.putExtra("where", "activity");
                    startActivity(intent);
                }
            });
            return view;
        }

        /**
         * Keeps the row's view lookups so a recycled row can skip findViewById.
         */
        class ViewHolder {
            private RoundedImageView ivHead;
            private TextView tvName;
            private TextView tvTime;
            private TextView tvNum;
            private TextView tvTitle;
            private TextView tvContent;
            private ImageView iv1;
            private ImageView iv2;
            private ImageView iv3;
            private TextView tvTheme;
            private TextView tvWay;
            private TextView tvSF;

            private RelativeLayout rlCommentAndLike;
            private TextView tvNumLike;
            private TextView tvNumComment;
            private ImageView ivLike;
            private ImageView ivComment;

            private ListView lv;

            private LinearLayout llMp3;
            private ImageView ivMp3;
            private GifImageView gifMp3;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Unbinds the injected views and releases the shared player, so the audio stops once the view
     * is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @OnClick(R.id.tvDel)
    public void onClick() {
    }

    /**
     * When the fragment is told it is no longer visible and a clip is playing, the clip is paused
     * and marked as paused, so a tap on the same row later resumes it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if ((!isVisibleToUser) && (CircleRightMissionFragment.this.playStarted) && (!CircleRightMissionFragment.this.isPausePlay)) {
            if (CircleRightMissionFragment.this.mPlayer != null) {
                CircleRightMissionFragment.this.mPlayer.pause();
            }
            CircleRightMissionFragment.this.isPausePlay = true;
        }
    }

}
