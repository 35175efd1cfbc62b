/*
 * Shows the current user's family members in a grid. Each onResume runs getList(), which clears
 * the shared list, fetches app/getChildParents for the stored user id, turns each JSON entry into
 * a ParentsInfo and hands the list to MyAdapter. While parsing, the invite button is shown if an
 * entry has the logged-in account and an admin flag of "1". Tapping invite passes the whole list
 * to InviteFamilyActivity. Tapping a cell opens FamilyInformationActivity with that member's
 * account, relation, admin flag and user id.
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
import butterknife.OnClick;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.info.ParentsInfo;
import com.lorrelin.zb.example.jz.zbw.net.Constant;
import com.lorrelin.zb.example.jz.zbw.net.HttpClient;
import com.lorrelin.zb.example.jz.zbw.net.HttpResponseHandler;
import com.lorrelin.zb.example.jz.zbw.util.LocalData;
import com.lorrelin.zb.example.jz.zbw.util.MyUtil;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;
import com.lorrelin.zb.example.jz.zbw.view.RoundedImageView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyActivity extends BaseActivity {
    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.tvInvite)
    TextView tvInvite;
    private MyAdapter myAdapter;
    /**
     * Read in onCreate and again in every onResume, so a changed stored id is used on the next
     * load.
     */
    private String userId;
    /**
     * After the first successful load, MyAdapter's list field points at this same object, so
     * changes here reach the adapter.
     */
    private List<ParentsInfo> mList = new ArrayList<>();
    /**
     * Reused for each parsed entry. After the loop it refers to the last entry added.
     */
    ParentsInfo mInfo;
    /**
     * Read once in onCreate and compared with each entry's account. It stays "" until then.
     */
    private String myAccount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family);
        ButterKnife.bind(this);
        userId = new LocalData().GetStringData(this, "id");
        myAccount = new LocalData().GetStringData(this, "account");
        // Built before the first getList(), because onResume runs after onCreate.
        myAdapter = new MyAdapter(this);
        gridView.setAdapter(myAdapter);
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, for example after the invite screen closes, so the
        // grid reloads each time.
        super.onResume();
        userId = new LocalData().GetStringData(this, "id");
        getList();
    }

    private void getList() {
        // After the first load the adapter holds this same list, so clearing it also empties the
        // adapter's data; the grid is told at once so it does not lay out the old rows.
        mList.clear();
        myAdapter.notifyDataSetChanged();
        Map<String, String> maps = new HashMap<>();
        // The only query parameter. If the "id" value is missing, userId may be null and the
        // request is still sent.
        maps.put("userid", userId);
        Log.e("获取家长列表maps===", String.valueOf(maps));
        HttpClient.get(this, new Constant().GetStringData(getApplicationContext(), "") + "app/getChildParents", maps, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (!TextUtils.isEmpty(response)) {
                    Log.e("获取家长列表===", response);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        String msg = jsonObject.getString("msg");
                        if (msg.equals("success")) {
                            // If "data" is a JSON array, getString returns its JSON text, which is
                            // then parsed back into an array.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = (JSONObject) jsonArray
                                        .get(i);
                                // optString gives "" for a missing key, so later equals() calls on
                                // these values never see null from here.
                                String jzdegree = json.optString("jzdegree");
                                String account = json.optString("account");
                                String parentadmin = json.optString("parentadmin");
                                String userid = json.optString("userid");
                                // Only the family admin may invite others
                                if (account.equals(myAccount) && parentadmin.equals("1"))
                                    tvInvite.setVisibility(View.VISIBLE);
                                mInfo = new ParentsInfo();
                                mInfo.setJzdegree(jzdegree);
                                mInfo.setAccount(account);
                                mInfo.setParentadmin(parentadmin);
                                mInfo.setUserid(userid);
                                mList.add(mInfo);

                            }
                            // Hands over the same list object, not a copy. From here on the
                            // activity and adapter share one list.
                            myAdapter.add(mList);
                            myAdapter.notifyDataSetChanged();
                        } else {
                            // The grid is redrawn from the already cleared list, so it shows
                            // empty. If "reason" is missing, getString throws into the catch
                            // below.
                            myAdapter.notifyDataSetChanged();
                            String reason = jsonObject.getString("reason");
                            Toast.makeText(FamilyActivity.this, reason, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // Entries parsed before the error stay in mList, but the adapter is not
                        // notified of them.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                // The list was cleared before the request, so the grid stays empty after a network
                // failure.
                Toast.makeText(FamilyActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Bound to tvInvite by FamilyActivity_ViewBinding, which wraps it in a debouncing listener.
     */
    @OnClick(R.id.tvInvite)
    public void onViewClicked() {
        if (MyUtil.isFastClick()) {
            return;
        }
        Intent intent = new Intent(this, InviteFamilyActivity.class);
        Bundle bundle = new Bundle();
        // mList is an ArrayList, which is Serializable. It is sent as it stands at click time, so
        // it may be empty while a reload is pending.
        bundle.putSerializable("LIST", (Serializable) mList);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Grid adapter over a list of ParentsInfo. Each cell shows the relation, account, admin tag
     * and an avatar picked by relation.
     */
    public class MyAdapter extends BaseAdapter {
        class ViewHolder {
            private TextView tvName;
            private RoundedImageView  ivHead;
            private TextView tvGLY;
            private TextView tvTel;
        }

        private Context context;
        /**
         * An empty list of its own until add() replaces it with the caller's list.
         */
        private List<ParentsInfo> mList = new ArrayList<>();

        public MyAdapter(Context context) {
            this.context = context;
        }

        /**
         * Keeps the reference only. The caller must call notifyDataSetChanged() to redraw.
         */
        public void add(List<ParentsInfo> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero cells.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is inflated once and its child views are cached in the tag. A recycled
            // cell reuses the cached holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context,
                        R.layout.item_parents, null);
                // tvName is bound to the view with id tvSF and shows the relation (jzdegree), not
                // a name.
                holder.tvName = convertView.findViewById(R.id.tvSF);
                holder.ivHead = convertView.findViewById(R.id.ivHead);
                holder.tvGLY = convertView.findViewById(R.id.tvGLY);
                holder.tvTel = convertView.findViewById(R.id.tvTel);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ParentsInfo mInfo = mList.get(position);
            holder.tvName.setText(mInfo.getJzdegree());
            holder.tvTel.setText(mInfo.getAccount());
            // Both branches are needed: a recycled cell keeps the visibility its previous item
            // set.
            if (mInfo.getParentadmin().equals("1")) {
                holder.tvGLY.setVisibility(View.VISIBLE);
            } else {
                holder.tvGLY.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind and captures this position's final mInfo, so
            // a recycled cell opens the member it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FamilyActivity.this, FamilyInformationActivity.class);
                    intent.putExtra("ACCOUNT", mInfo.getAccount());
                    intent.putExtra("SF", mInfo.getJzdegree());
                    intent.putExtra("ADMIN", mInfo.getParentadmin());
                    intent.putExtra("USERID", mInfo.getUserid());
                    startActivity(intent);
                }
            });
            // Pick the avatar illustration by the family relation
            String sf = mInfo.getJzdegree();
            // A relation not listed here shows no image, as a new cell does.
            if (sf.equals("爸爸")) {
                holder.ivHead.setImageDrawable(getResources().getDrawable(R.drawable.illustration_dad));
            } else if (sf.equals("妈妈")) {
                holder.ivHead.setImageDrawable(getResources().getDrawable(R.drawable.illustration_mom));
            } else if (sf.equals("爷爷")) {
                holder.ivHead.setImageDrawable(getResources().getDrawable(R.drawable.illustration_grandfather));
            } else if (sf.equals("奶奶")) {
                holder.ivHead.setImageDrawable(getResources().getDrawable(R.drawable.illustration_grandmother));
            } else if (sf.equals("外公")) {
                holder.ivHead.setImageDrawable(getResources().getDrawable(R.drawable.illustration_grandpa));
            } else if (sf.equals("外婆")) {
                holder.ivHead.setImageDrawable(getResources().getDrawable(R.drawable.illustration_grandma));
            } else if (sf.equals("叔叔")) {
                // From this branch on, the relations share two generic drawables. They alternate
                // between illustration_family and illustration_family_woman, and the last listed
                // relation uses illustration_family.
                holder.ivHead.setImageDrawable(getResources().getDrawable(R.drawable.illustration_family));
            } else if (sf.equals("婶婶")) {
                holder.ivHead.setImageDrawable(getResources().getDrawable(R.drawable.illustration_family_woman));
            } else if (sf.equals("姨夫")) {
                holder.ivHead.setImageDrawable(getResources().getDrawable(R.drawable.illustration_family));
            } else if (sf.equals("姨妈")) {
                holder.ivHead.setImageDrawable(getResources().getDrawable(R.drawable.illustration_family_woman));
            } else if (sf.equals("姑父")) {
                holder.ivHead.setImageDrawable(getResources().getDrawable(R.drawable.illustration_family));
            } else if (sf.equals("姑妈")) {
                holder.ivHead.setImageDrawable(getResources().getDrawable(R.drawable.illustration_family_woman));
            } else if (sf.equals("舅舅")) {
                holder.ivHead.setImageDrawable(getResources().getDrawable(R.drawable.illustration_family));
            } else if (sf.equals("舅妈")) {
                holder.ivHead.setImageDrawable(getResources().getDrawable(R.drawable.illustration_family_woman));
            } else if (sf.equals("哥哥")) {
                holder.ivHead.setImageDrawable(getResources().getDrawable(R.drawable.illustration_family));
            } else if (sf.equals("姐姐")) {
                holder.ivHead.setImageDrawable(getResources().getDrawable(R.drawable.illustration_family_woman));
            } else if (sf.equals("亲属")) {
                holder.ivHead.setImageDrawable(getResources().getDrawable(R.drawable.illustration_family));
            } else {
                holder.ivHead.setImageDrawable(null);
            }
            return convertView;

        }
    }
}
