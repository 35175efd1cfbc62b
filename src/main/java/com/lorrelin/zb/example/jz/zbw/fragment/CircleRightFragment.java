/*
 * Shows a paged list of class posts from the server, each with its author, text, up to three photo
 * thumbnails, like and comment counts and an optional voice clip that can be downloaded and
 * played. onCreateView reads the user and class ids, sets up the list and loads page 1.
 * Pull-to-refresh and load-more call getList, which parses each reply into AtSchoolInfo items and
 * appends them to a list the adapter shares by reference. Voice playback keeps fragment-wide state
 * in mPlayer, playNum, hasStartedPlayback, isPausePlay and playHandler: worker threads download a
 * clip into one local file and post startPlay to the main thread, while each row's own Handler
 * switches its static and animated voice icons. The player is paused when the fragment is reported
 * hidden and released when its view is destroyed.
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

import androidx.cardview.widget.CardView;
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
 * Fragment that owns both the paging state for fetching posts and the single MediaPlayer that
 * every row's voice button shares.
 */
public class CircleRightFragment extends Fragment {


    /**
     * Holds the fragment whose view was most recently created, giving static access to methods
     * such as refesh. Nothing in this class resets it.
     */
    public static CircleRightFragment instance = null;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.tvDel)
    TextView tvDel;
    Unbinder unbinder;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * User and class ids read from local storage in onCreateView. Every list request sends both of
     * them.
     */
    private String USERID = "";
    private String CLASSID = "";
    /**
     * Collects parsed posts across pages. After the first successful reply the adapter holds this
     * same list object, so clearing it here also empties the adapter.
     */
    List<AtSchoolInfo> mList = new ArrayList<>();
    /**
     * Current page, starting at 1. It is incremented before a load-more request and decremented
     * when that request fails or the server does not report success. getView also reads it to
     * decide whether photo loads bypass Glide's caches.
     */
    private int mPage=1;
    /**
     * Scratch holder for the post being parsed. Each array element gets a fresh instance before it
     * is added to mList.
     */
    AtSchoolInfo mInfo;
    private MyAdapter myAdapter;

    /**
     * The one player for the whole list. startPlay replaces it, and both the completion callback
     * and onDestroyView release it and set it to null.
     */
    private MediaPlayer mPlayer = null;
    /**
     * True while a started clip is paused by a tap, by a tap on another row, or by the fragment
     * being hidden. startPlay and a resume tap set it back to false.
     */
    private boolean isPausePlay = false;//是否为中间暂停
    /**
     * True once a voice has started playing. The completion callback clears it.
     */
    private boolean hasStartedPlayback = false;//是否为开始
    /**
     * The handler of the row whose clip was last started, so a tap on another row can stop that
     * row's animation.
     */
    private Handler playHandler;
    /**
     * Remote address of the clip being downloaded, taken from the tapped row's voice field.
     */
    private String fileName = null;
    /**
     * Built from fileName on the download thread before the connection is opened.
     */
    URL url;
    /**
     * Position of the row whose clip was last chosen. The value 999999999 marks that no row has
     * been tapped yet, which sends the first tap down the download path.
     */
    private int playNum = 999999999;

    /**
     * Inflates the layout, binds the ButterKnife views, reads the ids, and then builds the list
     * and requests the first page. The ids must be read before getList(1), because that request
     * sends them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_left_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        instance = this;

        USERID = new LocalData().GetStringData(getContext(), "id");
        CLASSID = new LocalData().GetStringData(getContext(), "classid");
        // initView must run first, because getList calls myAdapter and initView is what creates
        // it.
        initView();
        getList(1);
        return view;
    }

    /**
     * Attaches the adapter, then the pull-to-refresh header and the load-more footer of the
     * SmartRefreshLayout, with their listeners.
     */
    private void initView() {
        myAdapter = new MyAdapter(getContext());
        lv.setAdapter(myAdapter);
        //下拉刷新
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()).setEnableLastTime(true));
        //上拉加载
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts from page 1, and getList empties the current rows before the
                // request goes out.
                mPage = 1;
                getList(mPage);
                // The spinner closes after 500 ms whether or not the request has returned yet.
                refreshLayout.finishRefresh(500);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page before asking for it. If the request fails, getList's
                // callbacks step it back, so the next load-more asks for the same page again.
                mPage++;
                getList(mPage);
                refreshLayout.finishLoadMore(500);
            }
        });
    }

    /**
     * Reloads from the first page like a pull-to-refresh, but without showing the spinner.
     */
    public void refesh(){
        mPage=1;
        getList(1);
    }


    /**
     * 获取数据
     * @param page
     */
    private void getList(final int page) {
        // Page 1 means a reload. The shared list is emptied and the adapter notified at once, so
        // the old rows vanish before the reply arrives.
        if (page == 1) {
            mList.clear();
            myAdapter.notifyDataSetChanged();
        }
        // Query parameters are the user and class ids, a fixed type of 2, and a window of 10 posts
        // that starts at offset.
        Map<String, String> maps = new HashMap<>();
        maps.put("userid", USERID);
        maps.put("classid", CLASSID);
        maps.put("type", "2");
        if (page == 1) {
            maps.put("offset", "0");
        } else {
            // Offset is (page - 1) * 10. For example, page 3 gives offset 20, which asks for posts
            // 21 to 30.
            maps.put("offset", "" + (page - 1) * 10);
        }
        maps.put("limit", "10");
        Log.e("在园动态maps===", String.valueOf(maps));
        // The value from Constant serves as the base URL, and app/getReplaylist is appended to it.
        String sUrl = new Constant().GetStringData(getContext(), "");
        HttpClient.get(getContext(),
                sUrl + "app/getReplaylist",
                maps,
                new HttpResponseHandler() {

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // An empty body is ignored, and mPage stays as it is.
                        if (!TextUtils.isEmpty(result)) {
                            Log.e("在园动态===", result);
                            try {
                                //content    正文内容
                                //photolist    相册列表(相片)
                                // title    内容
                                //accound    默认为昵称
                                // jzdegree    级别（老师不显示级别）
                                //childrenid    学生ID
                                // children_name    学生姓名
                                // ctime    创建时间
                                // Id    消息id
                                // Pic    头像
                                JSONObject obj = new JSONObject(result);
                                // Only a msg of success is parsed. getString throws JSONException
                                // when msg or data is absent; that is caught below and leaves both
                                // the list and the page unchanged.
                                if (obj.getString("msg").equals("success")) {
                                    String data = obj.getString("data");
                                    JSONArray array = new JSONArray(data);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject o = (JSONObject) array.get(i);//遍历jsonarray数组，把每一个对象转成json对象
                                        // optString returns an empty string for a missing key,
                                        // which is why getView compares these fields against ""
                                        // rather than against null.
                                        String voice = o.optString("voice");
                                        //主题
                                        String menuName = o.optString("menuName");
                                        String title = o.optString("title");
                                        String content = o.optString("content");
                                        String eduid = o.optString("eduid");
                                        String photolist = o.optString("photolist");
                                        String childrenid = o.optString("childrenid");
                                        String childrenName = o.optString("children_name");
                                        String nickname = o.optString("nickname");
                                        String ctime = o.optString("ctime");
                                        String id = o.optString("id");
                                        String account = o.optString("account");
                                        String jzdegree = o.optString("jzdegree");
                                        //头像
                                        String pic = o.optString("pic");
                                        //点赞标识 0未点过， 1点过
                                        String SelfLikeFlag = o.optString("selflikeflag");
                                        //点赞msgid
                                        String SelfLikeMsgId = o.optString("selflikemsgid");
                                        //点赞总数
                                        String likeNum = o.optString("likenum");
                                        //评论总数
                                        String commentNum = o.optString("commentnum");
                                        String unsee = o.optString("unsee");
                                        String nicknick = o.optString("nicknick");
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
                                        mInfo.setSelflikemsgid(SelfLikeMsgId);
                                        mInfo.setSelflikeflag(SelfLikeFlag);
                                        mInfo.setLikenum(likeNum);
                                        mInfo.setCommentnum(commentNum);
                                        mInfo.setUnsee(unsee);
                                        mInfo.setNicknick(nicknick);
                                        // Appending instead of replacing lets each page extend the
                                        // rows already loaded.
                                        mList.add(mInfo);

                                    }
                                    // Hands the adapter the fragment's own list object, so later
                                    // pages and clears reach the adapter through this reference.
                                    myAdapter.add(mList);
                                    myAdapter.notifyDataSetChanged();
                                } else {
                                    // A non-success reply undoes the page increment. On a
                                    // load-more past the last page, this keeps mPage at the last
                                    // page that returned data.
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
                        // A network failure also rolls the page back and shows a toast. The list
                        // itself is left as it was.
                        mPage--;
                        Toast.makeText(getContext(), "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Adapter over the posts. Each row's voice button drives the fragment's shared player and
     * flags, so only one clip is handled at a time.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        /**
         * Starts as its own empty list and is replaced by the fragment's list on the first call to
         * add.
         */
        private List<AtSchoolInfo> mList = new ArrayList<>();


        public MyAdapter(Context c) {
            context = c;
        }


        /**
         * Replaces the backing list by reference. The caller must call notifyDataSetChanged
         * afterwards, as getList does.
         */
        public void add(List<AtSchoolInfo> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            // A null list reports zero rows.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id, so ids change whenever the list is
            // reloaded.
            return i;
        }

        /**
         * Binds one post to a new or recycled row. It sets texts and visibility, loads the avatar
         * and up to three photos, and installs fresh voice and row click listeners that capture
         * this row's holder and post.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            final ViewHolder holdView;
            View view = convertView;
            // A new row inflates the item layout once and caches its child views in a ViewHolder
            // stored as the view's tag. A recycled row reads that holder back.
            if (view == null) {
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
                holdView = (ViewHolder) view.getTag();
            }
            // This local shadows the fragment's mInfo field. The click listeners below capture
            // this row's post.
            final AtSchoolInfo mInfo = mList.get(position);
            // Each visibility is set in both branches because a recycled row may still carry the
            // state of the post it showed before.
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
            // An empty menu name shows the theme as none (无).
            if (mInfo.getMenuName().equals("")) {
                holdView.tvTheme.setText("主题：无");
            } else {
                holdView.tvTheme.setText("主题：" + mInfo.getMenuName());
            }
            // Any non-empty unsee value labels the post as sent to chosen recipients. An empty
            // value labels it as sent to the whole class.
            if (mInfo.getUnsee().equals("")) {
                holdView.tvWay.setText("全班发送");
            } else {
                holdView.tvWay.setText("指定发送");
            }
            // The voice row is shown only when the post has a clip URL.
            if (mInfo.getVoice()==null||mInfo.getVoice().equals("")){
                holdView.llMp3.setVisibility(View.GONE);
            }else {
                holdView.llMp3.setVisibility(View.VISIBLE);
            }

            // An empty jzdegree marks a teacher's post. Its nicknick is preferred over the
            // nickname, the theme, audience and photo count are shown, and likes and comments are
            // hidden. Any other post shows the degree as the role label and shows likes and
            // comments instead.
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
            // A selflikeflag of 1 means the current user has already liked the post, so the filled
            // icon is shown.
            if (mInfo.getSelflikeflag().equals("1")) {
                holdView.ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_like));
            } else {
                holdView.ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_unselected_like_orange));

            }
            holdView.tvNumLike.setText(mInfo.getLikenum());
            holdView.tvNumComment.setText(mInfo.getCommentnum());


            // The avatar is loaded on every bind, so a recycled row does not keep another post's
            // picture.
            Glide.with(getContext())
                    .load(mInfo.getPic())
                    .into(holdView.ivHead);


            // With no photos, empty loads clear any images left from a recycled row before the
            // three slots and their cards are hidden.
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

            } else {
                try {
                    // All three slots are made visible first. The one-photo and two-photo branches
                    // then hide the cards they do not use.
                    holdView.iv1.setVisibility(View.VISIBLE);
                    holdView.iv2.setVisibility(View.VISIBLE);
                    holdView.iv3.setVisibility(View.VISIBLE);
                    holdView.c1.setVisibility(View.VISIBLE);
                    holdView.c2.setVisibility(View.VISIBLE);
                    holdView.c3.setVisibility(View.VISIBLE);
                    holdView.c1.setRadius(15);
                    holdView.c2.setRadius(15);
                    holdView.c3.setRadius(15);
                    // photolist is a JSON array of objects that carry url and iscollect. A
                    // malformed string goes to the catch below and leaves the slots as they were
                    // just set.
                    JSONArray array = new JSONArray(mInfo.getPhotolist());
                    int isCollectNum = 0;
                    // Counts the photos whose iscollect is 1 for the label. For example, 4 photos
                    // with 2 flagged give 2/4已放入成长册.
                    for (int b = 0; b < array.length(); b++) {
                        JSONObject o = new JSONObject(String.valueOf(array.get(b)));
                        String iscollect = o.optString("iscollect");
                        if (iscollect.equals("1")) {
                            isCollectNum++;
                        }
                    }
                    holdView.tvNum.setText(isCollectNum + "/" + array.length() + "已放入成长册");
                    // An array of 3 or more photos fills all three slots from its first three
                    // entries. Arrays of 1 and 2 have their own branches below.
                    if (array.length() >= 3) {
                        for (int a = 0; a < 3; a++) {
                            JSONObject o = new JSONObject(String.valueOf(array.get(a)));
                            String url = o.optString("url");
                            // While mPage is 1, photos skip Glide's memory and disk caches; after
                            // a load-more they are cached normally. The test reads the
                            // fragment-wide page at bind time, not the page the row came from.
                            if (mPage == 1) {
                                if (a == 0) {
                                    Glide.with(getContext())
                                            .load(url)
                                            .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .into(holdView.iv1);

                                } else if (a == 1) {
                                    Glide.with(getContext())
                                            .load(url)
                                            .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .into(holdView.iv2);
                                } else if (a == 2) {
                                    Glide.with(getContext())
                                            .load(url)
                                            .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .into(holdView.iv3);
                                }

                            } else {
                                if (a == 0) {
                                    Glide.with(getContext())
                                            .load(url)
                                            .into(holdView.iv1);

                                } else if (a == 1) {
                                    Glide.with(getContext())
                                            .load(url)
                                            .into(holdView.iv2);
                                } else if (a == 2) {
                                    Glide.with(getContext())
                                            .load(url)
                                            .into(holdView.iv3);
                                }

                            }


                        }
                    } else if (array.length() == 1) {
                        // One photo fills slot 1, and slots 2 and 3 are cleared. Their cards are
                        // made INVISIBLE rather than GONE, so their space in the layout is kept.
                        JSONObject o = new JSONObject(String.valueOf(array.get(0)));
                        String url = o.optString("url");
                        if (mPage == 1) {
                            Glide.with(getContext())
                                    .load(url)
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
                        } else {
                            Glide.with(getContext())
                                    .load(url)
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

                    } else if (array.length() == 2) {
                        // Two photos fill the first two slots, while the third is cleared and made
                        // invisible. Caching follows the same mPage rule as above.
                        if (mPage == 1) {
                            for (int a = 0; a < 2; a++) {
                                JSONObject o = new JSONObject(String.valueOf(array.get(a)));
                                String url = o.optString("url");

                                if (a == 0) {
                                    Glide.with(getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv1);

                                } else if (a == 1) {
                                    Glide.with(getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv2);
                                }


                            }
                            Glide.with(getContext()).load("").diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv3);
                            holdView.c1.setVisibility(View.VISIBLE);
                            holdView.c2.setVisibility(View.VISIBLE);
                            holdView.c3.setVisibility(View.INVISIBLE);
                        } else {
                            for (int a = 0; a < 2; a++) {
                                JSONObject o = new JSONObject(String.valueOf(array.get(a)));
                                String url = o.optString("url");

                                if (a == 0) {
                                    Glide.with(getContext()).load(url).into(holdView.iv1);

                                } else if (a == 1) {
                                    Glide.with(getContext()).load(url).into(holdView.iv2);
                                }


                            }
                            Glide.with(getContext()).load("").into(holdView.iv3);
                            holdView.c1.setVisibility(View.VISIBLE);
                            holdView.c2.setVisibility(View.VISIBLE);
                            holdView.c3.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            // Each bind installs a new listener with its own Handler, and that Handler is tied to
            // this row's holder.
            holdView.llMp3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // First tap anywhere in the list. The row is remembered and its clip is
                    // downloaded on a worker thread, because Android does not allow network access
                    // on the main thread.
                    if (playNum==999999999){
                        playNum=position;
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                fileName = mInfo.getVoice();

                                String sdpath=fileName;
                                try {
                                    //创建一个url对象
                                    url=new URL(sdpath);
                                    //通过url对象,获取到一个输入流
                                    InputStream is=((HttpURLConnection) url.openConnection()).getInputStream();
                                    // If the fragment was detached while the connection was
                                    // opening, the stream is closed and nothing is written or
                                    // played.
                                    if (getActivity() == null) { is.close(); return; }
                                    //截取url中的文件名部分
                                    sdpath=sdpath.substring(sdpath.lastIndexOf("/")+1);
                                    //获取本地存储的目录
                                    File file = getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                                    // Creates the app's external music directory when it is
                                    // missing, so the file can be written there.
                                    if (!file.exists()){
                                        file.mkdir();
                                    }
                                    // Each clip is saved to the same test.mp3, overwriting the one
                                    // before it. startPlay reads this fixed path.
                                    OutputStream os=new FileOutputStream(file+"/"+"test.mp3");
                                    //开始读取
                                    byte[] bs=new byte[4096];
                                    int len = 0;
                                    // Copies in 4096-byte chunks until read returns -1 at the end
                                    // of the stream.
                                    while((len=is.read(bs))!=-1){
                                        os.write(bs,0,len);
                                    }
                                    //完成后关闭流
                                    os.flush();
                                    // Both streams are closed before playback is posted, so the
                                    // player reads a complete file.
                                    os.close();
                                    is.close();
                                    // Posted to the main thread once the file is fully written and
                                    // closed, so the player and its flags are only touched there.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            startPlay();
                                        }
                                    });
                                    // Message 123 switches this row to the animated icon. A
                                    // short-lived thread sends it, and the row's handler delivers
                                    // it on the main thread.
                                    new Thread(){
                                        @Override
                                        public void run() {
                                            Message message=new Message();
                                            message.what=123;
                                            handler.sendMessage(message);
                                        }
                                    }.start();
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                        }).start();

                    }else {
                        //判断同一个item之间的暂停和开始
                        if (playNum==position){
                            // Same row tapped again. If the previous clip finished,
                            // hasStartedPlayback is false and test.mp3 still holds this row's
                            // clip, so the clip is replayed without downloading it again.
                            if (!hasStartedPlayback){//按钮开始的标识 false:可以开始
                                hasStartedPlayback = true;
                                startPlay();
                                new Thread(){
                                    @Override
                                    public void run() {
                                        Message message=new Message();
                                        message.what=123;
                                        handler.sendMessage(message);
                                    }
                                }.start();
                            }else if (isPausePlay) {
                                // A paused clip resumes on the existing player, and the animated
                                // icon is shown again.
                                isPausePlay = false;//是否暂停播放的标识 false:继续播放
                                mPlayer.start();
                                new Thread(){
                                    @Override
                                    public void run() {
                                        Message message=new Message();
                                        message.what=123;
                                        handler.sendMessage(message);
                                    }
                                }.start();
                            }else {
                                // A playing clip is paused and the icon switched back to static,
                                // so the next tap on this row resumes it.
                                new Thread(){
                                    @Override
                                    public void run() {
                                        Message message=new Message();
                                        message.what=321;
                                        handler.sendMessage(message);
                                    }
                                }.start();
                                if (mPlayer != null) {
                                    mPlayer.pause();
                                }
                                isPausePlay = true;//是否暂停播放的标识 true:暂停
                            }
                        }else {
                            // Different row tapped. If a clip is playing, it is paused and 321 is
                            // sent to the handler of the row that started it, so that row's
                            // animation stops.
                            if (hasStartedPlayback){
                                if (!isPausePlay){
                                    new Thread(){
                                        @Override
                                        public void run() {
                                            Message message=new Message();
                                            message.what=321;
                                            playHandler.sendMessage(message);
                                        }
                                    }.start();
                                    if (mPlayer != null) {
                                        mPlayer.pause();
                                    }
                                    isPausePlay = true;//是否暂停播放的标识 true:暂停
                                }
                            }
                            // The new row becomes current, and its clip is downloaded and started
                            // as on the first tap. startPlay releases the paused player before it
                            // creates a new one.
                            playNum=position;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    fileName = mInfo.getVoice();
                                    String sdpath=fileName;
                                    try {
                                        //创建一个url对象
                                        url=new URL(sdpath);
                                        //通过url对象,获取到一个输入流
                                        InputStream is=((HttpURLConnection) url.openConnection()).getInputStream();
                                        // Same detach check as on the first-tap path.
                                        if (getActivity() == null) { is.close(); return; }

                                        //获取本地存储的目录
                                        File file = getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                                        if (!file.exists()){
                                            file.mkdir();
                                        }
                                        // Overwrites the shared test.mp3 with this row's clip.
                                        OutputStream os=new FileOutputStream(file+"/"+"test.mp3");
                                        //开始读取
                                        byte[] bs=new byte[4096];
                                        int len = 0;
                                        while((len=is.read(bs))!=-1){
                                            os.write(bs,0,len);
                                        }
                                        //完成后关闭流
                                        os.flush();
                                        os.close();
                                        is.close();
                                        // startPlay runs on the main thread, which is also where
                                        // the other taps change the player and the flags.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                startPlay();
                                            }
                                        });
                                        new Thread(){
                                            @Override
                                            public void run() {
                                                Message message=new Message();
                                                message.what=123;
                                                handler.sendMessage(message);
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
                }



                // Created on the main thread inside getView, so its messages run there and may
                // touch the row's views. 123 shows the animated icon and hides the static one, 321
                // does the reverse, and any other value is ignored.
                Handler handler=new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what){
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
                /**
                 * 开始播放
                 * */
                private void startPlay() {
                    // Does nothing once the fragment is detached, since the directory lookup below
                    // needs the activity.
                    if (getActivity() == null) return;

                    // The previous player, whether paused or playing, is released before a new one
                    // is made.
                    if(mPlayer != null){
                        mPlayer.release();
                        mPlayer = null;
                    }
                    mPlayer = new MediaPlayer();
                    try {
                        //根据mp3文件生成一个 MediaPlayer 实例
                        mPlayer = new MediaPlayer();
                        File file = getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                        if (!file.exists()){
                            file.mkdir();
                        }
                        // Plays the file that the download threads write, so the clip played is
                        // the one most recently downloaded.
                        mPlayer.setDataSource (file+"/"+"test.mp3");

                        //设置音频流，STREAM_MUSIC 指定播放音频
                        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        // Prepares synchronously on the calling thread, which is the main thread.
                        mPlayer.prepare();
                        // The flags are set only after prepare succeeds. An IOException leaves
                        // them as they were and only prints the trace.
                        hasStartedPlayback = true;
                        isPausePlay = false;
                        // This is the only place playHandler is assigned, so it points at the row
                        // that last started a clip.
                        playHandler = handler;
                        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                mPlayer.start();

                            }
                        });
                        // On completion the row's icon is reset, the player is released and
                        // hasStartedPlayback is cleared. The next tap on the same row then replays
                        // the saved file through startPlay.
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                new Thread(){
                                    @Override
                                    public void run() {
                                        Message message=new Message();
                                        message.what=321;
                                        handler.sendMessage(message);
                                    }
                                }.start();
                                mPlayer.release();
                                mPlayer = null;
                                hasStartedPlayback = false;
                            }
                        });

                    } catch (java.io.IOException e) {
                        e.printStackTrace();
                    }

                }

            });
            // Tapping anywhere else on the row opens the post's detail screen, passing the post id
            // and where=activity.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), SchoolTimeDetailActivity.class);
                    intent.putExtra("ID", mInfo.getId());
                    intent.putExtra("where", "activity");
                    startActivity(intent);
                }
            });






            return view;
        }

        /**
         * Cached child views of one row, stored as that row's tag.
         */
        class ViewHolder {
            private RoundedImageView ivHead;
            private TextView tvName, tvTime, tvNum, tvTitle, tvContent;
            private ImageView iv1, iv2, iv3;
            private CardView c1, c2, c3;
            private TextView tvTheme, tvWay, tvSF, tvNumLike, tvNumComment;
            private ImageView ivLike, ivComment;
            private RelativeLayout rlCommentAndLike;
            private ListView lv;
            private LinearLayout llMp3;
            private ImageView ivMp3;
            private GifImageView gifMp3;
        }
    }

    /**
     * Adds nothing to the superclass behaviour.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Unbinds the ButterKnife views and releases the player, so audio stops and its resources are
     * freed when the view goes away.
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

    /**
     * When the fragment is reported as hidden from the user, a clip that is playing is paused and
     * marked as paused. A later tap on its row then resumes it instead of starting over.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (hasStartedPlayback&&!isPausePlay){
                if(mPlayer != null){
                    mPlayer.pause();
                }
                isPausePlay = true;
            }
        }
    }


    @OnClick(R.id.tvDel)
    public void onClick() {

    }
}
