/*
 * Shows a paged feed of class posts fetched from the server's app/getReplaylist endpoint and opens
 * a detail screen when a row is tapped. onCreateView reads the user and class ids from local
 * storage, wires the list and the pull-to-refresh layout in initView, and requests the first page.
 * Pull-down, load-more and the public refesh method all end in getList with a page number held in
 * mPage. getList parses each JSON item into an AtSchoolInfo, appends it to mList and hands that
 * same list to MyAdapter, which draws author, labels, counts and up to three media thumbnails per
 * row. mPage is shared state: the request offset comes from it, the failure paths step it back,
 * and getView reads it to choose Glide caching.
 */
package com.lorrelin.zb.example.jz.zbw.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
 * lv and refreshLayout are bound by ButterKnife, so they are only valid between the bind in
 * onCreateView and the unbind in onDestroyView.
 */
public class CircleMindFragment extends Fragment {

    /**
     * Both ids start empty and are filled from LocalData in onCreateView before the first request,
     * so every request sends whatever is stored under "id" and "classid".
     */
    private String USERID="";
    private String CLASSID="";

    @BindView(R.id.lv)
    ListView lv;
    /**
     * Handle returned by ButterKnife.bind; onDestroyView releases the bound views through it.
     */
    Unbinder unbinder;
    /**
     * Created in initView, and getList calls notifyDataSetChanged on it, so getList must not run
     * before initView.
     */
    private MyAdapter myAdapter;
    /**
     * Static handle set in onCreateView so code outside the fragment can reach the most recently
     * created instance, for example to call refesh.
     */
    public static CircleMindFragment instance = null;

    /**
     * Holds posts across pages: page 1 clears it and later pages append to it. After the first
     * successful response the adapter holds this very list through add, so clearing it here also
     * empties the adapter's data.
     */
    List<AtSchoolInfo> mList = new ArrayList<>();
    /**
     * Reassigned to a fresh AtSchoolInfo for each parsed item; getView declares its own local of
     * the same name.
     */
    AtSchoolInfo mInfo;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * One-based page of the latest request; getList turns it into an offset of (page - 1) * 10.
     */
    private int mPage = 1 ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view=inflater.inflate(R.layout.activity_left_fragment,container,false);
        // Binding must come before initView, which uses lv and refreshLayout.
        unbinder= ButterKnife.bind(this,view);
        instance = this;
        // The ids are read before getList(1) below, which puts them into the request parameters.
        USERID = new LocalData().GetStringData(getContext(),"id");
        CLASSID = new LocalData().GetStringData(getContext(),"classid");
        initView();
        // The first load passes page 1 directly; mPage already starts at 1, so the two agree
        // without an assignment.
        getList(1);
        return view;
    }

    /**
     * Reload from the start: resets mPage so the next load-more continues with page 2, then
     * fetches page 1, which clears the list before the request goes out.
     */
    public void refesh(){

        mPage = 1;
        getList(mPage);
    }

    /**
     * Sets the adapter before any data arrives, so the list starts empty and fills on the first
     * successful response.
     */
    private void initView() {
        myAdapter = new MyAdapter(getContext());
        lv.setAdapter(myAdapter);

        // The header shows the last update time; the footer scales its spinner while more items
        // load.
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()).setEnableLastTime(true));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));

        // Pull-down resets paging to the first page before fetching.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1 ;
                getList(mPage);
                // Closes the header 500 ms after the gesture without waiting for the response,
                // which arrives later through the HttpResponseHandler callbacks.
                refreshLayout.finishRefresh(500);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // mPage is advanced before the request is sent. The failure branches below step it
                // back when the server does not answer with success or the request fails.
                mPage ++ ;
                getList(mPage);
                // As with refresh, the footer is closed on a timer whether or not the page has
                // loaded.
                refreshLayout.finishLoadMore(500);
            }
        });


    }

    /**
     * Fetches one page of ten posts and adds them to mList. Page 1 clears the list first, so a
     * reload shows an empty list until the response arrives. A success message hands the whole
     * list to the adapter. An empty body or a JSON error leaves mPage and the list as they were.
     */
    private void getList(final int page) {
        if(page == 1) {
            mList.clear();
            myAdapter.notifyDataSetChanged();
        }
        // Sent as parameters of a GET; type is fixed at "1" and limit at "10", the page size the
        // offset below is based on.
        Map<String,String > maps = new HashMap<>();
        maps.put("userid",USERID);
        maps.put("classid",CLASSID);
        maps.put("type", "1");
        // Offset trace: page 1 gives "0", page 2 gives "10", page 3 gives "20"; the page-1 branch
        // yields the same value the formula would.
        if(page == 1){
            maps.put("offset", "0");
        }else {
            maps.put("offset", ""+(page-1)*10);
        }
        maps.put("limit", "10");
        Log.e("在园动态maps===",String.valueOf(maps));

        // The base comes from Constant under an empty key, and the endpoint path is appended with
        // no separator, so any trailing slash must already be in the stored base.
        String url = new Constant().GetStringData(getContext(),"");
        // Results are handled in the callbacks below; nothing after this call waits for them.
        HttpClient.get(getContext(), url+"app/getReplaylist", maps, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // An empty body is ignored without stepping mPage back, so a load-more that
                // receives nothing leaves the page counter advanced.
                if(!TextUtils.isEmpty(content)) {
                    Log.e("在园动态===",content);
                    try {
                        JSONObject obj = new JSONObject(content);
                        // getString throws JSONException when msg is missing, which lands in the
                        // outer catch and also leaves mPage unchanged.
                        if(obj.getString("msg").equals("success")){
                            // data is read as a string and parsed again as an array, so it must
                            // hold a JSON array; an object or a missing key ends in the catch with
                            // no rows added.
                            String data = obj.getString("data");

                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0;i<jsonArray.length();i++){
                                // The cast expects each element to be an object. optString turns
                                // absent keys into empty strings, and getView compares against ""
                                // to hide or relabel parts of a row.
                                JSONObject item = (JSONObject)jsonArray.get(i);
                                String voiceItem = item.optString("voice");
                                String menuName = item.optString("menuName");
                                String title = item.optString("title");
                                String contentItem = item.optString("content");
                                String eduid = item.optString("eduid");
                                String photolist = item.optString("photolist");
                                String childrenid = item.optString("childrenid");
                                String children_name = item.optString("children_name");
                                String nicknameItem = item.optString("nickname");
                                String ctimeItem = item.optString("ctime");
                                String idItem = item.optString("id");
                                String accountItem = item.optString("account");
                                String jzdegree = item.optString("jzdegree");
                                String pic = item.optString("pic");
                                String selfLikeFlag = item.optString("selflikeflag");
                                String selfLikeMsgId = item.optString("selflikemsgid");
                                String likeNum = item.optString("likenum");
                                String commentNum = item.optString("commentnum");
                                String isUnSee = item.optString("unsee");
                                String nick = item.optString("nicknick");


                                // Each item gets a new AtSchoolInfo, so rows already in mList are
                                // not overwritten when the field is reassigned.
                                mInfo = new AtSchoolInfo();
                                mInfo.setId(idItem);
                                mInfo.setVoice(voiceItem);
                                mInfo.setMenuName(menuName);
                                mInfo.setTitle(title);
                                mInfo.setContent(contentItem);
                                mInfo.setEduid(eduid);
                                mInfo.setPhotolist(photolist);
                                mInfo.setChildrenid(childrenid);
                                mInfo.setChildren_name(children_name);
                                mInfo.setNickname(nicknameItem);
                                mInfo.setCtime(ctimeItem);
                                mInfo.setAccount(accountItem);
                                mInfo.setJzdegree(jzdegree);
                                mInfo.setPic(pic);
                                mInfo.setSelflikemsgid(selfLikeMsgId);
                                mInfo.setSelflikeflag(selfLikeFlag);
                                mInfo.setLikenum(likeNum);
                                mInfo.setCommentnum(commentNum);
                                mInfo.setUnsee(isUnSee);
                                mInfo.setNicknick(nick);

                                String videoItem = item.optString("video");
                                // The video field is itself a JSON array string and is parsed a
                                // second time here. An empty or malformed value leaves the post
                                // without a cover and the loop goes on.
                                if(videoItem!=null && !videoItem.isEmpty()){
                                    try {
                                        JSONArray videoArray = new JSONArray(videoItem);
                                        // Only the first entry of the video array is read. An
                                        // empty array "[]" also throws from get(0) and lands in
                                        // the catch.
                                        JSONObject videoObj = (JSONObject)videoArray.get(0);
                                        String videoCover = videoObj.optString("videoCoverUrl");
                                        mInfo.setVideoCover(videoCover);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Items are appended in server order, so page 2's rows follow page
                                // 1's.
                                mList.add(mInfo);
                            }
                            // Hands the fragment's own list to the adapter, so from here on the
                            // adapter and the fragment share one list object.
                            myAdapter.add(mList);
                            myAdapter.notifyDataSetChanged();

                        } else {
                            // Lets the next load-more ask for the same offset again. Example:
                            // load-more moves mPage from 2 to 3 and requests offset 20; here it
                            // drops back to 2, and the next scroll requests offset 20 once more.
                            mPage = mPage - 1;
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
                // Runs when the request itself fails. The list is left as it was, and a short
                // toast asks the user to retry.
                mPage = mPage - 1;
                Toast.makeText(CircleMindFragment.this.getContext(),"网络连接错误,请重试",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Adds nothing to the base behaviour; data loads only in onCreateView and through the refresh
     * actions.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, lv and refreshLayout must not be touched.
        unbinder.unbind();
    }

    /**
     * Inner, non-static class, so getView can use the fragment's getContext, getResources,
     * startActivity and mPage directly.
     */
    public class MyAdapter extends BaseAdapter{

        /**
         * Context taken when initView ran; used to inflate rows.
         */
        private Context context;
        /**
         * Starts as a private empty list and is replaced by reference in add, after which it is
         * the fragment's mList.
         */
        private List<AtSchoolInfo> mList = new ArrayList<>();

        public MyAdapter(Context context){
            this.context = context;
        }

        /**
         * Replaces rather than copies, so later clear and add calls on the passed list change what
         * getCount and getView see. Callers must call notifyDataSetChanged after such changes, as
         * getList does.
         */
        public void add(List<AtSchoolInfo> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            // The null check covers a null passed to add.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an id does not follow a post when the list is
            // reloaded.
            return position;
        }

        /**
         * Binds one post to a recycled or newly inflated row. Because rows are reused, the
         * branches below set visibility and load or clear an image per slot, so a previous post's
         * media does not stay visible. The header part picks a teacher or parent layout from
         * jzdegree. The media part picks among video only, no media, photos, and photos plus
         * video.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // With a null root, the layout attributes on the root of item_school_time_home are
                // not applied at inflation.
                convertView = View.inflate(context, R.layout.item_school_time_home, null);
                holder.ivHead = convertView.findViewById(R.id.ivHead);
                holder.tvName = convertView.findViewById(R.id.tvName);
                holder.tvTime = convertView.findViewById(R.id.tvTime);
                holder.tvNum = convertView.findViewById(R.id.tvNum);
                holder.tvTitle = convertView.findViewById(R.id.tvTitle);
                holder.tvContent = convertView.findViewById(R.id.tvContent);
                holder.iv1 = convertView.findViewById(R.id.iv1);
                holder.iv2 = convertView.findViewById(R.id.iv2);
                holder.iv3 = convertView.findViewById(R.id.iv3);
                holder.c1 = convertView.findViewById(R.id.c1);
                holder.c2 = convertView.findViewById(R.id.c2);
                holder.c3 = convertView.findViewById(R.id.c3);
                holder.video1 = convertView.findViewById(R.id.video1);
                holder.video2 = convertView.findViewById(R.id.video2);
                holder.video3 = convertView.findViewById(R.id.video3);
                holder.tvTheme = convertView.findViewById(R.id.tvTheme);
                holder.tvWay = convertView.findViewById(R.id.tvWay);
                holder.tvSF = convertView.findViewById(R.id.tvSF);
                holder.rlCommentAndLike = convertView.findViewById(R.id.rlCommentAndLike);
                holder.tvNumLike = convertView.findViewById(R.id.tvNumLike);
                holder.tvNumComment = convertView.findViewById(R.id.tvNumComment);
                holder.ivLike = convertView.findViewById(R.id.ivLike);
                holder.ivComment = convertView.findViewById(R.id.ivComment);
                holder.lv = convertView.findViewById(R.id.lv);
                // The holder rides on the row view as its tag, so later getView calls skip the
                // findViewById lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A final local, so the click listener below opens the post this row shows rather than
            // whatever the fragment's mInfo field holds later.
            final AtSchoolInfo mInfo = mList.get(position);

            // Title and content use GONE when empty, so they take no space in the row.
            if (mInfo.getTitle().equals("")) {
                holder.tvTitle.setVisibility(View.GONE);
            } else {
                holder.tvTitle.setVisibility(View.VISIBLE);
            }
            if (mInfo.getContent().equals("")) {
                holder.tvContent.setVisibility(View.GONE);
            } else {
                holder.tvContent.setVisibility(View.VISIBLE);
            }
            holder.tvTime.setText(mInfo.getCtime());
            holder.tvTitle.setText(mInfo.getTitle());


            holder.tvContent.setText(mInfo.getContent());

            // An empty menuName shows the theme label with "无" as its value.
            if(mInfo.getMenuName().equals("")){
                holder.tvTheme.setText("主题：无");
            }else{
                holder.tvTheme.setText("主题："+mInfo.getMenuName());
            }
            // An empty unsee value is labelled as sent to the whole class; any other value is
            // labelled as sent to chosen recipients.
            if(mInfo.getUnsee().equals("")){
                holder.tvWay.setText("全班发送");
            } else {
                holder.tvWay.setText("指定发送");
            }

            // An empty jzdegree marks a teacher's post. The name prefers nicknick and falls back
            // to nickname; theme, send mode and album count are shown and the like and comment row
            // is hidden. Otherwise the jzdegree value becomes the role label, the like and comment
            // row appears, and the teacher-only labels are hidden.
            if (mInfo.getJzdegree().equals("")) {
                if(mInfo.getNicknick().equals("")){
                    holder.tvName.setText(mInfo.getNickname());
                } else {
                    holder.tvName.setText(mInfo.getNicknick());
                }
                holder.tvTheme.setVisibility(View.VISIBLE);
                holder.tvWay.setVisibility(View.VISIBLE);
                holder.tvNum.setVisibility(View.VISIBLE);
                holder.rlCommentAndLike.setVisibility(View.GONE);
                holder.tvSF.setText("老师");
            } else {
                holder.tvName.setText(mInfo.getNickname());
                holder.tvTheme.setVisibility(View.GONE);
                holder.tvWay.setVisibility(View.GONE);
                holder.tvNum.setVisibility(View.GONE);
                holder.rlCommentAndLike.setVisibility(View.VISIBLE);
                holder.tvSF.setText(mInfo.getJzdegree());
            }

            // Only "1" counts as liked by the current user; any other value, empty included, shows
            // the unselected icon.
            if(mInfo.getSelflikeflag().equals("1")){
                holder.ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_like));
            } else {
                holder.ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_unselected_like_orange));
            }

            // Counts are shown as the raw strings from the server, so an absent count shows as an
            // empty label.
            holder.tvNumLike.setText(mInfo.getLikenum());
            holder.tvNumComment.setText(mInfo.getCommentnum());

            // The avatar loads on every bind; Glide's into replaces any earlier request on the
            // recycled ivHead.
            Glide.with(getContext()).load(mInfo.getPic()).into(holder.ivHead);

            // An empty photolist with a video cover is a video post. Only the first slot shows,
            // carrying the video cover with the play overlay in video1.
            if (mInfo.getPhotolist().isEmpty() && !mInfo.getVideoCover().isEmpty()) {
                //没有图片(有视频)
                if (mPage == 1) {
                    // When mPage is 1, thumbnails load without disk caching, and later pages use
                    // Glide's default caching. The check reads the fragment's current page, not
                    // the page the row came from.
                    Glide.with(getContext()).load(mInfo.getVideoCover())
                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv1);
                    // Empty loads into iv2 and iv3 replace whatever a recycled row had pending
                    // there before those slots are hidden.
                    Glide.with(getContext()).load("")
                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv2);
                    Glide.with(getContext()).load("")
                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv3);
                    holder.iv1.setVisibility(View.VISIBLE);
                    holder.iv2.setVisibility(View.INVISIBLE);
                    holder.iv3.setVisibility(View.INVISIBLE);
                    // Cards 2 and 3 use INVISIBLE, so they keep their space while hidden; only the
                    // first card and its play overlay show.
                    holder.c1.setVisibility(View.VISIBLE);
                    holder.c2.setVisibility(View.INVISIBLE);
                    holder.c3.setVisibility(View.INVISIBLE);
                    holder.video1.setVisibility(View.VISIBLE);
                    holder.video2.setVisibility(View.INVISIBLE);
                    holder.video3.setVisibility(View.INVISIBLE);
                } else {
                    Glide.with(getContext()).load(mInfo.getVideoCover()).into(holder.iv1);
                    Glide.with(getContext()).load("").into(holder.iv2);
                    Glide.with(getContext()).load("").into(holder.iv3);
                    holder.iv1.setVisibility(View.VISIBLE);
                    holder.iv2.setVisibility(View.INVISIBLE);
                    holder.iv3.setVisibility(View.INVISIBLE);
                    holder.c1.setVisibility(View.VISIBLE);
                    holder.c2.setVisibility(View.INVISIBLE);
                    holder.c3.setVisibility(View.INVISIBLE);
                    holder.video1.setVisibility(View.VISIBLE);
                    holder.video2.setVisibility(View.INVISIBLE);
                    holder.video3.setVisibility(View.INVISIBLE);
                }
            } else if (mInfo.getPhotolist().equals("")) {
                // Reached with an empty photolist and no video cover. All three slots and cards
                // collapse with GONE, and the play overlays are hidden.
                Glide.with(getContext()).load("").into(holder.iv1);
                Glide.with(getContext()).load("").into(holder.iv2);
                Glide.with(getContext()).load("").into(holder.iv3);
                holder.iv1.setVisibility(View.GONE);
                holder.iv2.setVisibility(View.GONE);
                holder.iv3.setVisibility(View.GONE);
                holder.c1.setVisibility(View.GONE);
                holder.c2.setVisibility(View.GONE);
                holder.c3.setVisibility(View.GONE);
                holder.video1.setVisibility(View.INVISIBLE);
                holder.video2.setVisibility(View.INVISIBLE);
                holder.video3.setVisibility(View.INVISIBLE);
            } else {
                try {
                    // Photo posts: every slot is first made visible with a rounded card and no
                    // play overlay, then trimmed by photo count below.
                    holder.iv1.setVisibility(View.VISIBLE);
                    holder.iv2.setVisibility(View.VISIBLE);
                    holder.iv3.setVisibility(View.VISIBLE);
                    holder.c1.setVisibility(View.VISIBLE);
                    holder.c2.setVisibility(View.VISIBLE);
                    holder.c3.setVisibility(View.VISIBLE);
                    holder.video1.setVisibility(View.INVISIBLE);
                    holder.video2.setVisibility(View.INVISIBLE);
                    holder.video3.setVisibility(View.INVISIBLE);
                    // CardView.setRadius takes pixels, so the corners are 15 px on every density.
                    holder.c1.setRadius(15);
                    holder.c2.setRadius(15);
                    holder.c3.setRadius(15);
                    // photolist is a JSON array of objects carrying url and iscollect. A parse
                    // error skips the rest of this block and leaves the slots visible as set
                    // above.
                    JSONArray array = new JSONArray(mInfo.getPhotolist());
                    // Counts photos flagged iscollect "1" for the album label; for example, four
                    // photos with two flagged give "2/4" followed by the album suffix.
                    int isCollectNum = 0;
                    for(int i=0; i<array.length(); i++){
                        JSONObject object = new JSONObject(String.valueOf(array.get(i)));
                        String isCollectPhoto = object.optString("iscollect");
                        if(isCollectPhoto.equals("1")){
                            isCollectNum = isCollectNum + 1;
                        }
                    }
                    holder.tvNum.setText(isCollectNum+"/"+array.length()+"已放入成长册");
                    // This path covers photos without a video, and posts with three or more photos
                    // whether or not they have a video. The else below covers one or two photos
                    // together with a video cover.
                    if(mInfo.getVideoCover().isEmpty() || array.length() >= 3){
                        if(array.length() >= 3){
                            // Only the first three photos get a slot; a fourth or later one still
                            // counts in the label above.
                            for (int i = 0; i < 3; i++) {
                                String Url = new JSONObject(String.valueOf(array.get(i)))
                                        .optString("url");
                                // On page 1 these loads also skip the memory cache, so a reload
                                // fetches the images anew instead of reading any cache.
                                if (mPage == 1) {
                                    if (i == 0) {
                                        Glide.with(getContext()).load(Url)
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv1);
                                    } else if (i == 1) {
                                        Glide.with(getContext()).load(Url)
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv2);
                                    } else if (i == 2) {
                                        Glide.with(getContext()).load(Url)
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv3);
                                    }
                                } else {
                                    if (i == 0) {
                                        Glide.with(getContext()).load(Url).into(holder.iv1);
                                    } else if (i == 1) {
                                        Glide.with(getContext()).load(Url).into(holder.iv2);
                                    } else if (i == 2) {
                                        Glide.with(getContext()).load(Url).into(holder.iv3);
                                    }
                                }
                            }
                        } else if(array.length() == 1){
                            // One photo fills slot 1. Cards 2 and 3 turn INVISIBLE, and iv2 and
                            // iv3 get empty loads so a recycled row's images do not remain.
                            String url = new JSONObject(String.valueOf(array.get(0)))
                                    .optString("url");
                            if (mPage == 1) {
                                Glide.with(getContext()).load(url)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv1);
                                Glide.with(getContext()).load("")
                                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv2);
                                Glide.with(getContext()).load("")
                                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv3);
                                holder.c1.setVisibility(View.VISIBLE);
                                holder.c2.setVisibility(View.INVISIBLE);
                                holder.c3.setVisibility(View.INVISIBLE);
                            } else {
                                Glide.with(getContext()).load(url).into(holder.iv1);
                                Glide.with(getContext()).load("").into(holder.iv2);
                                Glide.with(getContext()).load("").into(holder.iv3);
                                holder.c1.setVisibility(View.VISIBLE);
                                holder.c2.setVisibility(View.INVISIBLE);
                                holder.c3.setVisibility(View.INVISIBLE);
                            }
                        } else if(array.length() == 2){
                            // Two photos fill slots 1 and 2, while slot 3 is cleared and its card
                            // hidden.
                            if (mPage == 1) {
                                for(int i = 0; i<2; i++){
                                    String url = new JSONObject(String.valueOf(array.get(i)))
                                            .optString("url");
                                    if(i == 0){
                                        Glide.with(getContext()).load(url)
                                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv1);
                                    } else if(i == 1) {
                                        Glide.with(getContext()).load(url)
                                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv2);
                                    }
                                }
                                Glide.with(getContext()).load("").diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv3);

                                holder.c1.setVisibility(View.VISIBLE);
                                holder.c2.setVisibility(View.VISIBLE);
                                holder.c3.setVisibility(View.INVISIBLE);
                            } else {
                                for(int i = 0; i<2; i++){
                                    String url = new JSONObject(String.valueOf(array.get(i)))
                                            .optString("url");
                                    if(i == 0){
                                        Glide.with(getContext()).load(url).into(holder.iv1);
                                    } else if(i == 1) {
                                        Glide.with(getContext()).load(url).into(holder.iv2);
                                    }
                                }

                                Glide.with(getContext()).load("").into(holder.iv3);

                                holder.c1.setVisibility(View.VISIBLE);
                                holder.c2.setVisibility(View.VISIBLE);
                                holder.c3.setVisibility(View.INVISIBLE);
                            }
                        }



                    } else {
                        // Reached only when a video cover exists and there are fewer than three
                        // photos.
                        try {
                            JSONArray photoArray = new JSONArray(mInfo.getPhotolist());
                            if (!mInfo.getVideoCover().isEmpty() && photoArray.length() < 3) {
                                // photos first, the video cover in the next free slot
                                holder.iv1.setVisibility(View.VISIBLE);
                                holder.iv2.setVisibility(View.VISIBLE);
                                holder.iv3.setVisibility(View.VISIBLE);
                                holder.c1.setVisibility(View.VISIBLE);
                                holder.c2.setVisibility(View.VISIBLE);
                                holder.c3.setVisibility(View.VISIBLE);
                                holder.c1.setRadius(15);
                                holder.c2.setRadius(15);
                                holder.c3.setRadius(15);
                                try {
                                    // The photo list is parsed again here; the url reads below
                                    // index the earlier array, which holds the same entries.
                                    JSONArray mixedArray = new JSONArray(mInfo.getPhotolist());
                                    // One photo plus a video: the photo goes in slot 1, the video
                                    // cover in slot 2 under the video2 play overlay, and slot 3 is
                                    // hidden.
                                    if (mixedArray.length() == 1) {
                                        if (mPage == 1) {
                                            String url = new JSONObject(String.valueOf(array.get(0)))
                                                    .optString("url");
                                            Glide.with(getContext()).load(url)
                                                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv1);
                                            Glide.with(getContext()).load(mInfo.getVideoCover())
                                                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv2);
                                            Glide.with(getContext()).load("")
                                                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv3);
                                        } else {
                                            String url = new JSONObject(String.valueOf(array.get(0)))
                                                    .optString("url");
                                            Glide.with(getContext()).load(url).into(holder.iv1);
                                            Glide.with(getContext()).load(mInfo.getVideoCover()).into(holder.iv2);
                                            Glide.with(getContext()).load("").into(holder.iv3);
                                        }
                                        holder.iv1.setVisibility(View.VISIBLE);
                                        holder.iv2.setVisibility(View.VISIBLE);
                                        holder.iv3.setVisibility(View.INVISIBLE);
                                        holder.c1.setVisibility(View.VISIBLE);
                                        holder.c2.setVisibility(View.VISIBLE);
                                        holder.c3.setVisibility(View.INVISIBLE);
                                        holder.video1.setVisibility(View.INVISIBLE);
                                        holder.video2.setVisibility(View.VISIBLE);
                                        holder.video3.setVisibility(View.INVISIBLE);
                                    } else if (mixedArray.length() == 2) {
                                        // Two photos plus a video: photos go in slots 1 and 2, the
                                        // cover goes in slot 3 under the video3 overlay, and all
                                        // three cards show.
                                        if (mPage == 1) {
                                            for(int i = 0; i<2; i++){
                                                String url = new JSONObject(String.valueOf(array.get(i)))
                                                        .optString("url");
                                                if(i == 0){
                                                    Glide.with(getContext()).load(url)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv1);
                                                } else if(i == 1) {
                                                    Glide.with(getContext()).load(url)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv2);
                                                }
                                            }
                                            Glide.with(getContext()).load(mInfo.getVideoCover())
                                                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv3);
                                        } else {
                                            for(int i = 0; i<2; i++){
                                                String url = new JSONObject(String.valueOf(array.get(i)))
                                                        .optString("url");
                                                if(i == 0){
                                                    Glide.with(getContext()).load(url).into(holder.iv1);
                                                } else if(i == 1) {
                                                    Glide.with(getContext()).load(url).into(holder.iv2);
                                                }
                                            }
                                            Glide.with(getContext()).load(mInfo.getVideoCover()).into(holder.iv3);
                                        }
                                        holder.iv1.setVisibility(View.VISIBLE);
                                        holder.iv2.setVisibility(View.VISIBLE);
                                        holder.iv3.setVisibility(View.VISIBLE);
                                        holder.c1.setVisibility(View.VISIBLE);
                                        holder.c2.setVisibility(View.VISIBLE);
                                        holder.c3.setVisibility(View.VISIBLE);
                                        holder.video1.setVisibility(View.INVISIBLE);
                                        holder.video2.setVisibility(View.INVISIBLE);
                                        holder.video3.setVisibility(View.VISIBLE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (mInfo.getPhotolist().equals("")) {
                                Glide.with(getContext()).load("").into(holder.iv1);
                                Glide.with(getContext()).load("").into(holder.iv2);
                                Glide.with(getContext()).load("").into(holder.iv3);
                                holder.iv1.setVisibility(View.GONE);
                                holder.iv2.setVisibility(View.GONE);
                                holder.iv3.setVisibility(View.GONE);
                                holder.c1.setVisibility(View.GONE);
                                holder.c2.setVisibility(View.GONE);
                                holder.c3.setVisibility(View.GONE);
                                holder.tvNum.setText("");
                                holder.video1.setVisibility(View.INVISIBLE);
                                holder.video2.setVisibility(View.INVISIBLE);
                                holder.video3.setVisibility(View.INVISIBLE);
                            } else {
                                try {
                                    holder.iv1.setVisibility(View.VISIBLE);
                                    holder.iv2.setVisibility(View.VISIBLE);
                                    holder.iv3.setVisibility(View.VISIBLE);
                                    holder.c1.setVisibility(View.VISIBLE);
                                    holder.c2.setVisibility(View.VISIBLE);
                                    holder.c3.setVisibility(View.VISIBLE);
                                    holder.video1.setVisibility(View.INVISIBLE);
                                    holder.video2.setVisibility(View.INVISIBLE);
                                    holder.video3.setVisibility(View.INVISIBLE);
                                    holder.c1.setRadius(15);
                                    holder.c2.setRadius(15);
                                    holder.c3.setRadius(15);
                                    JSONArray photoList = new JSONArray(mInfo.getPhotolist());
                                    if(photoList.length() >= 3){
                                        for (int i = 0; i < 3; i++) {
                                            String Url = new JSONObject(String.valueOf(array.get(i)))
                                                    .optString("url");
                                            if (mPage == 1) {
                                                if (i == 0) {
                                                    Glide.with(getContext()).load(Url)
                                                            .skipMemoryCache(true)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv1);
                                                } else if (i == 1) {
                                                    Glide.with(getContext()).load(Url)
                                                            .skipMemoryCache(true)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv2);
                                                } else if (i == 2) {
                                                    Glide.with(getContext()).load(Url)
                                                            .skipMemoryCache(true)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv3);
                                                }
                                            } else {
                                                if (i == 0) {
                                                    Glide.with(getContext()).load(Url).into(holder.iv1);
                                                } else if (i == 1) {
                                                    Glide.with(getContext()).load(Url).into(holder.iv2);
                                                } else if (i == 2) {
                                                    Glide.with(getContext()).load(Url).into(holder.iv3);
                                                }
                                            }
                                        }
                                    } else if(photoList.length() == 1){
                                        String url = new JSONObject(String.valueOf(array.get(0)))
                                                .optString("url");
                                        if (mPage == 1) {
                                            Glide.with(getContext()).load(url)
                                                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv1);
                                            Glide.with(getContext()).load("")
                                                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv2);
                                            Glide.with(getContext()).load("")
                                                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv3);
                                            holder.iv1.setVisibility(View.VISIBLE);
                                            holder.iv2.setVisibility(View.INVISIBLE);
                                            holder.iv3.setVisibility(View.INVISIBLE);
                                            holder.c1.setVisibility(View.VISIBLE);
                                            holder.c2.setVisibility(View.INVISIBLE);
                                            holder.c3.setVisibility(View.INVISIBLE);
                                        } else {
                                            Glide.with(getContext()).load(url).into(holder.iv1);
                                            Glide.with(getContext()).load("").into(holder.iv2);
                                            Glide.with(getContext()).load("").into(holder.iv3);
                                            holder.iv1.setVisibility(View.VISIBLE);
                                            holder.iv2.setVisibility(View.INVISIBLE);
                                            holder.iv3.setVisibility(View.INVISIBLE);
                                            holder.c1.setVisibility(View.VISIBLE);
                                            holder.c2.setVisibility(View.INVISIBLE);
                                            holder.c3.setVisibility(View.INVISIBLE);
                                        }
                                    } else if(photoList.length() == 2){
                                        if (mPage == 1) {
                                            for(int i = 0; i<2; i++){
                                                String url = new JSONObject(String.valueOf(array.get(i)))
                                                        .optString("url");
                                                if(i == 0){
                                                    Glide.with(getContext()).load(url)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv1);
                                                } else if(i == 1) {
                                                    Glide.with(getContext()).load(url)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv2);
                                                }
                                            }
                                            Glide.with(getContext()).load("").diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv3);
                                            holder.iv1.setVisibility(View.VISIBLE);
                                            holder.iv2.setVisibility(View.VISIBLE);
                                            holder.iv3.setVisibility(View.INVISIBLE);
                                            holder.c1.setVisibility(View.VISIBLE);
                                            holder.c2.setVisibility(View.VISIBLE);
                                            holder.c3.setVisibility(View.INVISIBLE);
                                        } else {
                                            for(int i = 0; i<2; i++){
                                                String url = new JSONObject(String.valueOf(array.get(i)))
                                                        .optString("url");
                                                if(i == 0){
                                                    Glide.with(getContext()).load(url).into(holder.iv1);
                                                } else if(i == 1) {
                                                    Glide.with(getContext()).load(url).into(holder.iv2);
                                                }
                                            }

                                            Glide.with(getContext()).load("").into(holder.iv3);

                                            holder.iv1.setVisibility(View.VISIBLE);
                                            holder.iv2.setVisibility(View.VISIBLE);
                                            holder.iv3.setVisibility(View.INVISIBLE);
                                            holder.c1.setVisibility(View.VISIBLE);
                                            holder.c2.setVisibility(View.VISIBLE);
                                            holder.c3.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            // Each bind installs a new listener on the row, replacing the previous one, so a
            // recycled row opens the post it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), SchoolTimeDetailActivity.class);
                    // The detail screen gets the post id under "ID" and the marker "activity"
                    // under "where".
                    intent.putExtra("ID",mInfo.getId());
                    intent.putExtra("where","activity");
                    startActivity(intent);
                }
            });


            return convertView;
        }

        /**
         * Holds the row's child views, found once when the row is inflated and reused on every
         * later bind.
         */
        class ViewHolder {
            private ListView lv;
            private RoundedImageView ivHead;
            private TextView tvName, tvTime,tvNum, tvTitle, tvContent,tvTheme,tvWay,tvSF, tvNumLike, tvNumComment;
            private RelativeLayout rlCommentAndLike;
            private ImageView iv1, iv2, iv3, video1,video2,video3, ivLike, ivComment;
            private CardView c1, c2, c3;
        }
    }

}
