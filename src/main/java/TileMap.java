import java.io.DataInputStream;
import java.io.InputStream;

/**
 * TileMap is a class for rendering the graphics for current stage
 */
public final class TileMap
{
    private int width, height;
    // tileset
    private Sprite tileset;
    // tile data
    private static byte tileIndex[][], overlayIndex[][];

    private static int
        // the width of a tile image defined in the given tileset
        tileWidth = 16,
        // the height of a tile image defined in the given tileset
        tileHeight = 16,
        // # of tiles in one row of the given tileset
        tilesPerRow = 4,
        // # of columns to display
        visibleCols = 11,
        // # of rows to display
        visibleRows = 14;

    // reference to the GameCanvas
    private GameCanvas renderer;

    /**
     * @param handler reference to the GameCanvas
     */
    public TileMap(GameCanvas handler)
    {
        renderer = handler;
        height = width = 0;
    }

    /**
     * load the tile data from data file
     * @param level the level number (currently ignored)
     * @param tile the tileset
     * @return true when the data is read, false on a read error
     */
    public final boolean loadData(int level, Sprite tile)
    {
        // Cleared first so a failed read leaves no arrays from an earlier load.
        tileIndex = overlayIndex = null;
        tileset = tile;
        // open the data file
        String path = "/res/data/"+String.valueOf(4)+".data";
        InputStream is = getClass().getResourceAsStream(path);
        DataInputStream dis = new DataInputStream(is);

        try
        {
            int i, j;
            // read the width of the stage (in number of columns)
            width = dis.readByte() & 255;
            // read the height of the stage (in number of rows)
            height = dis.readByte() & 255;
            // read the tiles
            tileIndex = new byte[height][width];
            overlayIndex = new byte[height][width];
            // read terrain

            for(i=0; i<height; i++)
            {
                for(j=0; j<width; j++)
                {
                    tileIndex[i][j] = dis.readByte();
                }
            }

            for(i=0; i<height; i++)
            {
                for(j=0; j<width; j++)
                {
                    overlayIndex[i][j] = dis.readByte();
                }
            }
        }
        catch(Exception e)
        {
            return false;
        }
        finally
        {
            try
            {
                dis.close();
            }
            catch(Exception e)
            {
            }
        }

        return true;
    }

    /**
     * render the tiles to display (draw the tile image to canvas) 
     * @param startColumn the first column to display
     * @param startRow the first row to display
     * @param offscreenX the x-coordinate of the position of the tile at
     * (startColumn, startRow) in the off-screen image
     * @param offscreenY the y-coordinate of the position of the tile at
     * (startColumn, startRow) in the off-screen image
     */
    public final void drawMap(int startColumn, int startRow, int offscreenX, int offscreenY)
    {
        int i, j, curColumn=0, curRow=0;

        // Draws a fixed 11 x 14 window, so startRow+14 and startColumn+11 must stay within the map
        // or indexing throws.
        for(i=startRow; i<startRow+visibleRows; i++, curRow++)
        {
            curColumn=0;
            
            for(j=startColumn; j<startColumn+visibleCols; j++, curColumn++)
            {
                // Tile indices are 1-based across the tileset. With 4 tiles per row, index 6 gives
                // column 1, row 1, i.e. source (16,16).
                int srcX = ((tileIndex[i][j]-1)%tilesPerRow);
                int srcY = ((tileIndex[i][j]-1)/tilesPerRow);
                renderer.drawSprite(offscreenX+tileWidth*curColumn, offscreenY+tileHeight*curRow, tileWidth, tileHeight, srcX*tileWidth, srcY*tileHeight, tileset);
                
                // An overlay value of 0 means nothing is drawn over the terrain tile; terrain is
                // always drawn.
                if(overlayIndex[i][j]!=0)
                {
                    srcX = ((overlayIndex[i][j]-1)%tilesPerRow);
                    srcY = ((overlayIndex[i][j]-1)/tilesPerRow);
                    renderer.drawSprite(offscreenX+tileWidth*curColumn, offscreenY+tileHeight*curRow, tileWidth, tileHeight, srcX*tileWidth, srcY*tileHeight, tileset);
                }
            }
        }
    }
}
