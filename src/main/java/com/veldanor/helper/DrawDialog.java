package com.veldanor.helper;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veldanor.Interface_list.iGetDrawCallback;
import com.veldanor.R;

/**
 * Full-screen dialog for drawing with a finger over an image. Drawing starts from the previous
 * drawing when there is one, otherwise from the background picture, otherwise from a blank page;
 * the given bitmaps are never changed. Save hands the drawn bitmap to the callback with the given
 * position; Cancel drops it.
 */
public class DrawDialog {

    Context context;

    public DrawDialog(Context context) {
        this.context = context;
    }

    public void OpenDialog(Bitmap background, Bitmap previous, iGetDrawCallback callback, int position) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_draw_canvas);
        Bitmap start = previous != null ? previous : background;
        DrawView drawView = new DrawView(context, start == null ? null : start.copy(Bitmap.Config.ARGB_8888, true));
        FrameLayout container = dialog.findViewById(R.id.drawCanvasContainer);
        container.addView(drawView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.findViewById(R.id.drawCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.drawSave).setOnClickListener(v -> {
            dialog.dismiss();
            callback.getDrawCallback(position, drawView.getBitmap());
        });
        dialog.show();
    }

    /**
     * Draws finger strokes onto its bitmap, which is shown stretched over the whole view. With no
     * starting bitmap a white one of the view's size is made.
     */
    static class DrawView extends View {
        private Bitmap bitmap;
        private Canvas canvas;
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect dst = new Rect();

        DrawView(Context context, Bitmap bitmap) {
            super(context);
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            setBitmap(bitmap);
        }

        private void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            if (bitmap != null) {
                canvas = new Canvas(bitmap);
                paint.setStrokeWidth(Math.max(4f, bitmap.getWidth() / 100f));
            }
        }

        Bitmap getBitmap() {
            if (bitmap == null) onSizeChanged(Math.max(getWidth(), 1), Math.max(getHeight(), 1), 0, 0);
            return bitmap;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            if (bitmap == null && w > 0 && h > 0) {
                Bitmap blank = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                blank.eraseColor(Color.WHITE);
                setBitmap(blank);
            }
        }

        @Override
        protected void onDraw(Canvas viewCanvas) {
            if (bitmap == null) return;
            dst.set(0, 0, getWidth(), getHeight());
            viewCanvas.drawBitmap(bitmap, null, dst, null);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (canvas == null || getWidth() == 0 || getHeight() == 0) return false;
            // Touch points are in view pixels; the stroke goes onto the bitmap at its own scale.
            float x = event.getX() * bitmap.getWidth() / getWidth();
            float y = event.getY() * bitmap.getHeight() / getHeight();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.reset();
                    path.moveTo(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(x, y);
                    canvas.drawPath(path, paint);
                    break;
                case MotionEvent.ACTION_UP:
                    path.lineTo(x, y);
                    canvas.drawPath(path, paint);
                    path.reset();
                    break;
            }
            invalidate();
            return true;
        }
    }
}
