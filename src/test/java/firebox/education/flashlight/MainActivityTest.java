/*
 * Robolectric tests that drive MainActivity through its screen and lifecycle and check its torch,
 * banner, exit, store link and no-camera behaviour. Each test builds a fresh activity with start,
 * choosing whether the device reports a camera; tap then clicks the switch and checks every
 * visible and camera-side effect of one toggle. Private fields are read by reflection, so renaming
 * camera or isLighOn in the activity breaks these tests.
 */
package firebox.education.flashlight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The camera feature flag must be set before the activity is built, because the activity
	 * checks it while it is being created; setup then runs it through to the resumed state.
	 */
	private ActivityController<MainActivity> start(boolean hasCamera) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA, hasCamera);
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	private static Camera camera(MainActivity activity) {
		return ReflectionHelpers.getField(activity, "camera");
	}

	/**
	 * Clicks the switch once and asserts the expected state afterwards: bulb image index 0 when on
	 * and 1 when off, the matching switch bitmap, flash mode torch or off, and preview running
	 * only while lit.
	 */
	private static void tap(MainActivity activity, boolean lightsOn) {
		ImageView bulb = activity.findViewById(R.id.mainLight_Display);
		ImageView sw = activity.findViewById(R.id.imageView3);
		sw.performClick();
		assertEquals(lightsOn, ReflectionHelpers.getField(activity, "isLighOn"));
		assertEquals(activity.mLightImage[lightsOn ? 0 : 1].intValue(),
				shadowOf(bulb.getBackground()).getCreatedFromResId());
		assertSame(lightsOn ? activity.Switch_ON : activity.Switch_OFF,
				((BitmapDrawable) sw.getDrawable()).getBitmap());
		assertEquals(lightsOn ? "torch" : "off", camera(activity).getParameters().getFlashMode());
		assertEquals(lightsOn, shadowOf(camera(activity)).isPreviewing());
	}

	@Test
	public void opensTheScreenWithBannerAndCamera() {
		MainActivity activity = start(true).get();
		FrameLayout ads = activity.findViewById(R.id.frameLayoutAds);
		assertTrue(ads.getChildAt(0) instanceof AdView);
		assertFalse(shadowOf(camera(activity)).isReleased());
		assertNotNull(activity.parameters);
	}

	@Test
	public void switchTogglesTheTorch() {
		MainActivity activity = start(true).get();
		tap(activity, true);
		tap(activity, false);
	}

	@Test
	public void exitFinishes() {
		MainActivity activity = start(true).get();
		activity.findViewById(R.id.imgExit).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void promoOpensTheStorePage() {
		MainActivity activity = start(true).get();
		activity.findViewById(R.id.imgBackgroundLight).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("firebox.education.mirakkel", intent.getData().getQueryParameter("id"));
	}

	@Test
	public void noCameraShowsToastAndIgnoresTaps() {
		MainActivity activity = start(false).get();
		assertEquals("Device has no camera!", ShadowToast.getTextOfLatestToast());
		assertNull(camera(activity));
		// performClick returns false when no click listener is set, so this proves taps are
		// ignored without a camera, while exit still works.
		assertFalse(activity.findViewById(R.id.imageView3).performClick());
		assertFalse(activity.findViewById(R.id.imgBackgroundLight).performClick());
		activity.findViewById(R.id.imgExit).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void comingBackReopensTheCameraWithTheLightOff() {
		ActivityController<MainActivity> controller = start(true);
		tap(controller.get(), true);
		// Leaving and returning must reopen the camera, and a single tap turning the light on
		// shows the on state was reset to off.
		controller.pause().stop().restart().start().resume();
		assertFalse(shadowOf(camera(controller.get())).isReleased());
		tap(controller.get(), true);
	}
}
