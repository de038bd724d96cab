/*
 * Builds the shared bottom-sheet dialogs on a bare activity and checks what reaches the
 * OnDialogClickListener: position, click type and tag for the basic list, share and time dialogs.
 * Every click is appended to clicks as {pos, clickType, clickTag}, so each test reads its own
 * clicks by index in click order. The plain Application config keeps the app's own startup from
 * running. A last case lays out a button group bound into a ConstraintLayout and checks that its
 * width follows the body view.
 */
package com.ixrovo.rightdialog;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixrovo.rightdialog.alert.JKBottomAlertDialog;
import com.ixrovo.rightdialog.alert.bottom.JKBottomButtonGroupManager;
import com.ixrovo.rightdialog.alert.head.JKHeadGroupManager;
import com.ixrovo.rightdialog.alert.listener.OnDialogClickListener;
import com.ixrovo.support.ui.R;
import com.ixrovo.support.ui.widget.dialog.alert.JKShareBottomAlertDialog;
import com.ixrovo.support.ui.widget.dialog.alert.JKTimeBottomAlertDialog;
import com.ixrovo.support.ui.widget.dialog.alert.model.JKBottomShareAlertDialogModel;
import com.ixrovo.support.ui.widget.wheelview.JKPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The bottom list dialog shows its head and rows and reports head, button and row clicks to its listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BottomAlertDialogTest {

    /**
     * JUnit makes a new instance for each test, so the indexes start at 0 in every test.
     */
    private final List<Object[]> clicks = new ArrayList<>();
    /**
     * getTag returns 7, and the dialog puts that value on the master button, as the list test
     * checks.
     */
    private final OnDialogClickListener listener = new OnDialogClickListener() {
            @Override
            public Integer getTag() {
                return 7;
            }

            @Override
            public void onClick(View view, int pos, Object clickType, Object clickTag) {
                clicks.add(new Object[]{pos, clickType, clickTag});
            }
        };

    @Test
    public void basicListDialogReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BasicPersonListDialogAdapter adapter = new BasicPersonListDialogAdapter();
        DesignationPerson zhang = new DesignationPerson();
        zhang.setPersonId(11L);
        zhang.setName("张三");
        DesignationPerson li = new DesignationPerson();
        li.setPersonId(12L);
        li.setName("李四");
        adapter.setButtonText("选择");
        adapter.setPersonList(Arrays.asList(zhang, li));

        PajkBasicListBottomAlertDialog.BasicListDialogBuilder<DesignationPerson> builder = new PajkBasicListBottomAlertDialog.BasicListDialogBuilder<>();
        builder.setAdapter(adapter);
        builder.withHeaderStyle(JKHeadGroupManager.HeaderStyle.HEADER_WITH_SUB_TITLE)
                .withTitle("选择使用人")
                .withSubTitle("", "请选择")
                .withBottomButtonStyle(JKBottomButtonGroupManager.BottomButtonStyle.CANCABLE)
                .withClickListener(listener)
                .animBottom();
        JKBottomAlertDialog dialog = builder.create(activity);
        dialog.show();
        // Idled after show so that work posted during show runs before any view is read.
        ShadowLooper.idleMainLooper();

        assertEquals("选择使用人", ((TextView) dialog.findViewById(R.id.jkui_bottom_dialog_head_title)).getText().toString());
        assertEquals("请选择", ((TextView) dialog.findViewById(R.id.jkui_bottom_dialog_head_sub_title)).getText().toString());

        // The master button click is the first one recorded, so it sits at index 0.
        dialog.findViewById(R.id.jkui_dialog_bottom_btn_master).performClick();
        assertEquals(2, clicks.get(0)[0]);
        assertEquals(3, clicks.get(0)[1]);
        assertEquals(7, dialog.findViewById(R.id.jkui_dialog_bottom_btn_master).getTag());

        // findViewById returns the first match in the hierarchy, which here is the first person's
        // row.
        TextView name = dialog.findViewById(R.id.user_name);
        assertEquals("张三", name.getText().toString());
        // The row button reports type 10002 and passes the person object itself as the tag.
        dialog.findViewById(R.id.user_btn).performClick();
        assertEquals(10002, clicks.get(1)[1]);
        assertSame(zhang, clicks.get(1)[2]);
    }

    @Test
    public void shareDialogReportsItemAndCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JKBottomAlertDialog dialog = new JKShareBottomAlertDialog.ShareDialogBuilder()
                .withShareItem("WeChat", com.ixrovo.baselib.R.drawable.rightdialog_close)
                .withShareItem("SMS", com.ixrovo.baselib.R.drawable.rightdialog_back)
                .withBottomButtonStyle(JKBottomButtonGroupManager.BottomButtonStyle.CANCABLE)
                .withClickListener(listener)
                .create(activity);
        dialog.show();
        ShadowLooper.idleMainLooper();

        ((android.view.ViewGroup) dialog.getContentView()).getChildAt(1).performClick();
        // Child 1 of the content view is the second share item, and its click carries the item's
        // model as the click type.
        JKBottomShareAlertDialogModel model = (JKBottomShareAlertDialogModel) clicks.get(0)[1];
        assertEquals(1, clicks.get(0)[0]);
        assertEquals("SMS", model.getTitle());
        // Share items are numbered in the order they are added, so SMS, added second, has id 1 and
        // position 1.
        assertEquals(Integer.valueOf(1), model.getId());
        // Cancel on the master button reports position 2, the same as in the list dialog.
        dialog.findViewById(R.id.jkui_dialog_bottom_btn_master).performClick();
        assertEquals(2, clicks.get(1)[0]);
    }

    @Test
    public void timeDialogReportsPickedTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // withTime takes year, month, day, hour and minute. The confirmed pick comes back as those
        // five fields in string form.
        JKBottomAlertDialog dialog = new JKTimeBottomAlertDialog.TimeBottomDialogBuilder()
                .withTime(2024, 5, 17, 9, 30)
                .withHeaderStyle(JKHeadGroupManager.HeaderStyle.HEADER_BASIC)
                .withTitle("Time")
                .withSummary("OK")
                .withClickListener(listener)
                .create(activity);
        dialog.show();
        ShadowLooper.idleMainLooper();

        // The content view must be the picker itself, not a container around it.
        assertEquals(JKPickerView.class, dialog.getContentView().getClass());
        // The head's right view confirms the pick: position 0, type 1, and the picker's current
        // values as the tag.
        dialog.findViewById(R.id.jkui_bottom_dialog_head_right).performClick();
        assertEquals(0, clicks.get(0)[0]);
        assertEquals(1, clicks.get(0)[1]);
        assertArrayEquals(new String[]{"2024", "5", "17", "9", "30"}, (String[]) clicks.get(0)[2]);
    }

    @Test
    public void boundButtonGroupSpansTheBody() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConstraintLayout root = new ConstraintLayout(activity);
        // bindButtonGroup constrains the group to these ids, so they must already be in the root;
        // each is 200 px wide.
        for (int id : new int[]{R.id.jkui_alert_body, R.id.message_scroll_view, R.id.tv_alert_message}) {
            View view = new View(activity);
            view.setId(id);
            root.addView(view, new ConstraintLayout.LayoutParams(200, 10));
        }
        JKBottomButtonGroupManager manager = new JKBottomButtonGroupManager(activity);
        manager.bindButtonGroup(root, View.generateViewId(), JKBottomButtonGroupManager.BottomButtonStyle.BASIC);
        // The root is measured at exactly 300 by 400. The group comes out 200 wide, matching the
        // body views rather than the parent.
        root.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 300, 400);
        assertEquals(200, manager.bottomButtonGroup.getWidth());
    }
}
