package us.QualaVex.pathfinder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The path screen's view: the back camera's live preview, with the found path's footprints drawn
 * over it, a third more at each stage 1, 2 and 3.
 */
public class Viewing extends SurfaceView implements SurfaceHolder.Callback {

	private static final int STEPS = 9;

	Camera camera;

	// 0 shows no path, 3 the whole of it.
	int stage = 0;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Viewing(Context context) {
		super(context);
		getHolder().addCallback(this);
		setWillNotDraw(false);
		paint.setColor(Color.YELLOW);
	}

	public void setStage(int stage) {
		this.stage = stage;
		invalidate();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		camera = Camera.open();
		try {
			camera.setPreviewDisplay(holder);
		} catch (Exception e) {
		}
		camera.startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	// Footprints from the bottom up, alternating left and right of the middle.
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth(), h = getHeight(), step = h / (STEPS + 1);
		for (int i = 0; i < STEPS * stage / 3; i++) {
			float x = w / 2 + (i % 2 == 0 ? -w / 12 : w / 12);
			float y = h - step * (i + 1);
			canvas.drawOval(x - w / 24, y - step / 3, x + w / 24, y + step / 3, paint);
		}
	}
}
