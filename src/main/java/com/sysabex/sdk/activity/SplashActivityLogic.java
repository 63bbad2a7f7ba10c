/*
 * Shows the splash view and moves on once the SDK storage is ready. It tries at creation and again
 * each time the AUTHORIZED broadcast arrives. Initialised storage opens the START screen, a
 * non-zero auth error opens INNER_LOCK, and otherwise it keeps waiting. Any result coming back
 * from the next screen finishes the splash.
 */
package com.sysabex.sdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.sysabex.sdk.SysabexScreen;
import com.sysabex.sdk.view.SplashControl;

public class SplashActivityLogic extends ActivityLogic {

  
  protected SplashActivityLogic( SysabexScreen activity ) {
    super( activity );
  }
  
  
  @Override
  public void onCreate( Bundle savedInstanceState ) {
    
    _activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
    _activity.setContentView( new SplashControl( _activity ) );
    // Registered before the first attempt, so an authorisation broadcast that arrives while
    // waiting is not missed.
    registerReceiver();
    tryStartNextActivity();
  }
  
  
  private void registerReceiver() {
    IntentFilter intentFilter = new IntentFilter();
    
    intentFilter.addAction( "com.sysabex.sdk.AUTHORIZED" );
    
    // Register broadcast receivers
    _activity.registerReceiver( _broadcastReceiver, intentFilter );
  }
  
  
  @Override
  public void onActivityResult( int requestCode, int resultCode, Intent data ) {
    _activity.finish();
  }
  
    
  private void tryStartNextActivity() {
    if ( _storage.isInited() ) {
      // The start screen opens when storage is initialised, the inner lock screen on a non-zero
      // auth error; otherwise it waits for the broadcast.
      startActivityForResult( 1022, ActivityLogic.START );
    }
    else
    if ( _storage.getAuthErrorCode() != 0 ) {
      startActivityForResult( 1022, ActivityLogic.INNER_LOCK );
    }
  }
  
  
  /**
   * Broadcast receiver. Receive intents from other code.
   */
  BroadcastReceiver _broadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive( Context context, Intent intent ) {
      tryStartNextActivity();
    }
  };
  
  
  @Override
  public void destroy() {
    try {
      // The exception is ignored so that destroy still reaches super.destroy when the receiver is
      // not registered.
      _activity.unregisterReceiver( _broadcastReceiver );
    }
    catch ( IllegalArgumentException e ) {
    }

    super.destroy();
  }
  
}
