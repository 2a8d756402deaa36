/*
 * Launches one app screen under Robolectric and dumps what it shows to standard output. The app
 * server is started and the session signed in before the launch intent is built. The activity then
 * runs through setup, and the main looper is idled for about two seconds so background results can
 * post. After that the visible view tree is walked depth first from the decor view, followed by
 * the latest showing dialog and the latest toast text.
 */
package com.pribevel.wechatrestore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevel.wechatrestore.ui.WxRApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (the host's part; skipped by the default test run): starts the server stand-in, signs
 * in, launches the activity named by -Dactivity (by default the manifest's launcher) with the
 * extras of -Dextras=key=value,... (numbers as int) and prints each visible view with its id and
 * text.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // This runs before the intent is built, so the launched screen starts with the server
        // running and a signed-in session.
        TestSupport.startAndSignIn();
        Context context = WxRApplication.getContext();
        String name = System.getProperty("activity");
        // An absent or empty -Dactivity falls back to the package's launch intent; any other value
        // is passed to setClassName as given, so it must be a fully qualified class name.
        Intent intent = name == null || name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name);
        // With no -Dextras the empty default splits to one empty entry, which the length check
        // below drops, as it drops any entry that has no '='.
        for (String extra : System.getProperty("extras", "").split(",")) {
            // The limit of 2 keeps any further '=' inside the value, e.g. a=b=c gives key a and
            // value b=c.
            String[] pair = extra.split("=", 2);
            if (pair.length == 2) {
                // Only an optional minus sign followed by digits counts as a number: 42 and -7 go
                // in as int, while 4.2 stays a String; a digit run beyond int range makes parseInt
                // throw.
                if (pair[1].matches("-?\\d+")) {
                    intent.putExtra(pair[0], Integer.parseInt(pair[1]));
                } else {
                    intent.putExtra(pair[0], pair[1]);
                }
            }
        }
        // The class is taken from the intent's component, so both branches above share one path;
        // asSubclass throws if the named class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // The condition depends only on the clock, so waitFor just idles the main looper for about
        // 2 s; this must stay under waitFor's limit of 500 rounds, or it throws.
        long end = System.currentTimeMillis() + 2000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
        // Only the most recent dialog is dumped, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * The walk is depth first; a view that is not VISIBLE is skipped with its whole subtree, so
     * the children of a GONE or INVISIBLE group never print.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An id of 0 or less, such as View.NO_ID, gets no #name; a positive id is resolved to its
        // resource entry name.
        String id = view.getId() > 0 ? "#" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // A view with neither an id nor text prints nothing, but its children are still walked and
        // still indented one level deeper.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level adds two spaces, so a line's indent is twice its depth below the
                // decor view, counting unprinted ancestors.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
