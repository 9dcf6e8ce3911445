/*
 * Shows the main list for the signed-in user. onCreate reads phone, name and BFtype from
 * preferences, starts a MainListTask with phone and BFtype, attaches a MainListAdapter and shows a
 * loading dialog. Scroll, item and button events go to separate listener objects built with this
 * activity. refreshList redraws the list from items. Two back presses end the process, with a
 * delayed message to exitHandler sent after the first.
 */
package com.example.wf_help.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.wf_help.R;
import com.example.wf_help.image.ImageLoader;
import com.example.wf_help.dialog.LoadingDialog;
import com.example.wf_help.task.MainListTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainActivity extends Activity {
    ListView listView;
    Button notifyButton, settingsButton;
    TextView titleView;
    MainListTask listTask;
    public LoadingDialog loadingDialog;
    boolean firstLoad = true;
    public boolean refreshing = false;
    boolean loading = false;
    public List items;
    public int page = 1;
    int pageCount = 0;
    /**
     * Static, so every instance shares it and it keeps its value while the class stays loaded.
     */
    static boolean exitPressed = false;
    String phone, userName;
    String BFtype;
    SharedPreferences phonePrefs, namePrefs;
    MainActivity self;
    private MainListAdapter adapter;
    String tagA = "";
    String tagB = "";
    SharedPreferences bfTypePrefs;
    /**
     * Counts whole calendar days from date to today. Both are cut to midnight by formatting and
     * reparsing as yyyy-MM-dd, then the millisecond gap is divided by 86,400,000. A date two days
     * back gives 2, today gives 0, and a future date gives a negative count.
     */
    public static int daysBetween(Date date) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        date = sdf.parse(sdf.format(date));

        Date now = sdf.parse(sdf.format(new Date()));

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        long timeBegin = cal.getTimeInMillis();

        cal.setTime(now);

        long timeEnd = cal.getTimeInMillis();

        return Integer.parseInt(String.valueOf((timeEnd - timeBegin) / (24 * 3600 * 1000)));
    }

    // 退出提示超时后重置标志
    static void resetExitPressed() {
        // Clearing the flag makes the next back press only warn again.
        exitPressed = false;
    }


    /**
     * Unless refreshing is set, items is emptied. pageCount then takes the current size, the
     * adapter is told to redraw, and loading is cleared.
     */
    public final void refreshList() {
        int count = items.size();

        if (count >= 0) {
            if (refreshing == false) {
                items.clear();
            }
            pageCount = items.size();
            adapter.notifyDataSetChanged();
            loading = false;
        }
    }

    /**
     * Receives the delayed message sent after the first back press.
     */
    Handler exitHandler = new MainRefreshHandler(this);

    ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题
        setContentView(R.layout.activity_main);
        phonePrefs = getSharedPreferences("phone", Context.MODE_PRIVATE);
        phone = phonePrefs.getString("phone", "");
        namePrefs = getSharedPreferences("name", Context.MODE_PRIVATE);// MODE_PRIVATE 说明该 SharedPreferences 数据只能被本应用程序读、写
        userName = namePrefs.getString("name", "");

        bfTypePrefs = getSharedPreferences("BFtype", Context.MODE_PRIVATE);
        BFtype = bfTypePrefs.getString("BFtype", "");

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("五峰帮扶");
        if (imageLoader == null) {
            imageLoader = new ImageLoader(getApplicationContext());
        }
        items = new ArrayList();

        self = this;
        adapter = new MainListAdapter(this);
        notifyButton = (Button) findViewById(R.id.returns);
        notifyButton.setText("通知");
        // The notify button is shown only when the stored BFtype is "1".
        if (BFtype.equals("1")) {
            notifyButton.setVisibility(View.VISIBLE);
        } else {
            notifyButton.setVisibility(View.GONE);
        }
        notifyButton.setOnClickListener(new MainOpenTzxxClickListener(this));


        settingsButton = (Button) findViewById(R.id.btn_set);
        settingsButton.setText("设置");
        settingsButton.setVisibility(View.VISIBLE);

        settingsButton.setOnClickListener(new MainOpenSetClickListener(this));

        // The task starts before the list view gets its adapter; items is cleared and the adapter
        // set before the loading dialog appears.
        listTask = new MainListTask(self, phone, BFtype);
        listTask.execute(new String[0]);

        listView = (ListView) findViewById(R.id.List1);
        listView.setOnScrollListener(new MainScrollListener(this));

        items.clear();
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        loadingDialog = new LoadingDialog(self);
        loadingDialog.show();

        listView.setOnItemClickListener(new MainItemClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press sets exitPressed, shows a hint and queues message 0 to exitHandler
        // after 2000 ms. A second press while the flag is still set finishes the activity and
        // calls System.exit(0). Back is never passed to the superclass, so the default back action
        // does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 两次按下返回键退出程序
            if (!exitPressed) {
                exitPressed = true;
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitHandler.sendEmptyMessageDelayed(0, 2000);
            } else {
                finish();
                System.exit(0);
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
