/*
 * Base class for the app's screens. It registers each activity with GlobalApplication on create
 * and removes it on destroy. It provides the IBaseView helpers for toasts and a cancelable loading
 * dialog. On every resume it attaches a double-tap detector to the title bar when the layout has
 * one: a double tap scrolls the listview_subject list to the top if present, and otherwise closes
 * the screen if it has a back button.
 */
package com.app.mingshidao;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.utils.LoadingDialog;
import com.app.mingshidao.view.IBaseView;

public class BaseActivity extends Activity implements IBaseView{
    /**
     * Set by showProgress. dismissProgress uses it without a check, so showProgress must come
     * first.
     */
    protected Dialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	GlobalApplication.getInstance().addActivity(this);
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	GlobalApplication.getInstance().finishActivity(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // findViewById returns null for layouts without this title bar, so the detector is
        // attached only where one exists. A fresh listener replaces the old one on each resume.
        RelativeLayout rll_root_title = (RelativeLayout)findViewById(R.id.rll_root_title);
        if( rll_root_title != null ) {
            rll_root_title.setOnClickListener(new View.OnClickListener() {
                private static final int DOUBLE_CLICK_TIME = 350;
                // volatile because the timer thread resets it while the UI thread reads it.
                private volatile boolean waitDouble = true;

                @Override
                public void onClick(View v) {
                    // The first tap clears the flag and starts a thread that sets it again after
                    // 350 ms. A second tap that finds it cleared counts as a double tap. Taps at 0
                    // and 200 ms give a double tap; taps at 0 and 400 ms are two single taps.
                    if( waitDouble ) {
                        waitDouble = false;
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(DOUBLE_CLICK_TIME);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if( waitDouble == false ) {
                                	waitDouble = true;
                                }
                            }
                        }.start();
                    } else {
                    	// Setting the flag back means a third quick tap starts a new pair instead
                    	// of firing again.
                    	waitDouble = true;
                        onDoubleClickListener();
                    }
                }
            });
        }
    }
    
    private void checkBackForward() {
        // A back-button view in the layout is the test for whether a double tap may close the
        // screen.
        View view = findViewById(R.id.rll_image_back);
        if( view != null ) {
        	finish();
        	
        }
    }
    
    private void onDoubleClickListener() {
        // Scrolling to the top takes priority; the screen closes only when there is no
        // listview_subject.
        if( checkListViewScrool() == false ) {
            checkBackForward();
        }
    }
    
    private boolean checkListViewScrool() {
        boolean result = false;
        
        View viewList = findViewById(R.id.listview_subject);
        if( viewList != null ) {
        	ListView listView = (ListView) viewList;
        	listView.smoothScrollToPosition(0);
        	
        	result = true;
        }
        
        return result;
    }
    
    public void showToast(String message) {
        CommonUtils.showToast(this, message);
    }
    
    public void showNetworkFaildToast() {
        showToast("网络请求失败");
    }
    
    public void showProgress() {
    	// The dialog is cancelable, and cancelling routes to onLoadingDialogCancle, which
    	// subclasses can override.
    	loadingDialog = LoadingDialog.show(this, "正在加载", true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onLoadingDialogCancle();
            }
        });
    }
    
    public void dismissProgress() {
        loadingDialog.dismiss();
    }
    
    /*
	 * close this activity
	 */
	public void closeView() {
		finish();
	}

	@Override
	public void onLoadingDialogCancle() {
		// The default response to cancelling only writes a debug log.
		Log.d("GJ", "super onLoadingDialogCancle -- ");
	}

}
