/*
 * Drives GameActivity under Robolectric by way of the menu, clicking its four buttons and reading
 * back the chat list, the button labels, the saved files and the preferences. The @Before step
 * points the "Server" preference at the loopback address, so a chapter end talks either to a local
 * socket or to nothing. Two tests listen on port 50000 in a daemon thread and check what the game
 * sends at a chapter end and after it stops. Others cover every chapter in turn, continuing after
 * a stop, MsgAdapter's rows, and Story with an empty next field.
 */
package com.example.jared.uitest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * The "Contents" preferences shared by the menu, the options screen and the game.
     */
    private SharedPreferences prefs;

    @Before
    public void pointAtThisMachine() {
        // A menu activity is opened only to reach the app's preferences. commit() writes the value
        // at once, so the game opened next already reads the loopback address.
        prefs = Robolectric.setupActivity(MainMenuActivity.class).getSharedPreferences("Contents", Context.MODE_PRIVATE);
        prefs.edit().putString("Server", "127.0.0.1").commit();
    }

    /**
     * Clicks a menu button, takes the Intent that the menu started and builds GameActivity from
     * it, so the game gets whatever that button put into the intent. The controller is returned so
     * a test can pause and stop the game later.
     */
    private ActivityController<GameActivity> open(int menuButton) {
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        menu.findViewById(menuButton).performClick();
        return Robolectric.buildActivity(GameActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
    }

    /**
     * Looks the view up through the decor view, so the same lookup serves activities and adapter
     * rows.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Labels in a fixed order: send, sendA, sendB, sendZ. An empty string means the button shows
     * no label.
     */
    private static String[] buttons(Activity activity) {
        return new String[]{text(activity, R.id.send), text(activity, R.id.sendA),
                text(activity, R.id.sendB), text(activity, R.id.sendZ)};
    }

    /**
     * Includes the trailing blank spacer, so a chapter that has just opened gives two items: its
     * first entry and "".
     */
    private static String[] chat(Activity activity) {
        ListView list = activity.findViewById(R.id.msg_list_view);
        String[] contents = new String[list.getCount()];
        for (int i = 0; i < contents.length; i++)
            contents[i] = ((Msg) list.getItemAtPosition(i)).getContent();
        return contents;
    }

    /** The last message before the blank spacer. */
    private static Msg last(Activity activity) {
        ListView list = activity.findViewById(R.id.msg_list_view);
        // Uses count - 2 to skip the spacer. With one message plus the spacer, the count is 2 and
        // position 0 is returned.
        return (Msg) list.getItemAtPosition(list.getCount() - 2);
    }

    @Test
    public void playingTheProloguesButtons() {
        GameActivity game = open(R.id.btn_start).get();
        assertEquals("序幕", text(game, R.id.tc));
        assertEquals("序幕", text(game, R.id.tc0));
        // Advancing the main looper by 3 s lets the title overlay RL fade out fully.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0f, game.findViewById(R.id.RL).getAlpha(), 0f);

        assertArrayEquals(new String[]{"深夜，诊所的灯还亮着。", ""}, chat(game));
        assertArrayEquals(new String[]{"点击此处以继续", "", "", ""}, buttons(game));
        // Pressing sendA while it has no label adds nothing, so the chat stays at two items.
        click(game, R.id.sendA);
        assertEquals(2, chat(game).length);

        // Types 0 and 1 are the left and right bubbles, as the adapter test maps them.
        click(game, R.id.send);
        assertEquals(0, last(game).getType());
        click(game, R.id.send);
        assertEquals(1, last(game).getType());
        click(game, R.id.send);
        assertEquals("金", last(game).getName());
        assertEquals(1, last(game).getType());
        click(game, R.id.send);
        // A three-way choice empties send's label and puts the options on A, B and Z.
        assertArrayEquals(new String[]{"", "直接进去看看。", "先听听他的情况。", "等天亮再说。"}, buttons(game));

        // The chosen option's text becomes the newest message.
        click(game, R.id.sendZ);
        assertEquals("等天亮再说。", last(game).getContent());
        click(game, R.id.send);
        assertEquals("恐怕等不了那么久。", last(game).getContent());
        click(game, R.id.send);
        assertEquals(2, last(game).getType());
        click(game, R.id.send);
        // A two-option choice leaves sendZ blank.
        assertArrayEquals(new String[]{"", "我们是来帮你的。", "先别激动。", ""}, buttons(game));
        click(game, R.id.sendB);
        assertEquals("先别激动。", last(game).getContent());
        click(game, R.id.send);
        click(game, R.id.send);
        String[] questions = {"", "你叫什么名字？", "你从哪里来？", "你想要什么？"};
        assertArrayEquals(questions, buttons(game));

        // Each question is asked once. Its button turns disabled and activated, and its answer
        // takes two sends. After the third answer the buttons go back to the single continue
        // label, enabled and not activated.
        int[] asks = {R.id.sendA, R.id.sendB, R.id.sendZ};
        for (int i = 0; i < asks.length; i++) {
            click(game, asks[i]);
            assertEquals(questions[i + 1], last(game).getContent());
            Button asked = game.findViewById(asks[i]);
            assertFalse(asked.isEnabled());
            assertTrue(asked.isActivated());
            click(game, R.id.send);
            click(game, R.id.send);
            if (i < 2)
                assertArrayEquals(questions, buttons(game));
        }
        assertArrayEquals(new String[]{"点击此处以继续", "", "", ""}, buttons(game));
        for (int id : asks) {
            assertTrue(game.findViewById(id).isEnabled());
            assertFalse(game.findViewById(id).isActivated());
        }
        click(game, R.id.send);
        assertEquals("雷", last(game).getName());
        click(game, R.id.send);
        assertArrayEquals(new String[]{"", "", "", "开启下一章"}, buttons(game));
    }

    /**
     * True once sendZ shows either the next-chapter label or the back-to-menu label.
     */
    private static boolean atEnd(Activity activity) {
        return text(activity, R.id.sendZ).equals("开启下一章") || text(activity, R.id.sendZ).equals("返回主菜单");
    }

    /** Plays the chapter to its end, taking the first button that can be pressed. */
    private static void playToEnd(Activity activity) {
        // Capped at 100 presses, so a chapter that never ends fails the later assertions instead
        // of hanging. Taking the first enabled button with a label picks option A at choices and
        // asks questions A, B, Z in order, because asked buttons are disabled.
        for (int i = 0; i < 100 && !atEnd(activity); i++) {
            for (int id : new int[]{R.id.send, R.id.sendA, R.id.sendB, R.id.sendZ}) {
                Button button = activity.findViewById(id);
                if (button.isEnabled() && button.length() > 0) {
                    click(activity, id);
                    break;
                }
            }
        }
    }

    /** Presses 开启下一章 until the connection has answered and the next chapter opens. */
    private static void nextChapter(Activity activity) throws InterruptedException {
        // The title is tc0 plus cc0. sendZ is pressed every 50 ms, up to 100 times (about 5 s),
        // until that title changes, because the next chapter opens only after the connection has
        // answered in the background.
        String title = text(activity, R.id.tc0) + text(activity, R.id.cc0);
        for (int i = 0; i < 100 && title.equals(text(activity, R.id.tc0) + text(activity, R.id.cc0)); i++) {
            Thread.sleep(50);
            click(activity, R.id.sendZ);
        }
    }

    /**
     * Reads a file from the app's private storage as UTF-8; the tests use it for the "<chapter>_s"
     * saves.
     */
    private static String read(Activity activity, String file) throws IOException {
        try (InputStream in = activity.openFileInput(file)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void chapterEndSendsTheChatToTheServerSetInOptions() throws Exception {
        // With no saved address, the options screen shows GameActivity.HOST.
        prefs.edit().remove("Server").commit();
        ActivityController<OptionsActivity> options = Robolectric.buildActivity(OptionsActivity.class).setup();
        EditText address = (EditText) options.get().findViewById(R.id.et_server);
        assertEquals(GameActivity.HOST, address.getText().toString());
        address.setText("127.0.0.1");
        // Pausing the options screen stores the typed address, and a fresh options screen then
        // shows it.
        options.pause().stop().destroy();
        assertEquals("127.0.0.1", ((EditText) Robolectric.buildActivity(OptionsActivity.class).setup().get()
                .findViewById(R.id.et_server)).getText().toString());

        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        CountDownLatch answer = new CountDownLatch(1);
        // A backlog of 1 on the loopback address and port 50000, the address the game is pointed
        // at.
        try (ServerSocket server = new ServerSocket(50000, 1, InetAddress.getByName("127.0.0.1"))) {
            Thread listener = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    // The latch holds back the greeting, so the test can first see the game still
                    // in the prologue with a connecting toast.
                    answer.await();
                    new PrintWriter(socket.getOutputStream(), true).println("hello");
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                    for (String line; (line = in.readLine()) != null; )
                        received.add(line);
                } catch (Exception ignored) {
                }
            });
            // A daemon thread, so a listener left blocked in accept or read cannot keep the test
            // JVM alive.
            listener.setDaemon(true);
            listener.start();

            ActivityController<GameActivity> controller = open(R.id.btn_start);
            GameActivity game = controller.get();
            playToEnd(game);
            click(game, R.id.sendZ);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("正在连接中"));
            assertEquals("序幕", text(game, R.id.tc0));

            answer.countDown();
            nextChapter(game);
            // The first line received is the whole chat as a JSON Msg array. The same text is
            // expected in the prologue's save file "P_s".
            String json = received.poll(10, TimeUnit.SECONDS);
            Msg[] sent = new Gson().fromJson(json, Msg[].class);
            assertEquals("深夜，诊所的灯还亮着。", sent[0].getContent());
            assertEquals("序幕结束。", sent[sent.length - 1].getContent());
            assertEquals(json, read(game, "P_s"));
            assertEquals("第一章", text(game, R.id.tc0));
            assertArrayEquals(new String[]{"葬礼在清晨举行。", ""}, chat(game));

            // Stopping the game sends one more line, "0".
            controller.pause().stop();
            assertEquals("0", received.poll(10, TimeUnit.SECONDS));
        }
    }

    @Test
    public void aServerThatClosesAfterItsAnswerOrStaysSilentStillLetsTheNextChapterOpen() throws Exception {
        // Two rounds: a server that greets and then closes, and one that accepts but never writes.
        // The latch keeps the silent socket open until the assertion is done. try-with-resources
        // closes the listening socket before the next round binds port 50000 again.
        for (boolean answers : new boolean[]{true, false}) {
            CountDownLatch done = new CountDownLatch(1);
            try (ServerSocket server = new ServerSocket(50000, 1, InetAddress.getByName("127.0.0.1"))) {
                Thread listener = new Thread(() -> {
                    try (Socket socket = server.accept()) {
                        if (answers)
                            new PrintWriter(socket.getOutputStream(), true).println("hello");
                        else
                            done.await();
                    } catch (Exception ignored) {
                    }
                });
                listener.setDaemon(true);
                listener.start();

                GameActivity game = open(R.id.btn_start).get();
                playToEnd(game);
                // The closed connection is read to its end, or the silent one times out after 10 s.
                Thread.sleep(answers ? 500 : 10500);
                nextChapter(game);
                assertEquals("第一章", text(game, R.id.tc0));
                done.countDown();
            }
        }
    }

    @Test
    public void withNoServerEveryChapterOpensInTurnAndEndsInTheMenu() throws Exception {
        GameActivity game = open(R.id.btn_start).get();
        String[][] chapters = {{"P", "第一章", "失控"}, {"C1A", "第二章", "新与旧"}, {"C2A", "第三章", "不被认可的爱"},
                {"C3A", "第四章", "各自的烦恼"}, {"C4A", "第五章", "渺小人类的思考"}, {"C5A", "", "开发者小剧场"}};
        for (String[] chapter : chapters) {
            playToEnd(game);
            String[] played = chat(game);
            nextChapter(game);
            assertEquals(chapter[1], text(game, R.id.tc));
            assertEquals(chapter[2], text(game, R.id.cc0));
            Msg[] saved = new Gson().fromJson(read(game, chapter[0] + "_s"), Msg[].class);
            // Both the save and the chat end with the spacer, so the two next-to-last items are
            // the chapter's last real message.
            assertEquals(played[played.length - 2], saved[saved.length - 2].getContent());
        }
        playToEnd(game);
        // After the final chapter, sendZ offers the way back to the menu and finishes the game.
        assertEquals("返回主菜单", text(game, R.id.sendZ));
        click(game, R.id.sendZ);
        assertTrue(game.isFinishing());
    }

    @Test
    public void continueRestoresTheStoppedGame() {
        ActivityController<GameActivity> controller = open(R.id.btn_start);
        GameActivity game = controller.get();
        // Four sends stop on the prologue's three-way choice.
        for (int i = 0; i < 4; i++)
            click(game, R.id.send);
        String[] played = chat(game);
        String[] labels = buttons(game);
        controller.pause().stop();
        // Stopping the game records that a game exists, which the continue button relies on.
        assertTrue(prefs.getBoolean("NotFirstGame", false));

        GameActivity restored = open(R.id.btn_continue).get();
        assertArrayEquals(played, chat(restored));
        assertArrayEquals(labels, buttons(restored));
        // sendB still picks the second option of the restored choice.
        click(restored, R.id.sendB);
        assertEquals("先听听他的情况。", last(restored).getContent());
    }

    @Test
    public void adapterShowsOneFrameAndTheSpeakersAvatar() {
        GameActivity game = open(R.id.btn_start).get();
        // One Msg for each bubble type 0 to 3.
        MsgAdapter adapter = new MsgAdapter(game, R.layout.msg_item, Arrays.asList(
                new Msg("a", "Jack", 0, "P"), new Msg("b", "雷", 1, "P"), new Msg("c", "NONE", 2, "P"),
                new Msg("", "", 3, "EMPTY")));
        int[] frames = {R.id.left_frame, R.id.right_frame, R.id.mid_frame, R.id.empty_frame};
        int[] avatars = {R.drawable.jack, R.drawable.lei, R.drawable.william, R.drawable.william};
        View row = null;
        for (int i = 0; i < frames.length; i++) {
            // The previous row is passed back as convertView, so each step also checks that a
            // recycled row hides the other frames again.
            row = adapter.getView(i, row, null);
            for (int j = 0; j < frames.length; j++)
                assertEquals(i == j ? View.VISIBLE : View.GONE, row.findViewById(frames[j]).getVisibility());
            ImageView head = row.findViewById(R.id.head_left);
            // Each speaker name gets its own avatar. Both "NONE" and an empty name show the same
            // image.
            assertEquals(avatars[i], shadowOf(head.getDrawable()).getCreatedFromResId());
        }
        // The row filled last for the empty type still holds "b" in right_msg, so that fill does
        // not change the text.
        assertEquals("b", text(row, R.id.right_msg));
    }

    @Test
    public void storyHasNothingToLoadAfterAnEntryWithNoNext() {
        // Gson builds a Story straight from one entry whose next field is empty. LoadNextIndex
        // then returns -1 before parsing anything.
        Story story = new Gson().fromJson("{\"entries\":[[\"NONE\",\"x\",\"\"]]}", Story.class);
        assertEquals(-1, story.LoadNextIndex());
    }
}
