/*
 * Drives the requirement list screen. On creation it marks the stored active requirement in the
 * list and, if one exists, opens its detail screen straight away. Pages are fetched from the
 * server as the list scrolls to its end, one request at a time, guarded by _isBusy. Item clicks
 * open the detail screen for result. Results from that screen either reload the list, or pass
 * SIGNED_IN and CONTINUE_TESTING_RESULT_CODE up to this screen's caller and close it.
 */
package com.sysabex.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sysabex.sdk.Const;
import com.sysabex.sdk.IListItem;
import com.sysabex.sdk.Sysabex;
import com.sysabex.sdk.SysabexScreen;
import com.sysabex.sdk.model.Requirement;
import com.sysabex.sdk.model.RequirementStatus;
import com.sysabex.sdk.model.User;
import com.sysabex.sdk.storage.Storage;
import com.sysabex.sdk.view.IItemClickListener;
import com.sysabex.sdk.view.RequirementListControl;
import com.sysabex.sdk.view.RequirementsControl;
import com.sysabex.sdk.view.value.ID;
import com.sysabex.sdk.webaccess.IWebListener;
import com.sysabex.sdk.webaccess.WebClient;
import com.sysabex.sdk.webaccess.parameters.RequirementsPayload;
import com.sysabex.sdk.webaccess.parameters.Response;

public final class RequirementsActivityLogic
    extends ActivityLogic
    implements RequirementListControl.IRequirementListListener, IItemClickListener {
  
  
  protected RequirementsActivityLogic( SysabexScreen activity ) {
    super( activity );
  }

  
  private RequirementsControl _root;
  private boolean _isBusy;
  
  
  @Override
  public void onCreate( Bundle savedInstanceState ) {
    _activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
    _root = new RequirementsControl( _activity, this, this );
    // Storage.instance() is assigned to _storage before checkActiveRequirement and the rest of
    // onCreate read from it.
    _storage = Storage.instance();
    checkActiveRequirement();
    _activity.setContentView( _root );
    setUser( _storage.getUser() );
    _isBusy = false;
    // With an active requirement stored, the user lands on its detail screen on top of the list. A
    // CONTINUE_TESTING_RESULT_CODE from there then closes this screen as well.
    if ( _storage.getRequirement() != null ) {
      navigateToRequirementActivity( _storage.getRequirement() );
    }
    initUserBtn();
  }
  
  
  /**
   * Keeps the list's active marker in step with storage. It runs on create and again after
   * RESULT_OK, when the detail screen may have set or cleared the stored requirement.
   */
  private void checkActiveRequirement() {
    Requirement req = _storage.getRequirement();
    if ( req != null ) {
      _root.setActiveRequirement( req );
    }
    else {
      _root.clearActiveRequirement();
    }
  }
  
  
  private void setUser( final User user ) {
    if ( user != null ) {
      _root.setUserIcon( user.getImageURL() );
    }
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
  
  
  /**
   * SIGNED_IN and CONTINUE_TESTING_RESULT_CODE are passed up and close this screen; RESULT_OK
   * means the status changed, so the list and active marker are reloaded.
   */
  @Override
  public void onActivityResult( int requestCode, int resultCode, Intent data ) {
    if ( resultCode == Const.SIGNED_IN ) {
      Intent intent = new Intent();
      long userId = data.getLongExtra( "user_id_key", 0 );
      intent.putExtra( "user_id_key", userId );
      _activity.setResult( Const.SIGNED_IN, intent );
      _activity.finish();
    }
    else
    if ( resultCode == Activity.RESULT_OK ) {
      _root.refresh();
      checkActiveRequirement();
    }
    else
    if ( resultCode == Const.CONTINUE_TESTING_RESULT_CODE ) {
      _activity.setResult( Const.CONTINUE_TESTING_RESULT_CODE );
      _activity.finish();
    }
  }
  
  
  private void navigateToRequirementActivity( Requirement req ) {
    Intent intent = new Intent( _activity, SysabexScreen.class );
    intent.putExtra( "requirement_key", req );
    intent.putExtra( "activity_key", ActivityLogic.REQUIREMENT );
    // REQUEST_REQUIREMENT makes the detail screen's result code come back through
    // onActivityResult.
    startActivityForResult( intent, Const.REQUEST_REQUIREMENT );
  }


  @Override
  public void onItemClick( IListItem item ) {
    // Clicks on items that are not a Requirement are ignored.
    if ( !(item instanceof Requirement) ) {
      return;
    }
    Requirement req = (Requirement)item;
    navigateToRequirementActivity( req );
  }
  
  
  @Override
  public void onScrollToEnd(
      final RequirementListControl sender,
      final int page,
      RequirementStatus status ) {
        // Only one page request runs at a time. Further scroll-to-end calls are dropped, not
        // queued, until the response has been handled.
        if ( _isBusy ) {
          return;
        }
        _isBusy = true;
        String accessToken = _storage.getAccessToken();
        Long uid = _storage.getUser().getID();
        WebClient.requirements(
            accessToken,
            uid,
            page,
            status,
            new IWebListener() {
              
              @Override
              public void onResponse( final Response response ) {
                _handler.post( new Runnable() {
                  
                  @Override
                  public void run() {
                    if ( response.getResponceCode() == 0 ) {
                      RequirementsPayload payload = (RequirementsPayload)response.getPayload();
                      // The page goes back to the list control that asked for it, together with
                      // the page size from the payload.
                      sender.updateAdapterData(
                          payload.getRequirements(),
                          payload.getPageSize() );
                    }
                    else {
                      Sysabex.showLockScreen(
                          response.getErrorMessage(),
                          response.getUrlScheme() );
                    }
                    // Reset in both branches, so an error response does not block later page
                    // loads.
                    _isBusy = false;
                  }
                });
              }
            }
        );
    
  }

}
