/*
 * Plays one camera stream on this screen, picking a direct or a client-backed data provider from
 * the launching intent. Playback starts on a daemon worker thread, and the player reports its
 * status through playerListener. The listener turns each status into a message code for handler,
 * which updates the loading text, switches between the loading panel and the player, and calls
 * startPlay again after a disconnect, timeout or failure. The player spans the display width and
 * is 4:3 high in portrait or full height in landscape, and onConfigurationChanged resizes it the
 * same way. Both the back button and onDestroy stop the player.
 */
package com.dravevel.android.emergentpro.vedio;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidapi.player.IDataProvider;
import com.androidapi.player.IPlayerListener;
import com.androidapi.player.MtsDataProvider;
import com.androidapi.player.Player;
import com.androidapi.player.PlayerStatusz;
import com.androidapi.player.StreamTypez;
import com.androidapi.player.UniversalDataProvider;
import com.androidapi.player.VideoView;
import com.dravevel.android.emergentpro.common.Global;
import com.dravevel.android.emergentyk.R;

import z.com.basic.ShowToast;

public class VideoActivity extends Activity {

    private ImageButton back_btn;
    private LinearLayout ll_video_content;
    private LinearLayout ll_loading;
    private TextView tv_loadMsg;
    private Display display;

    /**
     * Message codes for handler. Each one has a case in handleMessage, but playerListener sends
     * only some of them.
     */
    private final int DIS_CONNECTED = 100;
    private final int CONNECTED = 101;
    private final int FPS = 102;
	private final int TIMEOUT = 103;
	private final int OPEN_FAILED = 104;
	private final int STRING_MSG = 105;
	private final int HIDE_PROGRESS = 106;
	private final int SHOW_MSG = 107;
	private final int PTZ = 108;
	
    
    private IDataProvider dataProvider = null;
    private Player player;
    private Thread workThread;
    private String mediaUrl;
    
    /**
     * These are set once in onCreate. onConfigurationChanged uses locals with the same names, so
     * every later play() call still gets the sizes from onCreate.
     */
    private int width, height;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video);
        boolean isDirect = getIntent().getBooleanExtra("isDirect", false);
        mediaUrl = getIntent().getStringExtra("mediaUrl");
        setTitle(getIntent().getStringExtra("camName"));

        ll_video_content = (LinearLayout) findViewById(R.id.ll_video_content);
        back_btn = (ImageButton) findViewById(R.id.back_btn);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        tv_loadMsg = (TextView) findViewById(R.id.tv_loadMsg);
        
        display = getWindowManager().getDefaultDisplay();

		width = display.getWidth();
		// In portrait a 1080-wide display gives 1080 * 3 / 4 = 810. In landscape the full display
		// height is used.
		height = isLandscape() ? display.getHeight() : display.getWidth() * 3 / 4;
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
		
        // The isDirect extra, which defaults to false, selects MtsDataProvider. Otherwise the
        // provider is built over Global.androidClient.
        if (isDirect) {
        	dataProvider = new MtsDataProvider();
        }else{
        	dataProvider = new UniversalDataProvider(Global.androidClient);
        }
        
        // Passing playerListener here routes every status callback from this player into handler.
        player = new VideoView(this,dataProvider,playerListener,width,height);
        player.setKeepScreenOn(true);
        // Stays hidden behind ll_loading until a HIDE_PROGRESS message arrives.
        player.setVisibility(View.GONE);
		ll_video_content.addView(player,layoutParams);

        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 在退出活动窗口前释放资源
                if (player != null) {
                    // Stopping before finish releases the stream even though onDestroy also calls
                    // stop.
                    player.stop();
                }
                finish();
            }
        });
        
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // 开始播放
        startPlay();
    }

    private void startPlay() {
    	// Each call creates a new worker thread, so play() never runs on the main thread. Being a
    	// daemon, it does not keep the JVM alive by itself.
    	workThread = new Thread(new Runnable() {
    		
    		@Override
    		public void run() {
    			// A false result posts the reconnect text and, a second later, starts another
    			// attempt on a new thread unless the screen is closing.
    			if(!player.play(mediaUrl,width, height,StreamTypez.Auto)){
    				handler.sendMessage(handler.obtainMessage(STRING_MSG,"播放出错，自动重连中..."));
    				handler.sendEmptyMessage(OPEN_FAILED);
    				//重新连接
    				SystemClock.sleep(1000);
    				if(!isFinishing()) startPlay();
    			}
    		}
		});
    	workThread.setDaemon(true);
    	workThread.start();	
    }
    
    /**
     * Apart from Timeout and ReqFailed, which call startPlay directly, each status is only
     * forwarded as a message, so views are changed on handler's thread and never here.
     */
    IPlayerListener playerListener = new IPlayerListener() {
		
		@Override
		public void onStatus(PlayerStatusz playStatus, Object arg) {
			switch(playStatus){
			
			case Connected:
				handler.sendEmptyMessage(CONNECTED);
				break;
			
			case Fps:
				handler.sendMessage(handler.obtainMessage(FPS, arg));
				break;
		
			case ReqSuccessed:
				// The 800 ms delay lets the loading text stay visible briefly before the player is
				// revealed.
				handler.sendEmptyMessageDelayed(HIDE_PROGRESS, 800);
				break;
				
			case Msg:
				// A null argument becomes empty text, because the STRING_MSG case calls toString
				// on msg.obj.
				handler.sendMessage(handler.obtainMessage(STRING_MSG,arg != null ? arg.toString() : ""));
				break;
				
			case DisConnected:
				handler.sendEmptyMessage(DIS_CONNECTED);
				break;
			
			case Timeout:
				handler.sendMessage(handler.obtainMessage(STRING_MSG,"请求数据超时，自动重连中..."));
				startPlay();
				break;
				
			case ReqFailed:
				handler.sendMessage(handler.obtainMessage(STRING_MSG,"请求播放出错，自动重连中..."));
				//重新连接
				startPlay();
				break;
			default:
				break;
			}
		}
	};

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // This runs on the looper of the thread that built the activity, normally the main
            // thread, so touching views here is allowed.
            switch (msg.what) {
                case DIS_CONNECTED:
                    // After a disconnect the player is hidden behind the loading panel again until
                    // a later HIDE_PROGRESS.
                    showProgress();
                    tv_loadMsg.setText("连接断开，自动重连中...");
                    startPlay();
                    break;
                case CONNECTED:
                	tv_loadMsg.setText("连接成功");
                    break;
                case TIMEOUT:
                	tv_loadMsg.setText("连接播放超时，自动重连中...");
                    startPlay();
                	break;
				case OPEN_FAILED:
					break;
				case STRING_MSG:
					tv_loadMsg.setText(msg.obj.toString());
				    break;
				case HIDE_PROGRESS:
					hideProgress();
                    break;
				case FPS:
					// The FPS argument must be an Integer, or this cast throws ClassCastException.
					int kbps = (Integer)msg.obj;
					break;
				case PTZ:
					if(player != null){
						// The text of msg.obj is passed to the player's ptz call.
						player.ptz(msg.obj.toString());
					}
					break;
				case SHOW_MSG:
					ShowToast.showText(msg.obj.toString());
					break;
            }
        }
    };
    
    private void showProgress() {
        ll_loading.setVisibility(View.VISIBLE);
        if(player != null){
        	player.setVisibility(View.GONE);
        }
    }

    private void hideProgress() {
        ll_loading.setVisibility(View.GONE);
        if(player != null){
        	player.setVisibility(View.VISIBLE);
        }
    }

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(dataProvider != null){
			// Buffered frames are reset before the view is resized.
			dataProvider.resetFrames();
		}
		if(player != null){
			
			display = getWindowManager().getDefaultDisplay();
			
			int width,height;
			
			// The player is removed and added again so that the new layout params take effect.
			ll_video_content.removeView(player);
			
			if(isLandscape()){
				width = display.getWidth();
				height = display.getHeight();
			}else{
				width = display.getWidth();
				height = display.getWidth() * 3 / 4;
			}
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
			ll_video_content.addView(player, params);
			// setShowSize passes the new size to the player, and postInvalidate asks for a redraw
			// from any thread.
			player.setShowSize(width, height);
			player.postInvalidate();
		}
	}
	
	/**
	 * 判断是否是横屏
	 */
	private boolean isLandscape(){
		// Any orientation other than landscape, including undefined, counts as portrait.
		boolean mIsLandscape;
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE){
			mIsLandscape = true;	
		 }else if (orientation == Configuration.ORIENTATION_PORTRAIT){
			 mIsLandscape = false;
		 }else{
			 mIsLandscape = false;
		 }
		return mIsLandscape;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// player is assigned in onCreate, so this stops the stream when the activity is destroyed
		// by the system as well as after the back button.
		if(player != null){
			player.stop();
		}
	}
}
