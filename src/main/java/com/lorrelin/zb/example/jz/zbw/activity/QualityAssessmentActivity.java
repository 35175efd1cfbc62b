/*
 * Shows a class's assessments and home messages in two lists, and reloads both from the server
 * each time the screen resumes. onCreate reads the stored user id and class id and gives each list
 * its own adapter. onResume then calls getList and getList2: each clears its row list, sends a GET
 * with the class id (the message request adds the user id), parses the JSON reply into info
 * objects and hands the list to its adapter. Tapping a row opens a detail screen with the row's id
 * in the "ID" extra. The ids and adapters must be set in onCreate before onResume runs, because
 * both requests and both result handlers use them.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.info.AssessmentInfo;
import com.lorrelin.zb.example.jz.zbw.info.MessageHomeInfo;
import com.lorrelin.zb.example.jz.zbw.net.Constant;
import com.lorrelin.zb.example.jz.zbw.net.HttpClient;
import com.lorrelin.zb.example.jz.zbw.net.HttpResponseHandler;
import com.lorrelin.zb.example.jz.zbw.util.LocalData;
import com.lorrelin.zb.example.jz.zbw.util.StringHelper;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;
import com.lorrelin.zb.example.jz.zbw.view.ListViewForScrollView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QualityAssessmentActivity extends BaseActivity {

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.lvPX)
    ListViewForScrollView lvPX;
    @BindView(R.id.tvPxAll)
    TextView tvPxAll;
    @BindView(R.id.lvJY)
    ListViewForScrollView lvJY;
    @BindView(R.id.tvJyAll)
    TextView tvJyAll;

    /**
     * Assessment rows. After the first successful load, MyAdapter holds this same list object, so
     * clearing it in getList also empties the rows the adapter shows.
     */
    List<AssessmentInfo> mList = new ArrayList<>();
    /**
     * Reassigned for each parsed element, so every row gets its own new AssessmentInfo.
     */
    AssessmentInfo mInfo;

    /**
     * Message rows, shared with MyAdapter2 by reference in the same way as mList.
     */
    List<MessageHomeInfo> mList2 = new ArrayList<>();
    MessageHomeInfo mInfo2;
    private MyAdapter myAdapter;
    private MyAdapter2 myAdapter2;
    /**
     * Filled in onCreate from the LocalData key "id" and sent as "userid" by getList2.
     */
    private String USERID = "";
    /**
     * Filled in onCreate from the LocalData key "classid" and sent as "classid" by both requests.
     */
    private String CLASSID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_assessment);
        ButterKnife.bind(this);

        // Read before onResume can run, since both requests put these values in their parameters.
        USERID = new LocalData().GetStringData(QualityAssessmentActivity.this, "id");
        CLASSID = new LocalData().GetStringData(QualityAssessmentActivity.this, "classid");

        myAdapter = new MyAdapter(this);
        lvPX.setAdapter(myAdapter);

        myAdapter2 = new MyAdapter2(this);
        lvJY.setAdapter(myAdapter2);


    }

    /**
     * Adapter for the assessment list. Its list starts empty and stays empty until add is called.
     */
    public class MyAdapter extends BaseAdapter {
        private List<AssessmentInfo> mList = new ArrayList<>();
        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        /**
         * Keeps the caller's list object itself rather than a copy, so later changes to it show
         * after notifyDataSetChanged.
         */
        public void add(List<AssessmentInfo> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            // The null check makes add(null) show zero rows instead of throwing.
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

        /**
         * A recycled row keeps its ViewHolder in the view tag, so findViewById runs once per
         * inflated row and not on every bind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(context, R.layout.item_px, null);
                viewHolder.tvTitle = view.findViewById(R.id.tvTitle);
                viewHolder.tvWhenAndWho = view.findViewById(R.id.tvWhenAndWho);
                viewHolder.tvCheck = view.findViewById(R.id.tvCheck);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            // Declared final so the click listener below captures this row's info.
            final AssessmentInfo mInfo = mList.get(position);
            // Type "1" shows a prefix plus the theme name, and type "2" shows a fixed title.
            // equals is called on the stored value; getList fills it with optString, which gives
            // "" for a missing key.
            if (mInfo.getAssesstype().equals("1")) {
                viewHolder.tvTitle.setText("主题评估：" + mInfo.getThemename());
            } else if (mInfo.getAssesstype().equals("2")) {
                viewHolder.tvTitle.setText("期末评估");
            }
            // Example: createtime "T" and teacher "W" give "T | W老师 创建" after the append.
            viewHolder.tvWhenAndWho.setText(mInfo.getCreatetime());
            viewHolder.tvWhenAndWho.append(" | " + mInfo.getTeachername() + "老师 创建");
            // A new listener is set on every bind, so a recycled view opens the row it currently
            // shows and not the one it showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(QualityAssessmentActivity.this, PersonalAssessmentActivity.class);
                    intent.putExtra("ID", mInfo.getAssessid());
                    startActivity(intent);
                }
            });
            return view;
        }

        class ViewHolder {
            TextView tvTitle;
            TextView tvWhenAndWho;
            TextView tvCheck;
        }
    }


    /**
     * Adapter for the message list. It follows the same pattern as MyAdapter and adds a status
     * label.
     */
    public class MyAdapter2 extends BaseAdapter {
        private List<MessageHomeInfo> mList = new ArrayList<>();
        private Context context;

        public MyAdapter2(Context context) {
            this.context = context;
        }

        /**
         * Stores the reference like MyAdapter.add, so the adapter then shares mList2.
         */
        public void add(List<MessageHomeInfo> mList) {
            this.mList = mList;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(context, R.layout.item_jy, null);
                viewHolder.tvTitle = view.findViewById(R.id.tvTitle);
                viewHolder.tvWhenAndWho = view.findViewById(R.id.tvWhenAndWho);
                viewHolder.tvCheck = view.findViewById(R.id.tvCheck);
                viewHolder.tvStatus = view.findViewById(R.id.tvStatus);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            final MessageHomeInfo mInfo = mList.get(position);
            if (mInfo.getSendwordtype().equals("1")) {
                viewHolder.tvTitle.setText("主题寄语：" + mInfo.getThemename());
            } else if (mInfo.getSendwordtype().equals("2")) {
                viewHolder.tvTitle.setText("期末寄语");
            }
            // The status label shows only when needreply is "1" and replycontent is empty
            // according to StringHelper.IsEmpty. Example: needreply "1" with replycontent "" shows
            // it; needreply "1" with any reply text, or needreply "0", hides it. Every branch sets
            // visibility, so a recycled row never keeps an old state.
            if (mInfo.getNeedreply().equals("1")) {
                if (!StringHelper.IsEmpty(mInfo.getReplycontent())) {
                    viewHolder.tvStatus.setVisibility(View.GONE);
                } else {
                    viewHolder.tvStatus.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.tvStatus.setVisibility(View.GONE);
            }

            // Built in one setText, e.g. publishtime "T" and teacher "W" give "T | W老师创建".
            viewHolder.tvWhenAndWho.setText(mInfo.getPublishtime() + " | " + mInfo.getTeachername() + "老师创建");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes needreply as "NEED" along with the id, so the next screen receives
                    // the reply flag with the row id.
                    Intent intent = new Intent(QualityAssessmentActivity.this, MessageOfHomeActivity.class);
                    intent.putExtra("ID", mInfo.getSendwordid());
                    intent.putExtra("NEED", mInfo.getNeedreply());
                    startActivity(intent);
                }
            });
            return view;
        }

        class ViewHolder {
            TextView tvTitle;
            TextView tvWhenAndWho;
            TextView tvCheck;
            TextView tvStatus;
        }
    }


    /**
     * Both lists reload every time the screen returns to the foreground, including the first time
     * after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getList();
        getList2();
    }

    private void getList() {// 评估列表
        // Emptied before each request so a reload replaces the rows instead of appending to them;
        // the list is told at once so it does not lay out the old rows.
        mList.clear();
        myAdapter.notifyDataSetChanged();
        Map<String, String> maps = new HashMap<>();
        maps.put("classid", CLASSID);
        Log.e("评估列表maps===", maps + "");
        // The URL is the string from Constant.GetStringData followed by the endpoint path. The
        // reply arrives in the handler below, and the list stays empty until then.
        HttpClient.get(QualityAssessmentActivity.this, new Constant().GetStringData(this.getApplicationContext(), "") + "assess/getAssessByClassid", maps, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // An empty body is ignored: the rows stay cleared and no message is shown.
                if (!TextUtils.isEmpty(result)) {
                    Log.e("评估列表===", result);

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The reply must be an object whose "msg" is "success" and whose "data"
                        // contains "assesslist". getString turns a nested object or array into its
                        // JSON text, so the reparsing below works whether the server nests them or
                        // sends them as strings.
                        if (jsonObject.getString("msg").equals("success")) {
                            String body = jsonObject.getString("data");
                            JSONObject jsonObject1 = new JSONObject(body);
                            String assesslist = jsonObject1.getString("assesslist");

                            JSONArray jsonArray = new JSONArray(assesslist);
                            // Elements are appended in server order. A missing key in an element
                            // becomes "" through optString rather than throwing.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object1 = (JSONObject) jsonArray.get(i);
                                String assessid = object1.optString("assessid");
                                String assesstype = object1.optString("assesstype");
                                String themename = object1.optString("themename");
                                String createtime = object1.optString("createtime");
                                String teachername = object1.optString("teachername");
                                mInfo = new AssessmentInfo();
                                mInfo.setAssessid(assessid);
                                mInfo.setAssesstype(assesstype);
                                mInfo.setThemename(themename);
                                mInfo.setCreatetime(createtime);
                                mInfo.setTeachername(teachername);
                                mList.add(mInfo);
                            }
                            // On the first load this switches the adapter onto mList itself. From
                            // then on, the clear at the top of getList empties the displayed rows
                            // too.
                            myAdapter.add(mList);
                            myAdapter.notifyDataSetChanged();
                        } else {
                            // On any msg other than "success", the rows stay empty and the
                            // server's msg text is shown as a toast.
                            myAdapter.notifyDataSetChanged();
                            Toast.makeText(QualityAssessmentActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                // On a network failure only a toast is shown, and the list stays cleared from the
                // start of getList.
                Toast.makeText(QualityAssessmentActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as getList for the message endpoint, with "userid" sent as well as "classid". The
     * rows are read from "sendwordlist" inside "data".
     */
    private void getList2() {// 寄语列表
        // Cleared first so a reload replaces the rows. Once the adapter shares mList2, this also
        // empties the visible list.
        mList2.clear();
        myAdapter2.notifyDataSetChanged();
        Map<String, String> maps = new HashMap<>();
        maps.put("classid", CLASSID);
        maps.put("userid", USERID);
        Log.e("寄语列表maps===", maps + "");
        HttpClient.get(QualityAssessmentActivity.this, new Constant().GetStringData(this.getApplicationContext(), "") + "sendword/getSendwordByClassid", maps, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {
                    Log.e("寄语列表===", result);

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Same reply shape and error handling as getList: "success" fills the
                        // rows, any other msg is shown as a toast, and malformed JSON is caught
                        // below.
                        if (jsonObject.getString("msg").equals("success")) {
                            String body = jsonObject.getString("data");
                            JSONObject jsonObject1 = new JSONObject(body);
                            String sendwordlist = jsonObject1.getString("sendwordlist");

                            JSONArray jsonArray = new JSONArray(sendwordlist);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object1 = (JSONObject) jsonArray.get(i);
                                String themename = object1.optString("themename");
                                String createtime = object1.optString("createtime");
                                String needremind = object1.optString("needremind");
                                String signature = object1.optString("signature");
                                String collectflag = object1.optString("collectflag");
                                object1.optString("themeid");
                                String uncompletecount = object1.optString("uncompletecount");
                                String teachername = object1.optString("teachername");
                                String publishtime = object1.optString("publishtime");
                                String needreply = object1.optString("needreply");
                                String sendwordid = object1.optString("sendwordid");
                                String sendwordtype = object1.optString("sendwordtype");
                                String status = object1.optString("status");
                                String replycontent = object1.optString("replycontent");
                                // Each element becomes a new MessageHomeInfo filled from the
                                // optString values above, so a missing field is stored as "".
                                mInfo2 = new MessageHomeInfo();
                                mInfo2.setNeedremind(needremind);
                                mInfo2.setSignature(signature);
                                mInfo2.setCollectflag(collectflag);
                                mInfo2.setUncompletecount(uncompletecount);
                                mInfo2.setPublishtime(publishtime);
                                mInfo2.setNeedreply(needreply);
                                mInfo2.setSendwordid(sendwordid);
                                mInfo2.setSendwordtype(sendwordtype);
                                mInfo2.setThemename(themename);
                                mInfo2.setCreatetime(createtime);
                                mInfo2.setTeachername(teachername);
                                mInfo2.setStatus(status);
                                mInfo2.setReplycontent(replycontent);
                                mList2.add(mInfo2);
                            }
                            // Hands over mList2 by reference, then refreshes the list so the new
                            // rows are laid out.
                            myAdapter2.add(mList2);
                            myAdapter2.notifyDataSetChanged();
                        } else {
                            myAdapter2.notifyDataSetChanged();
                            Toast.makeText(QualityAssessmentActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                Toast.makeText(QualityAssessmentActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Receives clicks on both "all" labels through the binding class, which forwards the clicked
     * view so its id selects the case.
     */
    @OnClick({R.id.tvPxAll, R.id.tvJyAll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvPxAll:
                break;
            case R.id.tvJyAll:
                break;
        }
    }
}
