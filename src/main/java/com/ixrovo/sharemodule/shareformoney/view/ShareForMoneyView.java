/*
 * Supplies a share dialog's custom bottom panel for an item, showing its subtitle and leave
 * message. The panel has a copy button that puts the message on the clipboard and a change button
 * that fetches new share material. Every constructor inflates the views, but only the constructor
 * taking an Api_MERCENARY_ItemShareInfo runs bindData. With the other constructors shareInfo stays
 * null, and the methods that check it return null or false or do nothing. applyTitleStyle rewrites
 * the dialog title with the commission range highlighted, onChannelSelected passes a channel name
 * to ShareForMoneyApiService.share, and loadMaterial stores fetched content in shareImages.
 */
package com.ixrovo.sharemodule.shareformoney.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrovo.healthmodulebridge.service.NetworkService;
import com.ixrovo.sharemodule.R;
import com.ixrovo.sharemodule.repository.ShareForMoneyApiService;
import com.ixrovo.sharemodule.shareformoney.model.Api_MERCENARY_ItemShareInfo;
import com.ixrovo.sharemodule.shareformoney.model.ItemShareMaterial;
import com.ixrovo.sharemodule.sns.view.BaseBusinessShareView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareForMoneyView extends RelativeLayout implements BaseBusinessShareView {
    public View rootView;
    public LayoutInflater inflater;
    /**
     * Null unless the shareInfo constructor is used; the share methods below check it before use.
     */
    public Api_MERCENARY_ItemShareInfo shareInfo;
    public TextView subTitleView;
    public TextView leaveMsgView;
    public TextView copyView;
    public TextView changeView;

    public boolean initialized = false;
    public RelativeLayout bottomLayout;
    /**
     * Null until loadMaterial first succeeds; after that, each success replaces it with a new
     * one-element list.
     */
    public List<String> shareImages;

    public ShareForMoneyView(Context context) {
        // The cast selects the AttributeSet constructor; a bare null would be ambiguous with the
        // Api_MERCENARY_ItemShareInfo constructor.
        this(context, (AttributeSet) null);
    }

    public ShareForMoneyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareForMoneyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews inflates with this inflater, so it must be fetched first.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initViews();
    }

    public ShareForMoneyView(Context context, Api_MERCENARY_ItemShareInfo shareInfo) {
        this(context);
        // bindData runs after this(context) has called initViews, so the text views it fills
        // already exist.
        this.shareInfo = shareInfo;
        bindData();
    }

    // Static accessors used by the click listeners.
    public static TextView accessLeaveMsgView(ShareForMoneyView view) {
        return view.leaveMsgView;
    }

    public static Api_MERCENARY_ItemShareInfo accessShareInfo(ShareForMoneyView view) {
        return view.shareInfo;
    }

    public static void accessLoadMaterial(ShareForMoneyView view, long spuId) {
        view.loadMaterial(spuId);
    }

    public static List accessShareImages(ShareForMoneyView view) {
        return view.shareImages;
    }

    /**
     * This view gives no top panel.
     */
    @Override
    public View getShareTopCustomizeView() {

        return null;
    }

    @Override
    public View getShareBottomCustomizeView() {
        return bottomLayout;
    }

    @Override
    public void onChannelSelected(int channelId) {
        if (null == shareInfo)
            return;
        // Ids 1, 2 and 3 map to the names wechat, circle and weibo; any other id sends nothing.
        switch (channelId) {
            case 1:

                ShareForMoneyApiService.share(getContext().getApplicationContext(), "wechat");
                break;
            case 2:
                ShareForMoneyApiService.share(getContext().getApplicationContext(), "circle");
                break;
            case 3:
                ShareForMoneyApiService.share(getContext().getApplicationContext() , "weibo");
                break;
        }
    }

    @Override
    public Map<String, Object> getEventKeyCustomizeParams() {

        // The map holds one key, spu_id, with the long id; without shareInfo the method returns
        // null.
        if (null != shareInfo) {
            Map<String, Object> map = new HashMap<>();
            map.put("spu_id", shareInfo.spuId);
            return map;
        }
        return null;
    }

    @Override
    public boolean applyTitleStyle(TextView titleTextView) {
        if (null != titleTextView && null != shareInfo) {
            if (TextUtils.isEmpty(shareInfo.mainTitle))
                return false;

            // String.replace throws on a null replacement, so a missing range becomes empty text
            // and the placeholder simply disappears.
            String range = shareInfo.commissionRange != null ? shareInfo.commissionRange : "";

            // Every literal s%s is replaced, but only the first is colored. Example: "Earn s%s"
            // with range "5-10" becomes "Earn 5-10", colored over the four characters from index
            // 5.
            String tagContent = shareInfo.mainTitle.replace("s%s", range);
            SpannableString ss = new SpannableString(tagContent);
            // The index comes from the original title; text before the first placeholder is
            // unchanged by the replace, so the index holds in the new string.
            int theStartIndex = shareInfo.mainTitle.indexOf("s%s");
            if (-1 != theStartIndex) {
                // If the color lookup or span fails, the error is printed and the title is still
                // set, uncolored.
                try {
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                            getResources().getColor(
                                    R.color.share_for_money_main_title_commissionNumber));
                    ss.setSpan(foregroundColorSpan, theStartIndex,
                            theStartIndex + range.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            titleTextView.setText(ss);
            titleTextView.setTextColor(getResources().getColor(R.color.black));
            // Pixel units are used because getDimensionPixelSize has already converted the
            // dimension to pixels.
            titleTextView
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimensionPixelSize(R.dimen.sfm_share_title_size));
            // True means the title was set here; an empty main title or missing data returns false
            // with the title untouched.
            return true;
        }
        return false;
    }

    public final void bindData() {
        if (null != shareInfo) {
            // Empty texts leave the layout's own text in place.
            if (!TextUtils.isEmpty(shareInfo.subtitle)) {
                subTitleView.setText(shareInfo.subtitle);
            }
            if (!TextUtils.isEmpty(shareInfo.leaveMessage)) {
                leaveMsgView.setText(shareInfo.leaveMessage);
            }
            // The copy button's visibility follows the server flag alone, even when there is no
            // message to copy.
            copyView.setVisibility(shareInfo.hasCopyButton ? VISIBLE : GONE);
            // The copy click is wired only when there is a message; it copies the text view's
            // current text, labelled recommend, and shows a toast.
            if (!TextUtils.isEmpty(shareInfo.leaveMessage)){
                copyView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(ClipData.newPlainText("recommend", accessLeaveMsgView(ShareForMoneyView.this).getText()));
                        Toast.makeText(getContext(), R.string.share_sfm_copied, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            changeView.setOnClickListener(new OnClickListener() {
                public int clickCount = 0;

                @Override
                public void onClick(View v) {
                    // Each tap fetches the item's share material again.
                    clickCount++;
                    accessLoadMaterial(ShareForMoneyView.this, accessShareInfo(ShareForMoneyView.this).spuId);
                }
            });
        }
    }

    public final void loadMaterial(long spuId) {
        Map<String, String> map = new HashMap<>();
        map.put("spuId", String.valueOf(spuId));

        // Only a success with non-empty content replaces shareImages; a failure or empty content
        // keeps the previous value.
        ShareForMoneyApiService.fetchItemShareMaterial(getContext().getApplicationContext(),spuId, null,
                new NetworkService.OnResponseListener<ItemShareMaterial>() {
                    @Override
                    public void onComplete(boolean isSuccess, ItemShareMaterial data, int errorCode, String msg) {
                        if (isSuccess && data != null && !TextUtils.isEmpty(data.content)) {
                            shareImages = new ArrayList<>();
                            shareImages.add(data.content);
                        }
                    }
                });
    }

    public final void initViews() {
        // With attachToRoot true, inflate returns this view itself, so the lookups search its new
        // children.
        rootView = inflater.inflate(R.layout.share_for_money_dialog_bottom_layout, this, true);
        bottomLayout = rootView.findViewById(R.id.rl_share_for_money);
        subTitleView = rootView.findViewById(R.id.tv_sub_title);
        leaveMsgView = rootView.findViewById(R.id.tv_leave_msg);
        copyView = rootView.findViewById(R.id.tv_copy);
        changeView = rootView.findViewById(R.id.tv_change);
    }

}
