/*
 * Connection strip showing device information above a row with a connect toggle, the port
 * selector, a status indicator and a refresh button. It listens on two buses: on ZalvezaPort's,
 * Integer status events swap the indicator icon and the toggle text; on SettingsTab's, Language
 * events retranslate the texts. Selecting a port closes the previous one through the DESELECTED
 * event, then changePort validates, opens and connects the new one; when that fails the selection
 * reverts to the last port that opened. All port state is reached through static ZalvezaPort
 * calls.
 */
package zalveza.GUI;

import com.google.common.eventbus.Subscribe;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import zalveza.localization.Language;
import zalveza.localization.LanguageRu;
import zalveza.port.ZalvezaPort;

public class UpperPanel extends JPanel {
    private ImageIcon refreshIcon;
    private ImageIcon greenIcon;
    private ImageIcon redIcon;
    private JButton indicator;
    private JButton connect;
    private JButton disconnect;
    private JButton refresh;
    private JLabel portIsOpen;
    private JComboBox comboBox;
    private int activePortIndex;
    /**
     * Index of the last entry that changePort opened, used to revert a failed selection; set to -1
     * once the list has been refreshed.
     */
    private int oldSelectionIndex;
    private JLabel deviceInfo;
    private Language language = new LanguageRu();
    private Logger log = LoggerFactory.getLogger(UpperPanel.class);

    public UpperPanel(int activePortIndex) {

        // A missing icon is only logged and left null; setIcon with null shows no icon, so the
        // buttons still work.
        if (getClass().getResource("icons/refresh.png") != null) {
            refreshIcon = new ImageIcon(getClass().getResource("icons/refresh.png"));
        } else {
            log.warn("\"refresh.png\" not found");
        }

        if (getClass().getResource("icons/green.png") != null) {
            greenIcon = new ImageIcon(getClass().getResource("icons/green.png"));
        } else {
            log.warn("\"green.png\" not found");
        }

        if (getClass().getResource("icons/red.png") != null) {
            redIcon = new ImageIcon(getClass().getResource("icons/red.png"));
        } else {
            log.warn("\"red.png\" not found");
        }

        // Registered on both buses: ZalvezaPort delivers Integer status changes and SettingsTab
        // delivers Language changes.
        ZalvezaPort.subscribe(this);
        SettingsTab.subscribe(this);
        setLayout(new BorderLayout());

        connect = new JButton();
        // Objects.equals tolerates a null status. The text reflects the status at build time;
        // later changes come through onMessageEvent(Integer).
        if (Objects.equals(ZalvezaPort.getStatus(), ZalvezaPort.CONNECTED)) {
            connect.setText(language.getDisconnect());
        } else {
            connect.setText(language.getConnect());
        }
        connect.setFont(HelperColors.font);
        connect.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Toggles by status: connected disconnects, disconnected connects, and any other
                // status does nothing. The button text is not changed here but in
                // onMessageEvent(Integer).
                if (Objects.equals(ZalvezaPort.getStatus(), ZalvezaPort.CONNECTED)) {
                    if (!ZalvezaPort.disconnect()) {
                        Language.showMessage(language.getNoReply(), language.getError());
                    }
                } else if (Objects.equals(ZalvezaPort.getStatus(), ZalvezaPort.DISCONNECTED)) {
                    if (!ZalvezaPort.connect()) {
                        Language.showMessage(language.getNoReply(), language.getError());
                    }
                }
            }
        });

        indicator = new JButton();
        // Starts red whatever the current status, until the first status event arrives; border,
        // focus ring and fill are switched off so only the icon shows.
        indicator.setIcon(redIcon);
        indicator.setBorderPainted(false);
        indicator.setFocusPainted(false);
        indicator.setContentAreaFilled(false);

        createDeviceLabel();

        // deviceInfo and both indices are set up before createComboBox, because selecting the
        // initial index runs the listener, which writes deviceInfo and reads oldSelectionIndex.
        this.activePortIndex = activePortIndex;
        oldSelectionIndex = activePortIndex;
        createComboBox();

        refresh = new JButton();
        refresh.setIcon(refreshIcon);
        refresh.setText(language.getRefreshPorts());
        refresh.setFont(HelperColors.font);
        refresh.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                refreshPorts();
            }
        });

        disconnect = new JButton();
        disconnect.setText(language.getDisconnect());
        disconnect.setFont(HelperColors.font);
        disconnect.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!ZalvezaPort.disconnect()) {
                    Language.showMessage(language.getNoReply(), language.getError());
                }
            }
        });
        add(deviceInfo, BorderLayout.NORTH);
        JPanel innerUpperPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        innerUpperPanel.add(connect);
        innerUpperPanel.add(portIsOpen);
        innerUpperPanel.add(comboBox);
        innerUpperPanel.add(indicator);
        innerUpperPanel.add(refresh);
        add(innerUpperPanel, BorderLayout.CENTER);
    }

    private void createDeviceLabel() {
        deviceInfo = new JLabel();
        String info = ZalvezaPort.getInfo();
        if (info.isEmpty()) {
            info = language.getNoDevice();
        }
        deviceInfo.setHorizontalAlignment(SwingConstants.CENTER);
        deviceInfo.setText(info);
        deviceInfo.setFont(HelperColors.font);
        deviceInfo.setBorder(BorderFactory.createEmptyBorder(3, 0, 5, 0));
    }


    private void refreshPorts() {
        // Removing items fires DESELECTED, which closes the port and shows the no-device text;
        // adding the first item may select it and reopen a port. The index to fall back to belonged
        // to the old list, so it is cleared.
        comboBox.removeAllItems();
        oldSelectionIndex = -1;
        ZalvezaPort.refreshPortNames();
        for (String newPort : ZalvezaPort.getPortNames()) {
            comboBox.addItem(newPort);
        }
    }

    /**
     * Called from createComboBox, so portIsOpen exists before the constructor adds it to the row.
     */
    private void createComboBoxLabel() {
        portIsOpen = new JLabel();
        portIsOpen.setText(language.getPortIsOpen());
        portIsOpen.setFont(HelperColors.font);
    }


    private void createComboBox() {
        comboBox = new JComboBox<String>(ZalvezaPort.getPortNames());
        comboBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent event) {
                // DESELECTED arrives before SELECTED, so the previous port is closed before
                // changePort runs for the new item.
                String device = "";
                if (event.getStateChange() == ItemEvent.DESELECTED) {
                    deviceInfo.setText(language.getNoDevice());
                    ZalvezaPort.close();
                }

                if (event.getStateChange() == ItemEvent.SELECTED) {
                    // On success the new index becomes the fallback and the label shows the device
                    // info, or the no-device text when that info is empty.
                    if (changePort((String) event.getItem())) {
                        oldSelectionIndex = comboBox.getSelectedIndex();
                        device = ZalvezaPort.getInfo();
                        if (device.equals("")) {
                            deviceInfo.setText(language.getNoDevice());
                        } else {
                            deviceInfo.setText(ZalvezaPort.getInfo());
                        }
                    } else {
                        // With no fallback the selection is cleared, which fires DESELECTED for
                        // the failed item, and the port is closed.
                        if (oldSelectionIndex < 0) {
                            comboBox.setSelectedIndex(-1);
                            ZalvezaPort.close();
                            deviceInfo.setText(language.getNoDevice());
                        } else {
                            // Reselecting the fallback fires this listener again for that item,
                            // passing it through changePort. If no device info is known
                            // afterwards, the port is closed and reopened by the selected name as
                            // a second attempt.
                            comboBox.setSelectedIndex(oldSelectionIndex);
                            if (ZalvezaPort.getInfo().equals("")) {
                                ZalvezaPort.close();
                                ZalvezaPort.open((String) comboBox.getSelectedItem());
                            }
                            device = ZalvezaPort.getInfo();
                            if (device.equals("")) {
                                deviceInfo.setText(language.getNoDevice());
                            } else {
                                deviceInfo.setText(ZalvezaPort.getInfo());
                            }
                        }
                    }
                }
            }
        });

        // Throws IllegalArgumentException unless activePortIndex is -1 or within the port list.
        // When it changes the selection, the listener above runs and opens the port through
        // changePort.
        comboBox.setSelectedIndex(activePortIndex);
        comboBox.setFont(HelperColors.font);
        createComboBoxLabel();
    }

    /**
     * Returns true only when it opened portName and called connect; the result of connect is not
     * checked. It returns false when portName is already the current open port, when the port
     * fails checkPortIsValid, or when open fails, and shows an error message in the last two
     * cases. Example: reselecting the open port gives false, which sends the listener into its
     * revert branch.
     */
    private boolean changePort(String portName) {
        if (!(ZalvezaPort.getCurrentPortName().equals(portName)) || !ZalvezaPort.isOpened()) {
            if (ZalvezaPort.checkPortIsValid(portName)) {
                ZalvezaPort.close();
                if (!ZalvezaPort.open(portName)) {
                    Language.showMessage(language.getFailOpenPort(), language.getError());
                    return false;
                }
                ZalvezaPort.connect();
                return true;
            } else {
                Language.showMessage(language.getNotConnected(), language.getError());
                return false;
            }
        } else {
            return false;
        }
    }

    @Subscribe
    public void onMessageEvent(Language language) {
        //Запоминает, показывалась ли надпись об отсутствии устройства, чтобы перевести её
        boolean flag = false;
        if (deviceInfo.getText().equals(this.language.getNoDevice())) {
            flag = true;
        }

        // Replaced only after the check above, which compares against the old language's no-device
        // text; device info from the port is left untranslated.
        this.language = language;

        if (flag) {
            deviceInfo.setText(language.getNoDevice());
        }

        portIsOpen.setText(language.getPortIsOpen());

        if (ZalvezaPort.getStatus().equals(ZalvezaPort.CONNECTED)) {
            connect.setText(language.getDisconnect());
        } else {
            connect.setText(language.getConnect());
        }
        refresh.setText(language.getRefreshPorts());
    }

    @Subscribe
    public void onMessageEvent(Integer status) {
        if (Objects.equals(status, ZalvezaPort.CONNECTED)) {
            indicator.setIcon(greenIcon);
            connect.setText(language.getDisconnect());
        } else {
            indicator.setIcon(redIcon);
            connect.setText(language.getConnect());
        }
        ZalvezaPort.setStatus(status);
    }
}
