/*
 * Shows the offer-wall list screen. init builds the whole layout in code, with a title bar and
 * return button above a ListView, then shows a progress dialog and starts DataLoadRunnable. That
 * job calls getData on a worker thread, sorts arrayList and posts GETDATA_SUCCESS to mHandler;
 * ListHandler then closes the dialog and binds a DataAdapter. Each row is built once per position.
 * It shows an icon, name and text, plus either an install button leading to CreditDetail or, for
 * installed apps, a launch button. init runs on both onCreate and onRestart, so returning to this
 * screen reloads the list.
 */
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
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.obvilor.entity.AppInfo;
import net.obvilor.tools.AsyncImageLoader;
import net.obvilor.tools.LogTools;
import net.obvilor.tools.SharedPreferencesTools;
import net.obvilor.util.AdOnJsonUtil;
import net.obvilor.util.AdOnUrlUtil;
import net.obvilor.util.IOUtils;
import net.obvilor.view.ListItemView;

import org.json.JSONArray;
import org.json.JSONException;

public class ListViewActivity extends Activity {
	private final String TAG = "ListViewActivity";
	private Button returnButton;
	ListView list;
    /**
     * Holds AppInfo items; the worker thread fills it in getData and the main thread later wraps
     * it in the adapter.
     */
    ArrayList arrayList;
    ProgressDialog dialog;
    /**
     * Message code sent by DataLoadRunnable and matched in ListHandler's switch.
     */
    static final int GETDATA_SUCCESS = 100;
    DataAdapter adapter = null;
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
    
    /**
     * Runs on the DataLoadRunnable worker thread because it does network I/O. It builds the
     * request body with AdOnJsonUtil, sends it to the integral wall URL through IOUtils, and
     * parses the reply as a JSON array with one AppInfo per element. A null reply leaves the list
     * empty; a JSONException partway through keeps the items parsed so far.
     */
    final void getData() {
       JSONArray result = null;
       // A fresh list on each call keeps items from an earlier load out; the adapter built
       // afterwards wraps this instance.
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
				// Reached only when every element has been parsed; getCreditList sets the same
				// preference back to "true" before opening this screen.
				SharedPreferencesTools.setFirstEnterApp(this, ObviLor.FILENAME, "fisrtenter", "false");
	       	} 
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	
    } 
	
    /**
     * Created while the activity is constructed on the main thread, so messages sent from the
     * worker thread are handled on the main thread.
     */
    Handler mHandler = new ListHandler(this);
    
    private TextView titleTextView;
    private RelativeLayout titleLayout;
    private LinearLayout linear_return;
    private LinearLayout linear_textview;
    private LinearLayout linear_title;
    private TextView titleText;
    
    /**
     * Reads appKey from the intent, then builds the views in code, so this screen needs no R
     * lookup.
     */
    private void init() {
    	Intent intent = getIntent();
    	appKey = intent.getStringExtra("appKey");
    	
		// getInitialize returns any existing instance unchanged, so the appKey passed here does
		// not replace the key ObviLor already holds.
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
		// The return button sits in a fixed 48 by 48 pixel box with 3-pixel margins on top, right
		// and bottom and 10 on the left.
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
        // A cache color hint of 0 is transparent, which keeps the white background from being
        // swapped for a solid fill while the list scrolls.
        list.setCacheColorHint(0);
        list.setOnItemClickListener(new ListItemClickListener(this));    
        LayoutParams list_par = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        
        mainLayout.addView(list, list_par);
        setContentView(mainLayout, list_par);
        // A dialog left from an earlier init, after onRestart, is cancelled before a new one is
        // shown, so only one loading dialog is on screen.
        if(dialog!=null)
        	dialog.cancel();

        dialog = ProgressDialog.show(this, "提示", "正在获取数据...");
		// Loading runs off the main thread; results come back through mHandler instead of the
		// worker touching views.
		Thread mThread = new Thread(new DataLoadRunnable(this));
		mThread.start();
				
		returnButton.setOnClickListener(new ListReturnClickListener(this));          
    }
    
    /**
     * Returns true only when an active network exists, reports itself connected and is in the
     * CONNECTED state. A missing ConnectivityManager, no active network or any exception gives
     * false.
     */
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
        // Without a connection the alert is shown, but init still runs, so loading is attempted
        // anyway.
        if(!isConnect(this))
        	new AlertDialog.Builder(this).setTitle("网络错误").setMessage("网络连接失败，请确认网络连接").setPositiveButton("确定",new NetworkErrorDialogListener(this)).show();
        init();
    }
    
    /**
     * Coming back to this screen, for example from CreditDetail, rebuilds the layout and reloads
     * the data, so the install states in the rows are read again.
     */
    @Override
	protected void onRestart() {
		super.onRestart();		
		init();
	}

	/**
	 * Builds each row's view once and keeps it in viewMap keyed by position, without reusing
	 * convertView. A new adapter is made for every load, so the cache lasts for one load.
	 */
	public static class DataAdapter extends ArrayAdapter {
		private HashMap viewMap = new HashMap();
		Context context;
		final ListViewActivity activity;
	
		public DataAdapter(final ListViewActivity activity, Context context, int textViewResourceId, List objects) {
		   super(context, textViewResourceId, objects);
		   this.activity = activity;
		   this.context = context;
		}
	
		/**
		 * The first call for a position builds a ListItemView, starts its icon load, and fills
		 * texts and buttons from the AppInfo and preferences. Later calls return that same view
		 * object.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {  
			  ListItemView linear_content = null; 
			  CreditListView mainListView = null; 
			  View currentView = (View) viewMap.get(position);
			  if (currentView == null) {
				  mainListView = new CreditListView();
				  AppInfo app = (AppInfo) getItem(position);
				  linear_content = new ListItemView(activity); 				  
			      mainListView.image_icon = (ImageView)linear_content.findViewById(ListItemView.IMAGE_ICON);
		      
			      AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
			      asyncImageLoader.loadDrawable(activity, app.getIconUrl(), new ListIconCallback(this, mainListView));	
				  mainListView.text_name = (TextView)linear_content.findViewById(ListItemView.TEXT_NAME);	
				  mainListView.text_name.setText(app.getAppName());
				  mainListView.text_content = (TextView)linear_content.findViewById(ListItemView.TEXT_CONTENT);	
				  mainListView.text_content.setText(app.getAppwords());
				  mainListView.text_install_credit = (TextView)linear_content.findViewById(ListItemView.TEXT_INSTALL_CREDIT);	
				  // When the "haveinstallflag" preference for this package is "true", the row
				  // shows the reinstall text. Otherwise it shows the credit offer; for example, a
				  // count of 20 puts " 20 " into that line.
				  if(SharedPreferencesTools.getHaveInstallFlag(context, ObviLor.FILENAME, "haveinstallflag" + app.getPackageName()).equals("true")){
					  mainListView.text_install_credit.setText("您已经安装过，再安装一遍吧");
				  }else{
					  mainListView.text_install_credit.setText("完成任务可以获得 " + app.getCount() + " 积分");
				  }
				  mainListView.btn_install = (Button)linear_content.findViewById(ListItemView.BTN_INSTALL);
				  mainListView.progressBar = (ProgressBar)linear_content.findViewById(ListItemView.PROGRESSBAR);
				  mainListView.btn_uninstall = (Button)linear_content.findViewById(ListItemView.BTN_UNINSTALL);
				  // For an installed app the credit line is overwritten. If "enterflag" plus the
				  // app id is "true", the task is shown as done; otherwise the line advertises the
				  // second-day count. The install button is hidden, and the other button is shown
				  // instead with an AppLaunchClickListener.
				  if(app.getIsInstall()){		
					  mainListView.text_install_credit = (TextView) linear_content.findViewById(ListItemView.TEXT_INSTALL_CREDIT);
					  if(SharedPreferencesTools.getSecondEnterFlag(context, ObviLor.FILENAME, "enterflag" + app.getAppId()).equals("true")){
						  mainListView.text_install_credit.setText("任务已经完成");
					  }else{
						  mainListView.text_install_credit.setText("第二天登陆可以再获得 " + app.getSecondentercount() + " 积分");
					  }
					  mainListView.btn_install.setVisibility(View.GONE);
					  mainListView.btn_uninstall.setVisibility(View.VISIBLE);
					  mainListView.btn_uninstall.setOnClickListener(new AppLaunchClickListener(this, app));
				  }else{
					  // Not yet installed: the install button opens the app's details through
					  // CreditDetailClickListener.
					  mainListView.btn_install.setOnClickListener(new CreditDetailClickListener(this, app));  
				  }				 
				  currentView = linear_content;
				  viewMap.put(position, currentView);			  
			  }
			  return currentView;
		}
	}

	/**
	 * Holds the views of one row; image_icon is handed to ListIconCallback so a loaded icon lands
	 * in the row that asked for it.
	 */
	public static class CreditListView {
		LinearLayout linear_content;
		LinearLayout linear_icon;
		LinearLayout linear_install_credit;   	
		ImageView image_icon;
		TextView text_name;
		TextView text_secondentercount;
		TextView text_content;
		TextView text_install_credit;   	
		ProgressBar progressBar;
		Button btn_install;
		Button btn_uninstall;
	}
}
