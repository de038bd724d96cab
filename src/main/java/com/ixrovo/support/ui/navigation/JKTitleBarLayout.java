/*
 * A vertical bar built in code by initViews, which both constructors call. It stacks a status-bar
 * placeholder, a 44dp row and a divider line. The row is a RelativeLayout with the back icon at
 * the start, the title centred and a horizontal menu container at the end. Every child given to
 * the bar, whether inflated from XML or added in code, passes through the addView overrides.
 * MenuItem declarations become Menu objects whose MenuView goes into the menu container, and any
 * other view goes into the row. Clicks on the back icon and on menu views go to one
 * OnTitleItemClickListener together with an item id.
 */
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
     * This is a field initializer, so it is resolved before initViews runs. MenuView uses it for
     * menus whose colour is 0.
     */
    public final int subTitleColor = ContextCompat.getColor(getContext(), R.color.jkui_sub_title);
    public TextView titleView;
    public View statusHolder;
    public View divider;
    public JKIconFontTextView backIcon;

    public OnTitleItemClickListener titleItemClickListener;


    /**
     * Set to the number of menus after every insert or removal.
     */
    public int menuIndex = 0;
    public LinearLayout menuContainer;
    public RelativeLayout container;

    /**
     * initViews sets start and end to 12dp; top and bottom stay 0. Each MenuView copies these
     * values when it is constructed, so changing them only affects menus created afterwards.
     */
    public int paddingStart, paddingTop, paddingEnd, paddingBottom;

    /**
     * Kept in the same order as the views in menuContainer: insertMenu adds to both at the same
     * index, and removeMenu removes from both.
     */
    public final ArrayList<Menu> menus = new ArrayList<>();


    public JKTitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, 0);
    }

    public JKTitleBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs, defStyle);
    }

    /**
     * While setTitle2 and setColor run, menu.view is still null, so their updateView calls draw
     * nothing. createMenuView's setMenu then refreshes the view once with all values in place.
     */
    @NonNull
    public Menu createMenu(@NonNull MenuItem menuItem) {
        Menu menu = new Menu();
        // Set before setTitle2 and setColor, because both of them call updateView().
        menu.titleBar = JKTitleBarLayout.this;
        Menu.setId(menu, menuItem.getId());
        if (menuItem.text != null) {
            menu.setTitle2(menuItem.text);
        }
        // Called even when no colour was declared. MenuItem supplies a resource colour as the
        // default, and a colour of 0 is later replaced by subTitleColor in applyTextColor.
        menu.setColor(menuItem.textColor);
        menu.view = createMenuView(menu);
        // Only an explicit id is copied onto the view. A MenuItem without android:id reports
        // View.NO_ID (-1), which is also Menu's default menuId.
        if (Menu.getId(menu) != View.NO_ID) {
            menu.view.setId(Menu.getId(menu));
        }
        return menu;
    }

    @NonNull
    public final MenuView createMenuView(@NonNull Menu menu) {
        // MenuView is an inner class, so it reads this bar's padding fields and subTitleColor. Its
        // clicks come back to this bar's onClick.
        MenuView menuView = new MenuView(getContext());
        menuView.setOnClickListener(this);
        menuView.setMenu(menu);
        menuView.setFocusable(true);
        return menuView;
    }

    /**
     * A MenuItem declared in XML becomes a menu at the end of the bar.
     */
    public final void addMenuItem(MenuItem menuItem) {
        // The MenuItem itself is never added to the layout; only the view built from its values
        // is.
        addMenu(createMenu(menuItem));
    }

    /**
     * Adds a menu after the others.
     */
    public void addMenu(Menu menu) {
        insertMenu(menu, menus.size());
    }

    /**
     * Adds a menu at position (clamped to the menus there are).
     */
    public void insertMenu(Menu menu, int position) {
        // The position is clamped to the list. With 2 menus, a position of 5 becomes 2 (append)
        // and -3 becomes 0.
        int index = Math.max(0, Math.min(position, menus.size()));
        // Also set in createMenu; setting it here covers menus built outside this bar.
        menu.titleBar = this;
        menus.add(index, menu);
        addMenuView(menu, index);
    }

    /**
     * Removes a menu and its view.
     */
    public final void removeMenu(Menu menu) {
        // remove returns false for a menu that is not in the list, and the views are then left as
        // they were.
        if (menus.remove(menu)) {
            menuContainer.removeView(menu.view);
            menuIndex = menus.size();
        }
    }

    /**
     * Adds a view of the XML body to the bar's content, under the title row.
     */
    public final void addBodyView(View view) {
        // Called from both single-argument addView overrides. Any index the caller passed is lost
        // here, so content is always appended to the row.
        if (isMenuItem(view)) {
            addMenuItem((MenuItem) view);
        } else {
            container.addView(view);
        }
    }

    /**
     * Whether the view is a menu declaration rather than content.
     */
    public final boolean isMenuItem(View view) {
        return view instanceof MenuItem;
    }

    /**
     * Puts the menu's view into the menu row at position.
     */
    public final void addMenuView(Menu menu, int position) {
        // A view that still has a parent cannot be added to another ViewGroup without an
        // IllegalStateException. It is detached first, for example when a menu is inserted a
        // second time.
        if (menu.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) menu.view.getParent()).removeView(menu.view);
        }
        // Width wraps the menu's content. MATCH_PARENT height fills the 44dp row, so the whole
        // height of the row is clickable.
        menuContainer.addView(menu.view, position,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        menuIndex = menus.size();
    }

    public int getMenuCount() {
        return menus.size();
    }

    /**
     * Sizes the status-bar holder to the status bar's height.
     */
    public void updateStatusHolderHeight() {
        // The platform's status_bar_height dimen is used. When it is not found the id is 0 and the
        // holder gets height 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        ViewGroup.LayoutParams params = statusHolder.getLayoutParams();
        params.height = height;
        statusHolder.setLayoutParams(params);
    }

    /**
     * Builds the bar: status-bar holder, then a row with the back icon at the start, the title in
     * the middle and the menus at the end, then a divider line.
     */
    public void initViews(Context context, AttributeSet attrs, int defStyle) {
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        paddingStart = padding;
        paddingEnd = padding;

        statusHolder = new View(context);
        // super.addView calls the LinearLayout method directly, skipping this class's override,
        // which would send views into the row once container is set. An index of -1 appends.
        super.addView(statusHolder, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        updateStatusHolderHeight();
        // Hidden at first with its height already set, so setStatusHolderVisible only needs to
        // change its visibility.
        statusHolder.setVisibility(GONE);

        container = new RelativeLayout(context);
        // The row is 44dp high, which is 132 px at density 3.
        super.addView(container, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));

        backIcon = new JKIconFontTextView(context);
        backIcon.setId(R.id.jkui_title_bar_back);
        backIcon.setGravity(Gravity.CENTER);
        backIcon.setPadding(padding, 0, padding, 0);
        backIcon.setTextSize(20);
        // This arrow character is the default glyph; setBackIcon replaces the text.
        backIcon.setText("\u2190");
        backIcon.setTextColor(ContextCompat.getColor(context, R.color.jkui_main_title));
        backIcon.setOnClickListener(this);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        container.addView(backIcon, backParams);

        titleView = new TextView(context);
        titleView.setId(R.id.jkui_title_bar_title);
        titleView.setTextSize(18);
        titleView.setSingleLine(true);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.jkui_main_title));
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The title is centred in the whole row, whatever the widths of the back icon and the
        // menus.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(titleView, titleParams);

        menuContainer = new LinearLayout(context);
        menuContainer.setOrientation(HORIZONTAL);
        RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        menuParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        container.addView(menuContainer, menuParams);

        divider = new View(context);
        divider.setBackgroundColor(ContextCompat.getColor(context, R.color.jkui_cut_off));
        // The divider is at least 1 px high. At density 1.5, 0.5 × 1.5 = 0.75 truncates to 0, and
        // max raises it to 1.
        super.addView(divider, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5F * density))));
    }


    public void setOnTitleItemClickListener(OnTitleItemClickListener titleItemClickListener) {
        this.titleItemClickListener = titleItemClickListener;
    }


    /**
     * Children given to the bar (from XML or code) go through addBodyView(): MenuItems become menus, other
     * views go into the title row.
     */
    @Override
    public void addView(View child) {
        // The index-free overloads go through addBodyView; the three-argument overload below
        // applies the same split but keeps the caller's layout params.
        addBodyView(child);
    }

    @Override
    public void addView(View child, int index) {
        addBodyView(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // container is null until initViews has built the row, so calls made before then add to
        // the bar itself.
        if (container == null) {
            super.addView(child, index, params);
            return;
        }
        if (isMenuItem(child)) {
            addMenuItem((MenuItem) child);
        } else {
            // Params from inflation are usually this bar's LinearLayout params. Because params is
            // typed as ViewGroup.LayoutParams, the RelativeLayout copy made here keeps only the
            // width and height.
            container.addView(child, params instanceof RelativeLayout.LayoutParams ? params
                    : new RelativeLayout.LayoutParams(params));
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Delegates so that both paths share the container check and the MenuItem split.
        addView(child, -1, params);
    }

    public void setBackIcon(CharSequence iconFont) {
        backIcon.setText(iconFont);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setBackIconColor(int color) {
        backIcon.setTextColor(color);
    }

    /**
     * Back and menus report to the listener with their id; back without a listener closes the
     * activity.
     */
    @Override
    public void onClick(View v) {
        if (v == backIcon) {
            // When a listener is set it handles back entirely. Without one, the screen is closed
            // only if the bar's context is itself an Activity; any other context does nothing.
            if (titleItemClickListener != null) {
                titleItemClickListener.onTitleItemClick(this, v.getId(), v);
            } else if (getContext() instanceof android.app.Activity) {
                ((android.app.Activity) getContext()).onBackPressed();
            }
            return;
        }
        if (v instanceof MenuView && titleItemClickListener != null) {
            Menu menu = ((MenuView) v).getMenu();
            // The menu's id takes precedence over the view's id, and the two match whenever
            // createMenu copied an id. The listener receives the MenuView as the item.
            titleItemClickListener.onTitleItemClick(this, menu != null ? Menu.getId(menu) : v.getId(), v);
        }
    }

    /**
     * The parameter is a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public void setStatusHolderVisible(int inVisible) {
        statusHolder.setVisibility(inVisible);
    }

    /**
     * Holds the data of one menu entry. setIconRes, setTitle2 and setColor each call updateView so
     * that the view follows the change; setId does not.
     */
    public static class Menu {
        /**
         * -1 equals View.NO_ID, meaning no id.
         */
        public int menuId = -1;
        @NonNull
        public MenuView view;
        @Nullable
        public JKTitleBarLayout titleBar;
        /**
         * -1 means no icon, and refresh then shows the title alone.
         */
        public int iconRes = -1;
        @Nullable
        public CharSequence title;
        public int color;

        public static int getId(Menu menu) {
            return menu.menuId;
        }

        /**
         * Static setter that also returns the id it stored.
         */
        public static int setId(Menu menu, int menuId) {
            return menu.menuId = menuId;
        }

        @Nullable
        public CharSequence getTitle() {
            return title;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
            updateView();
        }

        public int getColor() {
            return color;
        }

        /**
         * Chainable. updateView() runs after the new title is stored.
         */
        @NonNull
        public Menu setTitle2(@Nullable CharSequence title) {
            this.title = title;
            updateView();
            return this;
        }

        @NonNull
        public Menu setColor(@ColorInt int color) {
            this.color = color;
            updateView();
            return this;
        }

        public int getIconRes() {
            return iconRes;
        }

        /**
         * Shows the stored title, colour and icon on the menu's view, once it exists.
         */
        public void updateView() {
            if (view != null) {
                view.refresh();
            }
        }
    }

    /**
     * An inner class that reads its padding and fallback colour from the enclosing bar. refresh
     * rebuilds its children whenever the menu data changes.
     */
    public final class MenuView extends LinearLayout {
        public Menu menu;
        public TextView titleView;

        public MenuView(Context context) {
            super(context);
            // The bar's padding is copied once here, when the view is constructed.
            ViewCompat.setPaddingRelative(this, paddingStart, paddingTop, paddingEnd, paddingBottom);
            setGravity(Gravity.CENTER);
            setOrientation(LinearLayout.VERTICAL);
            setClickable(true);
            ViewCompat.setPointerIcon(this, PointerIconCompat.getSystemIcon(this.getContext(), PointerIconCompat.TYPE_HAND));
        }

        /**
         * Colours the text in the menu's colour (the bar's sub-title colour when it has none).
         */
        public final void applyTextColor(TextView textView) {
            // A colour of 0 counts as unset, so a menu cannot choose fully transparent text this
            // way.
            textView.setTextColor(menu != null && menu.getColor() != 0 ? menu.getColor() : subTitleColor);
        }

        /**
         * Rebuilds the content from the menu: its icon over its title, or the title alone.
         */
        public final void refresh() {
            // Old children are cleared first so that repeated refreshes do not stack icons and
            // titles.
            removeAllViews();
            titleView = null;
            if (menu == null) {
                return;
            }
            // With an icon, the title appears below it at 10sp. Without an icon, the title appears
            // alone at 15sp. With neither, the view stays empty.
            if (menu.getIconRes() != -1) {
                android.widget.ImageView icon = new android.widget.ImageView(getContext());
                icon.setImageResource(menu.getIconRes());
                addView(icon);
                if (menu.getTitle() != null) {
                    addTitleView(menu.getTitle(), 10);
                }
            } else if (menu.getTitle() != null) {
                addTitleView(menu.getTitle(), 15);
            }
            // The content description follows the title and is null when there is none.
            setContentDescription(menu.getTitle());
        }

        /**
         * Adds the title text at fontSizeSp.
         */
        public final void addTitleView(CharSequence text, int fontSizeSp) {
            titleView = new TextView(getContext());
            titleView.setText(text);
            titleView.setTextSize(fontSizeSp);
            titleView.setGravity(Gravity.CENTER);
            titleView.setSingleLine(true);
            applyTextColor(titleView);
            addView(titleView);
        }

        public void setMenu(Menu menu) {
            this.menu = menu;
            refresh();
        }

        @Nullable
        public Menu getMenu() {
            return menu;
        }

        @Override
        public boolean performClick() {
            // A disabled menu returns false without notifying its click listener.
            if (!isEnabled()) {
                return false;
            }
            return super.performClick();
        }
    }

}
