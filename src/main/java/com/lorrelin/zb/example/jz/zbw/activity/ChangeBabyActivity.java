/*
 * Lists the children saved locally as a JSON array under the key "sf" and lets the user switch
 * which one is active. onCreate reads the current user id ("id"), attaches the adapter, then
 * initView parses every array element into a BabyInfo and hands the whole list to the adapter.
 * Each row shows the nickname, "school · class", the photo loaded through Glide, and a "current"
 * marker when its userid equals nowUserId. Tapping the current row just closes the screen. Tapping
 * another row asks for confirmation, saves id, classid and childid, then either calls
 * ActivityManagerApplication.destoryActivity for every key in its map and opens MainActivity
 * (first_login "1") or opens FirstSubmitInformationActivity.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorrelin.zb.example.jz.zbw.MainActivity;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.info.BabyInfo;
import com.lorrelin.zb.example.jz.zbw.util.ActivityManagerApplication;
import com.lorrelin.zb.example.jz.zbw.util.BaseDialog;
import com.lorrelin.zb.example.jz.zbw.util.BaseDialogManager;
import com.lorrelin.zb.example.jz.zbw.util.LocalData;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;
import com.lorrelin.zb.example.jz.zbw.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeBabyActivity extends BaseActivity {

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.lv)
    ListView lv;

    /**
     * Created in onCreate before initView runs, because initView pushes the parsed list into it.
     */
    private MyAdapter myAdapter;
    /**
     * Parsed entries; the adapter receives this same list object, not a copy.
     */
    List<BabyInfo> mList = new ArrayList<>();
    /**
     * A new BabyInfo is made for every element, so each list entry is a separate object.
     */
    BabyInfo mInfo;
    private String babyListJson;
    /**
     * Compared with each row's userid, both to show the marker and to decide what a tap does.
     */
    private String nowUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_baby);
        ButterKnife.bind(this);
        // Read before the adapter exists, because getView relies on it for every row.
        nowUserId = new LocalData().GetStringData(this, "id");
        myAdapter = new MyAdapter(this);
        lv.setAdapter(myAdapter);
        initView();
    }


    private void initView() {
        // If this string is not a valid JSON array, the JSONException is caught below and the list
        // stays empty.
        babyListJson = new LocalData().GetStringData(this, "sf");
        try {
            JSONArray array = new JSONArray(babyListJson);
            for (int i = 0; i < array.length(); i++) {
                // Each element is turned into a string and parsed again, so it must be a JSON
                // object. Otherwise the exception skips the adapter update, and no row is shown,
                // even for entries parsed earlier.
                JSONObject jsonObject = new JSONObject(String.valueOf(array.get(i)));
                // optString returns "" for a missing key, so an absent field becomes an empty
                // string rather than an error.
                String classid = jsonObject.optString("classid");
                String classname = jsonObject.optString("classname");
                String schoolname = jsonObject.optString("schoolname");
                String children_photo = jsonObject.optString("children_photo");
                String first_login = jsonObject.optString("first_login");
                String nickname = jsonObject.optString("nickname");
                String userid = jsonObject.optString("userid");
                String children_id = jsonObject.optString("children_id");

                mInfo = new BabyInfo();
                mInfo.setChildren_photo(children_photo);
                mInfo.setClassid(classid);
                mInfo.setClassname(classname);
                mInfo.setSchoolname(schoolname);
                mInfo.setFirst_login(first_login);
                mInfo.setNickname(nickname);
                mInfo.setUserid(userid);
                mInfo.setChildren_id(children_id);
                mInfo.setClassid(classid);
                mList.add(mInfo);
            }
            // The adapter now shares mList; notifyDataSetChanged makes the ListView ask for rows
            // again.
            myAdapter.add(mList);
            myAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<BabyInfo> mList = new ArrayList<>();

        public MyAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replaces the list instead of appending to it, and keeps the caller's reference. Passing
         * null leaves getCount at zero.
         */
        public void add(List<BabyInfo> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int arg0) {
            // The row position doubles as its id.
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so findViewById runs only
            // once per inflated row.
            if (arg1 == null) {
                holder = new ViewHolder();
                arg1 = View.inflate(context, R.layout.item_baby, null);
                holder.tvName = arg1.findViewById(R.id.tvName);
                holder.ivHead = arg1.findViewById(R.id.ivHead);
                holder.tvNow = arg1.findViewById(R.id.tvNow);
                holder.tvClassSchool = arg1.findViewById(R.id.tvClassSchool);
                arg1.setTag(holder);
            } else {
                holder = (ViewHolder) arg1.getTag();
            }

            BabyInfo info = mList.get(arg0);
            holder.tvName.setText(info.getNickname());
            // For example, schoolname "A" and classname "B" display as "A · B"; missing fields
            // show as empty around the dot.
            holder.tvClassSchool.setText(info.getSchoolname() + " · " + info.getClassname());
            Glide.with(ChangeBabyActivity.this).load(info.getChildren_photo()).into(holder.ivHead);
            // Both branches are needed because a recycled row keeps the visibility set for the
            // item it showed before.
            if (nowUserId.equals(info.getUserid())) {
                holder.tvNow.setVisibility(View.VISIBLE);
            } else {
                holder.tvNow.setVisibility(View.GONE);
            }


            // The listener is replaced on every getView call, so it always acts on the row's
            // current info and not the one from before recycling.
            arg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picking the child that is already active saves nothing; it shows a toast and
                    // closes the picker.
                    if (nowUserId.equals(info.getUserid())) {
                        Toast.makeText(context, "已是当前宝贝", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // The dialog gets its message and both buttons before show. Nothing is
                        // saved until the confirm button is pressed.
                        BaseDialog baseDialog = BaseDialogManager.getInstance(ChangeBabyActivity.this);
                        baseDialog.setMessage("确认切换吗?");
                        baseDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // first_login came from optString, so it is never null here; a
                                // missing value counts as not "1" and takes the else branch.
                                if (info.getFirst_login().equals("1")) {
                                    //关闭所有Activity;
                                    Map<String, Activity> tempMap = ActivityManagerApplication.getDestoryMap();
                                    // Copying the keys into a JSONArray lets the loop walk a fixed
                                    // list, so changes to the map during the loop do not disturb
                                    // it.
                                    JSONArray array = new JSONArray(tempMap.keySet());
                                    for (int i1 = 0; i1 < array.length(); i1++) {
                                        try {
                                            ActivityManagerApplication.destoryActivity(String.valueOf(array.get(i1)));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    //关闭所有没退出的activity完了
                                    new LocalData().SaveData(ChangeBabyActivity.this, "id", info.getUserid());
                                    new LocalData().SaveData(ChangeBabyActivity.this, "classid", info.getClassid());
                                    new LocalData().SaveData(ChangeBabyActivity.this, "childid", info.getChildren_id());
                                    new LocalData().SaveData(ChangeBabyActivity.this, "id", info.getUserid());
                                    Intent intent_main = new Intent(ChangeBabyActivity.this, MainActivity.class);
                                    startActivity(intent_main);

                                    // Closes the picker after the restart has been requested.
                                    finish();

                                } else {
                                    // Saves the same keys as the branch above, but leaves the
                                    // other activities and this screen open beneath the next one.
                                    new LocalData().SaveData(ChangeBabyActivity.this, "id", info.getUserid());
                                    new LocalData().SaveData(ChangeBabyActivity.this, "classid", info.getClassid());
                                    new LocalData().SaveData(ChangeBabyActivity.this, "childid", info.getChildren_id());
                                    new LocalData().SaveData(ChangeBabyActivity.this, "id", info.getUserid());
                                    // The selected userid also travels as the "ID" extra.
                                    Intent intent = new Intent(ChangeBabyActivity.this, FirstSubmitInformationActivity.class);
                                    intent.putExtra("ID", info.getUserid());
                                    startActivity(intent);
                                }

                            }

                        });
                        // Cancel only dismisses the dialog; no local data changes.
                        baseDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        baseDialog.show();
                    }

                }
            });

            return arg1;
        }

        /**
         * Caches the four row views in the row's tag so that getView can reuse them.
         */
        class ViewHolder {
            private TextView tvName, tvClassSchool, tvNow;
            private RoundedImageView ivHead;
        }
    }
}
