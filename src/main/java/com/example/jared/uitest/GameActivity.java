/*
 * Runs a chat-style story screen: a Story object supplies entries by index, and each one becomes a
 * Msg appended to msgList, which MsgAdapter shows in the ListView with a shared blank Msg kept as
 * the last row. The four buttons either advance, pick a branch, or pick one of three side options;
 * after each pick DialogIntent asks Story what comes next and relabels the buttons, which in turn
 * decides what the next click does. Progress is written to SharedPreferences in onStop and read
 * back by LoadGame in onCreate. At a chapter's end a socket connection is opened on a background
 * pool, the chapter's messages are sent as JSON and saved to a private file, and the next chapter
 * is loaded.
 */
package com.example.jared.uitest;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GameActivity extends Activity {
    private TextView titlechapter;
    private TextView contentchapter;
    private TextView titlechapter0;
    private TextView contentchapter0;
    private RelativeLayout RL;
    private Story mystory;
    /**
     * Written by the connect thread and read on the UI thread, hence volatile: null means a
     * connection attempt is still pending, "noconnection" means it failed, and anything else is
     * the last line the server sent.
     */
    private volatile String receiveMsg;
    /**
     * Set by connectService once the socket is open and used by sendService; while it is null,
     * queued sends do nothing.
     */
    private volatile PrintWriter printWriter = null;
    /**
     * Only read by receiveMsg on the thread that opened the socket.
     */
    private BufferedReader in;

    private final static int PORT = 50000;
    /**
     * Fallback server address used when the "Contents" preferences hold no "Server" entry.
     */
    final static String HOST = "203.0.113.10";
    private static final String TAG = "TAG";
    /**
     * Connect, send and disconnect tasks run here so no socket work happens on the UI thread.
     */
    private ExecutorService mExecutorService = null;
    /**
     * Sound IDs returned by SoundPool.load; music plays for plain taps and chapter controls,
     * music2 for choosing an option.
     */
    private int music=0;//点按
    private int music2=0;//选择选项
    private SoundPool sp;


    /**
     * LoadGame may replace this reference with a deserialized list, so the adapter must be built
     * after LoadGame or it would show a stale list.
     */
    private List<Msg> msgList;
    //列表末尾的空Msg
    private Msg blankmsg;
    //设置适配器,将聊天记录显示在listview中
    private MsgAdapter adapter;
    private ListView msgListView;
    private ImageView titlepage;
    private Button sendZ,sendA,sendB,send;
    //当前对话框类型，由mystory.LoadNextIndex()给出
    int dialogType = -1;


    /**
     * The order matters: views are looked up before LoadGame because LoadGame ends in
     * DialogIntent, which writes button labels, and the adapter is created after LoadGame for the
     * msgList reason above.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Up to 10 simultaneous streams on the system audio stream; the last argument is the
        // sample-rate quality.
        sp = new SoundPool(10, AudioManager.STREAM_SYSTEM,5);
        //载入音频文件到流中
        music= sp.load(this,R.raw.bs,1);
        music2= sp.load(this,R.raw.bs2,1);

        setContentView(R.layout.activity_game);
        send=findViewById(R.id.send);
        sendA = findViewById(R.id.sendA);
        sendB = findViewById(R.id.sendB);
        sendZ=findViewById(R.id.sendZ);
        titlepage=findViewById(R.id.iv);
        titlechapter=findViewById(R.id.tc);
        contentchapter=findViewById(R.id.cc);
        titlechapter0=findViewById(R.id.tc0);
        contentchapter0=findViewById(R.id.cc0);
        RL=findViewById(R.id.RL);

        // A fresh story is the default; LoadGame swaps it for the saved one when a save exists.
        mystory=new Story();

        //显示聊天窗口
        msgList=new ArrayList<>();
        //初始化空Msg
        blankmsg = new Msg("","", 3, "EMPTY");


        //socket服务
        mExecutorService = Executors.newCachedThreadPool();
        LoadGame();
        //设置适配器,将聊天记录显示在listview中
        adapter = new MsgAdapter(GameActivity.this, R.layout.msg_item,
                msgList);

        //将聊天记录显示在listview中
        msgListView = findViewById(R.id.msg_list_view);
        //为msgListView注册一个适配器
        msgListView.setAdapter(adapter);
        //界面调整
        Titlepageset();
        // Three evenly spaced keyframes over 3000 ms: the title overlay stays fully opaque until
        // 1500 ms, then fades to invisible by 3000 ms.
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(RL, "alpha",1.0f, 1.0f, 0f);//从当前状态消失
        oa2.setDuration(3000);
        oa2.start();

        //点击按钮进入下一个对话框
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty label is how DialogIntent switches this button off; it only carries
                // text when the next entry is a plain continuation.
                if(!send.getText().equals("")){
                    //显示对话框
                    String sMessage=mystory.GetContent(mystory.nextindex);
                    String sName=mystory.GetSubject(mystory.nextindex);
                    String fileName=mystory.Filename;
                    // currentindex records which entry is on screen; it is part of the story state
                    // that SaveGame serializes.
                    mystory.currentindex=mystory.nextindex;
                    BuildDialog(sMessage, sName,fileName);
                    //后续对话框
                    DialogIntent();
                    //点击按钮的声音
                    sp.play(music,1,1,0,0,1);
                }

            }
        });

        sendA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!sendA.getText().equals("")){
                    //显示对话框
                    String sMessage;
                    String sName;
                    String fileName;
                    // dialogType 3 means a branching choice that moves to Aindex; otherwise the
                    // button answers the X option and is disabled so it cannot be picked twice.
                    if(dialogType==3){
                        sMessage=mystory.GetContent(mystory.Aindex);
                        sName=mystory.GetSubject(mystory.Aindex);
                        fileName=mystory.Filename;
                        mystory.currentindex=mystory.Aindex;
                    }
                    else{
                        sMessage=mystory.GetContent(mystory.Xindex);
                        sName=mystory.GetSubject(mystory.Xindex);
                        fileName=mystory.Filename;
                        mystory.currentindex=mystory.Xindex;
                        // Clearing this flag marks option X as answered; DialogIntent checks all
                        // three flags to decide whether the option set is still open.
                        mystory.XYZ[0]=false;
                        sendA.setEnabled(false);//实现按钮选中的效果
                        sendA.setActivated(true);
                    }
                    BuildDialog(sMessage, sName,fileName);
                    //后续对话框
                    DialogIntent();
                    //点击按钮的声音
                    sp.play(music2,1,1,0,0,1);
                }


            }
        });

        sendB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!sendB.getText().equals("")){
                    //显示对话框
                    String sMessage;
                    String sName;
                    String fileName;

                    // Same split as sendA: branch B when dialogType is 3, otherwise option Y with
                    // its flag cleared and the button disabled.
                    if(dialogType==3){
                        sMessage=mystory.GetContent(mystory.Bindex);
                        sName=mystory.GetSubject(mystory.Bindex);
                        fileName=mystory.Filename;
                        mystory.currentindex=mystory.Bindex;
                    }
                    else{
                        sMessage=mystory.GetContent(mystory.Yindex);
                        sName=mystory.GetSubject(mystory.Yindex);
                        fileName=mystory.Filename;
                        mystory.currentindex=mystory.Yindex;
                        mystory.XYZ[1]=false;
                        sendB.setEnabled(false);//实现按钮选中的效果
                        sendB.setActivated(true);
                    }
                    BuildDialog(sMessage, sName,fileName);
                    //后续对话框
                    DialogIntent();
                    //点击按钮的声音
                    sp.play(music2,1,1,0,0,1);
                }

            }
        });


        sendZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sendZ has four roles told apart by its label: next chapter, back to menu, choice
                // C or option Z, all set by DialogIntent.
                if(sendZ.getText().equals("开启下一章")){
                    sp.play(music,1,1,0,0,1);
                    Toast.makeText(GameActivity.this, "正在更新数据，若长时间未响应，请回退至主界面点击继续游戏后再次尝试", Toast.LENGTH_SHORT).show();
                    //下一章开启
                    if(receiveMsg!=null){
                        //已连接服务器
                        if(!receiveMsg.equals("noconnection"))
                        {
                            //发送聊天内容
                            send(msgListView);
                            Log.d("MainActivity", "连接成功");
                            Toast.makeText(GameActivity.this, "数据更新成功", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Log.d("MainActivity", "连接失败");
                        }
                        // Saving must come before clear, and before Chapterchange, so the file
                        // holds this chapter's messages under this chapter's name.
                        SaveStory();
                        //立即清除当前聊天内容
                        msgList.clear();

                        //更新章节
                        Chapterchange();
                        Titlepageset();
                        //界面过渡
                        ObjectAnimator oa2 = ObjectAnimator.ofFloat(RL, "alpha",1.0f, 1.0f, 0f);//从当前状态消失
                        oa2.setDuration(3000);
                        oa2.start();

                        //调整适配器
                        adapter.notifyDataSetChanged();
                    }
                    else{
                        Toast.makeText(GameActivity.this, "正在连接中，若长时间未响应，请回退至主界面点击继续游戏后再次尝试", Toast.LENGTH_SHORT).show();
                        Log.d("MainActivity", "正在连接中");
                    }
                }
                else if(sendZ.getText().equals("返回主菜单")){
                    sp.play(music,1,1,0,0,1);
                    // Leaving triggers onStop, which saves the game and queues the disconnect.
                    finish();
                }
                else if(!sendZ.getText().equals("")){
                    //显示对话框
                    String sMessage;
                    String sName;
                    String fileName;

                    // Branch C when dialogType is 3, otherwise option Z; the label check above has
                    // already excluded the chapter-end roles.
                    if(dialogType==3){
                        sMessage=mystory.GetContent(mystory.Cindex);
                        sName=mystory.GetSubject(mystory.Cindex);
                        fileName=mystory.Filename;
                        mystory.currentindex=mystory.Cindex;
                    }
                    else{
                        sMessage=mystory.GetContent(mystory.Zindex);
                        sName=mystory.GetSubject(mystory.Zindex);
                        fileName=mystory.Filename;
                        mystory.currentindex=mystory.Zindex;
                        mystory.XYZ[2]=false;
                        sendZ.setEnabled(false);//实现按钮选中的效果
                        sendZ.setActivated(true);
                    }
                    BuildDialog(sMessage, sName,fileName);
                    //后续对话框
                    DialogIntent();
                    //点击按钮的声音
                    sp.play(music2,1,1,0,0,1);
                }

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // SaveGame strips the blank row from msgList; onResume puts it back if the activity
        // returns.
        SaveGame();
        //断开服务器
        disconnect(msgListView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the loaded sounds; sp is not used after this.
        sp.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //确保空Msg在列表末尾，并滚动到最底端
        msgList.remove(blankmsg);
        msgList.add(blankmsg);
        adapter.notifyDataSetChanged();
        // Scrolls toward position size (one past the last row) with an 800 px top offset over 300
        // ms.
        msgListView.smoothScrollToPositionFromTop(msgList.size(), 800, 300);
    }

    private void SaveStory(){
        // The blank row is in this JSON unless send already ran and removed it, which happens only
        // when the server connection succeeded.
        String jsonmsg = new Gson().toJson(msgList);
        FileOutputStream fos = null;
        //不在外部保存
        try {
            // One private file per chapter, named after the chapter with "_s" appended;
            // MODE_PRIVATE replaces any earlier save of the same chapter.
            fos =openFileOutput((mystory.Filename+"_s"), MODE_PRIVATE);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            fos.write(jsonmsg.getBytes());

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null){
                    Log.d("GameActivity", "保存成功");
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    //保存当前的msgList和mystory数据

    private void SaveGame()
    {
        // The blank row is left out of the save; LoadGame appends the live blankmsg instance
        // instead, so later remove(blankmsg) calls still find it.
        msgList.remove(blankmsg);
        SharedPreferences.Editor editor=getSharedPreferences("Contents",MODE_PRIVATE).edit();
        Gson gson = new Gson();
        String json1=gson.toJson(msgList);
        editor.putString("MsgList",json1);
        String json2=gson.toJson(mystory);
        editor.putString("Mystory",json2);
        // LoadGame checks this flag first; without it any stored lists are ignored and the
        // prologue starts.
        editor.putBoolean("NotFirstGame",true);
        // apply writes asynchronously, so onStop does not block on disk.
        editor.apply();
    }
    //读取保存的msgList和mystory数据
    private void LoadGame()
    {
        SharedPreferences prefs=getSharedPreferences("Contents",MODE_PRIVATE);
        //通过存在的数据来选定对话框开启位置
        if(prefs.getBoolean("NotFirstGame",false))//确保不是第一次
        {
            String jsonmsg=prefs.getString("MsgList",null);
            if(jsonmsg!=null) {
                Gson gson=new Gson();
                // The TypeToken keeps the generic element type so Gson builds Msg objects rather
                // than maps.
                msgList = gson.fromJson(jsonmsg, new TypeToken<List<Msg>>() {}.getType());
                msgList.add(blankmsg);
                String jsonstory=prefs.getString("Mystory",null);
                if(jsonstory!=null)
                {
                    mystory = gson.fromJson(jsonstory, new TypeToken<Story>() {}.getType());
                    // Rebuilds the button labels and dialogType from the restored story, since
                    // neither is saved.
                    DialogIntent();
                    return;
                }
            }
        }
        //如果第一次或者没有就重新读取序章数据
        initMsgsFirstTime("P");

    }


    //DialogIntent涉及到对话框开启的逻辑，以及按钮上的显示
    private void DialogIntent(){
        // dialogType drives every button handler: 0 ends the chapter, 3 offers A/B/C choices, 4
        // and the unfinished 2 case offer X/Y/Z choices, and -1 leaves the buttons as they are.
        dialogType=mystory.LoadNextIndex();
        // -1 changes nothing, so labels and dialogType stay as they were and the buttons keep
        // their previous behaviour.
        if (dialogType == -1) {
            //没有后续对话框时不做处理
        }
        //如果本章结束
        else if (dialogType == 0) {

            // Only sendZ keeps text at chapter end, so the other three handlers ignore clicks.
            send.setText("");
            sendA.setText("");
            sendB.setText("");
            // "E" is the last chapter and has no successor in Chapterchange, so it gets the
            // back-to-menu label.
            if(mystory.Filename.equals("E"))
                sendZ.setText("返回主菜单");
            else
                sendZ.setText("开启下一章");
            //立即连接
            connect(msgListView);

        }
        //如果接下来为选项
        else if (dialogType == 3) {
            send.setText("");

            sendA.setText(mystory.GetContent(mystory.Aindex));
            sendB.setText(mystory.GetContent(mystory.Bindex));
            //C
            if (mystory.Cindex != -1) {
                sendZ.setText(mystory.GetContent(mystory.Cindex));
            } else {
                sendZ.setText("");
            }
        }
        //如果接下来为未选过的选择项
        else if (dialogType == 4) {
            send.setText("");
            //为未选过的选择项开启提示框
            sendA.setText(mystory.GetContent(mystory.Xindex));
            sendB.setText(mystory.GetContent(mystory.Yindex));
            sendZ.setText(mystory.GetContent(mystory.Zindex));

            // All three options start unanswered; each X, Y or Z click clears one flag and
            // disables its button.
            mystory.XYZ[0]=true;
            mystory.XYZ[1]=true;
            mystory.XYZ[2]=true;
        }
        else if(dialogType == 2 && (mystory.XYZ[0]||mystory.XYZ[1]||mystory.XYZ[2])){
            //未选完
            send.setText("");

            sendA.setText(mystory.GetContent(mystory.Xindex));
            sendB.setText(mystory.GetContent(mystory.Yindex));
            sendZ.setText(mystory.GetContent(mystory.Zindex));
            // Any value other than 3 sends the A, B and Z handlers down their X, Y, Z branch, so 4
            // reuses that path.
            dialogType=4;
        }
        else{
            send.setText("点击此处以继续");
            sendA.setText("");
            sendB.setText("");
            sendZ.setText("");


            //选项全部选完后恢复按钮状态
            if(dialogType==2&&(!mystory.XYZ[0])&&(!mystory.XYZ[1])&&(!mystory.XYZ[2])){
                sendB.setEnabled(true);
                sendB.setActivated(false);
                sendA.setEnabled(true);
                sendA.setActivated(false);
                sendZ.setEnabled(true);
                sendZ.setActivated(false);
            }
            // Every remaining type ends as 2 here, e.g. a value of 1 from LoadNextIndex shows the
            // continue label and stores 2.
            dialogType=2;
        }
    }

    //构建对话框
    private void BuildDialog(String sMessage, String sName,String fileName) {
        //删掉最底的空msg
        msgList.remove(blankmsg);

        // The third Msg argument is 1 for the listed speaker names, 2 for "NONE" and 0 for anyone
        // else; it is passed on to MsgAdapter.
        if (sName.equals("John")) {
            msgList.add(new Msg(sMessage, sName, 1, fileName));
        }
        else if (sName.equals("NONE"))
        {
            msgList.add(new Msg(sMessage, sName, 2, fileName));
        }
        else if (sName.equals("金")||sName.equals("雷"))
        {
            msgList.add(new Msg(sMessage, sName, 1, fileName));
        }
        else {
            msgList.add(new Msg(sMessage, sName, 0, fileName));
        }
        //添加最后一个空消息框
        msgList.add(blankmsg);
        //每插入一条消息，更新适配器中数组的显示
        adapter.notifyDataSetChanged();
        //调整移动列表至最底端
        msgListView.smoothScrollToPositionFromTop(msgList.size(), 800, 300);


        //添加动画效果
        ObjectAnimator oa = ObjectAnimator.ofFloat(getLastView(msgListView), "alpha",0.0f, 1.0f);

        oa.setDuration(300);
        oa.start();

    }

    public View getLastView(ListView listView){
        // Example: first visible position 5 with 4 child views gives last position 8, which is
        // child index 3 within the ListView.
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getChildCount() + firstVisiblePosition -1;//-1，因为在ListView的getChildAt(position)方法中，第一个子view从0开始
        View view;
        if (lastVisiblePosition >= firstVisiblePosition && lastVisiblePosition <= lastVisiblePosition ) {
            view = listView.getChildAt(lastVisiblePosition  - firstVisiblePosition);
        } else {
            // With no child views the computed position is first minus one, and this branch asks
            // the adapter to build a detached view for that position.
            view = listView.getAdapter().getView(lastVisiblePosition , null, listView);
        }
        return view;
    }

    //初始化界面,输入为每个章节的模板名
    private void initMsgsFirstTime(String filename) {
        // ReadInfo loads the named chapter into the story; nextindex is then reset so the chapter
        // opens at entry 0.
        mystory.ReadInfo(getApplicationContext(),filename);

        mystory.nextindex=0;
        String sMessage=mystory.GetContent(mystory.nextindex);
        String sName=mystory.GetSubject(mystory.nextindex);
        String fileName=mystory.Filename;

        mystory.currentindex=mystory.nextindex;

        // Uses the same speaker-to-type mapping as BuildDialog, except that only "John" maps to 1
        // here.
        if (sName.equals("John")) {
            msgList.add(new Msg(sMessage, sName, 1, fileName));
        }
        else if (sName.equals("NONE"))
        {
            msgList.add(new Msg(sMessage, sName, 2, fileName));
        }
        else {
            msgList.add(new Msg(sMessage, sName, 0, fileName));
        }
        //添加最后一个空消息框
        msgList.add(blankmsg);
        //设置后续对话框
            DialogIntent();

    }

    //连接服务器
    public void connect(View view) {
        // Resetting to null marks the attempt as pending until connectService or receiveMsg sets a
        // result.
        receiveMsg = null;
        mExecutorService.execute(new connectService());
    }


    //发送聊天内容
    public void send(View view) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_MM_SS");
        Date myDate=new Date();
        String myDateString = format.format(myDate);
        //发送信息前，先删除早前就有的空Msg，确保最后才是空Msg
        msgList.remove(blankmsg);
        //Msg 序列化
        String jsonmsg = new Gson().toJson(msgList);
        //序列化的人物对象发送出去
        mExecutorService.execute(new sendService(jsonmsg));

    }


    //断开服务器
    public void disconnect(View view) {
        mExecutorService.execute(new sendService("0"));

    }


    protected class connectService implements Runnable {
        @Override
        public void run() {
            Socket socket;
            try {
                // Uses the "Server" preference when one is stored, otherwise HOST, on port 50000.
                socket = new Socket(getSharedPreferences("Contents",MODE_PRIVATE).getString("Server",HOST), PORT);
                // A 10-second read timeout makes readLine throw when the server stays silent,
                // which ends receiveMsg; with no line read yet, that counts as no connection.
                socket.setSoTimeout(10000);
                //客户端发送消息的示例
                printWriter = new PrintWriter(new BufferedWriter(
                        new OutputStreamWriter(socket.getOutputStream(), "UTF-8")),
                        true);
                //服务器发送消息的实例
                in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));

                // Blocks this pool thread reading server lines until the stream ends or the read
                // times out.
                receiveMsg();
            } catch (Exception e) {
                Log.e(TAG, "connectService:" + e.getMessage());
                // Any failure to open the socket marks the attempt as failed; the next-chapter tap
                // then skips sending but still saves and advances.
                receiveMsg="noconnection";
            }
        }
    }

    private void receiveMsg() {
        String line;
        try {
            //读到流末尾时结束
            while ((line = in.readLine()) != null) {
                // Each line overwrites the previous one; the next-chapter handler only checks that
                // a value exists and is not "noconnection".
                receiveMsg = line;
                Log.d(TAG, "receiveMsg:" + receiveMsg);
                //消息返回主线程，UI更新
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        } catch (IOException e) {
            Log.e(TAG, "receiveMsg: ");
            e.printStackTrace();
        }
        // A server that closed or timed out before sending a line counts as no connection.
        if (receiveMsg == null)
            receiveMsg = "noconnection";
    }
    /**
     * Carries one line of text to write on a pool thread.
     */
    private class sendService implements Runnable {

        private String msg;

        sendService(String msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            // PrintWriter does not throw on write errors, so a broken connection fails silently
            // here.
            if (printWriter != null)
                printWriter.println(msg);
        }
    }

    //ui设置函数
    void Titlepageset(){
        // Maps the chapter name to its title image, heading and subtitle; an unlisted name leaves
        // whatever was shown before.
        if(mystory.Filename.equals("P")){
            titlepage.setImageResource(R.drawable.zhensuo);
            titlechapter.setText("序幕");
            contentchapter.setText("");
        }
        else if(mystory.Filename.equals("C1A")){
            titlepage.setImageResource(R.drawable.zangli);
            titlechapter.setText("第一章");
            contentchapter.setText("失控");
        }
        else if(mystory.Filename.equals("C2A")){
            titlepage.setImageResource(R.drawable.gudong);
            titlechapter.setText("第二章");
            contentchapter.setText("新与旧");
        }
        else if(mystory.Filename.equals("C3A")){
            titlepage.setImageResource(R.drawable.jiuba);
            titlechapter.setText("第三章");
            contentchapter.setText("不被认可的爱");
        }
        else if(mystory.Filename.equals("C4A")){
            titlepage.setImageResource(R.drawable.gongyu);
            titlechapter.setText("第四章");
            contentchapter.setText("各自的烦恼");
        }
        else if(mystory.Filename.equals("C5A")){
            titlepage.setImageResource(R.drawable.yanjiusuo);
            titlechapter.setText("第五章");
            contentchapter.setText("渺小人类的思考");
        }
        else if(mystory.Filename.equals("E")){
            titlepage.setImageResource(R.drawable.kaifazhe);
            titlechapter.setText("");
            contentchapter.setText("开发者小剧场");
        }
        //让clear之后的两个框也显示相同内容
        titlechapter0.setText(titlechapter.getText());
        contentchapter0.setText(contentchapter.getText());

    }
    /**
     * A fixed chain P, C1A, C2A, C3A, C4A, C5A, E; "E" has no successor, so nothing is loaded for
     * it and the list stays empty.
     */
    void Chapterchange(){
        if(mystory.Filename.equals("P")){
            initMsgsFirstTime("C1A");
        }
        else if(mystory.Filename.equals("C1A")){
            initMsgsFirstTime("C2A");
        }
        else if(mystory.Filename.equals("C2A")){
            initMsgsFirstTime("C3A");
        }
        else if(mystory.Filename.equals("C3A")){
            initMsgsFirstTime("C4A");
        }
        else if(mystory.Filename.equals("C4A")){
            initMsgsFirstTime("C5A");
        }
        else if(mystory.Filename.equals("C5A")){
            initMsgsFirstTime("E");
        }
    }
}
