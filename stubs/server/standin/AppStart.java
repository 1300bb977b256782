/*
 * The program's start (README): starts the store stand-in and the crash-report receiver on
 * this machine, then the app from its launcher on the device stand-in (Robolectric), follows
 * Splash to Home, and shows the home screen once it is filled: its texts are printed and a
 * picture is saved as target/screens/home.png (on a first run after the showcase, whose OK it
 * taps, first-run.png), then the open drawer (drawer.png). With -Dpush=<message JSON> it then delivers
 * that push, taps its notification and shows the screen it opens (target/screens/push.png).
 * It runs only when asked for (-Dtest=AppStart), not in the plain test run.
 */
package standin;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import pk.talvidex.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StoreServer store = StoreServer.start(Integer.getInteger("store.port", 8089));
        CrashReportServer reports = CrashReportServer.start(Integer.getInteger("report.port", 8090),
                new File("target/crash-reports"));
        try {
            Host.launch();
            Activity home = Host.follow();
            Host.waitFor(() -> home.findViewById(R.id.homeScrollView).isShown());
            if (home.findViewById(R.id.LayoutShowcase).isShown()) {
                show(home, "first-run");
                home.findViewById(R.id.btnOKShowCase).performClick();
                System.out.println("OK opens: " + Host.nextStarted().getComponent().getClassName());
            }
            show(home, "home");
            ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
            show(home, "drawer");
            String push = System.getProperty("push", "");
            if (!push.isEmpty()) {
                Notification notification = Host.push(push);
                System.out.println("Notification: " + notification.extras.getString(Notification.EXTRA_TITLE));
                Host.tap(notification);
                Intent opened = Host.nextStarted();
                if (opened.getComponent() != null) {
                    show(Host.start(opened), "push");
                } else {
                    System.out.println("Opens: " + opened);
                }
            }
        } finally {
            store.stop();
            reports.stop();
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        Host.idle();
        File png = new File("target/screens/" + name + ".png");
        Host.savePng(activity, png);
        System.out.println("==== " + activity.getClass().getSimpleName() + " (" + png + ")");
        System.out.println(activity.getTitle());
        System.out.print(Host.texts(activity));
        System.out.println("====");
    }
}
