/*
 * Shows three ranking tables that the left/right keys (or 4/6) switch between through tabIndex
 * 0..2. Each paint loads records 1 to 6 under the current tab's name ("top_1", "top_2" or "top_3")
 * via midlet.loadRecord. For each row it draws field 1 left-aligned and field 2 right-aligned. The
 * second soft key navigates to "index".
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public class RankCanvas extends FullCanvas {
	int tabIndex=0;
	MIDlet1 midlet;
	public RankCanvas(MIDlet1 midlet)
	{    
		this.midlet = midlet;
	}

    protected void keyPressed(int keyCode) {
    	// The left key or '4' moves to the previous tab, and right or '6' to the next.
    	// Both wrap within 0..2.
    	if(keyCode==KEY_LEFT_ARROW||keyCode==KEY_NUM4)
    	{
    		tabIndex=tabIndex==0?2:(tabIndex-1);
    	}
    	else if(keyCode==KEY_RIGHT_ARROW||keyCode==KEY_NUM6)
    	{
    		tabIndex=tabIndex==2?0:(tabIndex+1);
    	}
    	else if(keyCode==KEY_SOFTKEY2)
    	{
    		midlet.navigate("index","");
    	}
        // Repaint also runs after navigate, since this branch does not return.
        repaint();
    }

    protected void paint(Graphics g) {
		midlet.drawBackground(g);
		g.drawString("排行榜",64,0,Graphics.HCENTER|Graphics.TOP);
		
		if(tabIndex==0)
		{
			g.drawString("←积分排行榜→",64,15,Graphics.HCENTER|Graphics.TOP);
			int count=1;
			String record;
			String lastString="";
			// Rows are placed at y=15+count*14, so row 1 is at 29 and row 6 at 99.
			while(count<7)
			{
				record=midlet.loadRecord("top_1",count);
				try{
				// a missing record repeats the previous one
				if(record!=null)
				lastString=record;
				else
				record=lastString;

				// Records starting with "empty" are hidden. A record shorter than five characters,
				// including the empty lastString when record 1 is missing, throws here, and the
				// catch skips the row.
				if(!record.substring(0,5).equals("empty")){
					g.drawString(count+"、"+midlet.getField(1,record,","),10,15+count*14,Graphics.LEFT|Graphics.TOP);
					g.drawString(midlet.getField(2,record,","),123,15+count*14,Graphics.RIGHT|Graphics.TOP);
			
				}
			}catch(Exception ex)
			{
				
			}
			count++;
			}
		}
		else if(tabIndex==1)
		{
			g.drawString("←最快食胡榜→",64,15,Graphics.HCENTER|Graphics.TOP);
			int count=1;
			String record;
			String lastString="";
			while(count<7)
			{
				record=midlet.loadRecord("top_2",count);
				try{
					if(record!=null)
					lastString=record;
					else
					record=lastString;
				// Field 2 must parse as an integer below 99 to be shown; a non-numeric field
				// throws and the row is skipped.
				if(!record.substring(0,5).equals("empty")&&(Integer.parseInt(midlet.getField(2,record,","))<99))
				{
					g.drawString(count+"、"+midlet.getField(1,record,","),10,15+count*14,Graphics.LEFT|Graphics.TOP);
					g.drawString(midlet.getField(2,record,","),123,15+count*14,Graphics.RIGHT|Graphics.TOP);
					
				}
				}catch(Exception ex){}
		    	count++;
			}
		}
		else
		{
			g.drawString("←单局最高奖金榜→",64,15,Graphics.HCENTER|Graphics.TOP);
			int count=1;
			String record;
			String lastString="";
			while(count<7)
			{
				record=midlet.loadRecord("top_3",count);
				try{
					if(record!=null)
					lastString=record;
					else
					record=lastString;
				// This table shows only rows whose field 2 is positive, so zero entries are
				// hidden.
				if(!record.substring(0,5).equals("empty")&&(Integer.parseInt(midlet.getField(2,record,","))>0)){
					g.drawString(count+"、"+midlet.getField(1,record,","),10,15+count*14,Graphics.LEFT|Graphics.TOP);
					g.drawString(midlet.getField(2,record,","),123,15+count*14,Graphics.RIGHT|Graphics.TOP);
				}
				
				}catch(Exception ex){}
		    	count++;
			}
		}
		g.drawString("返回",100,115,Graphics.LEFT|Graphics.TOP);
	}
}
