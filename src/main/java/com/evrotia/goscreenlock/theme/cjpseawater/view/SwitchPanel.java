/*
 * Vertical column of five toggle icons: Wi-Fi, mobile data, Bluetooth, ringer and flashlight.
 * Tapping an icon broadcasts a numbered switch request and flips that icon's image and flag
 * straight away. The constructor registers three receivers on its context: one for the state
 * actions listed in SwitchActions.ACTIONS, and two for failure actions. SwitchStateReceiver sets
 * the icons from the reported states. Whoever owns the panel must call unregisterReceivers when it
 * is done with it, as LockScreenPanel does in onRelease.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.cjpseawater.R;
import com.evrotia.goscreenlock.theme.cjpseawater.switcher.SwitchActions;

public final class SwitchPanel extends LinearLayout implements
        View.OnClickListener {

    /**
     * The icons are added in this order, which fixes their top-to-bottom order in the column.
     */
    ImageView wifiIcon, apnIcon, bluetoothIcon, ringerIcon, flashlightIcon;
    BroadcastReceiver stateReceiver, failedChangeReceiver, failedClickableReceiver;
    Intent intent;
    /**
     * Each flag tracks which image its icon shows; onClick and SwitchStateReceiver both write
     * these flags.
     */
    boolean wifiOn, apnOn, bluetoothOn, ringerOn, flashlightOn;
    int baseHeight,baseWidth;
    
    

    public SwitchPanel(Context context, int width, int height) {
        super(context);
        
        baseWidth = width;
        baseHeight = height;
        
        intent = new Intent(Intent.ACTION_MAIN);

        // delta is a 5% gap, and dimen is the largest square that lets five icons and six gaps fit
        // in the height, capped at 80% of the width. For a height of 880 and a width of 165: delta
        // is 44, (880 - 264) / 5 is 123, the cap is 132, so each icon is 123px.
        int delta = (int) (baseHeight * 0.05);
        int dimen = Math.min((baseHeight - 6 * delta) / 5, (int) (0.8f * baseWidth));
        // All five icons share this one params object, so changing it would change all of them.
        LayoutParams params = new LayoutParams(dimen, dimen);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.topMargin = delta;

        // Every icon starts with its off image until a click or a state broadcast changes it.
        if (wifiIcon == null) {
            wifiIcon = new ImageView(SwitchPanel.this.getContext());
            wifiIcon.setImageResource(R.drawable.wifi_off);
            this.addView(wifiIcon);
            wifiIcon.setLayoutParams(params);
            wifiIcon.setOnClickListener(SwitchPanel.this);
        }// if for wifi

        if (apnIcon == null) {
            apnIcon = new ImageView(SwitchPanel.this.getContext());
            apnIcon.setImageResource(R.drawable.apn_off);
            this.addView(apnIcon);
            apnIcon.setLayoutParams(params);
            apnIcon.setOnClickListener(SwitchPanel.this);
        }// if for apn

        if (bluetoothIcon == null) {
            bluetoothIcon = new ImageView(SwitchPanel.this.getContext());
            bluetoothIcon.setImageResource(R.drawable.bluth_off);
            this.addView(bluetoothIcon);
            bluetoothIcon.setLayoutParams(params);
            bluetoothIcon.setOnClickListener(SwitchPanel.this);
        }// if for bluetooth

        if (ringerIcon == null) {
            ringerIcon = new ImageView(SwitchPanel.this.getContext());
            ringerIcon.setImageResource(R.drawable.rington_off);
            this.addView(ringerIcon);
            ringerIcon.setLayoutParams(params);
            ringerIcon.setOnClickListener(SwitchPanel.this);
        }// if for ringer

        if (flashlightIcon == null) {
            flashlightIcon = new ImageView(SwitchPanel.this.getContext());
            flashlightIcon.setImageResource(R.drawable.flashlight_off);
            this.addView(flashlightIcon);
            flashlightIcon.setLayoutParams(params);
            flashlightIcon.setOnClickListener(SwitchPanel.this);

            flashlightOn = false;
        }// if for flashlight

        // Runs RefreshRunnable on this view's UI thread 200 ms after construction.
        this.postDelayed(new RefreshRunnable(this), 200);
        
        //receivers
        {
        	
            // The state receiver listens for every action in SwitchActions.ACTIONS.
            IntentFilter stateFilter = new IntentFilter();
            for(String action : SwitchActions.ACTIONS){
            	stateFilter.addAction(action);
            }
            stateReceiver = new SwitchStateReceiver(this);
            // Registered on the constructor's context; unregisterReceivers later uses
            // getContext(), which is the context the view was built with.
            context.registerReceiver(stateReceiver, stateFilter);
            
            //fail to change mode
            IntentFilter failedChangeFilter = new IntentFilter();
            failedChangeFilter.addAction("ios7_failed_wifi_change");
            failedChangeFilter.addAction("ios7_failed_apn_change");
            failedChangeFilter.addAction("ios7_failed_bluth_change");
            failedChangeFilter.addAction("ios7_failed_ring_change");
            failedChangeReceiver = new FailedChangeReceiver(this);
            context.registerReceiver(failedChangeReceiver, failedChangeFilter);
            
            //failed to get clickable state
            IntentFilter failedClickableFilter = new IntentFilter();
            failedClickableFilter.addAction("ios7_failed_wifi_clickable");
            failedClickableFilter.addAction("ios7_failed_apn_clickable");
            failedClickableFilter.addAction("ios7_failed_bluth_clickable");
            failedClickableFilter.addAction("ios7_failed_ring_clickable");
            failedClickableReceiver = new ClickableStateReceiver(this);
            context.registerReceiver(failedClickableReceiver, failedClickableFilter);
        }//receiver
        
    }// constructor ends

	/**
	 * Action codes are 1 Wi-Fi, 2 mobile data, 3 Bluetooth, 4 ringer and 5 flashlight, sent in the
	 * "switch_state" extra under a fixed action string.
	 */
	final void sendSwitchBroadcast(int action){
    	Intent intent=new Intent("com.evrotia.goscreenlock.theme.cjpseawater.switch");
	    Bundle b=new Bundle();
	    b.putInt("switch_state", action);
	    intent.putExtras(b);
	    getContext().sendBroadcast(intent);
    }// sendSwitchBroadcast ends
	
    @Override
    public final void onClick(View v) {
        // The icon is flipped as soon as the request is sent, before any confirmation; a later
        // state broadcast overwrites both the image and the flag with the reported state.
        if (v == wifiIcon) {
            sendSwitchBroadcast(1);
            wifiOn = !wifiOn;
            if (wifiOn) {
                wifiIcon.setImageResource(R.drawable.wifi_on);
            } else {
                wifiIcon.setImageResource(R.drawable.wifi_off);
            }
        } else if (v == apnIcon) {
        	sendSwitchBroadcast(2);
            apnOn = !apnOn;
            if (apnOn) {
                apnIcon.setImageResource(R.drawable.apn_on);
            } else {
                apnIcon.setImageResource(R.drawable.apn_off);
            }
        } else if (v == bluetoothIcon) {
        	sendSwitchBroadcast(3);
            bluetoothOn = !bluetoothOn;
            if (bluetoothOn) {
                bluetoothIcon.setImageResource(R.drawable.bluth_on);
            } else {
                bluetoothIcon.setImageResource(R.drawable.bluth_off);
            }
        } else if (v == ringerIcon) {
            sendSwitchBroadcast(4);
            ringerOn = !ringerOn;
            if (ringerOn) {
                ringerIcon.setImageResource(R.drawable.rington_on);
            } else {
                ringerIcon.setImageResource(R.drawable.rington_off);
            }
        } else if (v == flashlightIcon) {
        	sendSwitchBroadcast(5);
            flashlightOn = !flashlightOn;
            if (flashlightOn) {
                flashlightIcon.setImageResource(R.drawable.flashlight_on);
            } else {
                flashlightIcon.setImageResource(R.drawable.flashlight_off);
            }
        }
        // Every icon except the flashlight stops taking clicks after a tap, and nothing in this
        // class makes it clickable again.
        if (v != flashlightIcon)
            v.setClickable(false);
    }// onClick() ends

    /**
     * All three unregister calls share one try block, so if one throws, for example because that
     * receiver is already unregistered, the calls after it are skipped and the exception is
     * dropped.
     */
    public final void unregisterReceivers() {

        try {
        	getContext().unregisterReceiver(stateReceiver);
            getContext().unregisterReceiver(failedChangeReceiver);
            getContext().unregisterReceiver(failedClickableReceiver);
        } catch (Exception e) {}

    }// unregisterReceivers()


}// SwitchPanel ends
