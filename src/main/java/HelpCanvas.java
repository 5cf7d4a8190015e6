/*
 * Shows a long help text one page at a time by shifting every line upward. keyPressed turns up,
 * down, fire and soft keys into a page index from 0 to lastPage and converts it to a pixel
 * scrollOffset. paint lays out each line at 15-pixel steps and passes it to drawScrolledText,
 * which draws it only if its shifted position falls inside the text area. The second soft key
 * navigates to the screen named in screenName.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class HelpCanvas extends FullCanvas {
	/**
	 * Target of the back soft key; public so it can be assigned from outside, and empty by
	 * default.
	 */
	public String screenName="";
	/**
	 * Pixels subtracted from every line's y position; recomputed from pageIndex on each key press.
	 */
	int scrollOffset=0;
	
	/**
	 * Seven 15-pixel lines give a 105-pixel step per page.
	 */
	int linesPerPage=7;
	int pageIndex=0;
	MIDlet1 midlet;
	/**
	 * Highest page index, so pages run 0..12 and the footer shows 13 pages.
	 */
	int lastPage=12;
	
	
	public HelpCanvas(MIDlet1 midlet)
	{    
		this.midlet = midlet;
	}

    protected void keyPressed(int keyCode) {
		// Up, down and fire are matched as game actions so arrow keys and their mapped number keys
		// both work, while soft keys are compared by raw key code.
		int gameAction=getGameAction(keyCode);
		
		if(gameAction==Canvas.UP)
		{
			// Up on page 0 wraps to the last page.
			pageIndex=pageIndex>0?pageIndex-1:lastPage;
		}
		else if(gameAction==Canvas.DOWN||gameAction==Canvas.FIRE||keyCode==KEY_SOFTKEY1)
		{
			// Down, fire or the first soft key advance, wrapping from page 12 back to 0.
			pageIndex=pageIndex<lastPage?pageIndex+1:0;
		}
		else if(keyCode==KEY_SOFTKEY2)
		{
			midlet.navigate(screenName,"");
			// Returning skips the recalculation and repaint because the canvas is being left.
			return;
		}
		
		// each page scrolls by a fixed number of 15-pixel lines
		scrollOffset=(15*pageIndex*linesPerPage);
			
        // Every line is redrawn against the new offset; e.g. page 2 gives 15*2*7 = 210, so a line
        // laid out at 215 lands at y=5.
        repaint();
    }

    protected void paint(Graphics g) {
		midlet.drawBackground(g);
		g.setColor(0x000000);
		g.setFont(midlet.italicFont);
		// Drawn directly because drawScrolledText rejects y=0; on later pages its y is negative
		// and it lies above the canvas.
		g.drawString("帮  助",64,0-scrollOffset,Graphics.HCENTER|Graphics.TOP);
		g.setFont(midlet.smallFont);
		
		
		// Body lines start at 20 and each adds 15; a doubled increment leaves a blank row between
		// sections.
		int offset=5;
		offset+=15;
		drawScrolledText(g,"游戏描述：",offset);
		offset+=15;
		drawScrolledText(g,"        麻将天王＂正义＂" ,offset);
		offset+=15;
		drawScrolledText(g,"要退隐山林了。为了不" ,offset);
		offset+=15;
		drawScrolledText(g,"让号令天下的麻将天元" ,offset);
		offset+=15;
		drawScrolledText(g,"令牌落入坏人手里，你" ,offset);
		offset+=15;
		drawScrolledText(g,"决定参加麻将天元超级" ,offset);
		offset+=15;
		drawScrolledText(g,"联赛。为了获得令牌，" ,offset);
		offset+=15;
		drawScrolledText(g,"你必须赢取联赛最后的" ,offset);
		offset+=15;
		drawScrolledText(g,"胜利，加油啊！！！" ,offset);
		offset+=15;
		offset+=15;
		drawScrolledText(g,"游戏规则：" ,offset);
		offset+=15;
		drawScrolledText(g,"        麻将天元超级联赛" ,offset);
		offset+=15;
		drawScrolledText(g,"，以广东四人麻将竞技" ,offset);
		offset+=15;
		drawScrolledText(g,"规则为基础计算胡牌牌" ,offset);
		offset+=15;
		drawScrolledText(g,"型和番数，爆胡番数为" ,offset);
		offset+=15;
		drawScrolledText(g,"5 番。超级联赛中可选" ,offset);
		offset+=15;
		drawScrolledText(g,"择参加整个联赛的对手" ,offset);
		offset+=15;
		drawScrolledText(g,"轮换总人数（4- 8）人" ,offset);
		offset+=15;
		drawScrolledText(g,"。" ,offset);
		offset+=15;
		drawScrolledText(g,"        在联赛中，当参赛" ,offset);
		offset+=15;
		drawScrolledText(g,"选手手中筹码不为零的" ,offset);
		offset+=15;
		drawScrolledText(g,"人数少于三人时，游戏" ,offset);
		offset+=15;
		drawScrolledText(g,"自动结束，并按当时的" ,offset);
		offset+=15;
		drawScrolledText(g,"各选手手上的筹码多少" ,offset);
		offset+=15;
		drawScrolledText(g,"确定成绩，用户只有在" ,offset);
		offset+=15;
		drawScrolledText(g,"当时手上筹码为最多者" ,offset);
		offset+=15;
		drawScrolledText(g,"时才能获胜。" ,offset);
		offset+=15;
		drawScrolledText(g,"        随着联赛的参赛人" ,offset);
		offset+=15;
		drawScrolledText(g,"数增加和不断的淘汰对" ,offset);
		offset+=15;
		drawScrolledText(g,"手，对手手上的筹码会" ,offset);
		offset+=15;
		drawScrolledText(g,"从开始的40个逐级翻倍" ,offset);
		offset+=15;
		drawScrolledText(g,"，筹码对应的点数也会" ,offset);
		offset+=15;
		drawScrolledText(g,"随之增大。" ,offset);
		offset+=15;
		offset+=15;
		drawScrolledText(g,"操作说明：" ,offset);
		offset+=15;
		drawScrolledText(g,"        游戏中左功能键调" ,offset);
		offset+=15;
		drawScrolledText(g,"出菜单，＂返回＂：回" ,offset);
		offset+=15;
		drawScrolledText(g,"到游戏之中；＂保存进" ,offset);
		offset+=15;
		drawScrolledText(g,"度＂：保存用户在游戏" ,offset);
		offset+=15;
		drawScrolledText(g,"中的成绩；＂帮助＂：" ,offset);
		offset+=15;
		drawScrolledText(g,"查看游戏的帮助信息。" ,offset);
		offset+=15;
		drawScrolledText(g,"＂退出＂：退出牌局。" ,offset);
		offset+=15;	
		drawScrolledText(g,"用方向上、下键或数字" ,offset);
		offset+=15;
		drawScrolledText(g,"2、8键选择，数字5键" ,offset);
		offset+=15;
		drawScrolledText(g,"或中心键确定。" ,offset);
		offset+=15;
		drawScrolledText(g,"        对话框中方向左、" ,offset);
		offset+=15;
		drawScrolledText(g,"右键选择＂继续、吃、" ,offset);
		offset+=15;
		drawScrolledText(g,"碰、杠、胡牌＂，方向" ,offset);
		offset+=15;
		drawScrolledText(g,"上键确定所选功能。数" ,offset);
		offset+=15;
		drawScrolledText(g,"字4、6键分别控制窗口" ,offset);
		offset+=15;
		drawScrolledText(g,"的左右移动，数字2、8" ,offset);
		offset+=15;
		drawScrolledText(g,"键分别控制窗口的上下" ,offset);
		offset+=15;
		drawScrolledText(g,"移动。" ,offset);
		offset+=15;
		drawScrolledText(g,"        游戏中方向左、右" ,offset);
		offset+=15;
		drawScrolledText(g,"按键用来选牌，被选中" ,offset);
		offset+=15;
		drawScrolledText(g,"的牌会比其它牌高出一" ,offset);
		offset+=15;
		drawScrolledText(g,"些，此时按下方向上键" ,offset);
		offset+=15;
		drawScrolledText(g,"被选中的牌将被打出。" ,offset);
		offset+=15;
		drawScrolledText(g,"        在主菜单和子菜单" ,offset);
		offset+=15;
		drawScrolledText(g,"界面，方向上、下键和" ,offset);
		offset+=15;
		drawScrolledText(g,"数字2、8键移动选项，" ,offset);
		offset+=15;
		drawScrolledText(g,"左功能键选择，子菜单" ,offset);
		offset+=15;
		drawScrolledText(g,"中右功能键为返回功能" ,offset);
		offset+=15;
		drawScrolledText(g,"。" ,offset);
		offset+=15;
		offset+=15;
		drawScrolledText(g,"排行榜：" ,offset);
		offset+=15;
		drawScrolledText(g,"        排行榜分为三个部" ,offset);
		offset+=15;
		drawScrolledText(g,"分：分别是积分排行榜" ,offset);
		offset+=15;
		drawScrolledText(g,"、最快食胡榜和单局最" ,offset);
		offset+=15;
		drawScrolledText(g,"高奖金榜。积分排行榜" ,offset);
		offset+=15;
		drawScrolledText(g,"只记录已完成的联赛，" ,offset);
		offset+=15;
		drawScrolledText(g,"用户的总积分；最快食" ,offset);
		offset+=15;
		drawScrolledText(g,"胡榜是记录用户在联赛" ,offset);
		offset+=15;
		drawScrolledText(g,"中单局胡牌时整局出牌" ,offset);
		offset+=15;
		drawScrolledText(g,"所用的最少张数；单局" ,offset);
		offset+=15;
		drawScrolledText(g,"最高奖金榜是记录用户" ,offset);
		offset+=15;
		drawScrolledText(g,"在联赛中单局赢取最多" ,offset);
		offset+=15;
		drawScrolledText(g,"的筹码数。" ,offset);
		offset+=15;
		offset+=15;
		drawScrolledText(g,"客服信息：" ,offset);
		offset+=15;
		drawScrolledText(g,"星海客服电话:" ,offset);
		offset+=15;
		drawScrolledText(g,"0000-00000000" ,offset);
		offset+=15;
		drawScrolledText(g,"星海客服邮件:" ,offset);
		offset+=15;
		drawScrolledText(g,"help@service.example" ,offset);
		
		// The footer is not shifted by scrollOffset and sits below the text area's 100-pixel
		// limit; it shows pageIndex+1 of lastPage+1, e.g. "1/13".
		g.drawString((pageIndex+1)+"/"+(lastPage+1),64,113,Graphics.HCENTER|Graphics.TOP);

		g.drawString("翻页",2,113,Graphics.LEFT|Graphics.TOP);
		g.drawString("返回",126,126,Graphics.RIGHT|Graphics.BOTTOM);
	}
    
    /**
     * Draws a line only when its shifted y is strictly between 0 and 100, keeping it clear of the
     * title row and footer; at 15-pixel spacing that is at most seven lines, matching
     * linesPerPage.
     */
    protected void drawScrolledText(Graphics g,String text,int offset)
    {
    	if( (offset-scrollOffset)>0&&(offset-scrollOffset)<100 )
    		g.drawString(text,3,offset-scrollOffset,Graphics.LEFT|Graphics.TOP);
    }
}
