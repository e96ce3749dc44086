/*
 * Checks where each drawer entry of MainActivity sends the user. Each test clicks the entry's view
 * and reads the next intent Robolectric recorded in place of starting it. Every test builds a
 * fresh activity through main(), so intents recorded in one test never reach another. The two rate
 * tests cover the store link and the web page used when nothing can open that link.
 */
package vid.vido.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vid.vido.android.mbit.activity.MBITMagicMyCreationActivity;
import vid.vido.android.mbit.activity.MbitMoreAppActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityDrawerLinksTest {

    private static MainActivity main() {
        // setup() runs create, start and resume, so the drawer views exist and have their click
        // listeners.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void rateOpensTheStorePage() {
        MainActivity activity = main();
        activity.findViewById(R.id.llRate).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is read exactly
        // once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=vid.vido.android"), intent.getData());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStore() {
        MainActivity activity = main();
        // Only a browser is installed: the market link has no handler.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=vid.vido.android"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "org.browser.Main";
        // The browser intent counts as handled only when both the resolve entry and the component
        // are registered.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName("org.browser", "org.browser.Main"));

        activity.findViewById(R.id.llRate).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Only the web URI is compared, not the action.
        assertEquals(web.getData(), intent.getData());
    }

    @Test
    public void shareSendsTheAppLinkThroughAChooser() {
        MainActivity activity = main();
        activity.findViewById(R.id.llShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so it is unwrapped to check its
        // action, type and text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Hey check out my app at: \n\nhttps://play.google.com/store/apps/details?id=vid.vido.android",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyOpensThePolicyPage() {
        MainActivity activity = main();
        activity.findViewById(R.id.privicypolicy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://policy.example/privacy"), intent.getData());
    }

    @Test
    public void moreAppsAndMyCreationOpenTheirScreens() {
        MainActivity activity = main();
        activity.findViewById(R.id.llMoreApp).performClick();
        // Each click records one intent, checked by its component's class name before the next
        // click.
        assertEquals(MbitMoreAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.llMyCreation).performClick();
        assertEquals(MBITMagicMyCreationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
