package net.obvilor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import net.obvilor.entity.AppInfo;
import net.obvilor.tools.AsyncImageLoader;
import net.obvilor.tools.SharedPreferencesTools;
import net.obvilor.view.ListItemView;

public class ListViewActivity$DataAdapter extends ArrayAdapter {
	private HashMap viewMap = new HashMap();
	Context context;
	final ListViewActivity this$0;
	
	public ListViewActivity$DataAdapter(final ListViewActivity activity, Context context, int textViewResourceId, List objects) {
	   super(context, textViewResourceId, objects);
	   this.this$0 = activity;
	   this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {  
		  ListItemView linear_content = null; 
		  ListViewActivity$CreditListView mainListView = null; 
		  View currentView = (View) viewMap.get(position);
		  if (currentView == null) {
			  mainListView = new ListViewActivity$CreditListView();
			  AppInfo app = (AppInfo) getItem(position);
			  linear_content = new ListItemView(this$0); 				  
		      mainListView.image_icon = (ImageView)linear_content.findViewById(2001);
		      
		      AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		      asyncImageLoader.loadDrawable(this$0, app.getIconUrl(), new ListIconCallback(this, mainListView));	
			  mainListView.text_name = (TextView)linear_content.findViewById(2002);	
			  mainListView.text_name.setText(app.getAppName());
			  mainListView.text_content = (TextView)linear_content.findViewById(2003);	
			  mainListView.text_content.setText(app.getAppwords());
			  mainListView.text_install_credit = (TextView)linear_content.findViewById(2004);	
			  if(SharedPreferencesTools.getHaveInstallFlag(context, ObviLor.FILENAME, "haveinstallflag" + app.getPackageName()).equals("true")){
				  mainListView.text_install_credit.setText("您已经安装过，再安装一遍吧");
			  }else{
				  mainListView.text_install_credit.setText("完成任务可以获得 " + app.getCount() + " 积分");
			  }
			  mainListView.btn_install = (Button)linear_content.findViewById(2006);
			  mainListView.progressBar = (ProgressBar)linear_content.findViewById(2008);
			  mainListView.btn_uninstall = (Button)linear_content.findViewById(2007);
			  if(app.getIsInstall()){		
				  mainListView.text_install_credit = (TextView) linear_content.findViewById(2004);
				  if(SharedPreferencesTools.getSecondEnterFlag(context, ObviLor.FILENAME, "enterflag" + app.getAppId()).equals("true")){
					  mainListView.text_install_credit.setText("任务已经完成");
				  }else{
					  mainListView.text_install_credit.setText("第二天登陆可以再获得 " + app.getSecondentercount() + " 积分");
				  }
				  mainListView.btn_install.setVisibility(View.GONE);
				  mainListView.btn_uninstall.setVisibility(View.VISIBLE);
				  mainListView.btn_uninstall.setOnClickListener(new AppLaunchClickListener(this, app));
			  }else{
				  mainListView.btn_install.setOnClickListener(new CreditDetailClickListener(this, app));  
			  }				 
			  currentView = linear_content;
			  viewMap.put(position, currentView);			  
		  }
		  return currentView;
	}
}
