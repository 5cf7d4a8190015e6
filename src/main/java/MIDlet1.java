/*
 * The MIDlet builds every screen once, seeds the record stores, fills in the chat lines and
 * character cards, and then shows the splash screen. Screens change only through navigate. It
 * first drops the shared menu and portrait images, then loads what the target needs and makes that
 * screen current. Game state lives in public fields that the screens read and write. saveGame and
 * loadGame turn that state into ';'-separated records, and updateRankings keeps three ranked
 * lists, with getField splitting the stored text. The drawing helpers assume a 128 by 128 screen.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class MIDlet1 extends MIDlet {
    //表单
    private MainMenuCanvas index;//主菜单
    private HelpCanvas help;//帮助
    private RankCanvas top10;//排行榜
    private PlayerInfoCanvas choose;//玩家信息
    private TeamPickCanvas npc;
    private MahjongCanvas mj;//牌局主界面
    private SplashCanvas logo;//首页logo
    private StoryCanvas jieshao;//游戏介绍
    private PlayerCountCanvas renshu;//选择人数
    BattleCanvas chouqu;//抽取
    private AvatarPickCanvas touxiang;//选择头像
    private NameInputForm name;//输入名字
    private GangSelectCanvas menpai;//选择门派
    SaveSlotCanvas saveload;//存档读档
    EndingCanvas end;//结算
//图片    
    public Image   mainImage;
    public Image   menuTextImage;
	public Image   aboutImage;
//变量
    private static MIDlet1 instance;
    public boolean started;
    /**
     * Seat that mj_run copies into the match's currentSeat; stored as field 12 of a save.
     */
    public int   dealer = 0;
    /**
     * Stored as field 13 of a save.
     */
    public int   round = 0;
	/**
	 * Stored as field 8 of a save.
	 */
	public int   opponentCount = 0;
	public int   score = 0;
	public int   avatar = 0;
	public int   lastSlot = 0;
	/**
	 * Written as field 10 of a save, but loadGame skips that field, so loading leaves this value
	 * untouched.
	 */
	public int   maxFan = 5;
	public int   matchCount = 0;//每次进入牌局加一
	public int   winCount = 0;
	public int   drawCount = 0;
	public int   dealInCount = 0;
	public String playerName = "";//玩家名字
	public String faction;//门派
	/**
	 * Twenty fixed chat lines, indexes 0 to 19, filled in startApp.
	 */
	public String[] messages = new String[20];
	public String[] cardTitles = new String[9];
	public int[] cardLevels = new int[9];
    public int[] cardCosts = new int[9];
    public int[] choices = new int[3];
    /**
     * Eight rows of two ints. Column 0 of rows 0 to 2 gives the opponents' seat order in mj_run,
     * and all 16 values are stored in Save_mj1 in row order.
     */
    public int[][] records = new int[8][2];
    /**
     * startApp fills indexes 0 to 7, so index 8 stays null.
     */
    public Card[] cards = new Card[9];
    public boolean ready;
    public Font italicFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_MEDIUM);
    /**
     * The raw arguments are the values of Font.FACE_SYSTEM, Font.STYLE_ITALIC and Font.SIZE_SMALL.
     */
    public Font smallFont = Font.getFont(0, 2, 8);
    /**
     * Stored as field 11 of a save.
     */
    public int prevailingWind = 0;

    /**
     * Keeps the running instance so the static exitApp can reach it.
     */
    public MIDlet1() {
        instance = this;
    }

    public void startApp() {
        // startApp runs again on a resume after pauseApp: the screens and the game under way stay.
        if (index != null) return;
    	index = new MainMenuCanvas(this);
        help = new HelpCanvas(this);
        top10 = new RankCanvas(this);
        choose = new PlayerInfoCanvas(this);
        mj = new MahjongCanvas(this);
        npc = new TeamPickCanvas(this);
        logo = new SplashCanvas(this);
        jieshao = new StoryCanvas(this);
        touxiang = new AvatarPickCanvas(this);
        name = new NameInputForm(this);
        menpai = new GangSelectCanvas(this);
        renshu = new PlayerCountCanvas(this);
        chouqu = new BattleCanvas(this);
        saveload = new SaveSlotCanvas(this);
        end = new EndingCanvas(this);
        // Runs before any screen is shown, so the ranking and save stores exist before anything
        // reads them.
        initRecordStores();
        
        
        //固定表达信息
        this.messages[0] = "快！别挡我的好事！";
        this.messages[1] = "今天求了个好签.";
        this.messages[2] = "哈,今天大杀三方";
        this.messages[3] = "我快输光了,55";
        this.messages[4] = "看来今天不该来";
        this.messages[5] = "不好,我右眼直挑";
        this.messages[6] = "令牌是我的啦！";
        this.messages[7] = "这次我胡什么牌?";
        this.messages[8] = "你赢了不少了吧";
        this.messages[9] = "走运,想不赢都难";
        this.messages[10] = "你别乱出牌哦";
        this.messages[11] = "别点炮,让我自摸";
        this.messages[12] = "注意,我马上自摸";
        this.messages[13] = "你们都听了?我跑";
        this.messages[14] = "有人在做大牌啊.";
        this.messages[15] = "反应好慢啊";
        this.messages[16] = "拜托,快一点啦";
        this.messages[17] = "急啥？有你输的";
        this.messages[18] = "好久没输过~~~";
        this.messages[19] = "低调一点，呵呵";

        this.choices[0] = 0;
        this.choices[1] = 1;
        this.choices[2] = 2;
        // The last argument is kind, which does not follow the array index: cards 3 and 6 get
        // kinds 6 and 3.
        this.cards[0] = new Card("大块军","吹水堂","等级0", "攻于心计", 0);
        this.cards[1] = new Card("玄","墨鱼帮","等级1", "神秘人物", 1);
        this.cards[2] = new Card("大头文","空灵派","等级2", "喜怒不形于色", 2);
        this.cards[3] = new Card("宝宝","富豪帮","等级3", "常能吃出大牌", 6);
        this.cards[4] = new Card("王小蓉","丐帮","等级4", "深藏不露", 4);
        this.cards[5] = new Card("高峻","金钱帮","等级5", "意志顽强", 5);
        this.cards[6] = new Card("辣椒峰","辣椒派","等级6", "牌风狠辣", 3);
        this.cards[7] = new Card("楚天舒","飞鹰门","等级7", "擅于记牌", 7);

        // The splash is shown only after all the state above is set, so every later screen finds
        // it filled.
        navigate("logo","");
    }


    public void pauseApp() {

    }
    public void destroyApp(boolean unconditional) {
    }
    /**
     * Static so any screen can quit the application; it uses the instance set by the constructor
     * and clears it afterwards.
     */
    public static void exitApp()  {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }

    /**
     * Picks the screen by exact string match on target. param is used only by help (screen name),
     * saveload (mode) and mj_run_lianxi (seat list). Images are released first, so each branch
     * that draws a picture reloads it. An unknown target only releases the images and leaves the
     * display as it was.
     */
    public void navigate(String target, String param) {
        releaseImages();
        if (target.equals("index")) {
        	loadMenuImages();
            index.inSubMenu=MainMenuCanvas.Option.FIRST;
            Display.getDisplay(this).setCurrent(this.index);
        }else if (target.equals("logo")) {
        	this.logo.reloadLogo();
        	Display.getDisplay(this).setCurrent(this.logo);
        	this.logo.start();
        } else if (target.equals("new_touxiang")) {//开始页面            	
        	// A new player starts clean: the avatar cursor goes to row 0, column 0, the name field
        	// is emptied, and the faction and player-count pickers return to their first entry.
        	loadNpcImage();
        	this.touxiang.selectedRow=0;
        	this.touxiang.selectedCol=0;
            this.name.nameField.setString("");
            this.menpai.selectedIndex=0;
            this.renshu.selected=0;
            Display.getDisplay(this).setCurrent(this.touxiang);
        }else if (target.equals("renshu")) {//选择人数
            Display.getDisplay(this).setCurrent(this.renshu);
        }else if (target.equals("chouqu")) {//抽取            
            loadNpcImage();
            Display.getDisplay(this).setCurrent(this.chouqu);
            this.chouqu.checkBattle();
        }else if (target.equals("menpai")) {//选择门派
        	Display.getDisplay(this).setCurrent(this.menpai);
        } else if (target.equals("name")) {//输入名字
        	Display.getDisplay(this).setCurrent(this.name);
        } else if (target.equals("jieshao")) {//介绍
        	this.jieshao.startScroll();
        	Display.getDisplay(this).setCurrent(this.jieshao);
        }else if (target.equals("help")) {//帮助
        	this.help.screenName=param;
        	this.help.scrollOffset=0;
        	this.help.pageIndex=0;
            Display.getDisplay(this).setCurrent(this.help);
        } else if (target.equals("saveload")) {
            // The param becomes the slot screen's mode, and the slots are read from the stores
            // again on every visit.
            saveload.mode = param;
            saveload.loadSlots();
            Display.getDisplay(this).setCurrent(this.saveload);
        } else if (target.equals("top10")) {
            Display.getDisplay(this).setCurrent(this.top10);
        } else if (target.equals("about")) {
            // A new AboutCanvas is built on each visit, so it always opens on page 0.
            Display.getDisplay(this).setCurrent(new AboutCanvas(this));
        } else if (target.equals("choose")) {
        	loadNpcImage();
        	Display.getDisplay(this).setCurrent(this.choose);
        } else if (target.equals("mj_run")) {//进入麻将
        	// A fresh match: reset, start seat from dealer, one more match counted, and opponents
        	// taken from column 0 of the first three records rows.
        	this.mj.loadImages();
        	this.mj.resetGame();
        	this.mj.currentSeat=this.dealer;
        	this.matchCount++;
        	this.mj.seatOrder[0]=records[0][0];
        	this.mj.seatOrder[1]=records[1][0];
        	this.mj.seatOrder[2]=records[2][0];
        	Display.getDisplay(this).setCurrent(this.mj);
        } else if (target.equals("mj_run_lianxi")) {//练习：座位从参数读取 
        	this.mj.loadImages();
			this.mj.resetGame();
			this.mj.currentSeat = 0;
			this.matchCount++;
			// param holds three ';'-separated seat numbers; for example "4;1;6" gives seatOrder 4,
			// 1, 6. A field that is absent or not a number makes Integer.parseInt throw
			// NumberFormatException.
			this.mj.seatOrder[0] = Integer.parseInt(getField(1,param,";"));
			this.mj.seatOrder[1] = Integer.parseInt(getField(2,param,";"));
			this.mj.seatOrder[2] = Integer.parseInt(getField(3,param,";"));
			Display.getDisplay(this).setCurrent(this.mj);
        }else if (target.equals("mj_run1")) {//继续现有牌局
        	// Unlike mj_run there is no reset and no match count, so the match already held by the
        	// canvas carries on.
        	this.mj.loadImages();
        	Display.getDisplay(this).setCurrent(this.mj);
        }else if (target.equals("npc")) {
        	loadNpcImage();
        	this.npc.pickStep = 0;
        	// -1 marks each of the three picks as not yet chosen.
        	this.npc.picked[2] = this.npc.picked[1] = this.npc.picked[0] = -1;
        	Display.getDisplay(this).setCurrent(this.npc);
        } else if (target.equals("end")) {
            Display.getDisplay(this).setCurrent(this.end);
            // The result is computed only after the ending canvas has become current.
            this.end.computeResult();
        }
    	
    }

    /**
     * Opens each ranking and save store, creating it if absent, and seeds it only when it has no
     * records, so existing rankings and saves survive a restart. A RecordStoreException in one
     * block is swallowed and leaves that store as it was, and the next block still runs.
     */
    public void initRecordStores() {
        // 默认排行记录 top_1
        try {
            RecordStore rs = RecordStore.openRecordStore("top_1", true);
            if (rs.enumerateRecords(null, null, false).numRecords() == 0) {
                String name = "empty";
                String point = "0";
                String data = name + "," + point + ",";
                byte[] b = data.getBytes();
                rs.addRecord(b, 0, b.length);
                byte[] b1 = data.getBytes();
                rs.addRecord(b1, 0, b1.length);
                byte[] b2 = data.getBytes();
                rs.addRecord(b2, 0, b2.length);
                byte[] b3 = data.getBytes();
                rs.addRecord(b3, 0, b3.length);
                byte[] b4 = data.getBytes();
                rs.addRecord(b4, 0, b4.length);
                byte[] b5 = data.getBytes();
                rs.addRecord(b5, 0, b5.length);                
            }
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
        }
        // 默认排行记录 top_2
        try {
            RecordStore rs = RecordStore.openRecordStore("top_2", true);
            if (rs.enumerateRecords(null, null, false).numRecords() == 0) {
                String name = "empty";
                // top_2 ranks lower numbers higher, so its placeholder value is a high 99 instead
                // of 0.
                String foodCount = "99";
                String data = name + "," + foodCount + ",";
                byte[] b = data.getBytes();
                rs.addRecord(b, 0, b.length);
                byte[] b1 = data.getBytes();
                rs.addRecord(b1, 0, b1.length);
                byte[] b2 = data.getBytes();
                rs.addRecord(b2, 0, b2.length);
                byte[] b3 = data.getBytes();
                rs.addRecord(b3, 0, b3.length);
                byte[] b4 = data.getBytes();
                rs.addRecord(b4, 0, b4.length);
                byte[] b5 = data.getBytes();
                rs.addRecord(b5, 0, b5.length);                
            }
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
        }
        // 默认排行记录 top_3
        try {
            RecordStore rs = RecordStore.openRecordStore("top_3", true);
            if (rs.enumerateRecords(null, null, false).numRecords() == 0) {
                String name = "empty";
                String point = "0";
                String data = name + "," + point + ",";
                byte[] b = data.getBytes();
                rs.addRecord(b, 0, b.length);
                byte[] b1 = data.getBytes();
                rs.addRecord(b1, 0, b1.length);
                byte[] b2 = data.getBytes();
                rs.addRecord(b2, 0, b2.length);
                byte[] b3 = data.getBytes();
                rs.addRecord(b3, 0, b3.length);
                byte[] b4 = data.getBytes();
                rs.addRecord(b4, 0, b4.length);
                byte[] b5 = data.getBytes();
                rs.addRecord(b5, 0, b5.length);                
            }
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
        }

        // 默认游戏存档在/Save_mj
        try {
            RecordStore rs = RecordStore.openRecordStore("Save_mj", true);
            if (rs.enumerateRecords(null, null, false).numRecords() == 0) {
                String data = "empty";
                byte[] b = data.getBytes();
                rs.addRecord(b, 0, b.length);
                byte[] b1 = data.getBytes();
                rs.addRecord(b1, 0, b1.length);
                byte[] b2 = data.getBytes();
                rs.addRecord(b2, 0, b2.length);
                byte[] b3 = data.getBytes();
                rs.addRecord(b3, 0, b3.length);
                byte[] b4 = data.getBytes();
                rs.addRecord(b4, 0, b4.length);
            }
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
        }
        // 默认游戏存档在/Save_mj1
        try {
            RecordStore rs = RecordStore.openRecordStore("Save_mj1", true);
            if (rs.enumerateRecords(null, null, false).numRecords() == 0) {
                // Save_mj1 slots start as empty strings; loadGame decides whether a slot is free
                // by looking only at Save_mj.
                String data = "";
                byte[] b = data.getBytes();
                rs.addRecord(b, 0, b.length);
                byte[] b1 = data.getBytes();
                rs.addRecord(b1, 0, b1.length);
                byte[] b2 = data.getBytes();
                rs.addRecord(b2, 0, b2.length);
                byte[] b3 = data.getBytes();
                rs.addRecord(b3, 0, b3.length);
                byte[] b4 = data.getBytes();
                rs.addRecord(b4, 0, b4.length);
            }
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
        }
    }

    // 记录存档 (recordName, data, index)
    public boolean saveRecord(String recordName, String data, int index) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(recordName, true);
            byte[] b = data.getBytes("UTF-8");
            rs.setRecord(index, b, 0, b.length);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            closeStore(rs);
        }
    }
    
    // 读入存档 (recordName, index)
    public String loadRecord(String recordName, int index) {
        String data = null;
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(recordName, true);
            byte[] b = new byte[rs.getRecordSize(index)];
            int length = rs.getRecord(index, b, 0);
            data = new String(b, 0, length, "UTF-8");
        } catch (Exception e) {
        } finally {
            closeStore(rs);
        }
        return data;
    }

    /**
     * Accepts null so the finally blocks can call it even when opening failed; a failure while
     * closing is ignored.
     */
    private void closeStore(RecordStore rs) {
        try {
            if (rs != null) rs.closeRecordStore();
        } catch (RecordStoreException e) {
        }
    }
    
    //读档
    public boolean loadGame(int recordIndex) {
        String data = loadRecord("Save_mj", recordIndex);
        if (data.equals("empty") || data.length() == 0) {
            return false;
        }
        this.playerName = getField(1, data, ";");
        this.faction = getField(2, data, ";");
        this.score = Integer.parseInt(getField(3, data, ";"));
        this.matchCount = Integer.parseInt(getField(4, data, ";"));
        this.winCount = Integer.parseInt(getField(5, data, ";"));
        this.dealInCount = Integer.parseInt(getField(6, data, ";"));
        this.drawCount = Integer.parseInt(getField(7, data, ";"));
        this.opponentCount = Integer.parseInt(getField(8, data, ";"));
        this.avatar = Integer.parseInt(getField(9, data, ";"));
        this.prevailingWind = Integer.parseInt(getField(11, data, ";"));
        this.dealer = Integer.parseInt(getField(12, data, ";"));
        this.round = Integer.parseInt(getField(13, data, ";"));
        String data1 = loadRecord("Save_mj1", recordIndex);
        // Save_mj1 fields pair up by row: fields 1 and 2 fill row 0, and so on up to fields 15 and
        // 16 for row 7.
        for(int i=0;i<8;i++){
        	records[i][0] = Integer.parseInt(getField(1+i*2,data1,";"));
    	    records[i][1] = Integer.parseInt(getField(2+i*2,data1,";"));
        }
        return true;
    }

    // 记录存档
    public void saveGame(int recordIndex) {
    	String data="";
        data += (playerName+";");
        data += (faction+";");
        data += (score+";");
        data += (matchCount+";");
        data += (winCount+";");
        data += (dealInCount+";");
        data += (drawCount+";");
        data += (opponentCount+";");
        data += (avatar+";");
        data += (maxFan+";");
        data += (prevailingWind+";");
        data += (dealer+";");
        data += (round+";");
        saveRecord("Save_mj", data, recordIndex);
        data="";
        for(int i=0;i<8;i++){
        	data += (records[i][0]+";");
    	    data += (records[i][1]+";");
        }
        saveRecord("Save_mj1", data, recordIndex);        
    }
    
    // 更新排行榜并记录
    public void updateRankings(int roundPoints, int discardCount, boolean checkPoints) {
        boolean scanScores = true;
        boolean scanDiscards = true;
        boolean scanRoundPoints = true;
        int scoreRank = 9;
        int discardRank = 9;
        int roundPointsRank = 9;
        // Example for top_1 holding 50, 40, 30, 20, 10, 0, 0, 0 with score 25: ids 8 to 4 each
        // shift down one. Id 3 holds 30, which is above 25, so the scan stops, scoreRank is 4, and
        // the player lands between 30 and 20.
        for (int i = 8; i > 0; i--) {
            // With checkPoints false the top_1 scan is skipped and scoreRank stays 9.
            if (checkPoints && scanScores) {
                String data = loadRecord("top_1", i);
                int num;
				try {
					// A row that cannot be read or parsed counts as 0, so a score of 0 or more
					// passes it.
					num = Integer.parseInt(getField(2, data, ","));
				} catch (Exception noNumber) {
					num = 0;
				}
				if (num > this.score) {
                    scanScores = false;
				} else {                	
					// Id 8 has no slot below it, so its entry is dropped instead of moved.
					if (i < 8) {
						saveRecord("top_1", data, i + 1);
					}
					scoreRank = i;
				}
            }
            if (scanDiscards) {
                String data = loadRecord("top_2", i);
                int num;
				try {
					num = Integer.parseInt(getField(2, data, ","));
				} catch (Exception noNumber) {
					// An unreadable top_2 row counts as 99, the placeholder value, so any count of
					// 99 or less passes it.
					num = 99;
				}
				// top_2 keeps the lowest counts first, so this comparison is the reverse of the
				// other two lists.
				if (num < discardCount) {
                    scanDiscards = false;
				} else {                	
					if (i < 8) {
						saveRecord("top_2", data, i + 1);
					}
					discardRank = i;
				}
            }
            if (scanRoundPoints) {
                String data = loadRecord("top_3", i);
                int num;
				try {
					num = Integer.parseInt(getField(2, data, ","));
				} catch (Exception noNumber) {
					num = 0;
				}
				if (num > roundPoints) {
                    scanRoundPoints = false;
				} else {                	
					if (i < 8) {
						saveRecord("top_3", data, i + 1);
					}
					roundPointsRank = i;
				}
            }   
        }
        try {
        	saveRecord("top_1", playerName + "," + score + ",", scoreRank);
        	saveRecord("top_2", playerName + "," + discardCount + ",", discardRank);
        	saveRecord("top_3", playerName + "," + roundPoints + ",", roundPointsRank);
        	
        } catch (Exception e) {
        }
    }

    //数据提取：取第fieldNo个字段（从1开始）
    public String getField(int fieldNo, String data, String separator) {
        int sepLen = 1;
        int start = 0;
        int end = 0;
        int curField = 1;        
        for (start = 0; start < data.length(); start = end + sepLen) {
            end = data.indexOf(separator, start);
            // indexOf returns -1 when no separator is left, so the last field runs to the end of
            // data.
            if (end < start) {
                end = data.length();
            }
            if (fieldNo == curField) {
                return data.substring(start, end);
            }
            curField++;
        }
        return "";
    }

    // 公共绘制函数
    protected void drawBackground(Graphics g) {
        // Fills the fixed 128 by 128 area with green and leaves black and smallFont set for the
        // caller's text.
        g.setColor(0x4D, 0x94, 0x12);
        g.fillRect(0, 0, 128, 128);
        g.setColor(0);
        g.setFont(smallFont);
    }

    /**
     * Draws one 103 by 16 label by clipping menuTextImage, whose rows are 16 pixels tall, and
     * shifting it upward. The first draw shows row 0, or row 1 when selected. Row choice is then
     * drawn over it; choice 3, for example, shifts the image up 48. Choice 10 draws aboutImage 31
     * pixels to the right instead. The clip is then reset to the full screen.
     */
    protected void drawMenuItem(Graphics g, int choice, int x, int y, boolean selected) {
        int offsetY = selected ? 16 : 0;
        g.setClip(x, y, 103, 16);
        g.drawImage(menuTextImage, x, y - offsetY, Graphics.TOP | Graphics.LEFT);
        if (choice == 10) {
            g.drawImage(aboutImage, x + 31, y, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawImage(menuTextImage, x, y - choice * 16, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(0, 0, 128, 128);
    }

    /**
     * navigate("index") calls this right after releaseImages, so the menu pictures are loaded
     * fresh on each visit.
     */
    public void loadMenuImages() {
        try {
            mainImage = Image.createImage("/image/index.png");
            menuTextImage = Image.createImage("/image/menu_text.png");
            aboutImage = Image.createImage("/image/menu_about.png");
        } catch (Exception e) {
        	loadMenuImages();
        }
    }
    
    /**
     * The portrait sheet goes into mainImage, the same field the menu picture uses, so only one of
     * the two is held at a time.
     */
    public void loadNpcImage() {
    	try {
            mainImage = Image.createImage("/image/npc.png");
        } catch (Exception e) {
        	loadNpcImage();
        }
    }
    
    /**
     * Drops the menu-text and main images so they can be collected before the next screen loads
     * its own. aboutImage keeps its reference.
     */
    public void releaseImages() {
    	menuTextImage=null;
    	mainImage=null;
    }

    // 游戏角色信息
    public class Card {
        public String name;
        public String school;
        public String level;
        public String trait;
        public int kind;
        public Card(String name, String school, String level, String trait, int kind) {
            this.name = name;
            this.school = school;
            this.level = level;
            this.trait = trait;
            this.kind=kind;
        }
    }
    
    /**
     * Full-screen viewer for two text pages; pageCount holds the last page index, not the number
     * of pages.
     */
    static class AboutCanvas extends FullCanvas {
        int pageIndex;
        int pageCount;

        AboutCanvas(MIDlet1 midlet) {
            this.midlet = midlet;
            pageIndex = 0;
            pageCount = 1;            
        }
        private final MIDlet1 midlet;

        public void drawLine(String text, int y, Graphics g) {
            g.drawString(text, 4, y, Graphics.TOP | Graphics.LEFT);
        }

        public void paint(Graphics g) {
            g.setColor(0x4D, 0x94, 0x12);
            g.fillRect(0, 0, 128, 128);
            g.setFont(midlet.smallFont);
            g.setColor(0, 0, 0);            
            if (pageIndex == 0) {
                drawLine("发行:", 15, g);
                drawLine("样例游戏发行", 30, g);
                drawLine("更多娱乐:", 55, g);
                drawLine("www.publisher.example", 70, g);
            } else if (pageIndex == 1) {
                drawLine("版权所属:", 15, g);
                drawLine("样例互动", 30, g);
                drawLine("工作室", 45, g);
                drawLine("更多帮助请访问:", 60, g);
                drawLine("www.studio.example", 75, g);
                drawLine("游戏版本: Ver1.0", 90, g);

            }
            // Page numbers are shown 1-based, so page 0 with pageCount 1 reads "1/2".
            g.drawString((pageIndex + 1) + "/" + (pageCount + 1), 64, 113, Graphics.TOP | Graphics.HCENTER);
            g.drawString("翻页", 2, 113, Graphics.TOP | Graphics.LEFT);
            g.drawString("返回", getWidth() - 2, 113, Graphics.TOP | Graphics.RIGHT);
        }

        /**
         * Down, fire or the left soft key move forward, and up moves back, each wrapping between 0
         * and pageCount.
         */
        protected void keyPressed(int keyCode) {
            int action = getGameAction(keyCode);
            // The right soft key (labelled 返回) returns to the menu and resets the page.
            if (keyCode == KEY_SOFTKEY2) {
                midlet.navigate("index", "");
                pageIndex = 0;
            } else if (action == DOWN || action == FIRE || keyCode == KEY_SOFTKEY1) {
                pageIndex = (pageIndex < pageCount) ? (pageIndex + 1) : 0;
            } else if (action == UP) {
                pageIndex = (pageIndex > 0) ? (pageIndex - 1) : pageCount;
            }
            repaint();
        }
    }
}
