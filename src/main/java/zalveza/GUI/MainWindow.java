/*
 * Top-level window that places the port connection panel above the tabbed working area and exits
 * the application when closed.
 */
package zalveza.GUI;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class MainWindow extends JFrame {
    private UpperPanel upperPanel;
    private WorkingWindow workingWindow;

    /**
     * activePortIndex is handed to UpperPanel, which preselects that entry in its port list and
     * tries to open it.
     */
    public MainWindow(int activePortIndex) {
        super("SNEL App (version 1)");
        setIconImage(new ImageIcon(getClass().getResource("icons/polyservice.png")).getImage());
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setMinimumSize(new Dimension(1200, 600));
        setLocationRelativeTo(null);
        setLayout(new BorderLayout());
        upperPanel = new UpperPanel(activePortIndex);
        workingWindow = new WorkingWindow();
        add(upperPanel, BorderLayout.NORTH);
        add(workingWindow, BorderLayout.CENTER);
    }
}
