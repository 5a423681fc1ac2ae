/*
 * Builds MainActivity under Robolectric through its full startup lifecycle and waits until the
 * address and courier-count views have text. It then prints a text outline of the visible view
 * tree and writes the drawn window to target/app-start.png. It relies on AppTest for server and
 * waitFor, and it sets the location system property only when the command line has not already set
 * it.
 */
package com.pritaza.speedhelper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.pritaza.speedhelper.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (README "Start"): the stand-in server, then the launcher activity as the app starts it;
 * prints what the screen shows and saves target/app-start.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {
    @Test
    public void start() throws IOException {
        // The default is used only when no baidu.location property was passed, so a -D value on
        // the command line wins.
        if (System.getProperty("baidu.location") == null) {
            System.setProperty("baidu.location", "39.9088,116.4600"); // 国贸大厦, Beijing (places.json)
        }
        // setup() runs create, start, post-create, resume and visible, as a normal launch does.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView address = activity.findViewById(R.id.tvAddress), couriers = activity.findViewById(R.id.tvCourierCount);
        // Both views must be non-empty before printing, so the outline shows the loaded address
        // and courier count rather than empty placeholders.
        waitFor(() -> address.length() > 0 && couriers.length() > 0);
        View decor = activity.getWindow().getDecorView();
        System.out.println("Server " + server.url() + ", screen " + activity.getClass().getSimpleName() + ":");
        print(decor);
        // The qualifiers give 360x640dp at xhdpi (density 2), so the bitmap is 720x1280 pixels.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        File png = new File("target/app-start.png");
        // Creates target/ if it does not exist, so the PNG can be written on a clean checkout.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void print(View v) {
        // A hidden view is skipped together with its whole subtree.
        if (!v.isShown()) {
            return;
        }
        // MapView is a ViewGroup, so it is tested first; the outline shows its centre, zoom and
        // overlay count instead of its child views.
        if (v instanceof MapView) {
            BaiduMap map = ((MapView) v).getMap();
            System.out.println("  map: centre " + map.getMapStatus().target.latitude + "," + map.getMapStatus().target.longitude
                    + " zoom " + map.getMapStatus().zoom + ", " + map.getOverlays().size() + " markers");
        } else if (v instanceof TextView && ((TextView) v).length() > 0) {
            // A text counts as a button when the view itself or its direct parent is clickable;
            // for example, a label inside a clickable row is printed as "button".
            boolean button = v instanceof Button || v.isClickable() || ((View) v.getParent()).isClickable();
            System.out.println((button ? "  button: " : "  text: ") + ((TextView) v).getText());
        } else if (v.isClickable() && !(v instanceof ViewGroup)) {
            System.out.println("  button: (image) " + v.getResources().getResourceEntryName(v.getId()));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
