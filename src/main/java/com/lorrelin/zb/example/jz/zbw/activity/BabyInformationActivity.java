/*
 * Shows and edits a child's profile. On creation it loads a base URL and the stored user id,
 * builds the birthday and sex pickers, then fetches the profile from app/getUserInfo to fill the
 * views. Taps on the bound views open those pickers, the hobby and introduction screens, or an
 * avatar sheet that first needs camera and storage permissions. A picked and cropped photo returns
 * through onActivityResult, is shown at once, and is uploaded by upload. On success upload posts
 * the returned image URL to app/modUserInfo, while Save sends the edited fields through change to
 * the same endpoint and closes the screen on success.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.net.Constant;
import com.lorrelin.zb.example.jz.zbw.net.HttpClient;
import com.lorrelin.zb.example.jz.zbw.net.HttpResponseHandler;
import com.lorrelin.zb.example.jz.zbw.util.ActionSheetDialog;
import com.lorrelin.zb.example.jz.zbw.util.BaseDialog;
import com.lorrelin.zb.example.jz.zbw.util.BaseDialogManager;
import com.lorrelin.zb.example.jz.zbw.util.GlideEngine;
import com.lorrelin.zb.example.jz.zbw.util.LocalData;
import com.lorrelin.zb.example.jz.zbw.util.MyUtil;
import com.lorrelin.zb.example.jz.zbw.util.PermissionUtils;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;
import com.lorrelin.zb.example.jz.zbw.view.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * description：宝宝资料
 */
public class BabyInformationActivity extends BaseActivity {
    /**
     * The views below are injected by ButterKnife.bind in onCreate and are null until that call,
     * so nothing may touch them earlier.
     */
    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.tvI)
    TextView tvI;
    @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.rlName)
    RelativeLayout rlName;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.rlSex)
    RelativeLayout rlSex;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.tvSex)
    TextView tvSex;
    @BindView(R.id.tvSave)
    TextView tvSave;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.rlBirthday)
    RelativeLayout rlBirthday;
    @BindView(R.id.tvHobby)
    TextView tvHobby;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.rlHobby)
    RelativeLayout rlHobby;
    @BindView(R.id.tvBirthday)
    TextView tvBirthday;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.rlIntroduce)
    RelativeLayout rlIntroduce;
    @BindView(R.id.tvSchool)
    TextView tvSchool;
    @BindView(R.id.tv6)
    TextView tv6;
    @BindView(R.id.tvClass)
    TextView tvClass;
    /**
     * Permission explanation dialog created in changeHead; onRequestPermissionsResult dismisses it
     * in both branches, so it has to exist before any result for PERMISSION_REQUEST_CODE comes
     * back.
     */
    AlertDialog alertDialog;
    /**
     * Built once in initView; a selection writes the date as yyyy-MM-dd into tvBirthday, and
     * change later sends that text as age.
     */
    TimePickerView pvBirthTime;
    /**
     * Sex picker over options1Items1; the selected wheel index is used directly as the list index.
     */
    OptionsPickerView pvOptions1;
    /**
     * Last avatar file handed to upload from onActivityResult.
     */
    File file;
    /**
     * Holds exactly the two labels added in initView; change and upload map them back to the codes
     * 1 and 2.
     */
    List<String> options1Items1 = new ArrayList<>();//性别选择
    /**
     * Filled from the profile's selfintroduction field and passed as the ID extra when the
     * introduction screen opens; it stays empty until getInformation succeeds.
     */
    String introduceID = "";//自我介绍ID
    /**
     * Read from local storage under id in onCreate before getInformation runs; every request map
     * carries it as userid.
     */
    private String USERID = "";
    /**
     * Picker theme for the camera and gallery launches, set in onCreate.
     */
    private int themeId;
    /**
     * Result of the last accepted avatar pick; the gallery launch passes it back as selectionMedia
     * so the previous choice shows as selected.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Holds one entry after each successful profile load: the current avatar, used by the
     * full-size preview in the sheet.
     */
    private List<LocalMedia> selectList2 = new ArrayList<>();//大图集合
    /**
     * Base server address placed before every endpoint path; loaded in onCreate.
     */
    String myUrl = "";
    /**
     * Static, so every instance shares one client; only the multipart avatar upload uses it, and
     * the other requests go through HttpClient.
     */
    private final static OkHttpClient client = new OkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_information);
        // Binding has to come before initView and getInformation, because both write into the
        // bound views.
        ButterKnife.bind(this);
        // Loaded before any request is built, since each URL is myUrl followed by an endpoint
        // path.
        myUrl = new Constant().GetStringData(this, "");
        themeId = R.style.picture_QQ_style;
        initView();
        // Read after initView but before getInformation, which puts it into the query map.
        USERID = new LocalData().GetStringData(this, "id");
        getInformation();//获取个人资料
    }

    /**
     * description：初始化日期、性别选择器
     */
    private void initView() {
        // 时间选择器
        pvBirthTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Formats through getTime2, so tvBirthday holds the same yyyy-MM-dd text that
                // change later sends.
                tvBirthday.setText(getTime2(date));
            }
        }).build();

        //性别选择
        options1Items1.add("男");
        // Order matters: index 0 is male and index 1 female, and onOptionsSelect receives these
        // indices.
        options1Items1.add("女");

        // 条件选择器
        pvOptions1 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the wheel position over the two-entry list, so get never goes out of
                // range here.
                tvSex.setText(options1Items1.get(options1));
            }
        })
                .setTitleText("选择性别")
                .build();
        // Attaches the data after build; onViewClicked shows this picker only after onCreate has
        // run this.
        pvOptions1.setPicker(options1Items1);
    }

    /**
     * 日期格式转换
     */
    public String getTime2(Date date) {//可根据需要自行截取数据显示
        // Creates a new formatter on each call, using the default locale and time zone; the
        // pattern gives a four-digit year, then a two-digit month and day, joined by dashes.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    /**
     * description：获取个人信息
     */
    private void getInformation() {
        Map<String, String> maps = new HashMap<>();
        maps.put("userid", USERID);
        Log.e("获取个人信息maps===", String.valueOf(maps));

        // GET to app/getUserInfo with the userid map; the handler parses the reply only when it is
        // non-empty.
        HttpClient.get(this, myUrl + "app/getUserInfo", maps, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {
                    Log.e("获取个人信息===", result + "");
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        // getString throws JSONException when msg is absent; the catch below then
                        // only prints the trace and leaves the views untouched.
                        String msg = jsonObject.getString("msg").toString();
                        if (msg.equals("success")) {
                            // data is read as a string and parsed again, so it has to be a JSON
                            // object or a string holding one.
                            JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                            // optString returns an empty string for a missing key, so an absent
                            // field blanks the matching view instead of failing.
                            String school = jsonObject1.optString("schoolid");
                            String sex = jsonObject1.optString("sex");
                            String nick = jsonObject1.optString("nickname");
                            String name = jsonObject1.optString("children_name");
                            String userId = jsonObject1.optString("id");
                            String account = jsonObject1.optString("account");
                            String pic = jsonObject1.optString("pic");
                            String age = jsonObject1.optString("children_age");
                            String hobby = jsonObject1.optString("children_hobby");
                            String schoolName = jsonObject1.optString("schoolname");//学校名称
                            String className = jsonObject1.optString("classname");//班级名称
                            introduceID = jsonObject1.optString("selfintroduction");//自我介绍ID
                            // Glide loads the avatar only while the activity is not finishing.
                            if (BabyInformationActivity.this != null && !isFinishing()) {
                                Glide.with(BabyInformationActivity.this).load(pic).into(ivHead);
                            }
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(pic.replace("@scale1.jpg", ""));
                            // Cleared first so that repeated loads keep the preview list at one
                            // item.
                            selectList2.clear();//大图
                            selectList2.add(localMedia);//大图

                            etName.setText(nick);//昵称
                            // Puts the cursor after the loaded nickname.
                            etName.setSelection(etName.getText().length());
                            // Accepts both the numeric code and the label; any other value leaves
                            // tvSex as it was.
                            if (sex.equals("1") || sex.equals("男")) {
                                tvSex.setText("男");
                            } else if (sex.equals("2") || sex.equals("女")) {
                                tvSex.setText("女");
                            }
                            // Whatever the server returns as children_age is shown in the birthday
                            // view, the same view change sends back as age.
                            tvBirthday.setText(age);//生日
                            tvHobby.setText(hobby);//爱好
                            tvSchool.setText(schoolName);//学校名称
                            tvClass.setText(className);//班级
                        } else {
                            // A reply whose msg is not success shows that msg text as the toast.
                            Toast.makeText(BabyInformationActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                // A network failure only shows a toast; the views keep their current text.
                Toast.makeText(BabyInformationActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //用户按键点击事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only a back press with repeat count 0 finishes with RESULT_CANCELED; held-key repeats
        // and other keys are ignored, and the method returns false in every case.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
        }
        return false;
    }

    /**
     * Handles the six bound tap targets; each branch first hides the keyboard from etName, then
     * opens its picker, screen or dialog, or saves.
     */
    @OnClick({R.id.ivHead, R.id.rlSex, R.id.tvSave, R.id.rlBirthday, R.id.rlHobby, R.id.rlIntroduce})
    public void onViewClicked(View view) {
        // Returns early whenever MyUtil.isFastClick reports true, so that tap is dropped.
        if (MyUtil.isFastClick()) {
            return;
        }
        // peekDecorView returns null while the window has no decor yet; keyboard hiding is skipped
        // in that case.
        View decorView = getWindow().peekDecorView(); // 当前窗口的DecorView
        switch (view.getId()) {
            case R.id.ivHead://修改头像
                if (decorView != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etName.getWindowToken(), 0); // 强制隐藏键盘
                }
                changeHead();//修改头像
                break;
            case R.id.rlSex://性别
                if (decorView != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etName.getWindowToken(), 0); // 强制隐藏键盘
                }
                pvOptions1.show();
                break;
            case R.id.tvSave://保存
                if (decorView != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etName.getWindowToken(), 0); // 强制隐藏键盘
                }
                // An empty nickname blocks saving; text made only of spaces still passes this
                // check.
                if (etName.getText().toString().equals("")) {
                    Toast.makeText(BabyInformationActivity.this, "姓名不可为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                // change sends the form and closes the screen only when the server answers
                // success.
                change();//修改用户信息
                break;
            case R.id.rlBirthday://出生日期
                if (decorView != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etName.getWindowToken(), 0); // 强制隐藏键盘
                }
                pvBirthTime.show();
                break;
            case R.id.rlHobby://兴趣爱好
                if (decorView != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etName.getWindowToken(), 0); // 强制隐藏键盘
                }
                // Request code 111 pairs with result code 222 in onActivityResult, which reads the
                // hobby text from the text extra.
                startActivityForResult(new Intent(BabyInformationActivity.this, HobbyActivity.class), 111);
                break;
            case R.id.rlIntroduce://自我介绍
                if (decorView != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etName.getWindowToken(), 0); // 强制隐藏键盘
                }
                Intent intent = new Intent(BabyInformationActivity.this, SchoolTimeDetailActivity.class);
                // introduceID may still be empty if the profile load has not succeeded.
                intent.putExtra("ID", introduceID);
                intent.putExtra("where", "introduce");
                // Started without a result, so nothing from that screen comes back through
                // onActivityResult.
                startActivity(intent);
                break;
        }
    }

    //修改头像
    String[] permission = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Request code that onRequestPermissionsResult matches.
     */
    public static final int PERMISSION_REQUEST_CODE = 0;

    /**
     * Set to true whenever changeHead makes a permission request and never reset, so it stays true
     * for every later denial.
     */
    private boolean first = false;

    /**
     * If any of the three permissions is missing, shows an explanation dialog pinned to the top
     * and requests them. Otherwise it opens a sheet to preview the avatar, take a photo, or pick
     * one from the gallery. Camera and gallery both return under request code 188 with one cropped
     * image.
     */
    private void changeHead() {
        if (!PermissionUtils.checkPermissionsGroup(BabyInformationActivity.this, permission)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BabyInformationActivity.this);
            LayoutInflater inflater = LayoutInflater.from(BabyInformationActivity.this);
            View view1 = inflater.inflate(R.layout.dialog_message_layout, null);
            TextView title = view1.findViewById(R.id.dialog_title);
            title.setText("成长足迹申请权限");
            title.setTextColor(Color.WHITE);
            TextView textView = view1.findViewById(R.id.message);
            textView.setText("修改用户头像需要获取您的相机、存储权限，以此访问相册资源，以及存储照片到本地相册中");
            textView.setTextColor(Color.WHITE);
            view1.setBackgroundColor(Color.parseColor("#B0B0B0"));
            builder.setView(view1);
            // Kept in the field so the permission callback can dismiss it.
            alertDialog = builder.create();

            Window window = alertDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000"))); // 设置背景颜色为黑色，半透明
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.TOP; // 设置窗口在屏幕顶部显示
                params.x = 0; // 设置窗口在水平方向上的偏移量
                params.y = 0; // 设置窗口在垂直方向上的偏移量
                window.setAttributes(params);
            }

            // Not cancelable, so it stays on screen until onRequestPermissionsResult dismisses it.
            alertDialog.setCancelable(false);
            alertDialog.show();

            first = true;
            // 权限未全部授予，申请权限
            PermissionUtils.requestPermissions(BabyInformationActivity.this, permission, PERMISSION_REQUEST_CODE);
        } else {
            // Reached only when all three permissions are held; the first item previews
            // selectList2 from position 0, and the other two launch the picker.
            new ActionSheetDialog(BabyInformationActivity.this)
                    .builder().setCancelable(true).setCanceledOnTouchOutside(false)
                    .addSheetItem("查看大图", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            //大图
                            PictureSelector.create(BabyInformationActivity.this)
                                    .themeStyle(R.style.picture_default_style) // xml设置主题
                                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置屏幕旋转方向
                                    .isNotPreviewDownload(true) // 预览图片长按是否可以下载
                                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                                    .openExternalPreview(0, selectList2);
                        }
                    })
                    .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gray, new ActionSheetDialog.OnSheetItemClickListener() {
                        // Camera capture of one image with free-style cropping under a circular
                        // dim layer; compression is off, so the cropped file goes to upload as
                        // produced.
                        @Override
                        public void onClick(int which) {
                            //拍照
                            PictureSelector.create(BabyInformationActivity.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .theme(themeId)
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .selectionMode(PictureConfig.SINGLE) //单选
                                    .isPageStrategy(true, true)
                                    .isSingleDirectReturn(true)
                                    .isWeChatStyle(false)
                                    .isZoomAnim(false)
                                    .maxSelectNum(1) // 最大图片选择张数
                                    .minSelectNum(0) // 最小选择张数
                                    .imageSpanCount(4)
                                    .previewEggs(true)
                                    .isGif(false)// 是否显示gif图
                                    .isWebp(true)// 是否显示webp图片
                                    .previewImage(true)
                                    .enableCrop(true)
                                    .freeStyleCropEnabled(true)
                                    .circleDimmedLayer(true)// 是否圆形
                                    .showCropFrame(false)
                                    .showCropGrid(false)
                                    .rotateEnabled(false)
                                    .scaleEnabled(false)
                                    .isDragFrame(true)
                                    .hideBottomControls(true)
                                    .compress(false)
                                    .isReturnEmpty(true) // 未选择数据时点击按钮是否可以返回
                                    .isAndroidQTransform(false)// 是否需要处理Android Q 拷贝至应用沙盒的操作，只针对compress(false); && enableCrop(false);有效,默认处理
                                    .setRecyclerAnimationMode(-1)
                                    .isAutomaticTitleRecyclerTop(false)// 多数/点击循环滚动 防止标题跳动
                                    .forResult(188);
                        }
                    })
                    .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Gray, new ActionSheetDialog.OnSheetItemClickListener() {
                        // Gallery pick of exactly one image (minimum and maximum 1) with the same
                        // crop settings as the camera path, and with the previous pick preselected
                        // through selectList.
                        @Override
                        public void onClick(int which) {
                            //相册
                            PictureSelector.create(BabyInformationActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .theme(themeId)
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .selectionMode(PictureConfig.SINGLE) //单选
                                    .isPageStrategy(true, true)
                                    .isSingleDirectReturn(true)
                                    .isWeChatStyle(false)
                                    .isCamera(false)
                                    .isZoomAnim(false)
                                    .maxSelectNum(1) // 最大图片选择张数
                                    .minSelectNum(1) // 最小选择张数
                                    .imageSpanCount(4)
                                    .openClickSound(false)
                                    .selectionMedia(selectList)
                                    .previewEggs(true)
                                    .isGif(false)// 是否显示gif图
                                    .isWebp(true)// 是否显示webp图片
                                    .previewImage(true)
                                    .enableCrop(true)
                                    .freeStyleCropEnabled(true)
                                    .circleDimmedLayer(true)// 是否圆形
                                    .showCropFrame(false)
                                    .showCropGrid(false)
                                    .rotateEnabled(false)
                                    .scaleEnabled(false)
                                    .isDragFrame(true)
                                    .hideBottomControls(true)
                                    .compress(false)
                                    .isReturnEmpty(true) // 未选择数据时点击按钮是否可以返回
                                    .isAndroidQTransform(false)// 是否需要处理Android Q 拷贝至应用沙盒的操作，只针对compress(false); && enableCrop(false);有效,默认处理
                                    .setRecyclerAnimationMode(-1)
                                    .isAutomaticTitleRecyclerTop(false)// 多数/点击循环滚动 防止标题跳动
                                    .forResult(188);
                        }
                    })
                    .show();
        }

    }

    /**
     * Resolves a content or file URI to a filesystem path. For content URIs it reads the DATA
     * column of the first row. For other schemes, an empty result, or when the query throws
     * (the catch swallows every exception), it falls back to the URI's own path.
     */
    public static String getPath(final Context context, final Uri uri) {
        String path = null;
        // equalsIgnoreCase is called on the constant, so a null scheme fails both checks and
        // reaches the final return.
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                if (cursor.moveToFirst()) {
                    path = cursor.getString(column_index);
                    return path;
                }
            } catch (Exception e) {

            } finally {
                // Runs on every exit from the try, including the early return of a found path.
                if (cursor != null) cursor.close();
            }
        } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
            return path;
        }
        return uri.getPath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hobby result: tvHobby is updated only when request 111 comes back with result code 222.
        if (requestCode == 111 && resultCode == 222) {
            String text = data.getStringExtra("text");
            tvHobby.setText(text);//爱好
        } else if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            //头像
            selectList = PictureSelector.obtainMultipleResult(data);

            // Reads the same intent a second time; this list drives the path handling below.
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);

            // Uses only the first item, which matches single selection; getCutPath is the cropped
            // image's location.
            String path = list.get(0).getCutPath();
            // A content URI is resolved to a filesystem path through getPath so that its extension
            // can be checked.
            if (list.get(0).getCutPath().contains("content:")) {
                File fromUri = new File(getPath(getApplicationContext(), Uri.parse(list.get(0).getCutPath())));
                Log.e("size===", list.size() + "  " + fromUri);
                path = fromUri.toString();
            } else {
                path = list.get(0).getCutPath();
            }
            //判断是否为特殊格式
            if (path.endsWith(".heic") || path.endsWith(".webp") || path.endsWith(".heif")
                    || path.endsWith(".HEIC") || path.endsWith(".WEBP") || path.endsWith(".HEIF")) {
                Toast.makeText(this, "您选择的图片格式不符，请重新选择", Toast.LENGTH_SHORT).show();
            } else {

                // The upload uses the crop path itself, not the resolved path checked above.
                path = list.get(0).getCutPath();

                Log.e("path===", path + "    000");
                file = new File(path);
                // The new image is shown before the upload finishes.
                Glide.with(this).load(path).into(ivHead);
                upload(myUrl + "app/uploadFile", file);

            }
        }
    }

    //上传头像
    private void upload(String url, File file) {
        // The part is labelled image/png whatever the file's real format is.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
        // Multipart form with the image under file and a fixed uploadsource of 1.
        RequestBody mMultipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), requestFile)
                .addFormDataPart("uploadsource", "1")
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(mMultipartBody)
                .build();
        // Enqueued on OkHttp's dispatcher, so these callbacks run off the main thread; the toasts
        // below are posted through runOnUiThread for that reason.
        Call call = client.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // body().string() reads the whole reply and can be called only once per response.
                String re = response.body().string();

                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(re);
                    String msg = jsonObject.getString("msg").toString();
                    // url is read before msg is checked, so a reply without url throws
                    // JSONException, the catch swallows it, and no toast appears.
                    String url = jsonObject.getString("url").toString();
                    if (msg.equals("success")) {
                        // Second step: the returned url becomes pic in a profile update that sends
                        // account, age and hobby as empty strings.
                        Map<String, String> maps = new HashMap<>();
                        maps.put("userid", USERID);//用户ID
                        maps.put("nickname", etName.getText().toString());//昵称
                        // Sex goes out as 1 or 2 only when tvSex holds one of the two labels;
                        // otherwise the key is left out.
                        if (tvSex.getText().toString().equals("男")) {
                            maps.put("sex", "1");//性别1男2女
                        } else if (tvSex.getText().toString().equals("女")) {
                            maps.put("sex", "2");//性别1男2女
                        }
                        maps.put("account", "");//账号
                        maps.put("age", "");//年龄
                        maps.put("hobby", "");//兴趣爱好
                        maps.put("pic", url);//照片
                        Log.e("修改用户信息maps===", String.valueOf(maps));

                        HttpClient.post(BabyInformationActivity.this, myUrl + "app/modUserInfo", maps, new HttpResponseHandler() {
                            @Override
                            public void onSuccess(String result) {
                                super.onSuccess(result);
                                if (!TextUtils.isEmpty(result)) {
                                    Log.e("修改用户信息===", result);
                                    JSONObject jsonObject;
                                    try {
                                        jsonObject = new JSONObject(result);
                                        String msg = jsonObject.getString("msg").toString();
                                        if (msg.equals("success")) {
                                            BabyInformationActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(BabyInformationActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        } else {
                                            BabyInformationActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(BabyInformationActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Request request, IOException e) {
                                super.onFailure(request, e);
                                Toast.makeText(BabyInformationActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        BabyInformationActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BabyInformationActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed upload is told; the avatar view keeps the local image.
            @Override
            public void onFailure(Call call, IOException e) {
                BabyInformationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BabyInformationActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * descriptionl：修改用户信息
     */
    private void change() {

        // Builds the whole form from the views, using the same sex mapping as upload.
        Map<String, String> maps = new HashMap<>();
        maps.put("userid", USERID);//用户ID
        maps.put("nickname", etName.getText().toString());//昵称
        if (tvSex.getText().toString().equals("男")) {
            maps.put("sex", "1");//性别1男2女
        } else if (tvSex.getText().toString().equals("女")) {
            maps.put("sex", "2");//性别1男2女
        }
        maps.put("account", "");//账号
        // The birthday text from tvBirthday is sent as age, the field getInformation shows in that
        // view.
        maps.put("age", tvBirthday.getText().toString());//年龄
        maps.put("hobby", tvHobby.getText().toString());//兴趣爱好
        // The nickname is sent twice, under nickname and nicknick.
        maps.put("nicknick", etName.getText().toString());//昵称
        // pic and selfintroduction are sent empty here; only upload puts an image URL in pic.
        maps.put("pic", "");//照片
        maps.put("jzdegree", "");//监护关系
        maps.put("selfintroduction", "");//自我介绍
        Log.e("修改用户信息maps===", String.valueOf(maps));

        HttpClient.post(this, myUrl + "app/modUserInfo", maps, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {
                    Log.e("修改用户信息===", result);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        String msg = jsonObject.getString("msg").toString();
                        // Success finishes with RESULT_CANCELED, the same result the back key
                        // sets.
                        if (msg.equals("success")) {
                            Toast.makeText(BabyInformationActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            setResult(RESULT_CANCELED, intent);
                            finish();
                        } else {
                            Toast.makeText(BabyInformationActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                Toast.makeText(BabyInformationActivity.this, "网络连接错误,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Decides on grantResults[0] alone; an empty array counts as denied.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("Permission", "Permission granted!");
                // alertDialog has to have been set by changeHead before this callback arrives.
                alertDialog.dismiss();
            } else {
                // Permission denied, inform user
                alertDialog.dismiss();
                // first is true after any request from changeHead, so the settings prompt follows
                // each denial.
                if (first) {
                    showPermissionDialog();
                }

                Log.d("Permission", "Permission denied!");
            }
        }
    }

    private void showPermissionDialog() {
        // The dialog comes from BaseDialogManager.getInstance; its message joins the app name and
        // the camera permission text.
        BaseDialog baseDialog = BaseDialogManager.getInstance(BabyInformationActivity.this);
        baseDialog.setMessage(getString(R.string.app_name) + getString(R.string.camera_qx));
        baseDialog.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                final Intent intent = new Intent();
                // Opens the system app-details screen for the package named in the data URI, in a
                // new task kept out of history and recents, where the permissions can be granted
                // by hand.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("package:" + "com.lorrelin.zb.example.jz.zbw"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                BabyInformationActivity.this.startActivity(intent);
                dialogInterface.dismiss();
            }
        });
        baseDialog.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Declining only closes the prompt; the avatar sheet stays unavailable until the
                // permissions are held.
                dialogInterface.dismiss();
            }
        });
        baseDialog.show();
    }
}
