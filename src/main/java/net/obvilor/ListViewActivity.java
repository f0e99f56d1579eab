package net.obvilor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import net.obvilor.entity.AppInfo;
import net.obvilor.tools.LogTools;
import net.obvilor.tools.SharedPreferencesTools;
import net.obvilor.util.AdOnJsonUtil;
import net.obvilor.util.AdOnUrlUtil;
import net.obvilor.util.IOUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class ListViewActivity extends Activity {
	private final String TAG = "ListViewActivity";
	private Button returnButton;
	ListView list;
    ArrayList arrayList;
    ProgressDialog dialog;
    private static final int GETDATA_SUCCESS = 100;
    ListViewActivity$DataAdapter adapter = null;
    private LinearLayout mainLayout;
    String appKey;
    ObviLor credit;
    private Boolean flag = true;
    
    private Drawable buttonImage(String filename) {        
    	Drawable image = null;
        try {
            InputStream is = getResources().getAssets().open(filename);
            image = new BitmapDrawable(is);
            is.close();
        } catch (IOException e) { 
        	e.printStackTrace(); 
        }
		return image; 
    }
    
    final void getData() {
       JSONArray result = null;
       arrayList = new ArrayList();
	   try {
		   	String json = AdOnJsonUtil.getIntegralWall(this, appKey).toString();
		   	LogTools.i(TAG, "json > " + json);
			String jsonResult = IOUtils.instance().connectJSONServer(this, json, AdOnUrlUtil.getIntegralWall(), appKey);
			LogTools.i(TAG, "result > " + jsonResult);
			if (jsonResult != null) {
				result = new JSONArray(jsonResult);
	       		int count = result.length();
	       		for(int i=0; i<count; i++){
	       			AppInfo app =new AppInfo(this, result.getJSONObject(i));
	       			arrayList.add(app);
	       		}  
				SharedPreferencesTools.setFirstEnterApp(this, ObviLor.FILENAME, "fisrtenter", "false");
	       	} 
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	
    } 
	
    Handler mHandler = new ListHandler(this);
    
    private TextView titleTextView;
    private RelativeLayout titleLayout;
    private LinearLayout linear_return;
    private LinearLayout linear_textview;
    private LinearLayout linear_title;
    private TextView titleText;
    
    private void init() {
    	Intent intent = getIntent();
    	appKey = intent.getStringExtra("appKey");
    	
		credit = ObviLor.getInitialize(this, appKey);
		
		mainLayout = new LinearLayout(this);
		mainLayout.setBackgroundColor(Color.WHITE);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		
		titleLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams rl_title_par = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		titleLayout.setBackgroundDrawable(buttonImage("appdetail.png"));
		
		linear_return = new LinearLayout(this);
		linear_textview = new LinearLayout(this);
	
		returnButton = new Button(this);
		returnButton.setBackgroundDrawable(buttonImage("returnbutton.png"));	
		returnButton.setText("返回");
		returnButton.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams rl_l_button_par = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rl_l_button_par.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rl_l_button_par.addRule(RelativeLayout.CENTER_VERTICAL);
		LinearLayout.LayoutParams line_return_par = new LinearLayout.LayoutParams(48, 48);
		line_return_par.topMargin = 3;
		line_return_par.rightMargin = 3;
		line_return_par.leftMargin = 10;
		line_return_par.bottomMargin = 3;
		linear_return.addView(returnButton, line_return_par);
		titleLayout.addView(linear_return, rl_l_button_par);
		
		titleTextView = new TextView(this);
		titleTextView.setTextSize(25);
		titleTextView.setTextColor(Color.BLACK);
		titleTextView.setText("马上赚取积分");
		RelativeLayout.LayoutParams rl_middle_text_par = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rl_middle_text_par.addRule(RelativeLayout.CENTER_IN_PARENT);		
		LinearLayout.LayoutParams linear_title_text_par = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linear_textview.addView(titleTextView, linear_title_text_par);
		
		titleLayout.addView(linear_textview, rl_middle_text_par);
		mainLayout.addView(titleLayout, rl_title_par);
		
        list = new ListView(this);
        list.setDrawSelectorOnTop(false);  
        list.setFocusable(false);
        list.setBackgroundColor(Color.WHITE);
        list.setCacheColorHint(0);
        list.setOnItemClickListener(new ListItemClickListener(this));    
        LayoutParams list_par = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        
        mainLayout.addView(list, list_par);
        setContentView(mainLayout, list_par);
        if(dialog!=null)
        	dialog.cancel();

        dialog = ProgressDialog.show(this, "提示", "正在获取数据...");
		Thread mThread = new Thread(new DataLoadRunnable(this));
		mThread.start();
				
		returnButton.setOnClickListener(new ListReturnClickListener(this));          
    }
    
    public static boolean isConnect(Context context) {
        try {
            ConnectivityManager _connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (_connectivityManager != null) {
                NetworkInfo netWorkInfo =
                    _connectivityManager.getActiveNetworkInfo();
                if (netWorkInfo != null
                    && netWorkInfo.isConnected() ) {
                    if (netWorkInfo.getState() ==
                        NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception se) {
        	Log.v("error", "" +se.toString());
        }
        return false;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(!isConnect(this))
        	new AlertDialog.Builder(this).setTitle("网络错误").setMessage("网络连接失败，请确认网络连接").setPositiveButton("确定",new NetworkErrorDialogListener(this)).show();
        init();
    }
    
    @Override
	protected void onRestart() {
		super.onRestart();		
		init();
	}
}
