/*
 * Shows a ready QR bitmap full-screen over a translucent background and releases it when the
 * window detaches. The bitmap is passed in directly, or drawn from a code URL by the second
 * constructor. onAttachedToWindow checks isShowing on a short-lived thread and then posts the
 * Glide load to codeImg's UI thread. onDetachedFromWindow clears the Glide request and the image
 * and drops the bitmap.
 */
package com.dorvidor.sinzartv.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.utils.QrCodeEncodingUtils;
import com.dorvidor.widget.dialog.BaseAppCompatDialog;
import com.dorvidor.widget.utils.GlideUtils;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class QrCodeViewDialog extends BaseAppCompatDialog {
    /**
     * Nulled in onDetachedFromWindow, so a later attach of the same instance loads null instead of
     * the code.
     */
    private Bitmap codeBitmap;
    @BindView(R.id.codeImg)
    ImageView codeImg;

    public QrCodeViewDialog(Context context, Bitmap bitmap) {
        super(context);
        this.codeBitmap = bitmap;
    }

    /** The QR of a code URL (a pay page), drawn at 280 dp as the pay screens draw theirs. */
    public QrCodeViewDialog(Context context, String codeUrl) {
        this(context, QrCodeEncodingUtils.createQRCode(codeUrl, AutoSizeUtils.dp2px(context, 280f), AutoSizeUtils.dp2px(context, 280f), null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qrcode_view);
        ButterKnife.bind(this);
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(lp);
            getWindow().setBackgroundDrawableResource(R.color.dialog_bg_black_alpha);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                QrCodeViewDialog.this.getContext();
                if (QrCodeViewDialog.this.isShowing()) {
                    // The load is posted to the image view so that it runs on the main thread.
                    // isShowing is checked again there because the dialog may have closed in
                    // between.
                    QrCodeViewDialog.this.codeImg.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            QrCodeViewDialog.this.getContext();
                            if (QrCodeViewDialog.this.isShowing()) {
                                GlideUtils.load(QrCodeViewDialog.this.codeImg, QrCodeViewDialog.this.codeBitmap);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onDetachedFromWindow() {
        ImageView imageView = this.codeImg;
        if (imageView != null) {
            try {
                // Exceptions from Glide, such as the one thrown for an already destroyed activity
                // context, are swallowed so that the rest of the teardown still runs.
                Glide.with(imageView.getContext()).clear(this.codeImg);
            } catch (Exception e) {
            }
            this.codeImg.setImageDrawable(null);
        }
        this.codeBitmap = null;
        super.onDetachedFromWindow();
    }
}
