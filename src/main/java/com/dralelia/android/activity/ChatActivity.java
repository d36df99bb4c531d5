/*
 * Shows a one-to-one chat between the signed-in user and a driver, whose phone comes from the
 * "phone" intent extra. History is read from the local SQLite "chat" table, filtered by the user's
 * phone from the "user_id" preferences and the driver's phone. Sending publishes a JSON message
 * through MqttService on a topic ending in the driver's phone, then appends the message to the
 * list and stores it in the table. Incoming ChatMessageEvent posts on EventBus trigger a full
 * reload from the table. initView relies on phone, sp and db, which initData sets.
 */
package com.dralelia.android.activity;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.branevan.carapp.R;
import com.branevan.carapp.service.MqttService;
import com.jzxiang.pickerview.utils.DatabaseHelper;
import com.dralelia.android.adapter.ChatAdapter;
import com.dralelia.model.entity.ChatMessage;
import com.dralelia.model.entity.ChatMessageEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_send;
    private ListView listView;
    private TextView tv_title;
    private ImageView iv_back;
    private EditText et_content;
    private List<ChatMessage> list;
    private ChatAdapter adapter;
    private SQLiteDatabase db;
    private DatabaseHelper dataBase;
    private SharedPreferences sp;
    private String phone;
    /**
     * Public static flag for whether this screen is active: set true in initData and onResume, and
     * false in onStop and onDestroy.
     */
    public static boolean isShow = false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onViewClicked2(View view) {
    }

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {
    }


    @Override
    protected void initVariables() {

    }

    @Override
    protected void initData() {
        isShow = true;
        // If the extra is missing, phone is null and the masking in initView throws.
        phone = getIntent().getStringExtra("phone");
        dataBase = new DatabaseHelper(this);     // 创建并初始化数据库
        db = dataBase.getReadableDatabase();
        sp = getSharedPreferences("user_id", Context.MODE_PRIVATE);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.listView);
        btn_send = findViewById(R.id.btn_send);
        et_content = findViewById(R.id.et_content);
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        // Keeps characters 0–2 and 7–10 and masks the rest, e.g. "12345678901" becomes
        // "123****8901"; a phone shorter than 11 characters throws
        // StringIndexOutOfBoundsException.
        tv_title.setText(phone.subSequence(0, 3) + "****" + phone.subSequence(7, 11));
        btn_send.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        list = new ArrayList<>();
        // History is loaded before the adapter is built, so the first display already shows stored
        // messages.
        selectDB();
        adapter = new ChatAdapter(this, list);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        // Scrolls to the newest message; with an empty list the position is -1.
        listView.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // Only exactly empty text is rejected; whitespace-only input is still sent.
                if (et_content.getText().toString().equals("")) {
                    Toast.makeText(ChatActivity.this, "请输入聊天内容", Toast.LENGTH_SHORT).show();
                } else {
                    // JSONObject.quote escapes the content. The payload time is raw milliseconds,
                    // while the list and table use the minute-precision formatted time. p_phone is
                    // empty if no user phone is stored.
                    MqttService.sendMessage("$lj.com/driver/" + phone, "{\"type\":\"200\",\"content\":" + JSONObject.quote(et_content.getText().toString()) +
                            ",\"time\":\"" + System.currentTimeMillis() +
                            "\",\"p_phone\":\"" + sp.getString("us_phone", "") + "\"}");
                    Date date = new Date(System.currentTimeMillis());
                    System.out.println(System.currentTimeMillis() + "");
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
                    // Type "send" and the formatted time match what addInfoDB stores, so a later
                    // reload rebuilds the same entry.
                    list.add(new ChatMessage(et_content.getText().toString(), "send", df.format(date)));
                    adapter.notifyDataSetChanged();
                    listView.setSelection(adapter.getCount() - 1);
                    addInfoDB("send", df.format(date), et_content.getText().toString(), phone);
                    et_content.setText("");
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Stores one message row keyed by the user's phone (p_phone) and the driver's phone (d_phone);
     * selectDB reads rows back by the same pair.
     */
    private void addInfoDB(String type, String time, String content, String dh) {
        ContentValues cv = new ContentValues();
        cv.put("time", time);
        cv.put("type", type);
        cv.put("content", content);
        cv.put("p_phone", sp.getString("us_phone", ""));
        cv.put("d_phone", dh);
        db.insert("chat", null, cv);
    }

    private void selectDB() {
        // With no stored user phone, the method returns without clearing, so the list keeps
        // whatever it already held.
        if (sp.getString("us_phone", "").equals("")) {
            return;
        }
        list.clear();
        // "yyyy-MM-dd HH:mm" strings sort alphabetically in date order, so ascending time is
        // chronological; messages within the same minute get no defined order from this clause.
        Cursor c = db.rawQuery(
                "select * from chat" + " where p_phone=? and d_phone=? order by time asc",
                new String[]{sp.getString("us_phone", ""), String.valueOf(phone)});
        try {
            // The loop runs getCount times, and each moveToNext advances one row.
            for (int i = 0; i < c.getCount(); i++) {
                if (c.moveToNext()) {
                    String time = c.getString(c.getColumnIndex("time"));
                    String type = c.getString(c.getColumnIndex("type"));
                    String content = c.getString(c.getColumnIndex("content"));
                    list.add(new ChatMessage(content, type, time));
                }
            }
        } finally {
            // Closing in finally releases the cursor even if reading a column throws.
            c.close();
        }
    }

    /**
     * Runs on the main thread, so the list and adapter can be changed directly. Because the method
     * reloads from the table, an incoming message appears only if it is already stored when this
     * runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ChatMessageArrived(ChatMessageEvent chatMessageEvent) {
        selectDB();
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
    }

    class ChatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first stops events from arriving while the database is being closed.
        EventBus.getDefault().unregister(this);
        isShow = false;
        db.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShow = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop clears the flag, and onResume sets it again when the screen returns.
        isShow = false;

    }
}
