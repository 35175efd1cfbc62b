package com.lorrelin.zb.example.jz.zbw;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lorrelin.zb.example.jz.zbw.activity.ClassCircleActivity;
import com.lorrelin.zb.example.jz.zbw.activity.MessageOfHomeActivity;
import com.lorrelin.zb.example.jz.zbw.activity.PersonalAssessmentActivity;
import com.lorrelin.zb.example.jz.zbw.activity.QualityAssessmentActivity;
import com.lorrelin.zb.example.jz.zbw.activity.SchoolTimeDetailActivity;
import com.lorrelin.zb.example.jz.zbw.fragment.CircleRightMissionFragment;
import com.lorrelin.zb.example.jz.zbw.mission.MissionDetailActivity;
import com.lorrelin.zb.example.jz.zbw.mission.ParentChildTaskActivity;
import com.lorrelin.zb.example.jz.zbw.mission.ReleaseMissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyPath;
import org.robolectric.shadows.ShadowPath;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskAssessTest extends AppSupport {

    @Before
    public void grant() {
        // Runs before every test, so no flow stops at a permission prompt.
        grantAll();
    }

    /** Drags a finger from fromY to toY and lets the spinner close. */
    private static void pull(View v, int fromY, int toY) {
        // The drag runs at x = 100. The looper is then advanced by 500 ms so the refresh spinner's
        // closing can run.
        drag(v, 100, fromY, 100, toY);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void parentAnswersTheClassTaskWithTextPhotosAndVoice() throws Exception {
        ActivityController<MainActivity> home = main(Backend.SEED_PHONE);
        MainActivity main = home.get();
        click(main, R.id.rlMine);
        tap(main.findViewById(R.id.rlMission));
        ParentChildTaskActivity tasks = open(next(main));
        // The first pull goes upward, from 400 to 40, and is answered by the empty-result toast,
        // while the first row is still there afterwards.
        cell(tasks.findViewById(R.id.listView), 0);
        pull(tasks.findViewById(R.id.refreshLayout), 400, 40);
        toasted("暂无亲子任务");
        View task = cell(tasks.findViewById(R.id.listView), 0);
        assertEquals("和爸爸妈妈一起做家务", text(task, R.id.tvTitle));
        assertEquals("未完成", text(task, R.id.tvStatus));
        task.performClick();

        MissionDetailActivity detail = open(next(tasks));
        // The task detail fills in its fields later, so the test waits until the finish count is
        // non-empty.
        waitFor(() -> !text(detail, R.id.tvFinishNum).isEmpty());
        assertEquals("完成任务必须包括上传文字,图片内容", text(detail, R.id.tvWay));
        assertEquals("1/3", text(detail, R.id.tvFinishNum));
        View answer = cell(detail.findViewById(R.id.listView), 0);
        assertEquals("乐乐", text(answer, R.id.tvName));
        answer.performClick();
        // Tapping another parent's answer opens the post screen, marked by where = "mission".
        Intent post = next(detail);
        assertEquals(SchoolTimeDetailActivity.class.getName(), opened(post));
        assertEquals("mission", post.getStringExtra("where"));
        tap(detail.findViewById(R.id.tvFinish));

        ReleaseMissionActivity release = open(next(detail));
        // The answer screen shows a loading dialog while it opens, and publishing is tried only
        // after it closes.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        // Publishing checks the text before the photos, so an empty answer is refused for its text
        // first.
        publish(release);
        assertEquals("请输入具体文字内容", toast());
        type(release, R.id.etContent, "我们一起洗了碗");
        publish(release);
        assertEquals("至少选择一张照片", toast());
        ((RecyclerView) release.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        pick(release, 3, 8, 8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Deletes the picture in the third grid cell through its own delete button.
        tap(((RecyclerView) release.findViewById(R.id.recyclerView)).getChildAt(2).findViewById(R.id.iv_del));
        record(release, R.id.llAdd);
        // The recording made through llAdd shows its length as 00:03.
        assertEquals("00:03", text(release, R.id.tvTime));
        publish(release);
        // Answering the success dialog with its negative button closes both the answer screen and
        // the task detail.
        answer("发布成功，查看成长册", R.id.tvDialogNegative);
        assertTrue(detail.isFinishing());
        assertTrue(release.isFinishing());

        // A downward pull, from 40 to 400, reloads the list until the first task's status reads as
        // completed.
        pull(tasks.findViewById(R.id.refreshLayout), 40, 400);
        waitFor(() -> text(cell(tasks.findViewById(R.id.listView), 0), R.id.tvStatus).equals("已完成"));
        // Pausing and resuming home before switching tabs stands for returning to it from the task
        // screens.
        home.pause().resume();
        tap(main.findViewById(R.id.rlHome));
        tap(main.findViewById(R.id.llCircle));
        ClassCircleActivity circle = open(next(main));
        click(circle, R.id.llRightM);
        // The mission tab's list is reached through the fragment's static instance field. The new
        // answer must show its text, its voice player and a second picture.
        View mine = cell(list(CircleRightMissionFragment.instance), 0);
        assertEquals("我们一起洗了碗", text(mine, R.id.tvContent));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.llMp3).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv2).getVisibility());
    }

    @Test
    public void answersMissingWhatTheTaskTypeRequiresAreRefused() throws Exception {
        // For type "2", the refusals come in the order text, then recording, then photo, as the
        // toasts below show.
        ReleaseMissionActivity release = launch(ReleaseMissionActivity.class,
                new Intent().putExtra("ID", "1").putExtra("theameId", "").putExtra("type", "2"));
        publish(release);
        assertEquals("请输入具体文字内容", toast());
        type(release, R.id.etContent, "读了一本书");
        publish(release);
        assertEquals("请添加录音文件", toast());
        record(release, R.id.llAdd);
        publish(release);
        assertEquals("至少选择一张照片", toast());
    }

    @Test
    public void personalAssessmentShowsStarsAndTheRadar() throws Exception {
        // Logging in first stores the session the assessment screens read.
        login(Backend.SEED_PHONE);
        QualityAssessmentActivity quality = launch(QualityAssessmentActivity.class, null);
        View assess = cell(quality.findViewById(R.id.lvPX), 0);
        assertEquals("主题评估：春天来了", text(assess, R.id.tvTitle));
        assess.performClick();
        PersonalAssessmentActivity personal = open(next(quality));
        // tvNum5 is the last count to be filled in, so once it has text the others are ready.
        waitFor(() -> !text(personal, R.id.tvNum5).isEmpty());
        assertEquals("达成1/3条", text(personal, R.id.tvNum1));
        assertEquals("达成0/2条", text(personal, R.id.tvNum4));
        // Row 1 should show two full stars and one grey one, matching the stars array below.
        View item = cell(personal.findViewById(R.id.lvHealthy), 1);
        assertEquals("动作发展", text(item, R.id.tvName));
        int[] stars = {R.drawable.star_full, R.drawable.star_full, R.drawable.star_gery};
        int[] ids = {R.id.iv1, R.id.iv2, R.id.iv3};
        for (int i = 0; i < 3; i++)
            assertEquals(stars[i], shadowOf(((ImageView) item.findViewById(ids[i])).getDrawable()).getCreatedFromResId());

        View radar = personal.findViewById(R.id.radarView);
        // The radar is drawn into a bitmap of its own laid-out size, and ShadowCanvas records each
        // line and path drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(radar.getWidth(), radar.getHeight(), Bitmap.Config.ARGB_8888));
        radar.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // Five drawn lines are taken to be the five axes, and the last path drawn is taken as the
        // score polygon.
        assertEquals(5, drawn.getLinePaintHistoryCount());
        List<ShadowPath.Point> polygon = ((ShadowLegacyPath) Shadow.extract(drawn.getDrawnPath(drawn.getPathPaintHistoryCount() - 1))).getPoints();
        double[] scores = {0.67, 0.83, 0.67, 0.5, 0.83};
        for (int i = 0; i < 5; i++) {
            ShadowCanvas.LinePaintHistoryEvent axis = drawn.getDrawnLine(i);
            ShadowPath.Point p = polygon.get(i);
            // Each score is the vertex's distance from its axis start divided by that axis's
            // length. For example, a vertex 200 px out on a 300 px axis gives 0.67. This pairs
            // polygon point i with line i.
            double ratio = Math.hypot(p.getX() - axis.startX, p.getY() - axis.startY)
                    / Math.hypot(axis.stopX - axis.startX, axis.stopY - axis.startY);
            assertEquals(scores[i], ratio, 0.01);
        }
    }

    @Test
    public void parentRepliesToTheTeachersMessage() throws Exception {
        login(Backend.SEED_PHONE);
        // The screen is built through a controller so it can be paused and resumed later to force
        // a reload.
        ActivityController<QualityAssessmentActivity> qc = Robolectric.buildActivity(QualityAssessmentActivity.class).setup();
        QualityAssessmentActivity quality = qc.get();
        View word = cell(quality.findViewById(R.id.lvJY), 0);
        assertEquals("主题寄语：春天来了", text(word, R.id.tvTitle));
        // tvStatus is visible while the message has no reply and gone once one has been sent.
        assertEquals(View.VISIBLE, word.findViewById(R.id.tvStatus).getVisibility());
        word.performClick();
        Intent open = next(quality);
        MessageOfHomeActivity message = open(open);
        waitFor(() -> !text(message, R.id.tvTeacher).isEmpty());
        // The teacher's text carries the child's stored name.
        assertEquals("亲爱的" + stored("name") + "小朋友：这个春天你认识了好多花朵，也学会了和小伙伴分享，老师为你骄傲！",
                text(message, R.id.tvTeacher));
        assertEquals("——王老师", text(message, R.id.tvSM));
        tap(message.findViewById(R.id.tvSubmit));
        assertEquals("请输入您对孩子的寄语", toast());
        type(message, R.id.etParentWords, "谢谢王老师，我们会继续努力！");
        tap(message.findViewById(R.id.tvSubmit));
        // Sending is asynchronous, and the screen finishes only on success, before the toast is
        // read.
        waitFor(message::isFinishing);
        assertEquals("发送成功", toast());

        // Reopening with the same intent must load the reply just saved.
        MessageOfHomeActivity again = open(open);
        waitFor(() -> !text(again, R.id.etParentWords).isEmpty());
        assertEquals("谢谢王老师，我们会继续努力！", text(again, R.id.etParentWords));
        // Resuming the list screen reloads it, until the replied message's marker is gone.
        qc.pause().resume();
        waitFor(() -> cell(quality.findViewById(R.id.lvJY), 0).findViewById(R.id.tvStatus).getVisibility() == View.GONE);
    }

    @Test
    public void theTaskListReloadingOnReturnKeepsTheListViewToldOfItsRows() throws Exception {
        login(Backend.SEED_PHONE);
        ActivityController<ParentChildTaskActivity> tc = Robolectric.buildActivity(ParentChildTaskActivity.class).setup();
        ListView list = tc.get().findViewById(R.id.listView);
        cell(list, 0).performClick();
        // Takes the detail screen's intent off the started stack, as if the user had left and come
        // back.
        next(tc.get());
        tc.pause().resume();
        // Before the reload answers, the list view counts the rows its adapter has.
        assertEquals(list.getAdapter().getCount(), list.getCount());
        assertEquals("和爸爸妈妈一起做家务", text(cell(list, 0), R.id.tvTitle));
    }

    @Test
    public void aGalleryPictureWithoutAFilePathIsKeptAndItsFailedUploadGivesTheScreenBack() throws Exception {
        ReleaseMissionActivity release = launch(ReleaseMissionActivity.class,
                new Intent().putExtra("ID", "1").putExtra("theameId", "").putExtra("type", "1"));
        RecyclerView grid = release.findViewById(R.id.recyclerView);
        // Taps the add tile, which starts the picker that the result below answers.
        tap(grid.getChildAt(0));
        // The gallery hands back a content Uri that the media store resolves to no file.
        LocalMedia photo = new LocalMedia();
        photo.setPath("content://media/external/images/media/7");
        photo.setMimeType("image/jpeg");
        // The result is delivered for the intent forResult finds, wrapped the way PictureSelector
        // returns a selection.
        shadowOf(release).receiveResult(forResult(release), Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(photo))));
        idle();
        // A count of two shows that the picture without a file path was kept in the grid.
        assertEquals(2, grid.getAdapter().getItemCount());
        publish(release);
        // The failed upload ends in the network error toast and closes the loading dialog, so the
        // screen can be used again.
        assertEquals("网络连接错误,请重试", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aDraggedPictureReturnsToItsSizeWhenReleased() throws Exception {
        ReleaseMissionActivity release = launch(ReleaseMissionActivity.class,
                new Intent().putExtra("ID", "1").putExtra("theameId", "").putExtra("type", "1"));
        RecyclerView grid = release.findViewById(R.id.recyclerView);
        tap(grid.getChildAt(0));
        pick(release, 3, 8, 8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View a = grid.getChildAt(0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888));
        float x = a.getLeft() + a.getWidth() / 2f, y = a.getTop() + a.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A press followed by a long click starts dragging the first picture.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.performLongClick();
        // Drags for ten frames, drops, and lets the drop animation run, drawing each frame.
        for (int i = 0; i < 40; i++) {
            if (i < 10) {
                grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x + i, y, 0));
            } else if (i == 10) {
                grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_UP, x + i, y, 0));
            }
            grid.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // An extra 500 ms lets any remaining animation finish before the scales are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (int i = 0; i < grid.getChildCount(); i++) {
            // After the drop, every cell, not only the dragged one, must be back at a scale of 1.
            assertEquals(1f, grid.getChildAt(i).getScaleX(), 0.01f);
        }
    }
}
