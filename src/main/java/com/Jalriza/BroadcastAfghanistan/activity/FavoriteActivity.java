package com.Jalriza.BroadcastAfghanistan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Jalriza.BroadcastAfghanistan.PlayerApplication;
import com.Jalriza.BroadcastAfghanistan.R;
import com.Jalriza.BroadcastAfghanistan.RadioItem;
import com.Jalriza.BroadcastAfghanistan.ad.LYAdManager;
import com.Jalriza.BroadcastAfghanistan.database.ToDoDBSave;

import java.io.InputStream;
import java.util.TreeSet;

/**
 * 功能：收藏列表界面
 *
 */
public class FavoriteActivity extends Activity{
	
	/**最大容量*/
	protected static final int maximum = 20;
	private ListView list; 
	/**
	 * Database id of the row picked for deletion; 0 means no row is picked, and both delete
	 * methods reset it to 0 after use.
	 */
	private int _id;
	private LYAdManager qzAdManager;

	
	public ToDoDBSave myToDoDB;
    /**
     * Where this cursor was left is never relied on: every reader repositions it before calling
     * getString or getInt.
     */
    public Cursor myCursor;
    public MyCustomAdapter mAdapter;
    /**
     * Set in onCreate to the most recently created instance.
     */
    public static FavoriteActivity instance;
    private PlayerApplication mPlayer;
    
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.main);
        addPoster();
        instance = this;
        mPlayer = (PlayerApplication)getApplicationContext();

    	myToDoDB = openDatabase();
    	
    	myCursor = myToDoDB.select();
    	
    	// With no cursor, the list, its listeners and the receiver are never set up;
    	// mReceiverRegistered stays false, so onDestroy skips unregistering.
    	if (myCursor == null) {
			return;
		}
    	myCursor.moveToFirst();
    		
        list = new ListView(this);  
        // A cache color hint of 0 (transparent) lets the list background show while scrolling.
        list.setCacheColorHint(0);
        
        Drawable  d = getResources().getDrawable(R.drawable.item_sepa);
        list.setDivider(d);//设置divider  
        list.setLongClickable(true);
        mAdapter = new MyCustomAdapter();  
        list.setAdapter(mAdapter);  
        RelativeLayout ll = (RelativeLayout) this.findViewById(R.id.linearLayoutListView);
        ll.addView(list);
        
		//点击播放该项
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Called only for its side effect: it moves the shared cursor to the tapped row,
				// so the getString calls below read that row.
				mAdapter.getItemId(position);
				// The column indexes 1 to 10 are passed in a fixed order that must match both the
				// table layout and the RadioItem constructor's parameter order.
				RadioItem temp = new RadioItem(myCursor.getString(7),myCursor.getString(1),
						myCursor.getString(4),myCursor.getString(2),
						myCursor.getString(8),myCursor.getString(5),
						myCursor.getString(9),myCursor.getString(6),
						myCursor.getString(10),myCursor.getString(3));
				
				mPlayer.setPlayingRadioItem(temp);
				mPlayer.play();
				
				// Id 3 selects the player tab in MainTabActivity.SwitchActivity.
				MainTabActivity.instance.SwitchActivity(3);
				qzAdManager.showAd_amF();
			}
        	
        });
        

        //长按显示删除菜单
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				showMenuDialog(position);
				qzAdManager.showAd_amF();
				// Returning true consumes the long press, so no click is delivered for it.
				return true ;
			}
        	
        });
        
        // Registered last, after mAdapter exists, because a matching broadcast calls
        // refreshListView, which uses mAdapter.
        registerBoradcastReceiver();
    }
    
    class MyCustomAdapter extends BaseAdapter {  
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_SEPARATOR = 0 ;
        private static final int TYPE_MAX_COUNT = TYPE_ITEM + 1 ;
        private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
        private LayoutInflater mInflater ;  
          
        public MyCustomAdapter() {  
            mInflater = (LayoutInflater) FavoriteActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);  
        }  

        @Override
        public int getItemViewType(int position) {
               // Every position is reported as TYPE_ITEM, so getView always inflates and binds
               // item_lev rows.
               return TYPE_ITEM ;
        }
        
        @Override  
        public int getCount() {  
            return myCursor == null?0:myCursor.getCount();
        }  

        @Override  
        public Object getItem(int position) {  
        	// Like getItemId, this only moves the shared cursor to position (moveToFirst, then a
        	// relative move) and returns null.
        	if (myCursor != null) 
        	{
            	myCursor.moveToFirst();
            	myCursor.move(position);
        	}
            return null;  
        }  

        @Override  
        public long getItemId(int position) {  
        	if (myCursor != null)
        	{
        		myCursor.moveToFirst();
        		myCursor.move(position);
        	}    
            return 0;  
        }  
          
        @Override  
        public View getView(int position, View convertView, ViewGroup parent) {  
        	// moveToFirst lands on row 0, then move(position) steps forward; for position 3 the
        	// cursor ends on row 3.
        	myCursor.moveToFirst();
        	if (position > 0) {
        		myCursor.move(position);
        	}    
            int type = getItemViewType(position); 
            // Only a missing view is inflated; a recycled view is reused as is, which works
            // because every row has the same type.
            if (convertView == null) {  
            	switch (type) {
                case TYPE_SEPARATOR: //列表目录
                	convertView = mInflater.inflate(R.layout.item_dir, null);
                     break ;
                case TYPE_ITEM: //列表项
                	convertView = mInflater.inflate(R.layout.item_lev, null);
                     break ;
                }  
            } 
            
            switch (type) {
                case TYPE_SEPARATOR: //列表目录
                     break ;
                case TYPE_ITEM:
                	// Column 2 holds a path inside the app's assets.
                	bindItem(FavoriteActivity.this, convertView, myCursor.getString(1),
                			myCursor.getString(3), myCursor.getString(6), myCursor.getString(2));
                     break ;
                }  
            return convertView;  
        }  
          
    }

    /**
     * Shows a station in an item_lev row. If opening or decoding the logo at logoPath in the
     * app's assets throws, the row's image is cleared and the default s0 image is set as the
     * background instead.
     */
    static void bindItem(Activity activity, View convertView, String title, String bandWidth,
    		String description, String logoPath) {
        ((TextView) convertView.findViewById(R.id.text)).setText(title);

        ((TextView) convertView.findViewById(R.id.labCount)).setText(bandWidth);
        ((TextView) convertView.findViewById(R.id.textDes)).setText(description);

        ImageView logoImg = ((ImageView) convertView.findViewById(R.id.radio_logo));
        try{
            AssetManager asm = activity.getAssets();
            InputStream is = asm.open(logoPath);
            logoImg.setImageBitmap(BitmapFactory.decodeStream(is));
            is.close();
        }catch(Exception e)
        {
            logoImg.setImageBitmap(null);
            logoImg.setBackgroundResource(R.drawable.s0) ;
        }
    }

	public void refreshListView()
	{
		// Closes the old cursor and database and opens new ones, so rows changed elsewhere show on
		// the next redraw.
		if (myCursor != null) {
			myCursor.close();
		}
		
		myToDoDB.close();
		myToDoDB = openDatabase();
		myCursor = myToDoDB.select();
		// If select returns null, myCursor stays null and getCount reports 0 whenever the list
		// next asks.
		if (myCursor != null) {
			myCursor.moveToFirst();
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Releases the ad view, cursor and database, then unregisters the receiver if onCreate got
		// as far as registering it.
		destoryPoster();
		
		if (myCursor != null) {
			myCursor.close();
		}
		
		myToDoDB.close();
		myCursor = null;
		myToDoDB = null;
		if (mReceiverRegistered) {
			unregisterReceiver(mBroadcastReceiver);
		}
		super.onDestroy();
	}

	/**
	 * onCreate calls this before its early return, so qzAdManager is set for the click listeners
	 * and for destoryPoster in onDestroy.
	 */
	private void addPoster()
	{
		qzAdManager = new LYAdManager();
		qzAdManager.initAd_am(this) ;
		qzAdManager.showAd_am(R.id.RelativeLayoutAds01) ;
	}
	
	private void destoryPoster()
	{
		qzAdManager.destoryAd_am();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		 Log.v("FavoriteActivity", "back key down-----------------");
		 // Back and Menu both open the host tab activity's exit dialog and are consumed; any other
		 // key gets default handling.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 MainTabActivity.instance.showExitDialog();
		 } else if (keyCode == KeyEvent.KEYCODE_MENU){
			 MainTabActivity.instance.showExitDialog();
		 } else {
			 return super.onKeyDown(keyCode, event);
		 }
		 
		 return true;
	}
	
	 /**
     * 长按显示删除菜单
     */
    public void showMenuDialog(final int position)
    {
    	// The dialog is built on getParent(), the tab activity hosting this one, not on this
    	// activity.
    	AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
		final String [] items = new String[]{getResources().getString(R.string.menu_dialog_item1),
				getResources().getString(R.string.menu_dialog_item2)};
		builder.setTitle(R.string.menu_dialog_tile)
		.setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which)
				{
					//删除该项
					case 0:
						Log.v("fav", "删除该项");
						// Moves to the long-pressed row to read its database id from column 0
						// before deleting.
						myCursor.moveToPosition(position);
						_id = myCursor.getInt(0);
						deleteTodo();
						mAdapter.notifyDataSetChanged();
						break;
					//删除全部
					case 1:
						Log.v("fav", "删除全部");
						// The pressed row's id is read only so deleteAll's _id check passes;
						// deleteAll then removes every row no matter which one was pressed.
						myCursor.moveToPosition(position);
						_id = myCursor.getInt(0);
						deleteAll();
						mAdapter.notifyDataSetChanged();
						break;
					default:
						break;
				}
			}
		});
		builder.show();
    }
    
  	private void deleteTodo() {
		// An id of 0 means no row is picked, so nothing is deleted.
		if (_id == 0) {
			return;
		}
		myToDoDB.delete(_id);
		// requery reloads the shared cursor so the caller's notifyDataSetChanged shows the change.
		myCursor.requery();

		_id = 0;
	}
  	
  	private void deleteAll() {
        if (_id == 0) {
            return;
        }     
        myToDoDB.deleteAll();
        myCursor.requery();

        _id = 0;
    }
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Menu item id 2 only records the row's database id in _id and redraws; nothing is
			// deleted here.
			case 2: {
				AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
				myCursor.moveToPosition(menuInfo.position);
				_id = myCursor.getInt(0);				
				mAdapter.notifyDataSetChanged();
				break;
			}
		}		
		return super.onContextItemSelected(item);
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Message code 1 redraws the list; every message then also goes to the default
				// handler.
				case 1: {
					mAdapter.notifyDataSetChanged();
					break;
				}
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Set only after registerReceiver returns, so onDestroy unregisters only a receiver that was
	 * registered.
	 */
	private boolean mReceiverRegistered;
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("update_fav_near_list")) {
				String action = intent.getStringExtra("update_fav_near_extra_name");
				// Only this list's extra ("update_favorite_list" here) triggers a reload. Other
				// values on this action are ignored.
				if (action != null && action.equals(updateExtra())) {
					refreshListView();
				}
			}
		}
	};
	
	/** The database table this list shows. */
	protected ToDoDBSave openDatabase() {
		// Called from onCreate and again by refreshListView each time, after the previous database
		// has been closed.
		return new ToDoDBSave(this);
	}

	/** The "update_fav_near_extra_name" value that reloads this list. */
	protected String updateExtra() {
		return "update_favorite_list";
	}

	public void registerBoradcastReceiver(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("update_fav_near_list");
		//register a receiver
		// Sent by this app alone; from target SDK 34 on, Android wants that declared.
		registerReceiver(mBroadcastReceiver, myIntentFilter, RECEIVER_NOT_EXPORTED);
		mReceiverRegistered = true;
	}
}
