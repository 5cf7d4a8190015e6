/*
 * Runs a four-seat mahjong table on a full-screen canvas, with the player at seat 0 and the
 * computer playing seats 1 to 3. A background thread ticks every 100 ms and moves a phase machine
 * through dealing, turns, held claims and scoring. keyPressed drives seat 0, and paint draws
 * everything from the same shared arrays. Each hand is a column of hands, with melds first and
 * concealed tiles after; the wall lives in deck and each seat's discard pile in discards. A
 * discard is checked for a win first, then for kong, pong and chow. The player gets flags and a
 * claim menu. A computer claim is stored in pendingSeat and pendingAction and applied later by
 * run. A win goes through prepareWinCheck and checkWinRecursive into scratchHand, which
 * drawScoreBoard scores before settleRound moves the dealer.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Runnable so the constructor can hand itself to gameThread; run is the tick loop that advances
 * play between key presses.
 */
public class MahjongCanvas extends FullCanvas implements Runnable{	
	
	/**
	 * Shared game context read by drawing and scoring: fonts, portraits, names, scores, dealer and
	 * round wind; drawScoreBoard, settleRound and rotateRoundWind write back into it.
	 */
	MIDlet1				midlet;
	/**
	 * Tile backs upright and turned, the wind marker base and its glyph strip, set by loadImages
	 * and cleared by releaseImages.
	 */
	public Image		backImage,backImageSide,tileBack,tileBackSide,spareImage,altSpareImage,windBaseImage,windMarkImage;	
	/**
	 * Four face strips chosen by tile/10, suits 0 to 2 and honours; inside a strip each face is an
	 * 8-pixel cell chosen by tile%10.
	 */
	public Image[] 		tileFaces = new Image[4];	
	  /**
	   * Seat whose turn it is, 0 to 3: 0 is the player at the bottom, 1 is drawn on the right, 2
	   * on top and 3 on the left.
	   */
	  int currentSeat;
	  /**
	   * Highlighted row of the pause menu, 0 to 3.
	   */
	  int menuIndex;
	  /**
	   * Scroll offsets that drawTile subtracts from table coordinates; keyPressed keeps offsetX
	   * within 0..60 and offsetY at 0 or 30, and turns and claims set them to face the acting
	   * seat.
	   */
	  int offsetX = 30,offsetY = 30;
	  int phase; // 1 = start screen, 3 = dealing, 4 = play, 10 = player may claim, 20/30 = score board, 100 = round ended without a winner
	  /**
	   * drawnFlag 1 means the current seat holds a tile in hand slot 13 and must discard; 0 means
	   * it must draw first. actionCount counts discards and is passed to updateRankings.
	   */
	  int phaseTicks = 0, drawnFlag = 1,actionCount;
	  /**
	   * Maps seats 1 to 3 to entries in midlet.cards: seat s uses seatOrder[s-1], and its score is
	   * midlet.records[s-1][1].
	   */
	  int seatOrder[] = new int[3];
	  private Thread gameThread;		
	// tile codes: suit * 10 + rank, honours 30-36; slot 0 of deck holds the tile count
	private int[] 		deck = new int[137];		
	/**
	 * hands[position][seat]. Positions below handSizes[seat] hold melds in groups of three slots,
	 * handSizes..12 hold the concealed tiles, and 13 holds the drawn or spare tile. Meld slots may
	 * hold -1, -10 or -11, which drawTable shows as face-down or stacked tiles.
	 */
	private int[][] 	hands = new int[14][4];		
	// row 0 holds the number of discards of each seat
	private int[][] 	discards = new int[22][4];
	/**
	 * Number of meld slots per seat; resetGame sets it to 0 and melds only add 3, so it stays a
	 * multiple of 3.
	 */
	private int[] 		handSizes = new int[4];
	/**
	 * cursorPos is the position of the player's selected tile, handSizes[0]..13; pendingSeat is
	 * the seat of a held computer claim or -1; selectIndex is the chosen chow pair or -1;
	 * menuChoice is the claim-menu entry 1 to 5.
	 */
	private int 		cursorPos = 13, pendingSeat = -1,
				selectIndex = -1, menuChoice = 1;
	/**
	 * menuOpen shows the pause menu; roundEnded marks a round stopped without a winner; any of the
	 * four can-flags opens the claim menu and routes keys to handleMenuKey.
	 */
	private boolean 	menuOpen, roundEnded, canChow,canKong, canPong, canWin;
	/**
	 * Winning hand split into groups: slots 0..11 are four groups of three and 12..13 the pair.
	 * countTileInRange and findTileInRange read it when given seat 5.
	 */
	private int[] 		scratchHand = new int[14];
	/**
	 * pendingAction: 1 exposed triplet, 2 stacked four-tile meld, 3 kong from the hand, 4 chow.
	 * discarderSeat is the seat that discarded the winning tile, -1 when self-drawn. winnerSeat is
	 * -1 until a seat wins.
	 */
	private int 		pendingAction = 0,
							discarderSeat,
							winnerSeat,
							fanCount,
							claimType;
	/**
	 * Set by finishRound when the winner held its own drawn tile; it adds a point and triples the
	 * score.
	 */
	public boolean 		selfDrawn;		
	Random random = new Random(System.currentTimeMillis());	
	/**
	 * tipIndex picks the message and tipSeat the speaker; while idleTicks is below 20 the tip box
	 * shows and run pauses play.
	 */
	private int 		tipIndex = 0, tipSeat = 1, idleTicks = 20;
	/**
	 * Tiles the player may pair with a claimed discard for a chow; 0 in slot 0 means no choice is
	 * pending.
	 */
	private int[] 		chowOptions = new int[5];	
	/**
	 * Points of the last win as computed by drawScoreBoard, passed to updateRankings by
	 * settleRound.
	 */
	private int score;        
	// debug fields
	int variant = 0;
	/**
	 * The tick thread starts at once, but while phase is still 0 no branch of run applies, so
	 * nothing moves until phase is set. setLights(0, 100) turns the backlight to full.
	 */
	public MahjongCanvas(MIDlet1 midlet) {
		this.midlet = midlet;
		DeviceControl.setLights(0,100);
		gameThread = new Thread(this);		
		gameThread.start();
	}
	
	public void run() {
		while(true) {
			try {Thread.sleep(100);} catch(InterruptedException ex) {}
			// Each tick does one step of the phase machine. In phase 1, or while a tip box shows,
			// the else branch only runs the tip timer, which holds play for 20 ticks.
			if (phase!=1 && idleTicks>=20) {
				// Phase 2 waits about 3 s with the view centred, then moves to phase 3.
				if(phase==2) { 
					offsetX = 30; offsetY = 30;
					if(phaseTicks >= 30) { phase++; phaseTicks = 0; } else phaseTicks++;
					repaint();
					continue;
				} 
				// Phase 3 shows the deal for 16 ticks, with drawWall growing the hand as
				// phaseTicks rises, and then starts play in phase 4.
				if(phase==3) {
					if(phaseTicks >= 15) {
						phase++;
						phaseTicks = 0;
						// Sorting positions handSizes..12 orders each concealed hand while slot 13
						// keeps the extra tile dealt to the starting seat.
						sortHandRange(0, handSizes[0], 12);
						sortHandRange(1, handSizes[1], 12);
						sortHandRange(2, handSizes[2], 12);
						sortHandRange(3, handSizes[3], 12);
						if (currentSeat==0) {
							// A dealing player may kong or win at once. canWin takes the
							// canWinNow result and enables menu entry 5, which calls finishRound.
							canKong=hasTripletOrKong(); 
							canWin=this.canWinNow();}
					} else phaseTicks++;
					repaint();
					continue;
				}
				// Turns run only while no claim is held and, for seat 0, only before the player
				// has drawn; once seat 0 holds slot 13 the game waits for keyPressed.
				if(phase==4 && pendingSeat==-1 && (currentSeat!=0 || drawnFlag!=1)) {
					// phaseTicks counts 0 to 5, so a turn acts on every sixth tick, about 0.6 s;
					// after it is set to -5 the wait is 11 ticks.
					if(phaseTicks==5) {
						if (currentSeat!=0) playTurn();
						else startTurn();
						phaseTicks=0;
					} else phaseTicks++;
					continue;
				}
				// A held computer claim stays on screen with its claimType indicator until
				// phaseTicks reaches 10; then the indicator is cleared and the claim is applied.
				if(pendingSeat>=0) {
					if (phaseTicks==10) {
						claimType=0;
						// The view turns to the claiming seat, using the same per-seat offsets as
						// finishRound.
						offsetY=pendingSeat==2?0:30;
						if (pendingSeat==0 || pendingSeat==2) offsetX =30;
						else if (pendingSeat==1) offsetX = 60;
						else offsetX = 0;
						int tile;
						// The claimed tile is the newest entry in the discarder's pile, read while
						// currentSeat is still the discarder.
						tile=discards[discards[0][this.currentSeat]][this.currentSeat];
						// Pong for a computer seat, done inline: two held copies are swapped to
						// the front of the concealed tiles, the tile at it+2 moves to slot 13 as
						// the spare to discard, and the triplet is written at it..it+2.
						if (pendingAction==1 && !canChow) {						
							// Taking the tile off the discarder's pile keeps drawTable from also
							// showing it there.
							discards[0][this.currentSeat]--;
							this.currentSeat = pendingSeat;
							int it=this.handSizes[this.currentSeat];
							hands[13][this.currentSeat] = tile;
							for (int i=it;i<=12;i++)
								if(hands[i][this.currentSeat]==tile) {
									hands[i][this.currentSeat]=hands[it][this.currentSeat];
									break;
								}							
							
							for(int i=this.handSizes[this.currentSeat];i<=12;i++) {
								if(hands[i][this.currentSeat]==tile) {
									hands[i][this.currentSeat]=hands[it+1][this.currentSeat];
									break;
								}																		
							}
							hands[13][this.currentSeat]=hands[it+2][this.currentSeat];
							hands[it][this.currentSeat]=tile;
							hands[it+1][this.currentSeat]=tile;
							hands[it+2][this.currentSeat]=tile;
							this.handSizes[this.currentSeat]+=3;
														
							// The claimer now holds its spare in slot 13, so its next tick
							// discards without drawing.
							this.drawnFlag=1;
						}						
						else if (pendingAction==2 && !canChow) {						
							// Both kong forms leave the seat short of its spare, so drawnFlag 0
							// makes it draw a replacement into slot 13 on its next tick.
							this.meldKong(pendingSeat);
							this.drawnFlag=0;
						} else if (pendingAction==3 && !canChow) {
							this.makeConcealedKong(pendingSeat);
							this.drawnFlag=0;
						} else if (pendingAction==4 && !canChow) {
							this.meldChow(this.pendingSeat);
							this.drawnFlag=1;
						}
						pendingSeat=-1;
						// Starting from -5, run's phase-4 branch counts to 5, which lengthens the
						// pause before the claimer moves.
						phaseTicks=-5;
						phase=4;		
						pendingAction=0;				
						repaint();
					} else phaseTicks++;
				}
			} else {
				this.updateIdleTip();
			}
		}
	}

	/**
	 * Resets deck, scoring, and round-specific state.
	 */
	public void resetGame() {		
		// Fills the wall in ascending order with four copies of 34 codes. i/4 is the kind, kind/9
		// the suit and kind mod 9 the rank. Example: i = 40 gives kind 10, suit 1, rank 1, tile
		// 11; i = 108 gives kind 27, tile 30. Ranks stop at 8, so 9, 19 and 29 never exist.
		deck[0] = 136;
					
		for(int i = 0; i < 136; i++) {
			deck[i + 1] = (i / 4 / 9) * 10 + ((i / 4) - (i / 4 / 9) * 9);	
		}
		
		// Only the counts are cleared; hand and discard contents stay until dealing and discarding
		// overwrite them.
		for(int i = 0; i < 4; i++) {
			handSizes[i] = 0;
			discards[0][i] = 0;			
		}		
		canPong=canKong=canWin=canChow=false;
		this.roundEnded = this.menuOpen = false;
		this.claimType=0;
		this.fanCount = 0;
		
		menuIndex=this.actionCount=0;
		offsetX = 30;
		offsetY = 30;
		drawnFlag = 1;		
		// Phase 1 shows the start screen, and keyPressed deals on the left soft key.
		phase=1;
	}

	/**
	 * Loads UI and tile images, retrying on failure.
	 */
	public void loadImages() {
		
		midlet.loadNpcImage();
		
		try
		{
			backImage = Image.createImage("/image/fm.png");
			backImageSide = Image.createImage("/image/fm1.png");			
			tileBack = Image.createImage("/image/zm.png");
			tileBackSide = Image.createImage("/image/zm1.png");			

			windBaseImage = Image.createImage("/image/windbase.png");
			windMarkImage = Image.createImage("/image/winds.png");
			tileFaces[0] = Image.createImage("/image/img_t1.png");
			tileFaces[1] = Image.createImage("/image/img_b1.png");
			tileFaces[2] = Image.createImage("/image/img_w1.png");
			tileFaces[3] = Image.createImage("/image/img_f1.png");
		}catch(Exception e)
		{
			// Any failed load starts the whole sequence again from the first image.
			loadImages();
		
		}
	}

	/**
	 * Releases loaded images when leaving the screen.
	 */
	public void releaseImages() {
			// paint reads these images, so the canvas must not be painted again until loadImages
			// has filled them.
			windMarkImage = null;
			windBaseImage = null;
			altSpareImage = null;
			spareImage = null;
			tileBackSide=null;
			tileBack=null;
			backImageSide=null;
			backImage=null;
			for(int i=0;i<4;i++)
				tileFaces[i]=null;			
	}

	/**
	 * Draws the table, hands, discards and any active overlays.
	 */
	protected void paint(Graphics g1) {
		// A round stopped by the wall or by a tile with no face is shown with the centred view.
		if (roundEnded){ offsetY = 30; offsetX = 30;}
		g1.setFont(midlet.smallFont);
		g1.setColor(0x4B9E4B);
		g1.fillRect(0, 0, getWidth(), getHeight());
		
		drawBoardFrame(g1);
	      if(phase == 1) drawStartScreen(g1);
	      else {
	    	  drawPlayerNames(g1);	    	  
	          if(phase == 3) drawWall(g1);
	          else {
	        		// The if ends at its semicolon: at phase 20 it clears roundEnded, and the
	        		// braced block after it runs in every phase other than 1 and 3.
	        		if (phase==20) roundEnded=false; {
	        		  drawTable(g1);
	        		  if (phase==20)  drawScoreBoard(g1,false);
	        	  }
	          }
	          // The claim menu shows while any of the player's flags is on, but never over the
	          // score board.
	          if((canKong || canWin || canPong || canChow) && phase < 20) {
	            g1.setColor(0xffffff);
	            drawActionMenu(g1);
	          }
	        }
	        // Tips show only on the start screen and during play.
	        if((phase == 1 || phase == 4) && idleTicks < 20) drawTipBox(g1);
	        if(claimType!=0) drawClaimIndicator(g1);
	        if(menuOpen) drawMainMenu(g1);
	        if(roundEnded) {
	        	phase = 100;
	            drawSelfDrawBanner(g1);	            
				// winnerSeat is cleared before settleRound, so a round without a winner neither
				// scores nor moves the dealer. roundEnded stays set, so this runs on every
				// repaint; with winnerSeat -1 the repeats change nothing.
				winnerSeat=-1;
				settleRound();
	        }	        	
			// Phase 30 redraws the settled board with canvasMode true, which shows the same result
			// but changes no scores.
			if (phase>=20) {				
				if (phase==30) {
					drawTable(g1);					
					drawScoreBoard(g1,true);
				}
				// Labels for the left and right soft keys, which keyPressed handles in phases 30 and
				// 100; the right one only when midlet.started.
				g1.setClip(0,0,getWidth(),getHeight());
				g1.setColor(0xAAFFAA);
				g1.fillRect(0,113,30,15);
				if (midlet.started) g1.fillRect(98,113,30,15);
				g1.setColor(0xFF0000);
				g1.drawString("退出",2,115,Graphics.TOP | Graphics.LEFT);
				if (midlet.started) g1.drawString("保存",100,115,Graphics.TOP | Graphics.LEFT);
			}
	}

	/**
	 * Opens the pause menu.
	 */
	 protected void pauseToMenu()
	    {
	        menuOpen=true;
	    }
	    protected void resumeToMenu()
	    {
	       menuOpen=true;
	    }
	

		/**
		 * Handles key presses for navigation and actions.
		 */
		protected void keyPressed(int k) {
			// Any key hides a tip box, since the box shows only while idleTicks is below 20.
			idleTicks = 100;
	    	if (phase>=4 && !menuOpen) {
				// 2/8 scroll the table vertically, 4/6 horizontally
				if (k==KEY_NUM2) offsetY = 0;
				else if (k==KEY_NUM8) offsetY=30;
				else if (k==KEY_NUM4) offsetX=(offsetX-30)>0?offsetX-30:0;
				else if (k==KEY_NUM6) offsetX=(offsetX+30)<60?offsetX+30:60;
				repaint();
			}
	    	// At the end of a round the soft keys leave the table: the left one goes to the choose
	    	// or index screen depending on midlet.started, and the right one goes to saving, only
	    	// when started.
	    	if (phase==30 || phase == 100) {
				if(k==KEY_SOFTKEY1) {
					if(midlet.started)
						midlet.navigate("choose", "");
					else
						midlet.navigate("index", "");
				} else if(k==KEY_SOFTKEY2 && midlet.started) midlet.navigate("saveload", "save");
			} else if(menuOpen) {
				switch(k) {
				case KEY_UP_ARROW:
				case KEY_NUM2:
					// Up wraps from 0 to 3. When the game is not started, row 1 (save) is not
					// drawn, so it is stepped over: from 2, up lands on 1 and is moved on to 0.
					menuIndex = menuIndex > 0? menuIndex-1: 3;
					if (!midlet.started) menuIndex = menuIndex==1? 0: menuIndex;
					break;
				case KEY_DOWN_ARROW:
				case KEY_NUM8:
					menuIndex = menuIndex < 3? menuIndex+1: 0;
					// Down mirrors this: from 0 it lands on 1 and moves on to 2.
					if (!midlet.started) menuIndex = menuIndex==1? 2: menuIndex;
					break;
				case KEY_SOFTKEY1:
				case KEY_NUM5:
					if(menuIndex==0) {
						menuOpen = false;
					} else if(menuIndex == 1) 
						midlet.navigate("saveload", "save");
					 else if (menuIndex==2) {						
						midlet.navigate("help", "mj_run1");
					} else if (menuIndex==3) {
						if(midlet.started){
							midlet.navigate("choose", "");
						}
						else
							midlet.navigate("index", "");
					}
					break;
				case KEY_SOFTKEY2:
					menuOpen = false; break;
				}
				repaint();
			} else if(!menuOpen && (phase >= 4||phase==30||phase==20||phase==100) && k == KEY_SOFTKEY1) { menuOpen = true; repaint();}
			else {
				if(phase == 1) {
					// dealHands fills every hand at once; phase 3 then animates the deal, and run
					// starts play after it.
					if (k == KEY_SOFTKEY1) { dealHands(); phase = 3; phaseTicks = 0; }
				} else {
					if(phase == 100 && (k==KEY_SOFTKEY1 || k==KEY_SOFTKEY3 || k==KEY_UP_ARROW)) {
						midlet.navigate("mj_run", "");				
					} else if(phase == 4 && !canChow&& !canPong && !canKong && !canWin) {
						if(k == KEY_LEFT_ARROW && currentSeat == 0 && drawnFlag == 1) {					
							// The cursor wraps over the concealed tiles and slot 13: left from
							// handSizes[0] jumps to 13, and right from 13 jumps back to
							// handSizes[0].
							cursorPos = cursorPos <= handSizes[0]? 13 : cursorPos - 1;
						} else if (k==KEY_RIGHT_ARROW && currentSeat == 0 && drawnFlag == 1) {					
							cursorPos = cursorPos >= 13? handSizes[0] :  cursorPos + 1;
						} else if (k==KEY_UP_ARROW&& currentSeat==0 && drawnFlag==1) {
							// discard the selected tile
							playSound(0);					
							// The chosen tile goes on top of seat 0's pile: the count in row 0
							// grows first and names the row it is written to.
							actionCount++;					
							discarderSeat=0;	
							discards[0][0]++;
							discards[discards[0][0]][0]=hands[cursorPos][0];
							// Tiles after the cursor shift down one, which pulls slot 13 into
							// position 12; the sort over handSizes..12 then restores order.
							for(int i=cursorPos;i<13;i++) {
								hands[i][0] = hands[i+1][0];
							}
							sortHandRange(0,handSizes[0],12);
							cursorPos = 13;
							drawnFlag=0;
							// Wins come before meld claims: a computer seat that can win ends the
							// round here with seat 0 as discarder. Otherwise kong, pong and chow
							// are tried in that order, and the first that succeeds holds a
							// computer claim; with none, the turn passes to seat 1.
							int claimSeat=findClaimingSeat();

							if(claimSeat!=-1) finishRound(claimSeat);
							else if(!checkGangClaim(-1) && !checkPongClaim(-1) && !checkChowClaim()) currentSeat++;
						} 
					}
					// A chow waiting for the player's choice. selectIndex i picks the pair
					// chowOptions[i] and chowOptions[i+1], for i from 1 to chowOptions[0]-1.
					// Example: discard 5 while holding 3, 4 and 6 lists 3, 4, 6; index 1 builds
					// 3-4-5 and index 2 builds 4-5-6.
					if (!canChow&&!canWin&&!canPong&&!canKong) {
						if (selectIndex!=-1) {						
							if (k==KEY_LEFT_ARROW) 
								selectIndex=selectIndex==1?1:selectIndex-1;	
							else if (k==KEY_RIGHT_ARROW) 
								selectIndex=selectIndex==chowOptions[0]-1?selectIndex:selectIndex+1;	
							else if (k==KEY_SOFTKEY1 ||k==KEY_SOFTKEY3 ||k==KEY_UP_ARROW) {
				
								// temp1 is the claimed discard. The two chosen tiles are swapped
								// to the front of the concealed part, and the tile at
								// handSizes[0]+2 moves to slot 13 as the spare to discard.
								int temp1=discards[discards[0][this.currentSeat]][this.currentSeat];
								// replacing in hand:
								for(int j=handSizes[0];j<13;j++) {
									if(hands[j][0]==chowOptions[selectIndex]) {											
										hands[j][0]=hands[handSizes[0]][0];
										break;
									}
								}
								for(int j=handSizes[0]+1;j<13;j++) {
									if(hands[j][0]==chowOptions[selectIndex+1]) {
										hands[j][0]=hands[handSizes[0]+1][0];
										break;
									}
								}
								hands[13][0]=hands[handSizes[0]+2][0];
								// The discard is slotted in so the run is ascending. Example: with
								// pair 4, 6 and discard 5, 5 is not below 4 but is below 6, which
								// gives 4, 5, 6.
								if (temp1<chowOptions[selectIndex]) {
									hands[handSizes[0]][0]=temp1;
									hands[handSizes[0]+1][0]=chowOptions[selectIndex];
									hands[handSizes[0]+2][0]=chowOptions[selectIndex+1];
			
								} else {
									hands[handSizes[0]][0]=chowOptions[selectIndex];
									if (temp1<chowOptions[selectIndex+1]) {
										hands[handSizes[0]+1][0]=temp1;
										hands[handSizes[0]+2][0]=chowOptions[selectIndex+1];
									} else {
										hands[handSizes[0]+1][0]=chowOptions[selectIndex+1];
										hands[handSizes[0]+2][0]=temp1;
									}
								}
								// The run becomes a meld and the player, now current with
								// drawnFlag 1, must discard. The claimed tile leaves the
								// discarder's pile, and the sort up to 13 takes in the spare.
								handSizes[0]+=3;
								drawnFlag=1;
								discards[0][this.currentSeat]--;
								this.currentSeat=0;
								selectIndex=-1;
								chowOptions[0]=0;
								phase=4;
			
								sortHandRange(0, handSizes[0], 13);
							}
							
						}
					} else {
						handleMenuKey(k);
					}
				}
				repaint();
			}
		}
	    /**
	     * Up confirms menuChoice: 1 passes, 2 chows (canChow), 3 calls meldPong (canPong), 4
	     * the four-tile meld or a kong from the hand (canKong), 5 wins (canWin). Left and right
	     * skip entries whose flag is off.
	     */
	    protected void handleMenuKey(int k) {    	
	    	if (k==KEY_UP_ARROW) {
				canChow=false;
				// All flags are cleared first, so the claim menu closes whatever entry is
				// confirmed.
				canKong=canChow=canPong=canWin=false;				
				if(menuChoice==2) {
					meldPlayerChow(0);
					// Several runs fit, so selectIndex opens the choice; otherwise meldPlayerChow has
					// built the run already.
					if (chowOptions[0]!=0 ) selectIndex=1;
					else {
						selectIndex=-1;
						playSound(1);
					}
					repaint();
				}
				else {
					// Passing on another seat's discard hands the turn to the next seat; after
					// seat 3 the player is next, so startTurn draws at once. Passing with
					// drawnFlag 1 simply returns to discarding.
					if(menuChoice==1 && drawnFlag==0) {
						if (currentSeat>=3) {
							currentSeat = 0;
							startTurn();
						}
						else currentSeat++;
					} else {
						// Pong and the four-tile meld act on the last discard; with drawnFlag 1
						// the kong is made from the player's own tiles instead.
						if (menuChoice==3) meldPong(0);					
						else if (menuChoice==4 && drawnFlag==0) meldKong(0);
						else if (menuChoice==4 && drawnFlag==1) makeConcealedKong(0);
						playSound(1);
					}
	
					// Phase 4 ends the phase-10 pause, so run's turn ticks resume.
					phase=4;
					
					// A win calls finishRound after the phase reset, and finishRound then moves to
					// phase 20.
					if (menuChoice==5) {
						finishRound(0);				
					}	
				}
				menuChoice=1;
			}
	    	else if (k==KEY_RIGHT_ARROW) {
				// Right steps forward over disabled entries. Example with only canPong: 1 goes to
				// 2, which is skipped to 3; from 3, entries 4 and 5 are skipped and it wraps to 1.
				menuChoice+=1;
				if (menuChoice>5) menuChoice=1;
				if(menuChoice==2 && !canChow) menuChoice++;
				if(menuChoice==3 && !canPong) menuChoice++;
				if(menuChoice==4 && !canKong) menuChoice++;
				if(menuChoice==5 && !canWin) menuChoice=1;
				
			} else if (k==KEY_LEFT_ARROW) {
				// Left mirrors Right backward; a disabled chow falls back to entry 1.
				menuChoice-=1;
				if (menuChoice<=0) menuChoice=5;
				if(menuChoice==5 && !canWin) menuChoice--;
				if(menuChoice==4 && !canKong) menuChoice--;
				if(menuChoice==3 && !canPong) menuChoice--;
				if(menuChoice==2 && !canChow) menuChoice=1;
				
			}
	    }
	
		protected void meldPong(int seat) {
	    	// The claimed tile is the top of the discarder's pile, read while currentSeat is still
	    	// the discarder.
	    	int temp=this.discards[this.discards[0][this.currentSeat]][this.currentSeat];
	    	
	    	// Two held copies are swapped into the first two concealed positions; the second
	    	// search starts one later so it cannot find the first copy again.
	    	for (int i=handSizes[seat];i<=12;i++)
					if(hands[i][seat]==temp) {
						hands[i][seat]=hands[handSizes[seat]][seat];
						break;
					}
				
				for(int i=handSizes[seat]+1;i<=12;i++)
					if(hands[i][seat]==temp) {
						hands[i][seat]=hands[handSizes[seat]+1][seat];
						break;
					}
				// Concealed tiles from handSizes+2 on shift up one, into slot 13, to make room for
				// the claimed copy.
				for (int i=12;i>=handSizes[seat]+2;i--) {
					hands[i+1][seat]=hands[i][seat];
				}
				// hands is indexed by position first, so hands[p] is the row of position p across
				// all four seats, and it[seat] is the same cell as hands[p][seat].
				int[] it=hands[handSizes[seat]];
				int[] it1=hands[handSizes[seat]+1];	
				hands[handSizes[seat]+2][seat]=temp;
				it1[seat]=temp;
				it[seat]=temp;
				// The new concealed part, slot 13 included, is sorted; the claimer then holds its
				// spare, so drawnFlag 1 makes it discard next.
				handSizes[seat]+=3;
				sortHandRange(seat, handSizes[seat], 13);
				drawnFlag=1;
				discards[0][this.currentSeat]--;
				this.currentSeat = seat;
			}

		protected void meldKong(int seat) {
	    	// Works like meldPong, but all three held copies are gathered, into handSizes,
	    	// handSizes+1 and handSizes+2.
	    	int temp=this.discards[this.discards[0][this.currentSeat]][this.currentSeat];
	    	
	    	for (int i=handSizes[seat];i<=12;i++)
					if(hands[i][seat]==temp) {
						hands[i][seat]=hands[handSizes[seat]][seat];
						break;
					}
				
				for(int i=handSizes[seat]+1;i<=12;i++)
					if(hands[i][seat]==temp) {
						hands[i][seat]=hands[handSizes[seat]+1][seat];
						break;
					}
				for (int i=handSizes[seat]+2;i<=12;i++)
					if(hands[i][seat]==temp) {
						hands[i][seat]=hands[handSizes[seat]+2][seat];
						break;
					}
				// The meld is stored as tile, -10, tile; drawTable draws -10 as the previous
				// slot's tile doubled, so three slots show four tiles.
				int[] it=hands[handSizes[seat]];
				hands[handSizes[seat]+2][seat]=temp;
				it[seat]=temp;
				// -10 marks a stacked tile in an exposed meld
				hands[handSizes[seat]+1][seat]=-10;
				// Ten concealed tiles remain at handSizes..12, and drawnFlag 0 makes the seat draw
				// a replacement into slot 13.
				handSizes[seat]+=3;
				sortHandRange(seat, handSizes[seat], 12);
				drawnFlag=0;
				discards[0][this.currentSeat]--;
				this.currentSeat = seat;
			}

		protected void meldChow(int seat) {
	    	// Runs for a computer seat after checkChowClaim found a run, and checks only the lower
	    	// neighbours: with both below it builds temp-2..temp, with only temp-1 it builds
	    	// temp-1..temp+1, and otherwise temp..temp+2.
	    	int temp=this.discards[this.discards[0][this.currentSeat]][this.currentSeat];
	    	boolean hasTwoBelow=false;
	    	boolean hasOneBelow=false;
	    	for (int i=handSizes[seat];i<13;i++)	
				{
					int held=hands[i][seat];
					// Rank guards keep a run inside one suit. Example: for discard 10 (rank 0)
					// neither check runs, so tile 8 of suit 0 never counts as two below; for 12
					// (rank 2), tile 10 does.
					if (temp%10>1) if (temp-held==2) hasTwoBelow=true;
					if (temp%10>0) if (temp-held==1) hasOneBelow=true;
				}
				// In every branch the two held tiles are swapped to the front of the concealed
				// part, the tile then at handSizes+2 moves to slot 13 as the spare, and the run is
				// written in order.
				if(hasOneBelow) {
					if(hasTwoBelow) {
						for(int j=handSizes[seat];j<=12;j++) {
							if(hands[j][seat]==temp-2) {
								hands[j][seat]=hands[handSizes[seat]][seat];											
									break;
								}
							}
							for(int j=handSizes[seat]+1;j<=12;j++) {
								if(hands[j][seat]==temp-1) {
									hands[j][seat]=hands[handSizes[seat]+1][seat];											
									break;
								}
							}
							hands[13][seat]=hands[handSizes[seat]+2][seat];											
				
							hands[handSizes[seat]][seat]=temp-2;
							hands[handSizes[seat]+1][seat]=temp-1;
							hands[handSizes[seat]+2][seat]=temp;
					
					} else {
		
						for(int j=handSizes[seat];j<=12;j++) {
							if(hands[j][seat]==temp-1) {
								hands[j][seat]=hands[handSizes[seat]][seat];											
								break;
							}
						}
						for(int j=handSizes[seat]+1;j<=12;j++) {
							if(hands[j][seat]==temp+1) {
								hands[j][seat]=hands[handSizes[seat]+1][seat];											
								break;
							}
						}
						hands[13][seat]=hands[handSizes[seat]+2][seat];
		
						hands[handSizes[seat]][seat]=temp-1;
						hands[handSizes[seat]+1][seat]=temp;
						hands[handSizes[seat]+2][seat]=temp+1;
					}
				} else {
	
					for(int j=handSizes[seat];j<=12;j++) {
						if(hands[j][seat]==temp+1) {
							hands[j][seat]=hands[handSizes[seat]][seat];											
							break;
						}
					}
					for(int j=handSizes[seat]+1;j<=12;j++) {
						if(hands[j][seat]==temp+2) {
							hands[j][seat]=hands[handSizes[seat]+1][seat];											
							break;
						}
					}
					hands[13][seat]=hands[handSizes[seat]+2][seat];
	
					hands[handSizes[seat]][seat]=temp;
					hands[handSizes[seat]+1][seat]=temp+1;
					hands[handSizes[seat]+2][seat]=temp+2;
				}
							
				// The run becomes a meld; the spare in slot 13 is sorted in with the rest, and
				// drawnFlag 1 makes the claimer discard.
				handSizes[seat]+=3;				
				
				sortHandRange(seat, handSizes[seat], 13);
				drawnFlag=1;
				discards[0][this.currentSeat]--;
				this.currentSeat = seat;
				
			}

		/**
		 * The player's chow on the last discard; honours never chow. One fitting run is built at
		 * once; with more, chowOptions is filled and built stays false so keyPressed completes it.
		 */
		protected void meldPlayerChow(int seat) {
			// built stays true unless the choice of run is left to the player.
			boolean built=true;
			int temp=this.discards[this.discards[0][this.currentSeat]][this.currentSeat];
			if(temp<30) {
				boolean hasTwoBelow=false,hasTwoAbove=false;
				boolean hasOneBelow=false,hasOneAbove=false;
				// This is the same neighbour scan as checkChowClaim: +1 needs a rank below 8 and
				// +2 a rank below 7, so no run crosses into the next suit.
				for(int i=handSizes[seat];i < 13;i++) {									
					int held=hands[i][seat];
					if(temp%10>1) if (temp-held==2) hasTwoBelow=true;
					if (temp%10>0) if (temp-held==1) hasOneBelow=true;
					if (temp%10<8) if (held-temp==1) hasOneAbove=true;
					if (temp%10<7) if (held-temp==2) hasTwoAbove=true;
				}
				// With both lower neighbours held and temp+1 absent, the low run is the only one
				// and is built now; otherwise the candidates are listed for keyPressed.
				if((hasTwoBelow&hasOneBelow)) {
					if(!hasOneAbove) {
						insertTilePair(seat, temp-2, temp-1);
						hands[handSizes[seat]][seat]=temp-2;
						hands[handSizes[seat]+1][seat]=temp-1;
						hands[handSizes[seat]+2][seat]=temp;
					} else {
						// more than one chow possible: let the player choose
						chowOptions[0]=3;
						chowOptions[1]=temp-2;
						chowOptions[2]=temp-1;
						chowOptions[3]=temp+1;
						if (hasTwoAbove) {
							chowOptions[0]++;
							chowOptions[4]=temp+2;
						}
						built=false;
					}
				}
				else if((hasOneBelow&hasOneAbove)) {
					// With one neighbour below and one above, the middle run is the only one
					// unless temp+2 is also held; then the middle and high runs are offered.
					if(!hasTwoAbove) {
						insertTilePair(seat, temp-1, temp+1);
						hands[handSizes[seat]][seat]=temp-1;
						hands[handSizes[seat]+1][seat]=temp;
						hands[handSizes[seat]+2][seat]=temp+1;
					} else {
						chowOptions[0]=3;
						chowOptions[1]=temp-1;
						chowOptions[2]=temp+1;
						chowOptions[3]=temp+2;
						built=false;
					}
				}
				else if((hasOneAbove&hasTwoAbove)) {	
					// With only the two above held, the high run temp..temp+2 is built.
					insertTilePair(seat, temp+1, temp+2);								
					hands[handSizes[seat]][seat]=temp;
					hands[handSizes[seat]+1][seat]=temp+1;
					hands[handSizes[seat]+2][seat]=temp+2;
				}												
			}
			// A built run becomes a meld and the player, now current, discards next.
			if (built) {
				handSizes[seat]+=3;
				sortHandRange(seat, handSizes[seat], 13);
				drawnFlag=1;
				discards[0][this.currentSeat]--;
				this.currentSeat = seat;		
				phase=4;		
			}
			
		}

		/**
		 * Shifts concealed tiles handSizes..12 up one into slot 13, then swaps the first i found
		 * after handSizes into handSizes+1 and the first k into handSizes+2. The caller overwrites
		 * handSizes..+2 with the run, so the tile pushed into slot 13 becomes the spare to
		 * discard.
		 */
		protected void insertTilePair(int seat, int i, int k) {
			for(int j=13;j>handSizes[seat];j--) {
					hands[j][seat]=hands[j-1][seat];
			}
			for(int j=handSizes[seat]+1;j<14;j++) {
					if(hands[j][seat]==i) {
						hands[j][seat]=hands[handSizes[seat]+1][seat];
						j=100;
						break;
					}
			}
			for(int j=handSizes[seat]+2;j<14;j++) {
				if(hands[j][seat]==k) {
					hands[j][seat]=hands[handSizes[seat]+2][seat];
					j=100;
					break;
				}
			}
		}

		/**
		 * Handles both kinds of kong made from the seat's own tiles: four copies held, or the
		 * fourth copy of an exposed triplet.
		 */
		protected void makeConcealedKong(int seat) {
			boolean ok=false;
			int temp=-1;
				// Each tile from handSizes up to position 10 is counted across handSizes..13, and
				// the first one with four copies is taken.
				for(int j=handSizes[seat];j<=10;j++)
					if(countTileInRange( seat,hands[j][seat], handSizes[seat], 13)==4) {
						temp=hands[j][seat];
						ok=true;
						break;
					}
			if(ok) {
				// Three copies are swapped to handSizes..+2, and the fourth is replaced by the
				// tile in slot 13.
				for(int j=handSizes[seat];j<=12;j++)
					if(hands[j][seat]==temp) {
						hands[j][seat]=hands[handSizes[seat]][seat];
						break;
					}
				for(int j=handSizes[seat]+1;j<=12;j++)
					if(hands[j][seat]==temp) {
						hands[j][seat]=hands[handSizes[seat]+1][seat];
						break;
					}
				for(int j=handSizes[seat]+2;j<=12;j++)
					if(hands[j][seat]==temp) {
						hands[j][seat]=hands[handSizes[seat]+2][seat];
						break;
					}
				for(int j=handSizes[seat]+3;j<=12;j++)
					if(hands[j][seat]==temp) {
						hands[j][seat]=hands[13][seat];
						break;
					}
				// -1 and -11 mark the hidden tiles of a concealed kong
				hands[handSizes[seat]][seat]=-1;
				hands[handSizes[seat]+1][seat]=temp;//holds the tile value
				hands[handSizes[seat]+2][seat]=-11;
				// Four tiles now fill three meld slots; drawnFlag 0 below makes the seat draw a
				// replacement.
				handSizes[seat]+=3;
			} else {
				// Otherwise an exposed triplet, three equal meld slots whose fourth copy is among
				// the concealed tiles, is upgraded.
				for(int j=0;j<=handSizes[seat];j+=3) {
					if(hands[j][seat]==hands[j+1][seat]&&hands[j][seat]==hands[j+2][seat]) {
						if(countTileInRange(seat, hands[j][seat], handSizes[seat], 13)==1) {
							temp=hands[j][seat];
							ok=true;
							break;
						}
					}
				}
				if(ok) {
					// The triplet's middle slot becomes -10 so it is drawn stacked, the concealed
					// copy is replaced by the slot-13 tile, and handSizes does not change.
					int temp1=findTileInRange( seat,temp, 0, handSizes[seat]-2);
				
					hands[temp1+1][seat]=-10;
					for(int j=handSizes[seat];j<=12;j++) {
						if(hands[j][seat]==temp) {
							hands[j][seat]=hands[13][seat];
							break;
						}
					}
				}
			}
			sortHandRange(seat, handSizes[seat], 12);
			drawnFlag=0;
			}

		protected void finishRound(int seat) {
							
				// Scoring and the face-up display of the winner's hand depend on winnerSeat.
				winnerSeat=seat; 
				// Fills scratchHand with the winner's hand split into groups for the scoring
				// checks.
				this.prepareWinCheck(seat);
				this.phase=20;
				// The view turns to the winner, with the same offsets run uses for a claiming
				// seat.
				if (seat==0) {
					offsetX =30; offsetY = 30;
				}
				else if (seat==1) {
					offsetX =60; offsetY = 30;
				}
				else if (seat==2) {
					offsetX =30; offsetY = 0;
				}
				else if (seat==3) {
					offsetX =0; offsetY = 30;
				}
				selfDrawn=true;
				// drawnFlag 1 means the winner holds a drawn tile, and all three others pay.
				// Otherwise the winning tile is the last discard, copied into slot 13, and
				// discarderSeat keeps the seat that discarded it.
				if (drawnFlag==0) {
					selfDrawn=false;
					hands[13][seat]=this.discards[this.discards[0][currentSeat]][currentSeat];
				} else {
					discarderSeat=-1;
				}
				// The winner becomes current with drawnFlag 1, so drawTable shows its winning tile
				// in slot 13.
				currentSeat=seat;
				drawnFlag=1;
				// serviceRepaints runs the pending paint now. At phase 20 that paint clears
				// roundEnded and draws the score board with canvasMode false, which settles the
				// points and sets phase 30. All of this happens before settleRound rotates
				// midlet.dealer, which countWindBonus reads.
				repaint();
				serviceRepaints();
				settleRound();
				
		}

		/**
		 * Deals opening hands to all players.
		 */
		protected void dealHands() {
			// Deals one tile per seat in turn from random wall positions; the current seat gets a
			// fourteenth tile in slot 13 and opens by discarding.
			for(int i = 0; i < 13; i++) {
				hands[i][0] = takeFromWall();
				hands[i][1] = takeFromWall();
				hands[i][2] = takeFromWall();
				hands[i][3] = takeFromWall();
			}		
			hands[13][currentSeat] = takeFromWall();
			chowOptions[0]=0;
			winnerSeat=-1;
			selectIndex=-1;					
		}
		
		/**
		 * Deals seat 1, 2 or 3 according to midlet.cardCosts for its card. Cost 1 deals at random,
		 * cost 2 takes one group of three tiles from a single wall position, and any other cost
		 * takes two such groups; the rest of the hand is random.
		 */
		protected void dealSeatHand(int seat) {
			int selector;
			if ( midlet.cardCosts[seatOrder[seat-1]]==1) {
				for(int i = 0; i < 13; i++) {
					hands[i][seat] = takeFromWall();
				}
			}
			else {
				// Three takes at one index remove neighbours in the ascending wall, so the tiles
				// are often equal. Example with the full wall: selector 20 becomes 17, and
				// deck[17], deck[18] and deck[19] all hold tile 4, which gives a triplet.
				selector = Math.abs(random.nextInt()%deck[0]);
				// The raw index is 0 to deck[0]-1; with more than 10 tiles left it is moved back 3
				// and kept at least 1.
				if (deck[0]>10) selector=Math.max(1, selector-3);
				hands[0][seat] = takeFromWallAt(selector);
				hands[1][seat] = takeFromWallAt(selector);
				hands[2][seat] = takeFromWallAt(selector);
				if (midlet.cardCosts[seatOrder[seat-1]]==2) {
					for(int i = 3; i < 13; i++) {
						hands[i][seat] = takeFromWall();
					}
				}
				else {
					selector = Math.abs(random.nextInt()%deck[0]);
					if (deck[0]>10) selector=Math.max(1, selector-3);
					hands[3][seat] = takeFromWallAt(selector);
					hands[4][seat] = takeFromWallAt(selector);
					hands[5][seat] = takeFromWallAt(selector);
					for(int i = 6; i < 13; i++) {
						hands[i][seat] = takeFromWall();
					}
				}
			}
			
		}

	/**
	 * Picks and discards a tile for a computer player.
	 */
	protected void chooseDiscard() {
		// a1, c and d count the tiles of suits 0, 1 and 2, b counts honours, and a2 counts pairs
		// among the concealed tiles.
		int a1=0;
		int a2=0;
		int max=-1;
		int temp=-1;
		int b=0,c=0,d=0;
		int tile=hands[13][currentSeat];
		try {
			actionCount++;
					
			// After this sort slot 13 holds the highest concealed tile rather than the drawn one;
			// the chosen position is refilled from slot 13 at the end.
			sortHandRange(currentSeat,handSizes[currentSeat],13);

			// Each meld adds 3 to its suit, read from its first slot, or from its second slot when
			// the first is the -1 of a concealed kong.
			for(int i=0;i<handSizes[currentSeat];i+=3) {
				temp=hands[i][currentSeat]==-1? hands[i+1][currentSeat] :hands[i][currentSeat];
				
				if(temp>=30) b+=3;
				else if (temp>=20) d+=3;
				else if (temp>=10) c+=3;
				else a1+=3;						
			}
			for(int i = handSizes[currentSeat]; i < 14; i++) {
				if(hands[i][currentSeat] >= 30) b++;
				else if (hands[i][currentSeat]>=20) d++;
				else if (hands[i][currentSeat]>=10) c++;				
				else a1++;
			}
			// a2 counts distinct concealed values whose next tile is equal, so a triplet counts
			// once.
			for(int i = handSizes[currentSeat]; i <= 12; i++) {
				if(hands[i][currentSeat] != temp) {
					temp = hands[i][currentSeat];
					if(temp == hands[i + 1][currentSeat]) {
						a2++;
					}
				}
			}
		} catch(Exception ex) {			
		}
		int find = -1;
		int c1=100;
		int c2=0;
		max=-1;
		try {
			// With four or more pairs, only lone tiles are considered, and the one with the fewest
			// copies left in the wall is dropped; a count of 0 ends the search at once.
			if(a2 >= 4) {									
				// many pairs: drop the tile with the fewest copies left in the wall
				for(int i = handSizes[currentSeat]; i <= 13; i++) {
					if(hands[i][currentSeat] != max) {
						max = hands[i][currentSeat];
						if(i == 13 || max != hands[i + 1][currentSeat]) {
							c2 = countTileCopies(max);						
							if (c2<c1) {
								find=i;
								c1=c2;
							}
							if (c1==0) break;
						}						
					}
				}
			} else {
				// Otherwise the seat aims for one suit. c3 stays 1 only when every meld shares the
				// suit of position 0, and can becomes false on any honour meld.
				boolean can=true;
				int c3=1;
				int c4=hands[0][currentSeat]/10;
				for (int i=0;i<handSizes[currentSeat];i++) {
					int parts = hands[i][currentSeat]/10;
					if (hands[i][currentSeat]>=30) can=false;					
					else if (parts!=c4) {						
						can=false;c3=0;
					} 
				}
				// c4 becomes the suit with the most tiles. If that suit plus honours is below 10
				// the plan is dropped; if the suit alone is below 10, honours are kept. Example:
				// suit counts 3, 8, 1 with 2 honours give c4 1 and 8 + 2 = 10, and since 8 < 10
				// only off-suit number tiles go.
				if (c3!=0) {
					c4=0;
					int sq=a1;
					if (sq<c) {
						c4=1;
						sq=c;
					}
					if (sq<d) {
						c4=2;
						sq=d;
					}
					if (sq+b<10) {
						c3=0;
						can=false;
					} else if (sq<10) can=false;
				}								
				// Drops the first concealed number tile outside suit c4.
				if(c3!=0) {
					for(int i = handSizes[currentSeat]; i <= 13; i++) {									
						if(hands[i][currentSeat]<30 && hands[i][currentSeat]/10 !=c4) {
							find=i;
							break;
						}
					}
				}
				// In a pure one-suit plan with no such tile left, the first tile outside c4 is an
				// honour, and that honour goes.
				if(can&&find==-1){
					for(int i = handSizes[currentSeat]; i <= 13; i++) {									
						if(hands[i][currentSeat]/10 !=c4) {
							find=i;
							break;
						}
					}
				}
			}
		} catch(Exception ex) {
			
		}
		try {
			if(find == -1) {
				// a lone honour tile
				for(int i = handSizes[currentSeat] + 1; i <= 13; i++) {
					// Next choice: an honour that differs from both neighbours, so it stands
					// alone.
					if(hands[i][currentSeat] >= 30
							&& ((i == 13 && hands[i][currentSeat] != hands[i - 1][currentSeat])
							|| (i < 13 && hands[i][currentSeat] != hands[i - 1][currentSeat] && hands[i][currentSeat] != hands[i + 1][currentSeat]))) {
						find = i;
						break;
					}
				}
			}
		} catch(Exception ex) {
		}
		try{
			if(find == -1) {
				// Next, a number tile at least 3 away from both neighbours, which no pair or run
				// can use; in 1, 5, 9 this picks 5. The scan keeps the last match but stops at
				// once on a rank-0 tile or on tile 8.
				for(int i = handSizes[currentSeat]; i < 13; i++) {
					if((i == handSizes[currentSeat] && hands[i][currentSeat] < hands[i + 1][currentSeat] - 2)
							|| (i > 0 && i == 13 && hands[i][currentSeat] > hands[i - 1][currentSeat] + 2)
							|| (i > 0 && hands[i][currentSeat] < hands[i + 1][currentSeat] - 2 && hands[i][currentSeat] > hands[i - 1][currentSeat] + 2)) {
						find = i;
						if (hands[i][currentSeat]%10==0 || hands[i][currentSeat]==8) break;
					}
				}
			}
			if(find == -1) {
				// Then the same test with a gap of at least 2, as with 5 in 3, 5, 7.
				for(int i = handSizes[currentSeat]; i < 13; i++) {
					if((i == handSizes[currentSeat] && hands[i][currentSeat] < hands[i + 1][currentSeat] - 1)
							|| (i == 13 && hands[i][currentSeat] > hands[i - 1][currentSeat] + 1)
							|| (hands[i][currentSeat] < hands[i + 1][currentSeat] - 1 && hands[i][currentSeat] > hands[i - 1][currentSeat] + 1)) {
						find = i;
						if (hands[i][currentSeat]%10==0 || hands[i][currentSeat]==8) break;
					}
				}
			}
			// Last, findBestDiscard looks at isolated pairs and two-tile runs.
			if(find == -1) find = findBestDiscard(currentSeat);
		} catch(Exception ex) {
			// An exception in this last block clears find; the earlier blocks swallow theirs and
			// fall through to the next test.
			find=-1;
		}
		// Without a valid choice, the tile in slot 13 is discarded.
		if (find<0 || find>13) find=13;
		discards[0][this.currentSeat]++;
		discards[discards[0][this.currentSeat]][this.currentSeat]=hands[find][currentSeat];
		// The emptied position takes slot 13's tile, and sorting handSizes..12 restores order,
		// leaving slot 13 unused until the next draw.
		hands[find][this.currentSeat] = hands[13][this.currentSeat];
						
		sortHandRange(currentSeat,handSizes[currentSeat],12);
		drawnFlag=0;
		playSound(0);
		
	}

		/**
		 * Fallback tile selection logic.
		 * @param s the seat
		 * @return the hand position to discard, or -1
		 */
		protected int findBestDiscard(int s) {
			// Makes two passes, pairs first and then two-tile runs, and each returns only after
			// finding at least two isolated shapes. Example: in 3, 5, 5, 7 the pair of 5 is
			// isolated because 3 is two below it and 7 two above.
			int temp = hands[handSizes[s]][s];
			int bloc=-1;
			int a = 0;
			// A pair at the first concealed position counts when the tile after it is at least 2
			// higher.
			if(hands[handSizes[s]][s] == hands[handSizes[s] + 1][s] && hands[handSizes[s]][s] < hands[handSizes[s] + 2][s] - 1) a = 1;
			for(int i = handSizes[s]+1; i <= 11; i++) {
				if(hands[i][s] != temp) {
					temp = hands[i][s];
					
					if(temp == hands[i + 1][s] && temp < hands[i + 2][s] - 1 && temp > hands[i - 1][s] + 1) {
						a++;
						bloc=i;
					}
				}		
			}
			// Slots 12 and 13 as a pair count when slot 11 is at least 2 lower; bloc then points
			// at 13.
			if(hands[11][s] < hands[12][s] - 1)
				if(hands[12][s] == hands[13][s]) {
					a++;
					bloc=13;
				}
					
			// bloc is the last isolated pair found, so one of its copies is dropped.
			if(a >= 2) return bloc;
			a = 0;
			// The second pass counts t, t+1 when the next tile is at least t+3 and the previous
			// one at most t-2. Example: 2, 4, 5, 8 counts 4-5, and bloc gets the position of the
			// 4.
			if(hands[handSizes[s]][s] == hands[handSizes[s] + 1][s] - 1 && hands[handSizes[s]][s] < hands[handSizes[s] + 2][s] - 2) a = 1;
			for(int i = handSizes[s]+1; i <= 11; i++) {
				if(hands[i][s] > hands[i - 1][s] + 1 && hands[i][s] == hands[i + 1][s] - 1 && hands[i][s] < hands[i + 2][s] - 2) {
					a++;
					bloc=i;
				}
				
			}
			if(hands[11][s] < hands[12][s] - 1)
				if(hands[12][s] == hands[13][s] -1) {
					a++;
					bloc=12;
				}
				
			if(a >= 2) return bloc;
			
			return -1;
		}

		  /**
		   * The wall stays ascending, because both take methods remove by shifting, so copies of t
		   * sit together and the scan stops after the last one. Example: 4, 5, 5, 6 gives 2 for
		   * tile 5.
		   */
		  protected int countTileCopies(int t) {
		        int x = 0;
		        for(int i = 1; i <= deck[0]; i++) {
		            if(deck[i] == t) {
		                x++;
		                if(deck[i + 1] != t) break;
		            }
		        }
		        return x;
		    }
		  
		/**
		 * Converts table coordinates to screen coordinates by subtracting the scroll offsets.
		 */
		protected void drawTile(Graphics g, Image i, int x, int y) {
			g.drawImage(i, x - offsetX, y - offsetY, Graphics.TOP | Graphics.LEFT);
		}
		
		protected void drawRotatedTile(Graphics g, Image i, int x, int y, int angle) {
						
			DirectGraphics   dg= DirectUtils.getDirectGraphics(g);
			
				// The angle is a DirectGraphics rotation; any other angle draws nothing. Unlike
				// drawTile, x and y are used as given, so callers subtract the scroll offsets.
				if(angle==90) dg.drawImage(i,x,y,Graphics.TOP | Graphics.LEFT, 90);
				else if(angle==180) dg.drawImage(i,x,y,Graphics.TOP | Graphics.LEFT, 180);
				else if(angle==270) dg.drawImage(i,x,y,Graphics.TOP | Graphics.LEFT, 270);
			
		}
		
		/**
		 * Each endpoint is scrolled and clamped at 0; a line whose two ends both clamp to 0 on the
		 * same axis has scrolled off the top or left edge and is skipped.
		 */
		protected void drawBoardLine(Graphics g, int x, int y, int x1, int y1) {
			int ox1 = x - offsetX > 0? x - offsetX: 0, oy1 = y - offsetY > 0? y - offsetY: 0;
			int ox2 = x1 - offsetX > 0? x1 - offsetX: 0, oy2 = y1 - offsetY > 0? y1 - offsetY: 0;
			if((ox1 == 0 && ox2 == 0) || (oy1 == 0 && oy2 == 0)) return;
			g.setColor(0);
			
			g.drawLine(ox1, oy1, ox2, oy2);
		}

		/**
		 * Draws the table border, 31..155 by 31..137 in table coordinates.
		 */
		protected void drawBoardFrame(Graphics g) {
			drawBoardLine(g,31, 	31, 155	, 31);
			drawBoardLine(g,31, 	31, 31, 	137);
			drawBoardLine(g,155, 	31, 155, 137);
			drawBoardLine(g,31, 	137, 155, 137);
			
		}

		protected void drawStartScreen(Graphics g) {
	        if(midlet.mainImage == null) return;
	        // Each portrait is clipped to its own 32-pixel square: right for seatOrder[0], top for
	        // seatOrder[1], bottom for the player's avatar, and left for seatOrder[2].
	        g.setClip(110-offsetX,70-offsetY,32,32);
	        // mainImage is a strip of 32-pixel portraits; the clip shows the one at kind*32.
	        drawTile(g,midlet.mainImage,110-midlet.cards[seatOrder[0]].kind*32,70);
	        g.setClip(70-offsetX,32-offsetY,32,32);
	        drawTile(g,midlet.mainImage,70-midlet.cards[seatOrder[1]].kind*32,32);
	        g.setClip(70-offsetX,107-offsetY,32,32);
	        drawTile(g,midlet.mainImage,70-midlet.avatar*32,107);
	        g.setClip(32-offsetX,70-offsetY,32,32);
	        drawTile(g,midlet.mainImage,32-midlet.cards[seatOrder[2]].kind*32,70);
	        // Names go below the portraits, and the left soft key label starts the deal.
	        g.setClip(0,0,128,128);
	        g.setColor(0xff0000);
	        g.drawString(midlet.cards[seatOrder[1]].name,58,62-offsetY,Graphics.TOP | Graphics.HCENTER);        
	        g.drawString(midlet.cards[seatOrder[0]].name,95,105-4-offsetY,Graphics.TOP | Graphics.HCENTER);
	        g.drawString(midlet.playerName,58,133-offsetY,Graphics.TOP | Graphics.HCENTER);
	        g.drawString(midlet.cards[seatOrder[2]].name,33-8,105-4-offsetY,Graphics.TOP | Graphics.HCENTER);
	        g.setColor(0xffffff);
			g.drawString("开始",0,115,Graphics.TOP | Graphics.LEFT);	        
	    }
	    
	    /**
	     * Side seats have their names written downward, one character per 15 pixels; when started,
	     * each opponent's score from midlet.records follows its name.
	     */
	    protected void drawPlayerNames(Graphics g) {
	      String name;
	      if(this.midlet.started) {
	        g.setColor(0xff0000);
	        name=(midlet.cards[seatOrder[1]].name+" "+midlet.records[1][1]);
	        g.drawString(name,70-this.offsetX,18-this.offsetY,Graphics.TOP | Graphics.LEFT );
	        for(int i=0;i<midlet.cards[seatOrder[0]].name.length();i++)
	          g.drawString(midlet.cards[seatOrder[0]].name.substring(i,i+1),155-this.offsetX,50+i*15-this.offsetY,Graphics.TOP | Graphics.LEFT);	        
	        g.drawString(midlet.records[0][1]+"",155-this.offsetX,50+midlet.cards[seatOrder[0]].name.length()*15-this.offsetY,Graphics.TOP | Graphics.LEFT);
	        g.drawString(midlet.playerName,32-this.offsetX,141-this.offsetY,Graphics.TOP | Graphics.LEFT );
	        for(int i=0;i<midlet.cards[seatOrder[2]].name.length();i++)
	          g.drawString(midlet.cards[seatOrder[2]].name.substring(i,i+1),18-this.offsetX,50+i*15-this.offsetY,Graphics.TOP | Graphics.LEFT);
	        g.drawString(midlet.records[2][1]+"",18-this.offsetX,50+midlet.cards[seatOrder[2]].name.length()*15-this.offsetY,Graphics.TOP | Graphics.LEFT);
	      } else {
	        g.setColor(0xff0000);
	        g.drawString(midlet.cards[seatOrder[1]].name,70-this.offsetX,18-this.offsetY,Graphics.TOP | Graphics.LEFT );
	        for(int i=0;i<midlet.cards[seatOrder[0]].name.length();i++)
	          g.drawString(midlet.cards[seatOrder[0]].name.substring(i,i+1),155-this.offsetX,50+i*15-this.offsetY,Graphics.TOP | Graphics.LEFT);
	        g.drawString(midlet.playerName,32-this.offsetX,141-this.offsetY,Graphics.TOP | Graphics.LEFT );
	        for(int i=0;i<midlet.cards[seatOrder[2]].name.length();i++)
	          g.drawString(midlet.cards[seatOrder[2]].name.substring(i,i+1),18-this.offsetX,50+i*15-this.offsetY,Graphics.TOP | Graphics.LEFT);
	      }
	    }
	    
	    protected void drawWall(Graphics g1) {
	      // The hand grows four tiles every three ticks; phaseTicks 6 shows 12. The cap is 14 when
	      // midlet.dealer is 0, else 13.
	      int count=(phaseTicks/3+1)*4;
	      int counter;
	      if (midlet.dealer==0)
	        counter=(count>14?14:count);
	      else
	        counter=(count>14?13:count);
	      for(int i = 0; i < counter; i++) {
	          drawTileFace(g1, hands[i][0], 30 + i * 9,141);
	      }
	     g1.setClip(0, 0, getWidth(), getHeight());
	    }
	    
	    /**
	     * Draws in layers: the player's concealed row, the other three hands, every seat's melds,
	     * and then the four discard piles.
	     */
	    protected void drawTable(Graphics g1) {
	      drawWindMarker(g1);
	      g1.setClip(0, 0, getWidth(), getHeight());
	      boolean noAB=true;
	      boolean noAB1=true;
	      for(int i=handSizes[0];i<14;i++) {
	        int x=i==13?149:30+i*9;
	        // During the player's turn the tile under the cursor is raised 3 pixels.
	        int y=i==cursorPos && currentSeat==0?138:141;
	        // Slot 13 is shown only while the player holds a drawn or spare tile.
	        if (i<13 || i==13&&currentSeat==0 && drawnFlag==1 && !roundEnded) {
		        drawTileFace(g1,hands[i][0],x,y);
		        // During a chow choice, the first tile equal to each member of the chosen pair
		        // gets a red frame; noAB and noAB1 limit this to one frame per value.
		        if (selectIndex>0 && noAB) {
					if (chowOptions[selectIndex]==hands[i][0]) {
						g1.setColor(0xff0000);
						g1.drawRect(x-offsetX,141-offsetY,8,16);
						noAB=false;
					}
				}
				if (selectIndex>0 && noAB1) {
					if (chowOptions[selectIndex+1]==hands[i][0]) {
						g1.setColor(0xff0000);
						g1.drawRect(x-offsetX,141-offsetY,8,16);
						noAB1=false;
					}
				}
	        }
	      }
	      for(int i=handSizes[3];i<14;i++) {
	        int x = i==13? 32+i * 9 : 30+i*9;
	        if (i<13 || i==13&&currentSeat==3 && drawnFlag==1) {
	          // At phase 20 every hand is shown face up; otherwise only the winner's hand is.
	          if (phase==20) drawSideTile(g1,hands[i][3],0,x,1);
	          else {
	        	  if (winnerSeat!=3) drawRotatedTile(g1,backImageSide,0-offsetX,x-offsetY, 90);
	              else drawSideTile(g1,hands[i][3],0,x,1);
	          }
	        }
	      }
	      
	      for(int i=handSizes[2];i<14;i++) {
	        int x=i==13?30:150-i*9;
	        if (i<13 || i==13&&currentSeat==2 && drawnFlag==1) {
	          if (phase==20) drawSideTile(g1,hands[i][2],x,0,2);
	          else {
	        	  if (winnerSeat!=2) drawTile(g1, backImage, x,0);	        	  
	              else drawSideTile(g1,hands[i][2],x,0,2);
	          }
	        }
	      }
	      for(int i=handSizes[1];i<14;i++) {
	        int x=i==13?30:149-i*9;
	        if (i<13 || i==13&&currentSeat==1 && drawnFlag==1) {
	          if (phase==20) drawSideTile(g1,hands[i][1],170,x,3);
	          else {
	        	  if (winnerSeat!=1) drawRotatedTile(g1,backImageSide,170-offsetX,x-offsetY, 270);
	              else drawSideTile(g1,hands[i][1],170,x,3);
	          }
	        }
	      }
	      // In melds, -1 is a face-down tile, -10 repeats the previous slot's tile 4 pixels
	      // higher, and -11 draws a back with the previous tile raised over the slot before it. A
	      // concealed kong -1, t, -11 therefore shows two backs, t, and t again on top.
	      for(int i=0;i<handSizes[0];i++) {
	        g1.setClip(0, 0, getWidth(), getHeight());
	        if(hands[i][0] == -1) {
	          drawTile(g1, backImageSide, (i) * 9 + 30, 142);
	        } else if(hands[i][0]==-10){
	          drawSideTile(g1, hands[i-1][0], (i) * 9 + 30, 142,0);
	          drawSideTile(g1, hands[i-1][0], (i) * 9 + 30, 138,0);
	        }
			else if(hands[i][0]==-11){
		          drawTile(g1, backImageSide, (i) * 9 + 30, 142);
				drawSideTile(g1, hands[i-1][0], (i) * 9 + 21, 138,0);
			}
	        else
	          drawSideTile(g1, hands[i][0], (i) * 9 + 30, 142,0);
	      }
	      for(int i=0;i<handSizes[1];i++) {
	        g1.setClip(0, 0, getWidth(), getHeight());
	        if(hands[i][1] == -1) {
	          drawRotatedTile(g1, backImage, 167-offsetX, 151 - i * 9 - offsetY, 270);
	        } else if(hands[i][1]==-10){
	          drawSideTile(g1, hands[i-1][1], 167, 151 - (i) * 9,3);
	          drawSideTile(g1, hands[i-1][1], 164, 151 - (i) * 9,3);
	        }
			else if(hands[i][1]==-11){
				drawRotatedTile(g1, backImage, 167-offsetX, 151 - i * 9 - offsetY, 270);
				drawSideTile(g1, hands[i-1][1], 164, 160 - (i) * 9,3);
			}
	        else
	          drawSideTile(g1, hands[i][1], 167, 151 - (i) * 9,3);
	      }
	      for(int i=0;i<handSizes[2];i++) {
	        g1.setClip(0, 0, getWidth(), getHeight());
	        if(hands[i][2] == -1) {
	          drawRotatedTile(g1, backImageSide, 151 - i * 9-offsetX, 3-offsetY, 180);
	        } else if(hands[i][2]==-10){
		          drawSideTile(g1, hands[i-1][2], 151 - (i) * 9, 3,2);
		          drawSideTile(g1, hands[i-1][2], 151 - (i) * 9, 6,2);
	        }	
			else if(hands[i][2]==-11){
					drawRotatedTile(g1, backImageSide, 151 - i * 9-offsetX, 3-offsetY, 180);
					drawSideTile(g1, hands[i-1][2], 160 - (i) * 9, 6,2);
			}
	        else
	          drawSideTile(g1, hands[i][2], 151 - (i) * 9, 3,2);
	      }
	      for(int i=0;i<handSizes[3];i++) {
	        g1.setClip(0, 0, getWidth(), getHeight());
	        if(hands[i][3] == -1) {
	          drawRotatedTile(g1, backImage, 0 - offsetX, 29 + (i) * 9-offsetY,  90);
	        } else if(hands[i][3]==-10){
	          drawSideTile(g1, hands[i-1][3], 0, 29 + (i) * 9,1);
	          drawSideTile(g1, hands[i-1][3], 3, 29 + (i) * 9,1);
	        }
			else if(hands[i][3]==-11){
				drawRotatedTile(g1, backImage, 0 - offsetX, 29 + (i) * 9-offsetY,  90);
				drawSideTile(g1, hands[i-1][3], 3, 20 + (i) * 9,1);
			}
	        else
	          drawSideTile(g1, hands[i][3], 0, 29 + (i) * 9,1);
	      }
	      // discards
	      for(int i = discards[0][0]; i > 0; i--) {
	        // Piles wrap into rows: discards 1 to 8 on the first row, 9 to 14 on the second, and
	        // 15 onward on the third. Example: seat 0's ninth tile goes to x 65, y 110.
	        int x1=(i*9)+47;
	        int y1=121;
	        if (i>14) {
	          x1=((i-12)*9)+47;
	          y1=98;
	        } else if (i>8) {
	          x1=((i-7)*9)+47;
	          y1=110;
	        }
	        drawSideTile(g1, discards[i][0],x1,y1 , 0);
	      }
	      for(int i = discards[0][1]; i > 0; i--) {
	        int x1=134;
	        int y1=120-i*9;
		        if (i>14) {
		          x1=110;
		          y1=120-(i-12)*9;
		        } else if (i>8) {
		          x1=122;
		          y1=120-(i-7)*9;
		        }
	        drawSideTile(g1, discards[i][1],x1 , y1, 3);
			// The current seat's newest discard is framed while the player may claim it.
			if ((canKong||canPong||canWin) && currentSeat==1 && i==discards[0][1]) {
				g1.setColor(0xff0000);
				g1.drawRect(x1-offsetX,y1-offsetY,12,8);
			}
	      }
	      for(int i = discards[0][2]; i > 0; i--) {
	        int x1=127-i*9;
	        int y1=32;
	        if (i>14) {
	          x1=127-(i-12)*9;
	          y1=56;
	        } else if (i>8) {
	          x1=127-(i-7)*9;
	          y1=44;
	        }
	        drawSideTile(g1, discards[i][2], x1 , y1, 2);
			if ((canKong||canPong||canWin) && currentSeat==2 && i==discards[0][2]) {
				g1.setColor(0xff0000);
				g1.drawRect(x1-offsetX,y1+3-offsetY,8,13);
			}
	      }
	      for(int i = discards[0][3]; i > 0; i--) {
	        int x1=32;
	        int y1=i*9+37;
	        if (i>14) {
	          x1=56;
	          y1=(i-12)*9+37;
	        } else if (i>8) {
	          x1=44;
	          y1=(i-7)*9+37;
	        }
	        drawSideTile(g1, discards[i][3],x1 , y1, 1);
			if ((canChow||canKong||canPong||canWin) && currentSeat==3 && i==discards[0][3]) {
				g1.setColor(0xff0000);
				g1.drawRect(x1+4-offsetX,y1-offsetY,13,8);
			}
	      }
	    }

	    /**
	     * The marker sits in the corner set by midlet.dealer: 0 bottom-left, 1 bottom-right, 2
	     * top-right, 3 top-left. In cases 1 and 3 the glyph strip is turned, so prevailingWind
	     * moves it along y instead of x.
	     */
	    protected void drawWindMarker(Graphics g) {
	      switch(midlet.dealer) {
	        case 0:
	          drawTile(g,windBaseImage, 32,118);
	          g.setClip(34-offsetX, 120-offsetY, 11, 11);
	          // windMarkImage is a strip of 11-pixel glyphs picked by prevailingWind; midlet.dealer
	          // picks the corner.
	          g.drawImage(windMarkImage, 34-midlet.prevailingWind*11-offsetX, 120-offsetY, Graphics.TOP | Graphics.LEFT);
	          break;
	         case 1:
	          drawRotatedTile(g,windBaseImage, 131-offsetX,122-offsetY,90);
	          g.setClip(133-offsetX, 123-offsetY, 11, 11);
	          drawRotatedTile(g,windMarkImage,  133-offsetX, 91-offsetY+midlet.prevailingWind*11,90);
	          break;
	         case 2:
	          drawRotatedTile(g,windBaseImage, 133-offsetX,32-offsetY,180);
	          g.setClip(135-offsetX, 38-offsetY, 11, 11);
	          g.drawImage(windMarkImage, 135-midlet.prevailingWind*11-offsetX, 27-offsetY,Graphics.TOP | Graphics.LEFT);	          
	          break;
	         case 3:
	          drawRotatedTile(g,windBaseImage, 32-offsetX,32-offsetY,270);
	          g.setClip(38-offsetX, 34-offsetY, 11, 11);
	          drawRotatedTile(g,windMarkImage,    27-offsetX, 1-offsetY+midlet.prevailingWind*11,90);
	          break;
	      }
	    }

	/**
	 * Draws a tile face at the given position; an invalid tile ends the round.
	 */
	protected void drawTileFace(Graphics g1, int tile, int x, int y) {
		// Tiles without a face end the round instead of being drawn: negatives such as the -1 from
		// a closed wall, and 9, 19 and 29, which the wall never holds.
		g1.setClip(0, 0, getWidth(), getHeight());
	
		int temp=tile/10;
		int temp1=tile%10;
		if ((tile<0 || tile>36) || (tile==9 ||tile==19 || tile==29)) {
			roundEnded = true;	
			return;
		}
		
		drawTile(g1, tileBack, x, y);				
		g1.setClip(x-offsetX, 0, 8, getHeight());
		// The face strip is shifted left by rank times 8 and clipped to the 8-pixel tile. Example:
		// tile 23 uses tileFaces[2] moved 24 pixels left.
		drawTile(g1, tileFaces[temp], x - temp1*8 , y+3);
		g1.setClip(0, 0, getWidth(), getHeight());
	}
	
	/**
	 * Draws a tile lying on the table; direct selects the seat orientation.
	 */
	protected void drawSideTile(Graphics g1, int tile, int x, int y,int direct) {
		g1.setClip(0, 0, getWidth(), getHeight());
	
		int temp=tile/10;
		int temp1=tile%10;
		if ((tile<0 || tile>36) || (tile==9 ||tile==19 || tile==29)) {
			roundEnded = true;	
			return;
		}
		// direct 0 lies flat for the player, 1 is turned for seat 3 on the left, 2 for seat 2 at
		// the top, and 3 for seat 1 on the right.
		if (direct==0) {
			drawTile(g1, tileBackSide, x, y);		
			g1.setClip(x-offsetX, 0, 8, getHeight());
			drawTile(g1, tileFaces[temp], x - temp1*8 , y);
			g1.setClip(0, 0, getWidth(), getHeight());
		} else {
			if (direct==1) {
				drawRotatedTile(g1, tileBackSide, x-offsetX, y-offsetY, 270);
				g1.setClip(0, y-offsetY, getWidth(), 8);
				drawRotatedTile(g1, tileFaces[temp], x-offsetX+6, y - temp1*8-offsetY , 270);
			} else if (direct==2) {
				drawRotatedTile(g1, tileBackSide, x-offsetX,y-offsetY,180);
				g1.setClip(x-offsetX+1, 0, 8, getHeight());
				int t;
				// Turned 180 or 90 degrees, the strip runs backward, so the cell is counted from
				// its far end: 8 - rank for suits and 6 - rank for the seven honours. Example:
				// tile 31 at the top uses cell 5.
				if (temp==3) t=6-temp1;
				else t=8-temp1;
				drawRotatedTile(g1, tileFaces[temp], x - t*8 -offsetX+1 , y+5-offsetY,180);	
			} else if (direct==3) {
				drawRotatedTile(g1, tileBackSide, x-offsetX, y-offsetY, 90);
				g1.setClip(0, y-offsetY+1, getWidth(), 8);
				int t;
				if (temp==3) t=6-temp1;
				else t=8-temp1;
				drawRotatedTile(g1, tileFaces[temp], x-offsetX, y+1 - t*8-offsetY , 90);
			}		
			g1.setClip(0, 0, getWidth(), getHeight());
		}
	}

	/**
	 * Draws the action menu for chow, pong, kong, and win options.
	 */
	protected void drawActionMenu(Graphics g1) {
		// Draws five cells, with pass, chow and pong on the top row and kong and win below,
		// matching menuChoice 1 to 5. Disabled entries are grey, and the chosen cell is filled and
		// framed in red.
		g1.setColor(0xAAFFAA);
		g1.fillRect(60-offsetX, 110-offsetY, 56, 28);
		g1.setColor(0x0);
		g1.drawRect(60-offsetX, 110-offsetY, 56, 28);
		g1.drawLine(60-offsetX, 124-offsetY, 116-offsetX, 124-offsetY);
		g1.drawLine(102-offsetX, 110-offsetY, 102-offsetX, 124-offsetY);
		g1.drawLine(88-offsetX, 110-offsetY, 88-offsetX, 138-offsetY);
		g1.setColor(0x33FF99);
		if(menuChoice==1) g1.fillRect(61-offsetX, 111-offsetY, 27, 13);
		else if(menuChoice==2) g1.fillRect(89-offsetX, 111-offsetY, 12, 13);
		else if(menuChoice==3) g1.fillRect(103-offsetX, 111-offsetY, 12, 13);
		else if(menuChoice==4) g1.fillRect(61-offsetX, 125-offsetY, 27, 13);
		else if(menuChoice==5) g1.fillRect(89-offsetX, 125-offsetY, 27, 13);

		g1.setColor(0x0);
		g1.drawString("继续",62-offsetX,111-offsetY,Graphics.TOP | Graphics.LEFT);
		if (canChow) g1.setColor(0x0);
		else g1.setColor(0xAAAAAA);
		g1.drawString("吃",90-offsetX,111-offsetY,Graphics.TOP | Graphics.LEFT);
		if (canPong) g1.setColor(0x0);
		else g1.setColor(0xAAAAAA);
		g1.drawString("碰",104-offsetX,111-offsetY,Graphics.TOP | Graphics.LEFT);
		if (canKong) g1.setColor(0x0);
		else g1.setColor(0xAAAAAA);

		g1.drawString("杠牌",62-offsetX,125-offsetY,Graphics.TOP | Graphics.LEFT);
		if (canWin) g1.setColor(0x0);
		else g1.setColor(0xAAAAAA);
		g1.drawString("胡牌",90-offsetX,125-offsetY,Graphics.TOP | Graphics.LEFT);
		g1.setColor(0xff0000);
		if (menuChoice==1) g1.drawRect(61-offsetX, 111-offsetY, 27, 13);
		else if(menuChoice==2) g1.drawRect(89-offsetX, 111-offsetY, 12, 13);
		else if(menuChoice==3) g1.drawRect(103-offsetX, 111-offsetY, 12, 13);
		else if(menuChoice==4) g1.drawRect(61-offsetX, 125-offsetY, 27, 13);
		else if(menuChoice==5) g1.drawRect(89-offsetX, 125-offsetY, 27, 13);
			
	}
	
	/**
	 * Shown while roundEnded is set; the arrow points at the left soft key, which leaves the table
	 * in phase 100.
	 */
	protected void drawSelfDrawBanner(Graphics g1) {
		g1.setFont(midlet.smallFont);
		g1.setColor(0xAAFFAA);
		g1.fillRect(45, 20, 40, 16);
		g1.setColor(0x00);
		g1.drawString("摸    和", 64, 21, Graphics.TOP | Graphics.HCENTER);
		
		g1.setColor(0xff0000);
		g1.drawString("↓",0,117,Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * claimType 1 to 4 picks the glyph for chow, pong, kong or win; any other value draws only the
	 * box.
	 */
	protected void drawClaimIndicator(Graphics g1) {
		g1.setColor(0xAAFFAA);
		g1.fillRect(45,45, 17, 17);
		g1.setColor(0x00);			
		g1.drawRect(45, 45, 17, 17);
		if (claimType==1) g1.drawString("吃",48,48,Graphics.TOP | Graphics.LEFT);
		else if (claimType==2) g1.drawString("碰",48,48,Graphics.TOP | Graphics.LEFT);
		else if (claimType==3) g1.drawString("杠",48,48,Graphics.TOP | Graphics.LEFT);
		else if (claimType==4) g1.drawString("胡",48,48,Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draws the main pause menu overlay.
	 */
	protected void drawMainMenu(Graphics g1) {
		// Rows match menuIndex 0 to 3. The save row appears only when midlet.started, and without
		// it the rows below move up 13 pixels, matching the skip in keyPressed.
		g1.setColor(0xAAFFAA);
		g1.fillRect(1, 71, 48, 56);
		g1.setColor(0x0);
		g1.drawRect(0, 70, 49, 57);
		if(menuIndex==0) g1.setColor(0xff0000);
		else g1.setColor(0x0);
		g1.drawString("返 回",5,74,Graphics.TOP | Graphics.LEFT);
		if (midlet.started) {
			if(menuIndex==1) g1.setColor(0xff0000);
			else g1.setColor(0x0);
			g1.drawString("保存进度",1,87,Graphics.TOP | Graphics.LEFT);
		}
		if(menuIndex==2) g1.setColor(0xff0000);
		else g1.setColor(0x0);
		g1.drawString("帮 助",5,midlet.started?100:87,Graphics.TOP | Graphics.LEFT);	
		if(menuIndex==3) g1.setColor(0xff0000);
		else g1.setColor(0x0);
		g1.drawString("退 出",5,midlet.started?113:100,Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Takes a random tile from the wall, or ends the round when the wall runs low.
	 * @return the tile, or -1
	 */
	protected int takeFromWall() {
		// The wall stops at 10 tiles left or once any seat has 18 discards. From 17 discards on,
		// only a seat other than midlet.dealer may still draw. When no draw is allowed, roundEnded
		// is set and -1 returned.
		if(deck[0] > 4 && deck[0]>10 && discards[0][0]<18 && discards[0][1]<18 && discards[0][2]<18 && discards[0][3]<18)
		if ((deck[0]>10 && discards[0][0]<17 && discards[0][1]<17 && discards[0][2]<17 && discards[0][3]<17) || currentSeat!=midlet.dealer) {
			// idx runs from 1 to deck[0], and later tiles shift down one, so the wall stays in
			// ascending order. Example: with 5 left and idx 2, deck[2] is returned and deck[3..5]
			// move to deck[2..4].
			int idx=Math.abs(random.nextInt()%deck[0]) + 1, temp;

			temp = deck[idx];

			deck[0]--; 
			
			for(int i = idx; i <= deck[0]; i++) {
				deck[i] = deck[i + 1];
			}

			return temp;
		}
		roundEnded = true;
		return -1;
	}
	
	/**
	 * Removes the tile at idx without the limits that takeFromWall checks; idx must lie within
	 * 1..deck[0].
	 */
	protected int takeFromWallAt(int idx) {
		int temp;

			// The count drops first, so the shift ends at the new last slot.
			deck[0]--; 

			temp = deck[idx];
			
			for(int i = idx; i <=deck[0]; i++) {
				deck[i] = deck[i + 1];
			}

			return temp;
		
	}

	/**
	 * Sorts a range of the hand tiles.
	 * @param seat the seat index
	 * @param f the first position
	 * @param t the last position
	 */
	protected void sortHandRange(int seat, int f, int t) {
		// Exchange sort over positions f to t inclusive; t 12 leaves slot 13 in place, and t 13
		// sorts it in.
		for(int i = f; i < t; i++) {
			for(int k = i + 1; k < t + 1; k++) {
				if(hands[i][seat] > hands[k][seat]) {
					int temp = hands[i][seat];
					hands[i][seat] = hands[k][seat];
					hands[k][seat] = temp;
				}
			}
		}
	}

	/**
	 * Counts matching tiles in a range of a hand; seat 5 means the scratch hand.
	 * @param seat the seat index
	 * @param t the tile to count
	 * @param f the range start
	 * @param to the range end
	 * @return the count
	 */
	protected int countTileInRange(int seat, int t, int f, int to) {
		// Both ends of the range are included, so f 0 and to 13 cover all fourteen slots.
		int t1 = 0;
		if(seat == 5) {	
			for(int i = f; i <= to; i++) {
				if(scratchHand[i] == t) t1++;
			}
			return t1;
		}
		for(int i = f; i <= to; i++) {
			if(hands[i][seat] == t) t1++;
		}
		return t1;
	}

	/**
	 * Finds a tile position in a range of a hand; seat 5 means the scratch hand.
	 * @param seat the seat index
	 * @param t the tile to find
	 * @return the position, or -1
	 */
	protected int findTileInRange(int seat, int t, int a, int v) {
		if(seat == 5) {
			for(int i = a; i <= v; i++) {
				if(scratchHand[i] == t) return i;
			}
			return -1;
		}
		for(int i = a; i <= v; i++) {
			if(hands[i][seat] == t) return i;
		}
		return -1;
	}

	protected int findClaimingSeat() {
		// canWin is recomputed for every discard, so an old offer never survives to the next one.
		canWin=false;
			int tile=discards[discards[0][this.currentSeat]][this.currentSeat];
			if (this.currentSeat!=0)
				if (this.canWinWithTile(0,tile)){
					// Seat 0 is asked first. Its win is offered through the claim menu rather than
					// taken, and phase 10 pauses the turn ticks.
					this.phase=10;
					canWin=true;
					return 0;
				}
			// The computer seats follow in the order 1, 2, 3, so the first of them that can win
			// takes the discard.
			if (this.currentSeat!=1)
				if (this.canWinWithTile(1,tile))  return 1;
			if (this.currentSeat!=2)
				if (this.canWinWithTile(2,tile))  return 2;
			if (this.currentSeat!=3)
				if (this.canWinWithTile(3,tile))  return 3;
			return -1;
		}

	protected boolean canWinWithTile(int seat, int tile) {
		// The tile is written into slot 13 before the copy, so the restore leaves it there and
		// undoes only the reordering.
		this.hands[13][seat]=tile;
		int[] savedHand=new int[14];
		for(int i=0;i<=13;i++)
			savedHand[i]=this.hands[i][seat];
		// Starting at handSizes[seat] splits just the concealed tiles and slot 13, since the melds
		// are already complete groups.
		boolean won=checkWinRecursive( seat,this.handSizes[seat], false);
		for(int i=0;i<=13;i++)
			this.hands[i][seat]=savedHand[i];
		return won;
	}

	protected boolean checkChowClaim() {
		int temp =this.discards[this.discards[0][this.currentSeat]][this.currentSeat];
		int seat;
		if(temp>=30) return false;
		// Only the seat after the discarder may chow, and seat 0 follows seat 3.
		if  (this.currentSeat>=3) seat=0;
		else seat=this.currentSeat+1;
		boolean hasOneBelow=false;
		boolean hasOneAbove=false;
		boolean hasTwoBelow=false;
		boolean holdsCopy=false;
		boolean hasTwoAbove=false;
		for (int i=handSizes[seat];i<13;i++) {									
				int held=hands[i][seat];
				if(temp%10>1) if (temp-held==2) hasTwoBelow=true;
				if (temp%10>0) if (temp-held==1) hasOneBelow=true;
				if (temp%10<8) if (held-temp==1) hasOneAbove=true;
				if (temp%10<7) if (held-temp==2) hasTwoAbove=true;
				if (temp==held) holdsCopy=true;
		}
		if((hasTwoBelow&hasOneBelow)||(hasOneBelow&hasOneAbove)||(hasOneAbove&hasTwoAbove)) {
			// When seat 3 discarded, the next seat is the player, who gets canChow and the
			// phase-10 pause instead of an automatic claim.
			if (currentSeat==3) {
				phase=10;
				return canChow=true;
			} else {
				// A computer seat that holds a copy of the tile declines the chow.
				if (holdsCopy) return false;
				else {
					this.pendingAction=4;
					this.pendingSeat=this.currentSeat+1;
					this.claimType=1;
					playSound(1);
					return true;
				}
			}
		}
		return false;
	}

	protected boolean checkGangClaim(int seat) {
		int claimSeat=-1;
		int temp=this.discards[this.discards[0][this.currentSeat]][this.currentSeat];
		for (int i=0;i<=3;i++) {
			if (i==currentSeat) continue;
			// Only concealed tiles count, positions handSizes to 12 of each seat other than the
			// discarder.
			if (countTileInRange( i,temp, this.handSizes[i], 12)==3) {
				claimSeat=i;										
			} 
		}
		// Three copies allow either claim, so both canKong and canPong are raised, and phase 10
		// halts the turn ticks until handleMenuKey sets phase 4.
		if (claimSeat==0) {
			phase=10;
			canKong=canPong=true;
			return true;
		} else if (seat==-1 && (!this.canWin) && claimSeat!=-1) {
			// seat -1 means no seat can win on this discard; with canWin clear, a computer kong is
			// held for run as pendingAction 2.
			this.pendingAction=2;
			this.pendingSeat=claimSeat;
			this.claimType=3;
			playSound(1);
			return true;					
		}
		return false;
	}

	protected boolean checkPongClaim(int seat) {
		int claimSeat=-1;
		int temp=this.discards[this.discards[0][this.currentSeat]][this.currentSeat];
		for (int i=0;i<=3;i++) {
			if (i==currentSeat) continue;
			// A seat holding two copies can pong; the player gets canPong, and a computer seat's
			// pong is held for run as pendingAction 1.
			if (countTileInRange( i,temp, this.handSizes[i], 12)==2) {
				claimSeat=i;										
			} 
		}
		if (claimSeat==0) {
			phase=10;
			canPong=true;
			return true;
		} else if (seat==-1 && (!this.canWin) && claimSeat!=-1) {
			this.pendingAction=1;
			this.pendingSeat=claimSeat;
			this.claimType=2;		
			playSound(1);
			return true;			
		}
		return false;
	}
	/**
	 * Decides canKong for the player and the kong from hand in playTurn, using the same two tests
	 * that makeConcealedKong applies.
	 */
	protected boolean hasTripletOrKong() {
			// Find a quadruple (Kong)
			for(int i = this.handSizes[currentSeat]; i <= 10; i++) {
				if(countTileInRange(currentSeat,hands[i][currentSeat], handSizes[currentSeat], 13)==4) {
					return true;
				}
			}
			// Find an exposed triplet whose fourth tile is in the hand
			for(int i = 0; i < handSizes[currentSeat]; i+=3) {
				if(hands[i][currentSeat] == hands[i + 1][currentSeat] &&
					hands[i][currentSeat] == hands[i + 2][currentSeat]) {
					if(countTileInRange(currentSeat, hands[i][currentSeat], handSizes[currentSeat], 13)==1) {
						return true;
					}
			}
		}
			return false;
		
	}

	/**
	 * The current seat already holds its fourteenth tile in slot 13, so the hand is tested as it
	 * stands and then restored.
	 */
	protected boolean canWinNow() {	
		int[] savedHand=new int[14];
		for(int i=0;i<=13;i++)
			savedHand[i]=this.hands[i][currentSeat];
		boolean won=checkWinRecursive( currentSeat,this.handSizes[currentSeat], false);
		for(int i=0;i<=13;i++)
			this.hands[i][currentSeat]=savedHand[i];
		return won;
	
	}
	/**
	 * Runs one tick of a computer seat's turn. Without a tile it draws or shows a tip; with one it
	 * either wins, holds a kong from its own tiles, or discards and checks the other seats'
	 * claims.
	 */
	protected void playTurn () {
		// turn the view towards the seat that is playing
		if (currentSeat==1) {
			offsetX=60;
			offsetY=30;
		}
		else if (currentSeat==2) {
			offsetX=30;
			offsetY=0;
		}
		else if (currentSeat==3) {
			offsetX=0;
			offsetY=30;
		}
		if (this.drawnFlag==0) {			
			if(idleTicks>=20 && tipSeat!=this.currentSeat-1) {					
						// While no tip shows and the last tip came from another seat, there is a 1
						// in 10 chance of showing this seat's tip instead of drawing; drawnFlag
						// stays 0, so the draw comes on a later tick.
						if (Math.abs(random.nextInt()%10)==5) {
							idleTicks=0;
							tipSeat=this.currentSeat-1;
							pickRandomTip();
						} else { 
							drawnFlag=1;
							// On a closed wall takeFromWall sets roundEnded and returns -1, and
							// the next paint ends the round.
							hands[13][currentSeat]=takeFromWall();
						}
			} else {
				drawnFlag=1;
				hands[13][currentSeat]=takeFromWall();
			}
		} else {		
			// A win on its own tile ends the round at once.
			if (canWinNow()) {
				try {
				finishRound(currentSeat);
				} catch (Exception ex) {}
				discarderSeat = -1;
				
			} else {
				// The kong is held like a claim on itself, and run's pending branch applies it as
				// pendingAction 3.
				if(hasTripletOrKong()) {
					pendingAction=3;
					pendingSeat=currentSeat;//make kong from hand
					claimType=3;
					playSound(1);
					phaseTicks=-5;
				}
				else {
					chooseDiscard();
					// discarderSeat records the discarder, who pays if this tile wins.
					this.discarderSeat=currentSeat;
					int claimSeat=-1;
					try{
						claimSeat=findClaimingSeat();
					} catch (Exception ex) {}
					boolean   kong=false;
					boolean   pong=false;
					boolean   chow=false;
					// Meld claims are looked for only when no computer seat wins the tile. With
					// claimSeat 0 the player's flags can still be raised, but no computer claim is
					// held because seat is not -1.
					if (claimSeat==-1 || claimSeat==0) {
						try {
							pong=checkPongClaim(claimSeat);
							kong=checkGangClaim(claimSeat);
						}
						catch (Exception ex) {}
						// The player can chow only a discard from seat 3. Chow is therefore
						// checked when seat 3 discarded and the player may pong or win, or when
						// nobody wins, pongs or kongs.
						if ((currentSeat==3 && canPong) || (claimSeat==0 && currentSeat==3) || ((!pong && !kong) && claimSeat==-1)) {
							chow=checkChowClaim();
						}
					}
					if(claimSeat==-1 || claimSeat==0) {
						// Any player flag means phase 10 is already set; the view centres and play
						// waits for handleMenuKey.
						if(canChow || canKong ||canPong || canWin) {
							offsetY=offsetX=30;
						} else if (pong || kong || chow) {
							// A computer claim is held, and run's pending branch counts from -5 to
							// 10 before applying it.
							phaseTicks=-5;		
						} else {
							// Nobody claims, so the turn passes on. After seat 3 it returns to
							// seat 0 with drawnFlag 0, and run's next phase-4 tick calls startTurn
							// to draw for the player.
							if (this.currentSeat>=3) {
							this.currentSeat=0;
							pendingSeat=-1;
							phaseTicks=0;
							} else currentSeat++;
						}
					} else {
						try {
							finishRound(claimSeat);
						} catch (Exception ex) {}
					}
				}
			}
		}
		repaint();
		
	}
	
	protected void startTurn() {
		offsetY = offsetX = 30;
		// The player draws and canKong and canWin are refreshed for the new tile.
		if (this.drawnFlag==0) {			
			hands[13][0] = takeFromWall();
			drawnFlag = 1;
			canKong=hasTripletOrKong();
			canWin=this.canWinNow();			
		}
		repaint();
	}
	protected int noClaimSeat(int seat) {
		return -1;
	}

	/**
	 * Tests for one copy each of tiles 0, 8, 10, 18, 20, 28 and 30 to 36, the first and last rank
	 * of each suit plus every honour, with exactly one of them doubled. A missing tile fails, as
	 * does a second doubled tile. It sorts positions 0..12 and writes cu into slot 13.
	 */
	protected boolean checkWinShape(int seat,int cu) {		
		sortHandRange(seat, 0, 12);
		this.hands[13][seat]=cu;
		boolean dp=false;
		int[] count=new int[13];
		count[0]=0;count[1]=8; count[2]=10; count[3]=18;
		count[4]=20;count[5]=28; count[6]=30; count[7]=31;
		count[8]=32;count[9]=33; count[10]=34;count[11]=35;
		count[12]=36;
		for (int i=0;i<13;i++) {
			int counter=countTileInRange( seat,count[i], 0, 13);
			if (counter==0) return false;
			if (counter==2) {
				if (dp) return false;
				dp=true;
			}
		}
		
		return dp;
	}

	/**
	 * Tries to split the hand from start on into melds and one pair, recording them in the scratch hand.
	 */
	protected boolean checkWinRecursive(int seat, int start, boolean pairTaken) {
		// Sorting from start keeps the lowest remaining tile at start, so each step only has to
		// place that one tile.
		sortHandRange(seat, start, 13);		
		// pairTaken true means the pair has already been taken. A pair is tried first, then
		// a triplet, then a run, and each failure falls through to the next shape.
		if (!pairTaken) {
			if(hands[start][seat] == hands[start+1][seat]) {
				// Position 14 is one past slot 13, so a pair ending there completes the hand.
				if(start+2==14) {
					scratchHand[12]=scratchHand[13]=hands[start][seat];					
					return true;
				} else {
					if(checkWinRecursive( seat,start+2, true)) {
						scratchHand[12]=scratchHand[13]=hands[start][seat];					
						return true;
					}
				}
			}			
		}
		// start+3 reaches 14 only after the pair, because handSizes and every group are multiples
		// of 3 and the pair adds 2; the last group therefore goes to scratchHand 9..11.
		if (start+3<15 && hands[start][seat] == hands[start+1][seat] && hands[start][seat] == hands[start+2][seat]) {
			if(start+3==14) {
				scratchHand[9]=scratchHand[10]=scratchHand[11]=hands[start][seat];					
				return true;
			} else 
			if(checkWinRecursive( seat,start+3, pairTaken)) {
				// scratchHand keeps groups at 0..11 and the pair at 12..13. Once the pair is
				// taken, positions in hands are 2 ahead of those in scratchHand, hence start-2.
				if (pairTaken) scratchHand[start-2]=scratchHand[start-1]=scratchHand[start]=hands[start][seat];
				else scratchHand[start]=scratchHand[start+1]=scratchHand[start+2]=hands[start][seat];
				return true;
			}
		}
		// Honours form no runs. Because 9, 19 and 29 never occur, a run cannot cross suits: from
		// 8, the search for tile 9 always fails.
		if (hands[start][seat]<30) {
			int temp1,temp2;
			temp1=this.findTileInRange( seat, hands[start][seat] + 1, start + 1, 13);
			temp2=this.findTileInRange( seat, (hands[start][seat] + 2), start + 1, 13);			
			if (temp1!=-1 && temp2!=-1) {
				
				if(start+3==14) {
					scratchHand[9]=hands[start][seat];					
					scratchHand[10]=hands[start][seat] + 1;
					scratchHand[11]=hands[start][seat] + 2;					
					return true;
				} else if (start+3<15) {
					// The two run tiles are swapped to start+1 and start+2 so the recursion
					// continues after them. hands is left reordered, and callers restore it from a
					// saved copy.
					hands[temp1][seat]=hands[start+1][seat];
					hands[start+1][seat]=hands[start][seat] + 1;
					hands[temp2][seat]=hands[start+2][seat];
					hands[start+2][seat]=hands[start][seat] + 2;
					if(checkWinRecursive( seat,start+3, pairTaken)) {
						if (pairTaken) {
							scratchHand[start-2]=hands[start][seat];
							scratchHand[start-1]=hands[start][seat] + 1;
							scratchHand[start]=hands[start][seat] + 2;	 
						} else {
							scratchHand[start]=hands[start][seat];
							scratchHand[start+1]=hands[start][seat] + 1;
							scratchHand[start+2]=hands[start][seat] + 2;	
						}
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Copies melds into scratchHand with the markers resolved: -1 and -10 take the next slot's
	 * tile and -11 the previous one, so -1, t, -11 and t, -10, t both give t, t, t.
	 * checkWinRecursive then fills in the concealed groups and the pair, and the hand is restored.
	 */
	protected void prepareWinCheck(int seat) {
		int[] savedHand=new int[14];
		for(int i=0;i<=13;i++)
			savedHand[i]=hands[i][seat];
			for (int i=0;i<=handSizes[seat];i++) {
				if (hands[i][seat]==-1 || hands[i][seat]==-10) {
					this.scratchHand[i]=hands[i+1][seat];
				} else if(hands[i][seat]==-11){
					this.scratchHand[i]=hands[i-1][seat];
				} else this.scratchHand[i]=hands[i][seat];								
			}
			this.checkWinRecursive(seat,handSizes[seat], false);
				for(int i=0;i<=13;i++)
				hands[i][seat]=savedHand[i];
	}

	/**
	 * Draws the score summary overlay; outside canvasMode the scores are also settled.
	 */
	protected void drawScoreBoard(Graphics g1,boolean canvasMode) {
		int temp=hands[13][currentSeat];
		g1.setColor(0x3399FF);
		g1.fillRect(32-offsetX, 32-offsetY, 123, 105);
		// When the player wins, the full hand, slot 13 included, is shown face up on the bottom
		// row.
		if (currentSeat==0) {
			for(int i = 0; i < handSizes[0]; i++) {
		        g1.setClip(0, 0, getWidth(), getHeight());
		        if(hands[i][0] == -1) {
		          drawTile(g1, backImageSide, (i) * 9 + 30, 142);
		        } else if(hands[i][0]==-10){
		          drawSideTile(g1, hands[i-1][0], (i) * 9 + 30, 142,0);
		          drawSideTile(g1, hands[i-1][0], (i) * 9 + 30, 138,0);
		        }
				else if(hands[i][0]==-11){
			          drawTile(g1, backImageSide, (i) * 9 + 30, 142);
					drawSideTile(g1, hands[i-1][0], (i) * 9 + 21, 138,0);
				}
		        else
		          drawSideTile(g1, hands[i][0], (i) * 9 + 30, 142,0);
		      }
		      for(int i=handSizes[0];i<13;i++) {
		        drawSideTile(g1, hands[i][0], (i) * 9 + 30, 142,0);
		      }	  
			drawSideTile(g1, hands[13][0], 149, 140,0);
		}

		if (!canvasMode) {
			// On the settling pass with seat 1 as current, the view moves 30 pixels left.
			if (currentSeat==1) offsetX-=30;		
		}
		
		g1.setColor(0xFF2200); 
		// Every flag starts true; a pattern that is found turns off the flags of the patterns it
		// overlaps. Limit patterns set fanCount straight to midlet.maxFan.
		boolean ok1=true,ok2=true,ok3=true,ok4=true,ok5=true,ok6=true,ok7=true,ok8=true,ok9=true,ok10=true,ok11=true,ok12=true,ok13=true,ok14=true,ok15=true,ok16=true,ok17=true,ok18=true,ok19=true,ok20=true,ok21=true;
		int temp1=0;
		int bonusPoints=0;
		int z=0; // line of the detail list
		fanCount=0;
		// Four triplets of 30 to 33 give the limit fan and 3 points, and the four-wind and
		// all-triplet checks are then skipped.
		if (this.isBigWinds()) {
			g1.drawString("大四喜 爆胡+3",40-offsetX,77-offsetY,Graphics.TOP | Graphics.LEFT);
			fanCount=midlet.maxFan;
			bonusPoints=3;
			z++;
			ok1=false;
			ok10=false;
		}
		if (this.isAllHonours()) {
			g1.drawString("字一色 爆胡",40-offsetX,77+z*12-offsetY,Graphics.TOP | Graphics.LEFT);
			fanCount=midlet.maxFan;
			ok1=ok13=false;
			z++;
		}
		if (this.isAllTerminals()) {
			g1.drawString("清幺九   爆胡+2",40-offsetX,77+z*12-offsetY,Graphics.TOP | Graphics.LEFT);
			fanCount=midlet.maxFan;
			bonusPoints+=2;
			ok1=ok13=false;
			z++;
		}
		if (ok10) {
			if (this.hasAllFourWinds()) {
				g1.drawString("小四喜   爆胡+1",40-offsetX,77+z*12-offsetY,Graphics.TOP | Graphics.LEFT);
				fanCount=midlet.maxFan;
				bonusPoints++;
				ok1=false;
				z++;
			}
		}
		if (this.hasAllDragons()) {
			g1.drawString("大三元   爆胡+3",40-offsetX,77+z*12-offsetY,Graphics.TOP | Graphics.LEFT);
			fanCount=midlet.maxFan;
			bonusPoints+=3;
			ok12=false;
			ok19=false;
			z++;
		}
		if (ok8) {
			if (this.isOneSuitHand()) {
				g1.drawString("清一色 4番",40-offsetX,77+z*12-offsetY,Graphics.TOP | Graphics.LEFT);
				fanCount+=4;
				z++;
				ok7=false;
			}
		}
		if (ok12) {
			if (this.hasAllDragonPairs()) {
				g1.drawString("小三元 爆胡+1",40-offsetX,77+z*12-offsetY,Graphics.TOP | Graphics.LEFT);
				fanCount=midlet.maxFan;
				bonusPoints=1;
				z++;
			}
		}
		if (ok1) {
			if (this.isAllTriplets()) {
				g1.drawString("对对胡 3番",40-offsetX,77+z*12-offsetY,Graphics.TOP | Graphics.LEFT);
				fanCount+=3;				
				z++;				
			}
		}
		if (ok7) {
			if (this.isHalfFlush()) {
				g1.drawString("混一色 3番",40-offsetX,77+z*12-offsetY,Graphics.TOP | Graphics.LEFT);
				fanCount+=3;
				ok5=false;
				z++;
			}
		}
		if (ok13) {
			if (this.isMixedTerminals()) {
				g1.drawString("混幺九 爆胡",40-offsetX,77+z*12-offsetY,Graphics.TOP | Graphics.LEFT);
				fanCount=midlet.maxFan;
				z++;
			}
		}
		if (ok5) {
			if (this.isAllChows()) {
				g1.drawString("平胡 2番",40-offsetX,77+z*12-offsetY,Graphics.TOP | Graphics.LEFT);
				fanCount+=2;				
				z++;
			}
		}
		// A hand with no pattern scores 1 fan; the fans for winds and for triplets of 34 to 36 are
		// added on top.
		if (fanCount==0) {
			g1.drawString("鸡胡 1番",40-offsetX,77+z*12-offsetY,Graphics.TOP | Graphics.LEFT);
			fanCount=1;				
			z++;
		}
	
		temp1=countWindBonus();
		if (temp1>0) {
			g1.drawString("风牌 "+temp1+"番",40-offsetX,77+z*12-offsetY,Graphics.TOP | Graphics.LEFT);
			fanCount+=temp1;
			z++;
		}
		temp1=countDragonTriplets();
		if (ok19) {
			if (temp1>0) {
					g1.drawString("三元箭"+" "+temp1+"番",40-offsetX,77+z*12-offsetY,Graphics.TOP | Graphics.LEFT);
					fanCount+=temp1;					
					z++;
				}
			}

		if (ok20) {
			if (selfDrawn) {
				g1.drawString("自摸 1点",40-offsetX,77+z*12-offsetY,Graphics.TOP | Graphics.LEFT);
				bonusPoints++;
				z++;
			}
		}
		// fanCount is capped at midlet.maxFan, which bounds the doubling below.
		if (fanCount>=midlet.maxFan) {
			fanCount=midlet.maxFan;
		}
		// points double with every fan above the first
		temp1=1;
		for (int i=1;i<fanCount;i++) temp1*=2; 
		if (ok20) {
			// A self-drawn win is paid by three seats, so the points are tripled, on top of the 1
			// bonus point self-draw already added. Example: 3 fan self-drawn gives (4 + 1) * 3 =
			// 15, and each other seat pays 5.
			if (selfDrawn) score = (temp1+bonusPoints)*3;
			else
				score = temp1+bonusPoints;
		}
		else 
			score = temp1+bonusPoints;		
		// Each midlet.round doubles the score, so 15 becomes 30 in round 1.
		for (int i=0;i<midlet.round;i++)
			score=score*2;
		String s="";		
		// Settlement depends on discarderSeat; midlet.score is the player's total and
		// midlet.records[s-1][1] that of seat s. On a self-drawn win the winner gains score and
		// each other seat loses score/3; otherwise only the discarder pays.
		if (discarderSeat==-1) {
			s="胡3家 "+fanCount+"番";
			if (!canvasMode) {	
				if (winnerSeat==0) midlet.score+=score;
				else midlet.score-=score/3;
				if (winnerSeat==1) midlet.records[0][1]+=score;
				else midlet.records[0][1]-=score/3;
				if (winnerSeat==2) midlet.records[1][1]+=score;
				else midlet.records[1][1]-=score/3;
				if (winnerSeat==3) midlet.records[2][1]+=score;
				else midlet.records[2][1]-=score/3;
			}
		} else if (discarderSeat==0) {  
			s="胡自己 "+fanCount+"番";
			if (!canvasMode) {
				midlet.score-=score;
				if (winnerSeat==1) midlet.records[0][1]+=score;
				else if (winnerSeat==2) midlet.records[1][1]+=score;
				else if (winnerSeat==3) midlet.records[2][1]+=score;
			}
		} else if (discarderSeat==1) {  
			s="胡下家 "+fanCount+"番";
			if (!canvasMode) {
				midlet.records[0][1]-=score;
				if (winnerSeat==0) midlet.score+=score;
				else if (winnerSeat==2) midlet.records[1][1]+=score;
				else if (winnerSeat==3) midlet.records[2][1]+=score;
			}
		} else if (discarderSeat==2) {  
			s="胡对家 "+fanCount+"番";
			if (!canvasMode) {
				midlet.records[1][1]-=score;
				if (winnerSeat==0) midlet.score+=score;
				else if (winnerSeat==1) midlet.records[0][1]+=score;
				else if (winnerSeat==3) midlet.records[2][1]+=score;
			}
		} else if (discarderSeat==3) {
			s="胡上家 "+fanCount+"番";
			if (!canvasMode) {
				midlet.records[2][1]-=score;
				if (winnerSeat==0) midlet.score+=score;
				else if (winnerSeat==1) midlet.records[0][1]+=score;
				else if (winnerSeat==2) midlet.records[1][1]+=score;
			}
		}
		if (bonusPoints>0) s+="+"+bonusPoints;
		s+="/"+score+"点";
		g1.drawString(s,32-offsetX,44-offsetY,Graphics.TOP | Graphics.LEFT);
		// Settling moves to phase 30, so later repaints call this with canvasMode true and the
		// scores change only once.
		if (!canvasMode) this.phase=30;
		g1.setColor(0x0);
		g1.drawString("结果：",52-offsetX,32-offsetY,Graphics.TOP | Graphics.LEFT);
		g1.drawString("明细：",52-offsetX,62-offsetY,Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * Every scratchHand slot must hold a tile of 30 or above.
	 */
	protected boolean isAllHonours() {
		for (int i=0;i<14;i++)
			if (this.scratchHand[i]<30) return false;
		return true;
	}

	/**
	 * Needs exactly three each of tiles 30, 31, 32 and 33.
	 */
	protected boolean isBigWinds() {
		if (countTileInRange(5, 30, 0, 13)!=3) return false;
		if (countTileInRange(5, 31, 0, 13)!=3) return false;
		if (countTileInRange(5, 32, 0, 13)!=3) return false;
		if (countTileInRange(5, 33, 0, 13)!=3) return false;
		return true;
	}

	/**
	 * Every group in scratchHand 0..11 must have no honour and three different tiles; since
	 * checkWinRecursive built the groups, three different tiles means a run.
	 */
	protected boolean isAllChows() {
		for (int i=0;i<=11;i+=3) {
			if (scratchHand[i]>29 || scratchHand[i+1]>29 || scratchHand[i+2]>29) return false;
			if (scratchHand[i]==scratchHand[i+1] ||scratchHand[i]==scratchHand[i+2]
				||scratchHand[i+1]==scratchHand[i+2]) return false;
		}
		return true;
	}

	/**
	 * Every tile must be 0, 8, 10, 18, 20 or 28, the first or last rank of a suit, so any honour
	 * fails.
	 */
	protected boolean isAllTerminals() {
		for (int i=0;i<14;i++) {
			if (this.scratchHand[i]!=0 && this.scratchHand[i]!=8 && this.scratchHand[i]!=10
				&&this.scratchHand[i]!=18 && this.scratchHand[i]!=20 && this.scratchHand[i]!=28)
				return false;
		}
		return true;
	}

	/**
	 * Each group in 0..11 must hold three equal tiles; the pair is not checked.
	 */
	protected boolean isAllTriplets() {
		for (int i=0;i<12;i+=3) {
			if (scratchHand[i]!=scratchHand[i+1] || scratchHand[i]!=scratchHand[i+2]) return false;
		}
		return true;
		
	}

	/**
	 * Needs at least one each of tiles 30 to 33 anywhere in scratchHand.
	 */
	protected boolean hasAllFourWinds() {
		if (this.findTileInRange(5, 30, 0, 13)==-1) return false;
		if (this.findTileInRange(5, 31, 0, 13)==-1) return false;
		if (this.findTileInRange(5, 32, 0, 13)==-1) return false;
		if (this.findTileInRange(5, 33, 0, 13)==-1) return false;
		return true;
	}

	/**
	 * Needs exactly three each of tiles 34, 35 and 36.
	 */
	protected boolean hasAllDragons() {
		if (countTileInRange(5, 34, 0, 13)==3 &&
			countTileInRange(5, 35, 0, 13)==3 &&
			countTileInRange(5, 36, 0, 13)==3) return true;
		return false;
	}

	/**
	 * Reads the winner's column of hands. Position 0 sets the suit, and an honour there fails. The
	 * odd positions 1 to 13 are then compared against that suit, with negative meld markers
	 * skipped.
	 */
	protected boolean isOneSuitHand() {
		int temp=hands[0][winnerSeat]/10;
		if (temp==3) return false;
		for (int i=1;i<=13;i+=2) {
			if (hands[i][winnerSeat]/10!=temp) if (hands[i][winnerSeat]>=0) return false;
		}
		return true;
	}

	/**
	 * Needs at least one each of tiles 34, 35 and 36.
	 */
	protected boolean hasAllDragonPairs() {
		if (countTileInRange(5, 34, 0, 13)!=0 &&
			countTileInRange(5, 35, 0, 13)!=0 &&
			countTileInRange(5, 36, 0, 13)!=0) return true;
		return false;
	}

	/**
	 * Takes the suit from the last number tile in the winner's column. Any number tile of another
	 * suit fails, while honours and negative markers pass; a hand with no number tiles fails.
	 */
	protected boolean isHalfFlush() {
		int temp=-1;
		for (int i=0;i<=13;i++) {
			if (hands[i][winnerSeat]<30) if (hands[i][winnerSeat]>=0) temp=hands[i][winnerSeat]/10;
		}
		if (temp==-1) return false;
		for (int i=0;i<=13;i++) {
			if (hands[i][winnerSeat]/10!=temp) if (hands[i][winnerSeat]/10!=3) if (hands[i][winnerSeat]>=0) return false;
		}
		return true;
	}

	/**
	 * Honours pass, and every number tile must be rank 0 or 8 of its suit.
	 */
	protected boolean isMixedTerminals() {
		for (int i=0;i<14;i++) {
			if (this.scratchHand[i]<30 && (this.scratchHand[i]!=0 && this.scratchHand[i]!=8&&this.scratchHand[i]!=10&&this.scratchHand[i]!=18 && this.scratchHand[i]!=20 && this.scratchHand[i]!=28)) return false;
		}
		return true;
	}

	protected int countWindBonus() {
		int tot=0;
		// One fan each for a triplet of the round wind and of the winner's seat wind, counted from
		// midlet.dealer. Example: dealer 1, winner seat 0 gives 3, tile 33.
		if (countTileInRange(5, 30+midlet.prevailingWind, 0, 13)==3) tot++;
		int temp=4-midlet.dealer+winnerSeat;
		if (countTileInRange(5, 30+(temp>3?temp-4:temp), 0, 13)==3) tot++;
		return tot;
	}

	/**
	 * Gives one fan for each of tiles 34, 35 and 36 held exactly three times.
	 */
	protected int countDragonTriplets() {
		int tot=0;
		if (countTileInRange(5, 34, 0, 13)==3) tot++;
		if (countTileInRange(5, 35, 0, 13)==3) tot++;
		if (countTileInRange(5, 36, 0, 13)==3) tot++;
		return tot;
	}

	protected void settleRound() {
		// Only a finished round in a started game counts: a player win adds to winCount and the
		// rankings; a win on the player's discard adds to midlet.dealInCount.
		if (!roundEnded && midlet.started) {
			if (winnerSeat==0) {
				midlet.winCount++;
				midlet.updateRankings(score, actionCount,false);				
			}
			else {
				if (discarderSeat==0) {
					midlet.dealInCount++;					
				}
			}
		}
	
		// Always called; rotateRoundWind itself leaves the dealer alone when winnerSeat is -1.
		rotateRoundWind();
	}

	/**
	 * Picks an index 0 to 19 into midlet.messages.
	 */
	protected void pickRandomTip() {
		tipIndex=Math.abs(random.nextInt()%20);
		
	}
	/**
	 * Picks an index 0 to 2 into seatOrder, so the tip shows an opponent's portrait.
	 */
	protected void pickRandomSeat() {
		tipSeat=Math.abs(random.nextInt()%3);
	}
	/**
	 * Drawn in screen coordinates at the top; the speaker's portrait is cut from mainImage by
	 * kind*32, as on the start screen.
	 */
	protected void drawTipBox(Graphics g) {
		g.setColor(0x0);
		g.fillRect(0, 0, 127, 33);
		g.setColor(0x00ffff);
		g.drawRect(0, 0, 126, 33);
		g.setClip(1,1,36,32);
		g.drawImage(midlet.mainImage,1-midlet.cards[seatOrder[tipSeat]].kind*32 , 1, Graphics.TOP | Graphics.LEFT);
		g.setClip(0,0,128,128);
		g.setColor(0xffffff);
		g.drawString(midlet.messages[tipIndex],32+1,4,Graphics.TOP | Graphics.LEFT);
	}
	/**
	 * With no tip up, each tick has a 1 in 30 chance to show one from a random opponent. A shown
	 * tip counts idleTicks up to 20, about 2 s, and the repaint at 20 removes it and lets run
	 * resume play.
	 */
	protected void updateIdleTip() { 
		if (idleTicks>=20) {
			if (Math.abs(random.nextInt()%30)==10) {
				idleTicks=0;
				pickRandomTip();pickRandomSeat();
				repaint();				
			}
		}
		else {
			idleTicks++;
			if (idleTicks>=20) {
				repaint();
			}
		}
	}
	/**
	 * Works like updateIdleTip with a 1 in 50 chance, and keeps the current tipSeat.
	 */
	protected void updateIdleTimer() { 
		if (idleTicks>=20) {
			if (Math.abs(random.nextInt()%50)==10) {
				idleTicks=0;
				pickRandomTip();
				repaint();				
			}
		}
		else {
			idleTicks++;
			if (idleTicks>=20) {
				repaint();
			}
		}
	}

	/**
	 * Passes the dealer on when another seat won; after a full turn the round wind advances.
	 */
	protected void rotateRoundWind() {
		// No winner, or a win by the dealer, keeps the dealer. Example: with dealer 3 and seat 1
		// winning, the dealer wraps to 0 and prevailingWind moves on, itself wrapping after 3.
		if (winnerSeat==-1 || winnerSeat==midlet.dealer);
		else {
			midlet.dealer++;
			if (midlet.dealer>=4) {
				midlet.dealer=0;
				midlet.prevailingWind++;
				if (midlet.prevailingWind==4) midlet.prevailingWind=0;
		}
			
		}
	}
	/**
	 * Plays a 1000 Hz beep with the Nokia Sound tone constructor: 100 ms for a discard (kind 0)
	 * and 200 ms otherwise. play(1) plays it once, and any failure is ignored.
	 */
	void playSound(int kind) {
		try {
		Sound sound;
			if (kind==0) sound = new Sound(1000, 100);
			else  sound = new Sound(1000, 200);
		sound.play(1);
		} catch (Exception ex) {	}
		
	}
	 
	/**
	 * Overwrites positions 0 to 12 of seat 0 (variant 1) or seat 2 (variant 3) with a fixed set of
	 * suit-0 tiles; any other variant changes nothing.
	 */
	void loadDebugLayout() {
		 switch (variant) {
			 case 1:
				 hands[0][0]=0;
				 hands[1][0]=0;
				 hands[2][0]=3;
				 hands[3][0]=0;
				 hands[4][0]=1;
				 
				 hands[5][0]=2;
				 
				 hands[6][0]=6;
				 
				 hands[7][0]=7;
				 
				 hands[8][0]=8;
				 hands[9][0]=8;
				 hands[10][0]=8;

				 hands[11][0]=4;
				 hands[12][0]=5;
				 break;
			 case 3:
				 hands[0][2]=0;
				 hands[1][2]=0;
				 hands[2][2]=3;
				 hands[3][2]=0;
				 hands[4][2]=1;	
				 
				 hands[5][2]=2;
				 
				 hands[6][2]=6;
				 
				 hands[7][2]=7;
				 
				 hands[8][2]=8;
				 hands[9][2]=8;
				 hands[10][2]=8;
				 
				 hands[11][2]=4;
				 hands[12][2]=5;
				 System.out.println("aaa");
				 break;
		}
			
	}

	
}
