/*
 * Runs the game's main menu: a six-entry carousel moved with the left and right keys, difficulty,
 * help and about overlays, a sound toggle, and a win or game-over confirmation banner driven by
 * the static levelWon and confirmOpen flags. The constructor queues nineteen image paths in
 * resources and opens four sound players. LoadingScreen.start then loads those paths through
 * allocImage in order and calls attach, which claims the loaded images with one nextImageSlot call
 * each. keyPressed only changes fields such as menuIndex, difficulty, the page numbers and the
 * open flags, and render reads them each frame to choose what to draw. The static difficulty and
 * soundOn fields and the static sound methods are reachable through the class without an instance.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class MenuScreen extends Screen {
	private Font font;
	/**
	 * Restarted on each carousel or banner move; it is null when loadSound failed, and then
	 * playMenuClick does nothing.
	 */
	private Player menuClickSound = null;
	private Player clickDownSound = null;
	/**
	 * Static so playBlockDown can run without an instance; it stays null until a MenuScreen is
	 * constructed, and each new instance replaces it.
	 */
	private static Player blockDownSound = null;
	private static Player foodSound = null;
	/**
	 * Set after the click-down sound plays on opening an overlay. The right soft key plays the
	 * sound again on close only when this is set, then clears it, so an overlay opened with sound
	 * off closes silently.
	 */
	private boolean selectionMade;
	/**
	 * Set by render() whenever levelWon is true, so the confirmation banner stays up until a choice
	 * is made.
	 */
	public static boolean confirmOpen;
	/**
	 * When true, render shows the win background with GameScene.finalScore instead of the
	 * game-over background.
	 */
	public static boolean levelWon;
	/**
	 * Holds 0 or 1 and is toggled by left and right while the banner is up: 0 closes the banner, 1
	 * starts loading levelScreen, and render highlights the matching banner half.
	 */
	public static int confirmChoice;
	/**
	 * Top of the confirmation banner, SCREEN_HEIGHT minus bannerHeight, recomputed each frame the
	 * banner is drawn.
	 */
	private int bottomY;
	/**
	 * The banner sheet holds the plain 176-pixel banner at source x 0 followed by highlighted
	 * copies, so the highlighted left half is read from x 176 and the right half from x 264.
	 */
	private int bannerWidth = 176;
	private int bannerHeight = 29;
	/**
	 * Set together with one of difficultyOpen, helpOpen or aboutOpen; while it is set, left and
	 * right no longer move menuIndex.
	 */
	private boolean subMenuOpen = false;
	/**
	 * Ranges from 0 to 3, one value per difficultyNames entry, and starts at 1; up and down wrap
	 * it.
	 */
	public static int difficulty = 1;
	  private boolean difficultyOpen;
	  /**
	   * Only the length is read here: it bounds difficulty and sets the number of arrow rows
	   * drawn.
	   */
	  private String[] difficultyNames = { "Easy", "Normal", "Harder", "Hardtest" };
	  /**
	   * Image for the sound entry, switched each frame between itemImages[1] and itemImages[2]
	   * according to soundOn.
	   */
	  private Sprite currentItem = null;
	 /**
	  * Toggled by selecting menu entry 1. It gates the menu's own click sounds, but playBlockDown
	  * and playFood do not check it.
	  */
	 public static boolean soundOn = true;
	 /**
	  * Index into helpTexts, wrapped by up and down and reset to 0 whenever help opens.
	  */
	 private int helpPage = 0;
	  private boolean helpOpen = false;
	  
	  /**
	   * Two pages, so helpPage is 0 or 1, matching the two help sprites that render chooses
	   * between.
	   */
	  private static String[][] helpTexts = {
	  {"", "", "", "", "", "", "", ""}, 
	  {"", "", "", "", "", ""}};
	  
	  /**
	   * Index into aboutTexts, wrapped by up and down over its four pages and reset to 0 whenever
	   * about opens.
	   */
	  private int aboutPage = 0;
	  private boolean aboutOpen = false;
	  
	  /**
	   * Each inner array is one page, drawn line by line in render at a spacing of the font height
	   * plus 5 pixels.
	   */
	  private static String[][] aboutTexts = { { "   ==\u00d3\u00ce\u00cf\u00b7\u00bc\u00f2\u00bd\u00e9==   ",
			"  \u00d7\u00f7\u00ce\u00aa\u00d2\u00bb\u00c3\u00fb\u00d7\u00a8\u00d2\u00b5\u00b5\u00c4\u00cc\u00d8",
			"\u00d6\u00d6\u00b2\u00bf\u00b6\u00d3,\u00d4\u00da\u00bf\u00d6\u00b2\u00c0\u00b7\u00d6\u00d7\u00d3\u00d6\u00d0",
			"\u00c9\u00ee\u00ca\u00dc\u00b9\u00fd\u00cc\u00d8\u00ca\u00e2\u00d1\u00b5\u00c1\u00b7\u00b5\u00c4\u00c4\u00e3",
			"\u00d2\u00d1\u00be\u00ad\u00b1\u00bb\u00c3\u00c0\u00b9\u00fa\u00d5\u00fe\u00b8\u00ae\u00cb\u00f9\u00d6\u00d8",
			"\u00d3\u00c3\u00a3\u00ac\u00c4\u00bf\u00b5\u00c4\u00ca\u00c7\u00ce\u00aa\u00c1\u00cb\u00d0\u00ad\u00d6\u00fa",
			"\u00b1\u00b1\u00cc\u00ab\u00c6\u00bd\u00d1\u00f3\u00d3\u00e6\u00d2\u00b5\u00d1\u00d0\u00be\u00bf\u00d6\u00d0",
			"\u00d0\u00c4\u00b4\u00f2\u00bb\u00f7\u00bf\u00d6\u00b2\u00c0\u00b7\u00d6\u00d7\u00d3\u00ba\u00cd\u00c3\u00c0",
			"\u00b9\u00fa\u00b5\u00c4\u00b7\u00b4\u00b6\u00af\u00c5\u00c9\u00b7\u00d6\u00d7\u00d3\u00a3\u00ac\u00d5\u00fd" },
	    { "\u00b5\u00b1\u00c4\u00cf\u00b7\u00c7\u00c0\u00ad\u00ce\u00aa\u00c1\u00cb\u00c8\u00a1\u00b5\u00c3\u00ca\u00c0",
			"\u00bd\u00e7\u00ba\u00cd\u00c6\u00bd\u00b6\u00f8\u00c5\u00ac\u00c1\u00a6\u00b5\u00c4\u00ca\u00b1\u00ba\u00f2",
			"\u00c3\u00c0\u00b9\u00fa\u00c7\u00b0\u00d7\u00dc\u00cd\u00b3\u00bb\u00f4\u00cb\u00b9\u00cb\u00fe\u00c2\u00da",
			"\u00d3\u00d2\u00d2\u00ed\u00b2\u00c9\u00c8\u00a1\u00d5\u00f2\u00d1\u00b9\u00bb\u00ee\u00b6\u00af\u00a3\u00ac",
			"\u00cf\u00e0\u00b7\u00b4\u00b5\u00d8\u00a3\u00ac\u00d2\u00bb\u00d0\u00a9\u00be\u00ab\u00c8\u00f1\u00b5\u00c4",
			"\u00cc\u00d8\u00d6\u00d6\u00b1\u00f8\u00c4\u00dc\u00b9\u00bb\u00bc\u00e7\u00b8\u00ba\u00c6\u00f0\u00b4\u00f2",
			"\u00bb\u00f7\u00d3\u00d2\u00d2\u00ed\u00ca\u00c6\u00c1\u00a6\u00ba\u00cd\u00bf\u00d6\u00b2\u00c0\u00ca\u00c6",
			"\u00c1\u00a6\u00a3\u00ac\u00c4\u00dc\u00b9\u00bb\u00ce\u00ac\u00bb\u00a4\u00ca\u00c0\u00bd\u00e7\u00b5\u00c4",
			"\u00ba\u00cd\u00c6\u00bd\u00a3\u00ac\u00d7\u00f7\u00ce\u00aa\u00d7\u00ee\u00bb\u00dd\u00b9\u00fa\u00b5\u00c4\u00c4\u00e3" },
	    { "\u00ce\u00aa\u00c1\u00cb\u00b1\u00a3\u00ce\u00c0\u00b9\u00fa\u00bc\u00d2\u00b5\u00c4\u00ce\u00c4\u00bc\u00fe",
			"\u00cf\u00b5\u00cd\u00b3\u00d7\u00ca\u00c1\u00cf\u00b2\u00bb\u00b1\u00bb\u00bf\u00d6\u00b2\u00c0\u00b7\u00d6",
			"\u00d7\u00d3\u00b5\u00c1\u00c8\u00a1\u00a3\u00ac\u00c4\u00e3\u00b5\u00c4\u00c0\u00fa\u00ca\u00b7\u00c8\u00ce",
			"\u00ce\u00f1\u00bf\u00aa\u00ca\u00bc\u00c1\u00cb\u00a1\u00a3", "                  ",
			"   ==\u00b2\u00cb\u00b5\u00a5\u00cb\u00b5\u00c3\u00f7==   ",
			"\u00b2\u00cb\u00b5\u00a5\u00d6\u00d0\u00a3\u00ba",
			"\u00d7\u00f3\u00c8\u00ed\u00bc\u00fc\u00a3\u00ba\u00d1\u00a1\u00d4\u00f1      ",
			"\u00d3\u00d2\u00c8\u00ed\u00bc\u00fc\u00a3\u00ba\u00b7\u00b5\u00bb\u00d8      " },
	    { "\u00d3\u00ce\u00cf\u00b7\u00d6\u00d0\u00a3\u00ba",
			"* \u00bc\u00fc\u00a3\u00ba\u00d4\u00dd\u00cd\u00a3\u00d3\u00ce\u00cf\u00b7   ",
			"# \u00bc\u00fc\u00a3\u00ba\u00cd\u00cb\u00b3\u00f6\u00d3\u00ce\u00cf\u00b7   ",
			"\u00c9\u00cf\u00cf\u00c2\u00d7\u00f3\u00d3\u00d2\u00b7\u00bd\u00cf\u00f2\u00bc\u00fc\u00a3\u00ba ",
			"\u00bf\u00d8\u00d6\u00c6\u00d3\u00ce\u00cf\u00b7\u00d6\u00f7\u00c8\u00cb\u00b9\u00ab   ",
			"\u00b5\u00c4\u00c9\u00cf\u00cf\u00c2\u00d7\u00f3\u00d3\u00d2\u00b7\u00bd\u00cf\u00f2   ",
			"\u00d6\u00d0\u00d0\u00c4\u00bc\u00fc\u00a3\u00ba\u00b7\u00a2\u00c9\u00e4\u00d7\u00d3\u00b5\u00af " } };
	  
	  /**
	   * Filled by attach from the loaded image slots; render dereferences these, so attach must
	   * run before the first frame.
	   */
	  private Sprite background = null;
	  private Sprite leftArrow = null;
	  private Sprite rightArrow = null;
	  private Sprite panel = null;
	  /**
	   * Index 0 draws menuIndex 0, indexes 1 and 2 are the two sound states of menuIndex 1, and
	   * indexes 3 to 6 serve menuIndex 2 to 5 through menuIndex + 1.
	   */
	  private Sprite[] itemImages = null;
	  private Sprite aboutBackground = null;
	  private Sprite overBackground = null;
	  private Sprite winBackground = null;
	  private Sprite bottomBanner = null;
	  private Sprite helpPageOne = null;
	  private Sprite helpPageTwo = null;
	  private Sprite difficultyBackground = null;
	  private Sprite difficultyArrows = null;
	  
	/**
	 * Selected carousel entry, from 0 to 5, wrapping both ways; attach resets it to 0.
	 */
	private int menuIndex;
	/**
	 * Cycles 0, 1, 2 once per menu frame and moves each arrow outward by 2 pixels per step, so the
	 * arrows pulse over three frames.
	 */
	private int blinkStep;
	/**
	 * Size of the region drawn from each carousel image, 60 by 16 pixels.
	 */
	private static int itemHeight = 16;
	private static int itemWidth = 60;
	
	/**
	 * Paths are queued in the order attach() consumes sprites, since each nextImageSlot() call takes
	 * no name.
	 */
	public MenuScreen() {
		// Must be filled here because LoadingScreen.start reads resources.size() to decide whether
		// anything needs loading before attach runs.
		resources = new Vector();
		// Sized for the seven carousel images that attach fills in resources order.
		itemImages = new Sprite[7];
		resources.addElement("/res/xgg_rider.png");
		resources.addElement("/res/left_arrow.png");
		resources.addElement("/res/right_arrow.png");
		resources.addElement("/res/face.png");
		resources.addElement("/res/start.png");
		resources.addElement("/res/soundopen.png");
		resources.addElement("/res/soundclose.png");
		resources.addElement("/res/score.png");
		resources.addElement("/res/help.png");
		resources.addElement("/res/about.png");
		resources.addElement("/res/exit.png");
		resources.addElement("/res/helpMenu.png");
		resources.addElement("/res/over.png");
		resources.addElement("/res/success.png");
		resources.addElement("/res/gameover.png");
		resources.addElement("/res/about_p1.png");
		resources.addElement("/res/about_p2.png");
		resources.addElement("/res/nadu_bg.png");
		resources.addElement("/res/nadu.png");
		// Sounds are opened at construction rather than through resources; a failed load leaves
		// that player null.
		menuClickSound = loadSound("/sound/menuClick.wav", "audio/x-wav");
		clickDownSound = loadSound("/sound/clickDown.wav", "audio/x-wav");
		blockDownSound = loadSound("/sound/blockDown.wav", "audio/x-wav");
		foodSound = loadSound("/sound/foodMusic.wav", "audio/x-wav");
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see Screen#attach(GameCanvas)
	 */

	
	public final void attach(GameCanvas canvas) {
		// The small proportional font sets the line spacing for the help and about text.
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		this.canvas = canvas;
		this.menuIndex = 0;
		// Each nextImageSlot() call must line up with the resource order queued in the constructor;
		// reordering either side swaps images.
		this.background = this.canvas.nextImageSlot();
		this.leftArrow = this.canvas.nextImageSlot();
		this.rightArrow = this.canvas.nextImageSlot();
		this.panel = this.canvas.nextImageSlot();
		this.itemImages[0] = this.canvas.nextImageSlot();
		this.itemImages[1] = this.canvas.nextImageSlot();
		this.itemImages[2] = this.canvas.nextImageSlot();
		this.itemImages[3] = this.canvas.nextImageSlot();
		this.itemImages[4] = this.canvas.nextImageSlot();
		this.itemImages[5] = this.canvas.nextImageSlot();
		this.itemImages[6] = this.canvas.nextImageSlot();
		this.aboutBackground = this.canvas.nextImageSlot();
		this.overBackground = this.canvas.nextImageSlot();
		this.winBackground = this.canvas.nextImageSlot();
		this.bottomBanner = this.canvas.nextImageSlot();
		this.helpPageOne = this.canvas.nextImageSlot();
		this.helpPageTwo = this.canvas.nextImageSlot();
		this.difficultyBackground = this.canvas.nextImageSlot();
	    this.difficultyArrows = this.canvas.nextImageSlot();
		// Starts on the sound-on image; render replaces it each frame from soundOn.
		this.currentItem = this.itemImages[1];
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Screen#show()
	 */
	public final void show() {
		if (this.canvas != null) {
			// Runs when LoadingScreen.start receives this screen as the previous one, before the
			// next screen's images are allocated.
			this.canvas.resetPool();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Screen#keyPressed(int)
	 */
	public final void keyPressed(int keyCode) {
		// While the banner is up, only right, left, select and left soft are handled, and the
		// early return keeps the menu keys below from acting.
		if (confirmOpen) {
			switch (keyCode) {
			case -4: // 按右
					// With two choices both directions just toggle: right wraps 1 to 0 and left
					// wraps 0 to 1.
					++MenuScreen.confirmChoice;
					if (MenuScreen.confirmChoice > 1) {
						MenuScreen.confirmChoice = 0;
					}
				if (soundOn) {
					playMenuClick();
				}
				break;
			case -3: // 按左
				--MenuScreen.confirmChoice;
				if (MenuScreen.confirmChoice < 0) {
					MenuScreen.confirmChoice = 1;
				}
				if (soundOn) {
					playMenuClick();
				}
				break;
			case -5: // 确定键
				// Choice 0 clears both flags, so the next render falls through to the carousel.
				if (MenuScreen.confirmChoice == 0) {
					MenuScreen.levelWon = false;
					MenuScreen.confirmOpen = false;
					if(soundOn)playClickDown();
					break;
				}
				else if (MenuScreen.confirmChoice == 1) {
					MenuScreen.levelWon = false;
					// Passing this screen as previous makes start call show() before levelScreen's
					// images load.
					this.canvas.loadingScreen.start(this, this.canvas.levelScreen, true);
				}
				break;
		    // Left soft repeats the select handling, so either key confirms.
		    case -6: // 左软键
				if (MenuScreen.confirmChoice == 0) {
					MenuScreen.levelWon = false;
					MenuScreen.confirmOpen = false;
					if(soundOn)playClickDown();
					break;
				}
				else if (MenuScreen.confirmChoice == 1) {
					MenuScreen.levelWon = false;
					this.canvas.loadingScreen.start(this, this.canvas.levelScreen, true);
				}
				break;
		}
			return;
	}
		else {
			switch (keyCode) {
			case -5: // 确定键
				// Entry 0 starts level loading, 1 toggles sound, 2 opens difficulty, 3 opens
				// about, 4 opens help and 5 sets quitRequested.
				if (this.menuIndex == 0) {
					MenuScreen.levelWon = false;
					this.canvas.loadingScreen.start(this, this.canvas.levelScreen, true);
				} else if (this.menuIndex == 1) {
					if(MenuScreen.soundOn==true) {
					soundOn=false;
					}else {
						soundOn=true;
					}
				} else if (this.menuIndex == 5) {
					this.canvas.quitRequested = true;
				}else if (this.menuIndex == 2) {
				      this.difficultyOpen = true;
				      this.subMenuOpen = true;
				      // The selectionMade check limits the click-down sound to one play per open
				      // and close cycle.
				      if ((soundOn) && (!this.selectionMade)) {
				        playClickDown();
				        this.selectionMade = true;
				      }
				    }else if (this.menuIndex == 4) {
				      this.helpPage = 0;
				      this.helpOpen = true;
				      this.subMenuOpen = true;
				      if ((soundOn) && (!this.selectionMade)) {
				        playClickDown();
				        this.selectionMade = true;
				      }
				    }
				   else if (this.menuIndex == 3) {
				      this.aboutPage = 0;
				      this.aboutOpen = true;
				      this.subMenuOpen = true;
				      if ((soundOn) && (!this.selectionMade)) {
				        playClickDown();
				        this.selectionMade = true;
				      }
				    }
				break;
			 // Same actions as select, entry by entry.
			 case -6: // 左软键
				 if (this.menuIndex == 0) {
						MenuScreen.levelWon = false;
						this.canvas.loadingScreen.start(this, this.canvas.levelScreen, true);
					} else if (this.menuIndex == 1) {
						if(MenuScreen.soundOn==true) {
						soundOn=false;
						}else {
							soundOn=true;
						}
					} else if (this.menuIndex == 5) {
						this.canvas.quitRequested = true;
					}else if (this.menuIndex == 2) {
					      this.difficultyOpen = true;
					      this.subMenuOpen = true;
					      if ((soundOn) && (!this.selectionMade)) {
					        playClickDown();
					        this.selectionMade = true;
					      }
					    }else if (this.menuIndex == 4) {
					      this.helpPage = 0;
					      this.helpOpen = true;
					      this.subMenuOpen = true;
					      if ((soundOn) && (!this.selectionMade)) {
					        playClickDown();
					        this.selectionMade = true;
					      }
					    }
					   else if (this.menuIndex == 3) {
					      this.aboutPage = 0;
					      this.aboutOpen = true;
					      this.subMenuOpen = true;
					      if ((soundOn) && (!this.selectionMade)) {
					        playClickDown();
					        this.selectionMade = true;
					      }
					    }
				break;
			case -4: // 按右
				// Wrap example: right from 5 gives 0, and left from 0 gives 5.
				if (!this.subMenuOpen) {
					++this.menuIndex;
					if (this.menuIndex > 5) {
						this.menuIndex = 0;
					}
					if (soundOn) {
						playMenuClick();
					}
				}
				break;
			case -3: // 按左
				if (!this.subMenuOpen) {
					--this.menuIndex;
					if (this.menuIndex < 0) {
						this.menuIndex = 5;
					}
					if (soundOn) {
						playMenuClick();
					}
				}
				break;
			case -2: // 按下
				  // Down and up test menuIndex, not the open flags, so they change difficulty or
				  // the page whenever that entry is highlighted, even with its overlay closed.
				  if (this.menuIndex == 2) {
				        // The increment happens before the compare: from 3 it becomes 4, which
				        // exceeds length - 1 = 3, so it wraps to 0.
				        if (++MenuScreen.difficulty > this.difficultyNames.length - 1) {
				          MenuScreen.difficulty = 0;
				        }
				      } else if (this.menuIndex == 4) {
				        this.helpPage += 1;
				        if (this.helpPage > MenuScreen.helpTexts.length - 1) {
				          this.helpPage = 0;
				        }
				      } else if (this.menuIndex == 3) {
				        this.aboutPage += 1;
				        if (this.aboutPage > MenuScreen.aboutTexts.length - 1) {
				          this.aboutPage = 0;
				        }
				      }
				break;
			case -7: // 右软键
				 // Closes whichever overlay is open and lets left and right move the carousel
				 // again.
				 this.aboutOpen = false;
			     this.helpOpen = false;
			     this.difficultyOpen = false;
			     this.subMenuOpen = false;
			     if ((soundOn) && (this.selectionMade)) {
			        playClickDown();
			        this.selectionMade = false;
			     }
			     break;
			case -1: // 按上
				if (this.menuIndex == 2) {
		        // From 0 the decrement gives -1, so difficulty wraps to 3.
		        if (--MenuScreen.difficulty < 0) {
		          MenuScreen.difficulty = (this.difficultyNames.length - 1);
		        }
		      } else if (this.menuIndex == 4) {
		        this.helpPage -= 1;
		        if (this.helpPage < 0) {
		          this.helpPage = (MenuScreen.helpTexts.length - 1);
		        }
		      } else if (this.menuIndex == 3) {
		        this.aboutPage -= 1;
		        if (this.aboutPage < 0) {
		          this.aboutPage = (MenuScreen.aboutTexts.length - 1);
		        }
		      }
				break;
			default:
				break;
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Screen#keyReleased(int)
	 */
	public final void keyReleased(int keyCode) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Screen#render()
	 */

	
	public final void render() {
		// A won level forces the confirmation state, so a set levelWon flag shows the banner on the
		// next frame.
		if (MenuScreen.levelWon) {
			MenuScreen.confirmOpen = true;
		}
		if (MenuScreen.confirmOpen) {
			Graphics gp = canvas.graphics;
			// Both branches draw a full-screen background and then share the banner drawing below.
			if (MenuScreen.levelWon) {
				bottomY = GameCanvas.SCREEN_HEIGHT - bannerHeight;
				canvas.drawSprite(0, 0, winBackground.width, winBackground.height, 0, 0, winBackground);
				gp.setColor(255, 0, 0);
				gp.drawString(String.valueOf(GameScene.finalScore), GameCanvas.SCREEN_WIDTH / 3+5, GameCanvas.SCREEN_HEIGHT-130, Graphics.TOP | Graphics.LEFT);
			} else {
				bottomY = GameCanvas.SCREEN_HEIGHT - bannerHeight;
				canvas.drawSprite(0, 0, overBackground.width, overBackground.height, 0, 0, overBackground);
			}
			// The plain banner is drawn first, then one highlighted half is drawn over it
			// according to confirmChoice.
			canvas.drawSprite(0, bottomY, bannerWidth, bannerHeight, 0, 0,
					bottomBanner);
			if (MenuScreen.confirmChoice == 0) {
				canvas.drawSprite(0, bottomY, bannerWidth / 2, bannerHeight,
						bannerWidth, 0, bottomBanner);
			} else if (MenuScreen.confirmChoice == 1) {
				canvas.drawSprite(bannerWidth / 2, bottomY, bannerWidth / 2,
						bannerHeight, bannerWidth + bannerWidth / 2, 0,
						bottomBanner);
			}
			// Holds this render call for 3000 ms with the banner showing, then replaces the
			// current Displayable with a new GameScreen.
			try {
				Thread.sleep(3000);
			} catch (Exception ex) {
			}
			
			GameAppBase.display.setCurrent(new GameScreen());
			
		} else {
			canvas.graphics.setFont(this.font);
			// Advanced before drawing, so the arrow offset changes every menu frame.
			this.blinkStep += 1;
			if (this.blinkStep > 2) {
				this.blinkStep = 0;
			}
			canvas.drawSprite(0, 0, background.width, background.height, 0, 0,
					background);
			// The panel is centred horizontally and aligned to the bottom edge; the arrows sit 6
			// pixels below its top.
			canvas.drawSprite((GameCanvas.SCREEN_WIDTH - panel.width) >> 1,
					GameCanvas.SCREEN_HEIGHT - panel.height, panel.width,
					panel.height, 0, 0, panel);
			// At blinkStep 0 the left arrow is 2 pixels left of the panel's left edge and at 2 it
			// is 6 pixels left; the right arrow moves from 11 to 7 pixels inside the panel's right
			// edge.
			canvas.drawSprite(
					(GameCanvas.SCREEN_WIDTH - panel.width) / 2 - 2
							* this.blinkStep - 2, GameCanvas.SCREEN_HEIGHT
							- panel.height + 6, leftArrow.width, leftArrow.height,
					0, 0, leftArrow);
			canvas.drawSprite(
					(GameCanvas.SCREEN_WIDTH + panel.width) / 2 - 11
							+ 2 * this.blinkStep, GameCanvas.SCREEN_HEIGHT
							- panel.height + 6, rightArrow.width,
					rightArrow.height, 0, 0, rightArrow);
			if (this.menuIndex == 0) {
				// Subtraction binds tighter than the shift, so this is (SCREEN_WIDTH - width) >>
				// 1, the centred x; the source y itemHeight * menuIndex is 0 in this branch.
				canvas.drawSprite(
						GameCanvas.SCREEN_WIDTH - itemImages[0].width >> 1,
						GameCanvas.SCREEN_HEIGHT - panel.height + 5, itemWidth,
						itemHeight, 0, itemHeight * this.menuIndex,
						itemImages[0]);
			} else if (this.menuIndex == 1) {
				if (MenuScreen.soundOn) {
					this.currentItem = itemImages[1];
				} else {
					this.currentItem = itemImages[2];
				}
				// Centred on itemImages[1]'s width plus 3 pixels, whichever state image is drawn.
				canvas.drawSprite(
						(GameCanvas.SCREEN_WIDTH - itemImages[1].width) / 2 + 3,
						GameCanvas.SCREEN_HEIGHT - panel.height + 5, itemWidth,
						itemHeight, 0, itemHeight * 0, currentItem);
			} else {
				// menuIndex 2 to 5 map to itemImages 3 to 6; for example menuIndex 5 draws
				// itemImages[6].
				canvas.drawSprite(GameCanvas.SCREEN_WIDTH - itemImages[this.menuIndex + 1].width >> 1,
		                  GameCanvas.SCREEN_HEIGHT - this.panel.height + 5, MenuScreen.itemWidth, MenuScreen.itemHeight, 
		                  0, MenuScreen.itemHeight * 0, this.itemImages[(this.menuIndex + 1)]);
			}
			// Overlays are drawn after the carousel, over it. Help clears the screen to black,
			// writes the page text in white, then draws the page sprite after the text.
			if (this.helpOpen) {
				Graphics gp = canvas.graphics;
		      gp.setColor(0);
		      gp.fillRect(0, 0, MenuScreen.screenWidth, MenuScreen.screenHeight);
		      gp.setColor(16777215);
		      for (int i = 0; i < MenuScreen.helpTexts[this.helpPage].length; i++) {
		        gp.drawString(MenuScreen.helpTexts[this.helpPage][i], 10, 10 + (this.font.getHeight() + 5) * i, Graphics.TOP | Graphics.LEFT);
		      }
		      if (this.helpPage == 0) {
		        this.canvas.drawSprite(0, 0, this.helpPageOne.width, this.helpPageOne.height, 
		                  0, 0, this.helpPageOne);
		      } else if (this.helpPage == 1) {
		        this.canvas.drawSprite(0, 0, this.helpPageTwo.width, this.helpPageTwo.height, 
		                  0, 0, this.helpPageTwo);
		      }
			}

			// About draws the page text and then aboutBackground after it, on every page.
			if (this.aboutOpen) {
				Graphics gp = canvas.graphics;
			   gp.setColor(0);
			   gp.fillRect(0, 0, MenuScreen.screenWidth, MenuScreen.screenHeight);
			   gp.setColor(16777215);
			   for (int i = 0; i < MenuScreen.aboutTexts[this.aboutPage].length; i++) {
			     gp.drawString(MenuScreen.aboutTexts[this.aboutPage][i], 10, 10 + (this.font.getHeight() + 5) * i, Graphics.TOP | Graphics.LEFT);
			     }
		      this.canvas.drawSprite(0, 0, this.aboutBackground.width, this.aboutBackground.height, 
		    		  0, 0, this.aboutBackground);
		      
			}
			// Four arrow rows at y 50, 77, 104 and 131 are drawn from source column 0, then the
			// row for difficulty is redrawn from column 34; difficulty 2 redraws the strip at y
			// 104 from source y 54.
			if (this.difficultyOpen) {
				
		      this.canvas.drawSprite(0, 0, this.difficultyBackground.width, this.difficultyBackground.height, 
		                0, 0, this.difficultyBackground);
		      for (int i = 0; i < this.difficultyNames.length; i++) {
		          this.canvas.drawSprite(71, 50 + i * 27, 34, 27, 
		                    0, i * 27, this.difficultyArrows);
		        }
		        if (MenuScreen.difficulty == 0) {
		        	this.canvas.drawSprite(71, 50, 34, 27, 
		                      34, 0, this.difficultyArrows);
		        } else if (MenuScreen.difficulty == 1) {
		        	 this.canvas.drawSprite(71, 50 + 27, 34, 27, 
		                       34, 27, this.difficultyArrows);
		        } else if (MenuScreen.difficulty == 2) {
		        	 this.canvas.drawSprite(71, 50 + 54, 34, 27, 
		                       34, 54, this.difficultyArrows);
		        } else if (MenuScreen.difficulty == 3) {
		        	 this.canvas.drawSprite(71, 50 + 81, 34, 27, 
		                       34, 81, this.difficultyArrows);
		        }
			}
		}
	}

	/**
	 * Loads and prefetches a sound.
	 * 
	 * @param filename
	 *            The file to load.
	 * @param type
	 *            The sound/media type, e.g. "audio/x-wav".
	 * 
	 * @return A reference to the sound object that has been loaded, or null
	 *         if loading failed.
	 */
	private Player loadSound(String filename, String type) {
		// Both exceptions are swallowed: a failure in createPlayer returns null, while a failure
		// in prefetch returns the player already created.
		Player snd = null;
		try {
			InputStream is = getClass().getResourceAsStream(filename);
			snd = Manager.createPlayer(is, type);
			// Prefetching acquires the media resources up front so later start calls begin sooner.
			snd.prefetch();
		} catch (IOException e) {
		} catch (MediaException e) {
		}
		return snd;

	}

	/***
	 * Plays a menu click sound if one has been loaded.
	 */
	private void playMenuClick() {
		if (this.menuClickSound != null) {
			try {
				// Stopping and rewinding to time 0 before start makes a press during playback
				// restart the clip from its beginning.
				this.menuClickSound.stop();
				this.menuClickSound.setMediaTime(0L);
				this.menuClickSound.start();
			} catch (MediaException e) {
			}
		}
	}
	/**
	 * Same restart sequence as playMenuClick, used when an overlay opens or closes and when the
	 * banner's choice 0 is confirmed.
	 */
	private void playClickDown() {
	    if (this.clickDownSound != null) {
		      try {
		    	  this.clickDownSound.stop();
		    	  this.clickDownSound.setMediaTime(0L);
		    	  this.clickDownSound.start();
		      } catch (MediaException localMediaException) {
		       }
		    }
	}
	/**
	 * Callable through the class; it does nothing until a MenuScreen constructor has assigned
	 * blockDownSound, and it does not check soundOn.
	 */
	public static  void playBlockDown() {
		if (MenuScreen.blockDownSound != null)
			try {
				MenuScreen.blockDownSound.stop();
				MenuScreen.blockDownSound.setMediaTime(0L);
				MenuScreen.blockDownSound.start();
			} 
			catch (MediaException e) {
			}
	}
	/**
	 * Same restart sequence for foodSound, with the same null guard, and without a soundOn check.
	 */
	public static void playFood() {
		if (MenuScreen.foodSound != null)
			try {
				MenuScreen.foodSound.stop();
				MenuScreen.foodSound.setMediaTime(0L);
				MenuScreen.foodSound.start();
			}
			catch (MediaException e) {
			}
	}
   
}
