/*
 * Drives the user profile screen. It builds the view from the stored user and revision, then
 * fetches the profile from the server. The profile fills in the email and organisation and
 * supplies the Schemas object holding the logout, open and install URLs. Logout hands the logout
 * URL to Sysabex.showLockScreen. The identity button opens the com.sysabex.identity app through
 * the open URL when that package is installed, and otherwise offers the install URL in a dialog.
 * Until the profile has loaded, _scheme is null and these actions do nothing.
 */
package com.sysabex.sdk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.sysabex.sdk.Sysabex;
import com.sysabex.sdk.SysabexScreen;
import com.sysabex.sdk.model.Revision;
import com.sysabex.sdk.storage.Storage;
import com.sysabex.sdk.view.MessageDialogUtils;
import com.sysabex.sdk.view.UserView;
import com.sysabex.sdk.view.value.ID;
import com.sysabex.sdk.view.value.StringProvider;
import com.sysabex.sdk.webaccess.IWebListener;
import com.sysabex.sdk.webaccess.Schemas;
import com.sysabex.sdk.webaccess.UrlScheme;
import com.sysabex.sdk.webaccess.WebClient;
import com.sysabex.sdk.webaccess.parameters.ProfilePayload;
import com.sysabex.sdk.webaccess.parameters.Response;

public final class UserActivityLogic
    extends ActivityLogic {


  protected UserActivityLogic( SysabexScreen activity ) {
    super( activity );
  }

  private Schemas _scheme;
  private final static String PACKAGE_SYSABEX = "com.sysabex.identity";
  
  
  @Override
  public void onCreate( Bundle savedInstanceState ) {
    _activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
    initContentView();
    loadProfileData();
  }
  
  
  private UserView initContentView() {
    UserView userView = new UserView( _activity );
    // The id lets getUserView find this view again later.
    userView.setId( ID.UserView );
    userView.setUser( Storage.instance().getUser() );
    userView.setLogoutListener( _logoutListener );
    userView.setIdentityListener( _identityListener );
    Revision rev = _storage.getRevision();
    // Project name and build are shown only when a revision is stored.
    if ( rev != null ) {
      userView.setProjectName( rev.getProjectName() );
      userView.setRevisionCode( rev.getBuild() );
    }
    _activity.setContentView( userView );
    return userView;
  }

  
  private UserView getUserView() {
    View userView = _activity.findViewById( ID.UserView );
    // Rebuilds the content view if that id cannot be found, so the profile fields always have a
    // target.
    return (UserView)( userView != null ? userView : initContentView() );
  }
  
  
  private void loadProfileData() {
    _progress.show();
    WebClient.profile(
        Storage.instance().getAccessToken(),
        new IWebListener() {
          @Override
          public void onResponse( final Response response ) {
            _handler.post( new Runnable() {
              @Override
              public void run() {
              // Any exception while handling the response is caught and dropped, so a malformed
              // payload leaves the fields as they were. _progress is dismissed before anything
              // else that could throw.
              try {
                _progress.dismiss();
                if ( response.getResponceCode() != 0 ) {
                  Sysabex.showLockScreen( response.getErrorMessage(), response.getUrlScheme() );
                  return;
                }
                ProfilePayload payload = (ProfilePayload)response.getPayload();
                _scheme = payload.getLogoutScheme();
                // getUserView is called once per field, so each call finds the view by id or
                // rebuilds it.
                getUserView().setUserEmail( payload.getUser().getEmail() );
                getUserView().setOrganizationName( payload.getOrganization().getTitle() );
              }
              catch ( Exception e ) {
              }
              }
            });
          }
    });
  }
  
  
  private void navigateToInsallPage() {
    // The install URL comes with the profile, so nothing is offered until it loads.
    if ( _scheme == null ) {
      return;
    }
    MessageDialogUtils.showAlertDialog( _activity,
        "Sysabex app is not installed.\nWould you like to install it?",
        new Runnable() {
          @Override
          public void run() {
            Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( _scheme.getInstallUrl() ) );
            startActivity( browserIntent );
          }
        } );
  }

  
  private View.OnClickListener _logoutListener = new View.OnClickListener() {
    @Override
    public void onClick( View v ) {
      try {
        // With a null _scheme, before the profile has loaded, the call throws and the catch makes
        // the click do nothing.
        Sysabex.showLockScreen(
            StringProvider.lockScreenNonAuthTitle(),
            new UrlScheme(
                _scheme.getLogoutUrl(),
                StringProvider.signIn(),
                false,
                true ) );
      }
      catch (Exception e) {
      }
    }
  };
  
  
  private View.OnClickListener _identityListener = new View.OnClickListener() {
    @Override
    public void onClick( View v ) {
      if ( !isSysabexInstalled() ) {
        navigateToInsallPage();
        return;
      }
      try {
        Intent launchIntent =
            new Intent( Intent.ACTION_VIEW, Uri.parse( _scheme.getOpenUrl() ) );
        // FLAG_ACTIVITY_NEW_TASK starts the identity app in its own task rather than in this
        // screen's task.
        launchIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        startActivity( launchIntent );
      }
      catch ( Exception e ) {
      }
    }
  };
  
  
  private boolean isSysabexInstalled() {
    boolean isInstalled = false;
    try {
      // getPackageInfo throws NameNotFoundException when the package is absent, which leaves
      // isInstalled false.
      _activity.getPackageManager().getPackageInfo( PACKAGE_SYSABEX, 0 );
      isInstalled = true;
    }
    catch (PackageManager.NameNotFoundException e) {
    }
    return isInstalled;
  }
  
}
