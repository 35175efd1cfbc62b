/*
 * Lets the user pick hobbies from a server-supplied list shown in a grid and returns the choice to
 * the caller. onCreate binds the views, attaches MyAdapter, starts getHobby and turns the title
 * bar's right text into a save button. getHobby fills the activity's list with unselected
 * HobbyInfo entries and hands that same list object to the adapter. Taps in getView flip each
 * entry's "0"/"1" flag in that list, and the save handler reads the flags back. Saving needs one
 * to five selected entries and finishes with result code 222 carrying the joined names.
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
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.info.HobbyInfo;
import com.lorrelin.zb.example.jz.zbw.net.Constant;
import com.lorrelin.zb.example.jz.zbw.net.HttpClient;
import com.lorrelin.zb.example.jz.zbw.net.HttpResponseHandler;
import com.lorrelin.zb.example.jz.zbw.util.MyUtil;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HobbyActivity extends BaseActivity {

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.gridView)
    GridView gridView;

    private MyAdapter myAdapter;
    /**
     * Holder for the entry being parsed in getHobby; each parsed item gets a new instance.
     */
    HobbyInfo mInfo;
    /**
     * Every parsed hobby in server order; the adapter shows and changes this same list, and the
     * save handler scans it for flags equal to "1".
     */
    List<HobbyInfo> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hobby);
        ButterKnife.bind(this);

        // The adapter starts empty, so the grid shows nothing until getHobby's response has been
        // parsed.
        myAdapter = new MyAdapter(this);
        gridView.setAdapter(myAdapter);

        getHobby();

        headTitle.getRightTextView().setText("保存");
        headTitle.getRightTextView().setTextColor(getResources().getColor(R.color.blue));
        headTitle.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores the tap when MyUtil.isFastClick reports true.
                if (MyUtil.isFastClick()){
                    return;
                }
                // text collects the selected names joined with a full-width comma and a counts
                // them; selecting A and C gives text "A，C" and a = 2.
                String text = "";
                int a = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getSelected().equals("1")) {
                        if (text.equals("")) {
                            text = list.get(i).getHobby();
                        } else {
                            text = text + "，" + list.get(i).getHobby();
                        }
                        a++;
                    }
                }
                // An empty text means no entry is flagged "1", so at least one must be chosen; a
                // count above five is rejected as well.
                if (text.equals("")) {
                    Toast.makeText(HobbyActivity.this, "至少选择一个爱好", Toast.LENGTH_SHORT).show();
                } else if (a > 5) {
                    Toast.makeText(HobbyActivity.this, "最多选择5个爱好", Toast.LENGTH_SHORT).show();
                }  else {
                    Intent intent = new Intent();
                    intent.putExtra("text", text);
                    // The caller receives result code 222 with the joined names under the extra
                    // key "text".
                    HobbyActivity.this.setResult(222, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Requests the hobby list, with no parameters, from the base address returned by
     * Constant.GetStringData plus "app/getHobbylist". An empty body is ignored. If msg is
     * "success", data must be an array of objects with hobbyid and hobby, and each one is appended
     * to list as unselected. Any other msg is shown as a toast. A JSONException is only printed
     * and leaves the grid unchanged.
     */
    private void getHobby() {
        final HashMap<String, String> maps = new HashMap<>();
        Log.e("爱好列表maps===", String.valueOf(maps));
        HttpClient.get(HobbyActivity.this, new Constant().GetStringData(getApplicationContext(), "") + "app/getHobbylist", maps, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (!TextUtils.isEmpty(response)) {
                    Log.e("爱好列表===", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("msg").equals("success")) {
                            String oResult = jsonObject.getString("data");
                            JSONArray jsonArray = new JSONArray(oResult);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = (JSONObject) jsonArray.get(i);
                                String hobbyid = obj.optString("hobbyid");
                                String hobby = obj.optString("hobby");
                                mInfo = new HobbyInfo();
                                mInfo.setHobbyid(hobbyid);
                                mInfo.setHobby(hobby);
                                mInfo.setSelected("0");
                                list.add(mInfo);
                            }
                            // Passing list itself lets adapter taps and the save handler work on
                            // the same entries.
                            myAdapter.add(list);
                            myAdapter.notifyDataSetChanged();
                        } else {
                            myAdapter.notifyDataSetChanged();
                            Toast.makeText(HobbyActivity.this, jsonObject.getString("msg") , Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                Toast.makeText(HobbyActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows each HobbyInfo as a text cell styled by its selection flag and toggles that flag when
     * the cell is tapped.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<HobbyInfo> mList = new ArrayList<HobbyInfo>();

        public MyAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replaces the backing list with the given reference; the grid only redraws after
         * notifyDataSetChanged.
         */
        public void add(List<HobbyInfo> mLists) {
            mList = mLists;
        }

        @Override
        public int getCount() {
            // A null list counts as zero cells.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the position as the item id.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A recycled cell supplies its ViewHolder through its tag; item_hobby is inflated only
            // when no cell is passed in.
            ViewHolder holder = null;
            if (view == null ) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_hobby, null);
                holder.tvName = view.findViewById(R.id.tvHobby);
                view.setTag(holder);
            }else {
                holder = (ViewHolder) view.getTag();
            }

            HobbyInfo mInfo = mList.get(position);
            holder.tvName.setText(mInfo.getHobby());

            // A flag other than "1" or "0" leaves the recycled cell's earlier styling in place.
            if (mInfo.getSelected().equals("1")) {
                holder.tvName.setBackground(getResources().getDrawable(R.drawable.hobby_selected));
                holder.tvName.setTextColor(getResources().getColor(R.color.white));
            } else if (mInfo.getSelected().equals("0")) {
                holder.tvName.setBackground(getResources().getDrawable(R.drawable.hobby_unselected));
                holder.tvName.setTextColor(getResources().getColor(R.color.three));
            }

            // A new listener is set on every bind so that it captures the current position. A tap
            // flips "0" to "1" or back, and notifyDataSetChanged redraws every cell with its new
            // style.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mInfo.getSelected().equals("0")) {
                        mList.get(position).setSelected("1");
                        list.get(position).setSelected("1");
                    } else if (mInfo.getSelected().equals("1")) {
                        mList.get(position).setSelected("0");
                        list.get(position).setSelected("0");
                    }
                    notifyDataSetChanged();
                }
            });
            return view;
        }

        class ViewHolder {
            private TextView tvName;
        }
    }
}
