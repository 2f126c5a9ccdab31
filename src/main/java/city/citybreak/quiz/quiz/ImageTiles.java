/*
 * Cuts a bitmap into a grid of tilesInRow by tilesInColumn tiles, clipped in each dimension to the
 * smaller of canvas and image, and keeps them in shuffled order. Each Tile stores its own bitmap
 * and the top-left position it covers on the canvas. getNextTile then hands the tiles out one at a
 * time until none are left.
 */
package city.citybreak.quiz.quiz;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents board game
 *
 * it splits image into pieces and hands them out in random order
 *
 */
public class ImageTiles {
    public static final String TAG = "ImageTiles";
    private List<Tile> tiles;
    /**
     * tilesInRow and tilesInColumn must be positive, since both are used as divisors.
     */
    public ImageTiles(Bitmap fullImage, int canvasWidth, int canvasHeight, int tilesInRow, int tilesInColumn) {
        tiles = new ArrayList<Tile>();

        // Example: a 1000-pixel-wide image on a 720 canvas with 7 tiles per row gives 720/7 = 102
        // pixels per tile, and integer division drops 6 pixels.
        int tileWidth = Math.min(canvasWidth, fullImage.getWidth())/tilesInRow;
        int tileHeight = Math.min(canvasHeight,fullImage.getHeight())/tilesInColumn;

        int widthPixelLost = Math.min(canvasWidth, fullImage.getWidth())-(tileWidth*tilesInRow);
        int heightPixelLost = Math.min(canvasHeight,fullImage.getHeight())-(tileHeight*tilesInColumn);

        for(int i=0;i<tilesInRow;i++){
            for(int j=0;j<tilesInColumn;j++){
                Tile tile = new Tile();
                tile.setStartLeftOnCanvas(i*tileWidth);
                tile.setStartTopOnCanvas(j*tileHeight);
                int finalTileWidth = tileWidth;
                int finalTileHeight = tileHeight;
                // The last column and last row take the leftover pixels so the tiles cover the
                // whole clipped area, e.g. 102+6 = 108 pixels for the seventh column.
                if(i+1==tilesInRow){
                    finalTileWidth =tileWidth+widthPixelLost;
                }

                if(j+1==tilesInColumn){
                    finalTileHeight=tileHeight+heightPixelLost;
                }
                Bitmap bmp = Bitmap.createBitmap(fullImage, i*tileWidth, j*tileHeight, finalTileWidth, finalTileHeight);

                tile.setBitmap(bmp);
                tiles.add(tile);
            }
        }
        Collections.shuffle(tiles);
    }
    /**
     * Takes tiles from the front of the shuffled list and removes each one; returns null once
     * every tile has been handed out.
     */
    public Tile getNextTile() {
        Tile tile = null;
        if(!tiles.isEmpty()){
            tile = tiles.get(0);
            tiles.remove(0);
        }
        return tile;
    }

}
