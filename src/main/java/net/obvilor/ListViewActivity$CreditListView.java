package net.obvilor;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ListViewActivity$CreditListView {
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
