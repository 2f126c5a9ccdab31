/*
 * Custom view that reveals a question's image tile by tile. On its first draw it decodes the
 * current question's image resource from QuizActivity, downsampled and then scaled to the view's
 * size, and splits it with ImageTiles into cols by rows. It also sets the question's points and
 * shows the first tile. Each later draw paints every tile collected so far at that tile's own
 * canvas position. showNextTile and showFullImage take more tiles from ImageTiles, and clearImages
 * recycles their bitmaps.
 */
package city.citybreak.quiz.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Vibrator;
import android.view.View;

import city.citybreak.quiz.activities.QuizActivity;
import city.citybreak.quiz.quiz.ImageTiles;
import city.citybreak.quiz.quiz.Tile;

import java.util.ArrayList;
import java.util.List;

public class QuizImageView extends View {

    /**
     * Cleared only after initialize succeeds, so a failed setup is tried again on the next draw.
     */
    private boolean firstDraw = true;
    private List<Tile> tilesDrawn = new ArrayList<Tile>();
    private Paint paint = new Paint();
    private int canvasWidth;
    private int canvasHeight;
    private ImageTiles imageTiles;
    private int questionPointsToScore;

    private int rows;
    private int cols;


    public QuizImageView(Context context, int pointsToScore, int cols, int rows) {
        super(context);
        questionPointsToScore = pointsToScore;
        this.rows = rows;
        this.cols = cols;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        initialize(canvas);
        for (Tile tile : tilesDrawn) {
            canvas.drawBitmap(tile.getBitmap(), tile.getStartLeftOnCanvas(), tile.getStartTopOnCanvas(), paint);
        }
    }



    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Stored for initialize, which uses them to size the decoded bitmap and the tile grid.
        canvasWidth = width;
        canvasHeight = height;
    }



    private void initialize(Canvas canvas) {
        if (firstDraw) {
            try {
                Bitmap bitmap = decodeSampledBitmapFromResource(
                    this.getResources(),
                    QuizActivity.currentQuestion.getImageId(),
                    canvasWidth,
                    canvasHeight
                );
                // Sampling only brings the bitmap near the target size, so it is stretched to
                // exactly canvasWidth by canvasHeight before tiling.
                bitmap = Bitmap.createScaledBitmap(bitmap, canvasWidth, canvasHeight, true);
                imageTiles = new ImageTiles(bitmap, canvasWidth, canvasHeight, cols, rows);
                QuizActivity.currentQuestion.setToGainPoints(questionPointsToScore);
                showNextTile();
                firstDraw = false;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: it fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inDither = false;
        options.inPurgeable = true;
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource(res, resId, options);
    }

    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // The smaller image side is compared with its matching request: a 2000x1000 image for a
        // 500x400 view gives round(1000/400) = 3, and BitmapFactory rounds that down to a power of
        // two, 2.
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);

            }
        }
        return inSampleSize;
    }

    public void showNextTile() {
        // ImageTiles hands out tiles in its own order and returns null once all of them are out.
        Tile tileToDraw = imageTiles.getNextTile();
        if (tileToDraw != null) {
		    tilesDrawn.add(tileToDraw);
        } 
        else {
		((Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
	}
    }

    public void showFullImage() {
        Tile tile;
        do{
            tile = imageTiles.getNextTile();
                    if (tile != null) {
                                    tilesDrawn.add(tile);
                    }
        }
        while(tile != null);
        // All remaining tiles are drained first, then a single redraw is requested.
        invalidate();
    }

    /**
     * firstDraw stays false afterwards, so the view is not set up again, and showNextTile must not
     * be called once imageTiles is null.
     */
    public synchronized void clearImages() {
            imageTiles = null;
            if (tilesDrawn != null) {
                    for(Tile tile : tilesDrawn) {
                            tile.getBitmap().recycle();
                    }
                    tilesDrawn.clear();
            }
            System.gc();
    }

}
