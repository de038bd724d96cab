package com.ixrovo.sharemodule.shareformoney.view;

public class ShareForMoneyPicSelectView$1 implements ShareForMoneyPicSelectView.OnSelectListener {
    public ShareForMoneyPicSelectView view;

    @Override
    public void onSelectChanged(boolean checked) {
        // Skips unchanged states, so e runs once for each real change of the selected flag.
        if (checked != ShareForMoneyPicSelectView.accessSelected(view)) {
            ShareForMoneyPicSelectView.assignSelected(view, checked);
            view.e(checked);
        }
    }
}
