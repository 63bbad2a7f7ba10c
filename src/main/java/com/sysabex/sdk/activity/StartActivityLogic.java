/*
 * Drives the SDK start screen, from which the user opens the requirement list, posts an issue or
 * opens the user profile. On creation it marks the SDK active and fills the view from the stored
 * revision, requirement and user. It loads the revision image on a background thread and posts the
 * result back through _handler. Each resume re-syncs the shown requirement with storage. When the
 * launching intent carries the screenshot flag, the screenshot path is forwarded to the post-issue
 * screen once. The screen closes itself with RESULT_OK when the list asks to continue testing or a
 * post-issue result sets the screenshot flag.
 */
package com.sysabex.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sysabex.sdk.Const;
import com.sysabex.sdk.Sysabex;
import com.sysabex.sdk.SysabexScreen;
import com.sysabex.sdk.model.Requirement;
import com.sysabex.sdk.model.Revision;
import com.sysabex.sdk.model.User;
import com.sysabex.sdk.tools.AttachmentHelper;
import com.sysabex.sdk.tools.ImageDownloader;
import com.sysabex.sdk.view.StartControl;
import com.sysabex.sdk.view.value.ID;

public final class StartActivityLogic
    extends ActivityLogic {
  
  
  protected StartActivityLogic( SysabexScreen activity ) {
    super( activity );
  }
  
  private StartControl _startControl;
  
  
  @Override
  public void onCreate( Bundle savedInstanceState ) {
    _activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
    // Set to true here and in onResume, and back to false in destroy.
    Sysabex.setIsActive( true );
    // A Handler built with no arguments binds to the looper of the thread running onCreate, the
    // main thread on Android.
    AttachmentHelper.getInstance( _activity ).setUIHandler( new Handler() );
    _startControl = new StartControl( _activity );
    _activity.setContentView( _startControl );
    
    // Assumes the StartControl layout contains the post-issue button, since the lookup result is
    // used without a null check.
    Button btnPostIssue = findViewById( ID.PostIssueBtn );
    btnPostIssue.setOnClickListener( new View.OnClickListener() {
      @Override
      public void onClick( View view ) {
        postIssue();
      }
    });
    _startControl.setRequirementListener( new View.OnClickListener() {
      @Override
      public void onClick( View v ) {
        // The list's CONTINUE_TESTING_RESULT_CODE closes this screen too.
        startActivityForResult( Const.REQUEST_REQUIREMENT, ActivityLogic.REQUIREMENTS );
      }
    });
    initUserBtn();
    setData();
  }
  
  
  @Override
  public boolean onBackPressed() {
    return super.onBackPressed();
  }

  
  private void initUserBtn() {
    ImageView userView = findViewById( ID.UserImg );
    if ( userView == null ) {
      return;
    }
    userView.setOnClickListener( new View.OnClickListener() {
      @Override
      public void onClick( View v ) {
        startActivity( ActivityLogic.USER );
      }
    });
  }
  
  
  private void setData() {
    setRevisionData();
    if ( _storage.getRequirement() == null ) {
      _startControl.clearRequerement();
    }
    else {
      _startControl.setRequirement( _storage.getRequirement() );
    }
    setUserImage( _storage.getUser() );
    
    // _progress may be absent or not showing here, so it is dismissed only when it is visible.
    if ( _progress != null && _progress.isShowing() ) {
      _progress.dismiss();
    }
  }
  
  
  private void setRevisionData() {
    final Revision rev = _storage.getRevision();
    if ( rev == null ) {
      return;
    }
    _startControl.setOrganizationTitle( rev.getOrganizationName() );
    _startControl.setRevTitle( rev.getTitle() );
    _startControl.setRevCode( rev.getBuild() );
    
    // The download runs on its own thread and only the view update is posted back through
    // _handler. The drawable is also kept on the Revision through setImg.
    Thread thread = new Thread() {
      @Override
      public void run() {
        BitmapDrawable icon = ImageDownloader.loadBitmapDrawable( rev.getImageURL(), _activity );
        rev.setImg( icon );
        _handler.post( new Runnable() {
          @Override
          public void run() {
            _startControl.setRevDrawable( rev.getImg() );
          }
        });
      }
    };
    thread.start();
  }


  @Override
  public void destroy() {
    Sysabex.setIsActive( false );
  }
  
  
  private void setUserImage( final User user ) {
    if ( user == null ) {
      return;
    }
    _startControl.setUserIcon( user.getImageURL() );
  }
  
  
  private void postIssue() {
    startActivityForResult( getIntentForPostIssue(), Const.REQUEST_POST_WITH_IMAGE );
  }
  
  
  @Override
  public void onActivityResult( int requestCode, int resultCode, Intent data ) {
    // A CONTINUE_TESTING_RESULT_CODE from the list, or a post-issue result with the screenshot
    // flag set, finishes this screen with RESULT_OK.
    if ( requestCode == Const.REQUEST_REQUIREMENT &&
        resultCode == Const.CONTINUE_TESTING_RESULT_CODE ) {
      _activity.setResult( Activity.RESULT_OK );
      _activity.finish();
    }
    else
    if ( requestCode == Const.REQUEST_POST_WITH_IMAGE &&
        resultCode == Activity.RESULT_OK ) {
      // Post-issue results without the screenshot flag leave this screen open.
      boolean isFinish = data.getBooleanExtra( "com.sysabex.lib.screenshot_key", false );
      if ( isFinish ) {
        _activity.setResult( Activity.RESULT_OK );
        _activity.finish();
      }
    }
  }
  
  
  /**
   * Brings the shown requirement in line with storage. It clears the view when storage has none,
   * and sets the stored one when the view shows none or when req.getId() != aReq.getId().
   * Otherwise the view is left alone.
   */
  private void checkRequirement() {
    Requirement req = _startControl.getRequirement();
    Requirement aReq = _storage.getRequirement();
    if ( req != null && aReq == null ) {
      _startControl.clearRequerement();
    }
    else
    if ( req == null && aReq != null ||
        ( req != null && aReq != null && req.getId() != aReq.getId() ) ) {
      _startControl.setRequirement( aReq );
    }
  }
  
  
  @Override
  public void onResume() {
    super.onResume();
    
    Sysabex.setIsActive( true );

    // Without a stored user, nothing is synced and a pending screenshot is not forwarded.
    if ( _storage.getUser() == null ) {
      return;
    }
    
    checkRequirement();
    
    Intent intent = _activity.getIntent();
    if ( !intent.getBooleanExtra( "screenshot", false ) ) {
      return;
    }
    
    // Removing the flag before launching stops a later onResume on the same intent from opening
    // the post-issue screen again.
    intent.removeExtra( "screenshot" );
    
    Intent issueIntent = getIntentForPostIssue();
    issueIntent.putExtra( "screenshot", true );
    
    String  imagePath = intent.getStringExtra( "screenshot_path" );
    issueIntent.putExtra( "screenshot_path", imagePath );
    startActivityForResult( issueIntent, Const.REQUEST_POST_WITH_IMAGE );
  }
  
  
  private Intent getIntentForPostIssue() {
    Intent intent = new Intent( _activity, SysabexScreen.class );
    intent.putExtra( "com.sysabex.lib.Access_token", _storage.getAccessToken() );
    // The uid extra is added only when a user is stored; the access token is always added.
    if ( _storage.getUser() != null ) {
      intent.putExtra( "com.sysabex.lib.Uid", _storage.getUser().getID() );
    }
    intent.putExtra( "activity_key", ActivityLogic.POST_ISSUE );
    return intent;
  }

  
}
