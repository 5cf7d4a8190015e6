/*
 * Launches the MIDlet from nothing. It checks that the splash screen comes before the menu and
 * that startup creates the five record stores with their record counts and placeholder entries. It
 * also checks that a pause followed by a resume leaves the same menu instance shown.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StartTest {
    @Test
    public void startShowsSplashThenMenuAndSeedsTheStores() throws Exception {
        Phone.launch();
        Phone.waitFor(SplashCanvas.class, 5000);
        MIDlet1 midlet = (MIDlet1) org.microemu.MIDletBridge.getCurrentMIDlet();
        Phone.waitFor(MainMenuCanvas.class, 10000);
        String[] stores = {"top_1", "top_2", "top_3", "Save_mj", "Save_mj1"};
        int[] counts = {6, 6, 6, 5, 5};
        for (int i = 0; i < stores.length; i++) {
            // Passing false means openRecordStore throws if startup did not create the store.
            RecordStore rs = RecordStore.openRecordStore(stores[i], false);
            assertEquals(stores[i], counts[i], rs.getNumRecords());
            rs.closeRecordStore();
        }
        assertEquals("empty,99,", midlet.loadRecord("top_2", 1));
        assertEquals("empty", midlet.loadRecord("Save_mj", 5));

        // A pause and a resume, as for a call, leave the screen and the game as they were.
        MainMenuCanvas menu = (MainMenuCanvas) Phone.shown();
        // pauseApp followed by startApp, as the application manager does around an interruption.
        org.microemu.MIDletBridge.getMIDletAccess().pauseApp();
        org.microemu.MIDletBridge.getMIDletAccess().startApp();
        Phone.settle();
        assertSame(menu, Phone.shown());
    }
}
