/*
 * Shows the detail screen for one offered app. It loads its layout by looking up resource ids by
 * name at run time and reads the AppInfo and key from the launching intent. It skins views with
 * images from the assets folder and fills the text fields. The two image views are filled later by
 * AsyncImageLoader through AppImageCallback and AppIconCallback, which write to the
 * package-visible view fields. DownloadClickListener and DownloadProgressListener also read app,
 * appKey and downLoadButton directly, so those fields must be set before the buttons can be
 * clicked.
 */
package net.obvilor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import net.obvilor.entity.AppInfo;
import net.obvilor.tools.AsyncImageLoader;

public class CreditDetail extends Activity {
    /**
     * app, the two image views, downLoadButton and appKey are package-visible because the callback
     * and listener classes in this package read them directly.
     */
    AppInfo app;
    ImageView appIconView;
    ImageView appImageView;
    Button downLoadButton;
    private TextView nameTextView;
    private TextView sizeTextView;
    private TextView detailTextView;
    private TextView descTextView;
    private TextView countTextView;
    private TextView wordsTextView;
    private Button returnButton;
    private RelativeLayout titleLayout;
    private LinearLayout ttLayout;
    private LinearLayout intrLayout;
    private RelativeLayout apprequestLayout;
    private LinearLayout downbuttonback;
    private ImageView appsafe;
    String appKey;
    
    /**
     * Opens an asset by file name and wraps it in a BitmapDrawable; on an IOException it logs the
     * error and returns null, which setBackgroundDrawable takes as "no background".
     */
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
     * Reads a public static int field by name through reflection, which is how generated R classes
     * expose resource ids, so lookups work without compiling against R. It returns -1 when the
     * class is null or the field is missing or unreadable, and it logs and swallows the exception.
     */
    public static int getResourceByName(Class clz,String pValueName) {
        Field tField;
        int outInt=-1;
        if (clz!=null) {
            try {
                tField=clz.getField(pValueName);
                if (tField!=null)
                    outInt=tField.getInt(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return outInt;
    } 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes come before setContentView, because requestWindowFeature must be
        // called before any content is added.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        try {
			// R$layout is the binary name of the nested R.layout class in the running package, so
			// the layout is found in whichever app bundles this code.
			int view_id = getResourceByName(Class.forName(getPackageName() + ".R$layout"), "creditdetail_view");
			setContentView(view_id);
			Intent intent = this.getIntent();				
			// The extras are expected to hold "appInfo" and "appKey" as ListItemClickListener puts
			// them.
			app = (AppInfo)intent.getExtras().get("appInfo");	
			appKey = intent.getExtras().getString("appKey");
			Class cls = Class.forName(getPackageName() + ".R$id");
			titleLayout=(RelativeLayout)findViewById(getResourceByName(cls, "titleLayout"));
			titleLayout.setBackgroundDrawable(buttonImage("appdetail.png"));
			ttLayout=(LinearLayout)findViewById(getResourceByName(cls, "ttLayout"));
			ttLayout.setBackgroundDrawable(buttonImage("appdetailitem.png"));
			intrLayout=(LinearLayout)findViewById(getResourceByName(cls, "intrLayout"));
			intrLayout.setBackgroundDrawable(buttonImage("appintr.png"));
			apprequestLayout=(RelativeLayout)findViewById(getResourceByName(cls, "apprequestLayout"));
			apprequestLayout.setBackgroundDrawable(buttonImage("apprequest.png"));
			downbuttonback=(LinearLayout)findViewById(getResourceByName(cls, "downbuttonback"));
			downbuttonback.setBackgroundDrawable(buttonImage("buttonback.png"));
			appsafe=(ImageView)findViewById(getResourceByName(cls, "appsafe"));
			appsafe.setBackgroundDrawable(buttonImage("safe.png"));
			appIconView = (ImageView)findViewById(getResourceByName(cls, "appIcon"));
            nameTextView = (TextView)findViewById(getResourceByName(cls, "appName"));
            sizeTextView = (TextView)findViewById(getResourceByName(cls, "appSize"));
            detailTextView = (TextView)findViewById(getResourceByName(cls, "appDetail"));
            descTextView = (TextView)findViewById(getResourceByName(cls, "appDesc"));
            appImageView = (ImageView)findViewById(getResourceByName(cls, "appImage"));
            countTextView = (TextView)findViewById(getResourceByName(cls, "appCount"));
            wordsTextView = (TextView)findViewById(getResourceByName(cls, "appWords"));
            returnButton = (Button)findViewById(getResourceByName(cls, "returnbutton"));
            downLoadButton = (Button)findViewById(getResourceByName(cls, "downloadButton"));
            downLoadButton.setBackgroundDrawable(buttonImage("buttonimage.png"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			finish();
			return;
		}
        returnButton.setBackgroundDrawable(buttonImage("returnbutton.png"));
        // One loader serves both requests; each callback writes only to its own view when its
        // drawable arrives.
        AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
        asyncImageLoader.loadDrawable(this, app.getAppImage(), new AppImageCallback(this));        
        asyncImageLoader.loadDrawable(this, app.getIconUrl(), new AppIconCallback(this));        
        nameTextView.setText(app.getAppName());
        // For example, a size of 3 yields the label followed by "3M".
        sizeTextView.setText("大小:" + app.getSize() + "M");
        descTextView.setText(app.getAppdetail());
        // The two ideographic spaces indent the first line of the paragraph.
        detailTextView.setText("　　" + app.getExplain());
        countTextView.setText("完成以上任务可以获得" + app.getCount() + "积分");
        wordsTextView.setText(app.getAppwords());
        downLoadButton.setOnClickListener(new DownloadClickListener(this));
        returnButton.setOnClickListener(new FinishClickListener(this));
    }
}
