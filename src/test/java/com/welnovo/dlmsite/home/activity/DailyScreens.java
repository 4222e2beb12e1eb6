package com.welnovo.dlmsite.home.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.utils.MyViewPagerAdapter;
import com.welnovo.dlmsite.widget.MultiStateView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the daily-management tests do on these screens: dialogs, pickers, the camera, list rows, server records. */
final class DailyScreens {

    private DailyScreens() {
    }

    /** Sets the wheels of the newest picker dialog (in their order; null keeps one) and confirms. */
    static void pickTime(Integer... values) {
        ShadowLooper.idleMainLooper();
        List<NumberPicker> wheels = new ArrayList<>();
        collectWheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                wheels.get(i).setValue(values[i]);
            }
        }
        AppTestBase.choose("确定");
    }

    private static void collectWheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectWheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The host's camera: writes a picture where the screen asked for it and answers its request. */
    static void takePhoto(Activity a) throws IOException {
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertTrue(camera.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE));
        File picture = new File(new File(a.getCacheDir(), "images"), "cameraimg.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Builds the activity `from` started for a result. */
    static <T extends Activity> T startedForResult(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertTrue(intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Hands the result a finished child set back to the screen that started it. */
    static void returnTo(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    static boolean shows(View multiStateView, MultiStateView.ViewState state) {
        return ((MultiStateView) multiStateView).getView(state).getVisibility() == View.VISIBLE;
    }

    static void grant(String... permissions) {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Page i of a pager of MyViewPagerAdapter, shown. */
    @SuppressWarnings("unchecked")
    static View page(ViewPager pager, int i) throws ReflectiveOperationException {
        pager.setCurrentItem(i, false);
        ShadowLooper.idleMainLooper();
        Field views = MyViewPagerAdapter.class.getDeclaredField("views");
        views.setAccessible(true);
        return ((List<View>) views.get(pager.getAdapter())).get(i);
    }

    /** Lays a list out and taps a row. */
    static void clickRow(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** The texts of every row the list's adapter holds. */
    static String listed(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < AppTestBase.rows(list); i++) {
            sb.append(sb.length() > 0 ? " || " : "").append(AppTestBase.row(list, i));
        }
        return sb.toString();
    }

    static JsonObject last(StubServer server, String table) {
        List<JsonObject> rows = server.store.table(table);
        return rows.get(rows.size() - 1);
    }
}
