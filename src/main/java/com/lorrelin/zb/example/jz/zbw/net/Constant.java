/*
 * Collects the server's endpoint paths as string constants and adds three instance helpers that
 * save, read and delete string values by key in the app's default SharedPreferences. The paths are
 * relative strings grouped by feature prefix such as app, sendword, assess, msg and file, and none
 * begins with a slash. The helpers are not static, so callers need a Constant instance plus a
 * Context. Writes go through commit, so the preference file is updated before the call returns.
 */
package com.lorrelin.zb.example.jz.zbw.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

// 网络接口相关
public class Constant {

    /**
     * The endpoint paths below are relative and carry no leading slash.
     */
    public static final String BASE_URL = "";

    // 登录
    public static final String LOGIN = "app/login";

    // 获取验证码
    public static final String GET_CODE = "app/getSmscode";

    // 个人信息
    public static final String INFORMATION = "app/getUserInfo";

    // 获取宝贝成长
    public static final String GET_GROWTH_BOOKS = "app/getGrowbooks";

    // 获取主题
    public static final String GET_THEME = "app/getTheme";

    // 查看宝贝成长详情
    public static final String GROWTH_BOOK_DETAIL = "app/getGrowbookInfo";

    // 查看父母与宝宝关系
    public static final String GET_PARENTS_LIST = "app/getChildParents";

    // 修改用户信息
    public static final String CHANGE_INFORMATION = "app/modUserInfo";

    // 获取验证码（注册）
    public static final String GET_CODE_I = "app/getSmscode4Reg";

    // 获取爱好列表
    public static final String GET_HOBBY_LIST = "app/getHobbylist";

    // 获取支付信息
    public static final String MONEY = "app/pay/payInfo";

    // 支付
    public static final String PAY = "app/pay/create";

    // 邀请用户
    public static final String INVITE_USER = "app/inviteuser";

    // 收藏图片或视频
    public static final String COLLECT_PIC = "app/collectPhotos";
    /**
     * Video counterpart of COLLECT_PIC; OUT_VIDEO further down mirrors OUT_PIC the same way.
     */
    public static final String COLLECT_VIDEO = "app/collectVideo";

    // 取消收藏图片或视频
    public static final String OUT_PIC = "app/uncollectPhotos";
    public static final String OUT_VIDEO = "app/uncollectVideo";

    // 获取消息列表
    public static final String GET_MESSAGE = "app/getMsgList";

    // 查询
    public static final String CAN_DY = "app/query";

    // 上传文件至服务器
    public static final String UPLOAD_FILE = "app/uploadFile";

    // 添加评论
    public static final String ADD_COMMENT = "app/addMsgReplay";

    // 删除评论
    public static final String DEL_COMMENT = "app/delMsgReplay";

    // 添加语音评论
    public static final String ADD_MP3 = "app/addVoiceFileToReplay";

    // 删除语音评论
    public static final String DEL_MP3 = "app/delVoiceFileFromReplay";

    // 家园作业列表
    public static final String GET_REPLAY_LIST = "app/getReplaylist";

    // 家园作业详情
    public static final String GET_REPLAY_DETAIL = "app/getReplayinfo";

    // 删除家园作业
    public static final String DEL_REPLAY = "app/delReplay";

    // 编辑家园作业
    public static final String EDIT_REPLAY = "app/modReplay";

    // 向家园作业添加文件
    public static final String EDIT_REPLAY_ADD = "app/addFileToReplay";

    // 从家园作业删除文件
    public static final String EDIT_REPLAY_DEL = "app/delFileFromReplay";

    // 新增家园作业
    public static final String ADD_REPLAY = "app/addReplay";

    // 提交意见反馈
    public static final String FEED_BACK = "app/feedback";

    // 图片旋转
    public static final String ROTATE_IMAGE = "file/rotateImage";

    // 版本更新
    public static final String VERSION = "app/getLatestVersion";

    // 用户投诉
    public static final String COMPLAIN = "app/complain";

    // 主页Banner列表
    public static final String BANNER_LIST = "app/getBannerList";

    // 主页消息接口-班级
    public static final String MESSAGE_HOME_LIST = "sendword/getSendwordByClassid";

    // 主页消息接口-幼儿
    public static final String MESSAGE_HOME_CHILD = "sendword/getChildrenSendwordInfo";

    // 发送消息
    public static final String SEND_MESSAGE_HOME = "sendword/replyChildrenSendword";

    // 发展星-班级
    public static final String STAR_DEVELOPMENT_LIST = "assess/getAssessByClassid";

    // 发展星-幼儿
    public static final String STAR_DEVELOPMENT_CHILD = "assess/getChildrenAssessInfo";

    // 消息列表
    public static final String MESSAGE_LIST = "msg/getMsgList";

    // 消息详情
    public static final String MESSAGE_DETAIL = "msg/getMsgInfo";

    /**
     * 方便的存储信息
     */
    public boolean SaveData(Context context, String name_string, String string) {
        // Uses the app-wide default preferences file, so keys stored here share one namespace with
        // any other default-preference data.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(name_string, string);
        // commit writes synchronously on the calling thread; the method returns true without
        // looking at what commit reports.
        editor.commit();
        return true;
    }

    /**
     * 方便的获取信息
     */
    public String GetStringData(Context context, String name_string) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // An absent key yields the default passed here, so callers cannot tell a missing key from
        // one stored with that same value.
        return sharedPreferences.getString(name_string, "");
    }

    /**
     * 方便的删除信息
     */
    public boolean ClearData(Context context, String name_string) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removing a key that was never stored leaves the file unchanged, and the method still
        // returns true.
        editor.remove(name_string);
        editor.commit();
        return true;
    }
}
