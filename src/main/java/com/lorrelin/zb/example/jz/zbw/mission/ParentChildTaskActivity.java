/*
 * Shows a paged list of tasks for the signed-in user's class, fetched ten at a time from
 * app/getReplaylist. onCreate reads the user and class ids from LocalData, sets the adapter and
 * wires pull-to-refresh and load-more. onResume and refresh reload page 1, and load-more asks for
 * the next page. getList turns each JSON row into a MissionInfo, appends it to mList and hands
 * that list to the adapter, so after the first load the activity and the adapter share one list.
 * Tapping a row opens MissionDetailActivity with the task's id and completion status.
 */
package com.lorrelin.zb.example.jz.zbw.mission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.activity.BaseActivity;
import com.lorrelin.zb.example.jz.zbw.info.MissionInfo;
import com.lorrelin.zb.example.jz.zbw.net.Constant;
import com.lorrelin.zb.example.jz.zbw.net.HttpClient;
import com.lorrelin.zb.example.jz.zbw.net.HttpResponseHandler;
import com.lorrelin.zb.example.jz.zbw.util.LocalData;
import com.lorrelin.zb.example.jz.zbw.util.StringHelper;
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
 *  家长任务(亲子任务)类界面
 */
public class ParentChildTaskActivity extends BaseActivity {

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Scratch object reused for each parsed row; after parsing it only points at the last row
     * added.
     */
    MissionInfo mInfo;
    /**
     * Collects rows from every page loaded since the last page-1 request; MyAdapter.add makes the
     * adapter point at this same list.
     */
    List<MissionInfo> mList=new ArrayList<>();
    private MyAdapter myAdapter;
    private String USERID="";//用户id
    private String CLASSID="";//班级id
    /**
     * One-based page number; the request offset is (mPage-1)*10.
     */
    private int mPage=1;//加载页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_child_task);
        ButterKnife.bind(this);
        // Stored values under keys "id" and "classid" are sent as the userid and classid query
        // parameters.
        USERID=new LocalData().GetStringData(this,"id");
        CLASSID=new LocalData().GetStringData(this,"classid");
        myAdapter=new MyAdapter(this);
        listView.setAdapter(myAdapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this).setEnableLastTime(true));//传入false表示不显示上次刷新的时间
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        //刷新事件
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 1 makes getList clear the list before reloading.
                mPage=1;
                getList(mPage);
                // The request is asynchronous, so the header closes after 500 ms whether or not
                // the answer has arrived.
                refreshlayout.finishRefresh(500);
            }
        });
        //加载更多事件
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; the branch for a non-success msg steps
                // it back.
                mPage++;
                getList(mPage);
                refreshlayout.finishLoadMore(500);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is the first load, and it reloads
        // whenever the screen returns, for example from a detail screen.
        mPage=1;
        getList(1);
    }

    //获取列表
    private void getList(int mPage) {
        // On page 1 the list is emptied before the request is sent. After the first load the
        // adapter holds this same list, so its rows are emptied too and it is told so.
        if (mPage==1) {
            mList.clear();
            myAdapter.notifyDataSetChanged();
        }
        Map<String ,String> maps=new HashMap<>();
        maps.put("userid",USERID);
        maps.put("classid",CLASSID);
        maps.put("type","1");
        if (mPage==1){
            maps.put("offset","0");
        }else {
            maps.put("offset",(mPage-1)*10+"");
        }
        maps.put("limit","10");
        maps.put("replaytype","6");//亲子任务
        Log.e("亲子任务maps===",String.valueOf(maps));
        // The full URL is the base string from Constant plus the endpoint path; the handler's
        // callbacks run when the answer or failure comes back.
        HttpClient.get(this, new Constant().GetStringData(this,"")+"app/getReplaylist", maps, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // An empty response body is ignored and the list is left as it is.
                if (!TextUtils.isEmpty(response)) {
                    Log.e("亲子任务===", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws JSONException when "msg" is missing; the catch below
                        // handles it.
                        if (jsonObject.getString("msg").equals("success")) {
                            String data = jsonObject.getString("data");
                            // With no rows the method returns before touching the list. On page 1
                            // the list was already emptied when the request was sent, so the
                            // screen shows no tasks.
                            if (data.equals("")||data.equals("[]")){
                                Toast.makeText(ParentChildTaskActivity.this,"暂无亲子任务",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Emptied again on the answer, so two page-1 requests in flight
                            // (resume and a pull) do not both append their rows.
                            if (mPage==1) mList.clear();
                            // Here mPage is the method parameter, which hides the field, not the
                            // activity's current page.
                            JSONArray mArray=new JSONArray(data);
                            for (int i=0;i<mArray.length();i++){
                                JSONObject o= (JSONObject) mArray.get(i);
                                // optString returns an empty string for a missing key instead of
                                // throwing, so every value read here is non-null.
                                String menuName = o.optString("menuName");
                                String title = o.optString("title");
                                String pic = o.optString("pic");
                                String content=o.optString("content");
                                String likenum=o.optString("likenum");
                                String photolist = o.optString("photolist");
                                String nicknick = o.optString("nicknick");
                                String nickname = o.optString("nickname");
                                String ctime = o.optString("ctime");
                                String id = o.optString("id");
                                String commentnum = o.optString("commentnum");
                                String complete_replay_task = o.optString("complete_replay_task");

                                mInfo=new MissionInfo();
                                mInfo.setTitle(title);
                                mInfo.setContent(content);
                                mInfo.setMenuName(menuName);
                                mInfo.setCtime(ctime);
                                mInfo.setNickname(nickname);
                                mInfo.setNicknick(nicknick);
                                mInfo.setId(id);
                                mInfo.setComplete_replay_task(complete_replay_task);

                                mList.add(mInfo);
                            }
                            // Points the adapter at mList. Later pages are appended to this same
                            // list, so the adapter sees them without another copy.
                            myAdapter.add(mList);
                            myAdapter.notifyDataSetChanged();
                        }else {
                            // Qualified with the activity because the parameter hides the field.
                            // For example, a failed load-more for page 3 resets the field to 2.
                            ParentChildTaskActivity.this.mPage--;
                            myAdapter.notifyDataSetChanged();
                            Toast.makeText(ParentChildTaskActivity.this, jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A malformed answer is only logged; rows already added stay in the list.
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                // On a network failure the list and page number are left unchanged.
                Toast.makeText(ParentChildTaskActivity.this, "网络连接错误,请重试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * An inner class, so it can call the activity's getResources and startActivity.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        /**
         * Starts as its own empty list until add swaps in the activity's list.
         */
        private List<MissionInfo> mList=new ArrayList<>();

        public MyAdapter(Context context) {
            this.context=context;
        }

        public void add(List<MissionInfo> mlist) {
            this.mList=mlist;
        }

        @Override
        public int getCount() {
            return mList!=null?mList.size():0;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are inflated only when the ListView has none to recycle; the holder kept in the
            // tag avoids repeated findViewById calls.
            if(view == null){
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_mission, null);
                holder.tvTitle=view.findViewById(R.id.tvTitle);
                holder.tvContent=view.findViewById(R.id.tvContent);
                holder.tvStatus=view.findViewById(R.id.tvStatus);
                holder.tvWhoAndWhen=view.findViewById(R.id.tvWhoAndWhen);
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }
            final MissionInfo mInfo = mList.get(i);

            holder.tvTitle.setText(mInfo.getTitle());
            holder.tvContent.setText(mInfo.getContent());
            // The nicknick value takes priority; when it is empty the row shows nickname, giving
            // text like "<nickname>·布置于<ctime>".
            if (StringHelper.IsEmpty(mInfo.getNicknick())){
                holder.tvWhoAndWhen.setText(mInfo.getNickname()+"·"+"布置于"+mInfo.getCtime());
            }else {
                holder.tvWhoAndWhen.setText(mInfo.getNicknick()+"·"+"布置于"+mInfo.getCtime());
            }
            /**
             * 0 未完成  1 已完成
             */
            if (mInfo.getComplete_replay_task().equals("0")){
                holder.tvStatus.setText("未完成");
                holder.tvStatus.setTextColor(getResources().getColor(R.color.unfinish));
            }else {
                holder.tvStatus.setText("已完成");
                holder.tvStatus.setTextColor(getResources().getColor(R.color.ywc_green));
            }

            //显示的视图被点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(ParentChildTaskActivity.this, MissionDetailActivity.class);
                    // MissionDetailActivity receives the task under the keys "ID" and "STATUS".
                    intent.putExtra("ID",mInfo.getId());//id
                    intent.putExtra("STATUS",mInfo.getComplete_replay_task());//任务完成状态(0：未完成；1：已完成)
                    startActivity(intent);
                }
            });
            return view;
        }

        class ViewHolder{
            TextView tvTitle;
            TextView tvContent;
            TextView tvStatus;
            TextView tvWhoAndWhen;
        }
    }
}
