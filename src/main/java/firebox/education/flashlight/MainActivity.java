/*
 * Turns the camera flash into a torch. onCreate opens the camera only when the device reports a
 * camera feature, and each tap on the switch image toggles between torch and off while swapping
 * the bulb and switch pictures. The shared isLighOn flag picks the branch on each tap. onStop
 * releases the camera, so onRestart resets the flag and reopens it. A banner ad is added to its
 * frame before the views are wired up.
 */
package firebox.education.flashlight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity {

	private ImageView displayLight;
	private ImageView btnSwitch;
	private ImageView imgBackgroundLight;

	private Camera camera;
	Context context;
	Parameters parameters;
	
	TextView txtCurrentTime;

	private ImageView imgExit;

	/**
	 * True only after torch mode has been set and the preview started; each tap on the switch
	 * flips it.
	 */
	private boolean isLighOn = false;

	
	/**
	 * Index 0 is the lit bulb and index 1 the unlit one; every state change uses these indices.
	 */
	Integer[] mLightImage = {
		R.drawable.enargy_blub_on, R.drawable.enargy_blub_off
	};

	/**
	 * Decoded once in onCreate and reused on every toggle.
	 */
	public Bitmap Switch_ON;
	public Bitmap Switch_OFF;

	private AdView adView;
	
	@Override
	protected void onStop() {
		super.onStop();

		// The camera is released when the activity stops; onRestart opens it again.
		if (camera != null)
			camera.release();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// The release put the torch out, so the screen shows the light off.
		isLighOn = false;
		displayLight.setBackgroundResource(mLightImage[1]);
		btnSwitch.setImageBitmap(Switch_OFF);
		// Stays null when the device has no camera, so nothing is reopened then; after onStop's
		// release the reference is still non-null, which is what triggers the reopen here.
		if (camera != null) {
			camera = Camera.open();
			// The click handler writes the flash mode into this field, so it must come from the
			// new camera object.
			parameters = camera.getParameters();
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		context = this;
		
		showBanner();
		
		Switch_ON = BitmapFactory.decodeResource(getResources(), R.drawable.on);
		Switch_OFF = BitmapFactory.decodeResource(getResources(), R.drawable.off);
		btnSwitch = findViewById(R.id.imageView3);
		displayLight = findViewById(R.id.mainLight_Display);
		imgExit = findViewById(R.id.imgExit);
		imgBackgroundLight = findViewById(R.id.imgBackgroundLight);
		
		imgExit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		

		// Check if the device has a camera
		if (!context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			// Show alert message
			Toast.makeText(context,
					"Device has no camera!",
					Toast.LENGTH_LONG).show();
		} else {
			// Opened only here and in onRestart; the switch listener below is registered only in
			// this branch, so without a camera tapping the switch does nothing.
			camera = Camera.open();
			parameters = camera.getParameters();

			imgBackgroundLight.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					
					// Tapping the background opens this URI in whichever activity handles
					// ACTION_VIEW.
					Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=firebox.education.mirakkel&hl=en");
					Intent i = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(i);
				}
			});

			// Switch button click event to toggle flash on/off
			btnSwitch.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each branch sets the flash mode on the parameters and applies it before
					// stopping or starting the preview.
					if (isLighOn) {
						displayLight.setBackgroundResource(mLightImage[1]);
						btnSwitch.setImageBitmap(Switch_OFF);
						parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
						camera.setParameters(parameters);
						camera.stopPreview();
						isLighOn = false;
						
					} else {
						displayLight.setBackgroundResource(mLightImage[0]);
				        btnSwitch.setImageBitmap(Switch_ON);
						parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
						camera.setParameters(parameters);
						camera.startPreview();
						
						isLighOn = true;

					}
				}
			});
		}
	}
	
	
	/**
	 * Builds a standard banner with the unit id from resources, puts it at index 0 of the ads
	 * frame and requests an ad; any exception leaves the screen without a banner.
	 */
	private void showBanner() {
		try {
			adView = new AdView(this);
			adView.setAdUnitId(getResources().getString(
					R.string.ads_mob_key_ads));
			adView.setAdSize(AdSize.BANNER);
			FrameLayout layout = findViewById(R.id.frameLayoutAds);
			layout.addView(adView, 0);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} catch (Exception ex) {
			
		}
	}

	
}
