package zalveza;

import javax.swing.SwingUtilities;

import zalveza.GUI.HelperColors;
import zalveza.GUI.MainWindow;
import zalveza.port.ZalvezaPort;

/**
 * Starts the program: the dark theme, then the main window with the first listed port selected.
 */
public class Main {
    public static void main(String[] args) {
        // Theme and window are built on the event dispatch thread, as Swing requires.
        SwingUtilities.invokeLater(() -> {
            HelperColors.setUITheme(true);
            new MainWindow(ZalvezaPort.getPortNames().length > 0 ? 0 : -1).setVisible(true);
        });
    }
}
