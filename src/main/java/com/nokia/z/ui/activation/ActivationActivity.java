/*
 * Runs a blocking activation screen that ignores the back button. Once the ApiClient connects,
 * onConnected starts a FetchTokenTask, and fetchAccessToken asks TokenFetcher for an OAuth token
 * for the Plus account and stores it in preferences. Connection failures either launch the
 * result's resolution intent (request 1001) or show an ErrorDialogFragment. A recoverable token
 * error launches its intent as request 1002, and onActivityResult then fetches again or
 * reconnects. The resolvingError flag keeps these recoveries from overlapping, and
 * completeActivation records TOS acceptance, may start the tutorial, and closes the screen.
 */
package com.nokia.z.ui.activation;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import com.nokia.z.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

import java.io.IOException;

import common.Prefs;

import o.ApiClient;
import o.ApiKeys;
import o.AppUtils;
import o.AuthException;
import o.ConnectionFailedListener;
import o.ConnectionResult;
import o.ErrorDialogs;
import o.FetchTokenTask;
import o.PlusClient;
import o.PlusServices;
import o.RecoverableException;
import o.ServiceApi;
import o.TokenFetcher;
import o.WorkerFragment;

public class ActivationActivity extends Activity 
	implements ApiClient.ConnectionCallbacks, ConnectionFailedListener{

	/**
	 * Used by onStop, the connection callbacks, onActivityResult and fetchAccessToken; onStop
	 * disconnects it only when it is connected.
	 */
	public ApiClient apiClient;
	
	/**
	 * True while a resolution activity or error dialog is outstanding, so onConnectionFailed
	 * ignores further failures until onActivityResult or the dialog's dismissal clears it.
	 */
	public boolean resolvingError = false;
	
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// FLAG_SECURE stops the window contents from appearing in screenshots or on non-secure
			// displays.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, 
					WindowManager.LayoutParams.FLAG_SECURE);
		}
		AppUtils.setupWindow(this);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		
		
		super.setContentView(R.layout.activation);
		 
		if (savedInstanceState != null) {
			// Restores the flag saved in onSaveInstanceState, so recreation during a resolution
			// does not start a second one.
			resolvingError = savedInstanceState.getBoolean("resolving_error", false);
		}
		
		WorkerFragment fragment = new WorkerFragment();
		AppUtils.addFragment(getFragmentManager(), fragment, null);
	}
 
		
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("resolving_error", resolvingError);
	}


	
	@Override
	protected void onStart() {
	    super.onStart();
	}
	
	
	@Override
	protected void onStop() {
	  if (apiClient != null && apiClient.isConnected()) {
		  apiClient.disconnect();
	  }
	  super.onStop();
	}
	
	/**
	 * Don't let the back button exit this blocking activity!
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	@Override
	public final void onConnected(Bundle bundle) {
		// Every connection starts a token fetch, including a reconnect made after a successful
		// resolution.
		new FetchTokenTask(this).execute();
	}

	@Override
	public final void onConnectionSuspended(int cause) {}

	@Override
	public final void onConnectionFailed(ConnectionResult result) {
		if (resolvingError) {
			return;
		}
		
		// A resolution is tried only for a nonzero error code that carries a pending intent; for
		// example, code 0 or a null intent goes straight to the error dialog.
		boolean hasResolution = false;
		if (result.errorCode != 0) {
			 hasResolution = result.pendingIntent != null;
		}
		
		if (hasResolution) {
			try {
				resolvingError = true;
				result.startResolution(this, 1001);
			} catch (IntentSender.SendIntentException e) {
				// If the resolution intent cannot be sent, the code reconnects at once, and a
				// further failure is handled again.
				resolvingError = false;
				apiClient.connect();
			}
		} else {
			showErrorDialog(result.errorCode);
			// The dialog fragment's onDismiss resets this flag.
			resolvingError = true;
		}
	}
	
	public final void showErrorDialog(int errorCode) {
	    // Create a fragment for the error dialog
	    ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
	    // Pass the error that should be displayed
	    Bundle args = new Bundle();
	    args.putInt("dialog_error", errorCode);
	    dialogFragment.setArguments(args);
	    dialogFragment.show(getFragmentManager(), "errordialog");
	  }
	
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode == 1001) {
			resolvingError = false;
			if (responseCode == RESULT_OK) {
				// Nothing to do if the apiClient is already connecting or connected.
				if (apiClient.isConnecting() ||
				    apiClient.isConnected()) {
				  return;
				}

				// Otherwise, try to reconnect.
				apiClient.connect();
			}
		} else if (requestCode == 1002) {
			// Code 1002 comes from the recoverable token error in fetchAccessToken. When already
			// connected the token is fetched again directly, because onConnected will not be
			// called a second time; while connecting, onConnected fetches it.
			resolvingError = false;
			if (responseCode == RESULT_OK) {
				if (apiClient.isConnected()) {
						new FetchTokenTask(this).execute();
			    } else if (!apiClient.isConnecting()) {
			      apiClient.connect();
			    }
			}
		}
	}
	
	public final String fetchAccessToken() {
	    String accessToken = null;

	    try {
	      Context context = getApplicationContext();
	      ServiceApi accountApi = PlusServices.accountApi;
	      ApiClient client = apiClient;
	      ApiKeys.ClientKey plusKey = PlusServices.clientKey;
	      // fetchAccessToken needs a connected client that has a PlusClient registered under
	      // PlusServices.clientKey; otherwise it throws instead of returning.
	      if (client == null) {
	        throw new IllegalArgumentException("GoogleApiClient parameter is required.");
	      }
	      if (!client.isConnected()) {
	        throw new IllegalStateException("GoogleApiClient must be connected.");
	      }
	      PlusClient plusClient = (PlusClient) client.getClient(plusKey);
	      if (plusClient == null) {
	        throw new IllegalStateException("GoogleApiClient is not configured to use the Plus.API Api. Pass this into GoogleApiClient.Builder#addApi() to use this feature.");
	      }
	      
	      String accountName = plusClient.getAccountName();
	      // Requests a token for the account name reported by the PlusClient, with the plus.me
	      // scope.
	      accessToken = 
	          TokenFetcher.getToken(context, accountName, 
	              "oauth2:https://www.googleapis.com/auth/plus.me");
	      
	      // The token is stored only when getToken returns without throwing.
	      AppUtils.putStringPref(getApplicationContext(), 
	    		  "google_access_token", accessToken);
	    } catch (IOException ioException) {
	    	ioException.printStackTrace();
	    	// The catch branches return accessToken, which is still null unless getToken had
	    	// already returned.
	    	return accessToken;
	    } catch(RecoverableException e) {
	    	// Request code 1002 sends the user's answer back to onActivityResult, which retries
	    	// the fetch on RESULT_OK.
	    	startActivityForResult(e.intent == null ? null : new Intent(e.intent), 
	    		  1002);
	    	return accessToken;
	    } catch (AuthException e) {
	    	e.printStackTrace();
	    	return accessToken;
	    }
	    

		// Only the success path adds this further WorkerFragment.
		WorkerFragment fragment = new WorkerFragment();
		AppUtils.addFragment(getFragmentManager(), fragment, null);
	    return accessToken;
	  }
	
	public final void completeActivation() {
		Prefs.putBoolean(getApplicationContext(), "TOS", true);
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing key reads as true, so tutorial is false and the tutorial starts; it is skipped
		// only when ftu_tutorial is stored as false.
		boolean tutorial = !preferences.getBoolean("ftu_tutorial", true);
		
		if (!tutorial) {
			Prefs.putBoolean(this, "ftu_tutorial", true);
			
		    Intent intent = new Intent(this, TutorialActivity.class);
		    intent.setAction("com.nokia.z.action.FTU_TUTORIAL");
		    startActivity(intent);
		}
		// The activation screen closes whether or not the tutorial was started.
		finish();
	}
	
	public static final class ErrorDialogFragment extends DialogFragment {
		
		@Override
		public final Dialog onCreateDialog(Bundle savedInstanceState) {
			// Reads the code that showErrorDialog put under "dialog_error".
			int errorCode = getArguments().getInt("dialog_error");

			return ErrorDialogs.createErrorDialog(errorCode, getActivity());
		}

		@Override
		public final void onDismiss(DialogInterface dialog) {
			// Clearing the flag on the hosting ActivationActivity lets the next connection failure
			// be handled again.
			super.onDismiss(dialog);
			((ActivationActivity)getActivity()).resolvingError = false;
		}
	}
}
