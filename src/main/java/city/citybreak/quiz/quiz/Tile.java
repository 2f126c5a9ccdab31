/*
 * Pairs a bitmap with the top and left offsets where it starts on a canvas; there are no checks,
 * so unset offsets stay 0 and an unset bitmap stays null.
 */
package city.citybreak.quiz.quiz;

import android.graphics.Bitmap;

public class Tile {
    private Bitmap bitmap;
    private int startTopOnCanvas;
    private int startLeftOnCanvas;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getStartTopOnCanvas() {
        return startTopOnCanvas;
    }

    public void setStartTopOnCanvas(int startTopOnCanvas) {
        this.startTopOnCanvas = startTopOnCanvas;
    }

    public int getStartLeftOnCanvas() {
        return startLeftOnCanvas;
    }

    public void setStartLeftOnCanvas(int startLeftOnCanvas) {
        this.startLeftOnCanvas = startLeftOnCanvas;
    }
}
