/**
 * Class for missiles.
 */
public final class Missile
{
    // range of the random horizontal launch position
    private int screenBoundX = 136;
    
    private int screenWidth, screenHeight;
    // the sprite frames
    private Sprite frames;
    // the type of the missile (0 to 3)
    private int kind;
    // reference to renderer
    private GameCanvas renderer;
    // indicates whether this missile is active or not
    public boolean active;
    // indicates whether the missile can be fired or not
    public boolean canFire;
    // speed of this missile on screen
    private int speed;
    //  coordinates
    public int posX, posY;
    // dimension of the missile (altogether 4 types)
    private static int widthA, heightA;
    private static int widthB, heightB;
    private static int widthC, heightC;
    private static int widthD, heightD;

    /**
     * This block must run before the widths and heights arrays are built, since static
     * initialisers run in source order; moved after them, the arrays would hold zeros.
     */
    static
    {
        widthB = widthC = widthD = widthA = 34;
        heightB = heightC = heightD = heightA = 30;
    }

    /**
     * Indexed by missile type 0 to 3; every type is 34 x 30.
     */
    public static final int widths[] =
    {
        widthA, widthB, widthC, widthD
    };
    public static final int heights[] =
    {
        heightA, heightB, heightC, heightD
    };
    // shared by all missiles; a launch is only possible on every 15th call
    private static int frameCounter;

    static
    {
        // Starting at 14 lets the very first spawn call wrap to 0 and allow a launch.
        frameCounter = 14;
    }

    /** 
     * @param handler reference to renderer
     * @param sprite the sprite frames
     * @param type the type of this missile
     */
    public Missile(GameCanvas handler, Sprite sprite, int type)
    {
        frames = sprite;
        kind = type;
        renderer = handler;
        screenWidth = GameCanvas.SCREEN_WIDTH;
        screenHeight = GameCanvas.SCREEN_HEIGHT;

        // Only type 3 is created unable to fire, so its spawn never activates it unless canFire is
        // set elsewhere.
        switch(kind)
        {
            case 0:
                canFire = true;
                break;

            case 1:
                canFire = true;
                break;

            case 2:
                canFire = true;
                break;

            case 3:
                canFire = false;
                break;
        }

        // the speed depends on the difficulty level
        switch(MenuScreen.difficulty)
        {
            case 0:
                speed = 4;
                break;

            case 1:
                speed = 5;
                break;

            case 2:
                speed = 7;
                break;

            case 3:
                speed = 8;
                break;
        }
    }

    /** Shoots missiles. */
    // @param canvas reference to the GameCanvas
    public final void spawn(GameCanvas canvas, int runLevel)
    {
        // The shared counter only advances for inactive missiles, so several idle missiles
        // together reach the 15-call launch point sooner.
        if(!active)
        {
            // Cycles 0..14; a launch is possible only on the call that wraps it to 0.
            frameCounter = ++frameCounter%15;
            
            if(frameCounter==0)
            {
                if(canFire)
                {
                    if(kind==0)
                    {
                        int i, j;
                        i = canvas.randomInt(0, screenBoundX);
                        j = canvas.randomInt(0, heightA);
                        
                        // The horizontal position lands 10 pixels in from the left, plus a random
                        // offset up to screenBoundX.
                        posX = 10+i;
                        // Starts above the screen, between -60 and -30 for a height of 30, so it
                        // slides into view.
                        posY = (-2*heightA)+j;
                    }
                    else if(kind==1)
                    {
                        int i, j;
                        i = canvas.randomInt(0, screenBoundX);
                        j = canvas.randomInt(0, heightB);
                        posX = 10+i;
                        posY = (-2*heightB)+j;
                    }
                    else if(kind==2)
                    {
                        int i, j;
                        i = canvas.randomInt(0, screenBoundX);
                        j = canvas.randomInt(0, heightC);
                        
                        posX = 10+i;
                        posY = (-2*heightC)+j;
                    }
                    else if(kind==3)
                    {
                        int i, j;
                        i = canvas.randomInt(0, screenBoundX);
                        j = canvas.randomInt(0, heightD);
                        posX = 10+i;
                        posY = (-2*heightD)+j;
                    }

                    // Set only when canFire holds; otherwise this wrap of the counter passes with
                    // no launch.
                    active = true;
                }
            }
        }
    }

    /** Renders the missile onto the off-screen image. */
    public final void render()
    {
        if(active)
        {
            int tileNo;
            
            if(kind==0)
            {
                tileNo = 3;
                // Source x is the tile number times the frame width plus 1; for tile 3 that is
                // 34*3+1 = 103.
                renderer.drawSprite(posX, posY, widthA, heightA, widthA*tileNo+1, 0, frames);
            }
            else if(kind==1)
            {
                tileNo = 6;
                renderer.drawSprite(posX, posY, widthB, heightB, widthB*tileNo+1, 0, frames);
            }
            else if(kind==2)
            {
                tileNo = 2;
                renderer.drawSprite(posX, posY, widthC, heightC, widthC*tileNo+1, 0, frames);
            }
            else if(kind==3)
            {
                tileNo = 1;
                renderer.drawSprite(posX, posY, widthD, heightD, widthD*tileNo+1, 0, frames);
            }
        }
    }

    /** Checks whether the missile has gone out of the bounding rectangle. */
    public final void checkBounds()
    {
        if(active)
        {
            // There is no top bound, because missiles start above the screen and move downward.
            if(posX<=0||posX>=screenWidth||posY>=screenHeight)
            {
                active = false;
            }
        }
    }

    /** Updates the position of missile. */
    public final void advance()
    {
        if(active)
        {
            if(kind==0)
            {
                // Every type falls straight down at the speed set by difficulty.
                posY += speed;
            }
            else if(kind==1)
            {
                posY += speed;
            }
            else if(kind==2)
            {
                posY += speed;
            }
            else if(kind==3)
            {
                posY += speed;
            }
        }
    }
}
