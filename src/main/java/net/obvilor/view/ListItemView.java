/*
 * Builds a list row entirely in code, with no layout XML: an icon column pinned left, a vertical
 * column on the right with an install button, a spinner and a second button, and three stacked
 * text lines filling the space between them. Every constructor funnels into init, which creates
 * each child and gives it a fixed public id. The ids let the relative-layout rules place the
 * middle column and let callers find children with findViewById. Button and row backgrounds are
 * read from bundled assets through buttonImage.
 */
package net.obvilor.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class ListItemView extends RelativeLayout{

	/**
	 * Kept so that init, which runs from the constructor, has a context for creating every child
	 * view.
	 */
	private Context context;

	/**
	 * Ids of the three container columns; RIGHT_OF and LEFT_OF in init refer to LINEAR_ICON and
	 * LINEAR_INSTALL_CREDIT.
	 */
	public static final int LINEAR_ICON = 1000;
	public static final int LINEAR_CONTENT= 1001;
	public static final int LINEAR_INSTALL_CREDIT = 1002;

	/**
	 * Ids of the leaf views, public so code holding the row can look each one up.
	 */
	public static final int IMAGE_ICON =2001;
	public static final int TEXT_NAME =2002;
	public static final int TEXT_CONTENT = 2003;
	public static final int TEXT_INSTALL_CREDIT = 2004;
	public static final int BTN_INSTALL = 2006;
	public static final int BTN_UNINSTALL = 2007;
	public static final int PROGRESSBAR = 2008;
	
	public static final String TAG = "ListItemView";

	private   LinearLayout linear_icon;
	private   LinearLayout linear_content;
	private   LinearLayout linear_install_credit;
	private   ImageView image_icon;
	private   TextView text_name;
	private   TextView text_content;
	private   TextView text_install_credit;
	private Button btn_install;
	private Button btn_uninstall;
	private ProgressBar progressBar;
	

			
	public ListItemView(Context context) {
		this(context, null);

	}

	public ListItemView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
		
	}

	/**
	 * All constructors end here, and context must be stored before init runs because init uses it
	 * for every child.
	 */
	public ListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context =context;
		init();
	}
	
	/**
	 * Decodes an asset image into a drawable, or returns null if opening it throws IOException, so
	 * a missing file leaves that view with no background rather than failing.
	 */
	private Drawable buttonImage(String assetFileName) {
		Drawable drawable = null;
		AssetManager assets = null;
		InputStream inputStream = null;
		try{
		    assets = getResources().getAssets();
		    inputStream = assets.open(assetFileName);
		    drawable = new BitmapDrawable(inputStream);
		    inputStream.close();
		} catch (IOException e1) {
		    e1.printStackTrace();
		}
		return drawable;
	}
	
	/**
	 * Only the name view has a getter; other children are reached through their id constants.
	 */
	public TextView getTextName(){
		return text_name;
	}

	public void init(){
		
		linear_icon = new LinearLayout(context);
		linear_icon.setId(LINEAR_ICON);
				
		linear_content =new LinearLayout(context);
		linear_content.setId(LINEAR_CONTENT);
		
		linear_install_credit = new LinearLayout(context);
		linear_install_credit.setId(LINEAR_INSTALL_CREDIT);
		
		
		image_icon = new ImageView(context);
		image_icon.setId(IMAGE_ICON);
		
		RelativeLayout.LayoutParams linear_icon_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// ALIGN_PARENT_LEFT with CENTER_VERTICAL keeps the icon column at the left edge, centred
		// in the row's height.
		linear_icon_params.addRule(ALIGN_PARENT_LEFT);
		linear_icon_params.addRule(CENTER_VERTICAL);
		@SuppressWarnings("deprecation")
		LinearLayout.LayoutParams image_params = new LinearLayout.LayoutParams(80,80);
		image_params.topMargin = 3;
		image_params.rightMargin = 3;
		image_params.leftMargin = 3;
		image_params.bottomMargin=3;
		linear_icon.addView(image_icon,image_params);
		
		addView(linear_icon,linear_icon_params);
		
		btn_install = new Button(context);
		btn_install.setId(BTN_INSTALL);
		btn_install.setBackgroundDrawable(buttonImage("btn_install.png"));
		// A non-focusable button does not take focus, so focus can stay with the enclosing row.
		btn_install.setFocusable(false);
		btn_install.setText("安装");
		btn_install.setPadding(0, 0, 0, 0);
		
		
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleInverse);
		progressBar.setId(PROGRESSBAR);
		// The spinner and the second button start GONE, taking no space, so at first the right
		// column shows only the install button.
		progressBar.setVisibility(View.GONE);
		
		btn_uninstall = new Button(context);
		btn_uninstall.setId(BTN_UNINSTALL);
		btn_uninstall.setBackgroundDrawable(buttonImage("btn_uninstall.png"));
		btn_uninstall.setVisibility(View.GONE);
		btn_uninstall.setText("打开");
		
		RelativeLayout.LayoutParams linear_install_credit_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linear_install_credit_params.addRule(ALIGN_PARENT_RIGHT);
		linear_install_credit_params.addRule(CENTER_VERTICAL);
		
		// The install button is 48 by 48 pixels while the second button is 80 by 80, so switching
		// which one is visible changes the column's height.
		LinearLayout.LayoutParams btn_install_params = new LinearLayout.LayoutParams(48, 48);
		btn_install_params.topMargin = 2;
		btn_install_params.rightMargin = 10;
		btn_install_params.leftMargin = 3;
	
		LinearLayout.LayoutParams btn_uninstall_params = new LinearLayout.LayoutParams(80, 80);
		btn_uninstall_params.topMargin = 2;
		btn_uninstall_params.rightMargin = 10;
		btn_uninstall_params.leftMargin = 3;
		
		LinearLayout.LayoutParams progressBar_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressBar_params.topMargin = 2;
		progressBar_params.rightMargin = 6;
		progressBar_params.leftMargin = 6;

		
		// A vertical, centred column stacks whichever of the three views are visible in the middle
		// of the right edge.
		linear_install_credit.setGravity(Gravity.CENTER);
		linear_install_credit.setOrientation(LinearLayout.VERTICAL);
	
		
		linear_install_credit.addView(btn_install,btn_install_params);
		linear_install_credit.addView(progressBar, progressBar_params);
		linear_install_credit.addView(btn_uninstall, btn_uninstall_params);
		
		
		addView(linear_install_credit, linear_install_credit_params);
		
		
		text_name =new TextView(context);
		text_name.setTextColor(Color.BLACK);
		// setTextSize with a bare number uses scaled pixels, so 16 and 14 follow the user's
		// font-size setting.
		text_name.setTextSize(16);
		text_name.setId(TEXT_NAME);
		
		text_content = new TextView(context);
		// Colours are opaque ARGB values, with the alpha byte FF.
		text_content.setTextColor(0xFF333333);
		text_content.setTextSize(14);
		text_content.setId(TEXT_CONTENT);
		
		text_install_credit =new TextView(context);
		text_install_credit.setTextColor(0xFFDAA520);
		text_install_credit.setTextSize(14);
		text_install_credit.setId(TEXT_INSTALL_CREDIT);
		
		RelativeLayout.LayoutParams linear_content_params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// FILL_PARENT, bounded by RIGHT_OF the icon column and LEFT_OF the button column, lets the
		// text column take exactly the width left between them.
		linear_content_params.addRule(RIGHT_OF, LINEAR_ICON);
		linear_content_params.addRule(LEFT_OF, LINEAR_INSTALL_CREDIT);
	
		
		
		LinearLayout.LayoutParams text_params =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		text_params.topMargin=2;
		text_params.bottomMargin=2;
		
		
		
		linear_content.setOrientation(LinearLayout.VERTICAL);
		// One params object is shared by all three text views, so a later edit to its margins
		// would change every line.
		linear_content.addView(text_name, text_params);
		linear_content.addView(text_content, text_params);
		linear_content.addView(text_install_credit,text_params);
		
		addView(linear_content,linear_content_params); 
		
		// The row's own background also comes from the assets folder, and a failed load leaves the
		// row with none.
		setBackgroundDrawable(buttonImage("listitem.png"));
		
	
	}

	



}
