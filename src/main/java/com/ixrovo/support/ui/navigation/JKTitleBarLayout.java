package com.ixrovo.support.ui.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.PointerIconCompat;
import androidx.core.view.ViewCompat;

import com.ixrovo.support.ui.R;
import com.ixrovo.support.ui.widget.JKIconFontTextView;

import java.util.ArrayList;

/**
 * 通用导航条
 * 状态栏可选处理
 */
public class JKTitleBarLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Field initialisers run after the LinearLayout constructor, so getContext() is already
     * available here.
     */
    public final int subTitleColor = ContextCompat.getColor(getContext(), R.color.jkui_sub_title);
    public TextView titleView;
    public View statusHolder;
    public View divider;
    public JKIconFontTextView backIcon;

    public OnTitleItemClickListener titleItemClickListener;


    public int menuIndex = 0;
    public LinearLayout menuContainer;
    public RelativeLayout container;

    /**
     * Copied into each MenuView when it is constructed. Changing these later does not affect menus
     * that already exist.
     */
    public int paddingStart, paddingTop, paddingEnd, paddingBottom;

    public final ArrayList<Menu> menus = new ArrayList<>();


    /**
     * There is no Context-only constructor. Both constructors call h only after the parent
     * constructor has finished.
     */
    public JKTitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        h(context, attrs, 0);
    }

    public JKTitleBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        h(context, attrs, defStyle);
    }

    @NonNull
    public Menu createMenu(@NonNull MenuItem menuItem) {
        Menu menu = new Menu();
        // Set before setTitle2 and setColor, because both of them call i().
        menu.titleBar = JKTitleBarLayout.this;
        Menu.setId(menu, menuItem.getId());
        // An item without text leaves the title null.
        if (menuItem.text != null) {
            menu.setTitle2(menuItem.text);
        }
        menu.setColor(menuItem.textColor);
        // The view is made after the title and colour are stored, so the menu already holds them
        // when setMenu runs.
        menu.view = createMenuView(menu);
        // menuId defaults to -1, which is View.NO_ID, so an item without an id leaves the view's
        // id untouched.
        if (Menu.getId(menu) != View.NO_ID) {
            menu.view.setId(Menu.getId(menu));
        }
        return menu;
    }

    @NonNull
    public final MenuView createMenuView(@NonNull Menu menu) {
        MenuView menuView = new MenuView(getContext());
        menuView.setOnClickListener(this);
        menuView.setMenu(menu);
        menuView.setFocusable(true);
        return menuView;
    }

    public final native void c(MenuItem menuItem);

    public native void a(Menu menu);

    public native void b(Menu menu, int position);

    public final native void d(Menu menu);

    public final native void e(View view);

    public final native boolean j(View view);

    public final native void f(Menu menu, int position);

    public native int getMenuCount();

    public native void i();

    public native void h(Context context, AttributeSet attrs, int defStyle);


    public native void setOnTitleItemClickListener(OnTitleItemClickListener titleItemClickListener);


    @Override
    public native void addView(View child);

    @Override
    public native void addView(View child, int index);

    @Override
    public native void addView(View child, int index, ViewGroup.LayoutParams params);

    @Override
    public native void addView(View child, ViewGroup.LayoutParams params);

    public native void setBackIcon(CharSequence iconFont);

    public native void setTitle(int resId);

    public native void setTitle(CharSequence title);

    public native void setBackIconColor(int color);

    @Override
    public native void onClick(View v);

    public native void setStatusHolderVisible(int inVisible);

    /**
     * Data for one title-bar entry, together with the view made for it.
     */
    public static class Menu {
        public int menuId = -1;
        @NonNull
        public MenuView view;
        @Nullable
        public JKTitleBarLayout titleBar;
        public int iconRes = -1;
        @Nullable
        public CharSequence title;
        public int color;

        /**
         * Static accessors rather than instance getters. setId returns the value it stored.
         */
        public static int getId(Menu menu) {
            return menu.menuId;
        }

        public static int setId(Menu menu, int menuId) {
            return menu.menuId = menuId;
        }

        @Nullable
        public CharSequence getTitle() {
            return title;
        }

        public native void f(int iconRes);

        public native int c();

        /**
         * Chainable. i() runs after the new title is stored.
         */
        @NonNull
        public Menu setTitle2(@Nullable CharSequence title) {
            this.title = title;
            i();
            return this;
        }

        @NonNull
        public Menu setColor(@ColorInt int color) {
            this.color = color;
            i();
            return this;
        }

        public native int e();

        public native void i();
    }

    /**
     * Inner class because it reads the enclosing bar's padding fields in its constructor. It can
     * only be created through a bar instance.
     */
    public final class MenuView extends LinearLayout {
        public Menu menu;
        public TextView titleView;

        public MenuView(Context context) {
            super(context);
            ViewCompat.setPaddingRelative(this, paddingStart, paddingTop, paddingEnd, paddingBottom);
            setGravity(Gravity.CENTER);
            setOrientation(LinearLayout.VERTICAL);
            setClickable(true);
            ViewCompat.setPointerIcon(this, PointerIconCompat.getSystemIcon(this.getContext(), 1002));
        }

        public final native void c(TextView textView);

        public final native void b();

        public final native void a(CharSequence text, int fontSizeSp);

        public native void setMenu(Menu menu);

        @Nullable
        public Menu getMenu() {
            return menu;
        }

        @Override
        public native boolean performClick();
    }

}
