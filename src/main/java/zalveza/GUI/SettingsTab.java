/*
 * Settings tab offering a language selector, a button that synchronizes the device date and time,
 * and a help button explaining it. Choosing a language posts a Language object on a static Guava
 * EventBus shared by every instance; other components join it through subscribe, and each tab
 * registers itself so its own texts follow the choice. The date-time button checks the port status
 * before calling ZalvezaPort and reports each outcome in a message dialog in the current language.
 */
package zalveza.GUI;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import zalveza.exceptions.NoResponseException;
import zalveza.localization.Language;
import zalveza.localization.LanguageEn;
import zalveza.localization.LanguageRu;
import zalveza.port.ZalvezaPort;

public class SettingsTab extends JPanel {
    private Logger log = LoggerFactory.getLogger(SettingsTab.class);
    private JLabel label = new JLabel();
    /**
     * Starts as Russian to match the first combo box entry, and is replaced by each posted
     * language.
     */
    private Language language = new LanguageRu();
    private JComboBox comboBox;
    private JButton dateAndTime = new JButton();
    private JButton question = new JButton();
    /**
     * Static, so every SettingsTab and every subscribed component share one bus. Guava's default
     * EventBus delivers events on the posting thread, so handlers run on the Swing event thread
     * when posted from the combo box listener.
     */
    private static EventBus eventBus = new EventBus();
    private ImageIcon questionIcon;

    public SettingsTab() {
        eventBus.register(this);

        // These strings must match the literals compared in createComboBox, or selecting them
        // posts nothing.
        String[] languages = {"Русский", "English"};
        createComboBox(languages);

        label.setText(language.getChooseLanguage());
        label.setFont(HelperColors.font);

        createQuestionButton();
        createDateAndTimeButton();

        JPanel row1 = new JPanel();
        row1.add(label);
        row1.add(comboBox);

        JPanel row2 = new JPanel();
        row2.add(dateAndTime);
        row2.add(question);

        JPanel panel = new JPanel();
        BoxLayout boxlayout = new BoxLayout(panel, BoxLayout.Y_AXIS);
        panel.setLayout(boxlayout);
        panel.setBorder(new EmptyBorder(new Insets(100, 150, 100, 150)));
        panel.add(row1);
        panel.add(row2);
        add(panel);
    }

    private void createQuestionButton() {
        // The relative path resolves against this class's package; when the icon is missing the
        // button falls back to a question mark in the shared font.
        if (getClass().getResource("icons/question.png") != null) {
            questionIcon = new ImageIcon(getClass().getResource("icons/question.png"));
            question.setIcon(questionIcon);
        } else {
            log.warn("\"question.png\" not found");
            question.setText("?");
            question.setFont(HelperColors.font);
        }
        question.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Language.showMessage(language.getAboutDateTime(), language.getInfo());
            }
        });
    }

    private void createDateAndTimeButton() {
        dateAndTime.setText(language.getSynchronizeDateTime());
        dateAndTime.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // Synchronization is only attempted when connected. NoResponseException gets a
                    // no-reply message and must be caught before the general Exception handler,
                    // which logs the exception and shows a generic error.
                    if (ZalvezaPort.getStatus().equals(ZalvezaPort.CONNECTED)) {
                        ZalvezaPort.synchronizeDateTime();
                        Language.showMessage(language.getDateWasSet(), language.getInfo());
                    } else {
                        Language.showMessage(language.getDeviceDisconnected(), language.getError());
                    }
                } catch (NoResponseException ex) {
                    Language.showMessage(language.getNoReply(), language.getError());
                } catch (Exception ex) {
                    log.warn("Exception:", ex);
                    Language.showMessage(language.getError(), language.getError());
                }
            }
        });
        dateAndTime.setFont(HelperColors.font);
    }

    private void createComboBox(String[] languages) {
        comboBox = new JComboBox<String>(languages);
        comboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
                // A selection change fires DESELECTED for the old item and SELECTED for the new
                // one; handling only SELECTED posts one event per change.
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    if (event.getItem().equals("English")) {
                        eventBus.post(new LanguageEn());
                    } else if (event.getItem().equals("Русский")) {
                        eventBus.post(new LanguageRu());
                    }
                }
            }
        });
        comboBox.setFont(HelperColors.font);
    }

    public static void subscribe(Object object) {
        eventBus.register(object);
    }

    @Subscribe
    public void onMessageEvent(Language language) {
        this.language = language;
        dateAndTime.setText(language.getSynchronizeDateTime());
        label.setText(language.getChooseLanguage());
    }
}
