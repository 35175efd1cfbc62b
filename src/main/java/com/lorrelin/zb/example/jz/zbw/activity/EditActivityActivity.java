/*
 * Edits an existing record's title and content. onCreate reads the ID, TITLE and CONTENT extras
 * from the launching Intent, fills the two edit boxes, turns the header's right text into a styled
 * save button and keeps a length counter under the content box. Save ignores flagged fast clicks,
 * requires non-empty content, then calls change(), which posts the id, title and content. A reply
 * whose msg is "success" stores a LocalData flag and closes the screen; any other msg is shown in
 * a toast.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.net.Constant;
import com.lorrelin.zb.example.jz.zbw.net.HttpClient;
import com.lorrelin.zb.example.jz.zbw.net.HttpResponseHandler;
import com.lorrelin.zb.example.jz.zbw.util.LocalData;
import com.lorrelin.zb.example.jz.zbw.util.MyUtil;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class EditActivityActivity extends BaseActivity {


    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.tvNum)
    TextView tvNum;
    /**
     * Taken from the "ID" extra and sent unchanged as "id"; it is null when the extra is absent.
     */
    private String ID;
    /**
     * title and content only seed the edit boxes; change() sends what the boxes hold at save time.
     */
    private String title;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_activity);
        // Must follow setContentView so the bound ids resolve in the inflated layout.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        title = intent.getStringExtra("TITLE");
        content = intent.getStringExtra("CONTENT");
        ID = intent.getStringExtra("ID");
        etTitle.setText(title);
        etContent.setText(content);

        headTitle.getRightTextView().setText("保存");
        headTitle.getRightTextView().setTextColor(this.getResources().getColor(R.color.white));
        Drawable d = this.getResources().getDrawable(R.drawable.btn_yuan_blue_ten);
        headTitle.getRightTextView().setBackground(d);
        headTitle.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The save click is dropped when MyUtil.isFastClick() returns true.
                if (MyUtil.isFastClick()) {
                    return;
                }
                String zynr = etContent.getText().toString();
                // Only the content is checked. An empty title is still sent, and content of only
                // spaces passes this test.
                if (zynr.equals("")) {
                    Toast.makeText(EditActivityActivity.this, "请输入活动描述", Toast.LENGTH_SHORT).show();
                    return;
                }

                change();
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Show the current length against the 500-character limit
                tvNum.setText(etContent.getText().length() + "/500");
            }
        });
    }

    private void change() {
        // themeid and fileids are always sent as empty strings, so only id, title and content
        // carry values.
        Map<String, String> maps = new HashMap<>();
        maps.put("id", ID);
        maps.put("themeid", "");
        maps.put("fileids", "");
        maps.put("title", etTitle.getText().toString());
        maps.put("content", etContent.getText().toString());
        Log.e("修改在园时光maps===", String.valueOf(maps));
        // The endpoint is the string Constant returns for key "" with "app/modReplay" appended.
        HttpClient.post(this, new Constant().GetStringData(getApplicationContext(), "") + "app/modReplay", maps, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // An empty or null reply does nothing, and the screen stays open with the user's
                // edits.
                if (!TextUtils.isEmpty(response)) {
                    Log.e("修改在园时光===", response);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        String msg = jsonObject.getString("msg");
                        if (msg.equals("success")) {
                            // Stores "yes" under the key need_refesh_detail, spelled as shown,
                            // before finish() closes this screen.
                            new LocalData().SaveData(EditActivityActivity.this, "need_refesh_detail", "yes");
                            Toast.makeText(EditActivityActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else
                            Toast.makeText(EditActivityActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        // A reply that is not JSON or has no "msg" ends here: no toast, and the
                        // screen stays open.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                // The edit boxes keep their text, so the user can press save again.
                Toast.makeText(EditActivityActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
