/*
 * Shows one child's assessment across five categories, each with its own section, list and
 * "achieved" tally, and draws a radar chart of the five category scores. The Activity also shows
 * the user's nickname and avatar. onCreate reads the child id and user id from LocalData and the
 * assessment id from the launching Intent. It then builds the adapters and radar paints and starts
 * two independent GET requests. getDetail fills the five shared lists, tallies and running totals
 * from the response and passes per-category percentages to the radar; getInformation only fills
 * the header views. The inner MyAdapterItem renders each list row as a name, a content text and
 * one to three full stars.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.info.AssessmentInfo;
import com.lorrelin.zb.example.jz.zbw.net.Constant;
import com.lorrelin.zb.example.jz.zbw.net.HttpClient;
import com.lorrelin.zb.example.jz.zbw.net.HttpResponseHandler;
import com.lorrelin.zb.example.jz.zbw.util.LocalData;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;
import com.lorrelin.zb.example.jz.zbw.view.ListViewForScrollView;
import com.lorrelin.zb.example.jz.zbw.view.RadarView;
import com.lorrelin.zb.example.jz.zbw.view.RoundedImageView;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalAssessmentActivity extends BaseActivity {
    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.rlHealthy)
    RelativeLayout rlHealthy;
    @BindView(R.id.lvHealthy)
    ListViewForScrollView lvHealthy;
    /*语言*/
    @BindView(R.id.rlLanguage)
    RelativeLayout rlLanguage;
    @BindView(R.id.lvLanguage)
    ListViewForScrollView lvLanguage;
    //社会
    @BindView(R.id.rlSociology)
    RelativeLayout rlSociology;
    @BindView(R.id.lvSociology)
    ListViewForScrollView lvSociology;
    //    科学
    @BindView(R.id.rlScience)
    RelativeLayout rlScience;
    @BindView(R.id.lvScience)
    ListViewForScrollView lvScience;
    /*艺术*/
    @BindView(R.id.rlArt)
    RelativeLayout rlArt;
    @BindView(R.id.lvArt)
    ListViewForScrollView lvArt;

    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.radarView)
    RadarView radarView;
    @BindView(R.id.tvNum1)
    TextView tvNum1;
    @BindView(R.id.tvNum2)
    TextView tvNum2;
    @BindView(R.id.tvNum3)
    TextView tvNum3;
    @BindView(R.id.tvNum4)
    TextView tvNum4;
    @BindView(R.id.tvNum5)
    TextView tvNum5;

    /**
     * One adapter per category, created in initView. getDetail's callback calls add and
     * notifyDataSetChanged on them, so they must exist before a response arrives.
     */
    private MyAdapterItem adapterHealthy;
    private MyAdapterItem adapterLanguage;
    private MyAdapterItem adapterSociology;
    private MyAdapterItem adapterScience;
    private MyAdapterItem adapterArt;

    AssessmentInfo mInfoHealthy;
    AssessmentInfo mInfoLanguage;
    AssessmentInfo mInfoSociology;
    AssessmentInfo mInfoScience;
    AssessmentInfo mInfoArt;

    /**
     * Row data per category. Each adapter is handed the same list object rather than a copy, so
     * the clear calls at the start of getDetail's callback also empty the adapter's view of it.
     */
    List<AssessmentInfo> mListHealthy = new ArrayList<>();
    List<AssessmentInfo> mListLanguage = new ArrayList<>();
    List<AssessmentInfo> mListSociology = new ArrayList<>();
    List<AssessmentInfo> mListScience = new ArrayList<>();
    List<AssessmentInfo> mListArt = new ArrayList<>();
    /**
     * CHILD_ID and USERID come from LocalData keys "childid" and "id", and ID from the Intent
     * extra "ID". All three are sent as request parameters as they are, even when null.
     */
    private String CHILD_ID;
    private String ID;
    private String USERID = "";

    /**
     * Order matters here. bind must run before initView touches radarView and the list views, and
     * initView must create the adapters before getDetail's response can reach them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_assessment);
        ButterKnife.bind(this);

        CHILD_ID = new LocalData().GetStringData(PersonalAssessmentActivity.this, "childid");
        ID = getIntent().getStringExtra("ID");
        USERID = new LocalData().GetStringData(PersonalAssessmentActivity.this, "id");
        initView();
        initView();
        // The two requests are not ordered against each other; each callback writes only its own
        // views, so either may finish first.
        getDetail();
        getInformation();
    }

    //    获取用户信息
    private void getInformation() {
        // Sends the stored user id as "userid" and, on a "success" reply, fills the avatar and
        // nickname; any other msg is shown to the user as a toast.
        Map<String, String> maps = new HashMap<>();
        maps.put("userid", USERID);
        Log.e("获取个人信息maps===", String.valueOf(maps));
        // The endpoint is the prefix returned by Constant for an empty key, followed by a fixed
        // path; the same pattern is used in getDetail.
        HttpClient.get(PersonalAssessmentActivity.this, new Constant().GetStringData(PersonalAssessmentActivity.this, "") + "app/getUserInfo", maps, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // An empty body is ignored without feedback, so the header keeps its layout
                // defaults.
                if (!TextUtils.isEmpty(response)) {
                    Log.e("获取个人信息===", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String msg = jsonObject.getString("msg");
                        if (msg.equals("success")) {
                            // "data" is read as a string and parsed again, so it may arrive either
                            // as a nested object or as a JSON-encoded string of one.
                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                            String nickname = data.optString("nickname");
                            data.optString("children_name");
                            String pic = data.optString("pic");
                            // Glide shows pic_head until the image loads; an empty pic value
                            // leaves the placeholder path to Glide.
                            Glide.with(PersonalAssessmentActivity.this).load(pic).placeholder(getResources().getDrawable(R.drawable.pic_head)).into(ivHead);
                            tvName.setText(nickname);

                        } else {
                            // A reply whose msg is not "success" is shown to the user as a toast.
                            // A body that fails to parse is only logged through printStackTrace.
                            Toast.makeText(PersonalAssessmentActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                // Network failures only toast; no retry is made and the header stays as laid out.
                Toast.makeText(PersonalAssessmentActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Running totals per category: allN is the maximum reachable (3 per item) and getN the sum of
     * earned scores. They are reset at the start of each successful parse, so a repeated response
     * does not add to old totals.
     */
    private double all1 = 0, get1 = 0;
    private double all2 = 0, get2 = 0;
    private double all3 = 0, get3 = 0;
    private double all4 = 0, get4 = 0;
    private double all5 = 0, get5 = 0;

    //获取小孩评估详情
    private void getDetail() {
        // Requests the assessment identified by ID for the child CHILD_ID. It rebuilds all five
        // sections and the radar from the "assessdeflist" array, where each entry's id "1" to "5"
        // selects the category.
        Map<String, String> maps = new HashMap<>();
        maps.put("assessid", ID);
        maps.put("childrenid", CHILD_ID);
        Log.e("获取小孩评分详情maps===", String.valueOf(maps));
        HttpClient.get(PersonalAssessmentActivity.this, new Constant().GetStringData(getApplicationContext(), "") + "assess/getChildrenAssessInfo", maps, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Clearing before the body is checked means an empty or failed reply still empties
                // all five lists (and so the adapters' lists). The list views are not notified
                // here, though.
                mListHealthy.clear();
                mListLanguage.clear();
                mListSociology.clear();
                mListScience.clear();
                mListArt.clear();
                if (!TextUtils.isEmpty(response)) {
                    Log.e("获取小孩评分详情===", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String msg = jsonObject.getString("msg");
                        // Only msg "success" is parsed; any other msg is shown as a toast and
                        // leaves visibility, tallies and the radar as they were.
                        if (msg.equals("success")) {
                            String data = jsonObject.getString("data");
                            JSONObject jsonObjectData = new JSONObject(data);
                            String assessdeflist = jsonObjectData.getString("assessdeflist");
                            JSONArray jsonArrayAssessdeflist = new JSONArray(assessdeflist);

                            all1 = 0;
                            get1 = 0;
                            all2 = 0;
                            get2 = 0;
                            all3 = 0;
                            get3 = 0;
                            all4 = 0;
                            get4 = 0;
                            all5 = 0;
                            get5 = 0;

                            // Entries with an id other than "1" to "5" are skipped. A category
                            // missing from the array keeps its section visibility unchanged and
                            // its totals at 0, which later becomes 0 on the radar.
                            for (int i = 0; i < jsonArrayAssessdeflist.length(); i++) {
                                JSONObject jsonObjectId = new JSONObject(String.valueOf(jsonArrayAssessdeflist.get(i)));
                                String sublist = jsonObjectId.optString("sublist");
                                String id = jsonObjectId.optString("id");
                                // Category 1 feeds the Healthy section, tvNum1 and the first radar
                                // value. Branches 2 to 5 repeat this logic for Language,
                                // Sociology, Science and Art with their own views, list and
                                // totals.
                                if (id.equals("1")) {
                                    // optString returns "" when "sublist" is absent, so both a
                                    // missing and an empty list hide the section.
                                    if (sublist.equals("[]") || sublist.equals("")) {
                                        rlHealthy.setVisibility(View.GONE);
                                    } else {
                                        // a counts items scored "3" in this category only; it
                                        // restarts for each category block.
                                        int a = 0;
                                        rlHealthy.setVisibility(View.VISIBLE);
                                        JSONArray jsonArray = new JSONArray(sublist);
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            JSONObject jsonObject1 = new JSONObject(String.valueOf(jsonArray.get(j)));
                                            String name = jsonObject1.optString("name");
                                            String content = jsonObject1.optString("content");
                                            // This local ID is the item's own id and shadows the
                                            // field ID that identifies the assessment in the
                                            // request.
                                            String ID = jsonObject1.optString("id");
                                            String score = jsonObject1.optString("score");
                                            mInfoHealthy = new AssessmentInfo();
                                            mInfoHealthy.setId(ID);
                                            mInfoHealthy.setName(name);
                                            mInfoHealthy.setContent(content);
                                            mInfoHealthy.setScore(score);
                                            // Each item adds 3 to the maximum whatever its score.
                                            // For example, items scored 3, 2 and 1 give all1 = 9
                                            // and get1 = 6.
                                            all1 = all1 + 3;
                                            // "score" must parse as an integer. A missing score
                                            // becomes "", which Integer.parseInt cannot parse; that
                                            // ends the parse like a JSON error.
                                            get1 = get1 + Integer.parseInt(score);
                                            if (score.equals("3")) {//达成目标
                                                a = a + 1;
                                            }
                                            mListHealthy.add(mInfoHealthy);
                                        }
                                        // With items scored 3, 2 and 1, a is 1 and the size is 3,
                                        // so the text reads "达成1/3条".
                                        tvNum1.setText("达成" + a + "/" + mListHealthy.size() + "条");
                                        /*健康*/
                                        adapterHealthy.add(mListHealthy);
                                        // add passes the same mListHealthy reference again, so the
                                        // notify is what makes the list view re-read its new
                                        // contents.
                                        adapterHealthy.notifyDataSetChanged();
                                    }
                                } else if (id.equals("2")) {
                                    // Same hide rule as category 1: a missing or "[]" sublist
                                    // hides the Language section.
                                    if (sublist.equals("[]") || sublist.equals("")) {
                                        rlLanguage.setVisibility(View.GONE);
                                    } else {
                                        int a = 0;
                                        rlLanguage.setVisibility(View.VISIBLE);
                                        JSONArray jsonArray = new JSONArray(sublist);
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            JSONObject jsonObject1 = new JSONObject(String.valueOf(jsonArray.get(j)));
                                            String name = jsonObject1.optString("name");
                                            String content = jsonObject1.optString("content");
                                            String ID = jsonObject1.optString("id");
                                            String score = jsonObject1.optString("score");
                                            mInfoLanguage = new AssessmentInfo();
                                            mInfoLanguage.setId(ID);
                                            mInfoLanguage.setName(name);
                                            mInfoLanguage.setContent(content);
                                            mInfoLanguage.setScore(score);
                                            // Language totals follow the same rule of 3 per item
                                            // plus the parsed score.
                                            all2 = all2 + 3;
                                            get2 = get2 + Integer.parseInt(score);
                                            if (score.equals("3")) {//达成目标
                                                a = a + 1;
                                            }
                                            mListLanguage.add(mInfoLanguage);
                                        }
                                        // Same tally format as category 1, counting Language items
                                        // scored "3".
                                        tvNum2.setText("达成" + a + "/" + mListLanguage.size() + "条");
                                        adapterLanguage.add(mListLanguage);
                                        adapterLanguage.notifyDataSetChanged();
                                    }
                                } else if (id.equals("3")) {
                                    if (sublist.equals("[]") || sublist.equals("")) {
                                        // A missing or "[]" sublist hides the Sociology section.
                                        rlSociology.setVisibility(View.GONE);
                                    } else {
                                        int a = 0;
                                        rlSociology.setVisibility(View.VISIBLE);
                                        JSONArray jsonArray = new JSONArray(sublist);
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            JSONObject jsonObject1 = new JSONObject(String.valueOf(jsonArray.get(j)));
                                            String name = jsonObject1.optString("name");
                                            String content = jsonObject1.optString("content");
                                            String ID = jsonObject1.optString("id");
                                            String score = jsonObject1.optString("score");
                                            mInfoSociology = new AssessmentInfo();
                                            mInfoSociology.setId(ID);
                                            mInfoSociology.setName(name);
                                            mInfoSociology.setContent(content);
                                            mInfoSociology.setScore(score);
                                            all3 = all3 + 3;
                                            // Same integer parse as the other categories; a
                                            // non-numeric score ends the whole parse through the
                                            // catch below.
                                            get3 = get3 + Integer.parseInt(score);
                                            if (score.equals("3")) {//达成目标
                                                a = a + 1;
                                            }
                                            mListSociology.add(mInfoSociology);
                                        }
                                        // Sociology tally, built like category 1.
                                        tvNum3.setText("达成" + a + "/" + mListSociology.size() + "条");
                                        adapterSociology.add(mListSociology);
                                        adapterSociology.notifyDataSetChanged();
                                    }
                                } else if (id.equals("4")) {
                                    if (sublist.equals("[]") || sublist.equals("")) {
                                        // A missing or "[]" sublist hides the Science section.
                                        rlScience.setVisibility(View.GONE);
                                    } else {
                                        int a = 0;
                                        rlScience.setVisibility(View.VISIBLE);
                                        JSONArray jsonArray = new JSONArray(sublist);
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            JSONObject jsonObject1 = new JSONObject(String.valueOf(jsonArray.get(j)));
                                            String name = jsonObject1.optString("name");
                                            String content = jsonObject1.optString("content");
                                            String ID = jsonObject1.optString("id");
                                            String score = jsonObject1.optString("score");
                                            mInfoScience = new AssessmentInfo();
                                            mInfoScience.setId(ID);
                                            mInfoScience.setName(name);
                                            mInfoScience.setContent(content);
                                            mInfoScience.setScore(score);
                                            all4 = all4 + 3;
                                            // Science totals, same rule of 3 per item.
                                            get4 = get4 + Integer.parseInt(score);
                                            if (score.equals("3")) {//达成目标
                                                a = a + 1;
                                            }
                                            mListScience.add(mInfoScience);
                                        }
                                        // Science tally, built like category 1.
                                        tvNum4.setText("达成" + a + "/" + mListScience.size() + "条");
                                        adapterScience.add(mListScience);
                                        adapterScience.notifyDataSetChanged();
                                    }
                                } else if (id.equals("5")) {
                                    if (sublist.equals("[]") || sublist.equals("")) {
                                        // A missing or "[]" sublist hides the Art section.
                                        rlArt.setVisibility(View.GONE);
                                    } else {
                                        int a = 0;
                                        rlArt.setVisibility(View.VISIBLE);
                                        JSONArray jsonArray = new JSONArray(sublist);
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            JSONObject jsonObject1 = new JSONObject(String.valueOf(jsonArray.get(j)));
                                            String name = jsonObject1.optString("name");
                                            String content = jsonObject1.optString("content");
                                            String ID = jsonObject1.optString("id");
                                            String score = jsonObject1.optString("score");
                                            mInfoArt = new AssessmentInfo();
                                            mInfoArt.setId(ID);
                                            mInfoArt.setName(name);
                                            mInfoArt.setContent(content);
                                            mInfoArt.setScore(score);
                                            all5 = all5 + 3;
                                            // Art totals, same rule of 3 per item.
                                            get5 = get5 + Integer.parseInt(score);
                                            if (score.equals("3")) {//达成目标
                                                a = a + 1;
                                            }
                                            mListArt.add(mInfoArt);
                                        }
                                        // Art tally, built like category 1.
                                        tvNum5.setText("达成" + a + "/" + mListArt.size() + "条");
                                        adapterArt.add(mListArt);
                                        adapterArt.notifyDataSetChanged();
                                    }
                                }
                            }
                            // Double division does not throw on a zero total: 0.0 / 0.0 gives NaN.
                            // The checks below keep that NaN away from BigDecimal.
                            double ratio1 = get1 / all1, ratio2 = get2 / all2, ratio3 = get3 / all3, ratio4 = get4 / all4, ratio5 = get5 / all5;

                            double rounded1 = 0, rounded2 = 0, rounded3 = 0, rounded4 = 0, rounded5 = 0;
                            // new BigDecimal(double) throws NumberFormatException for NaN, so a
                            // category with no items is forced to 0 instead of being rounded.
                            if (all1 == 0) {
                                rounded1 = 0;
                            } else {
                                // Rounds to two decimals, half up. For example, 6 / 9 = 0.666…
                                // becomes 0.67, which is plotted as about 67.
                                rounded1 = new BigDecimal(ratio1).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            }
                            if (all2 == 0) {
                                rounded2 = 0;
                            } else {
                                rounded2 = new BigDecimal(ratio2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            }
                            if (all3 == 0) {
                                rounded3 = 0;
                            } else {
                                rounded3 = new BigDecimal(ratio3).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            }
                            if (all4 == 0) {
                                rounded4 = 0;
                            } else {
                                rounded4 = new BigDecimal(ratio4).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            }
                            if (all5 == 0) {
                                rounded5 = 0;
                            } else {
                                rounded5 = new BigDecimal(ratio5).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            }

                            Log.e("zhi======  1=", rounded1 + "  2=" + rounded2 + "  3=" + rounded3 + "  4=" + rounded4 + "  5=" + rounded5);
                            // The radar order is fixed as category ids 1 to 5: Healthy, Language,
                            // Sociology, Science, Art. Each value is the share of the maximum as a
                            // percentage, 0 to 100 when scores stay within 0 to 3.
                            List<Double> scores = new ArrayList<>();
                            scores.add(rounded1 * 100); scores.add(rounded2 * 100); scores.add(rounded3 * 100); scores.add(rounded4 * 100); scores.add(rounded5 * 100);
                            // Only reached after every entry parsed, so a parse failure leaves the
                            // previous radar data in place.
                            radarView.setData(scores);
                        } else {
                            Toast.makeText(PersonalAssessmentActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException | NumberFormatException e) {
                        // A JSONException or a bad score stops the loop midway. Sections handled
                        // before the failure keep their new rows and tallies, later ones keep
                        // their old state, and the radar is not updated.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                Toast.makeText(PersonalAssessmentActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets up the radar's paints and attaches an empty adapter to each of the five list views.
     * Running it again replaces the adapters and paints with fresh ones.
     */
    private void initView() {
        Paint valuePaint = new Paint();
        valuePaint.setColor(getResources().getColor(R.color.zw));
        radarView.setValuePaint(valuePaint);
        /* 刻度值 */
        Paint textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.white));
        // Paint.setTextSize takes pixels, so the label size does not scale with screen density.
        textPaint.setTextSize(26);
        radarView.setTextPaint(textPaint);

        /*健康*/
        adapterHealthy = new MyAdapterItem(this);
        // Each list view gets its own adapter, matched to the category id handled in getDetail: 1
        // Healthy, 2 Language, 3 Sociology, 4 Science, 5 Art.
        lvHealthy.setAdapter(adapterHealthy);
        /*语言*/
        adapterLanguage = new MyAdapterItem(this);
        lvLanguage.setAdapter(adapterLanguage);
        //社会
        adapterSociology = new MyAdapterItem(this);
        lvSociology.setAdapter(adapterSociology);
        //        科学
        adapterScience = new MyAdapterItem(this);
        lvScience.setAdapter(adapterScience);
        /*艺术*/
        adapterArt = new MyAdapterItem(this);
        lvArt.setAdapter(adapterArt);
    }

    /**
     * An inner non-static class, so getView can call the enclosing Activity's getResources for the
     * star drawables.
     */
    public class MyAdapterItem extends BaseAdapter {
        /**
         * Starts as an empty list so getCount and getView work before any data arrives.
         */
        private List<AssessmentInfo> mList = new ArrayList<>();

        private Context context;

        public MyAdapterItem(Context context) {
            this.context = context;
        }

        /**
         * Replaces the backing list by reference, so later changes to the caller's list show up
         * after notifyDataSetChanged without calling add again.
         */
        public void add(List<AssessmentInfo> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            // Returns 0 for both a null and an empty list, so the list view draws no rows.
            if (mList != null && mList.size() > 0)
                return mList.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Indexes straight into the list; valid positions are 0 to getCount() - 1.
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its position, so ids are not stable when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard holder reuse: a new row is inflated once and its child views are cached in
            // a tag, so recycled rows skip findViewById.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_item_assessment_child, null);
                holder.tvName = convertView.findViewById(R.id.tvName);
                holder.tvContent = convertView.findViewById(R.id.tvContent);
                holder.iv1 = convertView.findViewById(R.id.iv1);
                holder.iv2 = convertView.findViewById(R.id.iv2);
                holder.iv3 = convertView.findViewById(R.id.iv3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AssessmentInfo info = mList.get(position);
            holder.tvName.setText(info.getName());
            holder.tvContent.setText(info.getContent());
            // Score "3" shows three full stars, "2" two full and one grey, and "1" one full and
            // two grey.
            if (info.getScore().equals("3")) {
                holder.iv1.setImageDrawable(getResources().getDrawable(R.drawable.star_full));
                holder.iv2.setImageDrawable(getResources().getDrawable(R.drawable.star_full));
                holder.iv3.setImageDrawable(getResources().getDrawable(R.drawable.star_full));
            } else if (info.getScore().equals("2")) {
                holder.iv1.setImageDrawable(getResources().getDrawable(R.drawable.star_full));
                holder.iv2.setImageDrawable(getResources().getDrawable(R.drawable.star_full));
                holder.iv3.setImageDrawable(getResources().getDrawable(R.drawable.star_gery));
            } else if (info.getScore().equals("1")) {
                holder.iv1.setImageDrawable(getResources().getDrawable(R.drawable.star_full));
                holder.iv2.setImageDrawable(getResources().getDrawable(R.drawable.star_gery));
                holder.iv3.setImageDrawable(getResources().getDrawable(R.drawable.star_gery));
            }
            return convertView;
        }

        /**
         * Caches the row's two text views and three star images for reuse through the view tag.
         */
        class ViewHolder {
            TextView tvName;
            TextView tvContent;
            ImageView iv1;
            ImageView iv2;
            ImageView iv3;
        }
    }
}
