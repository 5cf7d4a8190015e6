/*
 * Form that asks for the player's name, up to 4 characters. OK copies the name into the MIDlet's
 * playerName and moves on to avatar choice, and Back returns to the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class NameInputForm extends Form implements CommandListener {
	MIDlet1 owner;
    private Command okCommand;
    private Command backCommand;
    public TextField nameField;

    
    public NameInputForm(MIDlet1 midlet) {
        super("请输入玩家名称");
        this.owner = midlet;
        this.setCommandListener(this);
        // 4 is the most characters the field accepts.
        nameField = new TextField("玩家名称:", "", 4, TextField.ANY);
        this.append(nameField);
        backCommand = new Command("返回", Command.EXIT, 1);
        okCommand = new Command("确定", Command.OK, 1);
        this.addCommand(backCommand);
        this.addCommand(okCommand);
    }
    
    public void commandAction(Command cmd, Displayable disp) {
        if( cmd == backCommand ){
        	owner.navigate("index","");
        }else if( cmd == okCommand ){
       		// The text is copied before navigating, because the new_touxiang step empties
       		// nameField.
       		owner.playerName = nameField.getString();       		
        	owner.navigate("new_touxiang", "");
        }
    }
}
