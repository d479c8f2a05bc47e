package com.tuya.smart.typermission.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.typermission.ui.adapter.PermissionAdapter;
import com.tuya.smart.typermission.ui.adapter.SpacesItemDecoration;
import com.tuya.smart.typermission.ui.bean.PermissionBean;
import com.tuya.smart.typermission.ui.dialog.PermissionUIDialog;
import com.tuya.smart.typermission.ui.dialog.PermissionUIRecyclerView;
import com.tuya.smart.typermission.ui.utils.TYPermissionGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUiTest {
    private ActivityController<ComponentActivity> controller;
    private ComponentActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(ComponentActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void groupsPermissionsAndLabelsThem() {
        List<String> asked = Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals("{camera=[android.permission.CAMERA], location=[android.permission.ACCESS_FINE_LOCATION, "
                + "android.permission.ACCESS_COARSE_LOCATION]}", new java.util.TreeMap<>(TYPermissionGroup.parsePermissions(asked)).toString());
        assertEquals("Location", TYPermissionGroup.getPermanentDenyPerm(activity, Manifest.permission.ACCESS_COARSE_LOCATION));
        assertEquals("Bluetooth", TYPermissionGroup.getPermanentDenyPerm(activity, "android.permission.BLUETOOTH_CONNECT"));
        assertEquals("", TYPermissionGroup.getPermanentDenyPerm(activity, Manifest.permission.READ_CONTACTS));
    }

    @Test
    public void listCapsHeightAndShowsRows() {
        PermissionUIRecyclerView list = new PermissionUIRecyclerView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.maxHeight, "150px").build());
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.addItemDecoration(new SpacesItemDecoration(8, 12));
        PermissionAdapter adapter = new PermissionAdapter();
        List<Object> clicks = new ArrayList<>();
        adapter.setOnPerClickListener((bean, position) -> clicks.add(bean.getTitle() + "@" + position));
        adapter.setPermissionList(Arrays.asList(
                new PermissionBean(R.drawable.per_allow, "Camera", "scan", true, null),
                new PermissionBean(R.drawable.per_not_permission, "Location", "wifi", false, "to pair"),
                new PermissionBean(R.drawable.per_not_permission, "Bluetooth", "pair", false, "")));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(150, list.getHeight());

        View granted = list.getChildAt(0);
        View denied = list.getChildAt(1);
        assertEquals(0.3f, granted.findViewById(R.id.per_title).getAlpha(), 0);
        assertEquals(1f, denied.findViewById(R.id.per_title).getAlpha(), 0);
        assertEquals(R.drawable.per_allow, statusIcon(granted));
        assertEquals(R.drawable.per_not_permission, statusIcon(denied));
        assertEquals(View.GONE, granted.findViewById(R.id.per_special_intro).getVisibility());
        assertEquals(View.VISIBLE, denied.findViewById(R.id.per_special_intro).getVisibility());

        RecyclerView.LayoutManager lm = list.getLayoutManager();
        assertEquals("8 12 0 12", lm.getRightDecorationWidth(granted) + " " + lm.getBottomDecorationHeight(granted)
                + " " + lm.getRightDecorationWidth(denied) + " " + lm.getBottomDecorationHeight(denied));
        assertEquals(granted.getBottom() + 12, denied.getTop());

        denied.performClick();
        assertEquals(Arrays.asList("Location@1"), clicks);
    }

    private static int statusIcon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.per_status)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void dialogRefreshesOnEachResumeUntilObserverRemoved() {
        PermissionUIDialog dialog = new PermissionUIDialog(activity);
        int[] refreshes = new int[1];
        dialog.setOnWindowFocusChangedListener(() -> refreshes[0]++);
        assertTrue(dialog.isActivityFront());
        controller.pause();
        assertFalse(dialog.isActivityFront());
        controller.resume();
        controller.pause().resume();
        assertEquals(2, refreshes[0]);
        assertTrue(dialog.isActivityFront());

        dialog.removeObserver();
        controller.pause();
        controller.resume();
        assertEquals(2, refreshes[0]);
    }
}
