/*
 * Provides one shared listener that casts each Lottie result to Throwable and passes it to
 * JKLottieLabelView.throwParseError.
 */
package ui.label.lottie;

import com.airbnb.lottie.LottieListener;
import com.ixrovo.support.ui.widget.label.JKLottieLabelView;

public final class LottieErrorListener implements LottieListener {

    public static final LottieErrorListener instance = new LottieErrorListener();

    private LottieErrorListener() {
    }

    @Override
    public final void onResult(Object result) {
        JKLottieLabelView.throwParseError((Throwable) result);
    }
}
