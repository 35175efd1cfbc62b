/*
 * Shows one mission's details and lets the user go on to complete it. onCreate reads the ID and
 * STATUS extras and the user id from LocalData, attaches an empty MyAdapter, then calls getDetail.
 * getDetail's response handler fills the header views and up to three photos, sets theameId and
 * type, and fills mList with the finished answers that MyAdapter renders. The finish button's
 * click handler later forwards ID, theameId and type to ReleaseMissionActivity, so those fields
 * hold their defaults until the response has been handled.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.activity.BaseActivity;
import com.lorrelin.zb.example.jz.zbw.activity.SchoolTimeDetailActivity;
import com.lorrelin.zb.example.jz.zbw.info.MissionInfo;
import com.lorrelin.zb.example.jz.zbw.net.Constant;
import com.lorrelin.zb.example.jz.zbw.net.HttpClient;
import com.lorrelin.zb.example.jz.zbw.net.HttpResponseHandler;
import com.lorrelin.zb.example.jz.zbw.util.LoadingDialog;
import com.lorrelin.zb.example.jz.zbw.util.LocalData;
import com.lorrelin.zb.example.jz.zbw.util.MyUtil;
import com.lorrelin.zb.example.jz.zbw.util.StringHelper;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;
import com.lorrelin.zb.example.jz.zbw.view.ListViewForScrollView;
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
 * Activity state is split between ButterKnife-bound views and plain fields; the plain fields are
 * written by the network callback and read by the click handler.
 */
public class MissionDetailActivity extends BaseActivity {

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvWho)
    TextView tvWho;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvWay)
    TextView tvWay;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;

    @BindView(R.id.listView)
    ListViewForScrollView listView;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvAllClass)
    TextView tvAllClass;
    @BindView(R.id.tvFinish)
    TextView tvFinish;
    @BindView(R.id.tvFinishNum)
    TextView tvFinishNum;
    /**
     * Reply id from the launching intent; it is sent as the "replayid" query parameter and
     * forwarded when the finish button is pressed.
     */
    private String ID = "";
    /**
     * Current user's id, read from LocalData under the key "id" and sent as "userid" with the
     * detail request.
     */
    private String USERID = "";
    private MyAdapter myAdapter;
    LoadingDialog loadingDialog;
    /**
     * Reassigned to a fresh MissionInfo for every answer entry, so each list element is a distinct
     * object.
     */
    MissionInfo mInfo;
    /**
     * Theme id from the response's "themeid" field; it stays empty until a successful response
     * arrives.
     */
    String theameId = "";
    /**
     * Compared with "1" in onCreate to decide whether the finish button is hidden.
     */
    private String STATUS = "";
    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static MissionDetailActivity instance;
    /**
     * Holds only the answers whose status is "1"; MyAdapter receives this same list object rather
     * than a copy.
     */
    List<MissionInfo> mList = new ArrayList<>();
    @BindView(R.id.llPic)
    LinearLayout llPic;
    @BindView(R.id.ivPic1)
    ImageView ivPic1;
    @BindView(R.id.ivPic2)
    ImageView ivPic2;
    @BindView(R.id.ivPic3)
    ImageView ivPic3;
    /**
     * Numeric code derived from task_type in the response; it keeps the default "1" if the button
     * is pressed before the response is handled.
     */
    private String type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_detail);
        // Binding must follow setContentView so the @BindView fields resolve against the inflated
        // layout before any of them is used below.
        ButterKnife.bind(this);
        instance = this;

        // Both extras come from the launching intent; STATUS is dereferenced at the visibility
        // check, so the caller must supply it.
        ID = getIntent().getStringExtra("ID");
        STATUS = getIntent().getStringExtra("STATUS");
        USERID = new LocalData().GetStringData(this, "id");
        // The dialog is shown here and dismissed when the detail request answers or fails.
        loadingDialog = LoadingDialog.showDialog(this);
        //有内容的适配器
        myAdapter = new MyAdapter(this);
        listView.setAdapter(myAdapter);
        // A STATUS of exactly "1" hides the finish button; any other value shows it.
        if (STATUS.equals("1")){
            tvFinish.setVisibility(View.GONE);
        }else {
            tvFinish.setVisibility(View.VISIBLE);
        }
        // The request is started last, after the adapter is attached, so the response handler can
        // hand its list straight to the adapter.
        getDetail(ID);
    }

    /**
     * Builds the two query parameters and issues a GET whose handler does all parsing and view
     * updates; the query value comes from the ID field.
     */
    private void getDetail(final String id) {
        Map<String, String> maps = new HashMap<>();
        maps.put("replayid", ID);
        maps.put("userid", USERID);
        Log.e("获取动态详情maps===", String.valueOf(maps));
        // The address is the base URL returned by Constant followed by the app/getReplayinfo path.
        HttpClient.get(MissionDetailActivity.this, new Constant().GetStringData(getApplicationContext(), "") + "app/getReplayinfo", maps, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // An empty body skips parsing entirely and only dismisses the loading dialog in
                // the trailing else branch.
                if (!TextUtils.isEmpty(response)) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    Log.e("获取动态详情===", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String msg = jsonObject.getString("msg");
                        // Only a msg of "success" leads to reading "data"; any other msg goes to
                        // the toast branch below.
                        if (msg.equals("success")) {
                            // getString returns the nested "data" value as text, which is parsed
                            // again into its own JSONObject.
                            JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
                            String replayId = jsonObject2.optString("id");
                            String themeName = jsonObject2.optString("themeName");
                            String date = jsonObject2.optString("date");
                            String ctime = jsonObject2.optString("ctime");
                            String title = jsonObject2.optString("title");
                            String content = jsonObject2.optString("content");
                            String repalyPerson = jsonObject2.optString("repalyPerson");
                            String photo = jsonObject2.optString("photo");
                            String unsee = jsonObject2.optString("unsee");
                            String userId = jsonObject2.optString("user_id");
                            String themeId = jsonObject2.optString("themeid");
                            String answerreplaylist = jsonObject2.optString("answerreplaylist");
                            String task_type = jsonObject2.optString("task_type");
                            // task_type is matched as an exact string, so order matters: "2,3"
                            // maps to type "3", while "3,2", an empty value or any unlisted
                            // combination falls through to the default and gets type "1", the same
                            // as "2".
                            if (task_type.equals("2"))
                            {
                                tvWay.setText("完成任务必须包括上传图片内容");
                                type = "1";
                            }else if (task_type.equals("1,2,3"))
                            {
                                tvWay.setText("完成任务必须包括上传语音,图片,文字内容");
                                type = "2";
                            }else if (task_type.equals("2,3"))
                            {
                                tvWay.setText("完成任务必须包括上传图片,语音内容");
                                type = "3";
                            }else if (task_type.equals("1,2"))
                            {
                                tvWay.setText("完成任务必须包括上传文字,图片内容");
                                type = "4";
                            }else {
                                tvWay.setText("完成任务必须包括上传图片内容");
                                type = "1";
                            }
                            // Saved for the finish button, which forwards it as the "theameId"
                            // extra.
                            theameId = themeId;
                            // An empty title is replaced by a fixed label so the view is never
                            // blank.
                            if (title.equals("")) {
                                tvTitle.setText("标题：无");
                            } else {
                                tvTitle.setText(title);

                            }
                            tvTime.setText(ctime);
                            tvContent.setText(content);
                            if (unsee.equals("")) {
                                tvWho.setText(repalyPerson + "布置");
                            } else {
                                tvWho.setText(repalyPerson + "布置");
                            }
                            //遍历图片,
                            if (photo.equals("")) {
                                // With no photo data, each image view is cleared by loading an
                                // empty string, then all three views and their container are
                                // hidden.
                                Glide.with(MissionDetailActivity.this).load("").into(ivPic1);
                                Glide.with(MissionDetailActivity.this).load("").into(ivPic2);
                                Glide.with(MissionDetailActivity.this).load("").into(ivPic3);
                                ivPic1.setVisibility(View.GONE);
                                ivPic2.setVisibility(View.GONE);
                                ivPic3.setVisibility(View.GONE);
                                llPic.setVisibility(View.GONE);
                            } else {
                                // The container and all three views are made visible first; the
                                // count-based branches below only decide what each view loads.
                                llPic.setVisibility(View.VISIBLE);
                                try {
                                    ivPic1.setVisibility(View.VISIBLE);
                                    ivPic2.setVisibility(View.VISIBLE);
                                    ivPic3.setVisibility(View.VISIBLE);
                                    // photo is expected to be a JSON array of objects that each
                                    // carry a "url"; a parse error is only printed, leaving the
                                    // views visible without new images from this call.
                                    JSONArray jsonArray = new JSONArray(photo);
                                    int totalPic = jsonArray.length();
                                    // With three or more entries, only the first three are shown:
                                    // for example, five entries fill ivPic1 to ivPic3 from indices
                                    // 0 to 2, and the rest are ignored.
                                    if (totalPic >= 3) {
                                        for (int i = 0; i < 3; i++) {
                                            JSONObject jsonObject1 = new JSONObject(String.valueOf(jsonArray.get(i)));
                                            String image = jsonObject1.optString("url");
                                            if (i == 0) {
                                                Glide.with(MissionDetailActivity.this).load(image).into(ivPic1);
                                            } else if (i == 1) {
                                                Glide.with(MissionDetailActivity.this).load(image).into(ivPic2);
                                            } else if (i == 2) {
                                                Glide.with(MissionDetailActivity.this).load(image).into(ivPic3);
                                            }
                                        }
                                    } else {
                                        // With one or two entries, the unused slots load an empty
                                        // string so they hold no image. An empty array matches
                                        // neither branch, so no loads are issued.
                                        if (jsonArray.length() == 1) {
                                            JSONObject jsonObject1 = new JSONObject(String.valueOf(jsonArray.get(0)));
                                            String image = jsonObject1.optString("url");
                                            Glide.with(MissionDetailActivity.this).load(image).into(ivPic1);
                                            Glide.with(MissionDetailActivity.this).load("").into(ivPic2);
                                            Glide.with(MissionDetailActivity.this).load("").into(ivPic3);
                                        } else if (jsonArray.length() == 2) {
                                            for (int i = 0; i < 2; i++) {
                                                JSONObject jsonObject1 = new JSONObject(String.valueOf(jsonArray.get(i)));
                                                String image = jsonObject1.optString("url");
                                                if (i == 0) {
                                                    Glide.with(MissionDetailActivity.this).load(image).into(ivPic1);
                                                } else if (i == 1) {
                                                    Glide.with(MissionDetailActivity.this).load(image).into(ivPic2);
                                                }
                                            }
                                            Glide.with(MissionDetailActivity.this).load("").into(ivPic3);
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Each entry is one child's answer: a status of "1" counts as finished
                            // and is copied into a MissionInfo, while any other status is only
                            // counted.
                            if (!StringHelper.IsEmpty(answerreplaylist)) {
                                int finishedC = 0;
                                int unfinishedC = 0;
                                JSONArray jsonArray = new JSONArray(answerreplaylist);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                                    String childrenid = jsonObject1.optString("childrenid");
                                    String children_name = jsonObject1.optString("children_name");
                                    String createtime = jsonObject1.optString("createtime");
                                    String completetime = jsonObject1.optString("completetime");
                                    String id = jsonObject1.optString("id");
                                    String children_sex = jsonObject1.optString("children_sex");
                                    String children_photo = jsonObject1.optString("children_photo");
                                    String status = jsonObject1.optString("status");
                                    String answerreplayid = jsonObject1.optString("answerreplayid");
                                    String answerreplaycontent = jsonObject1.optString("answerreplaycontent");
                                    String answerreplaytitle = jsonObject1.optString("answerreplaytitle");
                                    String answerreplayphotolist = jsonObject1.optString("answerreplayphotolist");
                                    // The MissionInfo is created before the status check, but only
                                    // finished entries are filled and added to mList.
                                    mInfo = new MissionInfo();
                                    if (status.equals("1")) {
                                        finishedC += 1;
                                        mInfo.setChildrenid(childrenid);
                                        mInfo.setChildren_name(children_name);
                                        mInfo.setCreatetime(createtime);
                                        mInfo.setId(id);
                                        mInfo.setChildren_sex(children_sex);
                                        mInfo.setChildren_photo(children_photo);
                                        mInfo.setStatus(status);
                                        mInfo.setAnswerreplayid(answerreplayid);
                                        mInfo.setCompletetime(completetime);
                                        mInfo.setAnswerreplaycontent(answerreplaycontent);
                                        mInfo.setAnswerreplaytitle(answerreplaytitle);
                                        mInfo.setAnswerreplayphotolist(answerreplayphotolist);
                                        mList.add(mInfo);
                                    } else {
                                        unfinishedC += 1;
                                    }
                                }
                                // The adapter now shares mList, and notifyDataSetChanged makes the
                                // list view rebuild its rows from it.
                                myAdapter.add(mList);
                                myAdapter.notifyDataSetChanged();
                                // Shows finished answers over all answers; for example, 3 finished
                                // and 2 others gives "3/5".
                                tvFinishNum.setText(finishedC+"/"+(unfinishedC+finishedC));

                            }
                        } else {
                            // The server's msg is shown as it stands. When it is exactly the
                            // not-found message, a "need_refesh" flag is saved as "yes" in
                            // LocalData and the activity closes.
                            Toast.makeText(MissionDetailActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            if (jsonObject.getString("msg").equals("任务不存在")) {
                                new LocalData().SaveData(getApplicationContext(), "need_refesh", "yes");
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed body is only logged; the loading dialog was already
                        // dismissed before parsing began.
                        e.printStackTrace();
                    }

                } else if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(MissionDetailActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Handles four bound views, but only tvFinish leads anywhere; the other cases are empty.
     */
    @OnClick({R.id.tvFinish, R.id.tv1, R.id.tv2, R.id.iv1})
    public void onViewClicked(View view) {
        // A click is dropped whenever MyUtil.isFastClick returns true, so rapid taps do not start
        // the next screen twice.
        if (MyUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tvFinish:
                // Passes the reply id, the theme id and the type code set by the detail response;
                // pressed early, it passes the defaults instead.
                Intent intent = new Intent(MissionDetailActivity.this, ReleaseMissionActivity.class);
                intent.putExtra("ID", ID);
                intent.putExtra("theameId", theameId);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            case R.id.tv1:
                break;
            case R.id.tv2:
                break;
            case R.id.iv1:
                break;
        }
    }

    /**
     * Renders one row per finished answer; its list is empty until add is called from the response
     * handler.
     */
    public class MyAdapter extends BaseAdapter {

        private Context context;
        /**
         * Starts as an empty list so getCount returns 0 before any data arrives.
         */
        private List<MissionInfo> mList = new ArrayList<>();

        public MyAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replaces the list reference without copying it, so later changes to the caller's list
         * show up here; the caller must call notifyDataSetChanged afterwards.
         */
        public void add(List<MissionInfo> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            // A null list reports zero rows instead of throwing.
            if (mList != null) {
                return mList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, since the rows carry no numeric key.
            return position;
        }


        /**
         * Caches the row's child views so a recycled row skips its findViewById calls; it is
         * stored in the row's tag.
         */
        class ViewHolder {
            RoundedImageView ivHead;
            TextView tvName, tvNumComment, tvContent;
            ImageView ivComment, ivLike, iv1, iv2, iv3;
            TextView tvNumLike;
            LinearLayout llPic;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated and its holder built only when there is no view to recycle;
            // otherwise the holder is read back from the tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_mission_parent, null);
                holder.ivHead = convertView.findViewById(R.id.ivHead);
                holder.tvName = convertView.findViewById(R.id.tvName);
                holder.tvNumComment = convertView.findViewById(R.id.tvNumComment);
                holder.tvContent = convertView.findViewById(R.id.tvContent);
                holder.ivComment = convertView.findViewById(R.id.ivComment);
                holder.ivLike = convertView.findViewById(R.id.ivLike);
                holder.tvNumLike = convertView.findViewById(R.id.tvNumLike);
                holder.llPic = convertView.findViewById(R.id.llPic);
                holder.iv1 = convertView.findViewById(R.id.iv1);
                holder.iv2 = convertView.findViewById(R.id.iv2);
                holder.iv3 = convertView.findViewById(R.id.iv3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final MissionInfo mInfo = mList.get(position);
            holder.tvName.setText(mInfo.getChildren_name());
            // The pic_head drawable is shown while the child's photo loads.
            Glide.with(MissionDetailActivity.this).load(mInfo.getChildren_photo()).placeholder(getResources().getDrawable(R.drawable.pic_head)).into(holder.ivHead);
            // An empty answer text hides the text view, so a recycled row does not show an earlier
            // row's text.
            if (mInfo.getAnswerreplaycontent().equals("")) {
                holder.tvContent.setVisibility(View.GONE);
            } else {
                holder.tvContent.setVisibility(View.VISIBLE);
                holder.tvContent.setText(mInfo.getAnswerreplaycontent());
            }
            // A null, empty or "[]" photo list hides the whole picture strip.
            if (mInfo.getAnswerreplayphotolist() == null || mInfo.getAnswerreplayphotolist().equals("") || mInfo.getAnswerreplayphotolist().equals("[]")) {
                holder.llPic.setVisibility(View.GONE);
            } else {
                holder.llPic.setVisibility(View.VISIBLE);
                try {
                    JSONArray jsonArray = new JSONArray(mInfo.getAnswerreplayphotolist());
                    // Uses the same slot scheme as the header photos: with two entries iv3 loads
                    // an empty string, and with one entry iv2 and iv3 do. This clears any images
                    // left in a recycled row.
                    if (jsonArray.length() >= 3) {
                        holder.iv1.setVisibility(View.VISIBLE);
                        holder.iv2.setVisibility(View.VISIBLE);
                        holder.iv3.setVisibility(View.VISIBLE);
                        JSONObject imgObj = new JSONObject(String.valueOf(jsonArray.get(0)));
                        JSONObject imgObj2 = new JSONObject(String.valueOf(jsonArray.get(1)));
                        JSONObject imgObj3 = new JSONObject(String.valueOf(jsonArray.get(2)));
                        Glide.with(MissionDetailActivity.this).load(imgObj.optString("url")).into(holder.iv1);
                        Glide.with(MissionDetailActivity.this).load(imgObj2.optString("url")).into(holder.iv2);
                        Glide.with(MissionDetailActivity.this).load(imgObj3.optString("url")).into(holder.iv3);
                    } else if (jsonArray.length() == 2) {
                        holder.iv1.setVisibility(View.VISIBLE);
                        holder.iv2.setVisibility(View.VISIBLE);
                        holder.iv3.setVisibility(View.VISIBLE);
                        JSONObject imgObj = new JSONObject(String.valueOf(jsonArray.get(0)));
                        JSONObject imgObj2 = new JSONObject(String.valueOf(jsonArray.get(1)));
                        Glide.with(MissionDetailActivity.this).load(imgObj.optString("url")).into(holder.iv1);
                        Glide.with(MissionDetailActivity.this).load(imgObj2.optString("url")).into(holder.iv2);
                        Glide.with(MissionDetailActivity.this).load("").into(holder.iv3);
                    } else if (jsonArray.length() == 1) {
                        holder.iv1.setVisibility(View.VISIBLE);
                        holder.iv2.setVisibility(View.VISIBLE);
                        holder.iv3.setVisibility(View.VISIBLE);
                        JSONObject imgObj = new JSONObject(String.valueOf(jsonArray.get(0)));
                        Glide.with(MissionDetailActivity.this).load(imgObj.optString("url")).into(holder.iv1);
                        Glide.with(MissionDetailActivity.this).load("").into(holder.iv2);
                        Glide.with(MissionDetailActivity.this).load("").into(holder.iv3);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The listener is set again on every bind, so it captures this row's MissionInfo
            // rather than whichever row the recycled view last showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens SchoolTimeDetailActivity with the answer's id and a "where" extra of
                    // "mission".
                    Intent intent = new Intent(MissionDetailActivity.this, SchoolTimeDetailActivity.class);
                    intent.putExtra("ID", mInfo.getAnswerreplayid());
                    intent.putExtra("where", "mission");
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
