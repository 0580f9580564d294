/*
 * Panel containing a single label with empty text.
 */
package zalveza.GUI;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ScalesTab extends JPanel {

    public ScalesTab() {
        JLabel label = new JLabel("");
        add(label);
    }


}
