package jp.co.melvabex.glay.view.reaction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.co.melvabex.glay.R;

/**
 * Where reaction hearts float up: each addFavor sends one heart from the bottom to the top, fading
 * out, and removes it at the end.
 */
public class HeartLayout extends FrameLayout {

    private static final long FLOAT_DURATION_MS = 1500;

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFavor() {
        ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.livestreaming_heart);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        heart.animate()
                .translationY(-getHeight())
                .alpha(0f)
                .setDuration(FLOAT_DURATION_MS)
                .withEndAction(() -> removeView(heart))
                .start();
    }
}
