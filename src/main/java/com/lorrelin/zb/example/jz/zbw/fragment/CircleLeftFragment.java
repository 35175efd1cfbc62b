/*
 * Shows a paged class feed of posts in a pull-to-refresh list and plays a post's voice clip when
 * its voice bar is tapped. onCreateView reads the stored user and class ids, wires the refresh
 * layout and calls getList. getList requests ten posts per page from the server, turns each JSON
 * item into an AtSchoolInfo in mList and hands that same list to MyAdapter for drawing. MyAdapter
 * binds each row, picks the teacher or parent layout, fills up to three photo slots and opens the
 * detail screen on a row tap. Voice playback is shared by all rows through mPlayer, playNum,
 * hasStartedPlay, isPausePlay and playHandler: a tap downloads the clip to one fixed file, plays
 * it, and switches that row's icon between a still image and an animation through handler
 * messages.
 */
package com.lorrelin.zb.example.jz.zbw.fragment;

import android.annotation.SuppressLint;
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

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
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
 * Fragment that owns both the feed data and the single MediaPlayer; its inner adapter reads and
 * writes the playback fields directly, so the fragment and every row share one playback state.
 */
public class CircleLeftFragment extends Fragment {
    /**
     * Injected by ButterKnife.bind in onCreateView; valid only between that call and
     * unbinder.unbind() in onDestroyView.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lv)
    ListView lv;

    /**
     * Sent as the userid query value; filled from LocalData key "id" in onCreateView before the
     * first request, so it stays empty until then.
     */
    private String USERID = "";
    /**
     * Sent as the classid query value; filled from LocalData key "classid" in onCreateView before
     * the first request.
     */
    private String CLASSID = "";

    /**
     * Scratch holder used by getList while parsing; each loop pass points it at a fresh
     * AtSchoolInfo before adding it. Rows in getView use their own local of the same name instead.
     */
    AtSchoolInfo mInfo;
    /**
     * Set by the download threads to the clip URL just before opening the connection; it is shared
     * by all rows, so a later download overwrites it.
     */
    URL url;
    /**
     * Backing list for the feed. getList clears it for page 1 and appends for later pages, then
     * passes this same object to MyAdapter.add, so the adapter reads it by reference rather than
     * holding its own copy.
     */
    List<AtSchoolInfo> mList = new ArrayList<>();

    /**
     * One-based page number. The load-more listener increments it before requesting, and getList
     * rolls it back on a non-success reply or a network failure so the next attempt asks for the
     * same page again. getView also reads it to choose the image caching mode.
     */
    private int mPage = 1;

    /**
     * Returned by ButterKnife.bind and used to release the bound views in onDestroyView.
     */
    Unbinder unbinder;
    private MyAdapter myAdapter;

    /**
     * One clip plays at a time: startPlay releases any earlier player before making a new one, and
     * completion or onDestroyView releases it and sets it back to null.
     */
    private MediaPlayer mPlayer = null;
    /**
     * True while a started clip is paused, either by a tap on its playing row, by a tap on another
     * row, or by the fragment becoming hidden; a tap on the same row then resumes instead of
     * restarting.
     */
    private boolean isPausePlay = false;
    /**
     * True from a successful prepare in startPlay until the clip completes; together with
     * isPausePlay it decides whether a same-row tap starts, resumes or pauses.
     */
    private boolean hasStartedPlay = false;
    /**
     * The handler of the row whose clip was last started, so a tap on another row can stop that
     * row's animation.
     */
    private Handler playHandler;
    /**
     * Voice URL of the row being downloaded, read from the row's post at the start of each
     * download thread.
     */
    private String fileName = null;
    /**
     * Position of the row the last voice tap chose. The initial value only marks that no row has
     * been tapped yet; the click listener compares against it to pick the first-download path,
     * then overwrites it with a real position.
     */
    private int playNum = 999999999;

    /**
     * Reassigned to the newest instance on every onCreateView, so code holding this static
     * reference can reach the fragment, for example to call refesh().
     */
    public static CircleLeftFragment instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_left_fragment, container, false);
        // Order matters: views must be bound before initView touches lv and refreshLayout, and the
        // ids must be read before getList(1) puts them in the query.
        unbinder = ButterKnife.bind(this, view);
        instance = this;

        USERID = new LocalData().GetStringData(getContext(), "id");
        CLASSID = new LocalData().GetStringData(getContext(), "classid");
        initView();
        getList(1);

        return view;
    }
    /**
     * Reloads from the first page: resetting mPage keeps later load-more requests counting from 1,
     * and getList(1) clears the current rows before the new request goes out.
     */
    public void refesh(){
        mPage = 1;
        getList(1);
    }

    /**
     * The adapter is created before any request so getList can call notifyDataSetChanged on it;
     * the header shows the last refresh time and the footer uses a scaling spinner.
     */
    private void initView() {
        myAdapter = new MyAdapter(getContext());
        lv.setAdapter(myAdapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()).setEnableLastTime(true));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-down restarts at page 1. The spinner is closed after a fixed 500 ms rather
                // than when the reply arrives, so the list may still change after the header
                // hides.
                mPage = 1;
                getList(mPage);
                refreshlayout.finishRefresh(500);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advances the page before requesting; if the request fails or the server does not
                // answer success, getList decrements mPage again. Example: on page 2, load-more
                // moves mPage to 3, a failure brings it back to 2, and the next load-more asks for
                // page 3 again.
                mPage++;
                getList(mPage);
                refreshlayout.finishLoadMore(500);
            }
        });
    }

    /**
     * Requests one page of ten posts and merges it into mList. Page 1 clears the list and redraws
     * at once, so the old rows vanish before the reply arrives; later pages keep the existing rows
     * and append. The reply is handled in the callback below, which builds one AtSchoolInfo per
     * array element.
     */
    private void getList(final int page) {
        if (page == 1){
            mList.clear();
            myAdapter.notifyDataSetChanged();
        }

        Map<String, String> map = new HashMap<>();
        map.put("userid", USERID);
        map.put("classid", CLASSID);
        map.put("type", "0");
        // Offset counts posts, not pages: page n starts at (n - 1) * 10, so page 1 gives 0, page 2
        // gives 10 and page 3 gives 20, matching the limit of 10 below.
        if (page == 1){
            map.put("offset", "0");
        }else {
            map.put("offset",""+(page - 1)*10);
        }
        map.put("limit","10");

        Log.e("在园动态maps===", String.valueOf(map));
        Constant constant = new Constant();
        // Full request address: the prefix returned by Constant for this context followed by the
        // replay-list path.
        final String url = constant.GetStringData(getContext(), "") + "app/getReplaylist";
        HttpClient.get(getContext(), url, map, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // An empty body is ignored entirely: the list is not touched and mPage is not
                // rolled back.
                if (!TextUtils.isEmpty(result)) {
                    Log.e("在园动态===", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        // Only a msg of exactly "success" is treated as data; getString throws
                        // JSONException when msg or data is missing, which the catch below only
                        // logs.
                        if (jsonObject.getString("msg").equals("success")){
                            String data = jsonObject.getString("data");
                            JSONArray array = new JSONArray(data);
                            for (int i=0;i<array.length();i++) {

                                String voice;
                                String menuName;
                                String title;
                                String content;
                                String eduid;
                                String photolist;
                                String childrenid;
                                String childrenName;
                                String nickname;
                                String ctime;
                                String id;
                                String account;
                                String jzdegree;
                                String pic;
                                String selflikeflag;
                                String selflikemsgid;
                                String likenum;
                                String commentnum;
                                String unsee;
                                String nicknick;

                                JSONObject object1 = (JSONObject) array.get(i);

                                // optString returns an empty string for absent keys, so each field
                                // set below is non-null when a key is missing; getView relies on
                                // this when it calls equals on title, content, menuName and the
                                // others.
                                voice = object1.optString("voice");
                                menuName = object1.optString("menuName");
                                title = object1.optString("title");
                                content = object1.optString("content");
                                eduid = object1.optString("eduid");
                                photolist = object1.optString("photolist");
                                childrenid = object1.optString("childrenid");
                                childrenName = object1.optString("children_name");
                                nickname = object1.optString("nickname");
                                ctime = object1.optString("ctime");
                                id = object1.optString("id");
                                account = object1.optString("account");
                                jzdegree = object1.optString("jzdegree");
                                pic = object1.optString("pic");
                                selflikeflag = object1.optString("selflikeflag");
                                selflikemsgid = object1.optString("selflikemsgid");
                                likenum = object1.optString("likenum");
                                commentnum = object1.optString("commentnum");
                                unsee = object1.optString("unsee");
                                nicknick = object1.optString("nicknick");

                                //用于添加list
                                mInfo = new AtSchoolInfo();
                                mInfo.setId(id);
                                mInfo.setVoice(voice);
                                mInfo.setMenuName(menuName);
                                mInfo.setTitle(title);
                                mInfo.setContent(content);
                                mInfo.setEduid(eduid);
                                mInfo.setPhotolist(photolist);
                                mInfo.setChildrenid(childrenid);
                                mInfo.setChildren_name(childrenName);
                                mInfo.setNickname(nickname);
                                mInfo.setCtime(ctime);
                                mInfo.setAccount(account);
                                mInfo.setJzdegree(jzdegree);
                                mInfo.setPic(pic);
                                mInfo.setSelflikemsgid(selflikemsgid);
                                mInfo.setSelflikeflag(selflikeflag);
                                mInfo.setLikenum(likenum);
                                mInfo.setCommentnum(commentnum);
                                mInfo.setUnsee(unsee);
                                mInfo.setNicknick(nicknick);

                                // Rows are appended in server order onto whatever mList already
                                // holds, so for page 2 and beyond they follow the earlier pages'
                                // rows.
                                mList.add(mInfo);
                            }
                            // Passing mList points the adapter at the fragment's own list; because
                            // it is the same object each time, earlier pages stay visible after
                            // appending.
                            myAdapter.add(mList);
                            myAdapter.notifyDataSetChanged();
                        }else {
                            // A non-success reply undoes the increment made by load-more. After a
                            // page 1 request this takes mPage to 0, so the next load-more calls
                            // getList(1), which clears the list and requests offset 0.
                            mPage--;
                            myAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                // A network failure rolls the page back like a non-success reply and shows a short
                // retry message; rows loaded by earlier requests stay, while a page 1 request has
                // already cleared the list before sending.
                mPage--;
                Toast.makeText(CircleLeftFragment.this.getContext(),"网络连接错误,请重试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isVisibleToUser){
            if (hasStartedPlay && !isPausePlay){
                if (mPlayer != null) {
                    mPlayer.pause();
                }
                isPausePlay = true;
            }
        }
    }

    /**
     * Draws feed rows from the list given to add and carries each row's voice-playback click
     * logic. It is an inner class so rows can read and change the fragment's player fields and
     * mPage directly.
     */
    public class MyAdapter extends BaseAdapter {
        /**
         * Starts empty and is replaced by the fragment's mList on the first successful load; from
         * then on both names point to the same list.
         */
        private List<AtSchoolInfo> mList = new ArrayList<>();
        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replaces the reference rather than copying; callers still have to call
         * notifyDataSetChanged to redraw.
         */
        public void add(List<AtSchoolInfo> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return mList!=null?mList.size():0;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions; since pages are only appended or the whole list cleared, an id
            // stays with the same post until the next refresh.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holdView;
            View view;
            // The holder caches the child lookups once per inflated view and is stored in its tag;
            // a recycled view gets it back from the tag.
            if (convertView == null) {
                view = View.inflate(context, R.layout.item_school_time_home, null);
                holdView = new ViewHolder();
                holdView.ivHead = view.findViewById(R.id.ivHead);
                holdView.tvName = view.findViewById(R.id.tvName);
                holdView.tvTime = view.findViewById(R.id.tvTime);
                holdView.tvNum = view.findViewById(R.id.tvNum);
                holdView.tvTitle = view.findViewById(R.id.tvTitle);
                holdView.tvContent = view.findViewById(R.id.tvContent);
                holdView.iv1 = view.findViewById(R.id.iv1);
                holdView.iv2 = view.findViewById(R.id.iv2);
                holdView.iv3 = view.findViewById(R.id.iv3);
                holdView.c1 = view.findViewById(R.id.c1);
                holdView.c2 = view.findViewById(R.id.c2);
                holdView.c3 = view.findViewById(R.id.c3);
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
                view = convertView;
                holdView = (ViewHolder) view.getTag();
            }

            // This local shadows the fragment's mInfo field; the listeners below capture it, so a
            // tap uses the post bound at that moment.
            AtSchoolInfo mInfo = mList.get(position);

            // Title and content are hidden when empty so they take no space; the equals calls
            // assume non-null values, which the parser supplies through optString.
            if (mInfo.getTitle().equals("")){
                holdView.tvTitle.setVisibility(View.GONE);
            }else {
                holdView.tvTitle.setVisibility(View.VISIBLE);
            }

            if (mInfo.getContent().equals("")){
                holdView.tvContent.setVisibility(View.GONE);
            }else {
                holdView.tvContent.setVisibility(View.VISIBLE);
            }

            holdView.tvTime.setText(mInfo.getCtime());
            holdView.tvTitle.setText(mInfo.getTitle());
            holdView.tvContent.setText(mInfo.getContent());
            // The theme label falls back to "none" when no menu name was sent.
            if (mInfo.getMenuName().equals("")){
                holdView.tvTheme.setText("主题：无");
            }else {
                holdView.tvTheme.setText("主题：" + mInfo.getMenuName());
            }
            // Any non-empty unsee value marks the post as sent to chosen members only; empty means
            // sent to the whole class.
            if (mInfo.getUnsee().equals("")){
                holdView.tvWay.setText("全班发送");
            }else {
                holdView.tvWay.setText("指定发送");
            }

            // The voice bar appears only when a clip URL exists; this is the one check here that
            // also guards against null.
            if (mInfo.getVoice() == null || mInfo.getVoice().equals("")){
                holdView.llMp3.setVisibility(View.GONE);
            }else {
                holdView.llMp3.setVisibility(View.VISIBLE);
            }

            // An empty jzdegree selects the teacher layout: the name prefers nicknick over
            // nickname, the theme, audience and album-count labels show, the like and comment bar
            // hides, and the role label reads teacher. Otherwise the parent layout hides those
            // labels, shows like and comment counts, and uses jzdegree itself as the role label.
            if (mInfo.getJzdegree().equals("")){
                if (mInfo.getNicknick().equals("")) {
                    holdView.tvName.setText(mInfo.getNickname());
                }else {
                    holdView.tvName.setText(mInfo.getNicknick());
                }
                holdView.tvTheme.setVisibility(View.VISIBLE);
                holdView.tvWay.setVisibility(View.VISIBLE);
                holdView.tvNum.setVisibility(View.VISIBLE);
                holdView.rlCommentAndLike.setVisibility(View.GONE);
                holdView.tvSF.setText("老师");
            }else {
                holdView.tvName.setText(mInfo.getNickname());
                holdView.tvTheme.setVisibility(View.GONE);
                holdView.tvWay.setVisibility(View.GONE);
                holdView.tvNum.setVisibility(View.GONE);
                holdView.rlCommentAndLike.setVisibility(View.VISIBLE);
                holdView.tvSF.setText(mInfo.getJzdegree());
            }
            // Only the exact string "1" counts as liked by the current user; any other value,
            // including empty, shows the outline icon.
            if (mInfo.getSelflikeflag().equals("1")){
                holdView.ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_like));
            }else {
                holdView.ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_unselected_like_orange));
            }
            holdView.tvNumLike.setText(mInfo.getLikenum());
            holdView.tvNumComment.setText(mInfo.getCommentnum());

            // The avatar is loaded by Glide into the rounded head view with its default caching.
            Glide.with(getContext()).load(mInfo.getPic()).into(holdView.ivHead);

            // With no photos, loading an empty model into each slot replaces any image a recycled
            // view still held; then all three slots and their cards are hidden.
            if (mInfo.getPhotolist().equals("")) {
                Glide.with(getContext())
                        .load("")
                        .into(holdView.iv1);
                Glide.with(getContext())
                        .load("")
                        .into(holdView.iv2);
                Glide.with(getContext())
                        .load("")
                        .into(holdView.iv3);

                holdView.iv1.setVisibility(View.GONE);
                holdView.iv2.setVisibility(View.GONE);
                holdView.iv3.setVisibility(View.GONE);
                holdView.c1.setVisibility(View.GONE);
                holdView.c2.setVisibility(View.GONE);
                holdView.c3.setVisibility(View.GONE);
            }else {
                // Photolist is itself a JSON array string of photo objects; a parse error stops
                // the rest of this block and is only logged.
                try {
                    holdView.iv1.setVisibility(View.VISIBLE);
                    holdView.iv2.setVisibility(View.VISIBLE);
                    holdView.iv3.setVisibility(View.VISIBLE);
                    holdView.c1.setVisibility(View.VISIBLE);
                    holdView.c2.setVisibility(View.VISIBLE);
                    holdView.c3.setVisibility(View.VISIBLE);
                    // Cards are made visible and rounded first; the branches below then hide cards
                    // for unused slots.
                    holdView.c1.setRadius(15);
                    holdView.c2.setRadius(15);
                    holdView.c3.setRadius(15);

                    JSONArray photo = new JSONArray(mInfo.getPhotolist());

                    // Counts photos whose iscollect is "1". Example: three photos with iscollect
                    // 1, 0 and 1 give "2/3" followed by the text saying they were placed in the
                    // growth album.
                    int isCollectNum = 0;
                    for (int i=0;i<photo.length();i++){
                        JSONObject photoItem = new JSONObject(String.valueOf(photo.get(i)));
                        String iscollect = photoItem.optString("iscollect");
                        if (iscollect.equals("1")){
                            isCollectNum++;
                        }
                    }
                    holdView.tvNum.setText("" + isCollectNum + "/" + photo.length() + "已放入成长册");

                    // Three or more photos fill the three slots from the first three entries; the
                    // rest are not shown but still count in the total above. mPage is the
                    // fragment's current page, not the page this row came from, so while it is 1
                    // both Glide caches are skipped and images are fetched fresh, and once more
                    // pages load every row uses default caching.
                    if (photo.length() >= 3) {
                        for (int i = 0; i < 3; i++) {
                            JSONObject photoItem = new JSONObject(String.valueOf(photo.get(i)));
                            String photo_url = photoItem.optString("url");

                            if (mPage == 1) {
                                if (i == 0) {
                                    Glide.with(getContext())
                                            .load(photo_url)
                                            .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .into(holdView.iv1);
                                } else if (i == 1) {
                                    Glide.with(getContext())
                                            .load(photo_url)
                                            .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .into(holdView.iv2);
                                } else if (i == 2) {
                                    Glide.with(getContext())
                                            .load(photo_url)
                                            .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .into(holdView.iv3);
                                }
                            }else {
                                if (i == 0) {
                                    Glide.with(getContext())
                                            .load(photo_url)
                                            .into(holdView.iv1);
                                } else if (i == 1) {
                                    Glide.with(getContext())
                                            .load(photo_url)
                                            .into(holdView.iv2);
                                } else if (i == 2) {
                                    Glide.with(getContext())
                                            .load(photo_url)
                                            .into(holdView.iv3);
                                }
                            }
                        }
                    } else if (photo.length() == 1) {
                        JSONObject photoItem = new JSONObject(String.valueOf(photo.get(0)));
                        String photo_url = photoItem.optString("url");

                        if (mPage == 1) {
                            Glide.with(getContext())
                                    .load(photo_url)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(holdView.iv1);
                            Glide.with(getContext())
                                    .load("")
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(holdView.iv2);
                            Glide.with(getContext())
                                    .load("")
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(holdView.iv3);

                            holdView.c1.setVisibility(View.VISIBLE);
                            holdView.c2.setVisibility(View.INVISIBLE);
                            holdView.c3.setVisibility(View.INVISIBLE);
                        }else {
                            Glide.with(getContext())
                                    .load(photo_url)
                                    .into(holdView.iv1);
                            Glide.with(getContext())
                                    .load("")
                                    .into(holdView.iv2);
                            Glide.with(getContext())
                                    .load("")
                                    .into(holdView.iv3);

                            holdView.c1.setVisibility(View.VISIBLE);
                            holdView.c2.setVisibility(View.INVISIBLE);
                            holdView.c3.setVisibility(View.INVISIBLE);
                        }
                    } else if (photo.length() == 2) {
                        if (mPage == 1) {
                            for (int i = 0; i < 2; i++) {
                                JSONObject photoItem = new JSONObject(String.valueOf(photo.get(i)));
                                String photo_url = photoItem.optString("url");
                                if (i == 0) {
                                    Glide.with(getContext())
                                            .load(photo_url)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .into(holdView.iv1);
                                } else if (i == 1) {
                                    Glide.with(getContext())
                                            .load(photo_url)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .into(holdView.iv2);
                                }
                            }
                            Glide.with(getContext())
                                    .load("")
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(holdView.iv3);
                            holdView.c1.setVisibility(View.VISIBLE);
                            holdView.c2.setVisibility(View.VISIBLE);
                            holdView.c3.setVisibility(View.INVISIBLE);
                        }else {
                            for (int i = 0; i < 2; i++) {
                                JSONObject photoItem = new JSONObject(String.valueOf(photo.get(i)));
                                String photo_url = photoItem.optString("url");
                                if (i == 0) {
                                    Glide.with(getContext())
                                            .load(photo_url)
                                            .into(holdView.iv1);
                                } else if (i == 1) {
                                    Glide.with(getContext())
                                            .load(photo_url)
                                            .into(holdView.iv2);
                                }
                            }
                            Glide.with(getContext())
                                    .load("")
                                    .into(holdView.iv3);
                            holdView.c1.setVisibility(View.VISIBLE);
                            holdView.c2.setVisibility(View.VISIBLE);
                            holdView.c3.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //播放录音
            holdView.llMp3.setOnClickListener(new View.OnClickListener() {
                // Chooses among three cases by playNum: no row tapped yet, the same row as last
                // time, or a different row. Message 123 shows the row's animation and hides the
                // still icon, 321 does the reverse; they are sent from short-lived threads and
                // handled on the main thread by this listener's handler.
                @Override
                public void onClick(View v) {
                    // First voice tap since the fragment was made: remember this row and fetch its
                    // clip.
                    if (playNum == 999999999) {
                        playNum = position;

                        // Network and file work run off the main thread. The clip is written to
                        // test.mp3 in the app's external music directory, replacing the previous
                        // clip, and startPlay reads that same path.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                fileName = mInfo.getVoice();
                                try {
                                    CircleLeftFragment.this.url = new URL(fileName);
                                    HttpURLConnection conn = (HttpURLConnection) CircleLeftFragment.this.url.openConnection();
                                    InputStream inStream = conn.getInputStream();
                                    // If the fragment has left its activity while connecting, the
                                    // stream is closed and nothing is written or played.
                                    if (getActivity() == null) { inStream.close(); return; }

                                    File dir = getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                                    if (!dir.exists()) dir.mkdir();

                                    OutputStream outstream = new FileOutputStream(dir + "/test.mp3");
                                    // Copies in 4096-byte chunks until read returns -1 at the end
                                    // of the stream.
                                    byte[] buffer = new byte[4096];
                                    int len = 0;
                                    while ((len = inStream.read(buffer)) != -1) {
                                        outstream.write(buffer, 0, len);
                                    }
                                    outstream.flush();
                                    outstream.close();
                                    inStream.close();
                                    // startPlay is posted to this row's handler so the player is
                                    // created on the main thread; the 123 message sent next
                                    // switches the row to its animation.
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
                                } catch (MalformedURLException e1) {
                                    e1.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }else if (playNum == position){
                        if (!hasStartedPlay) {
                            hasStartedPlay = true;
                            //开始播放
                            startPlay();

                            new Thread() {
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 123;
                                    handler.sendMessage(msg);
                                }
                            }.start();
                        }else if (isPausePlay){
                            isPausePlay = false;
                            //开始播放
                            mPlayer.start();

                            new Thread() {
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 123;
                                    handler.sendMessage(msg);
                                }
                            }.start();
                        }else {
                            new Thread() {
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 321;
                                    handler.sendMessage(msg);
                                }
                            }.start();

                            if (mPlayer != null) {
                                mPlayer.pause();
                            }
                            isPausePlay = true;
                        }
                    }else {
                        // A different row: a clip still playing is paused first, and the still
                        // icon is restored on the row that started it through playHandler, since
                        // this listener's handler belongs to the new row. Then the new row's clip
                        // is downloaded and played as in the first-tap case.
                        if (hasStartedPlay && !isPausePlay){
                            new Thread() {
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 321;
                                    playHandler.sendMessage(msg);
                                }
                            }.start();

                            if (mPlayer != null) {
                                mPlayer.pause();
                            }
                            isPausePlay = true;
                        }
                        // Recorded before the download starts, so a second tap on this row during
                        // the download takes the same-row path.
                        playNum = position;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                fileName = mInfo.getVoice();
                                try {
                                    CircleLeftFragment.this.url = new URL(fileName);
                                    HttpURLConnection conn = (HttpURLConnection) CircleLeftFragment.this.url.openConnection();
                                    InputStream inStream = conn.getInputStream();
                                    if (getActivity() == null) { inStream.close(); return; }

                                    File dir = getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                                    if (!dir.exists()) dir.mkdir();

                                    OutputStream outstream = new FileOutputStream(dir + "/test.mp3");
                                    byte[] buffer = new byte[4096];
                                    int len = 0;
                                    while ((len = inStream.read(buffer)) != -1) {
                                        outstream.write(buffer, 0, len);
                                    }
                                    outstream.flush();
                                    outstream.close();
                                    inStream.close();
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
                                } catch (MalformedURLException e1) {
                                    e1.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }

                /**
                 * 开始播放声音
                 */
                private void startPlay() {
                    // Returns early once the fragment has no activity, since the clip path comes
                    // from the activity's external files directory.
                    if (getActivity() == null) return;
                    // Releasing any earlier player first keeps a single clip playing at a time.
                    if (mPlayer != null) {
                        mPlayer.release();
                        mPlayer = null;
                    }
                    mPlayer = new MediaPlayer();

                    try {
                        mPlayer = new MediaPlayer();

                        File dir = getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                        if (!dir.exists()) dir.mkdir();

                        // Plays the file the download wrote; prepare runs synchronously, so the
                        // player is ready by the time the flags below are set.
                        mPlayer.setDataSource(dir + "/test.mp3");
                        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mPlayer.prepare();
                        // Reached only after a successful prepare; an IOException skips these
                        // assignments and is only logged.
                        hasStartedPlay = true;
                        isPausePlay = false;
                        // Records this row's handler so a later tap on another row can restore
                        // this row's still icon.
                        playHandler = handler;
                        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                mPlayer.start();
                            }
                        });
                        // At the end of the clip the row returns to its still icon, the player is
                        // freed and hasStartedPlay cleared, so the next tap on the same row
                        // replays the saved file from the start.
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                new Thread() {
                                    public void run() {
                                        Message msg = new Message();
                                        msg.what = 321;
                                        handler.sendMessage(msg);
                                    }
                                }.start();
                                mPlayer.release();
                                mPlayer = null;
                                hasStartedPlay = false;
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Created with the listener inside getView on the main thread, so it uses the main
                // looper and may touch holdView; each bind makes a new listener and so a new
                // handler tied to that bind's holder.
                @SuppressLint("HandlerLeak") Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Codes other than 123 and 321 are ignored.
                        switch (msg.what) {
                            case 123:
                                holdView.ivMp3.setVisibility(View.GONE);
                                holdView.gifMp3.setVisibility(View.VISIBLE);
                                break;
                            case 321:
                                holdView.ivMp3.setVisibility(View.VISIBLE);
                                holdView.gifMp3.setVisibility(View.GONE);
                                break;
                        }
                    }
                };
            });

            // A tap elsewhere on the row opens the detail screen for this post, passing its id and
            // the source tag "activity".
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(getContext(), SchoolTimeDetailActivity.class);
                    mIntent.putExtra("ID", mInfo.getId());
                    mIntent.putExtra("where", "activity");
                    startActivity(mIntent);
                }
            });

            return view; 
        }
        /**
         * Holds the row's child views found once at inflation; getView reads and sets them on
         * every bind.
         */
        class ViewHolder {
            private RoundedImageView ivHead;
            private TextView tvName;
            private TextView tvTime;
            private TextView tvTitle;
            private TextView tvContent;
            private ImageView iv1;
            private ImageView iv2;
            private ImageView iv3;
            /**
             * Cards wrapping the three photo slots; getView shows them, hides them or sets them
             * INVISIBLE to match how many photos a post has.
             */
            private CardView c1;
            private CardView c2;
            private CardView c3;
            private TextView tvSF;
            private TextView tvNum;
            private TextView tvTheme;
            private TextView tvWay;
            private RelativeLayout rlCommentAndLike;
            private TextView tvNumLike;
            private TextView tvNumComment;
            private ImageView ivLike;
            private ImageView ivComment;
            private ListView lv;
            private LinearLayout llMp3;
            private ImageView ivMp3;
            /**
             * Animated counterpart of ivMp3; after a 123 or 321 message exactly one of the two is
             * visible.
             */
            private GifImageView gifMp3;
        }
    }
}
