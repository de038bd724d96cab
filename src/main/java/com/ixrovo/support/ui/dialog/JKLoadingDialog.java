package com.ixrovo.support.ui.dialog;

/**
 * dismiss only forwards to JKBaseDialog; the nested runnable reaches its dialog through a public
 * field.
 */
public class JKLoadingDialog extends JKBaseDialog {


    @Override
    public void dismiss() {
        super.dismiss();
    }

    //自动隐藏加载弹框
    public static class JKAutoHideLoadingRunnable implements Runnable{
        public JKLoadingDialog dialog;

        @Override
        public native void run();
    }


    public static class Builder{

    }
}
