/*
 * Shows the signed-in user's avatar and nickname above a set of rows that each open another
 * screen. Each time the fragment resumes, getInformation asks the server for the user record using
 * the id read from LocalData when the view was created. A good reply fills the header and writes
 * name, id, classid and childid back to LocalData. Two particular server messages instead send the
 * user to LoginActivity and clear the stored id. Row clicks reach onViewClicked through the
 * binding class, and the introduce row passes along the selfintroduction value from the last good
 * reply.
 */
package com.lorrelin.zb.example.jz.zbw.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.activity.BabyInformationActivity;
import com.lorrelin.zb.example.jz.zbw.activity.ChangeBabyActivity;
import com.lorrelin.zb.example.jz.zbw.activity.FamilyActivity;
import com.lorrelin.zb.example.jz.zbw.activity.LoginActivity;
import com.lorrelin.zb.example.jz.zbw.activity.QualityAssessmentActivity;
import com.lorrelin.zb.example.jz.zbw.activity.SchoolTimeDetailActivity;
import com.lorrelin.zb.example.jz.zbw.activity.SetActivity;
import com.lorrelin.zb.example.jz.zbw.mission.ParentChildTaskActivity;
import com.lorrelin.zb.example.jz.zbw.net.Constant;
import com.lorrelin.zb.example.jz.zbw.net.HttpClient;
import com.lorrelin.zb.example.jz.zbw.net.HttpResponseHandler;
import com.lorrelin.zb.example.jz.zbw.util.LocalData;
import com.lorrelin.zb.example.jz.zbw.util.MyUtil;
import com.lorrelin.zb.example.jz.zbw.view.RoundedImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends Fragment {


    /**
     * Handle returned by ButterKnife.bind; onDestroyView must call unbind on it so the view fields
     * and click listeners are released along with the view.
     */
    Unbinder unbinder;
    @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.llName)
    LinearLayout llName;
    @BindView(R.id.llQH)
    LinearLayout llQH;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.rlInvite)
    RelativeLayout rlInvite;
    @BindView(R.id.iv3)
    ImageView iv3;
    @BindView(R.id.iv4)
    ImageView iv4;
    @BindView(R.id.rlSet)
    RelativeLayout rlSet;
    @BindView(R.id.iv5)
    ImageView iv5;
    @BindView(R.id.rlMission)
    RelativeLayout rlMission;
    @BindView(R.id.iv6)
    ImageView iv6;
    @BindView(R.id.rlPGJY)
    RelativeLayout rlPGJY;
    @BindView(R.id.rlIntroduce)
    RelativeLayout rlIntroduce;
    private String USERID = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_mine_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Read only once per view creation; getInformation later saves a fresh "id" to LocalData
        // but does not update USERID, so requests use the old value until the view is recreated.
        USERID = new LocalData().GetStringData(getContext(), "id");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes every time the fragment becomes visible again, for example on return from any
        // activity opened in onViewClicked, so the header picks up changes made there.
        getInformation();
    }

    /**
     * Sends a GET to the base address from Constant plus "app/getUserInfo" with a single userid
     * parameter; results are handled only in the callbacks below.
     */
    private void getInformation() {


        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", USERID);
        String url = new Constant().GetStringData(getContext(), "") + "app/getUserInfo";

        HttpClient.get(getContext(),url, params, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // The reply can arrive after the fragment has been detached, and without an
                // activity there is no context for Toast, LocalData or Glide, so the reply is
                // dropped.
                if (getActivity() == null) {
                    return;
                }

                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String msg = jsonObject.getString("msg");
                        // Only an exact "success" counts. getString returns the text of "data"
                        // whether it is a nested object or a JSON string, and that text is then
                        // parsed again.
                        if (msg.equals("success")) {

                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                            data.optString("schoolid");
                            data.optString("sex");
                            // optString gives "" for an absent key, so missing fields are shown
                            // and saved as empty strings rather than raising JSONException.
                            String nickname = data.optString("nickname");
                            data.optString("children_name");
                            String id = data.optString("id");
                            data.optString("account");
                            String pic = data.optString("pic");
                            String classid = data.optString("classid");
                            String childid = data.optString("children_id");
                            introduceID = data.optString("selfintroduction");
                            if (getActivity() != null){
                                // Skips only the image load while the host activity is finishing;
                                // the name and the saved values below are still updated.
                                if (!getActivity().isFinishing()) {
                                    Glide.with(getContext()).load(pic).into(ivHead);
                                }

                            }
                            tvName.setText(nickname);
                            new LocalData().SaveData(getContext(), "name", nickname);
                            new LocalData().SaveData(getContext(), "id", id);
                            new LocalData().SaveData(getContext(), "classid", classid);
                            new LocalData().SaveData(getContext(), "childid", childid);

                        } else {
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                            // Every other msg is shown as a toast, but only these two exact
                            // strings force a new login: LoginActivity is started, the stored "id"
                            // is emptied and the host activity is finished.
                            if (msg.equals("token不存在") || msg.equals("用户不存在")) {
                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                startActivity(intent);
                                new LocalData().SaveData(getContext(),"id","");
                                getActivity().finish();
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged; the header keeps its previous content
                        // and no toast appears.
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
     * Holds the selfintroduction value passed as the "ID" extra for rlIntroduce. It keeps its
     * previous value, "" at first, until a successful reply replaces it.
     */
    String introduceID = "";

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the bound references are cleared here; binding
        // again happens in the next onCreateView.
        unbinder.unbind();
    }

    @OnClick({R.id.llName, R.id.ivHead, R.id.llQH, R.id.rlInvite, R.id.rlSet, R.id.rlMission, R.id.rlPGJY, R.id.rlIntroduce})
    public void onViewClicked(View view) {
        // Presses that MyUtil.isFastClick treats as too fast are ignored, so a double tap does not
        // open the same screen twice.
        if (MyUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            default:
                break;
            // The avatar and the name row open the same screen.
            case R.id.ivHead:
            case R.id.llName:

                startActivity(new Intent(getContext(), BabyInformationActivity.class));
                break;
            case R.id.llQH:

                startActivity(new Intent(getContext(), ChangeBabyActivity.class));
                break;
            case R.id.rlInvite:

                startActivity(new Intent(getContext(), FamilyActivity.class));
                break;
            case R.id.rlSet:

                startActivity(new Intent(getContext(), SetActivity.class));
                break;
            case R.id.rlMission:

                startActivity(new Intent(getContext(), ParentChildTaskActivity.class));
                break;
            case R.id.rlPGJY:

                startActivity(new Intent(getContext(), QualityAssessmentActivity.class));
                break;
            case R.id.rlIntroduce:
                // SchoolTimeDetailActivity receives the stored selfintroduction value as "ID",
                // plus "where" set to "introduce".
                Intent intent2 = new Intent(getContext(), SchoolTimeDetailActivity.class);
                intent2.putExtra("ID", introduceID);
                intent2.putExtra("where", "introduce");
                startActivity(intent2);
                break;

        }
    }
}
