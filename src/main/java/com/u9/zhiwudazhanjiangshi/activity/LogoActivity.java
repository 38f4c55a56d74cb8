/*
 * Shows the logo layout for two seconds, then opens HomeActivity and closes itself.
 */
package com.u9.zhiwudazhanjiangshi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.u9.zhiwudazhanjiangshi.R;
import com.umeng.analytics.MobclickAgent;

public class LogoActivity extends BaseActivity{
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		MobclickAgent.onError(this);
		
	    	final LinearLayout llLogo = (LinearLayout) findViewById(R.id.llLogo);
	        // Alpha runs from 1.0 to 1.0, so nothing visibly fades; the 2000 ms animation only
	        // serves as a timer whose end starts the next screen.
	        AlphaAnimation aa = new AlphaAnimation(1.0f,1.0f);
	        aa.setDuration(2000);
	        llLogo.startAnimation(aa);
	        aa.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					startActivity(new Intent(LogoActivity.this,HomeActivity.class));
					// Finishing here removes the logo screen from the back stack, so Back from
					// HomeActivity does not return to it.
					finish();
				}
			});
			
	}

    /**
     * Left empty; onCreate does its own view setup.
     */
    @Override
    public void findView() {
        
    }

    @Override
    public void fillData() {
        
    }
}
