/*
 * Drives the screen for a single requirement. It reads the requirement passed in the launching
 * intent, shows it at once, then reloads its details from the server by id and refreshes the view.
 * The view reports back through two callbacks. Continue just closes the screen with
 * CONTINUE_TESTING_RESULT_CODE. A status change is sent to the server and, on success, updates the
 * stored active requirement and closes with a result code that tells the caller what happened.
 * Each server call shows _progress first and dismisses it in a runnable posted to _handler, where
 * a non-zero response code goes to Sysabex.showLockScreen instead.
 */
package com.sysabex.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sysabex.sdk.Const;
import com.sysabex.sdk.Sysabex;
import com.sysabex.sdk.SysabexScreen;
import com.sysabex.sdk.model.Requirement;
import com.sysabex.sdk.view.MessageDialogUtils;
import com.sysabex.sdk.view.RequirementControl;
import com.sysabex.sdk.view.value.ID;
import com.sysabex.sdk.view.value.StringProvider;
import com.sysabex.sdk.webaccess.IWebListener;
import com.sysabex.sdk.webaccess.WebClient;
import com.sysabex.sdk.webaccess.parameters.RequirementPayload;
import com.sysabex.sdk.webaccess.parameters.Response;

public final class RequirementActivityLogic
    extends ActivityLogic
    implements RequirementControl.IContinueListener, RequirementControl.IStatusListener  {
  
  
  protected RequirementActivityLogic( SysabexScreen activity ) {
    super( activity );
  }
  
  
  private RequirementControl _root;
  private Requirement _requirement;
  
  
  @Override
  public void onCreate( Bundle savedInstanceState ) {
    _activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
    Intent intent = _activity.getIntent();
    // Precondition: the launching intent must carry a Requirement under requirement_key, as the
    // list screen's navigateToRequirementActivity puts it, since getId is called on it below.
    _requirement = (Requirement)intent.getSerializableExtra( "requirement_key" );
    _root = new RequirementControl( _activity, _requirement );
    _root.setContinueListener( this );
    _root.setStatusListener( this );
    _activity.setContentView( _root );
    // Assumes a user is stored, because getUser() is dereferenced here and again in every server
    // call of this class.
    _root.setUserIcon( _storage.getUser().getImageURL() );
    loadRequirement( _requirement.getId() );
    initUserBtn();
  }


  private void loadRequirement( final long id ) {
    _progress.show();
    WebClient.requirement(
        _storage.getAccessToken(),
        _storage.getUser().getID(),
        id,
        new IWebListener() {
          
          @Override
          public void onResponse( final Response response ) {
            _handler.post( new Runnable() {
              @Override
              public void run() {
                _progress.dismiss();
                if ( response.getResponceCode() != 0 ) {
                  Sysabex.showLockScreen( response.getErrorMessage(), response.getUrlScheme() );
                }
                else {
                  RequirementPayload payload = (RequirementPayload)response.getPayload();
                  // The server copy replaces the one from the intent, so later status changes and
                  // the storage write in onStatusChanged use the reloaded requirement.
                  _requirement = payload.getRequirement();
                  _root.setDetails( _requirement );
                }
              }
            });
          }
        }
    );
  }

  
  @Override
  public void onContinue() {
    // This result tells the caller to close its own screen as well.
    _activity.setResult( Const.CONTINUE_TESTING_RESULT_CODE );
    _activity.finish();
  }
  
  
  @Override
  public void onStatusChanged( final int status ) {
    // Only one requirement can be active at a time
    if ( _storage.getRequirement() != null && 1 == status ) {
      // Activating (status 1) while some requirement is already stored is refused with a warning
      // and no server call. Any other status, or activation with nothing stored, goes to the
      // server.
      MessageDialogUtils.showAlertDialog(
          _activity, StringProvider.requirementStatusWarning(), null );
    }
    else {
      _progress.show();
      WebClient.setRequirementStatus(
          _storage.getAccessToken(),
          _storage.getUser().getID(),
          _requirement.getId(),
          status,
          new IWebListener() {
            
            @Override
            public void onResponse( final Response response ) {
              _handler.post( new Runnable() {
                
                @Override
                public void run() {
                  _progress.dismiss();
                  if ( response.getResponceCode() != 0 ) {
                    Sysabex.showLockScreen( response.getErrorMessage(), response.getUrlScheme() );
                  }
                  else {
                    // Only a successful activation stores the requirement and returns
                    // CONTINUE_TESTING_RESULT_CODE; any
                    // other status clears it if it is the stored one and returns RESULT_OK so the
                    // list refreshes.
                    if ( 1 == status ) {
                      _storage.setRequirement( _requirement );
                      _activity.setResult( Const.CONTINUE_TESTING_RESULT_CODE );
                    }
                    else {
                      // Ids are compared with equals, so storage is cleared only when this
                      // requirement is the stored one. Changing the status of a different
                      // requirement leaves the active one in place.
                      if ( _requirement.getId().equals( _storage.getCurrentRequirementId() ) ) {
                        _storage.setRequirement( null );
                      }
                      _activity.setResult( Activity.RESULT_OK );
                    }
                    // Finishing only on success keeps the screen open after an error response,
                    // which goes to the lock screen instead.
                    _activity.finish();
                  }
                }
              } );
            }
          }
      );
    }
  }
  
  
  /**
   * Wires the user image to open the USER screen; if the layout has no such view, nothing is
   * wired.
   */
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
  
  
  @Override
  public void onActivityResult( int requestCode, int resultCode, Intent data ) {
    // SIGNED_IN carries a user id back up; it is copied into a new intent and passed on to the
    // caller, with 0 if the extra is absent.
    if ( resultCode == Const.SIGNED_IN ) {
      Intent intent = new Intent();
      long userId = data.getLongExtra( "user_id_key", 0 );
      intent.putExtra( "user_id_key", userId );
      _activity.setResult( Const.SIGNED_IN, intent );
      _activity.finish();
    }
  }
  
}
