/*
 * Lets the player pick one of eight factions on a full-screen canvas. Left/right keys (or 4/6)
 * move selectedIndex through the parallel titles and descriptions arrays, wrapping at both ends.
 * The first soft key stores the chosen title on the midlet and navigates to "renshu". paint shows
 * the current title between arrows, with its description wrapped into 8-character lines below it.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public class GangSelectCanvas extends FullCanvas {

	MIDlet1 midlet;

	/**
	 * Parallel to titles: index i describes faction titles[i], so both arrays must stay the same
	 * length.
	 */
	String[] descriptions=new String[8];
	
	
	String[] titles=new String[8];

	int selectedIndex=0;
	
	public GangSelectCanvas(MIDlet1 midlet)
	{    
		this.midlet = midlet;
		selectedIndex=0;
		titles[0]="金钱帮";
		titles[1]="丐帮";
		titles[2]="墨鱼帮";
		titles[3]="吹水堂";
		titles[4]="辣椒派";
		titles[5]="空灵派";
		titles[6]="富豪帮";
		titles[7]="飞鹰门";
		
		descriptions[0]="牌坛第一大帮，实力非凡";
		descriptions[1]="帮众遍布全国，群众基础好";
		descriptions[2]="牌坛新生力量，神秘之极";
		descriptions[3]="牌风怪异，难以捉摸";
		descriptions[4]="作风张扬，视金钱帮为头号敌人";
		descriptions[5]="擅用心理战，能言擅辩";
		descriptions[6]="作风狠辣，招招拼命";
		descriptions[7]="冷静、准确、高效";
	}

    protected void keyPressed(int keyCode) {
		if(keyCode==KEY_LEFT_ARROW||keyCode==KEY_NUM4)
		{
			// Wraps from 0 to the last index, 7, so pressing left on the first faction selects the
			// last one.
			selectedIndex=(selectedIndex<=0)?descriptions.length-1:selectedIndex-1;
		}
		else if(keyCode==KEY_RIGHT_ARROW||keyCode==KEY_NUM6)
		{
			selectedIndex=(selectedIndex<descriptions.length-1)?selectedIndex+1:0;
		}
		else if(keyCode==KEY_SOFTKEY1)
    	{
			// The title text itself, not the index, is what the midlet receives.
			midlet.faction=titles[selectedIndex];
    		midlet.navigate("renshu","");
    	}
			
        repaint();
    }

    protected void paint(Graphics g) {
		midlet.drawBackground(g);
    	g.drawString("←"+titles[selectedIndex]+"→",64,0,Graphics.HCENTER|Graphics.TOP);
		
    	// wrap the description every 8 characters
    	int descriptionOffset=30;
    	int currentIndex=0;
    	boolean isFull=true;
   
    	while(isFull)
    	{
    		// Strictly greater, so a text of exactly 8 characters goes to the else branch as a
    		// single line; e.g. an 11-character text draws characters 0-7 at y=30, then the
    		// remaining 3 at y=43 and the loop ends.
    		if(descriptions[selectedIndex].length()>currentIndex+8)
    		{
    			g.drawString(descriptions[selectedIndex].substring(currentIndex,currentIndex+8),10,descriptionOffset,Graphics.LEFT|Graphics.TOP);
    			currentIndex+=8;
    			descriptionOffset+=13;
    		}
    		else
    		{
    			isFull=false;
    			
    			g.drawString(descriptions[selectedIndex].substring(currentIndex),10,descriptionOffset,Graphics.LEFT|Graphics.TOP);
    			
    		}
    		
    	}
    	
		// Black is set only for the soft key label; the title and description use whatever colour
		// drawBackground leaves on g.
		g.setColor(0x000000);
    	g.drawString("选择",2,115,Graphics.LEFT|Graphics.TOP);
    }
    
}
