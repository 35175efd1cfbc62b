/*
 * Collects a new user's child profile (the guardian's relation to the child, the child's sex,
 * birthday, hobbies and avatar) and saves it to the server. onCreate reads the user id and URL
 * prefix, pre-fills the form from app/getUserInfo and builds the pickers. Each picker writes its
 * choice into a text view, HobbyActivity returns hobby text, and a chosen avatar is cropped,
 * uploaded to app/uploadFile and its returned url saved through app/modUserInfo. Submitting reads
 * the values back from the text views, needs hadPic to be true, posts them to app/modUserInfo, and
 * then moves to MainActivity or IntroduceActivity depending on introduceID. USERID, myUrl, hadPic
 * and introduceID are shared between these callbacks.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.animators.AnimationType;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lorrelin.zb.example.jz.zbw.MainActivity;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.net.Constant;
import com.lorrelin.zb.example.jz.zbw.net.HttpClient;
import com.lorrelin.zb.example.jz.zbw.net.HttpResponseHandler;
import com.lorrelin.zb.example.jz.zbw.util.ActionSheetDialog;
import com.lorrelin.zb.example.jz.zbw.util.GlideEngine;
import com.lorrelin.zb.example.jz.zbw.util.LocalData;
import com.lorrelin.zb.example.jz.zbw.util.MyUtil;
import com.lorrelin.zb.example.jz.zbw.util.StringHelper;
import com.lorrelin.zb.example.jz.zbw.view.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bound text views double as the form's state: the pickers and the server response write into
 * them, and the submit handler reads the profile values back from their visible text.
 */
public class FirstSubmitInformationActivity extends BaseActivity {

        @BindView(R.id.ivHead)
        RoundedImageView ivHead;
        @BindView(R.id.rlSF)
        RelativeLayout rlSF;
        @BindView(R.id.rlSex)
        RelativeLayout rlSex;
        @BindView(R.id.rlBirthday)
        RelativeLayout rlBirthday;
        @BindView(R.id.tvSF)
        TextView tvSF;
        @BindView(R.id.tvSex)
        TextView tvSex;
        @BindView(R.id.tvBirthday)
        TextView tvBirthday;
        @BindView(R.id.tvHobby)
        TextView tvHobby;
        @BindView(R.id.rlHobby)
        RelativeLayout rlHobby;
        @BindView(R.id.tvNext)
        TextView tvNext;

        /**
         * Built once in initView; a chosen date is written into tvBirthday as yyyy-MM-dd text.
         */
        TimePickerView pvBirthTime;
        /**
         * pvOptions1 lists options1Items1 (relations to the child) and pvOptions2 lists
         * options1Items2 (sexes); each writes the chosen label into tvSF or tvSex.
         */
        OptionsPickerView pvOptions1;
        OptionsPickerView pvOptions2;

        /**
         * Filled in initView; the picker returns a position that indexes straight into these
         * lists, so their order decides which label is written.
         */
        List<String> options1Items1 = new ArrayList<>();//身份
        List<String> options1Items2 = new ArrayList<>();//性别
        @BindView(R.id.iv1)
        ImageView iv1;
        @BindView(R.id.iv2)
        ImageView iv2;
        @BindView(R.id.iv3)
        ImageView iv3;
        @BindView(R.id.iv4)
        ImageView iv4;
        @BindView(R.id.iv5)
        ImageView iv5;
        @BindView(R.id.iv6)
        ImageView iv6;

        /**
         * Read from the "ID" intent extra; sent as userid in every request and passed on as the
         * "ID" extra to the next screen.
         */
        private String USERID = "";

        /**
         * Holds the last picker result and is handed back to the gallery through selectionMedia,
         * so an earlier pick can show as already selected.
         */
        private List<LocalMedia> selectList = new ArrayList<>();
        /**
         * Set in onCreate and applied to both the camera and the gallery launches.
         */
        private int themeId;

        /**
         * Gates submission: becomes true when the stored profile already has a pic without
         * php_avatar2_head in it, or after both the upload and the following modUserInfo call
         * report success.
         */
        private boolean hadPic = false;
        /**
         * Holds selfintroduction from getUserInfo; after a successful submit a non-empty all-digit
         * value leads to MainActivity and anything else to IntroduceActivity.
         */
        private String introduceID = "";

        /**
         * Prefix that every endpoint path such as app/getUserInfo is appended to.
         */
        String myUrl = "";
        @Override
        protected void onCreate(  Bundle savedInstanceState) {
            // Views must be bound before any code below touches them, and myUrl and USERID must be
            // set before getInformation builds its request.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_first_submit_information);
            ButterKnife.bind(this);

            // The returned string is used only as the base for the request URLs in this class.
            myUrl = new Constant().GetStringData(FirstSubmitInformationActivity.this, "");

            themeId = R.style.picture_QQ_style;

            Intent getintent = getIntent();
            USERID = getintent.getStringExtra("ID");

            // The response writes into the bound views, so this runs after ButterKnife.bind.
            getInformation();//获取基本信息设置

            initView();
            // Shows the camera drawable as the avatar until a cropped image is chosen in
            // onActivityResult.
            Glide.with(FirstSubmitInformationActivity.this).load(R.drawable.pic_camera).into(ivHead);
        }

        /**
         * Sends userid by GET to app/getUserInfo and, on msg "success", copies the stored profile
         * into the form, records the child id and sets hadPic and introduceID for the submit step.
         */
        private void getInformation(){
            Map<String, String> maps=new HashMap<>();
            maps.put("userid", USERID);
            Log.e("获取个人信息maps===", String.valueOf(maps));

            HttpClient.get(FirstSubmitInformationActivity.this, myUrl + "app/getUserInfo", maps, new HttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);

                    if (!TextUtils.isEmpty(response)) {
                        Log.e("获取个人信息===", response);
                        try {
                            JSONObject json = new JSONObject(response);
                            final String msg = json.getString("msg");
                            if (msg.equals("success")){
                                // The data value is fetched as a string and parsed again into its
                                // own JSONObject before its fields are read.
                                JSONObject jsonObject = new JSONObject(json.getString("data"));

                                // optString gives an empty string for a missing key, so absent
                                // fields reach the IsEmpty checks below as empty text.
                                String children_hobby = jsonObject.optString("children_hobby");//兴趣爱好 文字
                                String jzdegree = jsonObject.optString("jzdegree");//监护身份
                                String children_age = jsonObject.optString("children_age");//宝贝生日
                                String pic = jsonObject.optString("pic");//头像
                                String selfintroduction = jsonObject.optString("selfintroduction");//自我简介

                                String children_id = jsonObject.optString("children_id");//宝宝ID
                                String sex = jsonObject.optString("sex");//宝宝性别

                                LocalData localData = new LocalData();
                                // The child id is stored under the key "childid" through
                                // LocalData.
                                localData.SaveData(FirstSubmitInformationActivity.this, "childid", children_id);

                                introduceID = selfintroduction;
                                // When pic is empty hadPic keeps its current value; otherwise a
                                // value containing php_avatar2_head sets false and any other value
                                // sets true.
                                if (!StringHelper.IsEmpty(pic)){
                                    if (pic.equals("") || pic.contains("php_avatar2_head") ){
                                        hadPic = false;
                                    } else {
                                        hadPic = true;
                                    }
                                }

                                // Accepts either the numeric code or the label: "1" or 男 shows 男,
                                // "2" or 女 shows 女, and any other value leaves tvSex as it was.
                                if (sex.equals("1") || sex.equals("男") ){
                                    tvSex.setText("男");
                                } else if (sex.equals("2") || sex.equals("女") ){
                                    tvSex.setText("女");
                                }

                                if (!StringHelper.IsEmpty(children_hobby)){
                                    tvHobby.setText(children_hobby);
                                }
                                if (!StringHelper.IsEmpty(jzdegree)){
                                    tvSF.setText(jzdegree);
                                }
                                if (!StringHelper.IsEmpty(children_age)){
                                    tvBirthday.setText(children_age);
                                }


                            }else {
                                // Any msg other than "success" is shown to the user as-is.
                                Toast.makeText(FirstSubmitInformationActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(Request request, IOException e) {
                    super.onFailure(request, e);
                    Toast.makeText(FirstSubmitInformationActivity.this,"网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Builds the date picker and the two option pickers; the option lists are appended to
         * here, so calling this a second time would add each entry again.
         */
        private void initView(){

            //初始化时间选择器
            pvBirthTime = new TimePickerBuilder(FirstSubmitInformationActivity.this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    tvBirthday.setText(getTime2(date));
                }
            }).build();

            //身份选择器
            options1Items1.add("爸爸");
            options1Items1.add("妈妈");
            options1Items1.add("爷爷");
            options1Items1.add("奶奶");
            options1Items1.add("外公");
            options1Items1.add("外婆");
            options1Items1.add("叔叔");
            options1Items1.add("婶婶");
            options1Items1.add("姨夫");
            options1Items1.add("姨妈");
            options1Items1.add("姑父");
            options1Items1.add("姑妈");
            options1Items1.add("舅舅");
            options1Items1.add("舅妈");
            options1Items1.add("哥哥");
            options1Items1.add("姐姐");
            options1Items1.add("亲属");

            pvOptions1 = new OptionsPickerBuilder(FirstSubmitInformationActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    tvSF.setText(options1Items1.get(options1));

                }
            })
                    .setTitleText("选择与孩子的关系")
                    .build();
            // Handing the list to the picker is what fills its wheel; without it show() would open
            // an empty picker.
            pvOptions1.setPicker(options1Items1);

            //性别选择器
            options1Items2.add("男");
            options1Items2.add("女");

            // Same pattern as pvOptions1: index 0 gives 男 and index 1 gives 女, which the submit
            // handler later maps back to "1" and "2".
            pvOptions2 = new OptionsPickerBuilder(FirstSubmitInformationActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    tvSex.setText(options1Items2.get(options1));

                }
            })
                    .setTitleText("选择性别")
                    .build();
            pvOptions2.setPicker(options1Items2);

        }

        /**
         * 时间转换
         */
        public   String getTime2(Date date){
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
            return simpleDateFormat.format(date);
        }

        @OnClick({R.id.ivHead, R.id.rlSF, R.id.rlSex, R.id.rlBirthday, R.id.rlHobby, R.id.tvNext})
        public void onViewClicked(View view) {
            if (MyUtil.isFastClick()) {
                return;
            }
            // peekDecorView returns null when the window has no decor view yet, which is why the
            // keyboard is only hidden when v is non-null.
            View v = getWindow().peekDecorView();

            switch (view.getId()) {
                case R.id.ivHead:
                    if (null != v) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // Hides the soft keyboard so it does not stay over the action sheet that
                        // changeHead opens.
                        imm.hideSoftInputFromWindow(ivHead.getWindowToken(), 0);
                    }
                    changeHead();
                    break;
                case R.id.rlSF:
                    pvOptions1.show();
                    break;
                case R.id.rlSex:
                    if (null != v) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(tvSex.getWindowToken(), 0);
                    }
                    pvOptions2.show();
                    break;
                case R.id.rlBirthday:
                    pvBirthTime.show();
                    break;
                case R.id.rlHobby:
                    Intent intent = new Intent(FirstSubmitInformationActivity.this, HobbyActivity.class);
                    // Request code 111 is matched in onActivityResult, where a result is only
                    // accepted together with result code 222.
                    startActivityForResult(intent, 111 );
                    break;
                case R.id.tvNext://提交信息
                    // The avatar is checked first; without hadPic only the avatar toast shows,
                    // whatever state the other fields are in.
                    if (hadPic){
                        //完成
                        if (tvBirthday.getText().toString().equals("请选择生日")){
                            Toast.makeText(FirstSubmitInformationActivity.this,"请为孩子设置生日", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (tvSF.getText().toString().equals("未设置")){
                            Toast.makeText(FirstSubmitInformationActivity.this,"请选择您的身份", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (tvSex.getText().toString().equals("未设置")){
                            Toast.makeText(FirstSubmitInformationActivity.this,"请选择宝贝性别", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //判断是否选择了兴趣爱好
                        if (tvHobby.getText().toString().equals("请添加") || tvHobby.getText().toString().equals("")){
                            Toast.makeText(FirstSubmitInformationActivity.this,"请为孩子选择爱好", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The sex label is mapped back to the code the server sends ("1" or "2");
                        // the other unused keys go as empty strings, and pic is empty because the
                        // avatar url is sent separately by upload.
                        Map<String, String> maps=new HashMap<>();
                        maps.put("userid", USERID);
                        maps.put("nickname", "");
                        if (tvSex.getText().toString().equals("男")){
                            maps.put("sex", "1");
                        } else if (tvSex.getText().toString().equals("女")){
                            maps.put("sex", "2");
                        }

                        maps.put("account", "");
                        // age carries the birthday text exactly as tvBirthday shows it.
                        maps.put("age", tvBirthday.getText().toString());
                        maps.put("hobby", tvHobby.getText().toString());
                        maps.put("nicknick", "");
                        maps.put("pic", "");
                        maps.put("jzdegree", tvSF.getText().toString());
                        maps.put("selfintroduction", "");

                        Log.e("修改用户信息maps===", String.valueOf(maps));

                        HttpClient.post(FirstSubmitInformationActivity.this, myUrl + "app/modUserInfo", maps, new HttpResponseHandler() {
                            @Override
                            public void onSuccess(String response) {
                                super.onSuccess(response);

                                if (!TextUtils.isEmpty(response)) {
                                    Log.e("修改用户信息===", response);
                                    try {
                                        JSONObject json = new JSONObject(response);

                                        final String msg = json.getString("msg");
                                        if (msg.equals("success")) {
                                            // The success handling starts activities and shows
                                            // toasts, so it is posted to the UI thread.
                                            FirstSubmitInformationActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    // Routing example: introduceID "12" saves id and
                                                    // need_refesh "yes" and opens MainActivity; "abc" or
                                                    // an empty value opens IntroduceActivity.
                                                    if (introduceID != null && !introduceID.equals("")) {

                                                        if (isNumeric(introduceID)) {
                                                            Toast.makeText(FirstSubmitInformationActivity.this,"设置成功", Toast.LENGTH_SHORT).show();
                                                            LocalData localData = new LocalData();
                                                            // Both values are written before MainActivity
                                                            // starts.
                                                            localData.SaveData(FirstSubmitInformationActivity.this, "id", USERID);
                                                            LocalData localData2 = new LocalData();
                                                            localData2.SaveData(FirstSubmitInformationActivity.this, "need_refesh", "yes");

                                                            Intent intent = new Intent(FirstSubmitInformationActivity.this, MainActivity.class);
                                                            intent.putExtra("ID", USERID);
                                                            startActivity(intent);
                                                            // finish() removes this form from the back stack, so
                                                            // Back from the next screen does not return to it.
                                                            finish();
                                                        } else {
                                                            Toast.makeText(FirstSubmitInformationActivity.this,"设置成功", Toast.LENGTH_SHORT).show();
                                                            Intent wxintent = new Intent(FirstSubmitInformationActivity.this, IntroduceActivity.class);
                                                            wxintent.putExtra("ID", USERID);
                                                            startActivity(wxintent);
                                                            finish();
                                                        }
                                                    } else {
                                                        Toast.makeText(FirstSubmitInformationActivity.this,"设置成功", Toast.LENGTH_SHORT).show();
                                                        Intent wxintent = new Intent(FirstSubmitInformationActivity.this, IntroduceActivity.class);
                                                        wxintent.putExtra("ID", USERID);
                                                        startActivity(wxintent);
                                                        finish();
                                                    }

                                                }
                                            });
                                        } else {
                                            FirstSubmitInformationActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(FirstSubmitInformationActivity.this,msg, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }

                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Request request, IOException e) {
                                super.onFailure(request, e);
                                // A network failure leaves the form as filled in, so the user can
                                // tap submit again.
                                Toast.makeText(FirstSubmitInformationActivity.this,"网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        Toast.makeText(FirstSubmitInformationActivity.this,"请为孩子设置头像", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
        //验证字符串是否都是数字组成
        public boolean isNumeric(String str) {
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(str);
            if (!isNum.matches()) {
                return false;
            }
            return true;
        }

        /**
         * Opens a two-item action sheet; both items start PictureSelector for a single image with
         * a circular crop and request code PictureConfig.CHOOSE_REQUEST, and the result arrives in
         * onActivityResult.
         */
        private void changeHead() {
            new ActionSheetDialog(this)
                    .builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gray, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Camera path: takes one photo straight into the crop step, with
                            // minSelectNum 0.
                            PictureSelector.create(FirstSubmitInformationActivity.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .theme(themeId)
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .selectionMode(PictureConfig.SINGLE)
                                    .isPageStrategy(true, true)
                                    .isSingleDirectReturn(true)
                                    .isWeChatStyle(false)
                                    .isZoomAnim(false)
                                    .maxSelectNum(1)
                                    .minSelectNum(0)
                                    .imageSpanCount(4)
                                    .previewEggs(true)
                                    .isGif(false)
                                    .previewImage(true)
                                    .enableCrop(true)
                                    .freeStyleCropEnabled(false)
                                    .circleDimmedLayer(true)
                                    .showCropFrame(false)
                                    .showCropGrid(false)
                                    .rotateEnabled(false)
                                    .scaleEnabled(false)
                                    .isDragFrame(true)
                                    .hideBottomControls(true)
                                    .compress(false)
                                    .isReturnEmpty(true)
                                    .isAndroidQTransform(false)
                                    .setRecyclerAnimationMode(AnimationType.DEFAULT_ANIMATION)
                                    .isAutomaticTitleRecyclerTop(false)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }
                    })
                    .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Gray, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {

                            // Gallery path: passes selectList so the previous pick is
                            // pre-selected, hides the camera tile with isCamera(false) and
                            // requires one selection.
                            PictureSelector.create(FirstSubmitInformationActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .theme(themeId)
                                    .imageEngine(GlideEngine.createGlideEngine())	// 外部传入图片加载引擎
                                    .selectionMode(PictureConfig.SINGLE)
                                    .isPageStrategy(true, true)
                                    .isSingleDirectReturn(true)
                                    .isWeChatStyle(true)
                                    .isCamera(false)
                                    .isZoomAnim(false)
                                    .maxSelectNum(1)
                                    .minSelectNum(1)
                                    .imageSpanCount(4)
                                    .openClickSound(false)
                                    .selectionMedia(selectList)
                                    .previewEggs(true)
                                    .isGif(false)
                                    .previewImage(true)
                                    .enableCrop(true)
                                    .freeStyleCropEnabled(false)
                                    .circleDimmedLayer(true)
                                    .showCropFrame(false)
                                    .showCropGrid(false)
                                    .rotateEnabled(false)
                                    .scaleEnabled(false)
                                    .isDragFrame(true)
                                    .hideBottomControls(true)
                                    .compress(false)
                                    .isReturnEmpty(true)
                                    .isAndroidQTransform(false)
                                    .setRecyclerAnimationMode(AnimationType.DEFAULT_ANIMATION)
                                    .isAutomaticTitleRecyclerTop(false)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }
                    })
                    .show();
        }

        /**
         * The cropped image file most recently handed to upload.
         */
        File file;
        @Override
        protected void onActivityResult(   int requestCode,   int resultCode,   Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if(requestCode == 111 && resultCode == 222) {
                // The hobby text comes back in the "text" extra and replaces whatever tvHobby
                // showed.
                String mHobby = data.getStringExtra("text");
                tvHobby.setText(mHobby);

            } else {
                if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {//获取头像数据
                    // Only the first item's cut path is used; since enableCrop is on for both
                    // launches this is the cropped image file.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    String path = PictureSelector.obtainMultipleResult(data).get(0).getCutPath();
                    Log.e("path===", path + "    000");

                    file = new File(path);
                    // The new avatar appears right away, before the upload finishes; hadPic only
                    // changes once upload and modUserInfo both succeed.
                    Glide.with(FirstSubmitInformationActivity.this).load(path).into(ivHead);
                    //上传图片的接口
                    upload(myUrl + "app/uploadFile", file);

                }
            }
        }

        /**
         * One static OkHttpClient serves every upload, so all instances of this screen share its
         * connection pool.
         */
        private static final OkHttpClient client = new OkHttpClient();

        /**
         * Posts the file as a multipart form part named "file" with type image/png, then on msg
         * "success" sends the returned url as pic to app/modUserInfo.
         */
        private void upload(String url,   final File file) {

            RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(), fileBody)
                    .build();

            final Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();

            // enqueue runs the callbacks on an OkHttp background thread, which is why each toast
            // and state change below goes through runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                // A failed upload is told and leaves hadPic as it was.
                @Override
                public void onFailure(Call call, IOException e) {
                    FirstSubmitInformationActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FirstSubmitInformationActivity.this,"网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The whole body is read as one string; the body can be consumed only once.
                    String string = response.body().string();

                    try {
                        JSONObject json = new JSONObject(string);
                        String msg = json.getString("msg");
                        String msgurl = json.getString("url");

                        // A non-success msg is shown. getString throws JSONException if
                        // msg or url is missing, and that skips the modUserInfo call.
                        if (msg.equals("success")) {//上传成功，上传url到服务器
                            // Only pic carries a value here; the other fields go as empty strings.
                            Map<String, String> maps = new HashMap<>();
                            maps.put("userid", USERID);
                            maps.put("nickname", "");
                            maps.put("sex", "");
                            maps.put("account", "");
                            maps.put("age", "");
                            maps.put("hobby", "");
                            maps.put("pic", msgurl);

                            Log.e("修改用户信息maps===", String.valueOf(maps));

                            HttpClient.post(FirstSubmitInformationActivity.this, myUrl + "app/modUserInfo", maps, new HttpResponseHandler() {
                                @Override
                                public void onSuccess(String response) {
                                    super.onSuccess(response);

                                    if (!TextUtils.isEmpty(response)) {
                                        Log.e("修改用户信息===", response);
                                        try {
                                            JSONObject json = new JSONObject(response);

                                            final String msg = json.getString("msg");
                                            if (msg.equals("success")) {
                                                FirstSubmitInformationActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Setting hadPic on the UI thread lets the next
                                                        // tvNext click get past the avatar check.
                                                        hadPic = true;
                                                        Toast.makeText(FirstSubmitInformationActivity.this,"头像上传成功", Toast.LENGTH_SHORT).show();

                                                    }
                                                });
                                            } else {
                                                // A rejected modUserInfo leaves hadPic unchanged,
                                                // even though the avatar image already shows the new
                                                // picture.
                                                FirstSubmitInformationActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(FirstSubmitInformationActivity.this,msg, Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }

                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                        }
                                    }

                                }

                                @Override
                                public void onFailure(Request request, IOException e) {
                                    super.onFailure(request, e);
                                    // As with the upload failure, hadPic stays as it was.
                                    Toast.makeText(FirstSubmitInformationActivity.this,"网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            FirstSubmitInformationActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(FirstSubmitInformationActivity.this,msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }
