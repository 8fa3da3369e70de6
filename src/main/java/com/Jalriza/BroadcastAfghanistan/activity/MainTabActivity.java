/*
 * Hosts four tabs (contents, favorites, nearest, player) in a TabHost and draws its own tab bar as
 * a GridView of image buttons. The button images are cut from two strip bitmaps that are scaled to
 * the screen. Every tab change goes through SwitchActivity, which sets the bar background and
 * button focus and selects the TabHost tab by tag. Child tab activities reach this host through
 * the static instance to switch tabs or open the exit dialog. When started with the isPlaying
 * extra, it opens on the player tab.
 */
package com.Jalriza.BroadcastAfghanistan.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.Toast;

import com.Jalriza.BroadcastAfghanistan.PlayerApplication;
import com.Jalriza.BroadcastAfghanistan.R;
import com.Jalriza.BroadcastAfghanistan.notification.NotificationExtend;
import com.Jalriza.BroadcastAfghanistan.tab.TabBtnAdapter;

public class MainTabActivity extends TabActivity {
    private GridView gvTopBar;
    /**
     * Per-tab button bitmaps, normal and pressed, where index i belongs to tab i.
     */
    private Bitmap[] imgIds, img_pressIds;
    private TabHost mHost;
    private TabBtnAdapter topImgAdapter;
    /**
     * Strips scaled to the screen; fillViews sizes the buttons from tabImgs after onCreate builds
     * it.
     */
    private Bitmap tabImgs,tabImgsPress;
    /** 页卡标题 */  
    private int[] strIds = new int[] { R.string.tab_conrents, R.string.tab_favorite,
                                      R.string.tab_nearest, R.string.tab_player };
    /**
     * Set in onCreate; lets child tab activities call SwitchActivity and showExitDialog.
     */
    public static MainTabActivity instance;
    private DisplayMetrics dm = new DisplayMetrics();
    private PlayerApplication mPlayer;
    
    //判断是否正在播放
    private boolean isPlaying = false;
    
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.login_suc);
        instance = this;
        mPlayer = (PlayerApplication) getApplicationContext();
        // Each creation stores a new notification helper, bound to this activity, in the
        // application-wide static field.
        PlayerApplication.notification = new NotificationExtend(this);
        
        imgIds = new Bitmap[4];
        img_pressIds = new Bitmap[4];
        
        BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
 	    // Decodes at the images' raw pixel size with no density scaling, so the matrix below does
 	    // the only scaling.
 	    bfoOptions.inScaled = false;
 	    
        Bitmap tmpTabImgs = BitmapFactory.decodeResource(getResources(), R.drawable.tabs1, bfoOptions);
        Bitmap tmpTabImgsPress = BitmapFactory.decodeResource(getResources(), R.drawable.tabs2, bfoOptions);
        
        int width = tmpTabImgs.getWidth(); 
 	    int height = tmpTabImgs.getHeight();
 	    
 	    int windH;
 	    int windW;
 	    
 	    getWindowManager().getDefaultDisplay().getMetrics(dm);
 	    // windH takes the longer screen side and windW the shorter, so scaling is against a
 	    // 480x800 portrait reference in either orientation.
 	    if(dm.widthPixels > dm.heightPixels){
 	    	windH = dm.widthPixels;
 	    } else {
 	    	windH = dm.heightPixels;
 	    }
 	   
 	    if(dm.heightPixels < dm.widthPixels){
 	    	windW = dm.heightPixels;
 	    }else{
 	    	windW = dm.widthPixels;
 	    }
 	   
 	    // For example, a 1280x720 landscape screen gives windW 720 and windH 1280, so scaleWidth
 	    // is 1.5 and scaleHeight is 1.6.
 	    float scaleWidth = (float)windW/480;
 	    float scaleHeight = (float)windH/800;
	    Matrix matrix1 = new Matrix(); 
	    matrix1.postScale(scaleWidth, scaleHeight);
	    tabImgs = Bitmap.createBitmap(tmpTabImgs, 0, 0, width, height, matrix1, true);
	    tabImgsPress = Bitmap.createBitmap(tmpTabImgsPress, 0, 0, width, height, matrix1, true);
 	    
 	    int tabImgs_width = tabImgs.getWidth();
        int tabImgs_Height = tabImgs.getHeight();
        int tabImagsPress_width = tabImgsPress.getWidth();
        int tabImagsPress_height = tabImgsPress.getHeight();
        
        
        /*
	     * 切割成4张相等的
	    */
        for (int i = 0; i < imgIds.length; i++) {  
            // Slice i starts at i*w/4 and is w/4 wide, using integer division; for w = 482 the
            // starts are 0, 120, 241 and 361, each 120 wide, so the last slice ends at 481, inside
            // the strip.
            imgIds[i] = Bitmap.createBitmap(tabImgs, i * tabImgs_width / 4, 0,
                    tabImgs_width / 4, tabImgs_Height);

            img_pressIds[i] = Bitmap.createBitmap(tabImgsPress, i * tabImagsPress_width / 4, 
            		0, tabImagsPress_width / 4, tabImagsPress_height);
        }
        
        // fillViews and setupIntent must run before SwitchActivity, which uses topImgAdapter and
        // mHost.
        fillViews();
        setupIntent();
        
        Intent intent = getIntent();
		if (intent != null) {
			Bundle data = intent.getExtras();
			// Without the isPlaying extra set to true, the contents tab is shown first.
			if (data != null && data.getBoolean("isPlaying")) {
				isPlaying = true;
			}
		}
		
		if (isPlaying) {
			SwitchActivity(3);
		} else {
			SwitchActivity(0);
		}
    }
    
/**
 * 填充顶部tab背景等
 */
    private void fillViews()  
    {  
        gvTopBar = (GridView) findViewById(R.id.tab_gridview);  

        // One column per tab keeps all buttons on a single row.
        gvTopBar.setNumColumns(imgIds.length);  
        gvTopBar.setSelector(new ColorDrawable(Color.TRANSPARENT));//去除GridView在点击时的黄色背景  
        gvTopBar.setGravity(Gravity.CENTER); // 位置居中  
        gvTopBar.setVerticalSpacing(0);  
        
        // 生成按钮图片 
        int width = tabImgs.getWidth() / imgIds.length;
        // Each button is a quarter of the scaled strip's width and its full height, matching the
        // slices cut in onCreate.
        int height = tabImgs.getHeight();
        
        topImgAdapter = new TabBtnAdapter(this, imgIds, img_pressIds, width, height, strIds);  
        gvTopBar.setAdapter(topImgAdapter);  
          
        gvTopBar.setOnItemClickListener(new ItemClickEvent()); 
    }  
    
/**
 * 将需要显示的activity加入到tab中
 */
	private void setupIntent() {
		this.mHost = this.getTabHost();
		// The tag strings here must match the ones SwitchActivity passes to setCurrentTabByTag.
		mHost.addTab(buildTabSpec("tab_contents", R.string.tab_conrents,
				new Intent(this, ListGroupActivity.class)));
		mHost.addTab(buildTabSpec("tab_favorite", R.string.tab_favorite,
				new Intent(this, FavoriteActivity.class)));
		mHost.addTab(buildTabSpec("tab_nearest", R.string.tab_nearest,
				new Intent(this, NearestActivity.class)));
		mHost.addTab(buildTabSpec("tab_player", R.string.tab_player,
				new Intent(this, PlayerActivity.class)));

	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, final Intent content) {
    	return this.mHost.newTabSpec(tag).setIndicator(getString(resLabel))
    			.setContent(content);
	}
	
	/**
	 * 转向不同的activity
	 * @param id 0，1，2为标准，3为player
	 */
	public void SwitchActivity(int id)
	{
		// Ids outside 0 to 3 only set the list_bottom background; neither the tab nor the button
		// focus changes.
		setFocus(id);
        switch (id)
        {
            case 0:
                topImgAdapter.SetFocus(0);
                mHost.setCurrentTabByTag("tab_contents");
                break;

            case 1:
                topImgAdapter.SetFocus(1);
                mHost.setCurrentTabByTag("tab_favorite");
                break;

            case 2:
                topImgAdapter.SetFocus(2);
                mHost.setCurrentTabByTag("tab_nearest");
                break;

            case 3:
                topImgAdapter.SetFocus(3);
                mHost.setCurrentTabByTag("tab_player");
                break;
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	//根据按钮的序号设定背景颜色
	public void setFocus(int index)
	{
		// The player tab gets the play_bottom background and every other index gets list_bottom;
		// the old drawable is cleared first.
		if(3 == index)
		{
			gvTopBar.setBackgroundDrawable(null);
            gvTopBar.setBackgroundResource(R.drawable.play_bottom);
		}
		else
		{
			gvTopBar.setBackgroundDrawable(null);
			gvTopBar.setBackgroundResource(R.drawable.list_bottom);
		}
	}
	
	 /** 
     * 标题栏按钮点击监听 
     */  
    class ItemClickEvent implements AdapterView.OnItemClickListener  
    {  
        @Override  
        public void onItemClick(AdapterView<?> parent, View view, int position,
        		long id)  
        {  
        	// The player tab opens only when PlayerActivity.instance is non-null; otherwise a
        	// short toast is shown and the tab stays unchanged.
        	if (3 == position) {
        		if (PlayerActivity.instance != null) {
        			// Grid positions equal SwitchActivity ids because the buttons are laid out in
        			// tab order.
        			SwitchActivity(position);
        		} else {
        			Toast.makeText(MainTabActivity.this, R.string.toast_noplaying, Toast.LENGTH_SHORT).show();
        		}
        	} else {
        		SwitchActivity(position);
        	}
        }  

    } 
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
		 Log.v("MainTabActivity", "back key down------------");
		 // Only logs; every key gets default handling.
		 return super.onKeyDown(keyCode, event);
	}
    
    /**
     * FavoriteActivity calls this on Back or Menu; confirming stops the player through
     * mPlayer.exit and then finishes this host, and cancelling only closes the dialog.
     */
    public void showExitDialog() {
    	new AlertDialog.Builder(this)
		.setTitle(R.string.exit_dialog_tile)
		.setMessage(R.string.exit_dialog_message)
		.setPositiveButton(R.string.exit_dialog_positive,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mPlayer.exit();
						MainTabActivity.this.finish();
					}
				})
		.setNegativeButton(R.string.exit_dialog_negative,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
    
}
