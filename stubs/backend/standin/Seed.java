// Seed data of the backend stand-in: one class with a teacher, three families, posts, tasks, assessments and messages.
package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills a Backend with fixed demo content through fill: a school and class, a teacher, three
 * children with four parent users, two themes, hobbies, posts of several type codes with files
 * attached, collections, messages, one assessment, one sendword, banners and print entries. Dates
 * come from ago, so every publish time is relative to the day fill runs. m turns alternating key
 * and value arguments into a map for addPost. Each assessment score is (n + i + j / 2) % 3 + 1,
 * giving 1 to 3, with the pattern shifted by one for each pupil.
 */
final class Seed {
    private static final String[][] ITEMS = {
            {"生活习惯", "能主动洗手，按时进餐", "动作发展", "跑跳平稳，喜欢户外活动", "安全意识", "知道不跟陌生人走"},
            {"倾听与表达", "能安静倾听，愿意表达想法", "阅读兴趣", "喜欢看图书，能讲述画面内容"},
            {"人际交往", "愿意和小朋友一起游戏", "社会适应", "能遵守班级规则"},
            {"科学探究", "对周围事物充满好奇", "数学认知", "能点数10以内的物体"},
            {"感受与欣赏", "喜欢听音乐、看美术作品", "表现与创造", "能用绘画表达自己的想法"}};

    private Seed() {
    }

    static void fill(Backend b) {
        b.storeFile("php_avatar2_head", Backend.media("php_avatar2_head.png"), "png");
        b.bookCover = b.addFile("navy.png");
        b.schools.put("1", "示例幼儿园");
        Backend.Clazz k = new Backend.Clazz();
        k.id = b.next();
        k.name = "小一班";
        k.schoolid = "1";
        k.gradeid = "1";
        k.termtype = "1";
        b.classes.put(k.id, k);
        Backend.User t = new Backend.User();
        t.id = b.next();
        t.teacher = true;
        t.nicknick = "王";
        t.pic = b.url(b.addFile("teal.png"));
        b.users.put(t.id, t);
        String spring = theme(b, k, "春天来了"), home = theme(b, k, "我爱我家");
        for (String h : "画画,唱歌,跳舞,阅读,积木,运动,游泳,下棋,手工,音乐,讲故事,种植".split(",")) b.hobbies.add(h);

        Backend.Child ming = b.newChild("小明", b.url(b.addFile("pink.png")), k.id);
        ming.sex = "1";
        ming.birthday = "2020-05-12";
        ming.hobby = "画画，唱歌";
        Backend.User mom = b.newUser(Backend.SEED_PHONE, ming.id, "妈妈", "1");
        Backend.Child hong = b.newChild("小红", Backend.AVATAR, k.id);
        hong.sex = "2";
        hong.birthday = "2020-09-03";
        b.newUser(Backend.SEED_PHONE, hong.id, "妈妈", "1");
        Backend.User dad = b.newUser("13900000000", ming.id, "爸爸", "0");
        Backend.Child le = b.newChild("乐乐", b.url(b.addFile("orange.jpg")), k.id);
        le.sex = "1";
        le.birthday = "2020-02-20";
        le.hobby = "积木，运动";
        Backend.User leDad = b.newUser("13700000000", le.id, "爸爸", "1");

        b.addPost(mom, m("type", "1", "title", "自我介绍", "content", "大家好，我叫小明，今年四岁，喜欢画画和唱歌。",
                "fileids", b.addFile("yellow.jpg"), "isSelfintroduction", "1", "publishtime", ago(7)));
        b.addPost(leDad, m("type", "1", "title", "自我介绍", "content", "我是乐乐，最喜欢搭积木。",
                "fileids", b.addFile("orange.jpg"), "isSelfintroduction", "1", "publishtime", ago(7)));
        Backend.Post flowers = b.addPost(t, m("type", "2", "classid", k.id, "themeid", spring, "publishtime", ago(3),
                "title", "春天的花园", "content", "今天我们去花园里找春天，孩子们发现了好多小花。",
                "fileids", b.addFile("green.jpg") + "," + b.addFile("yellow.jpg") + "," + b.addFile("red.jpg")));
        Backend.Post game = b.addPost(t, m("type", "2", "classid", k.id, "themeid", spring, "publishtime", ago(2),
                "title", "户外游戏", "content", "老鹰捉小鸡，大家跑得满头大汗。"));
        game.video = b.addFile("video.mp4");
        game.cover = b.addFile("blue.jpg");
        Backend.Post story = b.addPost(t, m("type", "2", "classid", k.id, "themeid", home, "publishtime", ago(1),
                "title", "故事时间", "content", "王老师给大家讲《我爸爸》，听听录音吧。",
                "fileids", b.addFile("orange.jpg"), "voicefileid", b.addFile("voice.mp3")));
        Backend.Post task = b.addPost(t, m("type", "6", "classid", k.id, "themeid", home, "publishtime", ago(2),
                "title", "和爸爸妈妈一起做家务", "content", "请和孩子一起完成一项家务，拍照并说说感受。",
                "task_type", "1,2", "fileids", b.addFile("purple.jpg")));
        Backend.Post park = b.addPost(mom, m("type", "1", "themeid", spring, "publishtime", ago(1),
                "title", "周末去公园", "content", "小明在公园放风筝，玩得很开心。",
                "fileids", b.addFile("green.jpg") + "," + b.addFile("blue.jpg"), "voicefileid", b.addFile("voice.mp3")));
        Backend.Post sweep = b.addPost(leDad, m("type", "7", "srcreplayid", task.id, "answerchildrenid", le.id,
                "themeid", home, "publishtime", ago(1), "title", "乐乐在扫地", "content", "乐乐说扫完地家里好干净。",
                "fileids", b.addFile("red.jpg"), "voicefileid", b.addFile("voice.mp3")));
        Backend.Post kite = b.addPost(leDad, m("type", "1", "publishtime", ago(4), "title", "做风筝",
                "content", "和爸爸一起做了一个风筝。", "fileids", b.addFile("purple.jpg")));
        b.addPost(mom, m("type", "8", "title", "写给未来的信", "content", "亲爱的小明：希望你永远保持好奇心，健康快乐地长大。",
                "openflag", "0", "publishtime", ago(5)));
        Backend.Post swing = b.addPost(dad, m("type", "1", "themeid", spring, "publishtime", ago(6), "title", "荡秋千",
                "content", "小明第一次自己荡秋千。", "fileids", b.addFile("yellow.jpg")));
        swing.video = b.addFile("video.mp4");
        swing.cover = b.addFile("green.jpg");
        String[] older = {"晨间锻炼", "美术课：春天的颜色", "认识数字"};
        for (int i = 0; i < older.length; i++)
            b.addPost(t, m("type", "2", "classid", k.id, "themeid", spring, "publishtime", ago(8 + i), "title", older[i],
                    "content", "孩子们在" + older[i] + "中表现得很专注。", "fileids", b.addFile("blue.jpg")));
        Backend.Post drawing = b.addPost(mom, m("type", "1", "publishtime", ago(9), "title", "第一次画画",
                "content", "小明画了一只小猫。", "fileids", b.addFile("red.jpg")));
        b.addMsg(leDad, drawing, "2", "", "");
        drawing.deleted = true;
        b.collect(ming.id, flowers, flowers.photos.subList(0, 1));
        b.collect(ming.id, game, Collections.singletonList(game.video));

        b.addMsg(mom, flowers, "1", "", "孩子们玩得真开心！");
        b.addMsg(mom, flowers, "2", "", "");
        b.addMsg(dad, story, "2", "", "");
        Backend.Msg praise = b.addMsg(t, park, "1", "", "小明周末过得很充实！");
        b.addMsg(mom, park, "1", praise.id, "谢谢王老师！");
        b.addMsg(dad, park, "2", "", "");
        b.addMsg(leDad, park, "1", "", "风筝真漂亮！");
        b.addMsg(t, park, "2", "", "");
        b.addMsg(t, sweep, "1", "", "乐乐真能干！");
        b.addMsg(mom, kite, "2", "", "");

        Backend.Assess a = new Backend.Assess();
        a.id = b.next();
        a.classid = k.id;
        a.type = "1";
        a.themename = "春天来了";
        a.teachername = "王";
        a.createtime = ago(1) + " 16:30";
        int n = 0;
        for (Backend.Child c : b.pupils(k.id)) {
            Map<String, List<Object>> cats = new HashMap<>();
            for (int i = 0; i < ITEMS.length; i++) {
                List<Object> l = new ArrayList<>();
                for (int j = 0; j < ITEMS[i].length; j += 2)
                    l.add(Backend.obj("id", (i + 1) + "0" + (j / 2 + 1), "name", ITEMS[i][j], "content", ITEMS[i][j + 1],
                            "score", String.valueOf((n + i + j / 2) % 3 + 1)));
                cats.put(Backend.CATEGORIES[i], l);
            }
            a.items.put(c.id, cats);
            n++;
        }
        b.assessments.put(a.id, a);

        Backend.Sendword w = new Backend.Sendword();
        w.id = b.next();
        w.classid = k.id;
        w.type = "1";
        w.themeid = spring;
        w.teachername = "王";
        w.signature = "王老师";
        w.prefixgreet = "1";
        w.needreply = "1";
        w.needremind = "0";
        w.publishtime = ago(1);
        w.createtime = ago(1) + " 17:00";
        for (Backend.Child c : b.pupils(k.id))
            w.content.put(c.id, "这个春天你认识了好多花朵，也学会了和小伙伴分享，老师为你骄傲！");
        b.sendwords.put(w.id, w);
        b.inform(null);

        b.banners.add(new String[]{"1", b.url(b.addFile("red.jpg")), "春季亲子运动会"});
        b.banners.add(new String[]{"2", b.url(b.addFile("green.jpg")), "成长册打印开始啦"});
        for (Backend.Child c : b.pupils(k.id)) b.prints.put(c.id + "|" + k.termtype, new String[]{"1", "0", "68.00"});
    }

    private static String theme(Backend b, Backend.Clazz k, String name) {
        String id = b.next();
        b.themes.put(id, new String[]{id, name, k.id});
        return id;
    }

    private static String ago(int days) {
        return LocalDate.now().minusDays(days).toString();
    }

    private static Map<String, String> m(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
}
