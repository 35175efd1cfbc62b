/*
 * Shows a home screen that loads the signed-in user's profile, a banner carousel, a growth-book id
 * and a paged list of class posts from the server, and lets each post's voice clip be played.
 * onCreateView reads stored ids, wires the list and refresh layout, then starts the banner, book
 * and profile requests. The post list is first loaded only when the profile reply supplies the
 * class id. Paging state (mPage, mList) is shared by the refresh callbacks, getList and the
 * adapter, and one MediaPlayer plus the playNum, isPlaying and isPausePlay fields coordinate
 * playback across all rows.
 */
package com.lorrelin.zb.example.jz.zbw.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.activity.BabyInformationActivity;
import com.lorrelin.zb.example.jz.zbw.activity.ClassCircleActivity;
import com.lorrelin.zb.example.jz.zbw.activity.GrowthBookActivity;
import com.lorrelin.zb.example.jz.zbw.activity.HFiveActivity;
import com.lorrelin.zb.example.jz.zbw.activity.LoginActivity;
import com.lorrelin.zb.example.jz.zbw.activity.ReleaseLetterActivity;
import com.lorrelin.zb.example.jz.zbw.activity.SchoolTimeDetailActivity;
import com.lorrelin.zb.example.jz.zbw.info.AtSchoolInfo;
import com.lorrelin.zb.example.jz.zbw.net.Constant;
import com.lorrelin.zb.example.jz.zbw.net.HttpClient;
import com.lorrelin.zb.example.jz.zbw.net.HttpResponseHandler;
import com.lorrelin.zb.example.jz.zbw.util.BaseDialog;
import com.lorrelin.zb.example.jz.zbw.util.BaseDialogManager;
import com.lorrelin.zb.example.jz.zbw.util.LocalData;
import com.lorrelin.zb.example.jz.zbw.util.MyUtil;
import com.lorrelin.zb.example.jz.zbw.util.PermissionUtils;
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
 * The adapter, row listeners and response handlers are inner classes that read and write these
 * fields directly, so paging and playback state exist once for the whole screen rather than once
 * per row.
 */
public class HomeFragment extends Fragment {
    /**
     * Set to this fragment in every onCreateView, so it refers to the fragment whose view was
     * built most recently.
     */
    public static HomeFragment instance;
    Unbinder unbinder;
    /**
     * Assigned by both download threads in the voice listener just before the connection is
     * opened, so it holds whichever clip address was assigned last.
     */
    URL url;
    /**
     * User id read from stored key "id" in onCreateView and sent as "userid" by getInformation,
     * getInformation2 and getList; the session-error branches overwrite that stored key with an
     * empty string.
     */
    private String USERID = "";
    /**
     * Class id sent by getList. It stays empty until a profile reply sets it, and getInformation
     * assigns it before calling getList, so the first page request carries the class from that
     * reply.
     */
    private String CLASSID = "";
    /**
     * Jump targets for the banner slides, appended in step with mImages by getBannerList so that
     * index i of both lists describes the same slide.
     */
    final ArrayList<String> paths = new ArrayList<>();
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.lv)
    ListViewForScrollView lv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    /**
     * Posts shown in the list, appended page by page in getList. After the first successful page
     * the adapter holds this same list object, so clearing it for page 1 also empties what the
     * adapter shows.
     */
    List<AtSchoolInfo> mList = new ArrayList<>();
    @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    /**
     * One-based page of the post list. The refresh callbacks set or bump it before getList runs, a
     * non-success reply steps it back, and getView reads it to choose Glide's cache settings.
     */
    private int mPage = 1;
    /**
     * Last value read from stored key "need_refesh" in onResume; only the exact value "yes"
     * triggers a full profile and list reload.
     */
    private String NEED = "";
    /**
     * Scratch reference for the post being parsed in getList; a new AtSchoolInfo is made for each
     * element, so every list entry is a distinct object.
     */
    AtSchoolInfo mInfo;
    private MyAdapter myAdapter;
    @BindView(R.id.llCircle)
    LinearLayout llCircle;
    @BindView(R.id.tvSchoolClass)
    TextView tvSchoolClass;
    @BindView(R.id.llBook)
    LinearLayout llBook;
    @BindView(R.id.tvLetter)
    TextView tvLetter;
    /**
     * Banner image addresses, replaced by a fresh empty list in each onCreateView and filled by
     * getBannerList before setupBanner hands it to the banner.
     */
    private List<String> mImages;
    /**
     * Code passed when the permission group is requested; onRequestPermissionsResult acts only on
     * this value.
     */
    public static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * Permissions that must all be held before a post can be opened; the row click checks the
     * whole group at once.
     */
    String[] permission = {
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Rationale dialog shown while permissions are requested, kept in a field so dissMiss and
     * onRequestPermissionsResult can close it later.
     */
    AlertDialog alertDialog;
    /**
     * Becomes true when the rationale dialog has been shown from a row tap; a denied result offers
     * the settings dialog only after that.
     */
    private boolean first = false;
    /**
     * The one player shared by all rows. startPlay releases any previous instance before creating
     * another, and both the completion callback and onDestroyView release it and null the field.
     */
    private MediaPlayer mPlayer = null;
    /**
     * Read together with isPlaying: isPlaying true with this false means a clip is sounding, both
     * true means it is paused mid-clip, and isPlaying false means nothing has started yet or the
     * last clip finished.
     */
    private boolean isPausePlay = false;
    private boolean isPlaying = false;
    /**
     * Voice address of the row being downloaded, copied from that row's post inside the worker
     * thread right before the URL is built.
     */
    private String fileName = null;
    /**
     * Position of the row whose clip was chosen last; 999999999 stands for no row yet, so the very
     * first tap on any clip takes the download branch. Example: tapping row 2 first sets it to 2;
     * a later tap on row 2 toggles pause, while a tap on row 5 downloads row 5's clip.
     */
    private int playNum = 999999999;
    /**
     * The handler of the row whose clip was last started, so a tap on another row can stop that
     * row's animation.
     */
    private Handler playHandler;
    /**
     * Child id read from stored key "childid" in onCreateView and sent by getBookList;
     * getInformation stores a fresh value under that key, which the next view creation picks up.
     */
    private String childID = "";
    /**
     * Growth-book id from the first entry of getBookList's reply. It stays empty until that reply
     * arrives, and the book button passes whatever value it holds at tap time.
     */
    private String bookID = "";
    /**
     * Base address read through Constant in onCreateView; every request appends an endpoint path
     * such as "app/getUserInfo" directly to it, so any separator between them must come from this
     * value.
     */
    String myUrl = "";
    /**
     * Views are bound and stored ids read first, and initView attaches the adapter before any
     * request is sent, because getList, reached from getInformation's reply, notifies myAdapter.
     * The banner, book and profile requests then run independently of each other.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_home_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        Constant constant=new Constant();
        myUrl=constant.GetStringData(getContext(),"");
        mImages = new ArrayList<>();
        USERID=new LocalData().GetStringData(getContext(), "id");
        childID=new LocalData().GetStringData(getContext(),"childid");
        instance=this;
        initView();
        getBannerList();
        getBookList();
        getInformation();
        return view;

    }

    /**
     * Sets up the list adapter, the pull-to-refresh and load-more callbacks and the banner tap
     * handler; it runs once per view creation and has to run before any getList call.
     */
    private void initView() {
        myAdapter=new MyAdapter(getContext()
        );
        lv.setAdapter(myAdapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()).setEnableLastTime(true));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));
        // Pull-to-refresh restarts at page 1, and getList(1) clears the current rows before the
        // new page arrives.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                mPage = 1;
                getList(mPage);
                // The indicator closes after 500 ms whether or not the reply has come back, so it
                // does not reflect the outcome of the request.
                refreshLayout.finishRefresh(500);
            }
        });
        // Load-more increments the page before requesting it; from page 2 it asks for page 3 at
        // offset 20, and a non-success reply decrements mPage back to 2.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                mPage++;
                getList(mPage);
                refreshLayout.finishLoadMore(500);
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // paths and mImages are filled in step by getBannerList(), so one position indexes
                // both. An empty jump_url makes that slide ignore taps.
                if (!paths.get(position).equals("")) {
                    // Slides with a jump address open HFiveActivity, tagged "BANNER" under "WHERE"
                    // and carrying the address under "URL".
                    Intent intent = new Intent(getContext(), HFiveActivity.class);
                    intent.putExtra("WHERE", "BANNER");
                    intent.putExtra("URL", paths.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Every resume refreshes the header through getInformation2, which leaves the list alone. Only
     * when the stored flag reads "yes" is it reset to "no" and getInformation run, which also
     * reloads page 1; resetting the flag first keeps the next resume from reloading again.
     */
    @Override
    public void onResume() {
        super.onResume();
        getInformation2();
        NEED = new LocalData().GetStringData(getContext(), "need_refesh");
        if (NEED.equals("yes")) {
            new LocalData().SaveData(getContext(), "need_refesh", "no");
            getInformation();
        }
    }

    /**
     * Fetches the profile for USERID, fills the header, stores the account, grade, child, school,
     * term and class ids, sets CLASSID and loads page 1 of the posts. It is the one place in this
     * class that loads the list without the user pulling or scrolling.
     */
    private void getInformation() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", USERID);
        HttpClient.get(getContext(), myUrl+"app/getUserInfo",map, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The reply may arrive after the fragment has left its activity; returning here
                // avoids touching views or starting activities at that point.
                if (getActivity() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(result)) {
                    Log.e("获取个人信息===", result);
                    try {
                        JSONObject jsonobject = new JSONObject(result);
                        // getString throws when "msg" is missing, which lands in the catch below
                        // and leaves the screen unchanged.
                        String msg=jsonobject.getString("msg");
                        if (msg.equals("success")) {
                            String data = jsonobject.getString("data");
                            JSONObject json=new JSONObject(data);
                            String schoolid = json.optString("schoolid");
                            String sex = json.optString("sex");
                            String nickname = json.optString("nickname");
                            String children_name = json.optString("children_name");
                            String id = json.optString("id");
                            String account = json.optString("account");
                            String pic = json.optString("pic");
                            String classid = json.optString("classid");
                            String gradeid = json.optString("gradeid");
                            String childrenid = json.optString("children_id");
                            String schoolname = json.optString("schoolname");
                            String classname = json.optString("classname");
                            String termtype = json.optString("termtype");
                            String futureletter = json.optString("futureletter");
                            String futureletter_replayid = json.optString("futureletter_replayid");


                            // letterId drives the letter button in onViewClicked, where an empty
                            // value or "0" counts as no letter yet.
                            hadFutureLetter = futureletter;
                            letterId = futureletter_replayid;
                            // School and class names are joined with no separator, so "A" and "B"
                            // display as "AB".
                            tvSchoolClass.setText(schoolname + classname);

                            // The avatar is handed to Glide only while the host activity exists
                            // and is not finishing; otherwise the header keeps its previous image.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                Glide.with(HomeFragment.this.getContext()).load(pic).into(ivHead);
                            }
                            // The parent's nickname goes here, but getInformation2 writes the
                            // child's name into the same view, so whichever reply arrives last
                            // decides what the header shows.
                            tvName.setText(nickname);
                            new LocalData().SaveData(getContext(), "account", account);
                            new LocalData().SaveData(getContext(), "gradeid", gradeid);
                            // The child id saved here is what onCreateView reads into childID on
                            // the next view creation, and getBookList sends that value.
                            new LocalData().SaveData(getContext(), "childid", childrenid);
                            new LocalData().SaveData(getContext(), "schoolid", schoolid);
                            new LocalData().SaveData(getContext(), "termid", termtype);
                            new LocalData().SaveData(getContext(), "classid", classid);
                            // CLASSID must be assigned before getList below, because getList reads
                            // it while building the request.
                            CLASSID=classid;
                            mPage = 1;
                            getList(mPage);
                        } else {
                            // Any other message is shown as a toast; the two session-error
                            // messages also send the user to LoginActivity, blank the stored user
                            // id and finish the host activity.
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                            if (msg.equals("token不存在") || msg.equals("用户不存在")) {
                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                startActivity(intent);
                                new LocalData().SaveData(getContext(), "id", "");
                                getActivity().finish();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Network failures only show a retry toast; the header and list keep their current
            // content.
            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads banner slides with an empty parameter map. Each element must have "pic_url": getString
     * throws otherwise, which aborts the loop before setupBanner, so no slide is shown. "jump_url"
     * defaults to an empty string.
     */
    private void getBannerList() {
        HashMap<String, Object> map = new HashMap<>();
        HttpClient.get(getContext(), myUrl+"app/getBannerList",map, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (getActivity() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonobject = new JSONObject(result);
                        String msg = jsonobject.getString("msg");
                        if (msg.equals("success")) {
                            String data = jsonobject.getString("data");
                            JSONArray jsonarray = new JSONArray(data);
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject json = (JSONObject) jsonarray.get(i);
                                String url = json.getString("pic_url");
                                String jump_url = json.optString("jump_url");
                                // Both lists are appended to rather than replaced, so a second
                                // call within the same view would add its slides after the first
                                // set.
                                mImages.add(url);
                                paths.add(jump_url);
                            }
                            setupBanner();
                        } else {
                            // A non-success reply shows the "reason" field; if that field is
                            // missing, getString throws and the catch below absorbs it.
                            Toast.makeText(getContext(), jsonobject.getString("reason"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Banner failures are silent and the carousel stays without images.
            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);

            }
        });
    }

    /**
     * The image loader is set before setImages and start because the banner draws each slide
     * through it. Glide.with(this fragment) ties every slide's load to the fragment's lifecycle,
     * and slides advance every 5000 ms.
     */
    private void setupBanner() {
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                //Glide加载图片简单用法
                Glide.with(HomeFragment.this).load(path).into(imageView);

            }
        });
        //设置样式 默认带有指示器
        banner.setBannerStyle(1);
        //轮播图位置
        banner.setIndicatorGravity(6);
        banner.setDelayTime(5000);
        banner.setImages(mImages);
        banner.start();
    }

    /**
     * Requests one page of ten posts. The offset is (page - 1) * 10, so page 1 starts at 0 and
     * page 3 at 20; "type" is always "3", and the user and class ids come from USERID and CLASSID.
     */
    private void getList(int page) {
        // Page 1 empties the list and redraws at once, so stale rows disappear while the request
        // is in flight.
        if (page == 1) {
            mList.clear();
            myAdapter.notifyDataSetChanged();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userid", USERID);
        map.put("classid", CLASSID);
        map.put("type", "3");
        if (page == 1) {
            map.put("offset", "0");
        } else {
            map.put("offset", "" + (page - 1) * 10);
        }
        map.put("limit", "10");
        HttpClient.get(getContext(), myUrl+"app/getReplaylist",map, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (getActivity() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonobject = new JSONObject(result);
                        String msg = jsonobject.getString("msg");
                        if (msg.equals("success")) {
                            String data = jsonobject.getString("data");
                            JSONArray jsonarray = new JSONArray(data);
                            // Each element becomes one AtSchoolInfo; optString turns missing keys
                            // into empty strings, which the equals("") tests in getView depend on.
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject json = (JSONObject) jsonarray.get(i);
                                String voice = json.optString("voice");
                                String menuName = json.optString("menuName");
                                String title = json.optString("title");
                                String content = json.optString("content");
                                String eduid = json.optString("eduid");
                                String photolist = json.optString("photolist");
                                String childrenid = json.optString("childrenid");
                                String children_name = json.optString("children_name");
                                String nickname = json.optString("nickname");
                                String ctime = json.optString("ctime");
                                String id = json.optString("id");
                                String account = json.optString("account");
                                String jzdegree = json.optString("jzdegree");
                                String pic = json.optString("pic");
                                String selflikeflag = json.optString("selflikeflag");
                                String selflikemsgid = json.optString("selflikemsgid");
                                String likenum = json.optString("likenum");
                                String commentnum = json.optString("commentnum");
                                String unsee = json.optString("unsee");
                                String nicknick = json.optString("nicknick");
                                String type = json.optString("type");

                                mInfo = new AtSchoolInfo();
                                mInfo.setId(id);
                                mInfo.setVoice(voice);
                                mInfo.setMenuName(menuName);
                                mInfo.setTitle(title);
                                mInfo.setContent(content);
                                mInfo.setEduid(eduid);
                                mInfo.setPhotolist(photolist);
                                mInfo.setChildrenid(childrenid);
                                mInfo.setChildren_name(children_name);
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
                                mInfo.setType(type);
                                // "video" holds a JSON array string, and only the first entry's
                                // "videoCoverUrl" is kept. An empty array makes get(0) throw,
                                // which ends the loop and skips the adapter update for this page.
                                String video = json.optString("video");
                                if(video!=null&&!video.isEmpty()){
                                    JSONArray videoArray = new JSONArray(video);
                                    JSONObject jsonObject=(JSONObject)videoArray.get(0);
                                    String videoCover =jsonObject.optString("videoCoverUrl");
                                    mInfo.setVideoCover(videoCover);
                                }



                                mList.add(mInfo);
                            }
                            // The adapter receives the fragment's own list object, so later
                            // appends and clears on mList are what it shows after each notify.
                            myAdapter.add(mList);
                            myAdapter.notifyDataSetChanged();
                        } else {
                            // A non-success reply undoes the increment from load-more, so the next
                            // load-more asks for the same page again; the message itself is shown
                            // as a toast.
                            mPage--;
                            myAdapter.notifyDataSetChanged();
                            Toast.makeText(getContext(), jsonobject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }finally {
                        if (mPage == 1) {
                            scrollView.scrollTo(0, 0);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Row adapter over the post list. getView binds text, media thumbnails and the voice control,
     * and attaches fresh click listeners on every bind so each listener captures that row's post
     * and position.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<AtSchoolInfo> mList = new ArrayList<>();
        public MyAdapter(Context context) {
            this.context = context;
        }

        /**
         * Keeps the given list object itself; getList passes the fragment's mList, so both fields
         * then refer to the same data.
         */
        public void add(List<AtSchoolInfo> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            // Before the first add the adapter uses its own empty list, so the list shows zero
            // rows until a page arrives.
            return mList != null ? mList.size() :0;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds or reuses a row view and then sets every visible part for this post. Since rows
         * are recycled, the branches below reset the image and visibility of the media slots they
         * use, so a reused row does not keep the previous post's pictures.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holdView;
            View view;
            // The first use of a row view looks up its child views once and keeps them in a
            // ViewHolder stored as the tag; reused views read the holder back instead of searching
            // again.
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
                holdView.c1 = view.findViewById(R.id.c1);
                holdView.c2 = view.findViewById(R.id.c2);
                holdView.c3 = view.findViewById(R.id.c3);
                holdView.video1=view.findViewById(R.id.video1);
                holdView.video2=view.findViewById(R.id.video2);
                holdView.video3=view.findViewById(R.id.video3);
                holdView.tvTheme = view.findViewById(R.id.tvTheme);
                holdView.tvWay = view.findViewById(R.id.tvWay);
                holdView.llPic = view.findViewById(R.id.llPic);
                holdView.tvSF = view.findViewById(R.id.tvSF);
                holdView.rlCommentAndLike = view.findViewById(R.id.rlCommentAndLike);
                holdView.tvNumLike = view.findViewById(R.id.tvNumLike);
                holdView.tvNumComment = view.findViewById(R.id.tvNumComment);
                holdView.ivLike = view.findViewById(R.id.ivLike);
                holdView.ivComment = view.findViewById(R.id.ivComment);
                holdView.llMp3 = view.findViewById(R.id.llMp3);
                holdView.ivMp3 = view.findViewById(R.id.ivMp3);
                holdView.gifMp3 = view.findViewById(R.id.gifMp3);
                view.setTag(holdView);

            } else {
                view = convertView;
                holdView = (ViewHolder) view.getTag();
            }
            // Final local copy of this row's post. The voice and row listeners capture it, so a
            // tap acts on the post bound at that time rather than on the fragment's mInfo field.
            final AtSchoolInfo mInfo = mList.get(position);
            // An empty title or content hides that text view instead of leaving a blank gap.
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
            holdView.tvTitle.setText(mInfo.getTitle());
            holdView.tvTime.setText(mInfo.getCtime());
            holdView.tvContent.setText(mInfo.getContent());
            // An empty menu name makes the theme label fall back to a fixed text after the same
            // prefix.
            if (mInfo.getMenuName().equals("")) {
                holdView.tvTheme.setText("主题：无");
            } else {
                holdView.tvTheme.setText("主题：" + mInfo.getMenuName());
            }
            // An empty "unsee" value selects the first delivery label and any other value the
            // second.
            if (mInfo.getUnsee().equals("")) {
                holdView.tvWay.setText("全班发送");
            } else {
                holdView.tvWay.setText("指定发送");
            }
            // The voice control appears only when the post has a voice address.
            if (mInfo.getVoice() != null && !mInfo.getVoice().equals("")) {
                holdView.llMp3.setVisibility(View.VISIBLE);
            } else {
                holdView.llMp3.setVisibility(View.GONE);
            }
            // An empty jzdegree selects the first layout: the name prefers nicknick over nickname,
            // the theme, delivery and count labels show, the like and comment bar is hidden, and
            // the role label gets a fixed text. Otherwise jzdegree itself becomes the role label
            // and the like and comment bar shows.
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
            // Only the exact value "1" counts as liked; anything else, including an empty string,
            // shows the unselected icon.
            if (mInfo.getSelflikeflag().equals("1")) {
                holdView.ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_like));
            } else {
                holdView.ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_unselected_like_orange));
            }
            holdView.tvNumLike.setText(mInfo.getLikenum());
            holdView.tvNumComment.setText(mInfo.getCommentnum());
            Glide.with(HomeFragment.this.getContext()).load(mInfo.getPic()).into(holdView.ivHead);
            // With no photos, the video cover, which may be empty, fills slot 1 with its video
            // overlay, and slots 2 and 3 are cleared and made invisible.
            if (mInfo.getPhotolist().isEmpty()) {
                //无图片，只显示视频封面
                if (HomeFragment.this.mPage == 1) {
                    // On page 1 these loads skip Glide's disk cache, and later pages use the
                    // defaults. The test reads the fragment's current mPage, so a page-1 row
                    // redrawn after a load-more gets default caching.
                    Glide.with(HomeFragment.this.getContext()).load(mInfo.getVideoCover()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv1);
                    Glide.with(HomeFragment.this.getContext()).load("").diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv2);
                    Glide.with(HomeFragment.this.getContext()).load("").diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv3);
                    holdView.c1.setVisibility(View.VISIBLE);
                    holdView.c2.setVisibility(View.INVISIBLE);
                    holdView.c3.setVisibility(View.INVISIBLE);
                    holdView.video1.setVisibility(View.VISIBLE);
                    holdView.video2.setVisibility(View.INVISIBLE);
                    holdView.video3.setVisibility(View.INVISIBLE);
                } else {
                    Glide.with(HomeFragment.this.getContext()).load(mInfo.getVideoCover()).into(holdView.iv1);
                    Glide.with(HomeFragment.this.getContext()).load("").into(holdView.iv2);
                    Glide.with(HomeFragment.this.getContext()).load("").into(holdView.iv3);
                    holdView.c1.setVisibility(View.VISIBLE);
                    holdView.c2.setVisibility(View.INVISIBLE);
                    holdView.c3.setVisibility(View.INVISIBLE);
                    holdView.video1.setVisibility(View.VISIBLE);
                    holdView.video2.setVisibility(View.INVISIBLE);
                    holdView.video3.setVisibility(View.INVISIBLE);
                }
                // When there is neither a cover nor any photo, the whole media strip is removed,
                // as for a text-only post.
                if (mInfo.getVideoCover().isEmpty() && mInfo.getPhotolist().isEmpty()) {
                    holdView.llPic.setVisibility(View.GONE);
                } else {
                    holdView.llPic.setVisibility(View.VISIBLE);
                }
            } else {
                holdView.llPic.setVisibility(View.VISIBLE);
                // A photolist that is not a JSON array lands in the outer catch and leaves this
                // row's slots as the recycled view had them.
                try{
                    JSONArray jsonArray = new JSONArray(mInfo.getPhotolist());
                    // A cover with fewer than three photos is placed after the photos: one photo
                    // gives photo then cover, two give photo, photo, cover. With three or more
                    // photos the photos-only branch runs and the cover is not shown, so a cover
                    // plus four photos displays the first three photos.
                    if(!mInfo.getVideoCover().isEmpty()&&jsonArray.length()<3){
                        //图片加一个视频
                        holdView.iv1.setVisibility(View.VISIBLE);
                        holdView.iv2.setVisibility(View.VISIBLE);
                        holdView.iv3.setVisibility(View.VISIBLE);
                        holdView.c1.setVisibility(View.VISIBLE);
                        holdView.c2.setVisibility(View.VISIBLE);
                        holdView.c3.setVisibility(View.VISIBLE);
                        // setRadius(15) rounds each card's corners by 15 pixels.
                        holdView.c1.setRadius(15);
                        holdView.c2.setRadius(15);
                        holdView.c3.setRadius(15);

                        try {
                            JSONArray array = new JSONArray(mInfo.getPhotolist());
                            // One photo: it fills slot 1, the cover fills slot 2 with its video
                            // overlay, and slot 3 is cleared and hidden.
                            if(array.length()==1){
                                //1图+视频
                                if (HomeFragment.this.mPage == 1) {
                                    // Each photolist element is an object whose "url" is the
                                    // picture; converting with String.valueOf and re-parsing
                                    // accepts the element whether it was read as an object or as a
                                    // JSON string.
                                    JSONObject jsonObject = new JSONObject(String.valueOf(array.get(0)));
                                    String url = jsonObject.optString("url");
                                    Glide.with(HomeFragment.this.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv1);
                                    Glide.with(HomeFragment.this.getContext()).load(mInfo.getVideoCover()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv2);
                                    Glide.with(HomeFragment.this.getContext()).load("").diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv3);
                                    holdView.c1.setVisibility(View.VISIBLE);
                                    holdView.c2.setVisibility(View.VISIBLE);
                                    holdView.c3.setVisibility(View.INVISIBLE);
                                    holdView.video1.setVisibility(View.INVISIBLE);
                                    holdView.video2.setVisibility(View.VISIBLE);
                                    holdView.video3.setVisibility(View.INVISIBLE);
                                } else {
                                    JSONObject jsonObject = new JSONObject(String.valueOf(array.get(0)));
                                    String url = jsonObject.optString("url");
                                    Glide.with(HomeFragment.this.getContext()).load(url).into(holdView.iv1);
                                    Glide.with(HomeFragment.this.getContext()).load(mInfo.getVideoCover()).into(holdView.iv2);
                                    Glide.with(HomeFragment.this.getContext()).load("").into(holdView.iv3);
                                    holdView.c1.setVisibility(View.VISIBLE);
                                    holdView.c2.setVisibility(View.VISIBLE);
                                    holdView.c3.setVisibility(View.INVISIBLE);
                                    holdView.video1.setVisibility(View.INVISIBLE);
                                    holdView.video2.setVisibility(View.VISIBLE);
                                    holdView.video3.setVisibility(View.INVISIBLE);
                                }
                            }else if(array.length()==2){
                                //2+视频
                                if (HomeFragment.this.mPage == 1) {
                                    // Two photos: the loop puts them in slots 1 and 2, and the
                                    // cover goes to slot 3 with its overlay.
                                    for (int j = 0; j < 2; j++) {
                                        JSONObject jsonObject = new JSONObject(String.valueOf(array.get(j)));
                                        String url = jsonObject.optString("url");
                                        if (j == 0) {
                                            Glide.with(HomeFragment.this.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv1);
                                        } else if (j == 1) {
                                            Glide.with(HomeFragment.this.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv2);
                                        }
                                    }
                                    Glide.with(HomeFragment.this.getContext()).load(mInfo.getVideoCover()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv3);
                                    holdView.c1.setVisibility(View.VISIBLE);
                                    holdView.c2.setVisibility(View.VISIBLE);
                                    holdView.c3.setVisibility(View.VISIBLE);
                                    holdView.video1.setVisibility(View.INVISIBLE);
                                    holdView.video2.setVisibility(View.INVISIBLE);
                                    holdView.video3.setVisibility(View.VISIBLE);
                                } else {
                                    for (int j = 0; j < 2; j++) {
                                        JSONObject jsonObject = new JSONObject(String.valueOf(array.get(j)));
                                        String url = jsonObject.optString("url");
                                        if (j == 0) {
                                            Glide.with(HomeFragment.this.getContext()).load(url).into(holdView.iv1);
                                        } else if (j == 1) {
                                            Glide.with(HomeFragment.this.getContext()).load(url).into(holdView.iv2);
                                        }
                                    }
                                    Glide.with(HomeFragment.this.getContext()).load(mInfo.getVideoCover()).into(holdView.iv3);
                                    holdView.c1.setVisibility(View.VISIBLE);
                                    holdView.c2.setVisibility(View.VISIBLE);
                                    holdView.c3.setVisibility(View.VISIBLE);
                                    holdView.video1.setVisibility(View.INVISIBLE);
                                    holdView.video2.setVisibility(View.INVISIBLE);
                                    holdView.video3.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (mInfo.getPhotolist().equals("")) {
                        Glide.with(HomeFragment.this.getContext()).load("").into(holdView.iv1);
                        Glide.with(HomeFragment.this.getContext()).load("").into(holdView.iv2);
                        Glide.with(HomeFragment.this.getContext()).load("").into(holdView.iv3);
                        holdView.iv1.setVisibility(View.GONE);
                        holdView.iv2.setVisibility(View.GONE);
                        holdView.iv3.setVisibility(View.GONE);
                        holdView.c1.setVisibility(View.GONE);
                        holdView.c2.setVisibility(View.GONE);
                        holdView.c3.setVisibility(View.GONE);
                        holdView.tvNum.setText("");
                        holdView.video1.setVisibility(View.INVISIBLE);
                        holdView.video2.setVisibility(View.INVISIBLE);
                        holdView.video3.setVisibility(View.INVISIBLE);
                    } else {
                        //只有图片
                        try {
                            holdView.video1.setVisibility(View.INVISIBLE);
                            holdView.video2.setVisibility(View.INVISIBLE);
                            holdView.video3.setVisibility(View.INVISIBLE);
                            holdView.iv1.setVisibility(View.VISIBLE);
                            holdView.iv2.setVisibility(View.VISIBLE);
                            holdView.iv3.setVisibility(View.VISIBLE);
                            holdView.c1.setVisibility(View.VISIBLE);
                            holdView.c2.setVisibility(View.VISIBLE);
                            holdView.c3.setVisibility(View.VISIBLE);
                            holdView.c1.setRadius(15);
                            holdView.c2.setRadius(15);
                            holdView.c3.setRadius(15);
                            JSONArray jsonArray1 = new JSONArray(mInfo.getPhotolist());
                            // Three or more photos: only the first three are shown, and on page 1
                            // these loads also skip the memory cache, unlike the one- and
                            // two-photo cases.
                            if (jsonArray1.length() >= 3) {
                                for (int j = 0; j < 3; j++) {
                                    JSONObject jsonObject = new JSONObject(String.valueOf(jsonArray1.get(j)));
                                    String url = jsonObject.optString("url");
                                    if (HomeFragment.this.mPage == 1) {
                                        if (j == 0) {
                                            Glide.with(HomeFragment.this.getContext()).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv1);
                                        } else if (j == 1) {
                                            Glide.with(HomeFragment.this.getContext()).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv2);
                                        } else if (j == 2) {
                                            Glide.with(HomeFragment.this.getContext()).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv3);
                                        }
                                    } else {
                                        if (j == 0) {
                                            Glide.with(HomeFragment.this.getContext()).load(url).into(holdView.iv1);
                                        } else if (j == 1) {
                                            Glide.with(HomeFragment.this.getContext()).load(url).into(holdView.iv2);
                                        } else if (j == 2) {
                                            Glide.with(HomeFragment.this.getContext()).load(url).into(holdView.iv3);
                                        }
                                    }
                                }
                            } else if (jsonArray1.length() == 1) {
                                // One photo: only slot 1 is used; slots 2 and 3 are cleared and
                                // their cards made invisible, which still keeps their space in the
                                // layout.
                                JSONObject jsonObject = new JSONObject(String.valueOf(jsonArray1.get(0)));
                                String url = jsonObject.optString("url");
                                if (HomeFragment.this.mPage == 1) {
                                    Glide.with(HomeFragment.this.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv1);
                                    Glide.with(HomeFragment.this.getContext()).load("").diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv2);
                                    Glide.with(HomeFragment.this.getContext()).load("").diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv3);
                                    holdView.c1.setVisibility(View.VISIBLE);
                                    holdView.c2.setVisibility(View.INVISIBLE);
                                    holdView.c3.setVisibility(View.INVISIBLE);
                                } else {
                                    Glide.with(HomeFragment.this.getContext()).load(url).into(holdView.iv1);
                                    Glide.with(HomeFragment.this.getContext()).load("").into(holdView.iv2);
                                    Glide.with(HomeFragment.this.getContext()).load("").into(holdView.iv3);
                                    holdView.c1.setVisibility(View.VISIBLE);
                                    holdView.c2.setVisibility(View.INVISIBLE);
                                    holdView.c3.setVisibility(View.INVISIBLE);
                                }
                            } else if (jsonArray1.length() == 2) {
                                // Two photos: slots 1 and 2 are used, and slot 3 is cleared and
                                // invisible.
                                if (HomeFragment.this.mPage == 1) {
                                    for (int j = 0; j < 2; j++) {
                                        JSONObject jsonObject = new JSONObject(String.valueOf(jsonArray1.get(j)));
                                        String url = jsonObject.optString("url");
                                        if (j == 0) {
                                            Glide.with(HomeFragment.this.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv1);
                                        } else if (j == 1) {
                                            Glide.with(HomeFragment.this.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv2);
                                        }
                                    }
                                    Glide.with(HomeFragment.this.getContext()).load("").diskCacheStrategy(DiskCacheStrategy.NONE).into(holdView.iv3);
                                    holdView.c1.setVisibility(View.VISIBLE);
                                    holdView.c2.setVisibility(View.VISIBLE);
                                    holdView.c3.setVisibility(View.INVISIBLE);
                                } else {
                                    for (int j = 0; j < 2; j++) {
                                        JSONObject jsonObject = new JSONObject(String.valueOf(jsonArray1.get(j)));
                                        String url = jsonObject.optString("url");
                                        if (j == 0) {
                                            Glide.with(HomeFragment.this.getContext()).load(url).into(holdView.iv1);
                                        } else if (j == 1) {
                                            Glide.with(HomeFragment.this.getContext()).load(url).into(holdView.iv2);
                                        }
                                    }
                                    Glide.with(HomeFragment.this.getContext()).load("").into(holdView.iv3);
                                    holdView.c1.setVisibility(View.VISIBLE);
                                    holdView.c2.setVisibility(View.VISIBLE);
                                    holdView.c3.setVisibility(View.INVISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            // Each bind attaches a new listener with its own handler, so the handler refers to
            // this row's holder; startPlay stores it in playHandler when this row's clip starts.
            holdView.llMp3.setOnClickListener(new View.OnClickListener() {
                // The no-argument Handler is tied to the thread that runs getView, which is the
                // main thread, so messages sent from worker threads are handled where views may
                // change: 123 swaps the still icon for the animated one and 321 swaps them back.
                Handler handler = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what)
                        {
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

                @Override
                public void onClick(View v) {
                    // No clip chosen yet: this row is remembered and its clip downloaded on a
                    // worker thread, since network and file work may not run on the main thread.
                    if (playNum == 999999999) {
                        playNum = position;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The address comes from the post captured for this row, not from
                                // whatever row was bound last.
                                fileName =  mInfo.getVoice();
                                InputStream is = null;
                                try {
                                    url = new URL(fileName);
                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                    is = conn.getInputStream();

                                    // getActivity() is called from the worker thread, so the clip
                                    // is dropped if the fragment has left by the time the connection
                                    // returns.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // Clips go to the app's external music directory, created if
                                    // missing. Every download writes the same file name, so only
                                    // the latest clip is kept and choosing another row always
                                    // downloads again.
                                    File rootfile = getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                                    if (!rootfile.exists()) {
                                        rootfile.mkdir();
                                    }
                                    OutputStream os = new FileOutputStream(rootfile + "/" + "test" + ".mp3");
                                    byte[] buffer = new byte[4 * 1024];
                                    int read;
                                    // Copies in 4 KiB chunks until read returns -1 at the end of
                                    // the stream.
                                    while ((read = is.read(buffer)) != -1) {
                                        os.write(buffer, 0, read);
                                    }
                                    os.flush();
                                    os.close();
                                    is.close();

                                    // startPlay reads the file written above, so it is called only
                                    // after the output has been flushed and closed.
                                    startPlay();

                                    // The start-animation message is sent from a short extra
                                    // thread; the handler still processes it on the main thread.
                                    new Thread(){
                                        @Override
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
                    } else if (playNum == position) {
                        // Tap on the row chosen last, with three cases by state. When nothing is
                        // playing, because the clip never started or has finished, the file on
                        // disk is replayed, since it was written for this row.
                        if (!isPlaying) {
                            //正常播放
                            isPlaying = true;
                            //播放动画
                            startPlay();

                            new Thread(){
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 123;
                                    handler.sendMessage(msg);
                                }
                            }.start();
                        } else if(isPausePlay){
                            //如果是播放中按的语音，那么就有可能是在暂停状态
                            isPausePlay = false;
                            // Paused mid-clip: the existing player resumes where it stopped and
                            // the animation restarts.
                            mPlayer.start();

                            new Thread(){
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 123;
                                    handler.sendMessage(msg);
                                }
                            }.start();
                        }else {
                            //已经在播放状态，并且播放的正是当前的语音，点击就是暂停
                            //暂停动画
                            new Thread(){
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 321;
                                    handler.sendMessage(msg);
                                }
                            }.start();

                            // Sounding: the clip pauses, the animation stops, and the paused mark
                            // makes the next tap on this row resume it.
                            if (mPlayer != null) {
                                mPlayer.pause();
                            }
                            isPausePlay = true;
                        }

                    } else {
                        // Tap on a different row: if a clip is sounding, its animation is stopped
                        // through playHandler, the handler of the row that started it, and the
                        // player is paused; then this row is chosen and its clip downloaded.
                        if (isPlaying && !isPausePlay) {
                            //暂停动画
                            new Thread(){
                                @Override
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
                        // playNum changes before the download finishes, so a quick second tap on
                        // this row already takes the same-row branch.
                        playNum = position;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                fileName =  mInfo.getVoice();
                                InputStream is = null;
                                try {
                                    url = new URL(fileName);
                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                    is = conn.getInputStream();

                                    if (getActivity() == null) {
                                        return;
                                    }
                                    File rootfile = getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                                    if (!rootfile.exists()) {
                                        rootfile.mkdir();
                                    }
                                    OutputStream os = new FileOutputStream(rootfile + "/" + "test" + ".mp3");
                                    byte[] buffer = new byte[4 * 1024];
                                    int read;
                                    while ((read = is.read(buffer)) != -1) {
                                        os.write(buffer, 0, read);
                                    }
                                    os.flush();
                                    os.close();
                                    is.close();
                                    startPlay();
                                    // Sending straight from the worker has the same effect as the
                                    // extra-thread sends above, because the handler runs its
                                    // messages on the main thread.
                                    handler.sendEmptyMessage(123);

                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }

                // Replaces the player with a new one on the downloaded file. prepare() is
                // synchronous, so the flags are set only after the file has been read; a failure
                // there goes to the catch and leaves the flags as they were. It also records this
                // row's handler so another row can stop this animation.
                private void startPlay() {
                    // Called from worker threads; without an activity there is no directory to
                    // read the clip from.
                    if (getActivity() == null) {
                        return;
                    }
                    // The previous player is released first, so two clips do not sound at the same
                    // time.
                    if (mPlayer != null) {
                        mPlayer.release();
                        mPlayer = null;
                    }
                    mPlayer = new MediaPlayer();
                    try {
                        mPlayer = new MediaPlayer();
                        File rootfile = getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                        if (!rootfile.exists()) {
                            rootfile.mkdir();
                        }
                        mPlayer.setDataSource(rootfile + "/" + "test" + ".mp3");
                        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mPlayer.prepare();
                        isPlaying = true;
                        isPausePlay = false;
                        playHandler = handler;
                        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mPlayer.start();
                            }
                        });
                        // When a clip ends, the row's animation stops, the player is released and
                        // nulled, and isPlaying is cleared, so the next tap on that row takes the
                        // replay path.
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                //暂停动画
                                new Thread(){
                                    @Override
                                    public void run() {
                                        Message msg = new Message();
                                        msg.what = 321;
                                        handler.sendMessage(msg);
                                    }
                                }.start();
                                mPlayer.release();
                                mPlayer = null;
                                isPlaying = false;
                            }
                        });

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Row tap: with every permission in the group held it opens the post; otherwise it
            // shows a rationale dialog pinned to the top of the screen and requests the group.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!PermissionUtils.checkPermissionsGroup(getActivity(), permission)) {
                        /**权限模态弹窗*/
                        first = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View diaView = LayoutInflater.from(context).inflate(R.layout.dialog_message_layout, null);
                        TextView title = diaView.findViewById(R.id.dialog_title);
                        title.setText("成长足迹申请权限");
                        title.setTextColor(Color.WHITE);
                        TextView message = diaView.findViewById(R.id.message);
                        message.setText("查看动态需要获取您的相机、麦克风、存储权限，以此访问相册资源、录音，以及存储照片到本地相册中");
                        message.setTextColor(Color.WHITE);
                        diaView.setBackgroundColor(Color.parseColor("#B0B0B0"));
                        builder.setView(diaView);
                        alertDialog = builder.create();
                        Window window = alertDialog.getWindow();
                        if (window != null) {
                            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
                            WindowManager.LayoutParams wl = window.getAttributes();
                            wl.gravity = Gravity.TOP;//位置，一般为CENTER
                            wl.x = 0;  //如果gravity为BOTTOM，则弹框距离手机底部的距离
                            wl.y = 0;
                            window.setAttributes(wl);
                        }
                        alertDialog.setCancelable(true);
                        alertDialog.show();
                        // The request is made while the dialog is visible; the dialog is closed
                        // later by onRequestPermissionsResult or dissMiss.
                        PermissionUtils.requestPermissions(getActivity(), permission, PERMISSION_REQUEST_CODE);
                    } else {
                        //跳转详情
                        if (mInfo.getType().equals("8")) {
                            // Posts of type "8" open ReleaseLetterActivity and all others
                            // SchoolTimeDetailActivity; both receive the post id under "ID" and
                            // "activity" under "where".
                            Intent intent=new Intent(getContext(), ReleaseLetterActivity.class);
                            intent.putExtra("ID",mInfo.getId());
                            intent.putExtra("where","activity");
                            startActivity(intent);
                        } else {
                            Intent intent=new Intent(getContext(), SchoolTimeDetailActivity.class);
                            intent.putExtra("ID",mInfo.getId());
                            intent.putExtra("where","activity");
                            startActivity(intent);
                        }

                    }
                }
            });
            return view;
        }
        /**
         * Views of one row, found once in getView and kept as the row view's tag.
         */
        class ViewHolder {
            private TextView tvName;
            private TextView tvTime;
            private TextView tvContent;
            private TextView tvNum;
            private ImageView iv1;
            private ImageView iv2;
            private ImageView iv3;
            private ImageView video1;
            private ImageView video2;
            private ImageView video3;
            private RoundedImageView ivHead;
            private TextView tvTitle;
            private CardView c1;
            private CardView c2;
            private CardView c3;
            private TextView tvTheme;
            private TextView tvWay;
            private LinearLayout llPic;
            private TextView tvSF;
            private RelativeLayout rlCommentAndLike;
            private TextView tvNumLike;
            private TextView tvNumComment;
            private ImageView ivLike;
            private ImageView ivComment;
            private LinearLayout llMp3;
            private ImageView ivMp3;
            private GifImageView gifMp3;
        }
    }

    /**
     * The views are unbound and the player is stopped and released, so no clip keeps playing once
     * the screen's view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Header and shortcut taps, each routed by view id to its screen.
     */
    @OnClick({R.id.ivHead, R.id.tvName, R.id.tvSchoolClass,R.id.llBook,R.id.llCircle,R.id.tvLetter})
    public void onViewClicked(View view) {
        // Repeated taps inside MyUtil's fast-click window are ignored, so one quick double tap
        // cannot open a screen twice.
        if (MyUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            // Avatar, name and school line all open the child's information screen.
            case R.id.ivHead:
            case R.id.tvName:
            case R.id.tvSchoolClass:
                startActivity(new Intent(getContext(), BabyInformationActivity.class));
                break;
            case R.id.llBook:
                Intent intent2 = new Intent(getContext(), GrowthBookActivity.class);
                // bookID is empty when getBookList has not answered or found no book; the title is
                // the current header name followed by a fixed suffix.
                intent2.putExtra("ID", bookID);
                intent2.putExtra("title", tvName.getText().toString()+"的成长册");
                intent2.putExtra("REPID", "");
                startActivity(intent2);
                break;
            case R.id.llCircle:
                startActivity(new Intent(getContext(), ClassCircleActivity.class));
                break;
            case R.id.tvLetter:
                // An empty or "0" letter id counts as no letter: a dialog offers to write one,
                // opening ReleaseLetterActivity with an empty id. Otherwise the existing letter is
                // opened by its id.
                if (letterId.isEmpty() || letterId.equals("0")) {
                    BaseDialog baseDialog = BaseDialogManager.getInstance(getActivity());
                    baseDialog.setMessage("暂未发布过写给未来的信");
                    baseDialog.setPositiveButton("去发布", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //写信
                            Intent intent2 = new Intent(getContext(), ReleaseLetterActivity.class);
                            intent2.putExtra("ID", "");
                            startActivity(intent2);
                            dialog.dismiss();
                        }
                    });
                    baseDialog.setNegativeButton("暂不发布", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    baseDialog.show();
                } else {
                    Intent intent3 = new Intent(getContext(), ReleaseLetterActivity.class);
                    intent3.putExtra("ID", letterId);
                    startActivity(intent3);
                }
                break;
        }
    }

    /**
     * Letter state from the latest getInformation reply; letterId is what the letter button reads.
     */
    private String hadFutureLetter = "";
    private String letterId = "";

    /**
     * Lighter profile refresh run on every resume: it updates the avatar, shows the child's name,
     * stores the class id and name and updates CLASSID, but neither reloads the list nor changes
     * the letter fields.
     */
    private void getInformation2() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", USERID);
        HttpClient.get(getContext(), myUrl+"app/getUserInfo",map, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (getActivity() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonobject = new JSONObject(result);
                        String msg=jsonobject.getString("msg");
                        if (msg.equals("success")) {
                            String data = jsonobject.getString("data");
                            JSONObject json=new JSONObject(data);
                            String schoolid = json.optString("schoolid");
                            String sex = json.optString("sex");
                            String nickname = json.optString("nickname");
                            String children_name = json.optString("children_name");
                            String id = json.optString("id");
                            String account = json.optString("account");
                            String pic = json.optString("pic");
                            String classid = json.optString("classid");

                            if(getActivity() != null && !getActivity().isFinishing()) {
                                Glide.with(HomeFragment.this.getContext()).load(pic).into(ivHead);
                            }
                            tvName.setText(children_name);

                            new LocalData().SaveData(getContext(), "classid", classid);
                            new LocalData().SaveData(getContext(), "name", children_name);
                            CLASSID = classid;
                        } else {
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                            // Only the first of the two session-error messages that getInformation
                            // handles leads to the login screen here.
                            if (msg.equals("token不存在")) {
                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                startActivity(intent);
                                new LocalData().SaveData(getContext(), "id", "");
                                getActivity().finish();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Closes the rationale dialog on the main thread, so it can be called from any thread, but it
     * needs the fragment to still have an activity.
     */
    public void dissMiss() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * Closes the rationale dialog whatever the outcome, and after a denial offers the settings
     * screen if that dialog had been shown from a row tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the first result is examined; when results follow the order of the
                // permission array, that is RECORD_AUDIO.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                        }
                    });
                    Log.d("Permission", "Permission granted!");
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                        }
                    });
                    // The settings dialog appears only after a rationale dialog was shown from a
                    // row tap, not on every denial.
                    if (first) {
                        //弹出dialog提示不能使用该权限的原因
                        showPermissionDialog();
                    }
                    Log.d("Permission", "Permission denied!");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Offers to open the system app details screen for this package so the user can grant the
     * permissions there; the message joins the app name with a string resource.
     */
    private void showPermissionDialog() {
        BaseDialog baseDialog=BaseDialogManager.getInstance(getActivity());
        baseDialog.setMessage(getString(R.string.app_name)+getString(R.string.camera_all));
        baseDialog.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package name is fixed here, so it has to match the installed application id
                // for the settings screen to show this app.
                intent.setData(Uri.parse("package:com.lorrelin.zb.example.jz.zbw"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        baseDialog.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        baseDialog.show();
    }

    /**
     * When the fragment stops being visible to the user, a sounding clip is paused and marked
     * paused, so the next tap on its row resumes it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (isPlaying && !isPausePlay) {
                if (mPlayer != null) {
                    mPlayer.pause();
                }
                isPausePlay = true;
            }

        }
    }

    /**
     * Fetches growth books for the stored child id and keeps only the bookid of the first entry,
     * which the book button sends.
     */
    private void getBookList() {
        Map<String, Object> map = new HashMap<>();
        map.put("childrenid", childID);
        HttpClient.get(getContext(), myUrl + "app/getGrowbooks", map, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // There is no activity check here, because this path only writes bookID and
                // touches no view.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonobject = new JSONObject(result);
                        if (jsonobject.getString("msg").equals("success")) {
                            String data = jsonobject.getString("data");
                            JSONArray jsonarray = new JSONArray(data);
                            // An empty data array makes get(0) throw; the catch absorbs it and
                            // bookID stays empty.
                            JSONObject json = (JSONObject) jsonarray.get(0);
                            String createtime = json.optString("createtime");
                            String classname = json.optString("classname");
                            String bookid = json.optString("bookid");
                            String pic_url = json.optString("pic");
                            String cover_url = json.optString("growbookcoverimg");
                            bookID = bookid;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
