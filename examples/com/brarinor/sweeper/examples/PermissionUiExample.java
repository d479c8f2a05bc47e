/*
 * Runs the permission UI parts inside a resumed ComponentActivity and prints what they produce. It
 * first prints the permission groups and a label for each of five permission strings. Next it
 * builds a PermissionUIRecyclerView with a 150px maxHeight, a decoration and a three-row adapter,
 * lays it out, and prints each row's title, alpha, icon name, intro and decoration offsets. It
 * also clicks the second row. Finally it checks PermissionUIDialog's view of whether the activity
 * is in front across pause and resume, before and after removeObserver.
 */
package com.brarinor.sweeper.examples;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.typermission.ui.R;
import com.tuya.smart.typermission.ui.adapter.PermissionAdapter;
import com.tuya.smart.typermission.ui.adapter.SpacesItemDecoration;
import com.tuya.smart.typermission.ui.bean.PermissionBean;
import com.tuya.smart.typermission.ui.dialog.PermissionUIDialog;
import com.tuya.smart.typermission.ui.dialog.PermissionUIRecyclerView;
import com.tuya.smart.typermission.ui.utils.TYPermissionGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** The permission UI's host: an activity that asks for permissions and lists them in a capped list. */
@RunWith(RobolectricTestRunner.class)
public class PermissionUiExample {
    @Test
    public void run() {
        ActivityController<ComponentActivity> controller = Robolectric.buildActivity(ComponentActivity.class).setup();
        ComponentActivity activity = controller.get();

        // BLUETOOTH_SCAN is given as a literal string rather than a Manifest constant.
        List<String> asked = Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, "android.permission.BLUETOOTH_SCAN", Manifest.permission.READ_CONTACTS);
        System.out.println("groups: " + TYPermissionGroup.parsePermissions(asked));
        for (String perm : asked) {
            // The label is printed inside quotes so that an empty label still shows up.
            System.out.println("label of " + perm + ": '" + TYPermissionGroup.getPermanentDenyPerm(activity, perm) + "'");
        }

        // The attribute is keyed by the library's own R.attr.maxHeight id, so the view's
        // constructor reads it from this set.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.maxHeight, "150px").build();
        PermissionUIRecyclerView list = new PermissionUIRecyclerView(activity, attrs);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.addItemDecoration(new SpacesItemDecoration(8, 12));
        PermissionAdapter adapter = new PermissionAdapter();
        adapter.setOnPerClickListener((bean, position) -> System.out.println("clicked row " + position + ": " + bean.getTitle()));
        // The last constructor argument is null, non-empty and empty in the three rows. The loop
        // prints whether per_special_intro is visible in each case.
        adapter.setPermissionList(Arrays.asList(
                new PermissionBean(R.drawable.per_allow, "Camera", "Scan the device code", true, null),
                new PermissionBean(R.drawable.per_not_permission, "Location", "Find the Wi-Fi", false, "Needed to pair"),
                new PermissionBean(R.drawable.per_not_permission, "Bluetooth", "Pair nearby devices", false, "")));
        list.setAdapter(adapter);
        FrameLayout root = new FrameLayout(activity);
        // A WRAP_CONTENT height lets the list measure itself, so its own maxHeight handling
        // decides the height printed below.
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        // Idling runs the pending layout pass, without which the list would have no height and no
        // child rows.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildCount counts only the rows actually laid out, so fewer than three means the
        // height cut the list short.
        System.out.println("list height " + list.getHeight() + "px (maxHeight 150px), rows laid out " + list.getChildCount());
        RecyclerView.LayoutManager lm = list.getLayoutManager();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView intro = row.findViewById(R.id.per_special_intro);
            System.out.println("row " + i + ": title " + ((TextView) row.findViewById(R.id.per_title)).getText()
                    + ", alpha " + row.findViewById(R.id.per_title).getAlpha()
                    + ", status icon " + activity.getResources().getResourceEntryName(
                    shadowOf(((android.widget.ImageView) row.findViewById(R.id.per_status)).getDrawable()).getCreatedFromResId())
                    + ", intro " + (intro.getVisibility() == View.VISIBLE ? "'" + intro.getText() + "'" : "hidden")
                    + ", offsets right " + lm.getRightDecorationWidth(row) + " bottom " + lm.getBottomDecorationHeight(row));
        }
        // This clicks the second laid-out row, which is the Location row whenever at least two
        // rows fit.
        list.getChildAt(1).performClick();

        PermissionUIDialog dialog = new PermissionUIDialog(activity);
        dialog.setOnWindowFocusChangedListener(() -> System.out.println("onRefresh"));
        // isActivityFront is read three times: after setup, after pause and after resume.
        System.out.println("dialog: activity front " + dialog.isActivityFront());
        controller.pause();
        System.out.println("paused: activity front " + dialog.isActivityFront());
        controller.resume();
        System.out.println("resumed: activity front " + dialog.isActivityFront());
        dialog.removeObserver();
        // The listener set above would print "onRefresh". This second pause and resume comes after
        // removeObserver.
        controller.pause().resume();
        System.out.println("after removeObserver, paused and resumed again: no onRefresh above");
    }
}
