/*
 * Shows two tabbed message lists and keeps them filled from the server. The left tab (lvLeft with
 * MyAdapter1) fetches all its rows in one request to msg/getMsgList. The right tab (lvRight with
 * MyAdapter) fetches ten rows at a time from app/getMsgList. isLeft is set by onViewClicked and
 * decides which list the pull-to-refresh, load-more and onResume reloads act on. Each adapter is
 * given the fragment's own list object, so getList and getList1 change rows by editing mList or
 * mList1 and then notifying the adapter. Tapping a row opens a screen chosen from that message's
 * fields.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.activity.PersonalAssessmentActivity;
import com.lorrelin.zb.example.jz.zbw.activity.QualityAssessmentActivity;
import com.lorrelin.zb.example.jz.zbw.activity.SchoolTimeDetailActivity;
import com.lorrelin.zb.example.jz.zbw.info.MessageInfo;
import com.lorrelin.zb.example.jz.zbw.mission.ParentChildTaskActivity;
import com.lorrelin.zb.example.jz.zbw.net.Constant;
import com.lorrelin.zb.example.jz.zbw.net.HttpClient;
import com.lorrelin.zb.example.jz.zbw.net.HttpResponseHandler;
import com.lorrelin.zb.example.jz.zbw.util.LocalData;
import com.lorrelin.zb.example.jz.zbw.util.MyUtil;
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
 * 消息界面
 */

public class MessageFragment extends Fragment {
    /**
     * Indicator under the left tab; onViewClicked makes it VISIBLE for the active tab and
     * INVISIBLE, which keeps its space, for the other.
     */
    @BindView(R.id.viewLeft)
    View viewLeft;
    @BindView(R.id.llTXMessage)
    LinearLayout llTXMessage;
    @BindView(R.id.viewRight)
    View viewRight;
    @BindView(R.id.llHDMessage)
    LinearLayout llHDMessage;
    /**
     * Only one of lvLeft and lvRight is VISIBLE at a time, and both keep their adapters and rows
     * while hidden.
     */
    @BindView(R.id.lvLeft)
    ListView lvLeft;
    @BindView(R.id.lvRight)
    ListView lvRight;
    /**
     * Both lists share this one layout, so its listeners check isLeft to decide which list to
     * reload or page.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Set in onCreateView and released in onDestroyView, so the bound view fields can be used only
     * between those two calls.
     */
    Unbinder unbinder;
    private MyAdapter myAdapter;
    private MyAdapter1 myAdapter1;
    /**
     * Scratch holders that getList and getList1 reassign for each parsed row; the rows themselves
     * are kept in the lists below.
     */
    MessageInfo mInfo, mInfo1;
    /**
     * Backing list of the right tab; after getList hands it to myAdapter, the adapter keeps a
     * reference to this same object.
     */
    List<MessageInfo> mList = new ArrayList<>();
    /**
     * Backing list of the left tab, shared with myAdapter1 in the same way.
     */
    List<MessageInfo> mList1 = new ArrayList<>();
    /**
     * Only ever set to 1 and passed to getList1, which checks nothing but whether the page is 1.
     */
    private int mPage = 1;
    /**
     * Page number of the right list, counted from 1. Load-more raises it before a request, and a
     * failed request lowers it again.
     */
    private int mPageRight = 1;
    /**
     * True while the left tab is shown, and it starts true, so the first onResume loads the left
     * list.
     */
    private boolean isLeft = true;
    /**
     * Makes the first switch to the right tab fetch page 1; later switches rely on refresh or
     * onResume instead.
     */
    private boolean first = true;
    /**
     * Base address put in front of every endpoint path this fragment requests.
     */
    String myUrl = "";
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_message_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        myUrl = new Constant().GetStringData(getContext(), "");


        //初始化刷新控件
        refesh();

        // Both adapters start with empty lists, and rows appear only after a fetch calls add and
        // notifyDataSetChanged.
        myAdapter = new MyAdapter(getContext());
        lvRight.setAdapter(myAdapter);

        myAdapter1 = new MyAdapter1(getContext());
        lvLeft.setAdapter(myAdapter1);

        //获取本地用户id
        LocalData localData = new LocalData();
        // Read here, before onResume sends any request, and sent as userid with both list fetches.
        userId = localData.GetStringData(getContext(), "id");

        return view;
    }


    /**
     * Installs the header, the footer and both listeners on refreshLayout; onCreateView calls it
     * once.
     */
    private void refesh() {
        // 初始化刷新头
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()).setEnableLastTime(true));
        // 初始化刷新尾
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));
        // 刷新监听器
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts the visible list at page 1.
                if (isLeft) {
                    mPage = 1;
                    getList1(mPage);
                } else {
                    mPageRight = 1;
                    getList(mPageRight);
                }
                // The spinner closes on a fixed 500 ms delay that is scheduled right after the
                // request is sent, not when the response arrives.
                refreshLayout.finishRefresh(500);
            }
        });
        // 加载更多监听器
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The left list comes in one request with no offset, so load-more has nothing to
                // add and only closes the footer.
                if (isLeft) {
                    refreshLayout.finishLoadMore(100);
                } else {
                    // Raising the page before the request makes getList ask for the next ten rows;
                    // for example, page 2 sends offset 10.
                    mPageRight++;
                    getList(mPageRight);
                    refreshLayout.finishLoadMore(500);

                }
            }
        });
    }


    /**
     * Adapter for the left list. Each row shows a title, a line built from the message type and
     * task title, and a red dot that is hidden once msgstatus is "1". A tap reports the message id
     * to the server and opens the screen for the message's type.
     */
    public class MyAdapter1 extends BaseAdapter {
        private List<MessageInfo> mList = new ArrayList<>();
        private Context context;

        public MyAdapter1(Context context) {
            this.context = context;
        }

        /**
         * Keeps the caller's list object itself, so later edits to that list show up once
         * notifyDataSetChanged is called.
         */
        public void add(List<MessageInfo> mData) {
            this.mList = mData;
        }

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
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new view is inflated only when none is passed in for reuse. Its ViewHolder is kept
            // in the tag, so later binds skip findViewById.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(context, R.layout.item_message_left, null);
                viewHolder.tvWhat = view.findViewById(R.id.tvWhat);
                viewHolder.tvTitle = view.findViewById(R.id.tvTitle);
                viewHolder.ivRed = view.findViewById(R.id.ivRed);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            final MessageInfo mInfo = mList.get(position);

            viewHolder.tvWhat.setText(mInfo.getTitle());

            // Only msgtype "3", "4" and "5" set tvTitle; for any other value the row keeps the
            // text a reused view already had.
            if (mInfo.getMsgtype().equals("3")) {
                viewHolder.tvTitle.setText("任务标题：" + mInfo.getTasktitle());
            } else if (mInfo.getMsgtype().equals("4")) {
                viewHolder.tvTitle.setText("查看老师给孩子的评分" + mInfo.getTasktitle());
            } else if (mInfo.getMsgtype().equals("5")) {
                viewHolder.tvTitle.setText("查看老师给孩子的寄语" + mInfo.getTasktitle());
            }
            // msgstatus "1" hides the red dot, and every other value shows it.
            if (mInfo.getMsgstatus().equals("1")) {
                viewHolder.ivRed.setVisibility(View.GONE);
            } else {
                viewHolder.ivRed.setVisibility(View.VISIBLE);
            }


            //点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Map<String, String> map = new HashMap<>();
                    map.put("msgid", mList.get(position).getId());

                    Log.e("获取消息详情maps===", String.valueOf(map));

                    // The msg/getMsgInfo request does not hold up the tap: the screen below opens
                    // at once, and the response is only logged and parsed.
                    HttpClient.get(getContext(), myUrl + "msg/getMsgInfo", map, new HttpResponseHandler() {
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);

                            if (!TextUtils.isEmpty(response)) {
                                Log.e("获取消息详情===", response);

                                try {
                                    JSONObject json = new JSONObject(response);
                                    json.getString("msg").equals("success");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Request request, IOException exception) {
                            super.onFailure(request, exception);
                        }
                    });

                    // msgtype picks the screen: "3" opens ParentChildTaskActivity, "4" opens
                    // PersonalAssessmentActivity with relid as the extra "ID", and "5" opens
                    // QualityAssessmentActivity. Any other type opens nothing.
                    if (mInfo.getMsgtype().equals("3")) {
                        Intent itent = new Intent(getContext(), ParentChildTaskActivity.class);
                        startActivity(itent);
                    } else if (mInfo.getMsgtype().equals("4")) {
                        Intent itent2 = new Intent(getContext(), PersonalAssessmentActivity.class);
                        itent2.putExtra("ID", mInfo.getRelid());
                        startActivity(itent2);
                    } else if (mInfo.getMsgtype().equals("5")) {
                        Intent itent2 = new Intent(getContext(), QualityAssessmentActivity.class);
                        startActivity(itent2);
                    }


                }
            });

            return view;
        }

        class ViewHolder {
            private TextView tvWhat;
            private TextView tvTitle;
            ImageView ivRed;
        }
    }

    /**
     * Adapter for the right list. Each row shows the sender's avatar and name, the time, the first
     * photo of the related record when there is one, and either the comment text or a like row,
     * depending on type.
     */
    public class MyAdapter extends BaseAdapter {
        private List<MessageInfo> mList = new ArrayList<>();
        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        public void add(List<MessageInfo> mData) {
            this.mList = mData;
        }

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
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(context, R.layout.item_message, null);
                viewHolder.tvWho = view.findViewById(R.id.tvWho);
                viewHolder.ivHead = view.findViewById(R.id.ivHead);
                viewHolder.ivPic = view.findViewById(R.id.ivPic);
                viewHolder.tvDate = view.findViewById(R.id.tvDate);
                viewHolder.tvComment = view.findViewById(R.id.tvComment);
                viewHolder.llLike = view.findViewById(R.id.llLike);
                viewHolder.cv = view.findViewById(R.id.cv);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            final MessageInfo mInfo = mList.get(position);
            // Glide.with(Activity) ties the image load to the hosting activity's lifecycle.
            Glide.with(getActivity()).load(mInfo.getUser_pic()).into(viewHolder.ivHead);

            // An empty recordphoto hides the photo card. Otherwise it is parsed as a JSON array
            // and only element 0's "url" is shown; for example, [{"url":"a.jpg"},{"url":"b.jpg"}]
            // shows a.jpg.
            if (mInfo.getRecordphoto().equals("")){
                viewHolder.cv.setVisibility(View.GONE);
            }else{
                JSONArray array = null;
                try {
                    array = new JSONArray(mInfo.getRecordphoto());

                    JSONObject j = new JSONObject(String.valueOf(array.get(0)));
                    String url = j.optString("url");
                    viewHolder.cv.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(url).into(viewHolder.ivPic);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // An empty user_jzdegree shows the nickname with a fixed suffix; otherwise the
            // nickname and the degree are joined.
            if (mInfo.getUser_jzdegree().equals("")) {
                viewHolder.tvWho.setText(mInfo.getUser_nickname() + " 老师");
            } else {
                viewHolder.tvWho.setText(mInfo.getUser_nickname() + "的" + mInfo.getUser_jzdegree());
            }

            viewHolder.tvDate.setText(mInfo.getCtime());

            // Type "1" shows the comment text and hides the like row, and "2" does the reverse.
            // Any other type keeps whatever visibility the reused row had.
            if (mInfo.getType().equals("1")) {
                viewHolder.llLike.setVisibility(View.GONE);
                viewHolder.tvComment.setVisibility(View.VISIBLE);
                viewHolder.tvComment.setText("评论了此条动态：" + mInfo.getContent());
            } else if (mInfo.getType().equals("2")) {
                viewHolder.llLike.setVisibility(View.VISIBLE);
                viewHolder.tvComment.setVisibility(View.GONE);

            }

            //点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An empty recordId shows a toast instead of opening the detail screen.
                    // Otherwise SchoolTimeDetailActivity receives the record id and
                    // where=activity.
                    if (mInfo.getRecordId().equals("")){
                        Toast.makeText(context, "该动态已被删除", Toast.LENGTH_SHORT).show();
                    }else{
                        Intent intent = new Intent(getContext(), SchoolTimeDetailActivity.class);
                        intent.putExtra("ID", mInfo.getRecordId());
                        intent.putExtra("where","activity");
                        startActivity(intent);
                    }

                }
            });

            return view;
        }

        class ViewHolder {
            private RoundedImageView ivHead;
            private TextView tvWho;
            private ImageView ivPic;
            private CardView cv;
            private TextView tvComment;
            private TextView tvDate;
            private LinearLayout llLike;
        }
    }

    /**
     * Fetches one page of ten right-list rows, appends them to mList and refreshes myAdapter.
     * onResume, refresh and the first tab switch call it with 1; load-more calls it with
     * mPageRight.
     */
    private void getList(final int page) {
        // Page 1 starts the list over and later pages append to it. Because the adapter shares
        // this list, its rows are gone from the moment of the clear, and the list is told so.
        if (page == 1) {
            mList.clear();
            myAdapter.notifyDataSetChanged();
        }

        Map<String, String> map = new HashMap<>();
        map.put("userid", userId);

        // The offset is (page - 1) * 10 to match limit 10: page 1 sends 0, and page 3 sends 20 for
        // rows 21 to 30.
        if (page == 1) {
            map.put("offset", "0");
        } else {
            map.put("offset", (page - 1) * 10 + "");
        }
        map.put("limit", "10");
        map.put("msgtype", "1");
        Log.e("消息列表maps===", String.valueOf(map));

        HttpClient.get(getContext(), myUrl + "app/getMsgList", map, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                if (!TextUtils.isEmpty(response)) {
                    Log.e("消息列表===", response);

                    try {
                        JSONObject json = new JSONObject(response);
                        String mes = json.getString("msg");
                        // On success the whole data array is parsed. Each field is read with
                        // optString, so a missing key gives an empty string and does not throw.
                        if (mes.equals("success")) {
                            String data = json.getString("data");

                            JSONArray msglist = new JSONArray(data);
                            for (int i = 0; i < msglist.length(); i++) {
                                JSONObject jo = (JSONObject) msglist.get(i);

                                String id = jo.optString("id");
                                String user_jzdegree = jo.optString("user_jzdegree");
                                String type = jo.optString("type");
                                String content = jo.optString("content");
                                String recordId = jo.optString("recordId");
                                String user_pic = jo.optString("user_pic");
                                String user_nickname = jo.optString("user_nickname");
                                String ctime = jo.optString("ctime");
                                String photo = jo.optString("photo");
                                String recordphoto = jo.optString("recordphoto");

                                mInfo = new MessageInfo();
                                mInfo.setId(id);
                                mInfo.setUser_jzdegree(user_jzdegree);
                                mInfo.setType(type);
                                mInfo.setContent(content);
                                mInfo.setRecordId(recordId);
                                mInfo.setUser_pic(user_pic);
                                mInfo.setUser_nickname(user_nickname);
                                mInfo.setCtime(ctime);
                                mInfo.setPhoto(photo);
                                mInfo.setRecordphoto(recordphoto);

                                mList.add(mInfo);


                            }
                            // add stores the same mList reference each time, so the notify is what
                            // makes the newly appended rows show.
                            myAdapter.add(mList);
                            myAdapter.notifyDataSetChanged();

                        } else {
                            // A reply other than success undoes the load-more increment, so the
                            // next load-more asks for the same page again.
                            MessageFragment.this.mPageRight--;
                            myAdapter.notifyDataSetChanged();
                            Toast.makeText(getContext(), json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException exception) {
                super.onFailure(request, exception);
                // As on a non-success reply, the next load-more asks for the same offset again.
                MessageFragment.this.mPageRight--;
                // The response can arrive after the fragment is detached; with no activity the
                // toast is skipped.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the whole left list in one request and rebuilds mList1. The page argument only
     * decides whether the list is cleared first, and every caller passes 1.
     */
    private void getList1(final int page) {
        if (page == 1) {
            mList1.clear();
            myAdapter1.notifyDataSetChanged();
        }

        Map<String, String> map = new HashMap<>();
        map.put("userid", userId);

        map.put("msgtype", "");
        map.put("msgstatus", "");
        Log.e("消息列表---任务 评星 寄语maps===", String.valueOf(map));

        HttpClient.get(getContext(), myUrl + "msg/getMsgList", map, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                if (!TextUtils.isEmpty(response)) {
                    Log.e("消息列表---任务 评星 寄语===", response);

                    try {
                        JSONObject json = new JSONObject(response);
                        String mes = json.getString("msg");
                        if (mes.equals("success")) {
                            String data = json.getString("data");
                            // Unlike the app/getMsgList reply, this reply's data is an object, and
                            // its msglist field holds the row array.
                            JSONObject js = new JSONObject(data);

                            String msglist = js.optString("msglist");
                            JSONArray array = new JSONArray(msglist);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jo = (JSONObject) array.get(i);

                                String relid = jo.optString("relid");
                                String title = jo.optString("title");
                                String createtime = jo.optString("createtime");
                                String tasktitle = jo.optString("tasktitle");
                                String msgtype = jo.optString("msgtype");
                                String msgstatus = jo.optString("msgstatus");
                                String id = jo.optString("id");

                                mInfo1 = new MessageInfo();
                                mInfo1.setRelid(relid);
                                mInfo1.setTitle(title);
                                mInfo1.setCreatetime(createtime);
                                mInfo1.setMsgstatus(msgstatus);
                                mInfo1.setMsgtype(msgtype);
                                mInfo1.setTasktitle(tasktitle);
                                mInfo1.setId(id);

                                mList1.add(mInfo1);


                            }
                            myAdapter1.add(mList1);
                            myAdapter1.notifyDataSetChanged();

                        } else {
                            // On a non-success reply the list cleared for page 1 stays empty, and
                            // the server's msg is shown as a toast.
                            myAdapter1.notifyDataSetChanged();
                            Toast.makeText(getContext(), json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException exception) {
                super.onFailure(request, exception);
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reloads whichever tab is visible each time the fragment resumes, including the first time
     * after onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isLeft){
            getList1(1);
        }else {
            // Both counters go back to 1, so a later load-more continues from page 2.
            mPage = 1;
            mPageRight = 1;
            getList(1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields and removes the two tab click listeners.
        unbinder.unbind();
    }

    @OnClick({R.id.llTXMessage, R.id.llHDMessage})
    public void onViewClicked(View view) {
        // When MyUtil.isFastClick() returns true the tap is ignored, and no tab state changes.
        if (MyUtil.isFastClick())
            return;

        switch (view.getId()) {
            case R.id.llTXMessage:
                isLeft = true;
                lvLeft.setVisibility(View.VISIBLE);
                lvRight.setVisibility(View.GONE);
                viewLeft.setVisibility(View.VISIBLE);
                viewRight.setVisibility(View.INVISIBLE);
                break;

            case R.id.llHDMessage:
                isLeft = false;
                lvLeft.setVisibility(View.GONE);
                lvRight.setVisibility(View.VISIBLE);
                viewLeft.setVisibility(View.INVISIBLE);
                viewRight.setVisibility(View.VISIBLE);

                // Later switches to this tab show the rows already held in mList without sending a
                // new request.
                if (first) {
                    first = false;
                    mPageRight = 1;
                    getList(1);     //首次切换时加载第一页
                }
                break;
        }
    }
}
